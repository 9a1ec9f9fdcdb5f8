/*
 * Drives a recovery screen that walks the user through granting the overlay permission, turning on
 * the accessibility service and starting a ROM-specific automated backup. It then offers the
 * backup files that were found and a paid check-and-recover flow. WxBackupRecoverPresenter does
 * the loading and ordering work, and its results come back through the BackUpContract.View2
 * callbacks, which fill views and shared fields such as tabColumn, configString, tipText,
 * checkConfig and orderSn. recoverState is the central state: updateStepViews paints the four step
 * markers from it and then rebuilds the guide pager and its dot indicator. All clicks arrive in
 * onClick; payment goes either through the Alipay SDK inside an Rx observable or through a WeChat
 * Pay request parsed from a query string.
 */
package cn.misatix.data.chatrecoverlib.mvp.backup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import helper.CommonHelper;
import common.FeatureFlags;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.business.base.dialog.SingleBtnDialog;
import cn.misatix.data.business.base.mvp.webview.CommonWebviewActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.autoservice.AblService;
import cn.misatix.data.chatrecoverlib.core.bean.BackUpFileBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;
import cn.misatix.data.chatrecoverlib.mvp.checkrecover.CheckRecoverActivity;
import cn.misatix.data.chatrecoverlib.mvp.common.popwindow.CheckRecoverPop;
import cn.misatix.data.chatrecoverlib.mvp.makeorder.PayWxOrderV2Activity;
import cn.misatix.data.chatrecoverlib.mvp.wechat.userlist.WxUserListActivity;
import cn.misatix.data.chatrecoverlib.view.MyPagerContainer;
import cn.misatix.data.http.core.bean.main.GetAdBean;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.bean.other.RecoverPageCheckConfigBean;
import cn.misatix.data.http.core.bean.other.RecoverPageConfigBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.RomUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import app.backup.AppContext;

import app.dialog.BackupHitDialog;
import app.dialog.GuideDialog;
import app.dialog.LoadingDialog;
import dialog.TipDialog;

import autobackup.BackupOverlay;
import autobackup.HuaweiRecoverTask;
import autobackup.OtherRomRecoverTask;

import automation.BackupStepper;
import automation.FloatingMessageBuilder;

import storage.StorageUtil;

import accessibility.AccessibilityHelper;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pay.AlipayResult;

import util.FileTypeUtils;
import util.ImmersiveUtil;
import util.ToastUtil;

import config.AppConfig;

import pager.PagerEffects;

/**
 * Screen host for the backup and recover flow. The base class supplies mPresenter, mActivity, the
 * startActivity helpers, showToast and isFastRepeatClick; the presenter calls back into the View2
 * methods below.
 */
public class BackUpNewV6Activity extends BaseActivity<WxBackupRecoverPresenter> implements BackUpContract.View2, View.OnClickListener {
    // 标题
    public static final String KEY_TITLE = "key_title";
    // 状态栏是否是黑色
    public static final String KEY_FOR_DARK = "key_for_dark";
    // 恢复类型
    public static final String KEY_FOR_RECOVER_TYPE = "key_for_recover_type";
    /**
     * Fallback title, kept only when the Intent carries no extras at all. If a bundle exists
     * without KEY_TITLE, getBundleData sets the title to "".
     */
    public String title = "微信聊天恢复";
    /**
     * Passed to changStatusDark in initToolbar; defaults to true both here and in getBundleData.
     */
    public boolean darkMode = true;
    // 引导步骤的布局
    public List<Integer> stepLayouts = new ArrayList<>();
    // 恢复状态 0 没授权  1 已授权  2 无障碍模式  3 恢复完成
    public int recoverState = 0;
    /**
     * Holds the last list passed to showAds; the banner itself receives the same list.
     */
    public List<GetAdBean> adList = new ArrayList<>();
    public RelativeLayout recoverMidLayout;
    public LinearLayout llBackMain;
    public LoadingDialog payDialog;
    public TipDialog tipDialog;
    public SingleBtnDialog wifiTipDialog;

    /**
     * Created lazily by showBackUpList and reused; its item listener indexes backUpFileList.
     */
    public BackUpListDialog backUpListPop;

    /**
     * Replaced by showBackUpFiles. onClick on tv_backup_list reads its size to choose between
     * opening the list dialog and showing a toast.
     */
    public List<BackUpFileBean> backUpFileList = new ArrayList<>();
    /**
     * Set when a row in the backup list dialog is tapped, then handed to the presenter.
     */
    public BackUpFileBean selectedBackUpFile;

    public RecoverExplainV3Adapter explainAdapter;
    public RecoverSceneV3Adapter sceneAdapter;

    public CheckRecoverPop checkRecoverPop;

    public TextView buttonText;

    /**
     * Polls the accessibility setting every 2 s. It is touched both on the UI thread and on the
     * Timer's own thread, and is cancelled and nulled either on success or in onDestroy.
     */
    public Timer pollTimer;

    public TextView payContentText;
    public TextView priceText, oldPriceText, checkPayText, payHitText, payAliText, payWxText;

    public ImageView aliCheckIcon, wxCheckIcon, midServiceIcon;
    /**
     * payType starts at "2", the value the ll_pay_ali row sets; ll_pay_wx sets "1". orderSn is
     * stored by showOrderCreated and reused by showNetworkError. tipText comes from showTextConfig
     * and gates showTipDialog.
     */
    public String goodsId, payType = "2", orderSn, tipText, customerServiceUrl;

    public int recoverType;
    /**
     * Last status passed to showStep; only stored here.
     */
    public int recoverStatus = 0;

    public BaseObserver<String> payObserver;
    /**
     * Parsed from text config key ck12. The tv_contact_service click returns early while this is
     * null, and showTextConfig reads its warning text.
     */
    public RecoverPageConfigBean.TabColumnBean tabColumn;
    /**
     * Parsed from ck25 in showTextConfig. showGuideDialog does nothing while this is null, so the
     * backup button stays inert until the text config has arrived.
     */
    public RecoverPageConfigBean.ConfigStringBean configString;
    public TextView tvBackUp;

