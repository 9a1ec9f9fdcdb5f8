/*
 * Builds the home tab of a data-recovery app and sends each tap to a scanner, an order screen, a
 * disk-recovery flow or a paid image-repair flow. initView reads a page status, button text and
 * detail-page status from SimplifyUtil, shows or hides sections per status, sets up the ad banner
 * and asks the presenter to load data, which comes back through HomeView callbacks such as
 * showBanner and the standard-check results. Taps in onViewClicked either open screens directly or
 * go through mPresenter.checkWritePermission; showBtnOfNeedWritePermissionSuccess then routes to
 * handleScanClick, first securing a document-tree grant when the document API is in use. While
 * that grant is pending, the tapped view is kept in pendingView until onActivityResult or the
 * permission dialog resumes it.
 */
package cn.belvotor.data.recovery.ui.tool.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Outline;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewOutlineProvider;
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
import cn.belvotor.data.recovery.ui.login.AccountActivity;
import cn.belvotor.data.recovery.ui.main.activity.MainActivity;
import cn.belvotor.data.recovery.ui.main.fragment.PicToolFragment;
import cn.belvotor.data.recovery.ui.my.activity.BuyVipActivity;
import cn.belvotor.data.recovery.ui.tool.RoundImageViewLoader;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.business.base.base.BaseFragment;
import cn.misatix.data.business.base.mvp.service.CustomerServiceActivity;
import cn.misatix.data.business.base.mvp.webview.CommonWebviewActivity;
import cn.misatix.data.chatrecoverlib.mvp.backup.BackUpNewV4Activity;
import cn.misatix.data.chatrecoverlib.mvp.makeorder.FreeWxOrderV2Activity;
import cn.misatix.data.chatrecoverlib.mvp.makeorder.PayWxOrderV2Activity;
import cn.misatix.data.chatrecoverlib.mvp.makeorder.WxIDAddFriendActivity;
import cn.misatix.data.chatrecoverlib.mvp.wechat.audiolist.AudioListV2Activity;
import cn.misatix.data.http.core.bean.main.GetAdBean;
import cn.misatix.data.http.core.bean.main.StatusBarIconEvent;
import cn.misatix.data.http.core.bean.other.CheckStandardBean;
import cn.misatix.data.http.core.bean.other.UserOperationRecordBean;
import cn.misatix.data.http.core.event.adevent.ShowAdEvent;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.ordercoder.activity.CoderListActivity;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;

import engineer.EngineerDialog;

import java.util.ArrayList;
import java.util.List;

import dialog.MemberDialog;
import dialog.PermissionDialog;
import dialog.RepairTipDialog;

import scan.MediaPickerHelper;
import helper.PermissionHelper;

import util.ChannelHelper;
import util.FileTypeUtils;

import cn.daltaro.zldkj.zldadlibrary.AdManager;

import listener.ViewClickListener;

import storage.PermissionChecker;

import config.ConfigUtil;

import bus.RxBus;

public class HomeClearFragment extends BaseFragment<HomeClearPresenter> implements HomeClearContract.HomeView {

    @BindView(R.id.ll_pic_scan)
    public LinearLayout llPicScan;
    @BindView(R.id.ll_wx_recover)
    public LinearLayout llWxRecover;
    @BindView(R.id.ll_sd_recover)
    public LinearLayout llSdRecover;

    @BindView(R.id.ll_ordercoder)
    public LinearLayout llOrdercoder;
    @BindView(R.id.ll_cp_mfty)
    public LinearLayout llCpMfty;
    @BindView(R.id.ll_wx_mfty)
    public LinearLayout llWxMfty;
    @BindView(R.id.ll_xcjly)
    public LinearLayout llXcjly;
    /**
     * Shown only for page status 7; its images arrive through showBanner and are drawn by the
     * loader set in configureBanner.
     */
    @BindView(R.id.banner)
    public Banner banner;
    /**
     * This and the next two views are handed together to AdManager.showTabAd at the end of
     * initView.
     */
    @BindView(R.id.ll_home_tab_ad)
    public LinearLayout llBottomTabAd;
    @BindView(R.id.animation_ad)
    public ImageView adAnimation;
    @BindView(R.id.rl_show_ad)
    public RelativeLayout rlShowAd;
    @BindView(R.id.tv_button_text)
    public TextView tvButtonText;
    @BindView(R.id.tv_tag1)
    public TextView tvTag1;
    @BindView(R.id.tv_tag2)
    public TextView tvTag2;
    @BindView(R.id.tv_pic_clear)
    public TextView tvPicClear;
    @BindView(R.id.tv_video_clear)
    public TextView tvVideoClear;
    @BindView(R.id.tv_aduio_clear)
    public TextView tvAduioClear;
    @BindView(R.id.tv_btn_audio_clear)
    public TextView tvBtnAudioClear;
    @BindView(R.id.tv_document_clear)
    public TextView tvDocumentClear;
    @BindView(R.id.tv_btn_document_clear)
    public TextView tvBtnDocumentClear;
    @BindView(R.id.tv_pic_title)
    public TextView tvPicTitle;
    @BindView(R.id.ll_pic_repair)
    public LinearLayout llPicRepair;
    @BindView(R.id.tv_audio_title)
    public TextView tvAudioTitle;
    @BindView(R.id.ll_audio_scan)
    public LinearLayout llAudioScan;
    /**
     * Hidden unconditionally at the end of initView, whatever the page status.
     */
    @BindView(R.id.rl_ad_banner)
    public RelativeLayout rlAdBanner;
    @BindView(R.id.tv_cp_mfty)
    public TextView tvCpMfty;
    @BindView(R.id.tv_wx_recover_title)
    public TextView tv_wx_recover_title;
    /**
     * Visible only when ConfigUtil reports config 4 enabled; see initServiceEntry.
     */
    @BindView(R.id.ll_service)
    public LinearLayout ll_service;
    @BindView(R.id.ll_container_id_add_friend)
    public LinearLayout ll_container_id_add_friend;
    @BindView(R.id.ll_wx_qq_recovery)
    public LinearLayout ll_wx_qq_recovery;

