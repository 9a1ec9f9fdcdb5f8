/*
 * App settings screen. inject creates the presenter. initToolbar and initEventAndData then set
 * which rows show, based on login state, mode checks and saved preferences. Every row tap goes
 * through onViewClicked, which either starts another screen, calls the presenter, or opens one of
 * two confirmation dialogs. Each dialog is built on first use and reused afterwards. The
 * personalised-ad switch saves its state and posts an update event on the bus.
 */
package cn.belvotor.data.recovery.ui.my.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daltaro.zldkj.zldadlibrary.ttad.TTAdManagerHolder;
import cn.belvotor.data.recovery.R;
import cn.misatix.app.general.module.mvp.permissionset.PermissionSettingActivity;
import cn.misatix.data.business.base.base.BaseServiceActivity;
import cn.misatix.data.business.base.mvp.webview.CommonWebviewActivity;
import cn.misatix.data.http.core.event.adevent.PersonalityRecommendAdUpdataEvent;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.recover.business.ad.mvp.personalad.PersonalAdSetActivity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import helper.ClearHelper;
import bus.RxBus;

import dialog.MemberDialog;

import util.FileTypeUtils;
import util.ImmersiveUtil;

import mvp.AppSetPresenter;
import mvp.ChatGroupContract;

/**
 * finishPage comes from the view contract and lets the presenter close this screen.
 */
public class AppSetActivity extends BaseServiceActivity<AppSetPresenter> implements ChatGroupContract.GroupListView {

    @BindView(R.id.btn_logout)
    public Button btnLogout;
    @BindView(R.id.tv_navigation_bar_center)
    public TextView tvNavigationBarCenter;
    @BindView(R.id.sw_personal)
    public Switch swPersonal;
    /**
     * This row is shown only when the saved personal_ad_status is not 1.
     */
    @BindView(R.id.ll_item_personal)
    public LinearLayout llItemPersinal;
    @BindView(R.id.ll_item_unsubscribe)
    public LinearLayout llItemUnsubscribe;
    @BindView(R.id.tv_icp)
    public TextView tv_icp;
    @BindView(R.id.ll_item_appeal)
    public LinearLayout llItemAppeal;
    @BindView(R.id.tv_item_appeal)
    public TextView tvItemAppeal;
    @BindView(R.id.line_appeal)
    public View lineAppeal;
    @BindView(R.id.line_personal)
    public View linePersonal;
    @BindView(R.id.ll_item_refound)
    public LinearLayout llItemRefound;
    @BindView(R.id.tv_item_refound)
    public TextView tvItemRefound;
    @BindView(R.id.line_refound)
    public View lineRefound;

    /**
     * Both dialogs are built on first show and reused, so their listeners are attached only once.
     */
    public MemberDialog recallDialog;//二次确认弹框
    public MemberDialog logoutDialog;//退出登录弹框

