/*
 * Drives a home screen that shows a configured title and launches a photo, video, audio or
 * document scan for whichever tile is tapped. When storage permission is held and the check mode
 * is on, it also copies newly reported images into a cache folder. A tap goes through a chain:
 * onViewClicked throttles it and asks the presenter for write permission,
 * showBtnOfNeedWritePermissionSuccess picks either the folder-grant path or the direct path, and
 * onFunctionClicked launches the scan. When a folder grant must be requested, the tapped view
 * waits in pendingView until the dialog or onActivityResult replays it.
 */
package cn.belvotor.data.recovery.ui.main.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import homeclear.HomeClearContract;
import homeclear.HomeClearPresenter;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvotor.data.recovery.R;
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

import storage.PermissionChecker;

import scan.ScreenshotObserver;

import scan.MediaPickerHelper;
import helper.PermissionHelper;

import config.ConfigUtil;

import cn.daltaro.zldkj.zldadlibrary.AdManager;

import listener.ViewClickListener;


/**
 * Serves as the HomeView for HomeClearPresenter, and several of the view callbacks below are left
 * empty.
 */
public class HomeFragment extends BaseFragment<HomeClearPresenter> implements HomeClearContract.HomeView {
    // Request code for the storage access grant
    public static final int REQUEST_OPEN_DOCUMENT = 1001;

