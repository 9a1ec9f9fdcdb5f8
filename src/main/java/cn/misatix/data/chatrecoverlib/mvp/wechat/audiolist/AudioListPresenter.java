/*
 * Finds WeChat voice files through AudioListPresenter2.findVoiceFiles and wraps each in an
 * AudioBean with a short label. It also filters and sorts such a list in memory and copies chosen
 * files into EXPORT_PATH. Work that touches files runs in an Observable composed with
 * RxUtils.rxSchedulerHelper. Results, and the loading dialog's closing, go back to the view
 * through BaseObserver subscribers kept by addSubscribe. The feedback call goes through
 * mDataManager the same way.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.audiolist;

import android.content.Context;
import android.os.Environment;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import cn.misatix.data.chatrecoverlib.core.bean.AudioBean;
import cn.misatix.data.http.core.bean.BaseResponse;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.RxUtils;
import io.reactivex.Observable;
import presenter.BasePresenter;

/**
 * The older voice list: WeChat's voice files as they lie in its folders, filtered by time and
 * size and sorted, exported to Music/数据中心/语音导出, and the user's feedback.
 */
public class AudioListPresenter extends BasePresenter<AudioListContract.View> implements AudioListContract.Presenter {

    /**
     * The export folder under external storage. Every exported file keeps its own name inside it.
     */
    public static final String EXPORT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/Music/数据中心/语音导出/";

    public void loadAudioList() {
        // The scan runs inside fromCallable, so it happens only when the chain is subscribed.
        addSubscribe(Observable.fromCallable(() -> {
            List<AudioBean> list = new ArrayList<>();
            for (File file : AudioListPresenter2.findVoiceFiles()) {
                String name = file.getName();
                // A name of at least 23 characters is labelled by its characters at index 16
                // through 22, which is 7 characters. A shorter name is used whole as its label.
                list.add(new AudioBean(file, name.length() >= 23 ? name.substring(16, 23) : name));
            }
            return list;
        }).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new BaseObserver<List<AudioBean>>(mView) {
            @Override
            public void onNext(List<AudioBean> list) {
                // The list goes to the view before onLoadFinished, so the view already holds the
                // rows when told loading ended.
                mView.onAudioLoaded(list);
                mView.onLoadFinished();
            }
        }));
    }

    /**
     * Files modified from start to end, of sizemin to sizemax bytes (-1: no upper bound), sorted by
     * state: -1 as found, 0 largest first, 1 smallest first, 2 newest first, 3 oldest first.
     */
    public void filterAudioList(List<AudioBean> list, int state, long start, long end, long sizemin, long sizemax, boolean isUnZip) {
        List<AudioBean> result = new ArrayList<>();
        for (AudioBean bean : list) {
            long time = bean.getFile().lastModified();
            long size = bean.getFile().length();
            // Both bounds are inclusive. sizemax -1 removes the upper limit, e.g. sizemin 1024 and
            // sizemax -1 keep every file of at least 1024 bytes modified in range.
            if (time >= start && time <= end && size >= sizemin && (sizemax == -1 || size <= sizemax)) {
                result.add(bean);
            }
        }
        Comparator<AudioBean> bySize = (a, b) -> Long.compare(a.getFile().length(), b.getFile().length());
        Comparator<AudioBean> byTime = (a, b) -> Long.compare(a.getFile().lastModified(), b.getFile().lastModified());
        // A negative state skips sorting and keeps the found order. Any state of 3 or more sorts
        // oldest first, since it falls through to byTime.
        if (state >= 0) {
            Collections.sort(result, state == 0 ? bySize.reversed() : state == 1 ? bySize : state == 2 ? byTime.reversed() : byTime);
        }
        // Runs on the calling thread and reports at once; only the loading dialog is closed.
        mView.dismissLoadingDialog();
        mView.onAudioUpdated(result);
    }

    /** Copies the files to the export folder; the view is told how many were copied. */
    public void exportAudio(Context context, List<AudioBean> list) {
        mView.showLoadingDialog();
        addSubscribe(Observable.fromCallable(() -> {
            int count = 0;
            for (AudioBean bean : list) {
                // Counts only the copies FileUtils.copy reports as done, so the count can be lower
                // than the list size.
                if (FileUtils.copy(bean.getFile(), new File(EXPORT_PATH + bean.getFile().getName()))) {
                    count++;
                }
            }
            return count;
        }).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new BaseObserver<Integer>(mView) {
            @Override
            public void onNext(Integer count) {
                // The dialog is closed on success here and on error below, so it never stays open
                // after the copy.
                mView.dismissLoadingDialog();
                mView.onCountChanged(count);
            }

            @Override
            public void onError(Throwable e) {
                mView.dismissLoadingDialog();
                // After closing the dialog, the error goes on to BaseObserver's own handling.
                super.onError(e);
            }
        }));
    }

    public void feedBackAdd(String contact, String content) {
        mView.showLoadingDialog();
        // The data manager takes content first, then contact, the reverse of this method's
        // parameters.
        addSubscribe(mDataManager.feedBackAdd(content, contact)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<BaseResponse<Object>>(mView) {
                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        mView.dismissLoadingDialog();
                        // Shows whatever message the server returned.
                        mView.showToast(response.getMsg());
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoadingDialog();
                        super.onError(e);
                    }
                }));
    }
}
