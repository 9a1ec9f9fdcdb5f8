/*
 * Empties each given folder, reports how many bytes that freed, then asks the view to play the end
 * animation; fromCallable defers the cleaning until the subscription starts.
 */
package s3;

import com.blankj.utilcode.util.FileUtils;

import java.util.List;

import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.RxUtils;
import io.reactivex.Observable;
import p3.CleanContract;
import presenter.BasePresenter;

/**
 * The cache cleaning screen's presenter: empties the cache folders and reports the bytes freed.
 */
public class OrderContract extends BasePresenter<CleanContract.View2> {

    public void loadCacheList(List<String> paths) {
        addSubscribe(Observable.fromCallable(() -> clean(paths))
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<Long>(mView) {
                    @Override
                    public void onNext(Long size) {
                        mView.showCleanSize(size);
                        mView.showEndAnimation();
                    }
                }));
    }

    private static long clean(List<String> paths) {
        long size = 0;
        for (String path : paths) {
            // Freed bytes are measured per folder as the size before minus the size after: 5,000
            // bytes before and 1,200 left after adds 3,800, so anything that could not be deleted
            // is not counted.
            long before = FileUtils.getLength(path);
            FileUtils.deleteAllInDir(path);
            size += before - FileUtils.getLength(path);
        }
        return size;
    }
}
