/*
 * Holds the presenter for the ID-photo preview screen: it saves one bitmap to a file, or saves a
 * list of pictures by their URLs, off the calling thread. Work for both goes through
 * RxUtils.rxSchedulerHelper and is registered with addSubscription. Results come back to the view
 * as a path or as the updated list. Attaching a view also subscribes to FinishActyEvent so the
 * view can close itself when asked.
 */
package cn.daltaro.zldkj.baselibrary.scaner.mvp.idphoto.preview;

import io.reactivex.android.schedulers.AndroidSchedulers;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import bus.RxBus;

import cn.misatix.data.http.core.bean.idphoto.IdcBean;
import cn.misatix.data.http.core.bean.picture.PhotoSizeBean;
import cn.misatix.data.http.core.event.other.FinishActyEvent;
import cn.misatix.data.http.core.http.exception.LocalDisposeException;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.RxUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import presenter.BasePresenter;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;

import imaging.BitmapUtils;
import imaging.PathProvider;

public class IdPhotoPreviewPresenter extends BasePresenter<IdPhotoPreviewContract.View> {

    @Override
    public void attachView(IdPhotoPreviewContract.View view) {
        super.attachView(view);
        // Subscribing here, after super.attachView, means view is already set when onFinishEvent
        // reads it.
        subscribeFinishEvent();
    }

    public final void subscribeFinishEvent() {
        // Every FinishActyEvent posted on the EventBus is routed to onFinishEvent.
        addSubscribe(RxBus.getDefault().toObservable(FinishActyEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::onFinishEvent));
    }

    private void onFinishEvent(FinishActyEvent event) throws Exception {
        // The view decides whether the event's activity string names it; the presenter does not
        // filter.
        mView.closeIfTarget(event.getActyStr());
    }

    public void savePhoto(Context context, Bitmap bitmap, PhotoSizeBean photoPxItem) {
        mView.showLoadingDialog();
        // flatMap lets the save step return its own Observable, so an exception thrown while
        // writing reaches onError.
        addSubscribe(Observable.just(bitmap).flatMap(new Function<Bitmap, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(Bitmap bitmap) throws Exception {
                return saveBitmapToFile(context, photoPxItem, bitmap);
            }
        }).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new BaseObserver<String>(mView) {
            @Override
            public void onNext(String photoPath) {
                mView.dismissLoadingDialog();
                // An empty path is what saveBitmapToFile returns for a null bitmap.
                if (!TextUtils.isEmpty(photoPath)) {
                    mView.onPhotoSaved(photoPath);
                } else {
                    mView.showToast("保存失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Stack trace first, then the BaseObserver's own error handling.
                super.onError(e);
            }
        }));
    }

    /**
     * For a non-null bitmap, the bitmap is passed through fitToPhotoSize with photoPxItem and
     * written at quality 100 to a fresh path from PathProvider. A null bitmap writes nothing and
     * yields "", which onNext treats as failure.
     */
    private ObservableSource<String> saveBitmapToFile(Context context, PhotoSizeBean photoPxItem, Bitmap bitmap) throws Exception {
        String path = "";
        if (bitmap != null) {
            bitmap = BitmapUtils.resizeToPhotoSize(context, bitmap, photoPxItem);
            path = PathProvider.newFilePath();
            BitmapUtils.saveBitmap(bitmap, path, 100);
        }
        return Observable.just(path);
    }


    public void savePictures(List<IdcBean> pictures) {
        mView.showLoadingDialog();

        FileDownloader.setup(mView.getViewContext());

        // Observable.create hands out the emitter, so the callbacks in saveAllPictures can emit
        // later instead of returning a value.
        addSubscribe(Observable.create(new ObservableOnSubscribe<List<IdcBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<IdcBean>> e) throws Exception {
                saveAllPictures(pictures, e);
            }
        }).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new BaseObserver<List<IdcBean>>(mView) {
            @Override
            public void onNext(List<IdcBean> pictures) {
                mView.dismissLoadingDialog();
                mView.onPicturesSaved(pictures);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // super.onError runs before the loading dialog is dismissed.
                mView.dismissLoadingDialog();
            }
        }));
    }


    /**
     * Each picture gets a task with its URL and a new target file in the download directory. Each
     * task is tagged with its 1-based list position, and the callback uses that tag to write the
     * path back. An empty list builds no task, so it is sent back at once.
     */
    private void saveAllPictures(List<IdcBean> pictures, ObservableEmitter e) throws Exception {
        if (pictures.isEmpty()) {
            e.onNext(pictures);
            e.onComplete();
            return;
        }
        String path = PathProvider.downloadDir();
        List<BaseDownloadTask> taskList = new ArrayList<>();

        for (int i1 = 0; i1 < pictures.size(); i1++) {
            // The generated name carries its .jpg suffix, and the directory string is used as a
            // prefix with no separator added.
            String name = PathProvider.newFileName();
            String fullPath = path + name;
            BaseDownloadTask task = FileDownloader.getImpl().create(pictures.get(i1).getUrl())
                    .setPath(fullPath);
            // The tag i1 + 1 lets callback b both find the entry (tag - 1) and spot the last one
            // (tag == size).
            taskList.add(task.setTag(i1 + 1));
        }

        FileDownloadQueueSet queueSet = new FileDownloadQueueSet(new FileDownloadListener() {
            @Override
            public void pending(BaseDownloadTask task, int i, int i1) {
            }

            @Override
            public void progress(BaseDownloadTask task, int i, int i1) {
            }

            @Override
            public void paused(BaseDownloadTask task, int i, int i1) {
            }

            @Override
            public void warn(BaseDownloadTask task) {
            }

            @Override
            public void completed(BaseDownloadTask task) {
                new StringBuilder().append("completed: ").append(task.getPath());
                // the tag is the 1-based position of the picture in the list
                int i = (int) task.getTag();
                pictures.get(i - 1).setPath(task.getPath());
                // Emission is tied to the task tagged with the last position, not to a count of
                // finished tasks. For three pictures, the task tagged 3 sends the list.
                if (i == pictures.size()) {
                    e.onNext(pictures);
                    e.onComplete();
                }
            }

            @Override
            public void error(BaseDownloadTask task, Throwable e1) {
                // Any failing task ends the whole stream with one LocalDisposeException.
                e.onError(new LocalDisposeException("保存失败"));
                e.onComplete();
            }
        });
        queueSet.disableCallbackProgressTimes();
        queueSet.setAutoRetryTimes(1);
        queueSet.downloadSequentially(taskList);
        queueSet.start();
    }

}
