/*
 * Shows a view-only copy of the home screen while privacy consent is pending, and turns taps into
 * prompts for consent. After the presenter's common list request returns, onCommonListLoaded
 * inflates the home layout into the container. It then sets which entries, labels and colours
 * show, based on the page status read from SimplifyUtil. Touch dispatch consumes every finger
 * lift, and a lift close to where the finger went down opens the privacy dialog. Agreeing stores
 * the consent flag and posts an InitAppEvent on RxBus; declining stores the refusal and opens an
 * exit dialog, which leads back to the privacy dialog or to ClearHelper's finishAll.
 */
package cn.belvotor.data.recovery.ui.other;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belvotor.data.recovery.R;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.bean.main.GetAdTimePeriodConfigBean;
import cn.misatix.data.http.core.bean.other.ScanFilePathBean;
import cn.misatix.data.http.core.bean.other.ScanFreeUseNumBean;
import cn.misatix.data.http.core.event.other.InitAppEvent;
import cn.misatix.data.http.core.utils.HttpDataChannelUtil;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

import com.youth.banner.Banner;

import bus.RxBus;
import helper.ClearHelper;

import mvp.AppContract;
import mvp.AppPresenter;

import java.util.List;

import dialog.MemberDialog;
import dialog.PrivacyDialog;

import util.ChannelHelper;
import util.ImmersiveUtil;

public class OnlyLookActivity extends BaseActivity<AppPresenter> implements AppContract.AppView, View.OnClickListener {

    /**
     * Made visible when the user agrees in the privacy dialog; it is assigned in initView, which
     * runs only from onCommonListLoaded, so it stays null until the common list has loaded.
     */
    public LinearLayout coverLayout;
    /**
     * Parent that receives the inflated home layout; it is also a click target that reopens the
     * privacy dialog.
     */
    public LinearLayout container;
    /**
     * Label text taken from SimplifyUtil on each updateHomeLayout call and shown in the
     * tv_button_text view.
     */
    public String buttonText;
    /**
     * The inflated fragment_home_clear view; updateHomeLayout looks up all of its widgets inside
     * it, so initView must have run first.
     */
    public View contentView;
    /**
     * Created lazily by showExitDialog and reused on later calls.
     */
    public MemberDialog exitDialog;

