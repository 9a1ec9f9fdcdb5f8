/*
 * Drives the personal-center tab: it shows the account header, VIP card, version and update badge,
 * feedback and notice dots, refund entries and a bottom ad, and routes each row tap to a screen,
 * web page or presenter call. MyPresenter does the loading and calls back into the view methods
 * here (showLoggedIn, showUserInfo, showRefundList, showNoticeStatus, showSoftUpdate,
 * stopRefresh). Shared preferences link the steps: "update_status" is written by showSoftUpdate
 * and read by initView and refreshUpdateRed, and "tx_yzf_last_id" is compared with the notice id
 * the presenter reports. initView calls mPresenter, so inject must have run before it.
 */
package cn.belvotor.data.recovery.ui.main.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import presenter.ChatGroupContract;
import presenter.MyPresenter;

import bus.RxBus;

import cn.belvotor.data.recovery.R;
import cn.belvotor.data.recovery.ui.login.AccountActivity;
import cn.belvotor.data.recovery.ui.my.activity.AppSetActivity;
import cn.belvotor.data.recovery.ui.my.activity.BuyVipActivity;
import cn.misatix.app.general.module.mvp.feedback.FeedBackActivity;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.business.base.base.BaseFragment;
import cn.misatix.data.business.base.mvp.service.CustomerServiceActivity;
import cn.misatix.data.business.base.mvp.webview.CommonStaticLoadWebviewActivity;
import cn.misatix.data.business.base.mvp.webview.CommonWebviewActivity;
import cn.misatix.data.http.core.bean.main.StatusBarIconEvent;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.my.UserRefundNumBean;
import cn.misatix.data.http.core.bean.other.RefundConfigBean;
import cn.misatix.data.http.core.bean.other.SoftUpdateBean;
import cn.misatix.data.http.core.bean.other.VipGuideConfigBean;
import cn.misatix.data.http.core.utils.DateUtil;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;
import cn.misatix.data.ordercoder.activity.OrderWxRecoverActivity;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zld.inlandlib.ui.commom.popup.SharePopup;

import java.util.ArrayList;
import java.util.List;

import share.ShareHelper;

import util.FileTypeUtils;
import util.ToastUtil;

import config.ConfigUtil;
import config.AppConfig;

import cn.daltaro.zldkj.zldadlibrary.AdManager;

/**
 * Implements ChatGroupContract.GroupListView so MyPresenter can push results back; onGoodSelected
 * and onLoadComplete are accepted but ignored.
 */
public class MyFragment extends BaseFragment<MyPresenter> implements ChatGroupContract.GroupListView {

