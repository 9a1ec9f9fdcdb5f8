/*
 * Drives a home tab of picture and video tools: it binds its views, shows the tab ad and a
 * customer-service entry, and routes taps through a presenter. A tap on any bound entry except
 * compress, format and size goes to the presenter's write-permission check, and the success
 * callback opens the album picture or video scan for the tapped view. checkStandard follows a
 * separate path: it requires a login, asks the presenter to check the usage standard of 120, and
 * the pass or deny callback either continues directly or shows a reused tip dialog offering a
 * trial or a VIP purchase.
 */
package cn.belvotor.data.recovery.ui.tool.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import homeclear.HomeClearContract;
import homeclear.HomeClearPresenter;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvotor.data.recovery.R;
import cn.belvotor.data.recovery.ui.login.AccountActivity;
import cn.belvotor.data.recovery.ui.my.activity.BuyVipActivity;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.business.base.base.BaseFragment;
import cn.misatix.data.business.base.mvp.service.CustomerServiceActivity;
import cn.misatix.data.http.core.bean.main.GetAdBean;
import cn.misatix.data.http.core.bean.other.CheckStandardBean;
import cn.misatix.data.http.core.bean.other.UserOperationRecordBean;
import cn.misatix.data.http.core.event.adevent.ShowAdEvent;
import cn.misatix.data.http.core.utils.SimplifyUtil;

import java.util.List;

import bus.RxBus;

import dialog.RepairTipDialog;

import scan.MediaPickerHelper;

import config.ConfigUtil;

import cn.daltaro.zldkj.zldadlibrary.AdManager;

import listener.ViewClickListener;

/**
 * 照片处理
 */
public class HomePicDisposeFragment extends BaseFragment<HomeClearPresenter> implements HomeClearContract.HomeView {
    @BindView(R.id.rl_show_ad)
    public RelativeLayout rlShowAd;

    @BindView(R.id.animation_ad)
    public ImageView adAnimation;

    @BindView(R.id.ll_home_tab_ad)
    public LinearLayout llBottomTabAd;

    @BindView(R.id.ll_container_file_seek)
    @SuppressLint("NonConstantResourceId")
    public LinearLayout llContainerFileSeek;
    @BindView(R.id.ll_service)
    public LinearLayout ll_service;

    public static final String KEY_TYPE = "key_type";
    /**
     * Default only; initView replaces it with SimplifyUtil.getPageStatus().
     */
    public int pageStatus = 3;
    /**
     * Default only; initView replaces it, and it becomes the picture scan title in openPicOrVideo.
     */
    public String buttonText = "照片查找";
    public RepairTipDialog tipDialog;
    public int standardSize = 120;//保存照片标准
    public String picScanType = "type_pic_scan";
    public String monthPicScanType = "type_month_pic_scan";

    public static HomePicDisposeFragment newInstance() {
        HomePicDisposeFragment fragment = new HomePicDisposeFragment();
        return fragment;
    }

    @Override
    public void onAdClosed() {
        AdManager.getInstance().destroyAd();

    }

    @Override
    public void initView() {
        // Both values are read from SimplifyUtil on each initView, overwriting the field defaults
        // before any tap can use buttonText.
        buttonText = SimplifyUtil.getButtonText();
        pageStatus = SimplifyUtil.getPageStatus();
        // Hidden on every initView, whatever the layout declares.
        llContainerFileSeek.setVisibility(View.GONE);

        initServiceEntry();

        // The tab ad needs the host as a BaseActivity; the cast fails if the fragment is attached
        // to any other activity type.
        AdManager.getInstance().showTabAd((BaseActivity) getActivity(), adAnimation, rlShowAd, llBottomTabAd);
    }

    public String recoverLabel = "恢复";

