package cn.daltaro.zldkj.baselibrary.scaner.mvp.idphoto.orderdetail;

import android.graphics.Bitmap;

import cn.misatix.data.http.core.bean.idphoto.IdcBean;
import cn.misatix.data.http.core.bean.picture.IdcOrdeDetailBean;
import cn.misatix.data.http.core.bean.picture.PhotoSizeBean;
import cn.misatix.data.http.core.http.exception.LocalDisposeException;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.RxUtils;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

import presenter.BasePresenter;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;

import imaging.BitmapUtils;
import imaging.PathProvider;

/**
 * Loads an order, downloads its photos, derives each photo's x8 image, and copies everything into
 * the album directory.
 */
public class OrderDetailPresenter extends BasePresenter<IdcOrderDetailContract.View2> implements IdcOrderDetailContract.Presenter {
    @Override
    public void loadOrderDetail(String orderId) {
        // This dialog is not dismissed on success here. prepareImages dismisses it once the photos
        // are ready.
        mView.showLoadingDialogOfNoCancelable();
        addSubscribe(mDataManager.getOrderCumSpecificationDetail(orderId)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<IdcOrdeDetailBean>(mView) {
                    @Override
                    public void onNext(IdcOrdeDetailBean specsDetailBean) {
                        mView.showOrderDetail(specsDetailBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.dismissLoadingDialogOfNoCancelable();
                    }
                }));
    }

    public void prepareImages(List<IdcBean> urls, PhotoSizeBean photoSizeBean) {
        // The downloader must be set up before getImpl() creates tasks.
        FileDownloader.setup(mView.getViewContext());
        addSubscribe(Observable.create(
                (ObservableOnSubscribe<List<IdcBean>>) emitter -> downloadImages(urls,
                        photoSizeBean, emitter))
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<List<IdcBean>>(mView) {
                    @Override
                    public void onNext(List<IdcBean> photoColors) {
                        mView.dismissLoadingDialogOfNoCancelable();
                        mView.showPhotos(photoColors);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.dismissLoadingDialogOfNoCancelable();
                    }
                }));
    }

    /**
     * Downloads every URL to a new .jpg in the download directory. It emits the list once, after
     * the last file is in and its x8 images are made. An empty list is sent back at once.
     */
    private void downloadImages(List<IdcBean> urls, PhotoSizeBean photoSizeBean, ObservableEmitter<List<IdcBean>> emitter) throws Exception {
        if (urls.isEmpty()) {
            emitter.onNext(urls);
            emitter.onComplete();
            return;
        }
        String path = PathProvider.downloadDir();
        List<BaseDownloadTask> list = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            String name = PathProvider.newFileName();
            String filePath = path + name;
            BaseDownloadTask downloadTask =
                    FileDownloader.getImpl().create(urls.get(i).getUrl()).setPath(filePath);
            // the tag is the 1-based position of the photo in the list
            list.add(downloadTask.setTag(i + 1));
        }
        FileDownloadListener downloadListener = new FileDownloadListener() {
            @Override
            public void warn(BaseDownloadTask task) {
            }

            @Override
            public void completed(BaseDownloadTask task) {
                // Tags are 1-based, so tag 3 updates urls.get(2).
                int index = (int) task.getTag();
                urls.get(index - 1).setPath(task.getPath());
                // Only the last task triggers the emit. This works because the queue runs tasks in
                // order, so the last tag finishes last.
                if (index == urls.size()) {
                    List<IdcBean> photoColors = createX8Images(urls, photoSizeBean);
                    emitter.onNext(photoColors);
                    emitter.onComplete();
                }
            }

            @Override
            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            public void error(BaseDownloadTask task, Throwable e) {
                // One failed download fails the whole batch. The later onComplete is ignored
                // because the emitter has already terminated.
                emitter.onError(new LocalDisposeException("保存失败"));
                emitter.onComplete();
            }
        };

        // 设置一个下载队列
        FileDownloadQueueSet queue = new FileDownloadQueueSet(downloadListener);
        // Progress callbacks are turned off because progress() does nothing.
        queue.disableCallbackProgressTimes();
        // Callbacks run on the download thread, so the x8 images are made off the UI thread.
        queue.setSyncCallback(true);
        // Each download is retried once before error() is called.
        queue.setAutoRetryTimes(1);
        queue.downloadSequentially(list);
        queue.start();
    }

    @Override
    public void saveToAlbum(List<IdcBean> photos, String dirPath,
                            PhotoSizeBean photoSizeBean) {
        mView.showLoadingDialog();
        addSubscribe(Observable.create(
                (ObservableOnSubscribe<Object>) emitter -> saveImagesToFile(dirPath,
                        photos, photoSizeBean, emitter))
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<Object>(mView) {
                    @Override
                    public void onNext(Object object) {
                        // Each String is a saved file path to scan. The closing Boolean means
                        // every file is written.
                        if (object instanceof String) {
                            mView.scanFile((String) object);
                        } else {
                            mView.dismissLoadingDialog();
                            mView.navigateToFinal();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.dismissLoadingDialog();
                        mView.showToast("下载失败");
                    }
                }));
    }

    // Emits each saved file path, then true once all photos are written
    private void saveImagesToFile(String dirPath, List<IdcBean> photos,
                                  PhotoSizeBean photoSizeBean, ObservableEmitter<Object> emitter) throws Exception {
        FileUtils.createOrExistsDir(dirPath);
        for (int i = 0; i < photos.size(); i++) {
            // Photos whose local file is missing are skipped without any error.
            if (FileUtils.isFileExists(photos.get(i).getPath())) {
                String path = dirPath + PathProvider.newFileName();
                FileUtils.copy(photos.get(i).getPath(), path);
                emitter.onNext(path);
                // If the image cannot be decoded, the copy is still emitted but no x8 file is
                // written.
                Bitmap bitmap = ImageUtils.getBitmap(photos.get(i).getPath());
                if (bitmap != null) {
                    String pathX8 = dirPath + PathProvider.newFileName();
                    Bitmap bitmapX10 = BitmapUtils.createX8Bitmap(mView.getViewContext(),
                            bitmap, photoSizeBean);
                    BitmapUtils.saveBitmap(bitmapX10, pathX8, 100);
                    BitmapUtils.recycle(bitmap);
                    emitter.onNext(pathX8);
                }
            }
        }
        emitter.onNext(true);
        emitter.onComplete();
    }

    /**
     * Fills x8path on the given beans in place and returns the same list. Beans whose image cannot
     * be decoded keep their previous x8path.
     */
    public List<IdcBean> createX8Images(List<IdcBean> photos,
                                        PhotoSizeBean photoSizeBean) {
        for (int i = 0; i < photos.size(); i++) {
            Bitmap bitmap = ImageUtils.getBitmap(photos.get(i).getPath());
            if (bitmap != null) {
                Bitmap bitmapX10 = BitmapUtils.createX8Bitmap(mView.getViewContext(),
                        bitmap, photoSizeBean);
                String pathX8 = PathProvider.newFilePath();
                BitmapUtils.saveBitmap(bitmapX10, pathX8, 100);
                BitmapUtils.recycle(bitmap);
                photos.get(i).setX8path(pathX8);
            }
        }
        return photos;
    }
}
