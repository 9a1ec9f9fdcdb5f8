/*
 * Presenter for a scan screen: it requests storage permissions, gathers media files from the paths
 * PermissionChecker reports, mirrors them into a TmpPic folder under the app cache, and sums the
 * Integer results of a FileDirUtils fork-join task per path. Results reach the view through
 * showRegisterReadWritePermissionsSuccess and onScanComplete, and Rx subscriptions are registered
 * with addSubscribe from the base presenter. collectMediaFiles feeds both the cache copy and
 * collectPictures, so files already mirrored are listed once.
 */
package scan;

import android.Manifest;

import storage.PermissionChecker;

import cn.misatix.data.business.base.utils.permission.PermissionApplyHintPop;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.ordercoder.R;
import cn.misatix.data.recover.core.utils.FileDirUtils;

import com.blankj.utilcode.util.FileUtils;

import util.FileTypeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ForkJoinPool;

import com.tbruyelle.rxpermissions2.Permission;

import presenter.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;



public class ScanPresenter extends BasePresenter<ScanContract.View2> implements ScanContract.Presenter {

    /**
     * Created lazily by showPermissionHint and reused; both permission callbacks dismiss it when
     * it exists.
     */
    public PermissionApplyHintPop permissionHintPop;

    /**
     * Only media files with no same-named file already in the TmpPic cache folder are passed to
     * FileUtils.copy. Files match by name alone, so two sources with the same name share one cache
     * entry.
     */
    public void copyPicsToCache() {
        List<File> mediaFiles = collectMediaFiles();

        // The trailing slash lets a bare file name be appended; collectPictures lists the same
        // folder without it.
        String path = mView.getViewContext().getCacheDir() + File.separator + "TmpPic/";

        for (File mediaFile : mediaFiles) {
            File tmpCopy = new File(path + mediaFile.getName());
            if (!tmpCopy.exists()) {
                boolean copy = FileUtils.copy(mediaFile, tmpCopy);
            }
        }
    }

    /**
     * Returns the cache files whose names match no current media file, followed by all media files.
     * A name match counts as a duplicate, whatever the contents.
     */
    public List<File> collectPictures() {
        List<File> mediaFiles = collectMediaFiles();

        String path = mView.getViewContext().getCacheDir() + File.separator + "TmpPic";
        List<File> copyTmp = FileUtils.listFilesInDir(path);
        List<File> result = new ArrayList<>();

        // Example: cache holds a.jpg and b.jpg, media holds a.jpg and c.jpg; the cached a.jpg is
        // skipped, so the result is b.jpg, a.jpg, c.jpg.
        for (File tmpFile : copyTmp) {
            boolean skip = false;
            for (File file : mediaFiles) {
                if (file.getName().equals(tmpFile.getName())) {
                    skip = true;
                }
            }

            if (!skip) {
                result.add(tmpFile);
            }
        }

        result.addAll(mediaFiles);
        return result;
    }

    /**
     * 申请读写权限
     */
    public final void requestStoragePermission() {
        this.addSubscribe(
                rxPermissions.requestEachCombined(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .compose(RxUtils.rxSchedulerHelper())
                        .subscribeWith(new BaseObserver<Permission>(mView) {
                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                                // Errors also close the hint popup so it does not stay on screen
                                // after a failed request.
                                if (permissionHintPop != null) {
                                    permissionHintPop.dismissPopup();
                                }
                            }

                            @Override
                            public void onNext(Permission permission) {
                                if (permissionHintPop != null) {
                                    permissionHintPop.dismissPopup();
                                }
                                // requestEachCombined reports the two permissions together, so
                                // this runs once for both.
                                if (permission.granted) {
                                    mView.showRegisterReadWritePermissionsSuccess();
                                } else if (!permission.shouldShowRequestPermissionRationale) {
                                    FileTypeUtils.showTip(mView.getViewContext(), mView.getViewContext().getResources().getString(R.string.permission_refuse_write_and_read));
                                }
                            }
                        }));
    }

    /**
     * Concatenates what FileUtils.listFilesInDir returns for each media path, in path order,
     * without removing duplicates.
     */
    public List<File> collectMediaFiles() {
        List<String> picPaths = PermissionChecker.getMediaPaths();
        List<File> mediaFiles = new ArrayList<>();

        for (String picPath : picPaths) {
            List<File> files = FileUtils.listFilesInDir(new File(picPath));
            mediaFiles.addAll(files);
        }

        return mediaFiles;
    }

    /**
     * 显示申请权限提示
     */
    public void showPermissionHint() {
        if (permissionHintPop == null) {
            // The popup is shown before the request starts, and the observer in
            // requestStoragePermission dismisses it on the result or an error.
            permissionHintPop = new PermissionApplyHintPop(mView.getViewContext(), PermissionChecker.getPermissionHint());
        }
        permissionHintPop.showPopup();
        requestStoragePermission();
    }

    public void requestPermissionsIfNeeded() {
        // When permission is already held the popup and request are skipped, and the view gets the
        // same success callback as after a grant.
        boolean b = PermissionChecker.hasStoragePermission();
        if (b) {
            mView.showRegisterReadWritePermissionsSuccess();
        } else {
            showPermissionHint();
        }
    }

    public void startScan(List<String> paths) {

        // An exception thrown by computeTotalSize inside create reaches onError, which hides the
        // loading dialog and shows the scan-failure toast.
        this.addSubscribe(Observable.<Integer>create(e -> computeTotalSize(paths, e))
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<Integer>(mView) {
                    @Override
                    public void onNext(Integer total) {
                        mView.onScanComplete(total);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.dismissLoadingDialog();
                        mView.showToast(mView.getViewContext().getString(R.string.scan_file_fail));
                    }
                }));
    }

    public static void computeTotalSize(List<String> paths, ObservableEmitter<Integer> e) throws Exception {
        // A new pool is made per call and shut down in finally, even if a task throws. Each path's
        // result is added to an int, so a sum beyond Integer.MAX_VALUE wraps around. One total is
        // emitted, then completion; with no paths it emits 0.
        ForkJoinPool forkJoinPool = new ForkJoinPool();
        int total = 0;
        try {
            for (String path : paths) {
                FileDirUtils recursiveTask = new FileDirUtils(new File(path));
                total += forkJoinPool.invoke(recursiveTask);
            }
        } finally {
            forkJoinPool.shutdown();
        }
        e.onNext(total);
        e.onComplete();
    }
}