    @BindView(R.id.fl_container_rg)
    public FrameLayout flContainerRg;
    @BindView(R.id.tv_title1)
    public TextView tvTitle1;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.ll_service)
    public LinearLayout ll_service;
    @BindView(R.id.ll_home_tab_ad)
    public LinearLayout llBottomTabAd;
    @BindView(R.id.animation_ad)
    public ImageView adAnimation;
    @BindView(R.id.rl_show_ad)
    public RelativeLayout rlShowAd;

    /**
     * initView replaces these defaults with values from SimplifyUtil. A pageStatus of 1 or 2
     * selects the fixed title, and any other value selects the split button text.
     */
    public int pageStatus = 3;
    public String buttonText = "照片深度扫描";
    public BaseActivity activity;
    /**
     * initView sets this to 1 again, and it is passed unchanged to every scan launcher in
     * onFunctionClicked.
     */
    public int entryType = 1;
    public int recoverDetailPageStatus;

    /**
     * Created on first need and then reused, so its listener reads pendingView at click time
     * rather than the view from the first request.
     */
    public PermissionDialog permissionDialog;
    /**
     * Holds the tile tapped while a folder grant was still missing; onActivityResult and the
     * dialog callbacks replay it.
     */
    public View pendingView;


    /**
     * Takes the looper of the thread that constructs the fragment, and the media observer posts
     * its change callbacks through it.
     */
    public Handler handler = new Handler();
    public ScreenshotObserver mediaObserver;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    @Override
    public void onTimerTick(long millisUntilFinished) {

    }

    @Override
    public void onAdClosed() {
        AdManager.getInstance().destroyAd();
    }

    @Override
    public void initView() {
        // Posts the status bar icon event at first setup; onHiddenChanged posts the same event
        // whenever the fragment is shown again.
        RxBus.getDefault().post(new StatusBarIconEvent(true));
        activity = (BaseActivity) getActivity();
        buttonText = SimplifyUtil.getButtonText();
        pageStatus = SimplifyUtil.getPageStatus();
        recoverDetailPageStatus = SimplifyUtil.getRecoverDetailPagestatus();
        entryType = 1;
        if (pageStatus == 1 || pageStatus == 2) {
            tvTitle.setText("照片恢复");
            tvTitle1.setVisibility(View.GONE);
        } else {
            // Text longer than 8 characters is cut: characters 0 to 3 go to the first line and 4
            // to 7 to the second, so a 10-character text loses its last 2.
            if (buttonText.length() > 8) {
                tvTitle1.setVisibility(View.VISIBLE);
                String title1 = buttonText.substring(0, 4);
                String title2 = buttonText.substring(4, 8);
                tvTitle.setText(title1);
                tvTitle1.setText(title2);
            } else if (buttonText.length() > 5 && buttonText.length() <= 8) {
                tvTitle1.setVisibility(View.VISIBLE);
                String title1 = buttonText.substring(0, 4);
                String title2 = buttonText.substring(4);
                tvTitle.setText(title1);
                tvTitle1.setText(title2);
            } else if (buttonText.length() == 5) {
                tvTitle1.setVisibility(View.GONE);
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                tvTitle.setText(buttonText);
            } else {
                tvTitle1.setVisibility(View.GONE);
                tvTitle.setText(buttonText);
            }
        }
        mediaObserver = new ScreenshotObserver(handler, getActivity()) {
            // Copies a newly taken photo or screenshot into the cache folder
            @Override
            public void onScreenshotFound(String path, String name) {
                // Names already in the cache are skipped, so a repeat notification does not copy
                // again, and a different file with the same name is not copied.
                if (!FileUtils.isFileExists(HomeFragment.this.getActivity().getCacheDir() + "/TmpPic/" + name)) {
                    FileUtils.copy(path, HomeFragment.this.getActivity().getCacheDir() + "/TmpPic/" + name);
                }
            }
        };
        // Scan preparation and the observer both need storage permission and the check mode; if
        // either is missing, neither runs here, and showBtnOfNeedWritePermissionSuccess can
        // prepare the scan later.
        if (PermissionChecker.hasStoragePermission()) {
            if (SimplifyUtil.checkMode()) {
                mPresenter.prepareScan(PermissionChecker.getScanPaths());
                // Registered with descendants included, so changes to individual image rows under
                // the external images URI also reach the observer.
                getActivity().getContentResolver().registerContentObserver(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mediaObserver);
            }
        }
        AdManager.getInstance().showTabAd((BaseActivity) getActivity(), adAnimation, rlShowAd, llBottomTabAd);
        initServiceEntry();
    }

    @Override
    public void initServiceEntry() {
        // Config entry 4 decides whether the service entry is shown and also supplies the show
        // text handed to the service screen on click.
        ll_service.setVisibility(ConfigUtil.isEnabled(4) ? View.VISIBLE : View.GONE);
        ll_service.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                startActivity(CustomerServiceActivity.class,
                        CustomerServiceActivity.getBundle("YOUR_WECHAT_APP_ID",
                                "YOUR_WECOM_CORP_ID",
                                ConfigUtil.getConfig(4).getShow_text()));

            }
        });
    }

    @Override
    public void inject() {
        // An existing presenter is kept, so repeated calls do not replace it.
        if (mPresenter == null) {
            mPresenter = new HomeClearPresenter();
        }
    }

    public void onLoadFinished() {

    }

    public void onRefreshFinished() {

    }

    @Override
    public void onProgressUpdate(Context context, int mode) {

    }


    @Override
    public void showBanner(List<GetAdBean> adBeanList) {

    }

    @Override
    public void showUserOperationRecords(List<UserOperationRecordBean> recordList) {

    }

    @Override
    public void onStandardCheckDenied(CheckStandardBean standardBean) {

    }

    @Override
    public void onStandardCheckPassed(CheckStandardBean standardResultBean) {

    }

    @Override
    public void showBtnOfNeedCameraPermissionSuccess(View item) {

    }

    /**
     * Needs initView to have run, because activity and the status values come from fields it sets.
     * Each listed id starts its own scan type with a fixed label, the deep-scan tile also passes
     * buttonText and a source label, and any other id does nothing.
     */
    public final void onFunctionClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_container_pic_rec:
                MediaPickerHelper.startDeepScan(activity, recoverDetailPageStatus, buttonText, entryType, "首页tab核心入口");
                break;
            case R.id.ll_container_pic_album:
                MediaPickerHelper.startAlbumPicScan(activity, recoverDetailPageStatus, "相册照片", entryType);
                break;
            case R.id.ll_container_pic_wx:
                MediaPickerHelper.startWxPicScan(activity, recoverDetailPageStatus, "微信照片", entryType);
                break;
            case R.id.ll_container_pic_qq:
                MediaPickerHelper.startQqPicScan(activity, recoverDetailPageStatus, "QQ照片", entryType);
                break;
            case R.id.ll_container_pic_other:
                MediaPickerHelper.startOtherPicScan(activity, recoverDetailPageStatus, "其他照片", entryType);
                break;
            case R.id.ll_container_v_ablum:
                MediaPickerHelper.startAlbumVideoScan(activity, recoverDetailPageStatus, "相册视频", entryType);
                break;
            case R.id.ll_container_v_wx:
                MediaPickerHelper.startWxVideoScan(activity, recoverDetailPageStatus, "微信视频", entryType);
                break;
            case R.id.ll_container_v_qq:
                MediaPickerHelper.startQqVideoScan(activity, recoverDetailPageStatus, "QQ视频", entryType);
                break;
            case R.id.ll_container_v_other:
                MediaPickerHelper.startOtherVideoScan(activity, recoverDetailPageStatus, "其他视频", entryType);
                break;
            case R.id.ll_container_audio_rec:
                MediaPickerHelper.startRecorderAudioScan(activity, recoverDetailPageStatus, "录音机音频", entryType);
                break;
            case R.id.ll_container_audio_wx:
                MediaPickerHelper.startWxAudioScan(activity, recoverDetailPageStatus, "微信音频", entryType);
                break;
            case R.id.ll_container_audio_qq:
                MediaPickerHelper.startQqAudioScan(activity, recoverDetailPageStatus, "QQ音频", entryType);
                break;
            case R.id.ll_container_audio_other:
                MediaPickerHelper.startOtherAudioScan(activity, recoverDetailPageStatus, "其他音频", entryType);
                break;
            case R.id.ll_container_file_wx:
                MediaPickerHelper.startWxDocScan(activity, recoverDetailPageStatus, "微信文档", entryType);
                break;
            case R.id.ll_container_file_qq:
                MediaPickerHelper.startQqDocScan(activity, recoverDetailPageStatus, "QQ文档", entryType);
                break;
            case R.id.ll_container_file_other:
                MediaPickerHelper.startOtherDocScan(activity, recoverDetailPageStatus, "其他文档", entryType);
                break;
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without a result intent there is no URI to keep, so the pending tap is not replayed.
        if (data == null) return;
        switch (requestCode) {
            case REQUEST_OPEN_DOCUMENT:
                Uri uri = data.getData();
                if (uri != null && pendingView != null) {
                    // Only the read and write grant bits can be persisted, so the returned flags
                    // are masked down to them before the folder grant is kept.
                    getActivity().getContentResolver().takePersistableUriPermission(
                            uri,
                            data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                    if (pendingView != null) {
                        // Replays the tap that started the request, now that the folder grant is
                        // held.
                        onFunctionClicked(pendingView);
                    }
                }
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes visible again, not when it is hidden.
        if (!hidden) {
            RxBus.getDefault().post(new StatusBarIconEvent(true));
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the base teardown so that media changes stop reaching a fragment
        // that no longer has a view.
        if (mediaObserver != null && getActivity() != null) {
            getActivity().getContentResolver().unregisterContentObserver(mediaObserver);
        }
        super.onDestroyView();
    }

    /**
     * Every home tile funnels through here. isFastClick drops repeated taps before the presenter's
     * write-permission check, which decides the next step.
     */
    @OnClick({R.id.fl_container_rg,
            R.id.fl_container_pic_rec,
            R.id.ll_container_pic_other,
            R.id.ll_container_pic_album,
            R.id.ll_container_pic_wx,
            R.id.ll_container_pic_qq,
            R.id.ll_container_v_ablum,
            R.id.ll_container_v_wx,
            R.id.ll_container_v_qq,
            R.id.ll_container_v_other,
            R.id.ll_container_file_other,
            R.id.ll_container_audio_other,
            R.id.ll_container_file_qq,
            R.id.ll_container_file_wx,
            R.id.ll_container_audio_qq,
            R.id.ll_container_audio_wx,
            R.id.ll_container_audio_rec})
    public void onViewClicked(View view) {
        if (isFastClick()) {
            return;
        }
        mPresenter.checkWritePermission(view);
    }

    public final void onClickWithPermission(View view) {
        // With a folder grant already held the scan starts at once; otherwise the tap is stored in
        // pendingView for the grant flow.
        if (PermissionHelper.hasTreeUriPermission(getActivity())) {
            onFunctionClicked(view);
        } else {
            pendingView = view;
            showPermissionDialog();
        }
    }

    // Asks for data folder access first, unless no prompt is needed
    public final void showPermissionDialog() {
        // Has three outcomes: access already granted starts the scan, a grant that can be
        // requested shows the dialog, and in every other case the scan starts without asking.
        if (PermissionChecker.isDirectoryAccessGranted()) {
            onFunctionClicked(pendingView);
        } else if (PermissionChecker.canRequestDirectoryAccess()) {
            if (permissionDialog == null) {
                permissionDialog = new PermissionDialog(getActivity(), new PermissionDialog.PermissionDialogListener() {
                    @Override
                    public void onConfirm() {
                        // The result comes back to onActivityResult under REQUEST_OPEN_DOCUMENT.
                        PermissionHelper.requestTreeUriPermission(HomeFragment.this.getActivity(), REQUEST_OPEN_DOCUMENT);
                    }

                    @Override
                    public void onCancel() {
                        permissionDialog.dismissDialog();
                        // Declining still starts the scan, only without the folder grant.
                        onFunctionClicked(pendingView);
                    }
                });
            }
            permissionDialog.showDialog();
        } else {
            onFunctionClicked(pendingView);
        }
    }

    @Override
    public void showBtnOfNeedWritePermissionSuccess(View item) {
        // Repeats the scan preparation from initView to cover permission that was missing at
        // setup, and it still requires the check mode.
        if (SimplifyUtil.checkMode()) {
            mPresenter.prepareScan(PermissionChecker.getScanPaths());
        }
        // The document-API path goes through the folder-grant checks; otherwise the scan starts
        // right away.
        if (PermissionChecker.useDocumentApi()) {
            onClickWithPermission(item);
        } else {
            onFunctionClicked(item);
        }
    }
}