    /**
     * Created lazily by showPrivacyDialog and reused, since taps can ask for it any number of
     * times.
     */
    public PrivacyDialog privacyDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_only_look;
    }

    /**
     * Y coordinate of the last ACTION_DOWN, compared with the ACTION_UP position to tell a tap
     * from a drag.
     */
    public float downY = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();//直接获取相对于自己本身布局的坐标
        }

        // A tap (short vertical movement) anywhere re-opens the privacy dialog
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (Math.abs(ev.getY() - downY) < 50) {
                showPrivacyDialog();
            }
            // Every ACTION_UP is consumed without reaching super, so child views never receive the
            // release of a touch. For example, down at y=300 and up at y=340 (difference 40 < 50)
            // opens the dialog, while up at y=360 (difference 60) opens nothing and is still
            // swallowed.
            return true;
        }
        // Other actions, including ACTION_DOWN and moves, go through normal dispatch.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void initEventAndData() {
        // The loading dialog stays up until onCommonListLoaded, which dismisses it and only then
        // builds the content.
        showLoadingDialog();
        mPresenter.getCommonList();
    }

    @Override
    public void initToolbar() {
        ImmersiveUtil.setImmersive(this);
        // Registers the channel from ChannelHelper with HttpDataChannelUtil.
        HttpDataChannelUtil.setChannel(ChannelHelper.getChannel(mActivity));
    }

    /**
     * Builds the screen content; it is called only from onCommonListLoaded, and each call inflates
     * and appends a new copy of the home layout to the container.
     */
    public final void initView() {
        container = findViewById(R.id.ll_container);
        coverLayout = findViewById(R.id.ll_cover);
        // The activity is its own click listener, so a click on the container also ends in
        // showPrivacyDialog.
        container.setOnClickListener(this);
        contentView = LayoutInflater.from(OnlyLookActivity.this).inflate(R.layout.fragment_home_clear, null, false);
        container.addView(contentView);
    }

    @Override
    public void inject() {
        // Keeps an existing presenter and creates one only when none is set; initEventAndData
        // calls through mPresenter.
        if (null == mPresenter) {
            mPresenter = new AppPresenter();
        }
    }

    /**
     * The only click target is the container, and its click only reopens the privacy dialog; the
     * preview has no working actions of its own.
     */
    @Override
    public void onClick(View v) {
        showPrivacyDialog();
    }

    /**
     * Switches the inflated home layout between seven variants chosen by
     * SimplifyUtil.getPageStatus. Each case only overrides visibility, text or colour on some
     * views and leaves the rest as inflated. A status outside 1 to 7 changes nothing beyond the
     * steps before the switch.
     */
    public final void updateHomeLayout() {
        int pageStatus = SimplifyUtil.getPageStatus();
        buttonText = SimplifyUtil.getButtonText();
        Banner banner = contentView.findViewById(R.id.banner);
        TextView tvPicClear = contentView.findViewById(R.id.tv_pic_clear);
        TextView tvVideoClear = contentView.findViewById(R.id.tv_video_clear);
        TextView tvAduioClear = contentView.findViewById(R.id.tv_aduio_clear);
        TextView tvBtnAudioClear = contentView.findViewById(R.id.tv_btn_audio_clear);

        TextView tvDocumentClear = contentView.findViewById(R.id.tv_document_clear);
        TextView tvBtnDocumentClear = contentView.findViewById(R.id.tv_btn_document_clear);

        LinearLayout llContainerPicRepairFj = contentView.findViewById(R.id.ll_container_pic_repair_fj);
        LinearLayout llContainerPicRepairScratch = contentView.findViewById(R.id.ll_container_pic_repair_scratch);
        LinearLayout llContainerPicCartoon = contentView.findViewById(R.id.ll_container_pic_cartoon);
        LinearLayout llPicScan = contentView.findViewById(R.id.ll_pic_scan);
        TextView buttonTv = contentView.findViewById(R.id.tv_button_text);

        TextView tvPicTitle = contentView.findViewById(R.id.tv_pic_title);
        TextView tvAudioTitle = contentView.findViewById(R.id.tv_audio_title);

        LinearLayout llPicVScan = contentView.findViewById(R.id.ll_pic_v_scan);
        LinearLayout llAudioScan = contentView.findViewById(R.id.ll_audio_scan);

        LinearLayout llOrderCoder = contentView.findViewById(R.id.ll_ordercoder);
        LinearLayout llPicRepair = contentView.findViewById(R.id.ll_pic_repair);

        LinearLayout llWxRecover = contentView.findViewById(R.id.ll_wx_recover);
        LinearLayout llSdRecover = contentView.findViewById(R.id.ll_sd_recover);

        LinearLayout llPicVScan1 = contentView.findViewById(R.id.ll_pic_v_scan1);

        LinearLayout llAdd = contentView.findViewById(R.id.ll_container_id_add_friend);

        LinearLayout rlWxAmr = contentView.findViewById(R.id.rl_wx_amr);

        LinearLayout llWxQqRecovery = contentView.findViewById(R.id.ll_wx_qq_recovery);

        LinearLayout llAmrWx = contentView.findViewById(R.id.ll_amr_wx);

        TextView tvWxTitle = contentView.findViewById(R.id.tv_wx_recover_title);

        RelativeLayout rlAd = contentView.findViewById(R.id.rl_ad_banner);

        LinearLayout llWxMfty = contentView.findViewById(R.id.ll_wx_mfty);
        LinearLayout llCpMfty = contentView.findViewById(R.id.ll_cp_mfty);
        LinearLayout llXcjly = contentView.findViewById(R.id.ll_xcjly);

        TextView tvTag1 = contentView.findViewById(R.id.tv_tag1);
        TextView tvTag2 = contentView.findViewById(R.id.tv_tag2);
        TextView tvCpMfty = contentView.findViewById(R.id.tv_cp_mfty);

        // Hidden up front for every status; cases 4 and 6 show it again, and case 5 decides by
        // checkMode.
        llContainerPicRepairScratch.setVisibility(View.GONE);

        buttonTv.setText(buttonText);
        switch (pageStatus) {
            // Cases 1 and 2 keep the scan block and both recovery entries visible with the banner
            // gone; case 1 also shows llAdd, llWxQqRecovery and llAmrWx and gives tvWxTitle new
            // text.
            case 1:
                llPicScan.setVisibility(View.VISIBLE);
                banner.setVisibility(View.GONE);
                llWxRecover.setVisibility(View.VISIBLE);
                llSdRecover.setVisibility(View.VISIBLE);

                llAdd.setVisibility(View.VISIBLE);
                rlWxAmr.setVisibility(View.GONE);
                llWxQqRecovery.setVisibility(View.VISIBLE);
                llAmrWx.setVisibility(View.VISIBLE);

                tvWxTitle.setText("综合数据恢复");

                break;
            case 2:
                llPicScan.setVisibility(View.VISIBLE);
                banner.setVisibility(View.GONE);

                llWxRecover.setVisibility(View.VISIBLE);
                llSdRecover.setVisibility(View.VISIBLE);


                rlWxAmr.setVisibility(View.GONE);

                llWxMfty.setVisibility(View.VISIBLE);
                llCpMfty.setVisibility(View.VISIBLE);

                llXcjly.setVisibility(View.GONE);
                tvTag1.setVisibility(View.VISIBLE);
                tvTag2.setVisibility(View.VISIBLE);


                break;
            // Cases 3 to 5 relabel the picture, video, audio and document entries with the same
            // set of texts; they differ in which recovery, cartoon and scratch containers they
            // show.
            case 3:
                llWxRecover.setVisibility(View.VISIBLE);
                llSdRecover.setVisibility(View.GONE);
                llContainerPicCartoon.setVisibility(View.GONE);
                llContainerPicRepairScratch.setVisibility(View.GONE);

                llPicScan.setVisibility(View.VISIBLE);
                banner.setVisibility(View.GONE);
                tvPicClear.setText("图片查找");
                tvVideoClear.setText("视频查找");
                tvAduioClear.setText("音频文件查找");
                tvBtnAudioClear.setText("一键查找");
                tvDocumentClear.setText("文档文件查找");
                tvBtnDocumentClear.setText("一键查找");

                tvPicTitle.setText("照片/视频查找");
                tvAudioTitle.setText("音频/文档查找");

                rlWxAmr.setVisibility(View.GONE);
                llWxMfty.setVisibility(View.VISIBLE);

                tvTag1.setVisibility(View.VISIBLE);
                break;
            case 4:
                llWxRecover.setVisibility(View.GONE);
                llSdRecover.setVisibility(View.VISIBLE);
                llContainerPicCartoon.setVisibility(View.VISIBLE);
                llContainerPicRepairScratch.setVisibility(View.VISIBLE);

                llPicScan.setVisibility(View.VISIBLE);
                banner.setVisibility(View.GONE);
                tvPicClear.setText("图片查找");
                tvVideoClear.setText("视频查找");
                tvAduioClear.setText("音频文件查找");
                tvBtnAudioClear.setText("一键查找");
                tvDocumentClear.setText("文档文件查找");
                tvBtnDocumentClear.setText("一键查找");


                tvPicTitle.setText("照片/视频查找");
                tvAudioTitle.setText("音频/文档查找");

                llXcjly.setVisibility(View.GONE);
                llCpMfty.setVisibility(View.VISIBLE);

                tvTag2.setVisibility(View.VISIBLE);


                break;
            case 5:
                llWxRecover.setVisibility(View.GONE);
                llSdRecover.setVisibility(View.GONE);

                llPicScan.setVisibility(View.VISIBLE);
                banner.setVisibility(View.GONE);
                tvPicClear.setText("图片查找");
                tvVideoClear.setText("视频查找");
                tvAduioClear.setText("音频文件查找");
                tvBtnAudioClear.setText("一键查找");
                tvDocumentClear.setText("文档文件查找");
                tvBtnDocumentClear.setText("一键查找");

                tvPicTitle.setText("照片/视频查找");
                tvAudioTitle.setText("音频/文档查找");

                llOrderCoder.setVisibility(View.GONE);
                // checkMode picks exactly one of the two picture repair containers: true shows the
                // scratch one, false the Fj one.
                if (SimplifyUtil.checkMode()) {
                    llContainerPicRepairFj.setVisibility(View.GONE);
                    llContainerPicRepairScratch.setVisibility(View.VISIBLE);

                } else {
                    llContainerPicRepairFj.setVisibility(View.VISIBLE);
                    llContainerPicRepairScratch.setVisibility(View.GONE);
                }

                llContainerPicCartoon.setVisibility(View.GONE);
                break;
            // Cases 6 and 7 swap llPicVScan for llPicVScan1; case 7 alone hides the scan block,
            // shows the banner and colours tvCpMfty red.
            case 6:
                llWxRecover.setVisibility(View.GONE);
                llSdRecover.setVisibility(View.VISIBLE);
                llPicScan.setVisibility(View.VISIBLE);
                banner.setVisibility(View.GONE);

                llContainerPicRepairScratch.setVisibility(View.VISIBLE);
                llContainerPicCartoon.setVisibility(View.VISIBLE);

                llPicVScan.setVisibility(View.GONE);
                llPicVScan1.setVisibility(View.VISIBLE);

                llXcjly.setVisibility(View.GONE);
                llCpMfty.setVisibility(View.VISIBLE);
                tvTag2.setVisibility(View.VISIBLE);

                break;
            case 7:
                llPicScan.setVisibility(View.GONE);
                banner.setVisibility(View.VISIBLE);

                llWxRecover.setVisibility(View.GONE);
                llSdRecover.setVisibility(View.VISIBLE);

                llPicVScan.setVisibility(View.GONE);
                llPicVScan1.setVisibility(View.VISIBLE);

                llXcjly.setVisibility(View.GONE);
                llCpMfty.setVisibility(View.VISIBLE);
                tvTag2.setVisibility(View.VISIBLE);
                tvCpMfty.setTextColor(Color.RED);
                break;
        }
    }

    /**
     * This and the following presenter callbacks are left empty, except onCommonListLoaded; this
     * screen acts only on the common list result.
     */
    public void onMainEntryReady() {

    }

    @Override
    public void onStartupFinished() {

    }

    @Override
    public void onAdTimePeriodConfigLoaded(List<GetAdTimePeriodConfigBean> dataBeans) {

    }

    @Override
    public void onPrepareMainEntry() {

    }

    @Override
    public void onScanFilePathLoaded(ScanFilePathBean cacheBean) {

    }

    @Override
    public void onScanFreeUseNumLoaded(ScanFreeUseNumBean cacheBean) {

    }

    @Override
    public void onPayFlagResult(boolean payFlag) {

    }

    @Override
    public void onRequestComplete() {

    }

    @Override
    public void onReloadConfig() {

    }

    @Override
    public void onCommonListLoaded() {
        // Order matters: initView creates contentView, which updateHomeLayout reads, so swapping
        // the two calls would hit a null view.
        dismissLoadingDialog();
        initView();
        updateHomeLayout();
    }

    /**
     * Built once and reused. The listener is replaced on every call. It is not cancelable, so the
     * user must pick a button. Its second button reopens the privacy dialog and its first calls
     * ClearHelper's finishAll.
     */
    public final void showExitDialog() {
        if (exitDialog == null) {
            (exitDialog = new MemberDialog(mActivity, "我们非常重视对您个人信息的保护，承诺严格按照隐私政策保护及处理您的信息，如不同意该政策，很遗憾我们将无法提供服务", "退出应用", "再次查看")).setStyle(2);
            exitDialog.setCancelable(false);
            exitDialog.setCanceledOnTouchOutside(false);
        }
        exitDialog.setOnDialogClickListener(new MemberDialog.DialogClickListener() {
            @Override
            public void onConfirm() {
                exitDialog.dismiss();
                showPrivacyDialog();
            }

            @Override
            public void onCancel() {
                exitDialog.dismiss();
                ClearHelper.getInstance().finishAll();
            }
        });
        exitDialog.show();
    }

    /**
     * Lazily builds a non-cancelable privacy dialog, rebinds its listener and shows it; taps,
     * container clicks and the exit dialog can each call this again.
     */
    public final void showPrivacyDialog() {
        if (privacyDialog == null) {
            privacyDialog = new PrivacyDialog(this);
            privacyDialog.setCancelable(false);
            privacyDialog.setCanceledOnTouchOutside(false);
        }
        privacyDialog.setmOnDialogClickListener(new PrivacyDialog.PrivacyClickListener() {
            @Override
            public void onAgree() {
                // The cover is shown before dismissal, and consent is written under
                // is_agree_privacy, the same key WelActivity reads at start.
                coverLayout.setVisibility(View.VISIBLE);
                privacyDialog.dismiss();

                SPCommonUtil.set("is_agree_privacy", Boolean.TRUE);
                // Subscribers to InitAppEvent on the default RxBus learn that consent was given;
                // this activity does not finish itself here.
                RxBus.getDefault().post(new InitAppEvent());
            }

            @Override
            public void onDisagree() {

                privacyDialog.dismiss();
                SPCommonUtil.set("is_agree_privacy", Boolean.FALSE);
                // Refusal is stored as an explicit false rather than left unset, and the exit
                // dialog then waits for the user's choice.
                showExitDialog();
            }

            @Override
            public void onViewDetail() {
                // Viewing details here only closes the dialog; the next tap shows it again.
                privacyDialog.dismiss();
            }
        });
        privacyDialog.show();
    }
}
