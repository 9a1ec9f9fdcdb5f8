/*
 * Runs the home screen's recovery entries, where a tapped recovery container goes to the
 * presenter's checkWritePermission and a guide entry opens GuideActivity directly. When
 * showBtnOfNeedWritePermissionSuccess receives the tapped view, it either starts the matching
 * MediaPickerHelper scan through handleContainerClick or, when PermissionChecker.useDocumentApi()
 * is true, first goes through a tree-URI permission step. During that step the tapped view waits
 * in pendingView, and onActivityResult or the dialog's cancel later passes it back to
 * handleContainerClick. initView reads page settings from SimplifyUtil and builds the screenshot
 * observer, registering it only when storage permission and checkMode both hold, and onDestroyView
 * unregisters it.
 */
package cn.belvotor.data.recovery.ui.main.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import homeclear.HomeClearContract;
import homeclear.HomeClearPresenter;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvotor.data.recovery.R;
import cn.belvotor.data.recovery.ui.other.GuideActivity;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.business.base.base.BaseFragment;
import cn.misatix.data.business.base.mvp.service.CustomerServiceActivity;
import cn.misatix.data.http.core.bean.main.GetAdBean;
import cn.misatix.data.http.core.bean.main.StatusBarIconEvent;
import cn.misatix.data.http.core.bean.other.CheckStandardBean;
import cn.misatix.data.http.core.bean.other.UserOperationRecordBean;
import cn.misatix.data.http.core.utils.SimplifyUtil;

import com.blankj.utilcode.util.FileUtils;

import bus.RxBus;

import java.util.List;

import dialog.PermissionDialog;

import scan.ScreenshotObserver;

import storage.PermissionChecker;

import scan.MediaPickerHelper;
import helper.PermissionHelper;

import config.ConfigUtil;

import cn.daltaro.zldkj.zldadlibrary.AdManager;

import listener.ViewClickListener;

public class HomeV2Fragment extends BaseFragment<HomeClearPresenter> implements HomeClearContract.HomeView {

    /**
     * Request code given to PermissionHelper.requestTreeUriPermission and matched in
     * onActivityResult to pick out the directory-grant result from other results.
     */
    public static final int PICK_URI_REQUEST_CODE = 1001;

    @BindView(R.id.ll_service)
    public LinearLayout ll_service;

    @BindView(R.id.ll_home_tab_ad)
    public LinearLayout llBottomTabAd;
    @BindView(R.id.animation_ad)
    public ImageView adAnimation;
    @BindView(R.id.rl_show_ad)
    public RelativeLayout rlShowAd;
    public BaseActivity activity;
    /**
     * pageStatus, buttonText and recoverDetailStatus are overwritten from SimplifyUtil in
     * initView, so these defaults only apply before it runs, while scanType is never reassigned in
     * this class and is passed unchanged to every scan.
     */
    public int pageStatus = 3;
    public String buttonText = "照片深度扫描";
    public int scanType = 1;
    public int recoverDetailStatus;
    /**
     * Created with the looper of the thread that builds the fragment and handed to the screenshot
     * observer, which receives its change callbacks through it.
     */
    public Handler handler = new Handler();

    public ScreenshotObserver mediaObserver;
    public PermissionDialog permissionDialog;
    /**
     * Set only in checkStoragePermission when the tree-URI grant is missing and never reset to
     * null here, so it holds the last view that needed the grant.
     */
    public View pendingView; // 记住点击按钮

    public static HomeV2Fragment newInstance() {
        return new HomeV2Fragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_v2;
    }

    @Override
    public void onAdClosed() {
        AdManager.getInstance().destroyAd();
    }

    @Override
    public void onDestroyView() {
        if (mediaObserver != null && getActivity() != null) {
            getActivity().getContentResolver().unregisterContentObserver(mediaObserver);
        }
        super.onDestroyView();
    }

