/*
 * Shows one recovered photo for preview, and lets the user export it or share it, with delete also
 * wired up. The photo arrives as an ImageInfo serialized to JSON in the launching intent.
 * initToolbar calls getBundleData, which fills imageInfo, type, isFree and actionText. initView
 * then builds texts and dialogs from those fields, so it must run after the bundle is read.
 * loadImageAsync decodes the picture on a background executor and hands the bitmap to the main
 * thread through the volatile previewBitmap. Presenter outcomes come back through the View2
 * callbacks showExportedPath, showDeleteSuccess and showFeedbackDone.
 */
package cn.belvotor.data.recovery.ui.check;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.documentfile.provider.DocumentFile;

import cn.belvotor.data.recovery.R;
import cn.misatix.app.general.module.mvp.feedback.FeedbackDialog;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.utils.SimplifyAccountNumUtil;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.util.ImageType;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.FileUtils;
import com.bumptech.glide.Glide;

import config.AppConfig;

import dialog.GuideDialog;
import dialog.MemberDialog;
import dialog.PraiseDialog;
import dialog.RatingDialog;
import dialog.SignUtil;

import executor.AppController;

import helper.PermissionHelper;
import helper.RecoverSuccessHelper;

import java.io.File;

import listener.ViewClickListener;

import popup.ContactPop;

import app.preview.FeedbackContract;
import app.preview.PreviewPresenter;

import util.FileTypeUtils;
import util.ImmersiveUtil;

import uk.co.senab.photoview.PhotoViewAttacher;

import cn.misatix.data.http.core.utils.DateUtil;
import util.FreeOrderPresenter;
import storage.PermissionChecker;

public class CheckDetailActivity extends BaseActivity<PreviewPresenter> implements FeedbackContract.View2 {

    /**
     * Intent extra keys: KEY_IMAGE_INFO carries the ImageInfo as a JSON string, KEY_TYPE picks the
     * action wording, and KEY_IS_FREE lets export and share skip the membership checks.
     */
    public static final String KEY_IMAGE_INFO = "imageInfo";
    public static final String KEY_TYPE = "key_type";
    public static final String KEY_IS_FREE = "key_is_free";
    /**
     * Verb spliced into the dialog, button and hint texts; getBundleData replaces it when type is
     * 0, which must happen before initView builds those texts.
     */
    public String actionText = "导出";
    public ImageInfo imageInfo;
    public PhotoViewAttacher photoAttacher;
    public ImageView imageView;
    public LinearLayout watermarkLayout;
    public LinearLayout hitLayout;
    public TextView recoverView;
    public TextView hitView;
    public RelativeLayout navigationBar;
    public ImageView navigationLeftView;
    public ImageView navigationRightView;
    public TextView centerTitleView;
    public TextView pathView;
    public LinearLayout deleteLayout;
    public LinearLayout rootLayout;
    /**
     * Volatile because it is written on a background thread by LoadImageTask and read or recycled
     * on the main thread by ApplyPreviewTask and ReleaseUiTask.
     */
    public volatile Bitmap previewBitmap;
    /**
     * The default of 1 is overwritten by getBundleData, where a missing KEY_TYPE reads as 0 and so
     * selects the alternate wording.
     */
    public int type = 1;
    public int index;
    public boolean isFree;

    /**
     * Popup showing the path, modification time and size; it is built in initView, and the right
     * navigation button toggles it.
     */
    public ContactPop infoDialog;

    public RatingDialog ratingDialog;
    public PraiseDialog tipDialog;
    public FeedbackDialog feedbackDialog;
    public GuideDialog guideDialog;
    public SignUtil adDialog;
    public MemberDialog exportDialog;
    public MemberDialog deleteDialog;

    /**
     * Page key passed to GuideDialog and to AppConfig.getVipUrl; the export, share and delete
     * handlers each overwrite it first, so the most recent click decides what gets reported.
     */
    public String statisticsKey = "引导弹框_照片预览详情_导出";

