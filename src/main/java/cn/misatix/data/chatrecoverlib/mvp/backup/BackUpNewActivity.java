/*
 * Drives a four-step recovery screen: the user grants the draw-over-other-apps permission, turns
 * on this app's accessibility service, runs an automated backup, then checks results and orders a
 * recovery. initToolbar reads the launch extras and binds the views. initEventAndData asks the
 * presenter for recovery status and page configuration, and the presenter answers through the
 * View2 callbacks. Those callbacks store configs in fields that later clicks depend on.
 * recoverStep is the shared state: updateStepViews repaints the step indicators from it and
 * rebuilds the tutorial pager. Payment goes through the presenter's order creation, then the
 * WeChat OpenSDK or the Alipay SDK, then a pay-status query that opens CheckRecoverActivity once
 * paid.
 */
package cn.misatix.data.chatrecoverlib.mvp.backup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import helper.CommonHelper;
import common.FeatureFlags;

import automation.BackupStepper;
import automation.FloatingMessageBuilder;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.business.base.dialog.SingleBtnDialog;
import cn.misatix.data.business.base.mvp.webview.CommonWebviewActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.autoservice.AblService;
import cn.misatix.data.chatrecoverlib.core.bean.BackUpFileBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;
import cn.misatix.data.chatrecoverlib.mvp.checkrecover.CheckRecoverActivity;
import cn.misatix.data.chatrecoverlib.mvp.common.popwindow.CheckRecoverPop;
import cn.misatix.data.chatrecoverlib.mvp.makeorder.FreeWxOrderActivity;
import cn.misatix.data.chatrecoverlib.mvp.makeorder.PayWxOrderActivity;
import cn.misatix.data.chatrecoverlib.mvp.makeorder.WxCoderListActivity;
import cn.misatix.data.chatrecoverlib.mvp.wechat.userlist.WxUserListActivity;
import cn.misatix.data.chatrecoverlib.view.MyLabelsView;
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
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import storage.StorageUtil;

import autobackup.BackupOverlay;
import autobackup.HuaweiRecoverTask;
import autobackup.OtherRomRecoverTask;

import accessibility.AccessibilityHelper;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.backup.AppContext;

import app.dialog.BackupHitDialog;
import app.dialog.CheckResultDialog;
import app.dialog.GuideDialog;
import app.dialog.LoadingDialog;

import pay.AlipayResult;

import util.FileTypeUtils;
import util.ImmersiveUtil;
import util.ToastUtil;

import config.AppConfig;

import pager.PagerEffects;

// 新版微信恢复页面，核心功能: 悬浮窗启动备份、无障碍监听、下单流程
public class BackUpNewActivity extends BaseActivity<WxBackupRecoverPresenter> implements BackUpContract.View2, View.OnClickListener {

    /**
     * Extras keys read back by getBundleData; buildBundle and buildBundleWithType are the matching
     * writers.
     */
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_FOR_DARK = "key_for_dark";

    /**
     * Builds launch extras without a recover type, so getBundleData's getInt for
     * KEY_FOR_RECOVER_TYPE falls back to 0.
     */
    public static Bundle buildBundle(String title, boolean dark) {
        Bundle extras = new Bundle();
        extras.putString(KEY_TITLE, title);
        extras.putBoolean(KEY_FOR_DARK, dark);
        return extras;
    }

    public static final String KEY_FOR_RECOVER_TYPE = "key_for_recover_type";

    /**
     * Same as buildBundle plus the recover type that the ll_contact click switches on; types 2, 3
     * and 14 have check forms.
     */
    public static Bundle buildBundleWithType(String title, boolean dark, int recoverType) {
        Bundle extras = new Bundle();
        extras.putString(KEY_TITLE, title);
        extras.putBoolean(KEY_FOR_DARK, dark);
        extras.putInt(KEY_FOR_RECOVER_TYPE, recoverType);
        return extras;
    }

    /**
     * These defaults survive only when the Activity starts without extras; with extras,
     * getBundleData replaces title with an empty string if the key is absent.
     */
    public String title = "微信聊天记录恢复";
    public boolean darkMode = true;
    /**
     * Selected payment channel sent to makeCoderOrder: "2" matches the Alipay row and "1" the
     * WeChat row in onClick, and showOrderCreated dispatches on the same codes.
     */
    public String payType = "2";
    public int recoverType;
    public int recoverStatus;
    /**
     * Progress through the steps, 0 to 3. It is 0 until overlay permission is granted and 1 after
     * it. It becomes 2 once polling detects the accessibility service, and 3 when
     * showRecoverFinished runs. Change it only together with a call to updateStepViews.
     */
    public int recoverStep = 0;
    /**
     * Set by showOrderCreated and reused by showNetworkError to query the payment status of the
     * latest order.
     */
    public String orderSn;
    public String customerServiceUrl;

    /**
     * Kept so disposePay can cancel an Alipay call still in flight when the Activity is destroyed.
     */
    public BaseObserver<String> payObserver;
    /**
     * Null until the presenter delivers showRecoverPageConfigAgain; showAccessibleModeDialog, the
     * service link and navigateOrder outside checkMode return early while it is null.
     */
    public RecoverPageConfigBean recoverPageConfig;
    /**
     * Set by showRecoverPageCheckConfig; the ll_contact click treats null as having no check form.
     */
    public RecoverPageCheckConfigBean recoverCheckConfig;
    public BackUpFileBean selectedBackUpFile;

    public List<GetAdBean> adList = new ArrayList<>();
    /**
     * Tutorial layout ids for the current step, rebuilt by initStepPager; its size also sets the
     * dot count and the step-count text.
     */
    public List<Integer> stepLayoutIds = new ArrayList<>();
    /**
     * Backup files last delivered by showBackUpFiles; positions clicked in the list dialog index
     * into this same list.
     */
    public List<BackUpFileBean> backUpFileList = new ArrayList<>();
    /**
     * Id of the first goods entry from showGoodList; stays null until a non-empty goods list
     * arrives.
     */
    public String goodsId;

