/*
 * Hosts a tab with three entries: a whole-gallery scan and two single-photo tools, repair and
 * colorize, each leading to a scan activity. A click records the clicked view in pendingView. The
 * two tools also require login and set pendingScanType before asking the presenter for a standard
 * check, whose outcome is handled in onStandardCheckPassed or onStandardCheckDenied.
 * Write-permission success comes back through showBtnOfNeedWritePermissionSuccess. It either runs
 * the action at once or, for the gallery scan, first seeks directory access through a dialog and a
 * tree-URI request answered in onActivityResult. These later callbacks read pendingView and
 * pendingScanType, so onViewClicked must set them before any callback runs.
 */
package cn.belvotor.data.recovery.ui.main.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import homeclear.HomeClearContract;
import homeclear.HomeClearPresenter;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daltaro.zldkj.baselibrary.scaner.mvp.picscanner.PicScanNewActivity;
import cn.belvotor.data.recovery.R;
import cn.belvotor.data.recovery.ui.check.CheckActivity;
import cn.belvotor.data.recovery.ui.login.AccountActivity;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.business.base.base.BaseFragment;
import cn.misatix.data.http.core.bean.main.GetAdBean;
import cn.misatix.data.http.core.bean.main.StatusBarIconEvent;
import cn.misatix.data.http.core.bean.other.CheckStandardBean;
import cn.misatix.data.http.core.bean.other.UserOperationRecordBean;
import cn.misatix.data.http.core.utils.SimplifyUtil;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.FileUtils;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import bus.RxBus;

import java.util.ArrayList;
import java.util.List;

import cache.FreeUseCache;

import dialog.GuideDialog;
import dialog.PermissionDialog;

import storage.PermissionChecker;

import helper.PermissionHelper;

import config.AppConfig;

import cn.daltaro.zldkj.zldadlibrary.AdManager;

public class PicToolFragment extends BaseFragment<HomeClearPresenter> implements HomeClearContract.HomeView {

    @BindView(R.id.animation_ad)
    public ImageView adAnimation;
    @BindView(R.id.ll_home_tab_ad)
    public LinearLayout llBottomTabAd;
    @BindView(R.id.rl_show_ad)
    public RelativeLayout rlShowAd;
    public PermissionDialog permissionDialog;
    public GuideDialog guideDialog;
    /**
     * Request code passed to requestTreeUriPermission and matched in onActivityResult. The result
     * it brings back is a directory grant, not a picked image.
     */
    public static final int REQUEST_PICK_IMAGE = 1001;
    public int pendingScanType; // 113 repair, 114 colorize
    public View pendingView; // 记录导致赋予权限请求的按钮View
    @Override
    public int getLayoutId() {
        return R.layout.fragment_pic_tool;
    }


    public static PicToolFragment newInstance() {
        return new PicToolFragment();
    }

    @Override
    public void initView() {
        // The host is cast to BaseActivity, so this tab throws ClassCastException in any other
        // activity type.
        AdManager.getInstance().showTabAd((BaseActivity) getActivity(), adAnimation, rlShowAd, llBottomTabAd);
    }

    @Override
    public void inject() {
        // Creates the presenter only once. Every click path dereferences mPresenter, so it must be
        // set before the first click.
        if (mPresenter == null) {
            mPresenter = new HomeClearPresenter();
        }
    }

    @Override
    public void initEventAndData() {
    }

    @Override
    public void onStandardCheckDenied(CheckStandardBean checkStandardBean) {
        showGuideDialog();
    }