    public BackupHitDialog guideDialog;
    public GuideDialog noticeDialog;
    public SingleBtnDialog noPermissionDialog;

    public ImageView ivNavigationLeft;
    public TextView tvNavigationCenter, tvNavigationCenter1;
    public TextView hitText, stepNumsText, contactServiceText;
    public LinearLayout checkPayLayout;
    public LinearLayout llBackUp;
    public ImageView currentDot;
    public ImageView ivContactEngineer;

    public Banner adBanner;

    /**
     * Bundle without KEY_FOR_RECOVER_TYPE, so getBundleData's getInt yields 0 for recoverType.
     */
    public static Bundle buildArgs(String title, boolean darkMode) {
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putBoolean(KEY_FOR_DARK, darkMode);
        return args;
    }

    /**
     * Same keys as buildArgs plus the recover type that later picks text config keys, form lists
     * and the payment path.
     */
    public static Bundle buildArgsWithType(String title, boolean darkMode, int recoverType) {
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putBoolean(KEY_FOR_DARK, darkMode);
        args.putInt(KEY_FOR_RECOVER_TYPE, recoverType);
        return args;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_back_up_new_v3;
    }

    @Override
    public void initToolbar() {
        getBundleData();
        ImmersiveUtil.setImmersive(this);
        changStatusDark(darkMode);

        //View
        initView();

        //Data
        tvNavigationCenter.setText(title);
        tvNavigationCenter1.setText(title);
    }

    @Override
    public void inject() {
        // Creates the presenter only once, so a presenter set earlier is kept.
        if (mPresenter == null) {
            mPresenter = new WxBackupRecoverPresenter();
        }
    }

    /**
     * 初始化视图
     */
    public final void initView() {
        ivNavigationLeft = findViewById(R.id.iv_navigation_bar_left);
        tvNavigationCenter = findViewById(R.id.tv_navigation_bar_center);
        tvNavigationCenter1 = findViewById(R.id.tv_navigation_bar_center1);
        tvBackUp = findViewById(R.id.tv_backup);
        llBackUp = findViewById(R.id.ll_back_up);
        pagerContainer = findViewById(R.id.pagerContainer);
        viewPager = findViewById(R.id.viewpager);
        ivStep1 = findViewById(R.id.iv_step_1);
        ivStep2 = findViewById(R.id.iv_step_2);
        ivStep3 = findViewById(R.id.iv_step_3);
        ivStep4 = findViewById(R.id.iv_step_4);
        tvStep1 = findViewById(R.id.tv_step_1);
        tvStep2 = findViewById(R.id.tv_step_2);
        tvStep3 = findViewById(R.id.tv_step_3);
        tvStep4 = findViewById(R.id.tv_step_4);
        llIndicator = findViewById(R.id.ll_indicator);
        recoverMidLayout = findViewById(R.id.rl_recover_mid);
        llBackMain = findViewById(R.id.ll_back_main);
        hitText = findViewById(R.id.tv_hit);
        buttonText = findViewById(R.id.tv_button_text);
        ivContactEngineer = findViewById(R.id.iv_contatc_engineer);
        checkPayLayout = findViewById(R.id.ll_check_pay);
        adBanner = findViewById(R.id.banner);
        stepNumsText = findViewById(R.id.tv_setp_nums);
        contactServiceText = findViewById(R.id.tv_contact_service);

        //recover explain
        recoverRecycler = findViewById(R.id.rv_recover);
        explainRecycler = findViewById(R.id.rv_explain);

        recoverRecycler.setLayoutManager(new LinearLayoutManager(this));
        explainRecycler.setLayoutManager(new LinearLayoutManager(this));

        explainAdapter = new RecoverExplainV3Adapter();
        sceneAdapter = new RecoverSceneV3Adapter();
        recoverRecycler.setAdapter(sceneAdapter);
        explainRecycler.setAdapter(explainAdapter);

        //Recover pay checkPay
        payContentText = findViewById(R.id.tv_pay_content);
        priceText = findViewById(R.id.tv_price);
        oldPriceText = findViewById(R.id.tv_pay_old_price);
        checkPayText = findViewById(R.id.tv_check_pay);
        payHitText = findViewById(R.id.tv_pay_hit);

        //Recover pay pay_ali pay_wx
        payAliText = findViewById(R.id.tv_pay_ali);
        payWxText = findViewById(R.id.tv_pay_wx);
        aliCheckIcon = findViewById(R.id.iv_pay_ali);
        wxCheckIcon = findViewById(R.id.iv_pay_wx);
        midServiceIcon = findViewById(R.id.iv_navigation_bar_right);
        midServiceIcon.setOnClickListener(this);
        // The navigation-bar service icon shows only when the stored flag mid_service_on is true;
        // its target URL and title are read from the same store when it is clicked.
        Boolean midServiceOn = SPCommonUtil.get("mid_service_on", false);
        midServiceIcon.setVisibility(midServiceOn ? View.VISIBLE : View.GONE);

        findViewById(R.id.tv_refresh).setOnClickListener(this);
        findViewById(R.id.ll_contact).setOnClickListener(this);
        contactServiceText.setOnClickListener(this);
        ivNavigationLeft.setOnClickListener(this);
        findViewById(R.id.iv_navigation_bar_left1).setOnClickListener(this);

        llBackUp.setOnClickListener(this);
        checkPayText.setOnClickListener(this);
        findViewById(R.id.iv_check_pay_close).setOnClickListener(this);
        findViewById(R.id.ll_pay_ali).setOnClickListener(this);
        findViewById(R.id.ll_pay_wx).setOnClickListener(this);

        tvNavigationCenter.setText("");
        tvNavigationCenter1.setText("");

        findViewById(R.id.tv_backup_list).setOnClickListener(this);

        FloatingMessageBuilder.create().setText("打印").setDelay(400).setDuration(10000).setInterval(200).build().show();

        CommonHelper.init(this);

        // Without the overlay permission the flow starts at step 0, otherwise at step 1. The
        // accessibility and finished states are never restored here, so a fresh screen shows at
        // most state 1.
        if (!PermissionUtils.isGrantedDrawOverlays()) {
            recoverState = 0;
        } else {
            recoverState = 1;
        }
        updateStepViews();

        initBanner();
    }

