/*
 * Drives the home and tool tabs through four asynchronous jobs, each registered with addSubscribe:
 * the banner ads, the storage permission request, the server's check of a VIP function, and
 * copying folder images into the cache. Results go back to the view through HomeView callbacks.
 * The copy job reports nothing and ignores both its results and its errors.
 */
package homeclear;

import android.Manifest;
import android.view.View;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;

import java.io.File;
import java.util.List;

import cn.misatix.data.http.core.bean.main.GetAdBean;
import cn.misatix.data.http.core.bean.other.CheckStandardBean;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.RxUtils;
import io.reactivex.Observable;
import presenter.BasePresenter;

/**
 * The home and tool tabs' presenter. The banner comes from the server's ads of the home place;
 * a scan entry goes on once the storage permission is granted; a function behind VIP asks the
 * server whether this user may use it.
 */
public class HomeClearPresenter extends BasePresenter<HomeClearContract.HomeView> implements HomeClearContract.Presenter {

    public static final String BANNER_POSITION = "home_banner";

    @Override
    public void loadData() {
        // The ad place sent is always BANNER_POSITION, so only home banner ads are asked for.
        addSubscribe(mDataManager.getAd(BANNER_POSITION)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<List<GetAdBean>>(null) {
                    @Override
                    public void onNext(List<GetAdBean> ads) {
                        // An empty ad list does not call the view, so the banner stays as it was.
                        if (!ads.isEmpty()) {
                            mView.showBanner(ads);
                        }
                    }
                }));
    }

    @Override
    public void checkWritePermission(View view) {
        addSubscribe(rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    // With two permissions requested together, granted is true only when both read
                    // and write storage were granted. Otherwise the tapped entry stays blocked and
                    // a toast asks for the permission.
                    if (granted) {
                        mView.showBtnOfNeedWritePermissionSuccess(view);
                    } else {
                        mView.showToast("请允许存储权限后再查找");
                    }
                }));
    }

    @Override
    public void checkStandard(String standardId) {
        addSubscribe(mDataManager.checkStandard(standardId)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<CheckStandardBean>(mView) {
                    @Override
                    public void onNext(CheckStandardBean bean) {
                        // Only an is_pass of 1 allows the function. Any other value, including 0,
                        // goes to the denied callback.
                        if (bean.getIs_pass() == 1) {
                            mView.onStandardCheckPassed(bean);
                        } else {
                            mView.onStandardCheckDenied(bean);
                        }
                    }
                }));
    }

    @Override
    public void prepareScan(List<String> paths) {
        // Each folder is walked recursively for image files. Images whose name already exists in
        // TmpPic are skipped, so repeated calls copy nothing twice. When two folders hold images
        // of the same name, the items are handled one after another, so the later image finds the
        // first copy and is skipped.
        File cache = new File(mView.getViewContext().getCacheDir(), "TmpPic");
        addSubscribe(Observable.fromIterable(paths)
                .flatMapIterable(path -> FileUtils.listFilesInDirWithFilter(path,
                        file -> file.isFile() && ImageUtils.isImage(file), true))
                .filter(image -> !new File(cache, image.getName()).exists())
                .map(image -> FileUtils.copy(image, new File(cache, image.getName())))
                .compose(RxUtils.rxIOSchedulerHelper())
                .subscribe(copied -> { }, error -> { }));
    }
}