    @Override
    public void onStandardCheckPassed(CheckStandardBean checkStandardBean) {
        // Write access is checked even after the standard check passes. When it is missing, the
        // request goes out with pendingView, and the permission-success callback later chooses the
        // picker from that view's id rather than from pendingScanType.
        if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            mPresenter.checkWritePermission(pendingView);
            return;
        }
        // Any other pendingScanType value, including the initial 0, does nothing.
        if (pendingScanType == 113) {
            pickImageForRepair();
        } else if (pendingScanType == 114) {
            pickImageForColor();
        }
    }

    /**
     * 选择图片并进入修复流程
     */
    public final void pickImageForRepair() {
        pickImageForRepair((BaseActivity) getActivity());
    }

    /** Also the home tab's portrait repair, once its check has passed. */
    public static void pickImageForRepair(BaseActivity activity) {
        // Static so the home tab can reuse it with its own activity. The picker allows a single
        // choice, no camera, in a four-column grid.
        Album.image(activity)
                .singleChoice()
                .camera(false)
                .columnCount(4)
                .onResult(result -> openRepairScan(activity, result))
                .start();
    }

    private static void openRepairScan(BaseActivity activity, ArrayList<AlbumFile> result) {
        // Only the first entry is read, which matches singleChoice. A path rejected by
        // FileUtils.isFileExists shows a toast and no scan is started.
        String path=result.get(0).getPath();
        if (!FileUtils.isFileExists(path)) {
            activity.showToast("图片异常");
            return;
        }
        Intent intent = new Intent(activity, PicScanNewActivity.class);
        Bundle bundle = new Bundle();
        // key_from 1 marks the repair flow and openColorScan sends 2 for colorize; both pass the
        // file path under key_path_data.
        bundle.putInt("key_from",1);
        bundle.putString("key_path_data",path);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 选择图片并进入照片上色流程
     */
    public final void pickImageForColor() {
        Album.image(getActivity())
                .singleChoice()
                .camera(false)
                .columnCount(4)
                .onResult(result -> openColorScan(result))
                .start();
    }

    private void openColorScan(ArrayList<AlbumFile> result) {
        // Same steps as openRepairScan, but using the fragment's own activity and toast.
        String path=result.get(0).getPath();
        if (!FileUtils.isFileExists(path)) {
            showToast("图片异常");
            return;
        }
        Intent intent = new Intent(getActivity(), PicScanNewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("key_from", 2);
        bundle.putString("key_path_data",  path);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onProgressUpdate(Context context, int type) {
    }

    @Override
    public void showBtnOfNeedWritePermissionSuccess(View view) {
        // When SimplifyUtil.checkMode() returns true, the presenter is given the scan paths first,
        // whichever entry was clicked.
        if (SimplifyUtil.checkMode()) {
            mPresenter.prepareScan(PermissionChecker.getScanPaths());
        }
        // Only the gallery-scan entry can need directory access, and even there the scan starts
        // straight away without the document API.
        if (view.getId() != R.id.ll_container_t) {
            // 直接处理两个工具点击
            handleViewAction(view);
        } else {
            // 全盘扫描入口
            if (PermissionChecker.useDocumentApi()) {
                requireStoragePermission(view);
            } else {
                handleViewAction(view);
            }
        }
    }

    @Override
    public void showBtnOfNeedCameraPermissionSuccess(View view) {

    }
    @OnClick({2131297150, 2131297259, 2131297257})
    public void onViewClicked(View view) {
        // Clicks within the fast-click window are dropped before pendingView changes.
        if (isFastClick()) {
            return;
        }
        int rootId = view.getId();
        pendingView = view;
        if (rootId == R.id.ll_container_t) {
            mPresenter.checkWritePermission(view);
            return;
        } else if (rootId == R.id.ll_pic_repair) {
            // A logged-out user is sent to the account screen and the click ends there;
            // pendingScanType keeps its old value.
            if (!SimplifyUtil.checkLogin()) {
                startActivity(AccountActivity.class);
                return;
            }
            pendingScanType = 113;
            // The type goes out as a string; for example, 113 becomes "113".
            mPresenter.checkStandard(pendingScanType + "");
            return;
        } else if (rootId == R.id.ll_pic_addcolor) {
            if (!SimplifyUtil.checkLogin()) {
                startActivity(AccountActivity.class);
                return;
            }
            pendingScanType = 114;
            mPresenter.checkStandard( pendingScanType + "");
            return;
        }
        // Any other bound id falls through to the plain write-permission check.
        mPresenter.checkWritePermission(view);
    }

    /**
     * 处理点击行为（全盘扫描、修复或上色）
     */
    public final void handleViewAction(View view) {
        int id = view.getId();
        if (id == R.id.ll_container_t) {
            // Opens the gallery scan over the same scan paths, tagged with a free-use cache key
            // built from "img" and "scan_all".
            Bundle args = CheckActivity.createBundle(
                    PermissionChecker.getScanPaths(),
                    "手机图库恢复",
                    1, true, false, 0, 2,
                    FreeUseCache.of("img", "scan_all")
            );
            startActivity(CheckActivity.class, args);
        } else if (id == R.id.ll_pic_addcolor) {
            pickImageForColor();
        } else if (id == R.id.ll_pic_repair) {
            pickImageForRepair();
        }
    }

    public final void requireStoragePermission(View view) {
        // Apart from the dialog's confirm button, whose result continues in onActivityResult,
        // every path through here and showPermissionDialog ends in handleViewAction. Refused or
        // unavailable directory access therefore still starts the scan.
        if (PermissionHelper.hasTreeUriPermission(getActivity())) {
            // 已有权限，直接处理点击逻辑
            handleViewAction(view);
        } else {
            pendingView = view;
            showPermissionDialog();
        }
    }


    public final void showPermissionDialog() {
        if (PermissionChecker.isDirectoryAccessGranted()){
            // 已有权限，直接处理点击逻辑
            handleViewAction(pendingView);
            return;
        }
        if (!PermissionChecker.canRequestDirectoryAccess()) {
            // 无法申请授权
            handleViewAction(pendingView);
            return;
        }
        if (permissionDialog == null) {
            // Built once and reused. Its listener reads pendingView when pressed, so it acts on
            // the latest clicked view.
            permissionDialog = new PermissionDialog(getActivity(), new PermissionDialog.PermissionDialogListener() {
                @Override
                public void onConfirm() {
                    PermissionHelper.requestTreeUriPermission(getActivity(), REQUEST_PICK_IMAGE);
                }

                @Override
                public void onCancel() {
                    permissionDialog.dismissDialog();
                    // 用户拒绝授权，继续之前的点击流程
                    handleViewAction(pendingView);
                }
            });
        }
        permissionDialog.showDialog();
    }

    public final void showGuideDialog() {
        if (guideDialog == null) {
            guideDialog = new GuideDialog(getActivity(), "引导弹框_照片修复");
        }
        // The listener is set again on each call. Confirm opens the VIP link for this guide
        // through ACTION_VIEW, and does nothing when the link is empty.
        guideDialog.setOnDialogClickListener(new GuideDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                String link = AppConfig.getVipUrl("引导弹框_照片修复");
                if (TextUtils.isEmpty(link)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                startActivity(intent);
            }

            @Override
            public void cancel() {

            }
        });
        guideDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent ends here without running the pending action, unlike the dialog's
        // cancel button.
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_PICK_IMAGE) {
            Uri treeUri = data.getData();
            if (treeUri != null && pendingView != null) {
                // 持久化
                @SuppressLint("WrongConstant")
                int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                getActivity().getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
                if (pendingView != null) {
                    View v = pendingView;
                    handleViewAction(v);
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // 切换到此页，通知更新状态栏图标
            RxBus.getDefault().post(new StatusBarIconEvent(true));
        }
    }

    /**
     * This method and the contract callbacks below have empty bodies, so timer ticks, banners,
     * operation records and refresh requests change nothing on this tab.
     */
    public void refreshFinish() {

    }

    @Override
    public void onTimerTick(long num) {
    }

    @Override
    public void showBanner(List<GetAdBean> data) {
    }

    @Override
    public void showUserOperationRecords(List<UserOperationRecordBean> list) {
    }

    public void refreshVipInfo() {
    }

    public void refreshUserInfo() {
    }
}