    @Override
    public void initView() {
        activity = (BaseActivity) getActivity();
        buttonText = SimplifyUtil.getButtonText();
        pageStatus = SimplifyUtil.getPageStatus();
        recoverDetailStatus = SimplifyUtil.getRecoverDetailPagestatus();

        // Each reported screenshot is copied into the cache's TmpPic folder under its file name,
        // so a second report with the same name is skipped instead of being copied over the first.
        mediaObserver = new ScreenshotObserver(handler, getActivity()) {
            @Override
            public void onScreenshotFound(String filePath, String fileName) {
                if (FileUtils.isFileExists(getActivity().getCacheDir() + "/TmpPic/" + fileName)) {
                    // 已缓存，不再复制
                } else {
                    FileUtils.copy(filePath, getActivity().getCacheDir() + "/TmpPic/" + fileName);
                }
            }
        };
        // Scan preparation and observer registration need both storage permission and checkMode,
        // and otherwise the observer exists but receives no media changes.
        if (PermissionChecker.hasStoragePermission()) {
            if (SimplifyUtil.checkMode()) {
                mPresenter.prepareScan(PermissionChecker.getScanPaths());
                getActivity().getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mediaObserver);
            }
        }
        initServiceEntry();
        // The tab ad is requested on every initView, with the three bound ad views as its
        // containers.
        AdManager.getInstance().showTabAd((BaseActivity) getActivity(), adAnimation, rlShowAd, llBottomTabAd);
    }

    @Override
    public void initServiceEntry() {
        // Visibility and the click's text both come from config entry 4, so the entry stays hidden
        // whenever that entry is disabled.
        ll_service.setVisibility(ConfigUtil.isEnabled(4) ? View.VISIBLE : View.GONE);
        ll_service.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                startActivity(CustomerServiceActivity.class, CustomerServiceActivity.getBundle("YOUR_WX_APP_ID", "YOUR_WW_CORP_ID", ConfigUtil.getConfig(4).getShow_text()));
            }
        });
    }


    @Override
    public void inject() {
        // The presenter is only created when absent, so a repeated inject keeps the existing
        // instance and its state.
        if (mPresenter == null) {
            mPresenter = new HomeClearPresenter();
        }
    }

    @Override
    public void showBanner(List<GetAdBean> adInfo) {
    }

    public void onRequestFailed() {

    }

    @Override
    public void showUserOperationRecords(List<UserOperationRecordBean> lst) {

    }

    @Override
    public void onStandardCheckDenied(CheckStandardBean mInfo) {

    }

    @Override
    public void onStandardCheckPassed(CheckStandardBean mInfo) {

    }

    public void onRequestSuccess() {

    }

    @Override
    public void onProgressUpdate(Context context, int type) {
    }

    /**
     * Receives the container that passed the write-permission check, and because prepareScan runs
     * again here when checkMode holds, permission granted after initView still prepares the scan
     * paths.
     */
    @Override
    public void showBtnOfNeedWritePermissionSuccess(View view) {
        if (SimplifyUtil.checkMode()) {
            mPresenter.prepareScan(PermissionChecker.getScanPaths());
        }
        if (PermissionChecker.useDocumentApi()) {
            checkStoragePermission(view); // 检查是否做分区存储适配
        } else {
            handleContainerClick(view); // 直接发起恢复
        }
    }

    @Override
    public void showBtnOfNeedCameraPermissionSuccess(View view) {

    }

    @Override
    @SuppressLint("WrongConstant")
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A picker closed without a choice returns no data, so nothing resumes and pendingView
        // keeps its value.
        if (data == null) return;

        if (requestCode == PICK_URI_REQUEST_CODE) {
            Uri docUri = data.getData();
            if (docUri != null && pendingView != null) {
                // 持久化访问
                int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                getActivity().getContentResolver().takePersistableUriPermission(docUri, takeFlags);

                // 授权成功后执行原来的恢复逻辑
                if (pendingView != null) handleContainerClick(pendingView);
            }
        }
    }

    @Override
    public void onTimerTick(long mInfo) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            RxBus.getDefault().post(new StatusBarIconEvent(true));
        }
    }

    @OnClick({R.id.ll_container_pic_album, R.id.ll_container_pic_wx, R.id.ll_container_v_ablum,
            R.id.ll_container_v_wx, R.id.ll_container_audio, R.id.ll_container_audio_wx,
            R.id.ll_container_doc_wx, R.id.ll_container_doc_other, R.id.ll_guide_1, R.id.ll_guide_2, R.id.ll_guide_3})
    public void onViewClicked(View view) {
        // Rapid repeat taps are dropped before any navigation or permission check starts.
        if (isFastClick()) return;

        switch (view.getId()) {
            // Guide entries open GuideActivity with a fixed argument and skip the permission flow
            // entirely.
            case R.id.ll_guide_1:
                startActivity(GuideActivity.class, GuideActivity.createArguments(7));
                break;
            case R.id.ll_guide_2:
                startActivity(GuideActivity.class, GuideActivity.createArguments(8));
                break;
            case R.id.ll_guide_3:
                startActivity(GuideActivity.class, GuideActivity.createArguments(6));
                break;
            default:
                // Every recovery container goes through the presenter first, and the scan itself
                // is only started from handleContainerClick.
                mPresenter.checkWritePermission(view);
                break;
        }
    }

    /**
     * 权限检查
     */
    public final void checkStoragePermission(View view) {
        // With an existing tree-URI grant the scan starts at once, and otherwise the view is saved
        // before the dialog so the later result or cancel can resume it.
        if (PermissionHelper.hasTreeUriPermission(getActivity())) {
            handleContainerClick(view);
        } else {
            pendingView = view;

            showPermissionDialog();
        }
    }


    /**
     * 显示权限对话框
     */
    public final void showPermissionDialog() {

        // When directory access is already granted or cannot be requested, the saved view is
        // scanned right away without showing the dialog.
        if (PermissionChecker.isDirectoryAccessGranted()) handleContainerClick(pendingView);
        else if (!PermissionChecker.canRequestDirectoryAccess()) handleContainerClick(pendingView);
        else {
            // The dialog is built on first need and reused afterwards, and its listener holds this
            // fragment.
            if (permissionDialog == null) {
                permissionDialog = new PermissionDialog(getActivity(), new PermissionDialog.PermissionDialogListener() {
                    @Override
                    public void onConfirm() {
                        // Opens the directory picker, whose result comes back to onActivityResult
                        // with PICK_URI_REQUEST_CODE.
                        PermissionHelper.requestTreeUriPermission(getActivity(), PICK_URI_REQUEST_CODE);
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling still runs the saved scan, just without a persisted directory
                        // grant.
                        getPermissionDialog(HomeV2Fragment.this).dismissDialog();
                        runDeferredAction(HomeV2Fragment.this, getPendingView(HomeV2Fragment.this));
                    }
                });
            }
            permissionDialog.showDialog();
        }
    }

    /**
     * These static helpers give the anonymous dialog listener access to the dialog, the saved view
     * and handleContainerClick through an explicit fragment argument.
     */
    public static PermissionDialog getPermissionDialog(HomeV2Fragment fragment) {
        return fragment.permissionDialog;
    }

    @Nullable
    public static View getPendingView(HomeV2Fragment fragment) {
        return fragment.pendingView;
    }

    public static void runDeferredAction(HomeV2Fragment fragment, View pendingView2) {
        fragment.handleContainerClick(pendingView2);
    }

    /**
     * 根据点击的入口打开对应的恢复页面
     */
    public final void handleContainerClick(View view) {
        // Each of the eight recovery containers maps to one scan starter that gets the activity
        // stored in initView, recoverDetailStatus, a display title and scanType, and any other id
        // matches no case and starts nothing.
        switch (view.getId()) {
            case R.id.ll_container_pic_wx:
                MediaPickerHelper.startWxPicScan(activity, recoverDetailStatus, "微信照片", scanType);
                break;
            case R.id.ll_container_pic_album:
                MediaPickerHelper.startAlbumPicScan(activity, recoverDetailStatus, "相册照片", scanType);
                break;
            case R.id.ll_container_v_ablum:
                MediaPickerHelper.startAlbumVideoScan(activity, recoverDetailStatus, "相册视频", scanType);
                break;
            case R.id.ll_container_v_wx:
                MediaPickerHelper.startWxVideoScan(activity, recoverDetailStatus, "微信视频", scanType);
                break;
            case R.id.ll_container_audio:
                MediaPickerHelper.startOtherAudioScan(activity, recoverDetailStatus, "手机音频", scanType);
                break;
            case R.id.ll_container_audio_wx:
                MediaPickerHelper.startWxAudioScan(activity, recoverDetailStatus, "微信音频", scanType);
                break;
            case R.id.ll_container_doc_wx:
                MediaPickerHelper.startWxDocScan(activity, recoverDetailStatus, "微信文档", scanType);
                break;
            case R.id.ll_container_doc_other:
                MediaPickerHelper.startOtherDocScan(activity, recoverDetailStatus, "其他文档", scanType);
                break;
        }
    }
}