    /**
     * Statuses 6 and 7 hide this row and show llPicVScan1 instead. handleScanClick maps each plain
     * id and its "1" twin to the same scan, so both layouts launch identical scans.
     */
    @BindView(R.id.ll_pic_v_scan)
    public LinearLayout llPicVScan;
    @BindView(R.id.ll_pic_v_scan1)
    public LinearLayout llPicVScan1;
    @BindView(R.id.ll_container_pic_repair_scratch)
    public LinearLayout llContainerPicRepairScratch;
    @BindView(R.id.ll_container_pic_repair_fj)
    public LinearLayout ll_containerPicRepairFj;
    @BindView(R.id.ll_container_pic_cartoon)
    public LinearLayout llContainerPicRepairCartoon;
    @BindView(R.id.rl_wx_amr)
    public LinearLayout rl_wx_amr;
    @BindView(R.id.ll_amr_wx)
    public LinearLayout ll_amr_wx;

    public static final String KEY_TYPE = "key_type";

    /**
     * Replaced in initView by SimplifyUtil.getPageStatus(). Only values 1 to 7 have a branch; any
     * other value leaves the XML visibility and texts untouched.
     */
    public int pageStatus = 3;

    /**
     * Passed to requestTreeUriPermission and matched again in onActivityResult to recognise the
     * returning directory picker.
     */
    public static final int REQUEST_CODE_OPEN_DOCUMENT_TREE = 1001;

    /**
     * Set in initView by casting the host; every MediaPickerHelper launch and onVipCheckPassed use
     * it, so they need initView to have run first.
     */
    public BaseActivity activity;
    /**
     * Read once in initView and forwarded unchanged to every MediaPickerHelper launcher.
     */
    public int recoverDetailPageStatus;
    /**
     * The default is overwritten in initView; the value is shown on tvButtonText and passed to the
     * deep scan launcher.
     */
    public String buttonText = "照片深度扫描";
    /**
     * Sent as the string "120" to mPresenter.checkStandard by checkStandardIfLoggedIn.
     */
    public int standardId = 120;
    public String typePicScan = "type_pic_scan";
    public String typeMonthPicScan = "type_month_pic_scan";
    public String recoverLabel = "恢复";

    /**
     * Returns a bare instance with no argument bundle; all setup happens later in initView.
     */
    public static HomeClearFragment newInstance() {
        HomeClearFragment fragment = new HomeClearFragment();

        return fragment;
    }