    /**
     * Every callback is empty, so the result of removing a WeChat or QQ authorisation during
     * logout is ignored.
     */
    public UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
        }
    };

    @Override
    public void inject() {
        // A new presenter is created only if none has been assigned yet.
        if (mPresenter == null) {
            mPresenter = new AppSetPresenter();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_my_set;
    }

    // UI 事件监听区START ************************UI事件监听与处理******************************
    @OnClick({R.id.iv_navigation_bar_left, R.id.ll_recall, R.id.btn_logout, R.id.ll_item_clear, R.id.ll_item_permission, R.id.ll_item_unsubscribe, R.id.ll_item_personal, R.id.ll_item_appeal, R.id.ll_item_refound, R.id.tv_icp})
    public void onViewClicked(View view) {
        // Rapid repeat taps are dropped here, before any navigation or dialog can start twice.
        if (isFastRepeatClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_navigation_bar_left:
                finish();
                break;
            case R.id.ll_recall:
                showRecallDialog();
                break;
            case R.id.btn_logout:
                showLogoutDialog();
                break;
            case R.id.ll_item_clear:
                mPresenter.clear();
                break;
            case R.id.ll_item_permission:
                startActivity(PermissionSettingActivity.class);
                break;
            case R.id.ll_item_unsubscribe:
                startActivity(DelUserActivity.class);
                break;
            case R.id.ll_item_appeal:
                // The appeal and refund rows open the shared web view. Each uses a URL from
                // FileTypeUtils and the same title that initEventAndData shows as the row text.
                startActivity(CommonWebviewActivity.class, CommonWebviewActivity.setParms(FileTypeUtils.getAppealUrl(), SimplifyUtil.getAppealTitle()));
                break;
            case R.id.ll_item_refound:
                startActivity(CommonWebviewActivity.class, CommonWebviewActivity.setParms(FileTypeUtils.getRefoundUrl(), SimplifyUtil.getRefoundTitle()));
                break;
            case R.id.ll_item_personal://个性化推荐广告
                startActivity(PersonalAdSetActivity.class);
                break;
            case R.id.tv_icp:
                // The ICP link URL comes from the icp_url preference, and the web view gets no
                // title.
                startActivity(CommonWebviewActivity.class, CommonWebviewActivity.setParms(SPCommonUtil.get("icp_url", ""), ""));
                break;
            default:
                break;
        }
    }

    @Override
    public void finishPage() {
        finish();
    }


    // UI 事件监听区END ************************UI事件监听与处理********************************

    // UI 生命周期START *************************UI生命周期及跳转处理****************************
    @Override
    public void initToolbar() {
        ImmersiveUtil.setSystemBarColors(this, getWindow(), R.color.bg_app, R.color.bg_app);
        tvNavigationBarCenter.setText("App设置");
    }

    @Override
    public void initEventAndData() {
        // Logout and account deletion make sense only for a signed-in user, so both are hidden
        // otherwise.
        if (SimplifyUtil.checkLogin()) {
            btnLogout.setVisibility(View.VISIBLE);
            llItemUnsubscribe.setVisibility(View.VISIBLE);
        } else {
            btnLogout.setVisibility(View.GONE);
            llItemUnsubscribe.setVisibility(View.GONE);
        }
        tvItemAppeal.setText(SimplifyUtil.getAppealTitle());
        tvItemRefound.setText(SimplifyUtil.getRefoundTitle());
        // When checkMode is true, the appeal and refund rows and their separators are hidden
        // whatever isShowAppeal and isShowRefound return. Otherwise each row and its line follow
        // their own flag.
        if (!SimplifyUtil.checkMode()) {
            llItemAppeal.setVisibility(SimplifyUtil.isShowAppeal() ? View.VISIBLE : View.GONE);
            llItemRefound.setVisibility(SimplifyUtil.isShowRefound() ? View.VISIBLE : View.GONE);
            lineAppeal.setVisibility(SimplifyUtil.isShowAppeal() ? View.VISIBLE : View.GONE);
            lineRefound.setVisibility(SimplifyUtil.isShowRefound() ? View.VISIBLE : View.GONE);
        } else {
            llItemAppeal.setVisibility(View.GONE);
            llItemRefound.setVisibility(View.GONE);
            lineAppeal.setVisibility(View.GONE);
            lineRefound.setVisibility(View.GONE);
        }

        initPersonalAdSwitch();

        // The label is always set, but the row is hidden when the saved ICP text is empty. For
        // example, with no icp_show_text stored, the row stays GONE.
        String icp_num = SPCommonUtil.get("icp_show_text", "");
        tv_icp.setText("ICP备案号：" + icp_num + " >");
        if (TextUtils.isEmpty(icp_num)) {
            tv_icp.setVisibility(View.GONE);
        } else {
            tv_icp.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 初始化个性化推送状态
     */
    public final void initPersonalAdSwitch() {
        // When nothing is stored, status defaults to 1 and the switch to on, so the row stays
        // hidden and the switch starts checked.
        int personalAdStatus = SPCommonUtil.get("personal_ad_status", 1);
        boolean personalAdStatusOn = SPCommonUtil.get("personal_ad_on", true);

        llItemPersinal.setVisibility(personalAdStatus == 1 ? View.GONE : View.VISIBLE);
        linePersonal.setVisibility(personalAdStatus == 1 ? View.GONE : View.VISIBLE);

        // The checked state is set before the listener is attached, so this first setChecked does
        // not save the preference or post the event.
        swPersonal.setChecked(personalAdStatusOn);
        // The status read at init is captured here, and every later toggle uses that value even if
        // the preference changes.
        swPersonal.setOnCheckedChangeListener(((buttonView, isChecked) -> setPersonalAdEnabled(personalAdStatus, buttonView, isChecked)));
    }

    /**
     * Every toggle saves personal_ad_on. Only status 3 also passes the new value to the TT ad
     * manager. Other statuses just save and broadcast.
     */
    public static void setPersonalAdEnabled(int personalAdStatus, CompoundButton buttonView, boolean isChecked) {
        SPCommonUtil.set("personal_ad_on", isChecked);
        if (personalAdStatus == 3) {
            TTAdManagerHolder.updatePersonalData(isChecked);
        }
        // The event is posted on each toggle whatever the status, so listeners can reload ad
        // settings.
        RxBus.getDefault().post(new PersonalityRecommendAdUpdataEvent());
    }


    public final void showRecallDialog() {
        if (recallDialog == null) {
            // onConfirm only closes the dialog. onCancel withdraws consent and closes the app.
            recallDialog = new MemberDialog(AppSetActivity.this, "撤回同意将退出本应用，我们无法再继续为您提供服务", "撤回并退出", "继续使用");
            recallDialog.setOnDialogClickListener(new MemberDialog.DialogClickListener() {
                @Override
                public void onConfirm() {
                    recallDialog.dismiss();
                }

                @Override
                public void onCancel() {
                    recallDialog.dismiss();
                    // Consent is marked as withdrawn before exitApp, so the stored flag is written
                    // before the app exits.
                    SPCommonUtil.set("is_agree_privacy", false);
                    ClearHelper.getInstance().exitApp();
                }
            });
        }
        recallDialog.show();
    }

    /**
     * 退出弹框显示
     */
    public final void showLogoutDialog() {
        if (logoutDialog == null) {
            // The logout dialog keeps its own instance and listener, separate from the recall
            // dialog.
            logoutDialog = new MemberDialog(mActivity, "确定退出登录吗？", "取消", "确定");
            logoutDialog.setOnDialogClickListener(new MemberDialog.DialogClickListener() {
                @Override
                public void onConfirm() {
                    logoutDialog.dismiss();
                    // WeChat and QQ authorisations are removed first, and then the presenter
                    // performs the logout.
                    UMShareAPI.get(mActivity).deleteOauth(mActivity, SHARE_MEDIA.WEIXIN, authListener);
                    UMShareAPI.get(mActivity).deleteOauth(mActivity, SHARE_MEDIA.QQ, authListener);
                    mPresenter.logout();
                }

                @Override
                public void onCancel() {
                    logoutDialog.dismiss();
                }
            });
        }
        logoutDialog.show();
    }
}