    @Override
    public void initEventAndData() {

        recoverMidLayout.setVisibility(View.VISIBLE);
        llBackMain.setVisibility(View.GONE);
        hitText.setVisibility(View.INVISIBLE);

        //Data
        mPresenter.loadAds();
        mPresenter.loadRecoverStatus();
        mPresenter.loadRecoverCheckConfig();
        mPresenter.loadRecoverPageConfig();
    }

    public LinearLayout llIndicator;
    public MyPagerContainer pagerContainer;
    public ViewPager viewPager;
    public ImageView ivStep1, ivStep2, ivStep3, ivStep4;
    public TextView tvStep1, tvStep2, tvStep3, tvStep4;
    public ImageViewPagerAdapter pagerAdapter;

    /**
     * Draws one 8 dp dot per guide page. The first dot is green and remembered as currentDot, and
     * each later dot is gray with a 6 dp left margin. With fewer than two pages the indicator row
     * is hidden, but the step count text is still written, for example "共1步".
     */
    public final void initIndicator() {
        if (stepLayouts.size() < 2) {
            llIndicator.setVisibility(View.GONE);
        } else {
            llIndicator.setVisibility(View.VISIBLE);
        }

        stepNumsText.setText("开启教程(共" + stepLayouts.size() + "步)");

        // Clears old dots first, because updateStepViews rebuilds the pager on every state change
        // and would otherwise stack dot rows.
        llIndicator.removeAllViews();

        for (int i = 0; i < stepLayouts.size(); ++i) {
            ImageView img = new ImageView(this);
            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(SizeUtils.dp2px(8.0F), SizeUtils.dp2px(8.0F));
            if (i != 0) {
                dotParams.leftMargin = SizeUtils.dp2px(6.0F);
                img.setImageResource(R.drawable.shape_dot_gray);
            } else {
                img.setImageResource(R.drawable.shape_dot_green);
                currentDot = img;
            }
            img.setLayoutParams(dotParams);
            llIndicator.addView(img);
        }
    }