    @Override
    public void initServiceEntry() {
        // Visibility depends on config item 4, and the click handler reads that same item's show
        // text at click time.
        ll_service.setVisibility(ConfigUtil.isEnabled(4) ? View.VISIBLE : View.GONE);
        ll_service.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                HomePicDisposeFragment.this.startActivity(CustomerServiceActivity.class,
                        CustomerServiceActivity.getBundle("YOUR_WECHAT_APP_ID", "YOUR_WECOM_CORP_ID", ConfigUtil.getConfig(4).getShow_text()));
            }
        });
    }

    @Override
    public void onStandardCheckDenied(CheckStandardBean checkStandardBean) {
        // A denied check still shows the tip dialog, but with isShowNoVip false.
        showStandardDialog(false, checkStandardBean);
    }

    /**
     * 未登录时先跳转登录，否则向服务端校验使用标准
     */
    public final void checkStandard() {
        // Without a login the standard check never reaches the presenter; the user is sent to
        // AccountActivity instead.
        if (!SimplifyUtil.checkLogin()) {
            showToast("请先登录");
            startActivity(AccountActivity.class);
            return;
        }
        // standardSize is sent as text, so 120 becomes "120"; the result returns through
        // onStandardCheckPassed or onStandardCheckDenied.
        mPresenter.checkStandard("" + standardSize);
    }

    @SuppressLint("NonConstantResourceId")
    public final void openPicOrVideo(View view) {
        // Only the picture and video containers launch a scan; any other id that reaches here
        // falls through without action.
        int id = view.getId();
        if (id == R.id.ll_container_pic) {
            // Picture scans use the configurable buttonText as title, while video scans use a
            // fixed title; the other arguments are passed to MediaPickerHelper as they stand.
            MediaPickerHelper.startAlbumPicScan((BaseActivity) getActivity(), 2, buttonText, 1);
        } else if (id == R.id.ll_container_video) {
            MediaPickerHelper.startAlbumVideoScan((BaseActivity) getActivity(), 2, "视频查找", 1);
        }
    }

    @Override
    public void onStandardCheckPassed(CheckStandardBean checkStandardBean) {
        // When either SimplifyUtil check holds the dialog is skipped; otherwise the dialog is
        // shown with isShowNoVip true.
        if (SimplifyUtil.checkIsGoh() || SimplifyUtil.checkIsSgoh()) {
            onPicDisposeAllowed();
        } else {
            showStandardDialog(true, checkStandardBean);
        }
    }

    @Override
    public void showBtnOfNeedWritePermissionSuccess(View clickView) {
        // Runs after write permission is granted; the view first tapped in onClick decides between
        // picture and video.
        openPicOrVideo(clickView);
    }

    public final void showStandardDialog(boolean isShowNoVip, CheckStandardBean checkStandardBean) {
        // The dialog is created once and reused; each call rewrites its content and replaces its
        // listener, so the buttons act on the latest check result.
        if (tipDialog == null) {
            tipDialog = new RepairTipDialog(getActivity());
        }
        tipDialog.setContent(isShowNoVip, checkStandardBean.getTry_hint(), checkStandardBean.getVip_hint(), checkStandardBean.getTry_btn(), checkStandardBean.getOpenvip_btn());
        tipDialog.setOnDialogClickListener(new RepairTipDialog.DialogClickListener() {
            @Override
            public void onOpenVipClick() {
                tipDialog.dismissDialog();
                Bundle bundle = new Bundle();
                // BuyVipActivity receives is_back true and a click-position label naming this
                // dialog as the source.
                bundle.putBoolean("is_back", true);
                bundle.putString("key_click_postion",
                        "引导弹框_照片修复");
                startActivity(BuyVipActivity.class, bundle);
            }

            @Override
            public void onTryClick() {
                tipDialog.dismissDialog();
                onPicDisposeAllowed();
            }

            @Override
            public void close() {
                // Closing without choosing posts ShowAdEvent(10) on the RxBus unless either
                // SimplifyUtil check holds; the dialog is dismissed in both cases.
                if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode()) {
                    RxBus.getDefault().post(new ShowAdEvent(10));
                }
                tipDialog.dismissDialog();
            }
        });
        tipDialog.showDialog();
    }

    public final void onPicDisposeAllowed() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_pic_dispose;
    }

    @Override
    public void inject() {
        // Guarded so a repeated inject keeps the existing presenter and its state.
        if (mPresenter == null) {
            mPresenter = new HomeClearPresenter();
        }
    }

    /**
     * 其他点击事件分发
     */
    @OnClick({R.id.tv_pic_repair_rx, R.id.ll_container_pic_repair_rx, R.id.tv_pic_repair_fj, R.id.ll_container_pic_repair_fj,
            R.id.tv_pic_cartoon, R.id.ll_container_pic_cartoon, R.id.ll_pic_repair, R.id.ll_container_pic_compress,
            R.id.ll_container_ocr, R.id.ll_container_pic_size, R.id.ll_container_pic_format, R.id.ll_container_large_file,
            R.id.ll_container_apk, R.id.ll_container_pic, R.id.ll_container_video})
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        // Rapid repeat taps are ignored here, on top of the debouncing listener installed by the
        // binding class.
        if (isFastClick()) {
            return;
        }
        int id = view.getId();
        // 压缩、格式、尺寸入口不交给 presenter 处理
        if (id != R.id.ll_container_pic_compress && id != R.id.ll_container_pic_format
                && id != R.id.ll_container_pic_size) {
            // Every other bound id, including the repair, cartoon, OCR, large-file and APK
            // entries, goes through the permission check, whose success callback continues to
            // openPicOrVideo.
            mPresenter.checkWritePermission(view);
        }
    }

    @Override
    public void showUserOperationRecords(List<UserOperationRecordBean> valueList) {

    }

    @Override
    public void showBanner(List<GetAdBean> adList) {

    }

    @Override
    public void onTimerTick(long time) {

    }

    public void onLoadingFinished() {

    }

    public void onDataEmpty() {

    }

    @Override
    public void onProgressUpdate(Context context, int type) {
    }

    @Override
    public void showBtnOfNeedCameraPermissionSuccess(View clickView) {
    }
}
