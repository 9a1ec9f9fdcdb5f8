/*
 * Carries out the preview page's actions on one image, video or file and reports each outcome to
 * the view. Image delete, share and export, and feedback, run as RxJava chains whose disposables
 * are handed to addSubscribe. Exports keep the progress dialog up for a minimum time before the
 * result is shown. Award, user-info and login events from RxBus are turned into view refreshes
 * once the view is attached. File deletion runs directly on the calling thread.
 */
package app.preview;

import android.provider.DocumentsContract;

import androidx.documentfile.provider.DocumentFile;

import cn.misatix.data.http.core.bean.BaseResponse;
import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.http.core.event.ShareFileEvent;
import cn.misatix.data.http.core.event.adevent.AwardEvent;
import cn.misatix.data.http.core.event.auth.LoginEvent;
import cn.misatix.data.http.core.event.auth.UpdataUserInfoEvent;
import cn.misatix.data.http.core.event.file.FileDelEvent;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyAccountNumUtil;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.util.ImageType;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ThreadUtils;

import io.reactivex.Observable;

import bus.RxBus;

import basecore.AppHolder;

import j3.StoragePaths;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;

import androidx.annotation.NonNull;

import presenter.BasePresenter;

import n3.ImageDeleteEvent;

import s4.BackUpListPop;
import storage.PermissionChecker;

import u4.BackupSenderThread;
import u4.FileNames;
import helper.PermissionHelper;


public class PreviewPresenter extends BasePresenter<FeedbackContract.View2> implements FeedbackContract.Presenter {

    /**
     * Subscriptions are added only after the base class has received the view. Each call to
     * attachView adds another set of three subscriptions.
     */
    @Override
    public void attachView(FeedbackContract.View2 view) {
        super.attachView(view);
        subscribeEvents();
    }