    /**
     * Creates the presenter only when none exists, so repeated inject calls keep the same
     * presenter and its state.
     */
    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new HomeClearPresenter();
        }
    }

    /**
     * Each dialog field is created on first use and reused afterwards; the methods below refresh
     * content or listeners before each show.
     */
    public RepairTipDialog vipDialog;
    public MemberDialog memberDialog;
    /**
     * Holds the tapped view while the directory grant is requested; onActivityResult and the
     * permission dialog callbacks read it when they resume the scan.
     */
    public View pendingView;
    public PermissionDialog permissionDialog;
    /**
     * Constructed with the type of the first disk request; startDiskRecovery calls setType on
     * every later request so the reused dialog matches.
     */
    public EngineerDialog engineerDialog;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_clear;
    }

    @Override
    public void showBtnOfNeedCameraPermissionSuccess(View view) {

    }

    /**
     * Fills the reused dialog from the bean's try and VIP hint and button texts, then replaces its
     * listener so callbacks act on this call. A null bean would throw at the getters. Try goes
     * straight to the image picker through onVipCheckPassed, open-VIP goes to the purchase screen,
     * and close may first request an ad.
     */
    public final void showVipDialog(boolean isGotoRecover, CheckStandardBean bean) {
        if (vipDialog == null) {
            vipDialog = new RepairTipDialog(getActivity());
        }
        vipDialog.setContent(isGotoRecover, bean.getTry_hint(), bean.getVip_hint(), bean.getTry_btn(), bean.getOpenvip_btn());
        vipDialog.setOnDialogClickListener(new RepairTipDialog.DialogClickListener() {
            @Override
            public void onOpenVipClick() {
                vipDialog.dismissDialog();
                // The same two extras are built in showMemberDialog: a back flag and a
                // click-position label for the purchase screen.
                Bundle bundle2 = new Bundle();
                bundle2.putBoolean("is_back", true);
                bundle2.putString("key_click_postion", "主动触发_首页");
                startActivity(BuyVipActivity.class, bundle2);
            }

            @Override
            public void onTryClick() {
                vipDialog.dismissDialog();
                onVipCheckPassed();
            }

            @Override
            public void close() {
                // The ad event is posted only when both checkIsGoh and checkMode return false; if
                // either returns true, the dialog just closes.
                if (!SimplifyUtil.checkIsGoh()) {
                    if (!SimplifyUtil.checkMode()) {
                        RxBus.getDefault().post(new ShowAdEvent(10));
                    }
                }
                vipDialog.dismissDialog();
            }
        });
        vipDialog.showDialog();
    }

    @Override
    public void refreshAds() {
        // Delegates to the AdManager singleton, which owns all ad state.
        AdManager.getInstance().refresh();
    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void initView() {
        // The cast throws ClassCastException if the host activity is not a BaseActivity.
        activity = (BaseActivity) getActivity();
        buttonText = SimplifyUtil.getButtonText();
        pageStatus = SimplifyUtil.getPageStatus();
        recoverDetailPageStatus = SimplifyUtil.getRecoverDetailPagestatus();
        // Reset to 1 on every init; nothing in this class changes it afterwards, so every scan
        // launch receives 1.
        scanType = 1;
        llPicRepair.setVisibility(View.GONE);
        // Sets a default for the scratch-repair entry, but statuses 3 to 6 set it again in the
        // switch, so this value survives only for statuses 1, 2, 7 or unmatched values.
        if (SimplifyUtil.checkMode()) {
            llContainerPicRepairScratch.setVisibility(View.VISIBLE);
        } else {
            llContainerPicRepairScratch.setVisibility(View.GONE);
        }

        tvButtonText.setText(buttonText);
        // Each branch changes only the views it names; views it skips keep their XML state. For
        // example, status 2 never touches the scratch entry, so it keeps the checkMode choice made
        // above.
        switch (pageStatus) {
            case 1:
                llPicScan.setVisibility(View.VISIBLE);
                banner.setVisibility(View.GONE);
                llWxRecover.setVisibility(View.VISIBLE);
                llSdRecover.setVisibility(View.VISIBLE);
                ll_container_id_add_friend.setVisibility(View.VISIBLE);
                rl_wx_amr.setVisibility(View.GONE);
                ll_wx_qq_recovery.setVisibility(View.VISIBLE);
                ll_amr_wx.setVisibility(View.VISIBLE);
                // Status 1 alone shows the friend-add and combined-recovery rows and renames this
                // section's title.
                tv_wx_recover_title.setText("综合数据恢复");
                break;
            case 2:
                llPicScan.setVisibility(View.VISIBLE);
                banner.setVisibility(View.GONE);
                llWxRecover.setVisibility(View.VISIBLE);
                llSdRecover.setVisibility(View.VISIBLE);
                rl_wx_amr.setVisibility(View.GONE);
                llWxMfty.setVisibility(View.VISIBLE);
                llCpMfty.setVisibility(View.VISIBLE);
                llXcjly.setVisibility(View.GONE);
                tvTag1.setVisibility(View.VISIBLE);
                tvTag2.setVisibility(View.VISIBLE);
                break;
            case 3:
                llWxRecover.setVisibility(View.VISIBLE);
                llSdRecover.setVisibility(View.GONE);
                llContainerPicRepairCartoon.setVisibility(View.GONE);
                llContainerPicRepairScratch.setVisibility(View.GONE);
                llPicScan.setVisibility(View.VISIBLE);
                banner.setVisibility(View.GONE);
                // Statuses 3, 4 and 5 relabel the scan tiles with the same set of search-style
                // texts; a change to one branch likely needs the same change in the others.
                tvPicClear.setText("图片查找");
                tvVideoClear.setText("视频查找");
                tvAduioClear.setText("音频文件查找");
                tvBtnAudioClear.setText("一键查找");
                tvDocumentClear.setText("文档文件查找");
                tvBtnDocumentClear.setText("一键查找");
                tvPicTitle.setText("照片/视频查找");
                tvAudioTitle.setText("音频/文档查找");
                rl_wx_amr.setVisibility(View.GONE);
                llWxMfty.setVisibility(View.VISIBLE);
                tvTag1.setVisibility(View.VISIBLE);
                break;
            case 4:
                llWxRecover.setVisibility(View.GONE);
                llSdRecover.setVisibility(View.VISIBLE);
                llContainerPicRepairCartoon.setVisibility(View.VISIBLE);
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
                llOrdercoder.setVisibility(View.GONE);
                // In status 5, checkMode chooses exactly one of the two repair entries: true shows
                // scratch and hides the other, false does the reverse.
                if (SimplifyUtil.checkMode()) {
                    ll_containerPicRepairFj.setVisibility(View.GONE);
                    llContainerPicRepairScratch.setVisibility(View.VISIBLE);
                } else {
                    ll_containerPicRepairFj.setVisibility(View.VISIBLE);
                    llContainerPicRepairScratch.setVisibility(View.GONE);
                }
                llContainerPicRepairCartoon.setVisibility(View.GONE);
                break;
            case 6:
                llWxRecover.setVisibility(View.GONE);
                llSdRecover.setVisibility(View.VISIBLE);
                llPicScan.setVisibility(View.VISIBLE);
                banner.setVisibility(View.GONE);
                llContainerPicRepairScratch.setVisibility(View.VISIBLE);
                llContainerPicRepairCartoon.setVisibility(View.VISIBLE);
                llPicVScan.setVisibility(View.GONE);
                llPicVScan1.setVisibility(View.VISIBLE);
                llXcjly.setVisibility(View.GONE);
                llCpMfty.setVisibility(View.VISIBLE);
                tvTag2.setVisibility(View.VISIBLE);
                break;
            case 7:
                llPicScan.setVisibility(View.GONE);
                // Status 7 is the only branch that shows the banner, and it hides the main
                // photo-scan block in exchange.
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
        // Installs the banner's delay, clipping and image loader; showBanner relies on that loader
        // to draw GetAdBean items.
        configureBanner();
        // The presenter's replies come back through the HomeView callbacks in this class, such as
        // showBanner.
        mPresenter.loadData();
        AdManager.getInstance().showTabAd((BaseActivity) getActivity(), adAnimation, rlShowAd, llBottomTabAd);
        rlAdBanner.setVisibility(View.GONE);
        initServiceEntry();
    }

    @Override
    public void initServiceEntry() {
        // The click listener below is attached even when the entry is hidden, and getConfig(4) is
        // read only when a click happens.
        ll_service.setVisibility(ConfigUtil.isEnabled(4) ? View.VISIBLE : View.GONE);
        ll_service.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                startActivity(CustomerServiceActivity.class, CustomerServiceActivity.getBundle("YOUR_WX_APP_ID",
                        "YOUR_WECOM_CORP_ID", ConfigUtil.getConfig(4).getShow_text()));
            }
        });
    }

    @Override
    public void onStandardCheckDenied(CheckStandardBean bean) {
        // Denied passes false as isGotoRecover; onStandardCheckPassed passes true. Both lead to
        // the same dialog and buttons.
        showVipDialog(false, bean);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker can return no intent, so nothing resumes and pendingView stays set.
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_OPEN_DOCUMENT_TREE) {
            Uri treeUri = data.getData();
            if (treeUri != null && pendingView != null) {
                // Keeps only the read and write grant bits the picker actually returned, which is
                // the flag shape takePersistableUriPermission accepts; the lint suppression above
                // covers this masked value.
                getActivity().getContentResolver().takePersistableUriPermission(treeUri,
                        data.getFlags() &
                                (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                // After the grant is persisted, the click that was parked in handleWithPermission
                // runs as if the user had just tapped.
                if (pendingView != null) {
                    handleScanClick(pendingView);
                }
            }
        }
    }

    /**
     * Click bindings use raw resource integers while the switch compares R.id constants. Any bound
     * id without a case falls to the default branch and goes through the write-permission check.
     */
    @OnClick({2131297127, 2131298157, 2131297126, 2131298156, 2131297118, 2131298151, 2131297128, 2131298158,
            2131297089, 2131297090, 2131297085, 2131297087, 2131297084, 2131297088, 2131297086, 2131297260, 2131297165,
            2131297133, 2131296926, 2131297115, 2131297130, 2131297124, 2131297122, 2131297155, 2131297161, 2131297159,
            2131297157, 2131297079, 2131297080, 2131297078, 2131297077, 2131297100, 2131297098, 2131297097, 2131297648,
            2131297647, 2131297646, 2131297336, 2131297359, 2131297310, 2131297294, 2131297331, 2131297055, 2131297313,
            2131297358, 2131297116, 2131297131, 2131297125, 2131297123, 2131297156, 2131297162, 2131297160, 2131297158,
            2131297248, 2131297250, 2131297247, 2131297249, 2131297104, 2131297134, 2131297135, 2131297166, 2131297074,
            2131297170, 2131297354})
    public void onViewClicked(View view) {
        // Returns early when isFastClick reports true, so a repeated tap creates no second screen
        // or dialog.
        if (isFastClick()) return;
        // Built fresh for each click and filled only by the order-coder and disk cases, which pass
        // it on as labels.
        List<String> recoverStringList = new ArrayList<>();
        switch (view.getId()) {
            case R.id.iv_slide:
                MainActivity mainActivity = (MainActivity) getActivity();
                break;
            case R.id.rl_wx_friend:   //微信好友恢复
                // Opens the backup screen directly only when checkMode is true and the channel
                // string equals the literal; otherwise the view goes through the permission check,
                // and handleScanClick later reaches its own case for this id. The analytics event
                // is logged on both paths.
                if (SimplifyUtil.checkMode() && ChannelHelper.getChannel(getActivity()).equals("huawei")) {
                    startActivity(BackUpNewV4Activity.class, BackUpNewV4Activity.newBundleWithType("微信好友恢复", true, 2));
                } else {
                    mPresenter.checkWritePermission(view);
                }
                ZldMobclickAgent.onEvent(getActivity(), "Um_Event_ChatRecovery", "Um_Key_ChatType", "微信好友恢复");
                break;
            case R.id.rl_wx_msg:     //微信消息恢复
                if (SimplifyUtil.checkMode() && ChannelHelper.getChannel(getActivity()).equals("huawei")) {
                    startActivity(BackUpNewV4Activity.class, BackUpNewV4Activity.newBundleWithType("微信消息恢复", true, 3));
                } else {
                    mPresenter.checkWritePermission(view);
                }
                ZldMobclickAgent.onEvent(getActivity(), "Um_Event_ChatRecovery", "Um_Key_ChatType", "微信消息恢复");
                break;
            // The order-list cases differ only in the labels they pass; the last one passes an
            // empty list.
            case R.id.ll_ordercoder_pic:
                recoverStringList.add("找回图片/视频");
                startActivity(CoderListActivity.class, CoderListActivity.getBundle(recoverStringList));
                break;
            case R.id.ll_ordercoder_file:
                recoverStringList.add("找回音频");
                recoverStringList.add("找回附件");
                startActivity(CoderListActivity.class, CoderListActivity.getBundle(recoverStringList));
                break;
            case R.id.ll_ordercoder_video:
                recoverStringList.add("找回图片/视频");
                startActivity(CoderListActivity.class, CoderListActivity.getBundle(recoverStringList));
                break;
            case R.id.ll_ordercoder_rg:
                startActivity(CoderListActivity.class, CoderListActivity.getBundle(new ArrayList<>()));
                break;
            // Both free-order entries open the same screen with no extras.
            case R.id.ll_cp_mfty:
            case R.id.ll_wx_mfty:
                startActivity(FreeWxOrderV2Activity.class);
                break;
            // Every disk case adds one label naming the device and calls startDiskRecovery with
            // type 3.
            case R.id.ll_tsjcp:
                recoverStringList.add("台式机磁盘恢复");
                startDiskRecovery(3, recoverStringList);
                break;
            case R.id.ll_bjbcp:
                recoverStringList.add("笔记本磁盘恢复");
                startDiskRecovery(3, recoverStringList);
                break;
            case R.id.ll_ydyp:
                recoverStringList.add("移动硬盘恢复");
                startDiskRecovery(3, recoverStringList);
                break;
            case R.id.ll_uphf:
                recoverStringList.add("U盘恢复");
                startDiskRecovery(3, recoverStringList);
                break;
            case R.id.ll_sdkhf:
                recoverStringList.add("SD卡恢复");
                startDiskRecovery(3, recoverStringList);
                break;
            case R.id.ll_smcck:
                recoverStringList.add("数码储存卡恢复");
                startDiskRecovery(3, recoverStringList);
                break;
            case R.id.ll_ssd:
                recoverStringList.add("SSD/HDD恢复");
                startDiskRecovery(3, recoverStringList);
                break;
            case R.id.ll_xcjly:
                recoverStringList.add("行车记录仪恢复");
                startDiskRecovery(3, recoverStringList);
                break;
            // Scan, repair and chat-backup tiles all land here and continue in
            // showBtnOfNeedWritePermissionSuccess.
            default:
                mPresenter.checkWritePermission(view);
                break;
        }

    }

    /**
     * Engineer disk status "1", "2" or "3" shows the engineer dialog; any other status opens a web
     * page at the stored "disk_url", or an empty URL if none is stored. In the dialog, the
     * order-list button always opens an unfiltered list. The engineer button opens the engineer
     * web page for status "1" and opens the order list with this call's labels and type 1
     * otherwise. For example, status "2" and an SSD tap give the list ["SSD/HDD恢复"] with type 1.
     */
    public final void startDiskRecovery(int type, List<String> list) {
        if (engineerDialog == null) {
            engineerDialog = new EngineerDialog(getActivity(), type);
        }
        if (SimplifyUtil.getEngineerDiskStatus().equals("1") || SimplifyUtil.getEngineerDiskStatus().equals("2") || SimplifyUtil.getEngineerDiskStatus().equals("3")) {
            engineerDialog.setType(type);
            // The listener is replaced on every call so that it captures this call's list rather
            // than one from an earlier tap.
            engineerDialog.setOnDialogClickListener(new EngineerDialog.DialogClickListener() {
                @Override
                public void onCoderListClick() {
                    engineerDialog.dismissDialog();
                    startActivity(CoderListActivity.class, CoderListActivity.getBundle(new ArrayList<>()));
                }

                @Override
                public void onEngineerClick() {
                    engineerDialog.dismissDialog();
                    // The status is read again when the button is tapped, so a change made while
                    // the dialog is open takes effect.
                    if (SimplifyUtil.getEngineerDiskStatus().equals("1")) {
                        startActivity(CommonWebviewActivity.class, CommonWebviewActivity.setParms(FileTypeUtils.getEngineerUrl(), "恢复工程师"));
                    } else {
                        startActivity(CoderListActivity.class, CoderListActivity.getBundleWithType(list, 1));
                    }
                }
            });
            engineerDialog.showDialog();
        } else {
            startActivity(CommonWebviewActivity.class, CommonWebviewActivity.setParms(SPCommonUtil.get("disk_url", ""), "数据恢复"));
        }
    }

    /**
     * Requires login before the standard check; the outcome arrives through onStandardCheckPassed
     * or onStandardCheckDenied.
     */
    public final void checkStandardIfLoggedIn() {
        if (!SimplifyUtil.checkLogin()) {
            showToast("请先登录");
            startActivity(AccountActivity.class);
        } else {
            mPresenter.checkStandard("" + standardId);
        }
    }

    public int scanType = 1;

    /**
     * Reached from showBtnOfNeedWritePermissionSuccess, handleWithPermission, showPermissionDialog
     * and onActivityResult. Each case launches one scanner or screen, and ids with no case do
     * nothing. Scan launches pass the activity, the detail-page status, a display title and
     * scanType.
     */
    public final void handleScanClick(View view) {
        String type = "type:" + scanType;
        switch (view.getId()) {
            case R.id.ll_pic_scan:
                MediaPickerHelper.startDeepScan(activity, recoverDetailPageStatus, buttonText, scanType, "首页tab核心入口");
                break;
            // All repair entries, container or text, go through the login and standard-check flow
            // instead of a scanner.
            case R.id.ll_container_pic_repair_scratch:
            case R.id.tv_pic_repair_scratch:
            case R.id.ll_container_pic_repair_fj:
            case R.id.tv_pic_repair_fj:
            case R.id.ll_container_pic_repair_rx:
            case R.id.tv_pic_repair_rx:
            case R.id.ll_container_pic_cartoon:
            case R.id.tv_pic_cartoon:
                checkStandardIfLoggedIn();
                break;
            case R.id.ll_container_amr_wx:
            case R.id.rl_wx_amr:
                startActivity(AudioListV2Activity.class);
                MobclickAgent.onEvent(getActivity(), "Um_Event_HomePage_wxAudio");
                break;
            case R.id.ll_container_id_add_friend:
                startActivity(WxIDAddFriendActivity.class, WxIDAddFriendActivity.getBundle(16));
                break;
            case R.id.ll_container_clear_pic:
                MediaPickerHelper.startAlbumPicScan(activity, recoverDetailPageStatus, "图片查找", scanType);
                break;
            // Plain ids and their "1" twins share a case, so the two alternate row layouts behave
            // the same.
            case R.id.ll_container_pic_wx:
            case R.id.ll_container_pic_wx1:
                MediaPickerHelper.startWxPicScan(activity, recoverDetailPageStatus, "微信照片", scanType);
                break;
            case R.id.ll_container_pic_qq:
            case R.id.ll_container_pic_qq1:
                MediaPickerHelper.startQqPicScan(activity, recoverDetailPageStatus, "QQ照片", scanType);
                break;
            case R.id.ll_container_pic_album:
            case R.id.ll_container_pic_album1:
                MediaPickerHelper.startAlbumPicScan(activity, recoverDetailPageStatus, "相册照片", scanType);
                break;
            case R.id.ll_container_pic_other:
            case R.id.ll_container_pic_other1:
                MediaPickerHelper.startOtherPicScan(activity, recoverDetailPageStatus, "其他照片", scanType);
                break;
            case R.id.ll_container_v_wx:
            case R.id.ll_container_v_wx1:
                MediaPickerHelper.startWxVideoScan(activity, recoverDetailPageStatus, "微信视频", scanType);
                break;
            case R.id.ll_container_v_ablum:
            case R.id.ll_container_v_ablum1:
                MediaPickerHelper.startAlbumVideoScan(activity, recoverDetailPageStatus, "相册视频", scanType);
                break;
            case R.id.ll_container_v_qq:
            case R.id.ll_container_v_qq1:
                MediaPickerHelper.startQqVideoScan(activity, recoverDetailPageStatus, "QQ视频", scanType);
                break;
            case R.id.ll_container_v_other:
            case R.id.ll_container_v_other1:
                MediaPickerHelper.startOtherVideoScan(activity, recoverDetailPageStatus, "其他视频", scanType);
                break;
            case R.id.ll_container_audio_wx:
                MediaPickerHelper.startWxAudioScan(activity, recoverDetailPageStatus, "微信音频", scanType);
                break;
            case R.id.ll_container_audio_qq:
                MediaPickerHelper.startQqAudioScan(activity, recoverDetailPageStatus, "QQ音频", scanType);
                break;
            case R.id.ll_container_audio_other:
                MediaPickerHelper.startOtherAudioScan(activity, recoverDetailPageStatus, "其他音频", scanType);
                break;
            case R.id.ll_container_audio_rec:
                MediaPickerHelper.startRecorderAudioScan(activity, recoverDetailPageStatus, "录音机音频", scanType);
                break;
            case R.id.ll_container_file_wx:
                MediaPickerHelper.startWxDocScan(activity, recoverDetailPageStatus, "微信文档", scanType);
                break;
            case R.id.ll_container_file_qq:
                MediaPickerHelper.startQqDocScan(activity, recoverDetailPageStatus, "QQ文档", scanType);
                break;
            case R.id.ll_container_file_other:
                MediaPickerHelper.startOtherDocScan(activity, recoverDetailPageStatus, "其他文档", scanType);
                break;
            // The two deleted-message entries open the same order screen with different numeric
            // codes.
            case R.id.ll_container_qq_msg_del:
                startActivity(PayWxOrderV2Activity.class, PayWxOrderV2Activity.getBundle(17));
                break;
            case R.id.ll_container_qq_msg:
                startActivity(BackUpNewV4Activity.class, BackUpNewV4Activity.newBundleWithType("QQ消息恢复", true, 14));
                break;
            case R.id.ll_container_wx_msg_del:
                startActivity(PayWxOrderV2Activity.class, PayWxOrderV2Activity.getBundle(18));
                break;
            // Reached only when onViewClicked sent these chat entries through the permission check
            // instead of opening them directly.
            case R.id.rl_wx_friend:   //微信好友恢复
                startActivity(BackUpNewV4Activity.class, BackUpNewV4Activity.newBundleWithType("微信好友恢复", true, 2));
                ZldMobclickAgent.onEvent(getActivity(), "Um_Event_ChatRecovery", "Um_Key_ChatType", "微信好友恢复");
                break;
            case R.id.rl_wx_msg:     //微信消息恢复
                startActivity(BackUpNewV4Activity.class, BackUpNewV4Activity.newBundleWithType("微信消息恢复", true, 3));
                ZldMobclickAgent.onEvent(getActivity(), "Um_Event_ChatRecovery", "Um_Key_ChatType", "微信消息恢复");
                break;
        }
    }

    @Override
    public void onProgressUpdate(Context context, int progress) {

    }

    /**
     * Repair ids skip the directory grant because they end in an image pick, not a storage scan.
     * Other ids need a document-tree grant only when PermissionChecker.useDocumentApi() is true.
     */
    @Override
    public void showBtnOfNeedWritePermissionSuccess(View view) {
        switch (view.getId()) {
            case R.id.ll_container_pic_repair_scratch:
            case R.id.tv_pic_repair_scratch:
            case R.id.ll_container_pic_repair_fj:
            case R.id.tv_pic_repair_fj:
            case R.id.ll_container_pic_repair_rx:
            case R.id.tv_pic_repair_rx:
            case R.id.ll_container_pic_cartoon:
            case R.id.tv_pic_cartoon:
                handleScanClick(view);
                break;
            default:
                if (PermissionChecker.useDocumentApi()) {
                    handleWithPermission(view);
                } else {
                    handleScanClick(view);
                }
                break;
        }
    }

    @Override
    public void showBanner(List<GetAdBean> getAdBeans) {
        // Items are handed over as-is; the loader from configureBanner casts each one to
        // GetAdBean, so any other type would throw at display time.
        banner.setImages(getAdBeans);
        banner.start();
    }

    @Override
    public void onAdShown() {

    }

    @Override
    public void onStandardCheckPassed(CheckStandardBean result) {
        // When either checkIsGoh or checkIsSgoh is true, the dialog is skipped and the picker
        // opens at once; otherwise the user chooses between trying and buying.
        if (SimplifyUtil.checkIsGoh() || SimplifyUtil.checkIsSgoh()) {
            onVipCheckPassed();
        } else {
            showVipDialog(true, result);
        }
    }

    public final void onVipCheckPassed() {
        // Uses the activity field set in initView, so this must not run before initView.
        PicToolFragment.pickImageForRepair(activity);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Posts only when the tab becomes visible, so each return to this tab republishes the
        // status-bar icon state.
        if (!hidden) {
            RxBus.getDefault().post(new StatusBarIconEvent(false));
        }
    }

    @Override
    public void onTimerTick(long tickValue) {

    }

    @Override
    public void showUserOperationRecords(List<UserOperationRecordBean> list) {

    }

    /**
     * Rotates every 3000 ms. The outline uses corner radius 0, so clipping gives plain rectangular
     * edges sized to the view at outline time.
     */
    public final void configureBanner() {
        banner.setDelayTime(3000);
        banner.setBannerStyle(1);
        banner.setIndicatorGravity(6);
        banner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 0);
            }
        });
        banner.setClipToOutline(true);
        banner.setImageLoader(new RoundImageViewLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                GetAdBean adBean = (GetAdBean) path;
                // Each item's pic_url is loaded by Glide into the banner's ImageView.
                Glide.with(context).load(adBean.getPic_url()).into(imageView);
            }
        });
    }


    public final void handleWithPermission(View view) {
        // With a grant, the scan runs at once; without one, the view is parked and the permission
        // flow decides.
        boolean hasPermission = PermissionHelper.hasTreeUriPermission(getActivity());
        if (hasPermission) {
            handleScanClick(view);
        } else {
            this.pendingView = view;
            showPermissionDialog();
        }
    }

    public final void showPermissionDialog() {
        // Three outcomes: access already granted runs the parked scan; access that can be
        // requested shows the dialog; otherwise the scan runs without a grant.
        if (PermissionChecker.isDirectoryAccessGranted()) {
            handleScanClick(pendingView);
        } else if (PermissionChecker.canRequestDirectoryAccess()) {
            if (permissionDialog == null) {
                // Built once. Its callbacks read pendingView when they fire, so they act on the
                // latest parked view, not the one present when the dialog was created.
                permissionDialog = new PermissionDialog(getActivity(), new PermissionDialog.PermissionDialogListener() {
                    @Override
                    public void onConfirm() {
                        // Starts the directory picker; the result returns in onActivityResult with
                        // REQUEST_CODE_OPEN_DOCUMENT_TREE.
                        PermissionHelper.requestTreeUriPermission(getActivity(), REQUEST_CODE_OPEN_DOCUMENT_TREE);
                    }

                    @Override
                    public void onCancel() {
                        permissionDialog.dismissDialog();
                        // Declining still runs the scan, only without the directory grant.
                        handleScanClick(pendingView);
                    }
                });
            }
            permissionDialog.showDialog();
        } else {
            handleScanClick(pendingView);
        }
    }

    /**
     * Reuses one dialog, resets the same text given at construction, and replaces the listener on
     * each show. Confirm opens the purchase screen with the same extras as the VIP dialog. Cancel
     * posts ShowAdEvent(10) only when both checkIsGoh and checkMode return false.
     */
    public final void showMemberDialog() {
        if (memberDialog == null) {
            memberDialog = new MemberDialog(getActivity(), "该功能属于会员功能，开通会员后可无限制使用。", "取消", "去开通");
        }
        memberDialog.setContent("该功能属于会员功能，开通会员后可无限制使用。");
        memberDialog.setOnDialogClickListener(new MemberDialog.DialogClickListener() {
            @Override
            public void onConfirm() {
                memberDialog.dismiss();
                Bundle bundle2 = new Bundle();
                bundle2.putBoolean("is_back", true);
                bundle2.putString("key_click_postion", "主动触发_首页");
                startActivity(BuyVipActivity.class, bundle2);
            }

            @Override
            public void onCancel() {
                if (!SimplifyUtil.checkIsGoh()) {
                    if (!SimplifyUtil.checkMode()) {
                        RxBus.getDefault().post(new ShowAdEvent(10));
                    }
                }
                memberDialog.dismiss();
            }
        });
        memberDialog.show();
    }
}