    @BindView(R.id.iv_update_red)
    public ImageView ivUpdateRed;
    @BindView(R.id.iv_header)
    public ImageView iv_header;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_uid)
    public TextView tvUid;
    @BindView(R.id.tv_feedback_newmsg)
    public TextView tvFeedbackNewmsg;
    @BindView(R.id.tv_version)
    public TextView tvVersion;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.ll_my_tab_ad)
    public LinearLayout llBottomTabAd;
    @BindView(R.id.iv_vip_mark_gold)
    public ImageView ivVipMarkGold;
    @BindView(R.id.tv_kt)
    public TextView tvKt;
    @BindView(R.id.tv_vip_card_title)
    public TextView tvVipCardTitle;
    @BindView(R.id.tv_vip_endtime)
    public TextView tvVipEndtime;
    @BindView(R.id.tv_gold_vip_endtime1)
    public TextView tvVipEndtime1;
    @BindView(R.id.ll_vip)
    public LinearLayout llVip;
    @BindView(R.id.ll_wx_recover)
    public LinearLayout llWxRecover;
    @BindView(R.id.rl_anim)
    public RelativeLayout rlAnim;
    @BindView(R.id.ll_item_zan)
    public LinearLayout llItemZan;
    @BindView(R.id.line_zan)
    public View lineZan;
    @BindView(R.id.tv_logout)
    public TextView tvLogout;
    @BindView(R.id.ll_item_appeal)
    public LinearLayout llItemAppeal;
    @BindView(R.id.ll_item_refound)
    public LinearLayout llItemRefound;
    @BindView(R.id.line_appeal)
    public View lineAppeal;
    @BindView(R.id.line_refound)
    public View lineRefound;
    @BindView(R.id.tv_item_appeal)
    public TextView tvItemAppeal;
    @BindView(R.id.tv_item_refound)
    public TextView tvItemRefound;
    @BindView(R.id.line_refund)
    public View line_refund;
    @BindView(R.id.ll_item_refund)
    public LinearLayout ll_item_refund;
    @BindView(R.id.ll_item_refund_status)
    public LinearLayout ll_item_refund_status;
    @BindView(R.id.line_refund_status)
    public View line_refund_status;
    @BindView(R.id.tv_refund)
    public TextView tv_refund;
    @BindView(R.id.tv_refund_status)
    public TextView tv_refund_status;
    @BindView(R.id.iv_notice)
    public ImageView ivNotice;
    @BindView(R.id.ll_container_login)
    public LinearLayout llContainerLogin;
    @BindView(R.id.view_line)
    public View vie_line;
    @BindView(R.id.ll_item_free_use)
    public LinearLayout llItemFreeUse;

    /**
     * Created on the first showSharePopup call and reused after that; its listener is replaced
     * each time it is shown.
     */
    public SharePopup sharePopup;
    /**
     * Holds the presenter's last refund list, or an empty list after logout; refreshRefundStatus
     * reads only its first entry.
     */
    public List<UserRefundNumBean> refundList = new ArrayList<>();
    /**
     * Lets onResume pass false to loadGoodList on the first resume and true on every resume after
     * it.
     */
    public boolean firstResume = true;
    /**
     * Latest notice id from the presenter. It starts at "0", the same default used when reading
     * "tx_yzf_last_id", so with nothing stored the two match.
     */
    public String lastNoticeId = "0";

    public static MyFragment newInstance() {
        return new MyFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_new;
    }

    @Override
    public void inject() {
        // Creates the presenter only when none exists, so a repeated inject keeps the same
        // instance and its state.
        if (mPresenter == null) {
            mPresenter = new MyPresenter();
        }
    }

    @Override
    public void initView() {
        // Pull-to-refresh starts disabled; showLoggedIn turns it on and showLoggedOut turns it off
        // again.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setEnabled(false);
        // Both branches hide the WeChat-recover tile and show rlAnim; only the rating row and its
        // divider depend on checkMode.
        if (SimplifyUtil.checkMode()) {
            llItemZan.setVisibility(View.GONE);
            lineZan.setVisibility(View.GONE);
            llWxRecover.setVisibility(View.GONE);
            rlAnim.setVisibility(View.VISIBLE);
        } else {
            llItemZan.setVisibility(View.VISIBLE);
            lineZan.setVisibility(View.VISIBLE);
            llWxRecover.setVisibility(View.GONE);
            rlAnim.setVisibility(View.VISIBLE);
        }
        tvVersion.setText("版本号 v" + AppUtils.getAppVersionName());
        // -1 is the value showSoftUpdate stores when no update is pending. Any other stored status
        // shows the dot. INVISIBLE keeps the dot's space in the layout.
        int updateStatus = SPCommonUtil.get("update_status", -1);
        if (updateStatus == -1) {
            ivUpdateRed.setVisibility(View.INVISIBLE);
        } else {
            ivUpdateRed.setVisibility(View.VISIBLE);
        }

        // When logged in, cached user data is drawn at once and the presenter is then asked for
        // fresh data.
        if (SimplifyUtil.checkLogin()) {
            showLoggedIn();
            mPresenter.refreshUserInfo();
        } else {
            showLoggedOut();
        }
        // With VIP hidden the recover tile has no left neighbour, so its margin is set to 0 dp;
        // otherwise it gets 10 dp. The cast only works while the tile's parent is a LinearLayout.
        if (!AppConfig.isShowVip()) {
            llVip.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llWxRecover.getLayoutParams();
            layoutParams.leftMargin = SizeUtils.dp2px(0.0F);
            llWxRecover.setLayoutParams(layoutParams);
        } else {
            // Guide config 1 decides the VIP card: it is shown only when is_show equals 1, and
            // hidden for a null config or any other value.
            VipGuideConfigBean vipGuideConfig = ConfigUtil.getVipGuideConfig(1);
            if (vipGuideConfig != null) {
                if (vipGuideConfig.getIs_show() == 1)
                    llVip.setVisibility(View.VISIBLE);
                else
                    llVip.setVisibility(View.GONE);
            } else
                llVip.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llWxRecover.getLayoutParams();
            layoutParams.leftMargin = SizeUtils.dp2px(10.0F);
            llWxRecover.setLayoutParams(layoutParams);
        }

        // The appeal and refound rows and their dividers appear only in checkMode. Their titles
        // are set either way.
        llItemAppeal.setVisibility(SimplifyUtil.checkMode() ? View.VISIBLE : View.GONE);
        llItemRefound.setVisibility(SimplifyUtil.checkMode() ? View.VISIBLE : View.GONE);
        lineAppeal.setVisibility(SimplifyUtil.checkMode() ? View.VISIBLE : View.GONE);
        lineRefound.setVisibility(SimplifyUtil.checkMode() ? View.VISIBLE : View.GONE);
        tvItemAppeal.setText(SimplifyUtil.getAppealTitle());
        tvItemRefound.setText(SimplifyUtil.getRefoundTitle());
        initRefreshLayout();
        // Loads the bottom ad into llBottomTabAd; the callback is a no-op.
        AdManager.getInstance().showBottomAd((BaseActivity) getActivity(), llBottomTabAd, () -> doNothing());
    }

    @Override
    public void stopRefresh() {
        // Skips the work when the fragment is not attached, so a late presenter callback does not
        // touch its views.
        if(isAdded()){
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void hideBottomAd(){
        // Acts only when the container exists and is visible. Removing the children drops the ad
        // views before the container collapses with GONE.
        if (llBottomTabAd!=null&&llBottomTabAd.getVisibility() == View.VISIBLE){
            llBottomTabAd.removeAllViews();
            llBottomTabAd.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFeedbackCount(int num) {
        // Any positive count shows the new-message badge; zero or a negative value hides it.
        if (num > 0) {
            tvFeedbackNewmsg.setVisibility(View.VISIBLE);
        } else {
            tvFeedbackNewmsg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGoodSelected(GoodListBean goodBean) {

    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    public void showRefundList(List<UserRefundNumBean> refundList) {
        // Keeps the list passed in (no copy is made), then redraws both refund rows from it.
        this.refundList = refundList;
        refreshRefundStatus();
    }

    @Override
    public void showNoticeStatus(String noticeId) {
        // The dot shows while the reported id differs from the stored last-read id. For example, a
        // stored "0" and a reported "15" show it; a reported "0" hides it.
        this.lastNoticeId = noticeId;
        String currentId = SPCommonUtil.get("tx_yzf_last_id", "0");
        if (!currentId.equals(lastNoticeId)) {
            ivNotice.setVisibility(View.VISIBLE);
        } else {
            ivNotice.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshUpdateRed() {
        int updateStatus = SPCommonUtil.get("update_status", -1);
        if (updateStatus == -1) {
            ivUpdateRed.setVisibility(View.INVISIBLE);
        } else {
            ivUpdateRed.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Updates two independent rows. The status row follows refundList, and the refund-entry row
     * follows the server refund config.
     */
    public final void refreshRefundStatus() {
        if (!ListUtils.isNullOrEmpty(refundList)) {
            // Only the first refund is checked. A status of 2 switches the text to refunded; any
            // other status keeps the processing text.
            String str = "退款进度：处理中";
            if (refundList.get(0).getStatus() == 2)
                str = "退款进度：已退款";
            ll_item_refund_status.setVisibility(View.VISIBLE);
            line_refund_status.setVisibility(View.VISIBLE);
            tv_refund_status.setText(str);
        } else {
            ll_item_refund_status.setVisibility(View.GONE);
            line_refund_status.setVisibility(View.GONE);
        }
        // A missing config or is_show 0 hides the refund-entry row and its divider; otherwise the
        // config title labels it.
        RefundConfigBean refundConfig = ConfigUtil.getRefundConfig();
        if (refundConfig == null || refundConfig.getIs_show()==0) {
            ll_item_refund.setVisibility(View.GONE);
            line_refund.setVisibility(View.GONE);
        } else {
            tv_refund.setText(refundConfig.getTitle());
            ll_item_refund.setVisibility(View.VISIBLE);
            line_refund.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when the tab is shown again. It restores the status-bar icon style for every user,
        // and logged-in users also reload the feedback count, goods list and notice.
        if (!hidden) {
            RxBus.getDefault().post(new StatusBarIconEvent(true));
            if (SimplifyUtil.checkLogin()) {
                mPresenter.userUnreadFeedbackCount();
                mPresenter.loadGoodList(false);
                mPresenter.checkNotice();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (SimplifyUtil.checkLogin()) {
            mPresenter.userUnreadFeedbackCount();
            // The first resume loads goods with false and every later resume with true; the flag
            // is cleared after the first call.
            if (firstResume) {
                mPresenter.loadGoodList(false);
                firstResume = false;
            } else {
                mPresenter.loadGoodList(true);
            }
            mPresenter.checkNotice();
        }
    }

    @OnClick({R.id.ll_item_feedback, R.id.ll_item_help, R.id.ll_item_share, R.id.ll_item_set, R.id.ll_item_version, R.id.ll_item_service, R.id.ll_item_zan, R.id.ll_item_appeal, R.id.ll_item_refound, R.id.tv_logout,R.id.ll_wx_recover, R.id.tv_uid, R.id.tv_uid_copy, R.id.ll_item_useragreement, R.id.ll_item_privacy_policy, R.id.ll_vip, R.id.tv_kt, R.id.ll_item_refund, R.id.ll_item_refund_status, R.id.ll_item_free_use})
    public void onViewClicked(View view) {
        // Rapid repeat taps are dropped before any navigation starts.
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_item_feedback:
                startActivity(FeedBackActivity.class);
                break;
            case R.id.ll_item_useragreement:
                FileTypeUtils.openUserAgreement(getActivity());
                break;
            case R.id.ll_item_zan:
                FileTypeUtils.openMarket(getActivity());
                break;
            case R.id.ll_item_help:
                startActivity(CommonStaticLoadWebviewActivity.class, CommonStaticLoadWebviewActivity.setParms(FileTypeUtils.getHelpUrl(), "帮助中心"));
                break;
            case R.id.ll_item_share:
                // Share goes through the presenter, which calls back
                // showBtnOfNeedWritePermissionSuccess with this view to open the share popup.
                mPresenter.shareApp(view);
                break;
            case R.id.ll_item_set:
                startActivity(AppSetActivity.class);
                break;
            case R.id.ll_item_version:
                // The presenter checks for an update and answers through showSoftUpdate.
                mPresenter.softUpdate();
                break;
            case R.id.ll_item_service:
                startActivity(CustomerServiceActivity.class, CustomerServiceActivity.getBundle(
                        "YOUR_WECHAT_APP_ID", "YOUR_WECOM_CORP_ID", ConfigUtil.getConfig(1).getShow_text()));
                break;
            case R.id.ll_item_privacy_policy:
                FileTypeUtils.openPrivacyPolicy(getActivity());
                break;
            case R.id.ll_vip:
            case R.id.tv_kt:
                // is_back and the click position travel to the VIP purchase screen. The same
                // position string is then logged as the click-event value.
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_back", true);
                bundle.putString("key_click_postion", "主动触发_个人中心");
                startActivity(BuyVipActivity.class, bundle);
                ZldMobclickAgent.onEventOfNeesUserId(getActivity(), "Um_Event_VipClick", "Um_Key_ClickPosition", "主动触发_个人中心");
                break;
            case R.id.tv_uid_copy:
            case R.id.tv_uid:
                // Both the uid text and its copy button put the displayed user id on the clipboard
                // as plain text with an empty label.
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("", SimplifyUtil.getUserIdShow()));
                showToast("复制成功");
                break;
            case R.id.ll_wx_recover:
                startActivity(OrderWxRecoverActivity.class);
                break;
            case R.id.ll_item_appeal:
                startActivity(CommonWebviewActivity.class, CommonWebviewActivity.setParms(FileTypeUtils.getAppealUrl(), SimplifyUtil.getAppealTitle()));
                break;
            case R.id.ll_item_refound:
                startActivity(CommonWebviewActivity.class, CommonWebviewActivity.setParms(FileTypeUtils.getRefoundUrl(), SimplifyUtil.getRefoundTitle()));
                break;
            case R.id.tv_logout:
                startActivity(AccountActivity.class);
                break;
            case R.id.ll_item_refund:
                // The refund config is read again at tap time. The row is only visible when
                // refreshRefundStatus found a config with a non-zero is_show.
                RefundConfigBean refundConfig = ConfigUtil.getRefundConfig();
                String refundUrl = refundConfig.getUrl();
                startActivity(CommonWebviewActivity.class, CommonWebviewActivity.setParms(FileTypeUtils.formatUrl(refundUrl), refundConfig.getTitle()));
                break;
            case R.id.ll_item_refund_status:
                startActivity(CommonWebviewActivity.class, CommonWebviewActivity.setParms(FileTypeUtils.getRefundStatusUrl(), "退款申请"));
                break;
        }
    }

    /**
     * Called by the pull-to-refresh listener; the presenter ends the spinner through stopRefresh.
     */
    private void refreshData() {
        mPresenter.refreshUserInfo();
    }

    /**
     * The dialog can't be cancelled by back or outside taps, so a button must be pressed. Confirm
     * opens the app market. A status of 4 finishes the host activity whichever button is pressed.
     */
    public final void showUpdateDialog(Context context, final SoftUpdateBean updateBean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CommonAlertDialog);
        builder.setCancelable(false);
        builder.setTitle(context.getResources().getString(R.string.dialog_title_appupdate));
        builder.setMessage(updateBean.getRemark());
        builder.setPositiveButton(context.getResources().getString((R.string.dialog_btn_comfirm)), (dialog, which) -> {
            dialog.dismiss();
            FileTypeUtils.openMarket(getActivity());
            if (updateBean.getStatus() == 4) {
                getActivity().finish();
            }
        });
        builder.setNegativeButton(context.getResources().getString(R.string.dialog_btn_cansel), (dialog, which) -> {
            dialog.dismiss();
            if (updateBean.getStatus() == 4) {
                getActivity().finish();
            }
        });
        builder.create().show();
    }

    public final void showSharePopup() {
        // The popup is built once, anchored at the bottom, and reused on later shows.
        if (sharePopup == null) {
            sharePopup = new SharePopup(getActivity());
            sharePopup.setPopupGravity(Gravity.BOTTOM);
        }
        // Title and description are read from preferences on every show, so new values take
        // effect. The title falls back to the app name and the description to an empty string.
        String shareTitle = SPCommonUtil.get("share_title", getString(R.string.app_name));
        String shareDes = SPCommonUtil.get("share_des", "");
        sharePopup.setCancelable(false);
        // Each platform handler first dismisses the popup, then shares the same icon, title,
        // description and share URL, changing only the SHARE_MEDIA target.
        sharePopup.setOnShareClickListener(new SharePopup.OnShareClickListener() {
            @Override
            public void onQqClick() {
                sharePopup.dismiss();
                ShareHelper.share(getActivity(), R.mipmap.icon_share_128, shareTitle, shareDes, SimplifyUtil.getShareUrl(), SHARE_MEDIA.QQ);
            }

            @Override
            public void onQzoneClick() {
                sharePopup.dismiss();
                ShareHelper.share(getActivity(), R.mipmap.icon_share_128, shareTitle, shareDes, SimplifyUtil.getShareUrl(), SHARE_MEDIA.QZONE);
            }

            @Override
            public void onWeixinClick() {
                sharePopup.dismiss();
                ShareHelper.share(getActivity(), R.mipmap.icon_share_128, shareTitle, shareDes, SimplifyUtil.getShareUrl(), SHARE_MEDIA.WEIXIN);
            }

            @Override
            public void onWeixinCircleClick() {
                sharePopup.dismiss();
                ShareHelper.share(getActivity(), R.mipmap.icon_share_128, shareTitle, shareDes, SimplifyUtil.getShareUrl(), SHARE_MEDIA.WEIXIN_CIRCLE);
            }

            @Override
            public void onCancelClick() {
            }
        });
        sharePopup.show();
    }

    /**
     * No-op callback handed to the ad manager in initView.
     */
    public static void doNothing() {
    }

    //下拉刷新初始化
    public final void initRefreshLayout() {
        // Pulling down calls refreshData, which asks the presenter to reload the user info.
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.bg_op_bottom_blue));
        swipeRefreshLayout.setOnRefreshListener(() -> {
            refreshData();
        });
    }

    @Override
    public void showLoggedIn() {
        // Logged-in layout: pull-to-refresh is on, the uid and account container are shown, and
        // the login entry (tvLogout, which opens AccountActivity) is hidden.
        swipeRefreshLayout.setEnabled(true);
        tvUid.setVisibility(View.VISIBLE);
        llContainerLogin.setVisibility(View.VISIBLE);
        tvLogout.setVisibility(View.GONE);
        showUserInfo();
    }

    @Override
    public void showUserInfo() {
        // The header loads through Glide with def_header as the placeholder and is cropped to a
        // circle.
        tvUid.setText("uid：" + SimplifyUtil.getUserIdShow());
        Glide.with(getActivity())
                .load(SimplifyUtil.getHeaderUrl())
                .placeholder(R.mipmap.def_header)
                .circleCrop()
                .into(iv_header);
        // An empty or missing stored nickname shows "Unknown" instead.
        if (!TextUtils.isEmpty(SPUserUitl.get("nickname", ""))) {
            tvName.setText(SPUserUitl.get("nickname", ""));
        } else {
            tvName.setText("Unknown");
        }

        // For members the card switches to renew mode. is_all_lift_vip equal to 1 shows a
        // permanent expiry on both end-time labels.
        if (SimplifyUtil.checkIsGoh()) {//黄金会员
            ivVipMarkGold.setVisibility(View.VISIBLE);
            tvVipCardTitle.setText("尊贵会员");
            tvKt.setText("立即续费");
            tvVipEndtime1.setVisibility(View.VISIBLE);
            if ((int) SPUserUitl.get("is_all_lift_vip", 0) == 1) {
                tvVipEndtime.setText("会员有效期至永久");
                tvVipEndtime1.setText("会员有效期至永久");
            } else {
                // vip_end_time is stored in seconds and multiplied by 1000 for the formatter, so a
                // stored 60 becomes 60000 ms.
                tvVipEndtime.setText("会员有效期至:" + DateUtil.switchFomatTime3((long) SPUserUitl.get("vip_end_time", 0L) * 1000));
                tvVipEndtime1.setText("会员有效期至:" + DateUtil.switchFomatTime3((long) SPUserUitl.get("vip_end_time", 0L) * 1000));
            }
        } else {//未开通或过期
            // Non-members get the gold mark hidden, the open-membership texts, and the second
            // end-time label hidden.
            ivVipMarkGold.setVisibility(View.GONE);
            tvVipCardTitle.setText("开通会员");
            tvKt.setText("立即开通");
            tvVipEndtime.setText("解锁更多功能");
            tvVipEndtime1.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoggedOut() {
        // Resets the card to its non-member texts and the default avatar. Clearing refundList and
        // calling refreshRefundStatus hides the refund-status row; the refund-entry row still
        // follows the config.
        swipeRefreshLayout.setEnabled(false);
        tvUid.setVisibility(View.GONE);
        llContainerLogin.setVisibility(View.GONE);
        tvLogout.setVisibility(View.VISIBLE);
        tvVipCardTitle.setText("开通会员");
        tvVipEndtime.setText("解锁更多功能");
        tvVipEndtime1.setVisibility(View.GONE);
        tvKt.setText("立即开通");
        iv_header.setImageResource(R.mipmap.def_header);
        refundList.clear();
        refreshRefundStatus();
    }

    @Override
    public void showBtnOfNeedWritePermissionSuccess(View view) {
        // Only the share row is handled; any other view id passed in does nothing.
        switch (view.getId()) {
            case R.id.ll_item_share:
                showSharePopup();
                break;
        }
    }

    @Override
    public void showSoftUpdate(SoftUpdateBean softUpdate) {
        // Statuses 2, 3 and 4 are stored so initView and refreshUpdateRed show the red dot, and
        // the dialog opens. Any other status stores -1, which clears the dot, and a latest-version
        // toast is shown.
        if (softUpdate.getStatus() == 2 || softUpdate.getStatus() == 3 || softUpdate.getStatus() == 4) {
            SPCommonUtil.set("update_status", softUpdate.getStatus());
            showUpdateDialog(getActivity(), softUpdate);
        } else {
            SPCommonUtil.set("update_status", -1);
            ToastUtil.show("您当前是最新版本");
        }
    }
}