    /**
     * Swaps the green dot to the selected page. An index with no child gives a null view; the
     * resulting exception is caught and printed, so a mismatch between pages and dots only leaves
     * the dots unchanged.
     */
    private void updateIndicator(int current) {
        try {
            ImageView img = (ImageView) llIndicator.getChildAt(current);
            img.setImageResource(R.drawable.shape_dot_green);

            if (currentDot != null) {
                currentDot.setImageResource(R.drawable.shape_dot_gray);
            }
            currentDot = img;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds the guide pages from recoverState and the ROM. State 0 gives one page. Otherwise
     * Huawei gives 4 or 3 pages depending on the flag, RomUtils.isXiaomi() gives 4, and any other ROM
     * leaves the list empty (zero pages, text "共0步").
     */
    public final void initViewPager() {

        stepLayouts.clear();


        // 未授权权限
        if (recoverState == 0) {
            stepLayouts.add(R.layout.layout_step0);
        } else {
            if (RomUtils.isHuawei()) {
                if (FeatureFlags.isEnabled()) {
                    stepLayouts.add(R.layout.layout_step1_1);
                    stepLayouts.add(R.layout.layout_step1_2);
                    stepLayouts.add(R.layout.layout_step1_3);
                    stepLayouts.add(R.layout.layout_step1_4);

                } else {
                    stepLayouts.add(R.layout.layout_step2_1);
                    stepLayouts.add(R.layout.layout_step2_2);
                    stepLayouts.add(R.layout.layout_step1_4);

                }
            } else if (RomUtils.isXiaomi()) {
                stepLayouts.add(R.layout.layout_step3_1);
                stepLayouts.add(R.layout.layout_step3_2);
                stepLayouts.add(R.layout.layout_step3_3);
                stepLayouts.add(R.layout.layout_step3_4);

            }


        }


        // Built with the pager and these scale and alpha settings but not stored; any effect comes
        // from what the builder does with viewPager.
        PagerEffects effects = new PagerEffects.PagerEffectsBuilder()
                .setViewPager(viewPager)
                .setOffset(0)
                .setScale(0.2f)
                .setAlpha(0.f)
                .setRotation(0.f)
                .build();


        pagerAdapter = new ImageViewPagerAdapter(this, stepLayouts);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(3);

        initIndicator();

        // Page changes arrive through MyPagerContainer rather than a ViewPager listener, and each
        // one moves the green dot.
        pagerContainer.setPageSelectListener(index -> updateIndicator(index));
        viewPager.setCurrentItem(0);


    }

    /**
     * Returns true only when the global accessibility switch reads 1 and the colon-separated
     * ENABLED_ACCESSIBILITY_SERVICES list holds, ignoring case, the string package name + "/" +
     * the canonical AblService class name. A failed read of the switch leaves it at 0, which gives
     * false.
     */
    public final boolean isAccessibilityServiceEnabled() {
        String service = getPackageName() + "/" + AblService.class.getCanonicalName();
        int accessibilityEnabled = 0;
        try {
            accessibilityEnabled = Settings.Secure.getInt(getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');

        if (accessibilityEnabled == 1) {
            String settingValue = Settings.Secure.getString(getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();
                    if (accessibilityService.equalsIgnoreCase(service)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    public void showProgress(int progress) {
        // Only a progress of exactly 0 reacts, by starting the presenter's timeout dismissal;
        // every other value is ignored.
        if (progress == 0) {
            mPresenter.startTimeoutDismiss();
        }
    }

    @Override
    public void showStep(int status) {
        // Each branch requests six keys. Only the first one depends on recoverType (types 14, 15
        // and 17 share one key, 29 and 30 have their own, and all others use ck10); showTextConfig
        // uses the same grouping to pick which key fills the scene list.
        recoverStatus = status;
        // 按恢复类型请求对应的文案配置
        if (recoverType == 14 || recoverType == 15 || recoverType == 17) {
            mPresenter.loadTextConfig("ck28,ck11,ck12,ck13,ck20,ck25");
        } else if (recoverType == 29) {
            mPresenter.loadTextConfig("ck53,ck11,ck12,ck13,ck20,ck25");
        } else if (recoverType == 30) {
            mPresenter.loadTextConfig("ck54,ck11,ck12,ck13,ck20,ck25");
        } else {
            mPresenter.loadTextConfig("ck10,ck11,ck12,ck13,ck20,ck25");
        }
    }

    @Override
    public void showBackUpFiles(List<BackUpFileBean> list) {
        new StringBuilder().append("list.size():").append(list.size());
        backUpFileList = list;

        // An empty list leaves the layouts as they were. A non-empty list opens the picker at once
        // and swaps the middle layout for the main one.
        if (list.size() > 0) {

            showBackUpList();
            llBackMain.setVisibility(View.VISIBLE);
            recoverMidLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showOrderCreated(MakeOrderBean bean, String current) {
        // The order number is kept for later status queries. current "1" goes to WeChat Pay and
        // "2" to Alipay, matching the payType values set by the two pay rows; any other value
        // starts no payment.
        orderSn = bean.getOrder_sn();
        // 走支付接口
        if (current.equals("1")) {
            payWechat(bean.getUrl());

        } else if (current.equals("2")) {
            payAlipayAsync(bean.getUrl());

        }

    }

    @Override
    public void showOrderDetail(CallbackGetOrderDetailBean bean) {
        // Only pay_status 2 acts: it opens the check page and hides the pay sheet. Other statuses
        // leave the screen unchanged.
        if (bean.getPay_status() == 2) {
            // 支付完成直接进入验证页面
            startActivity(CheckRecoverActivity.class);
            checkPayLayout.setVisibility(View.GONE);

        }

    }

    @Override
    public void showRecoverFinished() {
        // State 3 marks all four steps and rebuilds the guide pager.
        recoverState = 3;
        updateStepViews();
    }

    @Override
    public void showEmptyState() {
        ToastUtil.show("解析数据失败");

    }

    @Override
    public void showNetworkError() {
        // Retries the payment status lookup for the order number that showOrderCreated last
        // stored.
        mPresenter.queryPayStatus(orderSn);
    }

    @Override
    public void onDestroy() {
        // Disposes the pending Alipay subscription and stops accessibility polling before
        // teardown, so neither calls back into a destroyed activity.
        disposePayObserver();
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        AppConfig.goHome(this, 0);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Drops taps that the base class judges too close to the previous one, before any branch
        // runs.
        if (isFastRepeatClick()) return;

        // 返回
        if (v.getId() == R.id.iv_navigation_bar_left || v.getId() == R.id.iv_navigation_bar_left1) {
            AppConfig.goHome(this, 0);
            finish();
        } else if (v.getId() == R.id.tv_backup_list) {
            if (backUpFileList.size() > 0) {
                showBackUpList();
            } else {
                ToastUtil.show("暂无历史记录");
            }

        } else if (v.getId() == R.id.ll_back_up) {
            new StringBuilder().append("PermissionUtils.isGrantedDrawOverlays():").append(PermissionUtils.isGrantedDrawOverlays());

            // Checks run in a fixed order: WeChat not installed shows the final no-data dialog,
            // then no WiFi shows the WiFi dialog. Only after both pass does recoverState decide
            // between requesting the overlay permission and starting the guide.
            if (!AppUtils.isAppInstalled(AppContext.WX_PACKAGE_NAME)) {
                showNoPermissionDialog();
                return;
            }

            if (!NetworkUtils.isWifiConnected()) {
                showWifiTipDialog();
                return;
            }

            if (recoverState == 0) {

                PermissionUtils.requestDrawOverlays(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onDenied() {
                        showToast("请开启悬浮窗权限后再进行下一步");
                    }

                    @Override
                    public void onGranted() {
                        // The permission is checked again in onGranted and the state set from that
                        // check, rather than set to 1 directly.
                        if (!PermissionUtils.isGrantedDrawOverlays()) {
                            recoverState = 0;
                        } else {
                            recoverState = 1;
                        }
                        updateStepViews();
                    }
                });
            } else {
                // The threshold is 1.5 × 1024 × 1024 × 1024 = 1,610,612,736 in whatever unit
                // StorageUtil.getAvailableSpace returns; anything below it stops the flow with a
                // toast.
                if (StorageUtil.getAvailableSpace() < 1.5 * 1024 * 1024 * 1024) {

                    showToast("没有足够储存空间，请清理后再使用");
                    return;
                }

                showGuideDialog();
            }

        } else if (v.getId() == R.id.tv_refresh) {
            // 刷新接口
            mPresenter.loadRecoverStatus();
        } else if (v.getId() == R.id.ll_contact) {
            // A user who is not logged in is sent to the service URL in an external viewer, or
            // nothing happens if that URL is empty. A logged-in user goes through the check form
            // when one exists.
            if (!SimplifyUtil.checkLogin()) {
                String contactUrl = AppConfig.getServiceUrl();
                if (TextUtils.isEmpty(contactUrl)) return;
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(contactUrl)));
            } else {
                boolean hasForm = false;
                // recoverType 2 reads form_2 and every other type reads form_3. A missing config
                // or an empty form skips the popup.
                if (recoverType == 2) {
                    if (checkConfig != null && !ListUtils.isNullOrEmpty(checkConfig.getForm_2())) {
                        hasForm = true;
                    }
                } else {
                    if (checkConfig != null && !ListUtils.isNullOrEmpty(checkConfig.getForm_3())) {
                        hasForm = true;
                    }
                }


                // Types 29 and 30 always skip the check popup and go straight to the order page,
                // even when a form exists.
                if (!hasForm || recoverType == 29 || recoverType == 30) {
                    startPayWxOrder("");
                } else {
                    showCheckRecoverPop();
                }
            }
        } else if (v.getId() == R.id.tv_contact_service) {
            // 打开链接
            if (tabColumn == null) return;
            startActivity(CommonWebviewActivity.class, CommonWebviewActivity.setParms(FileTypeUtils.formatUrl(tabColumn.getCustomer_service_url()), "工程师"));

        } else if (v.getId() == R.id.iv_check_pay_close || v.getId() == R.id.sp_dialog) {
            // 关闭弹窗
            checkPayLayout.setVisibility(View.GONE);

        } else if (v.getId() == R.id.ll_pay_ali) {
            // 切换支付状态
            payType = "2";
            // Only the selection visuals and payType change here; the order is created later from
            // payType on tv_check_pay.
            aliCheckIcon.setImageResource(R.mipmap.ic_audio_list_check);
            wxCheckIcon.setImageResource(R.mipmap.ic_audio_list_uncheck);
            payAliText.setTextColor(getResources().getColor(R.color.text_gray_222222));
            payWxText.setTextColor(getResources().getColor(R.color.text_gray_666666));
            payAliText.setTypeface(null, Typeface.BOLD);
            payWxText.setTypeface(null, Typeface.NORMAL);
        } else if (v.getId() == R.id.ll_pay_wx) {
            // 切换支付状态
            payType = "1";
            wxCheckIcon.setImageResource(R.mipmap.ic_audio_list_check);
            aliCheckIcon.setImageResource(R.mipmap.ic_audio_list_uncheck);
            payWxText.setTextColor(getResources().getColor(R.color.text_gray_222222));
            payAliText.setTextColor(getResources().getColor(R.color.text_gray_666666));
            payWxText.setTypeface(null, Typeface.BOLD);
            payAliText.setTypeface(null, Typeface.NORMAL);

        } else if (v.getId() == R.id.tv_check_pay) {
            // 创建订单去支付
            if (!SimplifyUtil.checkLogin()) {
                // 登录接口
                AppConfig.goLogin(this);
            } else {
                // goodsId is null until showGoodList has stored the first price entry.
                mPresenter.makeCoderOrder(goodsId, payType);

            }
        } else if (v.getId() == R.id.iv_navigation_bar_right) {
            // 中台客服
            startActivity(CommonWebviewActivity.class, CommonWebviewActivity.setParms(FileTypeUtils.formatUrl(SPCommonUtil.get("mid_service_url", "")), SPCommonUtil.get("mid_service_title", "")));
        }
    }

    @Override
    public void showAds(List<GetAdBean> list) {
        adList = list;

        // The banner's image loader casts each item back to GetAdBean, which matches the list
        // passed here.
        adBanner.setImages(list);
        adBanner.start();

    }

    @Override
    public void showWxUsers(List<WxUserBean> list) {
        new StringBuilder().append("list.size():").append(list.size());
        startActivity(WxUserListActivity.class, WxUserListActivity.newArguments(list));
    }

    @Override
    public void showRecoverPageConfig(RecoverPageConfigBean bean) {
    }

    @Override
    public void showRecoverPageConfigAgain(RecoverPageConfigBean bean) {
        // Fills the explain list, the first four scene lines, the warning text, the service button
        // and the pay sheet texts from one page config response. The service button is hidden when
        // its status is 0.
        explainAdapter.setNewInstance(bean.getRecovery_explain().getContent());

        List<String> contentList = bean.getRecovery_scene().getContent();

        // Caps the scene list at four items: six lines show the first four through a subList view,
        // while three lines show all three.
        sceneAdapter.setNewInstance(contentList.size() >= 4 ? contentList.subList(0, 4) : contentList);
        hitText.setText(bean.getTab_column().getWarning_text());
        customerServiceUrl = bean.getTab_column().getCustomer_service_url();
        contactServiceText.setText(bean.getCustomer_service().getButton_text());
        contactServiceText.setVisibility(bean.getCustomer_service().getStatus() == 0 ? View.GONE : View.VISIBLE);

        payContentText.setText(bean.getDetect_scene().getCaption_text());
        payHitText.setText(bean.getDetect_scene().getHint_text());
    }

    @Override
    public void showGoodList(GoodListBean bean) {

        // A null or empty price list shows a toast and leaves goodsId and the price views
        // unchanged.
        if (ListUtils.isNullOrEmpty(bean.getGoods_price_array())) {

            showToast("获取商品列表失败");
            return;
        }

        // Only the first price entry is used, for the id, the current and old prices and the pay
        // button label.
        GoodListBean.GoodsPriceArrayBean array = bean.getGoods_price_array().get(0);

        goodsId = array.getGoods_id();
        priceText.setText(array.getGoods_true_price());
        oldPriceText.setText(array.getGoods_price() + "元");
        // setFlags replaces all paint flags, which drops anti-aliasing, so it is switched back on
        // by the next line.
        oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        oldPriceText.getPaint().setAntiAlias(true);

        checkPayText.setText("确定支付（¥" + array.getGoods_true_price() + "）");

    }

    @Override
    public void showRecoverPageCheckConfig(RecoverPageCheckConfigBean bean) {

        // 表单 列表
        new StringBuilder().append("checkConfigBean:").append(new Gson().toJson(bean));
        // Stored for the form checks in onClick, for the popup data and for the score threshold in
        // onCheckRecoverResult.
        checkConfig = bean;
    }

    @Override
    public void showTextConfig(TextConfigBean bean) {
        // 显示文字

        RecoverPageConfigBean.ConfigBean ck11Bean = new Gson().fromJson(bean.getCk11(), RecoverPageConfigBean.ConfigBean.class);
        // The ck10 entry is the default scene source, overridden below with the same recoverType
        // grouping that showStep used when choosing which key to request; ck11Bean is parsed but
        // not read further.
        RecoverPageConfigBean.ConfigBean ck10Bean = new Gson().fromJson(bean.getCk10(), RecoverPageConfigBean.ConfigBean.class);

        if (recoverType == 14 || recoverType == 15 || recoverType == 17) {
            ck10Bean = new Gson().fromJson(bean.getCk28(), RecoverPageConfigBean.ConfigBean.class);
        } else if (recoverType == 30) {
            ck10Bean = new Gson().fromJson(bean.getCk54(), RecoverPageConfigBean.ConfigBean.class);

        } else if (recoverType == 29) {
            ck10Bean = new Gson().fromJson(bean.getCk53(), RecoverPageConfigBean.ConfigBean.class);

        }

        List<String> contentList = ck10Bean.getContent();
        sceneAdapter.setNewInstance(contentList.size() >= 4 ? contentList.subList(0, 4) : contentList);

        // An empty value makes showTipDialog return without showing anything.
        tipText = bean.getCk20();

        // Parsed here so that the contact-service click and the guide dialog have data. Both
        // fields stay null until this callback runs.
        tabColumn = new Gson().fromJson(bean.getCk12(), RecoverPageConfigBean.TabColumnBean.class);
        configString = new Gson().fromJson(bean.getCk25(), RecoverPageConfigBean.ConfigStringBean.class);
        hitText.setText(tabColumn.getWarning_text());
    }

    @Override
    public void showBtnOfNeedWritePermissionSuccess(View view) {
    }

    @Override
    public void showBtnOfNeedCameraPermissionSuccess(View view) {
    }

    @Override
    public void showLoading(String type) {
        showPayDialog(type);
    }

    @Override
    public void hideLoading() {
        if (payDialog != null) {
            payDialog.dismiss();
        }
    }

    /**
     * One LoadingDialog is reused for every loading message; hideLoading dismisses it.
     */
    public final void showPayDialog(String msg) {

        if (payDialog == null) {

            payDialog = new LoadingDialog(this);
        }

        payDialog.setMessage(msg);
        payDialog.show();

    }

    /**
     * PayTask.pay blocks until the Alipay flow returns its result string, which is why it runs
     * inside the Observable below rather than being called directly.
     */
    private String aliPay(String orderInfo) throws Exception {

        PayTask payTask = new PayTask(mActivity);
        String orderInfo1 = orderInfo;
        return payTask.pay(orderInfo1, true);
    }

    /**
     * 支付宝支付
     */
    public void payAlipayAsync(String info) {
        // Wraps the blocking call in an Observable and applies the schedulers from
        // RxUtils.rxSchedulerHelper. The subscription is kept in payObserver so that onDestroy can
        // dispose it.
        Observable<String> observable = Observable.just(info).map(o -> aliPay(o));

        payObserver = observable.compose(RxUtils.rxSchedulerHelper()).subscribeWith(new BaseObserver<String>(null) {
            @Override
            public void onNext(String result) {
                handleAlipayResult(result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showToast("支付失败");
            }

        });

    }


    public void handleAlipayResult(String result) {
        AlipayResult alipayResult = new AlipayResult(result);

        // Only the listed status codes react: 9000 starts the presenter's timeout dismissal, and
        // the other three each show their own toast resource. Any other code is ignored without
        // feedback.
        String resultStatus = alipayResult.getResultStatus();
        if (resultStatus.equals("9000")) {
            mPresenter.startTimeoutDismiss();
        } else if (resultStatus.equals("4000")) {
            showToast(getString(R.string.toast_no_alipay));

        } else if (resultStatus.equals("4001")) {
            showToast(getString(R.string.toast_alipay_erro));

        } else if (resultStatus.equals("6002")) {
            showToast(getString(R.string.toast_network));

        }
    }

    public final void payWechat(String url) {
        // Parses a query-style string into a map, splitting each pair only at its first "=" so
        // that values containing "=" survive. For example, "appid=a&sign=x=y" gives appid→a and
        // sign→"x=y"; a pair without "=" maps to "", and empty keys are skipped.
        String[] payList = url.split("&");
        HashMap<String, String> mapPay = new HashMap<>();
        for (int i = 0; i < payList.length; i++) {
            String[] payParam = payList[i].split("=", 2);
            if (!TextUtils.isEmpty(payParam[0])) {
                mapPay.put(payParam[0], payParam.length > 1 ? payParam[1] : "");
            }
        }

        // No request is sent when nothing was parsed. A missing key leaves the matching PayReq
        // field null.
        if (mapPay.size() > 0) {
            IWXAPI api = WXAPIFactory.createWXAPI(this, mapPay.get("appid"));

            PayReq request = new PayReq();
            request.appId = mapPay.get("appid");
            request.partnerId = mapPay.get("partnerid");
            request.prepayId = mapPay.get("prepayid");
            request.packageValue = mapPay.get("package");
            request.nonceStr = mapPay.get("noncestr");
            request.timeStamp = mapPay.get("timestamp");
            request.sign = mapPay.get("sign");
            api.sendReq(request);
        }
    }


    //按照当前步骤更新UI
    public final void updateStepViews() {
        //更新步骤的文字描述
        switch (recoverState) {
            case 0:
                tvStep1.setTextColor(Color.parseColor("#14C497"));
                ivStep1.setBackgroundResource(R.drawable.shape_bg_step1);
                tvBackUp.setText("去开启悬浮窗权限");
                break;
            case 1:
                tvStep1.setText("");
                ivStep1.setBackgroundResource(R.drawable.shape_bg_step2);
                ivStep1.setImageResource(R.mipmap.iv_gou_white);
                tvStep2.setTextColor(Color.parseColor("#14C497"));
                ivStep2.setBackgroundResource(R.drawable.shape_bg_step1);
                tvBackUp.setText("去开启无障碍模式");
                break;
            case 2:
                tvStep1.setText("");
                ivStep1.setBackgroundResource(R.drawable.shape_bg_step2);
                ivStep1.setImageResource(R.mipmap.iv_gou_white);
                tvStep2.setText("");
                ivStep2.setBackgroundResource(R.drawable.shape_bg_step2);
                ivStep2.setImageResource(R.mipmap.iv_gou_white);
                tvStep3.setTextColor(Color.parseColor("#14C497"));
                ivStep3.setBackgroundResource(R.drawable.shape_bg_step1);
                break;
            case 3:
                tvStep1.setText("");
                ivStep1.setBackgroundResource(R.drawable.shape_bg_step2);
                ivStep1.setImageResource(R.mipmap.iv_gou_white);
                tvStep2.setText("");
                ivStep2.setBackgroundResource(R.drawable.shape_bg_step2);
                ivStep2.setImageResource(R.mipmap.iv_gou_white);
                tvStep3.setText("");
                ivStep3.setBackgroundResource(R.drawable.shape_bg_step2);
                ivStep3.setImageResource(R.mipmap.iv_gou_white);
                tvStep4.setTextColor(Color.parseColor("#14C497"));
                ivStep4.setBackgroundResource(R.drawable.shape_bg_step1);
                break;
            default:

                break;
        }
        // Rebuilds the guide pages for the new state every time, including when the state did not
        // change.
        initViewPager();
    }

    public final void getBundleData() {
        // Fields are overwritten only when the Intent carries extras; a missing recover type reads
        // as 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString(KEY_TITLE, "");
            darkMode = bundle.getBoolean(KEY_FOR_DARK, true);
            recoverType = bundle.getInt(KEY_FOR_RECOVER_TYPE);
        }
    }

    public final void disposePayObserver() {
        // Disposes only a live subscription, so calling this twice or before any payment does
        // nothing.
        if (payObserver != null && !payObserver.isDisposed()) {
            payObserver.dispose();
        }
    }

    /**
     * Does nothing when tipText is empty, so a low check score with no tip text leaves the user on
     * this screen.
     */
    public final void showTipDialog(String current) {
        if (TextUtils.isEmpty(tipText)) return;

        if (tipDialog == null) {
            tipDialog = new TipDialog(this);
        }
        // The listener is replaced on each call, so it always carries the latest current value.
        tipDialog.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startPayWxOrder(current);
            }
        });
        tipDialog.setContent(tipText);
        tipDialog.show();

    }

    /**
     * Only recoverType goes into the bundle; the type parameter is not read.
     */
    public final void startPayWxOrder(String type) {
        startActivity(PayWxOrderV2Activity.class, PayWxOrderV2Activity.getBundle(recoverType));
    }

    /**
     * The dialog and its click listener are created once, but the file list is pushed again on
     * every call, so the positions the listener receives match the current backUpFileList.
     */
    public final void showBackUpList() {
        if (backUpListPop == null) {
            backUpListPop = new BackUpListDialog(this);
            backUpListPop.setListener((adapter, view, position) -> onBackUpItemClick(adapter, view, position));

        }
        backUpListPop.setBackUpFiles(backUpFileList);
        backUpListPop.showDialog();
    }

    private void onBackUpItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectedBackUpFile = backUpFileList.get(position);

        mPresenter.selectBackUpFile(selectedBackUpFile);
    }


    /**
     * The popup is reused, but its data and listener are reset on every show so that they follow
     * the latest checkConfig and recoverType.
     */
    public final void showCheckRecoverPop() {

        if (checkRecoverPop == null) {
            checkRecoverPop = new CheckRecoverPop(this);
        }
        checkRecoverPop.setData(checkConfig, recoverType);
        checkRecoverPop.setOnCheckListener((score, current, isForceCheck) -> onCheckRecoverResult(score, current, isForceCheck));
        checkRecoverPop.show();
    }

    /**
     * A forced check always opens the order page. Otherwise the score must be strictly above the
     * configured threshold: with a threshold of 60, a score of 61 opens the order page and 60
     * shows the tip dialog.
     */
    private void onCheckRecoverResult(int score, String current, boolean isForceCheck) {
        if (isForceCheck) {
            startPayWxOrder(current);

        } else {
            if (score > checkConfig.getEnable_recover_score()) {
                startPayWxOrder(current);

            } else {
                showTipDialog(current);
            }
        }
    }

    /**
     * Starts the ROM task at once if the service is already on. Otherwise it opens the
     * accessibility settings and polls every 2000 ms, first after 2000 ms.
     */
    public final void startAccessibilityCheck() {
        MobclickAgent.onEvent(this, "Um_Event_AccessibleMode");
        if (isAccessibilityServiceEnabled()) {
            onAccessibilitySucceed();
        } else {
            AccessibilityHelper.openAccessibilitySettings();

            //每2秒查询无障碍服务是否已开启，开启后更新界面并停止查询
            if (pollTimer == null) {
                pollTimer = new Timer();
            }
            // Runs on the Timer thread. On success it starts the task, posts state 2 to the UI
            // thread and cancels the Timer, which stops every task scheduled on it. The field is
            // nulled so that a later call creates a new Timer.
            pollTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    new StringBuilder().append("进入计时器").append(AccessibilityHelper.getStatus(BackUpNewV6Activity.this));
                    if (isAccessibilityServiceEnabled()) {
                        onAccessibilitySucceed();
                        runOnUiThread(() -> {
                            //开启无障碍服务成功
                            recoverState = 2;
                            updateStepViews();
                        });

                        pollTimer.cancel();
                        pollTimer = null;
                    }
                }
            }, 2000, 2000);
        }
    }