    // Dialogs
    public Timer retryTimer;
    /**
     * Each dialog is created on first use and then reused, so listeners and content are set again
     * before every show.
     */
    public GuideDialog accessibilityGuidePop;
    public CheckRecoverPop checkRecoverPop;
    public BackupHitDialog accessibleModePop;
    public CheckResultDialog noRecoverPop;
    public LoadingDialog payPop;
    public BackUpListDialog backUpListPop;
    public SingleBtnDialog wifiDialog;
    public SingleBtnDialog storageDialog;

    // Views - Navigation bar
    public ImageView navigationLeftIcon, navigationRightIcon;
    public TextView navigationCenterText, navigationCenterText1;

    // Views - Backup section (initial)
    public LinearLayout backUpLayout;
    public TextView backUpText;
    public RelativeLayout recoverMidLayout;

    // Views - Backup section (recovery process)
    public LinearLayout backMainLayout;
    public TextView hitText, buttonText;

    // Views - Pay section
    public LinearLayout checkPayLayout;
    public TextView payContentText, priceText, oldPriceText, checkPayText, payHitText;
    public TextView aliPayText, wxPayText;
    public ImageView aliPayIcon, wxPayIcon;

    // Views - Step indicators
    public TextView step1Text, step2Text, step3Text, step4Text, stepNumsText;
    public ImageView step1Icon, step2Icon, step3Icon, step4Icon;

    // Views - Recovery info
    public TextView recoverDesText, contactServiceText;
    public LinearLayout indicatorLayout;
    public ImageView currentDotIcon;
    public MyPagerContainer pagerContainer;
    public ViewPager viewPager;
    public ImageViewPagerAdapter pagerAdapter;
    public MyLabelsView labelsView;
    public ImageView contactEngineerIcon;

    // Views - Banner
    public Banner banner;

    @Override
    public void inject() {
        // Creates the presenter only if the base class has not already supplied one.
        if (mPresenter == null) {
            mPresenter = new WxBackupRecoverPresenter();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_back_up_new;
    }

    @Override
    public void initEventAndData() {
        // Starts three presenter requests whose results come back through the View2 callbacks such
        // as showRecoverPageConfigAgain and showRecoverPageCheckConfig.
        mPresenter.loadRecoverStatus();
        mPresenter.loadRecoverPageConfig();
        mPresenter.loadRecoverCheckConfig();
    }

    @Override
    public void initToolbar() {
        // Extras must be read first because darkMode drives the status-bar style and title is
        // applied below.
        getBundleData();
        ImmersiveUtil.setImmersive(this);
        changStatusDark(darkMode);
        initView();

        // Set after initView, which clears both title views; reversing the order would leave the
        // bar blank.
        navigationCenterText.setText(title);
        navigationCenterText1.setText(title);
    }

    public final void getBundleData() {
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            title = extras.getString(KEY_TITLE, "");
            darkMode = extras.getBoolean(KEY_FOR_DARK, true);
            // getInt returns 0 when the key is absent, as it is for bundles from buildBundle.
            recoverType = extras.getInt(KEY_FOR_RECOVER_TYPE);
        }
    }

    public final void initView() {
        // Navigation bar
        navigationLeftIcon = findViewById(R.id.iv_navigation_bar_left);
        navigationCenterText = findViewById(R.id.tv_navigation_bar_center);
        navigationCenterText1 = findViewById(R.id.tv_navigation_bar_center1);
        navigationRightIcon = findViewById(R.id.iv_navigation_bar_right);
        navigationRightIcon.setOnClickListener(this);

        // The right-hand service icon shows only when the stored mid_service_on flag is true; its
        // click opens the stored mid_service_url.
        boolean isShow = SPCommonUtil.get("mid_service_on", false);
        navigationRightIcon.setVisibility(isShow ? View.VISIBLE : View.GONE);

        // Initial layout views
        backUpLayout = findViewById(R.id.ll_back_up);
        backUpText = findViewById(R.id.tv_backup);

        // Step indicators
        step1Text = findViewById(R.id.tv_step_1);
        step2Text = findViewById(R.id.tv_step_2);
        step3Text = findViewById(R.id.tv_step_3);
        step4Text = findViewById(R.id.tv_step_4);
        step1Icon = findViewById(R.id.iv_step_1);
        step2Icon = findViewById(R.id.iv_step_2);
        step3Icon = findViewById(R.id.iv_step_3);
        step4Icon = findViewById(R.id.iv_step_4);

        // Recovery process views
        recoverMidLayout = findViewById(R.id.rl_recover_mid);
        backMainLayout = findViewById(R.id.ll_back_main);
        hitText = findViewById(R.id.tv_hit);
        buttonText = findViewById(R.id.tv_button_text);
        contactEngineerIcon = findViewById(R.id.iv_contatc_engineer);
        contactServiceText = findViewById(R.id.tv_contact_service);
        recoverDesText = findViewById(R.id.tv_recover_des);

        // Step pager
        pagerContainer = findViewById(R.id.pagerContainer);
        viewPager = findViewById(R.id.viewpager);
        indicatorLayout = findViewById(R.id.ll_indicator);
        stepNumsText = findViewById(R.id.tv_setp_nums);

        // Pay views
        checkPayLayout = findViewById(R.id.ll_check_pay);
        payContentText = findViewById(R.id.tv_pay_content);
        priceText = findViewById(R.id.tv_price);
        oldPriceText = findViewById(R.id.tv_pay_old_price);
        checkPayText = findViewById(R.id.tv_check_pay);
        payHitText = findViewById(R.id.tv_pay_hit);
        aliPayText = findViewById(R.id.tv_pay_ali);
        wxPayText = findViewById(R.id.tv_pay_wx);
        aliPayIcon = findViewById(R.id.iv_pay_ali);
        wxPayIcon = findViewById(R.id.iv_pay_wx);

        // Banner
        banner = findViewById(R.id.banner);

        // Labels
        labelsView = findViewById(R.id.labelview);

        // Refresh button
        findViewById(R.id.tv_refresh).setOnClickListener(this);
        // Contact service
        findViewById(R.id.ll_contact).setOnClickListener(this);
        contactServiceText.setOnClickListener(this);

        navigationLeftIcon.setOnClickListener(this);
        findViewById(R.id.iv_navigation_bar_left1).setOnClickListener(this);
        backUpLayout.setOnClickListener(this);
        checkPayText.setOnClickListener(this);
        findViewById(R.id.iv_check_pay_close).setOnClickListener(this);
        findViewById(R.id.ll_pay_ali).setOnClickListener(this);
        findViewById(R.id.ll_pay_wx).setOnClickListener(this);

        navigationCenterText.setText("");
        navigationCenterText1.setText("");

        findViewById(R.id.tv_backup_list).setOnClickListener(this);

        FloatingMessageBuilder.create()
                .setText("打印")
                .setDelay(400L)
                .setDuration(10000L)
                .setInterval(200L).build().show();

        CommonHelper.init(this);

        // The starting step comes from the current overlay permission, so a return visit after
        // granting it begins at step 1. Accessibility is not checked here, so step 2 is reached
        // only through the polling in startAccessibilityCheck.
        if (!PermissionUtils.isGrantedDrawOverlays()) {
            recoverStep = 0;
        } else {
            recoverStep = 1;
        }
        updateStepViews();

        initBanner();
    }

