/*
 * Runs the settings screen's two actions. Clearing the cache folder runs as a job with a loading
 * dialog around it. Logging out happens at once, on the calling thread.
 */
package mvp;

import com.blankj.utilcode.util.FileUtils;

import bus.RxBus;
import cn.misatix.data.http.core.event.auth.UpdataUserInfoEvent;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;
import io.reactivex.Observable;
import presenter.BasePresenter;

/**
 * The settings' presenter: clearing the app's cache, and logging out (the stored user is dropped
 * and the screens showing it are told).
 */
public class AppSetPresenter extends BasePresenter<ChatGroupContract.GroupListView> implements ChatGroupContract.GroupListPresenter {

    @Override
    public void clear() {
        mView.showLoadingDialog();
        // The deletion is wrapped in fromCallable, so it runs on the scheduler that
        // rxSchedulerHelper sets. Its boolean picks the toast text.
        addSubscribe(Observable.fromCallable(() -> FileUtils.deleteAllInDir(mView.getViewContext().getCacheDir()))
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<Boolean>(mView) {
                    @Override
                    public void onNext(Boolean cleared) {
                        mView.dismissLoadingDialog();
                        mView.showToast(cleared ? "清理完成" : "清理失败");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is dismissed on error as well, so a failed clear does not
                        // leave it showing.
                        super.onError(e);
                        mView.dismissLoadingDialog();
                    }
                }));
    }

    @Override
    public void logout() {
        // The user is cleared before the event is posted, so screens refreshing on
        // UpdataUserInfoEvent read the logged-out state.
        SPUserUitl.clear();
        RxBus.getDefault().post(new UpdataUserInfoEvent());
        mView.showToast("已退出登录");
        mView.finishPage();
    }
}