    /**
     * 授权成功需要进入的设置
     */
    public final void onAccessibilitySucceed() {
        MobclickAgent.onEvent(this, "Um_Event_AccessibleModeSucceed");
        new StringBuilder().append("RomUtils.isHuawei():").append(RomUtils.isHuawei());
        if (RomUtils.isHuawei()) {
            HuaweiRecoverTask huaweiTask = new HuaweiRecoverTask();
            huaweiTask.setContext(this);
            huaweiTask.setTitle(title);
            huaweiTask.setDarkMode(darkMode);
            BackupStepper.getInstance().setTask(huaweiTask);
            BackupStepper.getInstance().setAutoNext(false);
            BackupStepper.start(100);
        } else if (RomUtils.isXiaomi()) {
            BackupOverlay task = new BackupOverlay();
            task.createView(this);
            BackupStepper.getInstance().setTask(task);
            BackupStepper.getInstance().setAutoNext(false);
            BackupStepper.startDelayed(1, 2000);
        } else if (RomUtils.isOppo()) {
            OtherRomRecoverTask otherRomRecoverTask = new OtherRomRecoverTask();
            otherRomRecoverTask.setActivity(this);
            BackupStepper.getInstance().setTask(otherRomRecoverTask);
            BackupStepper.getInstance().setAutoNext(false);
            BackupStepper.start(1);
        }
    }

