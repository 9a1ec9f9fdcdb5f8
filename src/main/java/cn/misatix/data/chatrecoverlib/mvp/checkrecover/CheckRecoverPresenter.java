/*
 * Runs the recovery check screen's two jobs. getCheckConfig fetches the check's questions as a
 * JSON string inside a server setting. startCheck walks shared storage breadth-first and reports
 * each path to the view about 40 ms apart, then signals the end. Both jobs go through
 * addSubscribe, and both callbacks reach mView.
 */
package cn.misatix.data.chatrecoverlib.mvp.checkrecover;

import android.os.Environment;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.concurrent.TimeUnit;

import cn.misatix.data.http.core.bean.main.CommonListBean;
import cn.misatix.data.http.core.bean.other.RecoverPageCheckConfigBean;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.RxUtils;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import presenter.BasePresenter;

/**
 * The recovery check: its questions from the server, and a look through the phone's shared
 * storage whose folders and files are reported one by one (71 of them fill the progress), then
 * the end of the check.
 */
public class CheckRecoverPresenter extends BasePresenter<CheckRecoverContract.CheckRecoverView> implements CheckRecoverContract.CheckRecoverPresenter {

    /**
     * Caps how many paths the walk reports. Storage with fewer entries ends the walk early, and
     * the check still completes.
     */
    private static final int CHECKED_ITEMS = 71;

    public void getCheckConfig() {
        addSubscribe(mDataManager.getBusinessConfig1()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<CommonListBean>(mView) {
                    @Override
                    public void onNext(CommonListBean bean) {
                        // config_value is itself a JSON string, so it is parsed a second time into
                        // the questions bean.
                        mView.showRecoverConfig(new Gson().fromJson(bean.getConfig_value(), RecoverPageCheckConfigBean.class));
                    }
                }));
    }

    public void startCheck() {
        // concatMap delays each path only after the previous one has been delivered, so order is
        // kept. 71 paths take at least 71 × 40 = 2840 ms to reach the view.
        addSubscribe(Observable.create(this::walkStorage)
                .concatMap(path -> Observable.just(path).delay(40, TimeUnit.MILLISECONDS))
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<String>(mView) {
                    @Override
                    public void onNext(String path) {
                        mView.appendCheckItem(path);
                    }

                    @Override
                    public void onComplete() {
                        mView.onCheckFinished();
                    }
                }));
    }

    /**
     * Folders wait in a FIFO queue, so all of the root's entries are reported before any entry of
     * its subfolders.
     */
    private void walkStorage(ObservableEmitter<String> emitter) {
        Deque<File> folders = new ArrayDeque<>();
        folders.add(Environment.getExternalStorageDirectory());
        int count = 0;
        while (!folders.isEmpty() && count < CHECKED_ITEMS) {
            File[] children = folders.poll().listFiles();
            // listFiles returns null for a folder that cannot be read; it is skipped without
            // counting.
            if (children == null) {
                continue;
            }
            // Sorting by path keeps the report order the same from run to run.
            Arrays.sort(children);
            // count is checked inside the loop too, so the cap can cut a folder short. For
            // example, with 65 paths already reported and a folder of 10, only 6 are sent.
            for (int i = 0; i < children.length && count < CHECKED_ITEMS; i++, count++) {
                emitter.onNext(children[i].getPath());
                if (children[i].isDirectory()) {
                    folders.add(children[i]);
                }
            }
        }
        // Reaches onCheckFinished only after the last delayed path, because concatMap waits for
        // it.
        emitter.onComplete();
    }
}