    /**
     * An empty content string only shows a toast and leaves the dialog open. The listener's second
     * argument arrives here as phone, and the presenter takes phone before content.
     */
    private void submitFeedback(String content,String phone) {
        if (TextUtils.isEmpty(content)) {
            showToast("反馈内容不能为空");
            return;
        }
        feedbackDialog.dismiss();
        mPresenter.feedBackAdd(phone,content);
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Decision chain for export. Non-paid mode, isFree, checkIsGoh, or at least one ad-free export
     * left all lead to the plain confirmation. A logged-out user is sent to the login URL, or
     * nothing happens if that URL is empty. Anyone else gets the guide dialog with type 4.
     */
    private void onRecoverClicked(View view) {
        statisticsKey = "引导弹框_照片预览详情_导出";
        ZldMobclickAgent.onEvent(this, "Um_Event_ClickExport","Um_Key_ClickPosition","预览页","Um_Key_Type","照片");

        if (!AppConfig.isPaidMode()) {
            showExportDialog();
            return;
        }
        if (!SimplifyUtil.checkLogin()) {
            String url = AppConfig.getLoginUrl();
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            startActivity(intent);
            return;
        }
        if (isFree) {
            showExportDialog();
            return;
        }

        boolean isGoh = SimplifyUtil.checkIsGoh();
        if (isGoh) {
            showExportDialog();
            return;
        }
        // These two return values are discarded; only getOneWatchAdFreeExportNum is tested below.
        SimplifyUtil.checkMode();
        SimplifyAccountNumUtil.getRecoverFreeNum();
        int oneWatchAdFreeExportNum = SimplifyUtil.getOneWatchAdFreeExportNum();
        if (oneWatchAdFreeExportNum >= 1) {
            showExportDialog();
            return;
        }

        if (SimplifyUtil.isShowAdFreeReorecover()) {
            showRecoverDialog("", 4);
        } else {
            showRecoverDialog("", 4);
        }
    }

    private void onCloseClicked(View view) {
        // 8 is the value of View.GONE, so the hint bar also gives up its layout space.
        hitLayout.setVisibility(8);
    }

    /**
     * Builds each dialog once and reuses it, but rebinds the listeners on every call. Only
     * guideDialog is shown here; adDialog is configured with currentType and the "recover_photo"
     * tag.
     */
    public final void showRecoverDialog(String desc, int currentType) {
        if (guideDialog == null) {
            guideDialog = new GuideDialog(mActivity, statisticsKey);
        }
        if (adDialog == null) {
            adDialog = new SignUtil(mActivity);
        }
        adDialog.setListener(new SignUtil.OnSignClickListener() {
            @Override
            public void onBuyVip() {
                // The VIP page URL depends on the current statisticsKey; an empty URL makes the
                // button do nothing.
                String url = AppConfig.getVipUrl(statisticsKey);
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                startActivity(intent);
            }

            @Override
            public void onWatchAd() {
            }

            @Override
            public void onExperienceVip() {
                if (!SimplifyUtil.checkLogin()) {
                    showToast(getString(R.string.toast_login_give_vip));
                    String loginUrl = AppConfig.getLoginUrl();
                    if (TextUtils.isEmpty(loginUrl)) {
                        return;
                    }
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(loginUrl));
                    startActivity(intent);
                } else {
                    // Records that the trial was taken and when, before leaving for the app
                    // market.
                    setClickExperienceVip(true);
                    setClickExperienceVipTime(System.currentTimeMillis());
                    FileTypeUtils.openMarket(mActivity);
                }
            }

            @Override
            public void cancel() {
            }
        }, currentType, "recover_photo");

        guideDialog.setOnDialogClickListener(new GuideDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                String url = AppConfig.getVipUrl(statisticsKey);
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                startActivity(intent);
            }

            @Override
            public void cancel() {
            }
        });
        // The dialog was constructed with whatever key was current on first use, so the key is
        // refreshed here before every show.
        guideDialog.setPageKey(statisticsKey);
        guideDialog.show();
    }

    /**
     * setContent resets the reused dialog's text. Confirming dismisses it and then asks the
     * presenter to delete; success returns through showDeleteSuccess, which closes the screen.
     */
    public final void showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = new MemberDialog(mActivity, "确认删除该张照片吗?", "取消", "确认");
        }
        deleteDialog.setContent("确认删除该张照片吗?");
        deleteDialog.setOnDialogClickListener(new MemberDialog.DialogClickListener() {
            @Override
            public void onConfirm() {
                deleteDialog.dismiss();
                mPresenter.deleteImage(imageInfo);
            }

            @Override
            public void onCancel() {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();
    }

    public final void showExportDialog() {
        // Rebuilt on every call and pushed with setContent because a cached dialog keeps its
        // constructor text; with type 0 the alternate verb appears.
        String text = "确认" + actionText + "该张照片吗?";
        if (exportDialog == null) {
            exportDialog = new MemberDialog(mActivity, text, "取消", "确认");
        }
        exportDialog.setContent(text);
        exportDialog.setOnDialogClickListener(new MemberDialog.DialogClickListener() {
            @Override
            public void onConfirm() {
                exportDialog.dismiss();
                mPresenter.exportImage(imageInfo);
            }

            @Override
            public void onCancel() {
                exportDialog.dismiss();
            }
        });
        exportDialog.show();
    }

    /**
     * The decode runs off the main thread; LoadImageTask posts the result back itself.
     */
    public final void loadImageAsync() {
        AppController.getInstance().backgroundExecutor().execute(new LoadImageTask());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_check_detail;
    }

    @Override
    public void refreshUserInfo() {
    }

    public void handleUri(Uri uri) {
    }

    @Override
    public void showExportedPath(String recoverPath) {
        // A path that does not exist ends the callback silently, with no broadcast and no success
        // dialog.
        if (!FileUtils.getFileByPath(recoverPath).exists()) {
            return;
        }
        try {
            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_STARTED", Uri.fromFile(new File(recoverPath))));
        } catch (SecurityException e) {
            // This broadcast is reserved for the system; the scan request below still runs.
        }
        // Asks the media scanner to index the exported file so gallery apps can list it.
        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(recoverPath))));
        String message = "成功" + actionText + "该张照片";
        // Passes ratingDialog, which initView creates, so this callback relies on initView having
        // already run.
        RecoverSuccessHelper.getInstance().showSuccess(mActivity, 1, message, "recover_success_recover", 1,ratingDialog);
    }

    @Override
    public void showDeleteSuccess() {
        finish();
    }

    @Override
    public void showFeedbackDone() {
        showToast("非常感谢您的反馈，我们将努力改善！");
    }

    @Override
    public void showExportProgress(Context context, int progressValue) {
    }

    /**
     * Requires the intent to carry extras that include the JSON under KEY_IMAGE_INFO; getExtras
     * returns null when there are none, and the lookup on the next line would then throw.
     */
    public final void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        String imageInfoData = bundle.getString(KEY_IMAGE_INFO);
        type = bundle.getInt(KEY_TYPE);
        isFree = bundle.getBoolean(KEY_IS_FREE, false);
        imageInfo = GsonUtils.fromJson(imageInfoData, ImageInfo.class);
        FileUtils.getFileExtension(imageInfo.getImgPath());
        // Type 0 switches every action text to the recover wording; any other value keeps the
        // export wording.
        if (type == 0) {
            actionText = "恢复";
        }
    }

    @Override
    public void initEventAndData() {
        initView();
        loadImageAsync();
    }

    @Override
    public void initToolbar() {
        ImmersiveUtil.setImmersive(this, getWindow());
        // Loads the intent data here, so imageInfo and actionText are ready before
        // initEventAndData runs initView.
        getBundleData();
    }

    public final void initView() {
        rootLayout = findViewById(R.id.rl_root);
        imageView = findViewById(R.id.iv_img);
        watermarkLayout = findViewById(R.id.ll_shuiyin_root);
        hitLayout = findViewById(R.id.ll_hit);
        navigationBar = findViewById(R.id.rl_navigation_bar);
        navigationLeftView = findViewById(R.id.iv_navigation_bar_left);
        navigationRightView = findViewById(R.id.iv_navigation_bar_right);
        centerTitleView = findViewById(R.id.tv_navigation_bar_center);
        pathView = findViewById(R.id.tv_path);
        // The path, delete and share views are hidden, yet their click listeners below are still
        // attached.
        pathView.setVisibility(View.GONE);
        deleteLayout = findViewById(R.id.ll_delete);
        deleteLayout.setVisibility(View.GONE);
        findViewById(R.id.ll_share).setVisibility(View.GONE);
        findViewById(R.id.ll_share).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                statisticsKey = "引导弹框_照片预览详情_分享";
                ZldMobclickAgent.onEvent(CheckDetailActivity.this, "Um_Event_ClickShare","Um_Key_ClickPosition","预览页","Um_Key_Type","照片");
                // Share chain. Non-paid mode, checkMode, isFree or checkIsGoh share directly. A
                // logged-out user goes to the login URL. Anyone else gets the guide dialog with
                // type 0.
                if (!AppConfig.isPaidMode()) {
                    mPresenter.shareImage(imageInfo);
                    return;
                }
                boolean checkMode = SimplifyUtil.checkMode();
                if (checkMode) {
                    mPresenter.shareImage(imageInfo);
                    return;
                }
                if (!SimplifyUtil.checkLogin()) {
                    String url = AppConfig.getLoginUrl();
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    startActivity(intent);
                } else if (isFree) {
                    mPresenter.shareImage(imageInfo);
                } else if (SimplifyUtil.checkIsGoh()) {
                    mPresenter.shareImage(imageInfo);
                } else {
                    showRecoverDialog("", 0);
                }
            }
        });
        navigationRightView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // The null check covers clicks before infoDialog is built later in this method;
                // the button toggles the popup anchored below it.
                if (infoDialog != null) {
                    if (!infoDialog.isShowing()) {
                        infoDialog.showAsDropDown(navigationRightView);
                    } else {
                        infoDialog.dismiss();
                    }
                }
            }
        });
        ratingDialog = new RatingDialog(this);
        ratingDialog.setOnDialogClickListener(new RatingDialog.RatingListener() {
            @Override
            public void onRate(float rating) {
                // Maps the star value. 0 only shows a toast, a value above 0 and up to 4 (for
                // example 3.5) opens the feedback form, and anything else (for example 5) opens
                // the praise prompt that leads to the market.
                if (rating == 0) {
                    showToast("您的鼓励是对我们最大的支持");
                } else if (rating <= 4 && rating > 0) {
                    ratingDialog.dismiss();
                    feedbackDialog.show();
                } else {
                    ratingDialog.dismiss();
                    tipDialog.show();
                }
            }

            @Override
            public void cancel() {
            }
        });
        tipDialog = new PraiseDialog(this);
        tipDialog.setOnDialogClickListener(new PraiseDialog.DialogClickListener() {
            @Override
            public void onConfirm() {
                FileTypeUtils.openMarket(mActivity);
            }

            @Override
            public void cancel() {
            }
        });
        feedbackDialog = new FeedbackDialog(this);
        feedbackDialog.setTitle("意见反馈");
        // The lambda's second argument, contactType, fills submitFeedback's phone parameter.
        feedbackDialog.setOnDialogClickListener((content, contactType) -> submitFeedback(content, contactType));
        // The watermark overlay and hint bar appear only in paid mode for users for whom
        // checkIsGoh is false.
        if (!AppConfig.isPaidMode()) {
            watermarkLayout.setVisibility(View.GONE);
            hitLayout.setVisibility(View.GONE);
        } else {
            boolean isGoh = SimplifyUtil.checkIsGoh();
            if (isGoh) {
                watermarkLayout.setVisibility(View.GONE);
                hitLayout.setVisibility(View.GONE);
            } else {
                watermarkLayout.setVisibility(View.VISIBLE);
                hitLayout.setVisibility(View.VISIBLE);
            }
        }
        recoverView = findViewById(R.id.tv_recover);
        hitView = findViewById(R.id.tv_hit);
        // For checkIsGoh users the hint drops the clause about watermark removal after the action.
        if (SimplifyUtil.checkIsGoh()) {
            hitView.setText("当前预览的清晰度即" + actionText + "后的清晰度");
        } else {
            hitView.setText("当前预览的清晰度即" + actionText + "后的清晰度，" + actionText + "后自动去除水印");
        }
        recoverView.setText("立即" + actionText);
        centerTitleView.setText("照片预览");
        centerTitleView.setTextColor(getResources().getColor(R.color.white));
        navigationBar.setBackgroundResource(R.color.black);
        navigationLeftView.setImageResource(R.mipmap.navback);
        // Uses the file's modification time; File.lastModified returns 0 when the file is missing,
        // which is formatted like any other value.
        String createTime = DateUtil.switchFomatTime(new File(imageInfo.getImgPath()).lastModified());
        infoDialog = new ContactPop(this, imageInfo.getImgPath(), "创建时间：" + createTime, "文件大小：" + imageInfo.getImgSizeStr());
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(view -> onBackClicked(view));
        findViewById(R.id.ll_recover).setOnClickListener(view -> onRecoverClicked(view));
        findViewById(R.id.iv_close).setOnClickListener(view -> onCloseClicked(view));
        deleteLayout.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                showDeleteDialog();
                statisticsKey = "引导弹框_照片预览详情_删除";
                ZldMobclickAgent.onEvent(CheckDetailActivity.this, "Um_Event_ClickDel","Um_Key_ClickPosition","预览页","Um_Key_Type","照片");

            }
        });
    }

    @Override
    public void inject() {
        // Creates the presenter only if none is set yet, so a repeated call keeps the existing
        // instance.
        if (mPresenter == null) {
            mPresenter = new PreviewPresenter();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Release goes through the background executor, which then posts ReleaseUiTask to the main
        // thread, so recycling happens on the UI thread.
        AppController.getInstance().backgroundExecutor().execute(new ReleaseImageTask());
    }

    public interface ResultCallback {
        void onResult(boolean success, int code);
    }

    /**
     * Decodes by image type. A plain IMAGE under scoped storage is handed to the UI thread through
     * decodeImage; otherwise it is downsampled here. An IMAGECACHE entry is decoded from the byte
     * range between headIndex and tailIndex, using the compat decoder under scoped storage. Other
     * types leave previewBitmap untouched. ApplyPreviewTask is posted in every case.
     */
    public class LoadImageTask implements Runnable {
        @Override
        public void run() {
            // Skips decoding if the activity is already closing.
            if (isFinishing()) {
                return;
            }
            if (imageInfo.getImageType() == ImageType.IMAGE) {
                if (PermissionChecker.isScopedStorage()) {
                    runOnUiThread(this::decodeImage);
                } else {
                    previewBitmap = decodeSampledBitmap(imageInfo.getImgPath());
                }
            } else if (imageInfo.getImageType() == ImageType.IMAGECACHE) {
                if (PermissionChecker.isScopedStorage()) {
                    previewBitmap = FreeOrderPresenter.decodeCacheBitmapCompat(
                            imageInfo.getImgPath(), imageInfo.getHeadIndex(), imageInfo.getTailIndex(), Bitmap.Config.ARGB_8888, 1
                    );
                } else {
                    previewBitmap = FreeOrderPresenter.decodeCacheBitmap(
                            imageInfo.getImgPath(), imageInfo.getHeadIndex(), imageInfo.getTailIndex(), Bitmap.Config.ARGB_8888, 1
                    );
                }
            }
            AppController.getInstance().mainExecutor().execute(new ApplyPreviewTask());
        }

        private void decodeImage() {
            // Paths under Android/data are loaded by Glide straight into imageView through a
            // DocumentFile URI. previewBitmap is not set on this path, so ApplyPreviewTask
            // attaches no zoom handler for it.
            if (imageInfo.getImgPath().contains("Android/data")) {
                DocumentFile file = PermissionHelper.getDocumentFile(CheckDetailActivity.this, imageInfo.getImgPath());
                Glide.with(imageView)
                        .load(file.getUri())
                        .placeholder(R.mipmap.ic_def)
                        .into(imageView);
            } else {
                previewBitmap = decodeSampledBitmap(imageInfo.getImgPath());
            }
        }

        public class ApplyPreviewTask implements Runnable {
            @Override
            public void run() {
                // Returns when nothing was decoded (a failed decode or the Glide path) or when the
                // view is gone.
                if (previewBitmap == null || imageView == null) {
                    return;
                }
                imageView.setImageBitmap(previewBitmap);
                // PhotoViewAttacher adds pinch-zoom and panning to the ImageView once the bitmap
                // is in place.
                photoAttacher = new PhotoViewAttacher(imageView);
            }
        }
    }

    public class ReleaseImageTask implements Runnable {
        @Override
        public void run() {
            AppController.getInstance().mainExecutor().execute(new ReleaseUiTask());
        }

        public class ReleaseUiTask implements Runnable {
            @Override
            public void run() {
                // Recycles the bitmap and clears the field so that no later task reuses freed
                // pixels; the view's reference is cleared next.
                if (previewBitmap != null) {
                    previewBitmap.recycle();
                    previewBitmap = null;
                }
                if (imageView != null) {
                    imageView.setImageBitmap(null);
                }
            }
        }
    }

    // Downsamples the image so that its longer side roughly fits the screen.
    public final Bitmap decodeSampledBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass reads the dimensions without allocating pixels; for an unreadable
        // file outWidth and outHeight are -1, the sample size stays 1, and the final decode
        // returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        options.inSampleSize = 1;
        // Landscape images are compared against the screen width, and portrait or square ones
        // against the screen height. For example, 4000x3000 on a 1080x2340 screen gives 4000/1080
        // = 3 by integer division, and BitmapFactory may round that down to 2. A 3000x4000 image
        // gives 4000/2340 = 1, which means full size.
        if (imageWidth > imageHeight) {
            if (imageWidth > screenWidth) {
                options.inSampleSize = imageWidth / screenWidth;
            }
        } else if (imageHeight > screenHeight) {
            options.inSampleSize = imageHeight / screenHeight;
        }
        // The second pass decodes real pixels with the chosen sample size.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