    /**
     * Shown when the WeChat package is not installed; confirming closes this screen.
     */
    public final void showNoPermissionDialog() {
        if (noPermissionDialog == null) {
            noPermissionDialog = new SingleBtnDialog(this);
        }
        noPermissionDialog.setTitle("提示");
        noPermissionDialog.setContent("很遗憾，经初步检测，您的微信数据已彻底丢失，无法恢复");
        noPermissionDialog.setButtonText("我知道了");
        noPermissionDialog.setOnConfirmListener(() -> {
            closeActivity();
        });
        noPermissionDialog.show();
    }

    private void closeActivity() {
        finish();
    }

    public final void showWifiTipDialog() {
        if (wifiTipDialog == null) {
            wifiTipDialog = new SingleBtnDialog(this);
        }
        wifiTipDialog.setTitle("提示");
        wifiTipDialog.setContent("恢复过程中需手机保持WiFi连接状态且中途不能切换网路，否则可能造成恢复失败！请先连接WiFi。");
        wifiTipDialog.setButtonText("去设置");
        // Confirming dismisses the dialog and opens the system WiFi settings; the user has to tap
        // the backup button again afterwards.
        wifiTipDialog.setOnConfirmListener(new SingleBtnDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                wifiTipDialog.dismiss();

                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
        wifiTipDialog.show();
    }

    /**
     * Requires configString from showTextConfig. The confirm button starts the accessibility
     * check, and the dialog appears 200 ms later through a runnable posted on tvBackUp, which
     * calls dismissGuideDialog, the method that shows it.
     */
    public final void showGuideDialog() {

        if (configString == null) return;

        if (guideDialog == null) {
            guideDialog = new BackupHitDialog(this);
        }

        guideDialog.setTitle(configString.getTitle());
        guideDialog.setContent(configString.getContent_html());

        guideDialog.setListener(new GuideDialog.ConfirmListener() {
            @Override
            public void onConfirm(View v) {
                startAccessibilityCheck();
            }
        });

        tvBackUp.postDelayed(() -> dismissGuideDialog(), 200);
    }


    private void dismissGuideDialog() {
        guideDialog.show();
    }


    /**
     * Same pattern as showGuideDialog with a GuideDialog: confirm starts the accessibility check,
     * and the dialog is shown 200 ms later through dismissNoticeDialog.
     */
    public final void showNoticeDialog() {

        if (noticeDialog == null) {
            noticeDialog = new GuideDialog(this);
        }
        noticeDialog.setListener(new GuideDialog.ConfirmListener() {
            @Override
            public void onConfirm(View v) {
                startAccessibilityCheck();
            }
        });

        tvBackUp.postDelayed(() -> dismissNoticeDialog(), 200);
    }

    private void dismissNoticeDialog() {
        noticeDialog.show();
    }

    public RecyclerView recoverRecycler, explainRecycler;

    public RecoverPageCheckConfigBean checkConfig;

    /**
     * Sets up the ad banner with a 4 s delay, centred circle indicators and 8 dp rounded corners,
     * clipped through the view outline.
     */
    public final void initBanner() {
        adBanner.setDelayTime(4000);
        adBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        adBanner.setIndicatorGravity(BannerConfig.CENTER);
        adBanner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), SizeUtils.dp2px(8.0F));
            }
        });
        adBanner.setClipToOutline(true);

        adBanner.setOffscreenPageLimit(1);
        // Posted so the width is read after layout, when it is no longer 0. The height follows a
        // 335:120 ratio with integer division, so a width of 1005 gives 360. The cast requires the
        // banner's parent to be a LinearLayout.
        adBanner.post(new Runnable() {
            @Override
            public void run() {
                int w = adBanner.getWidth();
                int h = w * 120 / 335;
                LinearLayout.LayoutParams pv = (LinearLayout.LayoutParams) adBanner.getLayoutParams();
                pv.width = w;
                pv.height = h;
                adBanner.setLayoutParams(pv);
            }
        });
        adBanner.setImageLoader(new com.youth.banner.loader.ImageLoader() {
            @Override
            public void displayImage(Context context, Object o, ImageView imageView) {
                GetAdBean localImg = (GetAdBean) o;
                Glide.with(context).load(localImg.getPic_url()).into(imageView);

            }
        });

    }
}