    /**
     * Repaints the indicators cumulatively: each case marks every earlier step with a white check
     * and a blank label and highlights the current one in green. Values outside 0 to 3 repaint
     * nothing, and the tutorial pager is rebuilt on every call.
     */
    public final void updateStepViews() {
        switch (recoverStep) {
            case 0: {
                step1Text.setTextColor(Color.parseColor("#14C497"));
                step1Icon.setBackgroundResource(R.drawable.shape_bg_step1);
                backUpText.setText("去开启悬浮窗权限");
                break;
            }
            case 1: {
                step1Text.setText("");
                step1Icon.setBackgroundResource(R.drawable.shape_bg_step2);
                step1Icon.setImageResource(R.mipmap.iv_gou_white);
                step2Text.setTextColor(Color.parseColor("#14C497"));
                step2Icon.setBackgroundResource(R.drawable.shape_bg_step1);
                backUpText.setText("去开启无障碍模式");
                break;
            }
            case 2: {
                step1Text.setText("");
                step1Icon.setBackgroundResource(R.drawable.shape_bg_step2);
                step1Icon.setImageResource(R.mipmap.iv_gou_white);
                step2Text.setText("");
                step2Icon.setBackgroundResource(R.drawable.shape_bg_step2);
                step2Icon.setImageResource(R.mipmap.iv_gou_white);
                step3Text.setTextColor(Color.parseColor("#14C497"));
                step3Icon.setBackgroundResource(R.drawable.shape_bg_step1);
                break;
            }
            case 3: {
                step1Text.setText("");
                step1Icon.setBackgroundResource(R.drawable.shape_bg_step2);
                step1Icon.setImageResource(R.mipmap.iv_gou_white);
                step2Text.setText("");
                step2Icon.setBackgroundResource(R.drawable.shape_bg_step2);
                step2Icon.setImageResource(R.mipmap.iv_gou_white);
                step3Text.setText("");
                step3Icon.setBackgroundResource(R.drawable.shape_bg_step2);
                step3Icon.setImageResource(R.mipmap.iv_gou_white);
                step4Text.setTextColor(Color.parseColor("#14C497"));
                step4Icon.setBackgroundResource(R.drawable.shape_bg_step1);
                break;
            }
        }
        initStepPager();
    }

