package cn.misatix.data.recover.core.mvp.reccover.photo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import bus.RxBus;
import cn.misatix.data.http.core.bean.BaseResponse;
import cn.misatix.data.http.core.event.auth.UpdataUserInfoEvent;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.util.ImageType;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import j3.StoragePaths;
import presenter.BasePresenter;
import s4.BackUpListPop;
import scan.ScanPresenter;
import storage.PermissionChecker;
import u4.FileNames;

/**
 * The photo scan screens' presenter: storage permission and the file count for the progress, the
 * filters and sort of the found images, the free-count check of an action, and the actions
 * themselves: recover (copy into the export folder), delete, share (the system share sheet, one
 * image, several, or one zip), and feedback to the server.
 */
public class AppController extends BasePresenter<ChatGroupContract.GroupListView> {

    @Override
    public void attachView(ChatGroupContract.GroupListView view) {
        super.attachView(view);
        addSubscribe(RxBus.getDefault().toObservable(UpdataUserInfoEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(e -> mView.onMemberStatusChanged()));
    }

    /** Starts the scan when storage may be read, else asks the user for it. */
    public void checkPermissions() {
        if (PermissionChecker.hasStoragePermission()) {
            mView.showRegisterReadWritePermissionsSuccess();
            return;
        }
        addSubscribe(rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        mView.showRegisterReadWritePermissionsSuccess();
                    } else {
                        mView.showToast("没有存储权限，无法扫描照片");
                    }
                }));
    }

    /** Counts the files under the scan's folders, for its progress. */
    public void setScanPaths(List<String> paths) {
        addSubscribe(Observable.<Integer>create(e -> ScanPresenter.computeTotalSize(paths, e))
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<Integer>(mView) {
                    @Override
                    public void onNext(Integer total) {
                        mView.setScanTotal(total);
                    }
                }));
    }

    /**
     * The images from the given time window (ms), size window (bytes, maxSize -1 = no upper
     * bound), format and source (0 all, 1 WeChat, 2 QQ, 3 other, 4 caches), sorted by sortType
     * (-1 as found, 0 largest first, 1 smallest first, 2 newest first, 3 oldest first). The
     * format is the label "全部" or an extension, narrowed further by the format options ticked.
     */
    public void filterImages(List<ImageInfo> images, int sortType, long startTime, long endTime, long minSize, long maxSize,
                             String formatLabel, boolean needReload, boolean useDefaultPath, int source, int fileType,
                             boolean jpg, boolean other, boolean png, boolean webp, boolean gif, boolean heic) {
        List<ImageInfo> all = new ArrayList<>(images);
        boolean anyFormat = !(jpg || other || png || webp || gif || heic);
        addSubscribe(Observable.fromCallable(() -> {
            List<ImageInfo> result = new ArrayList<>();
            for (ImageInfo image : all) {
                String suffix = image.getImageSuffix().getFileSuffix().substring(1);
                boolean formatOk = anyFormat || jpg && suffix.equals("jpg") || png && suffix.equals("png")
                        || webp && suffix.equals("webp") || gif && suffix.equals("gif") || heic && suffix.equals("heic")
                        || other && suffix.isEmpty();
                if (image.getCreateTime() >= startTime && image.getCreateTime() <= endTime
                        && image.getImgSize() >= minSize && (maxSize == -1 || image.getImgSize() < maxSize)
                        && ("全部".equals(formatLabel) || formatLabel.equalsIgnoreCase(suffix)) && formatOk
                        && (source == 0 || sourceOf(image) == source)) {
                    result.add(image);
                }
            }
            if (sortType >= 0) {
                Comparator<ImageInfo> order = sortType <= 1 ? Comparator.comparingLong(ImageInfo::getImgSize)
                        : Comparator.comparingLong(ImageInfo::getCreateTime);
                Collections.sort(result, sortType == 0 || sortType == 2 ? order.reversed() : order);
            }
            return result;
        }).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new BaseObserver<List<ImageInfo>>(mView) {
            @Override
            public void onNext(List<ImageInfo> result) {
                mView.dismissLoadingDialog();
                mView.onScanResult(result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.dismissLoadingDialog();
            }
        }));
    }

    /** 1 WeChat, 2 QQ, 4 a cache, 3 anything else; by where the image lies. */
    static int sourceOf(ImageInfo image) {
        String path = image.getImgPath().toLowerCase(Locale.US);
        if (path.contains("/tencent/micromsg/") || path.contains("/com.tencent.mm/") || path.contains("/weixin/")) {
            return 1;
        }
        if (path.contains("/tencent/qq") || path.contains("/com.tencent.mobileqq/") || path.contains("/tencent/tim")) {
            return 2;
        }
        if (image.getImageType() == ImageType.IMAGECACHE || path.contains("/cache/") || path.contains("/.thumbnails/")) {
            return 4;
        }
        return 3;
    }

    public void updateSelectedNum(List<ImageInfo> images) {
        int num = 0;
        for (ImageInfo image : images) {
            if (image != null && image.isSelect()) {
                num++;
            }
        }
        mView.onSelectedCountChanged(num);
    }

    /**
     * The selected images for an action (1 recover/export, 2 delete, 3 share). A user without
     * VIP may recover only the first freeNum images of the list, when it offers free ones.
     */
    public void checkSelected(List<ImageInfo> images, int checkFlag, int freeNum) {
        List<ImageInfo> selected = new ArrayList<>();
        boolean pastFree = false;
        for (int i = 0; i < images.size(); i++) {
            ImageInfo image = images.get(i);
            if (image != null && image.isSelect()) {
                selected.add(image);
                pastFree |= i >= freeNum;
            }
        }
        if (checkFlag == 1 && freeNum > 0 && pastFree && !SimplifyUtil.checkIsGoh()) {
            mView.onFreeLimitExceeded(freeNum);
        } else {
            mView.onActionRequested(selected, checkFlag);
        }
    }

    /** Copies the images into the export folder, each under a new name. */
    public void recoverImages(List<ImageInfo> images, int recoverType) {
        mView.showLoadingDialogOfNoCancelable();
        Activity activity = mView.getHostActivity();
        addSubscribe(Observable.fromCallable(() -> {
            List<String> paths = new ArrayList<>();
            String name = FileNames.newFileName();
            for (int i = 0; i < images.size(); i++) {
                ImageInfo image = images.get(i);
                String dest = StoragePaths.rootPath + name + "_" + (i + 1) + image.getImageSuffix().getFileSuffix();
                BackUpListPop.copy(image, dest);
                paths.add(dest);
            }
            return paths;
        }).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new BaseObserver<List<String>>(mView) {
            @Override
            public void onNext(List<String> paths) {
                MediaScannerConnection.scanFile(activity, paths.toArray(new String[0]), null, null);
                mView.dismissLoadingDialogOfNoCancelable();
                mView.onRecoverSuccess(paths.size());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.dismissLoadingDialogOfNoCancelable();
            }
        }));
    }

    public void deleteImages(List<ImageInfo> images) {
        mView.showLoadingDialogOfNoCancelable();
        addSubscribe(Observable.fromCallable(() -> {
            BackUpListPop.delete(images);
            return images;
        }).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new BaseObserver<List<ImageInfo>>(mView) {
            @Override
            public void onNext(List<ImageInfo> deleted) {
                mView.dismissLoadingDialogOfNoCancelable();
                mView.onImagesDeleted(deleted);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.dismissLoadingDialogOfNoCancelable();
            }
        }));
    }

    public void shareImage(ImageInfo image) {
        share(Collections.singletonList(image), null);
    }

    public void shareImages(List<ImageInfo> images) {
        share(images, null);
    }

    /** Shares one zip file named zipName.zip that holds the images. */
    public void shareImagesAsZip(List<ImageInfo> images, String zipName) {
        share(images, zipName);
    }

    private void share(List<ImageInfo> images, String zipName) {
        Activity activity = mView.getHostActivity();
        mView.showLoadingDialogOfNoCancelable();
        addSubscribe(Observable.fromCallable(() -> {
            List<File> files = new ArrayList<>();
            for (ImageInfo image : images) {
                files.add(fileOf(image));
            }
            if (zipName != null) {
                File zip = new File(FileNames.cacheDir(), zipName + ".zip");
                zip(files, zip);
                return Collections.singletonList(zip);
            }
            return files;
        }).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new BaseObserver<List<File>>(mView) {
            @Override
            public void onNext(List<File> files) {
                mView.dismissLoadingDialogOfNoCancelable();
                ArrayList<Uri> uris = new ArrayList<>();
                for (File file : files) {
                    uris.add(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
                }
                Intent send = new Intent(uris.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE)
                        .setType(zipName != null ? "application/zip" : "image/*")
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                if (uris.size() == 1) {
                    send.putExtra(Intent.EXTRA_STREAM, uris.get(0));
                } else {
                    send.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                }
                activity.startActivity(Intent.createChooser(send, "分享到"));
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.dismissLoadingDialogOfNoCancelable();
            }
        }));
    }

    /** The image as a file of its own: a cache image is cut out into the share folder first. */
    private static File fileOf(ImageInfo image) throws IOException {
        if (image.getImageType() != ImageType.IMAGECACHE) {
            return new File(image.getImgPath());
        }
        File dir = new File(FileNames.cacheDir());
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("无法创建目录: " + dir);
        }
        File out = new File(dir, FileNames.newFileName() + "_" + image.getHeadIndex() + image.getImageSuffix().getFileSuffix());
        BackUpListPop.copy(image, out.getAbsolutePath());
        return out;
    }

    private static void zip(List<File> files, File zip) throws IOException {
        File parent = zip.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("无法创建目录: " + parent);
        }
        Set<String> names = new HashSet<>();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            byte[] buffer = new byte[8192];
            for (File file : files) {
                String name = file.getName();
                for (int i = 1; !names.add(name); i++) {
                    name = i + "_" + file.getName();
                }
                out.putNextEntry(new ZipEntry(name));
                try (InputStream in = new FileInputStream(file)) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                out.closeEntry();
            }
        }
    }

    /** Sends the user's feedback (with a way to reach them) to the server. */
    public void feedBackAdd(String contact, String content) {
        mView.showLoadingDialog();
        addSubscribe(mDataManager.feedBackAdd(content, contact)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<BaseResponse<Object>>(mView) {
                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        mView.dismissLoadingDialog();
                        mView.showToast(response.getMsg());
                        if (response.getStatus() == 1) {
                            mView.onFeedbackThanks();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.dismissLoadingDialog();
                    }
                }));
    }
}