    /**
     * All three bus streams are observed on the Android main thread, so the handlers below may
     * touch the view directly. User-info updates and logins both lead to refreshUserInfo.
     */
    public final void subscribeEvents() {
        addSubscribe(RxBus.getDefault().toObservable(AwardEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(e -> onAwardEvent(e)));
        addSubscribe(RxBus.getDefault().toObservable(UpdataUserInfoEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(e -> onUserInfoUpdated(e)));
        addSubscribe(RxBus.getDefault().toObservable(LoginEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(e -> onLoginEvent(e)));
    }

    /**
     * A null image shows an error toast and starts no work. Otherwise the loading dialog stays up
     * until onNext or onError dismisses it.
     */
    @Override
    public void deleteImage(final ImageInfo path) {
        if (path == null) {
            mView.showToast("数据异常");
            return;
        }

        mView.showLoadingDialogOfNoCancelable();

        addSubscribe(Observable.just(path)
                .map(imageInfo -> {
                    // BackUpListPop.delete takes a list, so the single image is wrapped in a
                    // one-element list. The returned 0 only signals completion to onNext.
                    ArrayList<ImageInfo> tempList = new ArrayList<>();
                    tempList.add(path);
                    BackUpListPop.delete(tempList);
                    return 0;
                }).compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<Integer>(mView) {
                    @Override
                    public void onNext(@NonNull Integer integer) {
                        mView.dismissLoadingDialogOfNoCancelable();
                        // Other subscribers hear about the deleted image before the view shows
                        // success. The analytics event then records the preview page and the user
                        // id as its source.
                        RxBus.getDefault().post(new ImageDeleteEvent(path));
                        mView.showDeleteSuccess();
                        ZldMobclickAgent.onEvent(mView.getViewContext(), "Um_Event_DelSucceeded", "Um_Key_ClickPosition", "预览页", "Um_Key_UserID", SimplifyUtil.getUserId());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.dismissLoadingDialogOfNoCancelable();
                        // Failure analytics include the exception message as the failure reason.
                        ZldMobclickAgent.onEvent(mView.getViewContext(), "Um_Event_DelFailed", "Um_Key_ClickPosition", "预览页", "Um_Key_UserID", SimplifyUtil.getUserId(), "Um_Key_FailureReason", e.getMessage());
                    }
                }));
    }

    /**
     * Resolves a path that can be shared and posts it as a ShareFileEvent. The export counter is
     * raised on every successful share.
     */
    @Override
    public void shareImage(final ImageInfo path) {
        if (path == null) {
            mView.showToast("数据异常");
            return;
        }

        mView.showLoadingDialogOfNoCancelable();
        addSubscribe(Observable.just(path)
                .map(imageInfo -> {
                    String destPath;
                    // IMAGECACHE images are first copied to a generated file in the cache
                    // directory, and that copy is shared. Every other type shares its existing
                    // image path unchanged.
                    if (imageInfo.getImageType() == ImageType.IMAGECACHE) {
                        String cacheDir = FileNames.cacheDir();
                        FileUtils.createOrExistsDir(cacheDir);
                        destPath = cacheDir + FileNames.cacheFileName();
                        BackUpListPop.copy(imageInfo, destPath);
                    } else {
                        destPath = imageInfo.getImgPath();
                    }
                    return destPath;
                }).compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<String>(mView) {
                    @Override
                    public void onNext(@NonNull String path) {
                        mView.dismissLoadingDialogOfNoCancelable();

                        SimplifyUtil.addExportFileNum();

                        RxBus.getDefault().post(new ShareFileEvent(mView.getViewContext(), path));

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.dismissLoadingDialogOfNoCancelable();

                    }

                }));
    }

    /**
     * Writes one image under StoragePaths.rootPath and shows the output path. The wheel dialog
     * starts at a fixed count of one item.
     */
    @Override
    public void exportImage(final ImageInfo path) {
        if (path == null) {
            mView.showToast("数据异常");
            return;
        }
        mView.showWheelProgressDialog(100, "已导出" + 1 + "张照片");
        final long start = System.currentTimeMillis();
        addSubscribe(Observable.just(path)
                .map(imageInfo -> {
                    String rootPath = StoragePaths.rootPath;
                    FileUtils.createOrExistsDir(rootPath);
                    String outPath;
                    // Cache images are copied under a generated cache file name. Every other type
                    // gets a new name plus the image's own suffix and is copied byte-for-byte from
                    // its source path.
                    if (imageInfo.getImageType() == ImageType.IMAGECACHE) {
                        outPath = rootPath + FileNames.cacheFileName();
                        BackUpListPop.copy(imageInfo, outPath);
                    } else {
                        outPath = rootPath + FileNames.newFileName() + imageInfo.getImageSuffix().getFileSuffix();
                        File destFile = new File(outPath);
                        BackUpListPop.copyFile(new File(path.getImgPath()), destFile);
                    }
                    return outPath;
                }).compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<String>(mView) {

                    private void showExported(String outPath) {
                        // The result is dropped if the view is gone or its context is destroyed,
                        // which can happen during the delayed run.
                        if (mView == null || mView.getViewContext().isDestroyed()) {
                            return;
                        }
                        mView.closeWheelProgressDialog();
                        mView.showExportedPath(outPath);
                        SimplifyUtil.addLocalUseNum();
                    }

                    @Override
                    public void onNext(@NonNull String outPath) {
                        Runnable showDownRun = () -> showExported(outPath);
                        // If the work took more than 3000 ms, the result shows at once. Otherwise
                        // it shows a full 3000 ms after onNext: for example, finishing at 1200 ms
                        // shows it at about 4200 ms after start.
                        if (System.currentTimeMillis() - start > 3000) {
                            showDownRun.run();
                        } else {
                            ThreadUtils.runOnUiThreadDelayed(showDownRun, 3000);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        mView.closeWheelProgressDialog();
                        mView.showToast("导出失败");
                    }

                }));
    }

    /**
     * Deletion is synchronous. Paths the document API must handle go through a DocumentFile URI,
     * and all others are deleted through FileUtils.
     */
    @Override
    public void deleteFile(String path) {
        try {
            if (PermissionChecker.useDocumentApi() && PermissionChecker.isDocumentPath(path)) {
                DocumentFile documentFile = PermissionHelper.getDocumentFile(AppHolder.getApplication(), path);
                DocumentsContract.deleteDocument(AppHolder.getApplication().getContentResolver(), documentFile.getUri());
            } else {
                // A false return is turned into an exception so that it takes the same failure
                // branch as any thrown error.
                if (!FileUtils.delete(path)) {
                    throw new Exception("delete failed");
                }
            }
            // Other screens learn of the deletion through a FileDelEvent wrapping the path as an
            // unselected FileSelectBean.
            FileSelectBean fileSelectBean = new FileSelectBean();
            fileSelectBean.setFile(new File(path));
            fileSelectBean.setSelected(false);
            RxBus.getDefault().post(new FileDelEvent(fileSelectBean));

            mView.showDeleteSuccess();
            ZldMobclickAgent.onEvent(mView.getViewContext(), "Um_Event_DelSucceeded", "Um_Key_ClickPosition", "预览页", "Um_Key_UserID", SimplifyUtil.getUserId());
        } catch (Exception e) {
            // Any exception, including one from the document lookup, records failure analytics
            // with its message and shows a delete-failed toast.
            ZldMobclickAgent.onEvent(mView.getViewContext(), "Um_Event_DelFailed", "Um_Key_ClickPosition", "预览页", "Um_Key_UserID", SimplifyUtil.getUserId(), "Um_Key_FailureReason", e.getMessage());
            mView.showToast("删除失败");
        }
    }

    /**
     * The copy is handed to BackupSenderThread. Its success flag decides, in runAfterMinimumDelay,
     * whether the path or a failure toast is shown.
     */
    @Override
    public void exportVideo(String path) {
        File sourceFile = new File(path);
        mView.showWheelProgressDialog(100, "已导出" + 1 + "个视频");
        final long start = System.currentTimeMillis();
        BackupSenderThread.export(mView.getViewContext(), sourceFile, (success) -> {
            runAfterMinimumDelay(path, start, success);
        });
    }

    /**
     * A successful export is shown after the minimum delay. A failure closes the progress dialog
     * and shows a failure message.
     */
    private void runAfterMinimumDelay(String path, long start, boolean success) {
        if (success) {
            Runnable showDownRun = () -> onExportDone(path);
            // As in exportImage, results arriving after 3000 ms run at once on the callback's
            // thread. Earlier ones are posted to the UI thread after 3000 ms.
            if (System.currentTimeMillis() - start > 3000) {
                showDownRun.run();
            } else {
                ThreadUtils.runOnUiThreadDelayed(showDownRun, 3000);
            }
        } else {
            // The failure branch always posts to the UI thread before closing the dialog.
            ThreadUtils.runOnUiThread(() -> {
                if (mView == null || mView.getViewContext().isDestroyed()) {
                    return;
                }
                mView.closeWheelProgressDialog();
                mView.showToast("导出失败");
            });
        }
    }

    /**
     * Shows the source path given to exportVideo, not a destination path.
     */
    private void onExportDone(String path) {
        if (mView == null || mView.getViewContext().isDestroyed()) {
            return;
        }
        mView.closeWheelProgressDialog();
        // In check mode, a free recover use is recorded before the general local-use count is
        // raised.
        if (SimplifyUtil.checkMode()) {
            SimplifyAccountNumUtil.recordRecoverFreeNumOfCheckMode();
        }
        SimplifyUtil.addLocalUseNum();
        mView.showExportedPath(path);
    }

    /**
     * The loading dialog is closed in both onNext and onError.
     */
    @Override
    public void feedBackAdd(String type, String concatContacts) {
        mView.showLoadingDialog();
        // The data manager receives the content first and the type second, the reverse of this
        // method's parameter order.
        addSubscribe(mDataManager.feedBackAdd(concatContacts, type)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<BaseResponse>(mView) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        mView.dismissLoadingDialog();
                        // The server message is shown either way. Only status 1 also calls
                        // showFeedbackDone.
                        if (baseResponse.getStatus() == 1) {
                            mView.showToast(baseResponse.getMsg());
                            mView.showFeedbackDone();
                        } else {
                            mView.showToast(baseResponse.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.dismissLoadingDialog();

                    }
                }));
    }

    private void onUserInfoUpdated(UpdataUserInfoEvent ev) throws Exception {
        mView.refreshUserInfo();
    }

    private void onLoginEvent(LoginEvent ev) throws Exception {
        mView.refreshUserInfo();
    }

    /**
     * Passes the award's own context and its free-export count from watching an ad on to the view.
     */
    private void onAwardEvent(AwardEvent event) throws Exception {
        mView.showExportProgress(event.getContext(), event.getWatchAdFreeExportNum());
    }

}