    public final void initBanner() {
        banner.setDelayTime(4 * 1000); // 轮播间隔
        banner.setBannerStyle(1); // 指示器样式
        banner.setIndicatorGravity(6); // 指示器位置
        // Rounds the corners to 8 dp; setClipToOutline below is what makes the outline clip the ad
        // images.
        banner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), SizeUtils.dp2px(8.0F));
            }
        });
        banner.setClipToOutline(true);
        banner.setOffscreenPageLimit(1);
        // Posted so the width is measured before use. The height keeps a 420:1005 ratio, and
        // multiplying first matters because 420 / 1005 is 0 in integer math. Example: width 1080
        // gives 1080 * 420 / 1005 = 451.
        banner.post(new Runnable() {
            @Override
            public void run() {
                int w = banner.getWidth();
                int v = 420;
                int d = 1005;
                int h = w * v / d;
                // Casts to LinearLayout params, so the banner's parent in the layout must be a
                // LinearLayout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
                layoutParams.width = w;
                layoutParams.height = h;
                banner.setLayoutParams(layoutParams);
            }
        });
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // The cast holds because showAds passes a list of GetAdBean to setImages, so each
                // path is one ad.
                GetAdBean adBean = (GetAdBean) path;
                Glide.with(context).load(adBean.getPic_url()).into(imageView);
            }
        });
    }

    public final void initStepIndicator() {
        // A single page needs no dots, so the row is hidden below two pages, though the dots are
        // still built.
        if (stepLayoutIds.size() < 2) {
            indicatorLayout.setVisibility(View.GONE);
        } else {
            indicatorLayout.setVisibility(View.VISIBLE);
        }
        stepNumsText.setText("开启教程(共" + stepLayoutIds.size() + "步)");
        indicatorLayout.removeAllViews();
        for (int i = 0; i < stepLayoutIds.size(); i++) {
            ImageView dotIcon = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SizeUtils.dp2px(8.0F), SizeUtils.dp2px(8.0F));
            // The first dot starts green and becomes currentDotIcon because initStepPager selects
            // page 0; the others are gray and spaced 6 dp apart.
            if (i != 0) {
                params.leftMargin = SizeUtils.dp2px(6.0F);
                dotIcon.setImageResource(R.drawable.shape_dot_gray);
            } else {
                dotIcon.setImageResource(R.drawable.shape_dot_green);
                currentDotIcon = dotIcon;
            }
            dotIcon.setLayoutParams(params);
            indicatorLayout.addView(dotIcon);
        }
    }

    /**
     * Chooses tutorial pages: step 0 shows only the overlay-permission page, and later steps
     * depend on the RomUtils check and, in the isHuawei branch, FeatureFlags. Example: isHuawei
     * with the flag off gives three pages, so the text reads 共3步 and three dots are drawn. A ROM
     * matching neither check gets an empty list and a hidden dot row.
     */
    public final void initStepPager() {
        stepLayoutIds.clear();
        if (recoverStep == 0) {
            stepLayoutIds.add(R.layout.layout_step0);
        } else {
            if (RomUtils.isHuawei()) {
                if (FeatureFlags.isEnabled()) {
                    stepLayoutIds.add(R.layout.layout_step1_1);
                    stepLayoutIds.add(R.layout.layout_step1_2);
                    stepLayoutIds.add(R.layout.layout_step1_3);
                    stepLayoutIds.add(R.layout.layout_step1_4);
                } else {
                    stepLayoutIds.add(R.layout.layout_step2_1);
                    stepLayoutIds.add(R.layout.layout_step2_2);
                    stepLayoutIds.add(R.layout.layout_step1_4);
                }
            } else if (RomUtils.isXiaomi()) {
                stepLayoutIds.add(R.layout.layout_step3_1);
                stepLayoutIds.add(R.layout.layout_step3_2);
                stepLayoutIds.add(R.layout.layout_step3_3);
                stepLayoutIds.add(R.layout.layout_step3_4);
            }
        }

        new PagerEffects.PagerEffectsBuilder()
                .setViewPager(viewPager)
                .setAlpha(0.0f)
                .setMinScale(0.2f)
                .setMaxScale(0.0f)
                .setOffset(0.0f)
                .build();
        pagerAdapter = new ImageViewPagerAdapter(this, stepLayoutIds);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side alive, which covers every page of the four-page
        // lists.
        viewPager.setOffscreenPageLimit(3);
        initStepIndicator();

        // Page changes are reported by the container rather than the ViewPager, and they move the
        // green dot.
        pagerContainer.setPageSelectListener((pos) -> updateStepDot(pos));
        viewPager.setCurrentItem(0);
    }

    /**
     * Moves the green highlight to the dot at pos. getChildAt returns null for a pos without a
     * dot; the resulting exception is caught and logged, and the old dot stays green.
     */
    private void updateStepDot(int pos) {
        try {
            ImageView newDotIcon = (ImageView) indicatorLayout.getChildAt(pos);
            newDotIcon.setImageResource(R.drawable.shape_dot_green);
            if (null != currentDotIcon) {
                currentDotIcon.setImageResource(R.drawable.shape_dot_gray);
            }
            currentDotIcon = newDotIcon;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports whether this app's AblService is on. The global accessibility switch must read 1.
     * Then the colon-separated ENABLED_ACCESSIBILITY_SERVICES value is scanned for
     * package/canonical-class-name, ignoring case. Example: "other/x.Svc:<package>/<class>"
     * matches on its second entry. A failed read leaves the switch at 0, giving false.
     */
    public final boolean checkAccessibilityEnabled() {
        String service = getPackageName() + "/" + AblService.class.getCanonicalName();
        int accessibilityEnabled = 0;
        try {
            accessibilityEnabled = Settings.Secure.getInt(getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (1 == accessibilityEnabled) {
            TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
            String settingValue = Settings.Secure.getString(getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                splitter.setString(settingValue);
                while (splitter.hasNext()) {
                    String accessibilityService = splitter.next();
                    if (accessibilityService.equalsIgnoreCase(service)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void showRecoverPageConfig(RecoverPageConfigBean recoverPageConfigBean) {
    }

    /**
     * Real handler for page config, since showRecoverPageConfig ignores it. It stores the config
     * and writes each explain line followed by a blank line. It also fills the labels, warning,
     * service button and pay texts; a customer_service status of 0 hides the service button.
     */
    @Override
    public void showRecoverPageConfigAgain(RecoverPageConfigBean recoverPageConfigBean) {
        this.recoverPageConfig = recoverPageConfigBean;
        recoverDesText.setText("");
        for (String tip : recoverPageConfigBean.getRecovery_explain().getContent()) {
            recoverDesText.append(tip + "\n\n");
        }
        labelsView.setLabels(recoverPageConfigBean.getRecovery_scene().getContent());
        hitText.setText(recoverPageConfigBean.getTab_column().getWarning_text());
        this.customerServiceUrl = recoverPageConfigBean.getTab_column().getCustomer_service_url();
        contactServiceText.setText(recoverPageConfigBean.getCustomer_service().getButton_text());
        contactServiceText.setVisibility(recoverPageConfigBean.getCustomer_service().getStatus() == 0 ? View.GONE : View.VISIBLE);
        payContentText.setText(recoverPageConfigBean.getDetect_scene().getCaption_text());
        payHitText.setText(recoverPageConfigBean.getDetect_scene().getHint_text());
    }

    @Override
    public void showRecoverPageCheckConfig(RecoverPageCheckConfigBean checkConfigBean) {
        this.recoverCheckConfig = checkConfigBean;
    }

    @Override
    public void showTextConfig(TextConfigBean textConfigBean) {
    }

    @Override
    public void showBtnOfNeedCameraPermissionSuccess(View view) {
    }

    @Override
    public void showBtnOfNeedWritePermissionSuccess(View view) {
    }

    @Override
    public void showGoodList(GoodListBean bean) {
        // With no price entries, a toast is shown and goodsId keeps its earlier value.
        if (ListUtils.isNullOrEmpty(bean.getGoods_price_array())) {
            showToast("获取商品列表失败");
            return;
        }
        // Only the first entry is used; its id is what the pay button orders.
        GoodListBean.GoodsPriceArrayBean goodsPriceArrayBean = bean.getGoods_price_array().get(0);
        goodsId = goodsPriceArrayBean.getGoods_id();
        priceText.setText(goodsPriceArrayBean.getGoods_true_price());
        oldPriceText.setText(goodsPriceArrayBean.getGoods_price() + "元");
        // setFlags replaces all paint flags, which is why anti-aliasing is turned on again on the
        // next line.
        oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        oldPriceText.getPaint().setAntiAlias(true);
        checkPayText.setText("确定支付（¥" + goodsPriceArrayBean.getGoods_true_price() + "）");
    }

    @Override
    public void showAds(List<GetAdBean> adBeans) {
        // Keeps the list and restarts the banner with it.
        this.adList = adBeans;
        banner.setImages(adBeans);
        banner.start();
    }

    /**
     * Records the status, refreshes the check config and switches from the backup-list area to the
     * middle recovery area before starting recovery with false.
     */
    @Override
    public void showStep(int recoverStatus) {
        this.recoverStatus = recoverStatus;
        mPresenter.loadRecoverCheckConfig();
        recoverMidLayout.setVisibility(View.VISIBLE);
        backMainLayout.setVisibility(View.GONE);
        hitText.setVisibility(View.VISIBLE);
        mPresenter.startRecover(false);
    }

    @Override
    public void showWxUsers(List<WxUserBean> list) {
        startActivity(WxUserListActivity.class, WxUserListActivity.newArguments(list));
    }

    @Override
    public void showBackUpFiles(List<BackUpFileBean> list) {
        // An empty list is still stored, so the history button reports no records; only a
        // non-empty list opens the dialog and swaps the layouts.
        this.backUpFileList = list;
        if (list.size() > 0) {
            showBackUpList();
            backMainLayout.setVisibility(View.VISIBLE);
            recoverMidLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showProgress(int selectedTag) {
        // Only tag 0 starts the presenter's timeout dismissal; other tags do nothing here.
        if (selectedTag == 0) {
            mPresenter.startTimeoutDismiss();
        }
    }

    @Override
    public void showRecoverFinished() {
        // Final step: repaints with the first three steps checked and step 4 highlighted.
        recoverStep = 3;
        updateStepViews();
    }

    @Override
    public void showOrderCreated(MakeOrderBean orderBean, String payType) {
        // orderSn is saved first so a later showNetworkError can query it. For "1" the url is
        // parsed as WeChat pay parameters, for "2" it is passed to Alipay, and any other code
        // starts nothing.
        this.orderSn = orderBean.getOrder_sn();
        if (payType.equals("1")) startWxPay(orderBean.getUrl());
        else if (payType.equals("2")) startAlipayPay(orderBean.getUrl());
    }

    /**
     * Parses a query-style string into PayReq fields: split on &, then each pair on its first =
     * only, so a value containing = stays whole. Example: "appid=a&sign=b=c" gives appid a and
     * sign b=c. Pairs with an empty key are skipped, and nothing is sent when no pair was kept.
     */
    public final void startWxPay(String payUrl) {
        String[] params = payUrl.split("&");
        HashMap<String, String> map = new HashMap<>();
        String[] arr;
        for (int i = 0; i < params.length; i++) {
            arr = params[i].split("=", 2);
            if (!TextUtils.isEmpty(arr[0])) {
                map.put(arr[0], arr[1]);
            }
        }
        if (map.size() > 0) {
            // The API instance is created with the same appid that fills request.appId below.
            IWXAPI api = WXAPIFactory.createWXAPI(this, map.get("appid"));
            PayReq request = new PayReq();
            request.appId = map.get("appid");
            request.partnerId = map.get("partnerid");
            request.prepayId = map.get("prepayid");
            request.packageValue = map.get("package");
            request.nonceStr = map.get("noncestr");
            request.timeStamp = map.get("timestamp");
            request.sign = map.get("sign");
            api.sendReq(request);
        }
    }

    /**
     * One LoadingDialog is reused for both showLoading and payment, with the given text as its
     * message.
     */
    public final void showPayPop(String url) {
        if (payPop == null) {
            payPop = new LoadingDialog(this);
        }
        payPop.setMessage(url);
        payPop.show();
    }

    @Override
    public void showLoading(String loading) {
        showPayPop(loading);
    }

    @Override
    public void hideLoading() {
        // Does nothing if the dialog was never created.
        if (payPop != null) {
            payPop.dismiss();
        }
    }

    @Override
    public void showEmptyState() {
        ToastUtil.show("解析数据失败");
    }

    /**
     * Disposes only a live subscription, so calling it twice or before any payment does nothing.
     */
    public final void disposePay() {
        if (payObserver != null && !payObserver.isDisposed()) {
            payObserver.dispose();
        }
    }

    /**
     * PayTask.pay blocks until the Alipay flow returns, so it is wrapped in map. The threads for
     * that work and for onNext are set by RxUtils.rxSchedulerHelper. The result string goes to
     * handleAlipayResult, and an error shows a failure toast.
     */
    public void startAlipayPay(String url) {
        payObserver = Observable
                .just(url)
                .map((u) -> {
                    PayTask payTask = new PayTask(mActivity);
                    String result = payTask.pay(u, true);
                    return result;
                })
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<String>(null) {
                    @Override
                    public void onNext(String s) {
                        BackUpNewActivity.this.handleAlipayResult(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        BackUpNewActivity.this.showToast("支付失败");
                    }
                });
    }

    /**
     * Dispatches on the result status code: 9000 starts the presenter's timeout dismissal; 4000,
     * 4001 and 6002 each show a toast; 6001 and any other code do nothing.
     */
    public void handleAlipayResult(String payResult) {
        AlipayResult payResultEntity = new AlipayResult(payResult);
        String resultStatus = payResultEntity.getResultStatus();
        if (resultStatus.equals("9000")) {
            mPresenter.startTimeoutDismiss();
        } else if (resultStatus.equals("4000")) {
            showToast(getString(R.string.toast_no_alipay));
        } else if (resultStatus.equals("4001")) {
            showToast(getString(R.string.toast_alipay_erro));
        } else if (resultStatus.equals("6001")) {
        } else if (resultStatus.equals("6002")) {
            showToast(getString(R.string.toast_network));
        }
    }

    @Override
    public void showNetworkError() {
        // A network error here triggers a pay-status query for the last order; before any order
        // exists, orderSn is null.
        mPresenter.queryPayStatus(orderSn);
    }

    @Override
    public void showOrderDetail(CallbackGetOrderDetailBean bean) {
        // Only pay_status 2 opens CheckRecoverActivity and hides the pay panel; other statuses
        // change nothing.
        if (bean.getPay_status() == 2) {
            startActivity(CheckRecoverActivity.class);
            checkPayLayout.setVisibility(View.GONE);
        }
    }

    // click

    @Override
    public void onClick(View v) {
        // Drops clicks that the base class counts as a too-fast repeat.
        if (isFastRepeatClick()) return;

        int i = v.getId();
        if (i == R.id.iv_navigation_bar_left || i == R.id.iv_navigation_bar_left1) {
            // The back arrows, like onBackPressed, go home and close this page.
            AppConfig.goHome(this, 0);
            finish();
        }
        else if (i == R.id.tv_backup_list) {
            if (backUpFileList.size() > 0) {
                showBackUpList();
            } else {
                ToastUtil.show("暂无历史记录");
            }
        }
        else if (i == R.id.ll_back_up) {
            // Checks run in order: target app installed, then Wi-Fi, then the current step; each
            // failure shows its dialog or toast and stops.
            if (!AppUtils.isAppInstalled(AppContext.WX_PACKAGE_NAME)) {
                showNoDataDialog();
                return;
            }
            if (!NetworkUtils.isWifiConnected()) {
                // 提示需连接WiFi
                showWifiDialog();
                return;
            }
            // 第一步需先开启悬浮窗权限
            if (recoverStep == 0) {
                // Step 0 asks for overlay permission; onGranted checks the permission again before
                // moving to step 1 and repainting.
                PermissionUtils.requestDrawOverlays(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        if (!PermissionUtils.isGrantedDrawOverlays()) {
                            recoverStep = 0;
                        } else {
                            recoverStep = 1;
                        }
                        updateStepViews();
                    }

                    @Override
                    public void onDenied() {
                        BackUpNewActivity.this.showToast("请开启悬浮窗权限后再进行下一步");
                    }
                });
            } else {
                // From step 1 on, a StorageUtil.getAvailableSpace value below 1.610612736E9 (1.5 ×
                // 2^30) blocks the accessibility dialog with a toast.
                if (StorageUtil.getAvailableSpace() < 1.610612736E9) {
                    showToast("没有足够储存空间，请清理后再使用");
                    return;
                }
                showAccessibleModeDialog();
            }
        }
        else if (i == R.id.tv_refresh) {
            mPresenter.loadRecoverStatus();
        }
        else if (i == R.id.ll_contact) {
            // For recover types 2, 3 and 14, the check popup is shown only when the matching form
            // list is present; every other type, or a missing check config, goes straight to
            // ordering with an empty wxId.
            boolean isNextStep = false;
            switch (recoverType) {
                case 2: isNextStep = recoverCheckConfig != null && !ListUtils.isNullOrEmpty(recoverCheckConfig.getForm_2()); break;
                case 3: isNextStep = recoverCheckConfig != null && !ListUtils.isNullOrEmpty(recoverCheckConfig.getForm_3()); break;
                case 14: isNextStep = recoverCheckConfig != null && !ListUtils.isNullOrEmpty(recoverCheckConfig.getForm_14()); break;
            }
            if (isNextStep) showCheckRecoverPop();
            else navigateOrder("");
        }
        else if (i == R.id.tv_contact_service) {
            if (recoverPageConfig == null) return;
            // Opens the customer_service URL from the page config in the web view, under a fixed
            // title.
            startActivity(CommonWebviewActivity.class, CommonWebviewActivity.setParms(FileTypeUtils.formatUrl(recoverPageConfig.getCustomer_service().getCustomer_service_url()), "工程师"));
        }
        else if (i == R.id.iv_check_pay_close || i == R.id.sp_dialog) {
            checkPayLayout.setVisibility(View.GONE);
        }
        else if (i == R.id.ll_pay_ali) {
            // Selecting Alipay stores code "2" and swaps check icons, colours and bold face; the
            // WeChat branch below mirrors it with code "1".
            payType = "2";
            aliPayIcon.setImageResource(R.mipmap.ic_audio_list_check);
            wxPayIcon.setImageResource(R.mipmap.ic_audio_list_uncheck);
            aliPayText.setTextColor(getResources().getColor(R.color.text_gray_222222));
            wxPayText.setTextColor(getResources().getColor(R.color.text_gray_666666));
            aliPayText.setTypeface(null, Typeface.BOLD);
            wxPayText.setTypeface(null, Typeface.NORMAL);
        }
        else if (i == R.id.ll_pay_wx) {
            payType = "1";
            wxPayIcon.setImageResource(R.mipmap.ic_audio_list_check);
            aliPayIcon.setImageResource(R.mipmap.ic_audio_list_uncheck);
            wxPayText.setTextColor(getResources().getColor(R.color.text_gray_222222));
            aliPayText.setTextColor(getResources().getColor(R.color.text_gray_666666));
            wxPayText.setTypeface(null, Typeface.BOLD);
            aliPayText.setTypeface(null, Typeface.NORMAL);
        }
        else if (i == R.id.tv_check_pay) {
            // Ordering requires login; otherwise the login page opens and no order is made.
            // goodsId comes from showGoodList.
            if (!SimplifyUtil.checkLogin()) {
                AppConfig.goLogin(this);
                return;
            }
            mPresenter.makeCoderOrder(goodsId, payType);
        }
        else if (i == R.id.iv_navigation_bar_right) {
            // Opens the stored mid_service_url with its stored title.
            startActivity(CommonWebviewActivity.class, CommonWebviewActivity.setParms(FileTypeUtils.formatUrl(SPCommonUtil.get("mid_service_url", "")), SPCommonUtil.get("mid_service_title", "")));
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes home rather than to the previous screen.
        AppConfig.goHome(this, 0);
        finish();
    }

    // dialogs

    public final void showGuideDialog() {
        // Creates the guide dialog once. Confirming it runs startAccessibilityCheck, and the
        // dialog is shown 200 ms later through backUpText's post queue.
        if (accessibilityGuidePop == null) {
            accessibilityGuidePop = new GuideDialog(this);
        }
        accessibilityGuidePop.setListener(new GuideDialog.ConfirmListener() {
            @Override
            public void onConfirm(View view) {
                startAccessibilityCheck();
            }
        });
        backUpText.postDelayed(() -> showGuidePop(), 200);
    }

    private void showAccessibleModePop() {
        accessibleModePop.show();
    }

    /**
     * Needs recoverPageConfig for the title and HTML content, so it does nothing before that
     * config arrives. Confirming starts the accessibility check, and the dialog appears 200 ms
     * after being posted to backUpText.
     */
    public final void showAccessibleModeDialog() {
        if (recoverPageConfig == null) return;
        if (accessibleModePop == null) {
            accessibleModePop = new BackupHitDialog(this);
        }
        accessibleModePop.setTitle(recoverPageConfig.getAccessible_mode_hit().getTitle());
        accessibleModePop.setContent(recoverPageConfig.getAccessible_mode_hit().getContent_html());
        accessibleModePop.setListener(new GuideDialog.ConfirmListener() {
            @Override
            public void onConfirm(View view) {
                startAccessibilityCheck();
            }
        });
        // 延迟两百毫秒弹框
        backUpText.postDelayed(() -> showAccessibleModePop(), 200);
    }

    /**
     * Logs the event. If the service is already on, it proceeds at once without changing
     * recoverStep. Otherwise it opens the system accessibility settings and polls every 2000 ms,
     * starting after 2000 ms. The poll runs on the Timer thread, so the step-2 view update is
     * posted to the UI thread, and the timer is cancelled and cleared after the first success.
     */
    public final void startAccessibilityCheck() {
        MobclickAgent.onEvent(this, "Um_Event_AccessibleMode");
        if (checkAccessibilityEnabled()) {
            onAccessibilitySucceed();
        } else {
            AccessibilityHelper.openAccessibilitySettings();
            if (retryTimer == null) {
                retryTimer = new Timer();
            }
            // 每两秒检查一次无障碍服务是否已开启
            retryTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    AccessibilityHelper.getStatus(BackUpNewActivity.this);
                    if (isAccessibilityEnabled(BackUpNewActivity.this)) {
                        onAccessibilitySucceed();
                        runOnUiThread(() -> {
                            recoverStep = 2;
                            updateStepViews();
                        });
                        retryTimer.cancel();
                        retryTimer = null;
                    }
                }
            }, 2000L, 2000L);
        }
    }

    /**
     * Hands an automation task to the BackupStepper singleton according to the RomUtils check,
     * with auto-advance off in every branch. The isHuawei branch starts with 100, the isXiaomi
     * overlay starts with 1 after 2000 ms, and the isOppo task starts with 1. Any other ROM gets
     * no task.
     */
    public final void onAccessibilitySucceed() {
        MobclickAgent.onEvent(this, "Um_Event_AccessibleModeSucceed");
        if (RomUtils.isHuawei()) {
            HuaweiRecoverTask task = new HuaweiRecoverTask();
            task.setContext(this);
            task.setTitle(title);
            task.setDarkMode(darkMode);
            BackupStepper.getInstance().setTask(task);
            BackupStepper.getInstance().setAutoNext(false);
            BackupStepper.start(100);
        } else if (RomUtils.isXiaomi()) {
            BackupOverlay overlay = new BackupOverlay();
            // The overlay view is created here, before the overlay is handed to the stepper.
            overlay.createView(this);
            BackupStepper.getInstance().setTask(overlay);
            BackupStepper.getInstance().setAutoNext(false);
            BackupStepper.startDelayed(1, 2000L);
        } else if (RomUtils.isOppo()) {
            OtherRomRecoverTask task = new OtherRomRecoverTask();
            task.setActivity(this);
            BackupStepper.getInstance().setTask(task);
            BackupStepper.getInstance().setAutoNext(false);
            BackupStepper.start(1);
        }
    }

    /**
     * Shown when a check score is too low; its button still leads to ordering for the same wxId,
     * and its text comes from recoverPageConfig.
     */
    public final void showNoRecoverPop(String wxId) {
        if (noRecoverPop == null) {
            noRecoverPop = new CheckResultDialog(this);
        }
        noRecoverPop.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateOrder(wxId);
            }
        });
        noRecoverPop.setContent(recoverPageConfig.getNo_recover_explain().getContent());
        noRecoverPop.show();
    }

    /**
     * The item listener is attached once when the dialog is created; the file list is pushed on
     * every show so it matches backUpFileList.
     */
    public final void showBackUpList() {
        if (backUpListPop == null) {
            backUpListPop = new BackUpListDialog(this);
            backUpListPop.setListener((adapter, view, position) -> onBackUpItemClick(adapter, view, position));
        }
        backUpListPop.setBackUpFiles(backUpFileList);
        backUpListPop.showDialog();
    }

    /**
     * Positions map onto backUpFileList because the dialog is filled from that list.
     */
    private void onBackUpItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectedBackUpFile = backUpFileList.get(position);
        mPresenter.selectBackUpFile(selectedBackUpFile);
    }

    /**
     * Feeds the check config and recover type to the popup; its result goes to
     * onRecoverCheckConfirm.
     */
    public final void showCheckRecoverPop() {
        if (checkRecoverPop == null) {
            checkRecoverPop = new CheckRecoverPop(this);
        }
        checkRecoverPop.setData(recoverCheckConfig, recoverType);
        checkRecoverPop.setOnCheckListener((score, wxId, isNextStep) -> onRecoverCheckConfirm(score, wxId, isNextStep));
        checkRecoverPop.show();
    }

    /**
     * A popup result that says to continue goes straight to ordering; otherwise the score must
     * strictly exceed enable_recover_score. Example: with a threshold of 60, a score of 60 shows
     * the no-recover dialog and 61 goes to ordering.
     */
    private void onRecoverCheckConfirm(int score, String wxId, boolean isNextStep) {
        if (isNextStep) {
            navigateOrder(wxId);
        } else {
            if (score > recoverCheckConfig.getEnable_recover_score()) {
                navigateOrder(wxId);
            } else {
                showNoRecoverPop(wxId);
            }
        }
    }

    /**
     * Shown when the target app is not installed; confirming closes this page.
     */
    public final void showNoDataDialog() {
        if (storageDialog == null) {
            storageDialog = new SingleBtnDialog(this);
        }
        storageDialog.setTitle("提示");
        storageDialog.setContent("很遗憾，经初步检测，您的微信数据已彻底丢失，无法恢复");
        storageDialog.setButtonText("我知道了");
        storageDialog.setOnConfirmListener(() -> finishPage());
        storageDialog.show();
    }

    /**
     * Confirming dismisses the dialog and opens the system Wi-Fi settings; the backup tap has to
     * be repeated afterwards because the click handler already returned.
     */
    public final void showWifiDialog() {
        if (wifiDialog == null) {
            wifiDialog = new SingleBtnDialog(this);
        }
        wifiDialog.setTitle("提示");
        wifiDialog.setContent("恢复过程中需手机保持WiFi连接状态且中途不能切换网路，否则可能造成恢复失败！请先连接WiFi。");
        wifiDialog.setButtonText("去设置");
        wifiDialog.setOnConfirmListener(new SingleBtnDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                wifiDialog.dismiss();
                BackUpNewActivity.this.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
        wifiDialog.show();
    }

    private void finishPage() {
        finish();
    }

    // navigate

    public final void navigateOrder(String wxId) {
        // With checkMode on, the code list opens directly, before recoverPageConfig is checked;
        // otherwise a null config does nothing.
        if (SimplifyUtil.checkMode()) {
            startActivity(WxCoderListActivity.class, WxCoderListActivity.createArguments(wxId, recoverType, recoverPageConfig));
            return;
        }
        if (recoverPageConfig == null) return;
        // Page status chooses the route: 2 opens the paid order, 3 the free order, 4 nothing, and
        // anything else the code list.
        switch (recoverPageConfig.getRecover_way_page_status().getStatus()) {
            case 2:
                startActivity(PayWxOrderActivity.class, PayWxOrderActivity.createArguments(recoverType, wxId, recoverPageConfig));
                break;
            case 3:
                startActivity(FreeWxOrderActivity.class, FreeWxOrderActivity.createArguments(recoverType, wxId, recoverPageConfig));
                break;
            case 4:
                break;
            default:
                startActivity(WxCoderListActivity.class, WxCoderListActivity.createArguments(wxId, recoverType, recoverPageConfig));
        }
    }

    // other

    private void showGuidePop() {
        // Only called from the delayed post in showGuideDialog, after the dialog was created.
        accessibilityGuidePop.show();
    }

    @Override
    public void onDestroy() {
        // Payment and the polling timer are stopped before the base teardown, so neither the Rx
        // chain nor the Timer thread keeps calling into this Activity.
        disposePay();
        if (retryTimer != null) {
            retryTimer.cancel();
            retryTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Static forwarders to the instance methods, for callers that hold only a reference to this
     * Activity.
     */
    public static boolean isAccessibilityEnabled(BackUpNewActivity activity) {
        return activity.checkAccessibilityEnabled();
    }

    public static void onAccessibilityGranted(BackUpNewActivity activity) {
        activity.onAccessibilitySucceed();
    }

    /**
     * Only sets the field and returns it; call refreshSteps afterwards to repaint the indicators.
     */
    public static int setRecoverStep(BackUpNewActivity activity, int i) {
        activity.recoverStep = i;
        return i;
    }

    public static void refreshSteps(BackUpNewActivity activity) {
        activity.updateStepViews();
    }

    public static void onGuideClick(BackUpNewActivity activity) {
        activity.startAccessibilityCheck();
    }

    public static void navigateOrderFromDialog(BackUpNewActivity activity, String wxId) {
        activity.navigateOrder(wxId);
    }
}
