/*
 * Runs a guided flow for recovering WeChat chat data and takes payment for it. A step indicator
 * and a pager of guide layouts move through four steps, driven by `recoverStep`: the overlay
 * permission, the accessibility service, the handoff to a ROM-specific backup task through
 * `BackupStepper`, and recovery finished. `WxBackupRecoverPresenter` sends ads, backup files,
 * status, page and check configs, goods and order results back through the `View2` callbacks. The
 * activity keeps these in fields such as `pageConfig`, `checkConfig`, `backUpFiles` and `orderSn`,
 * which later click handlers read, and several handlers return early while the matching field is
 * still null. `initToolbar` reads the extras and calls `initView`, which binds every view the
 * other methods touch, so it has to run before any of them. A pay panel creates an order through
 * the presenter, starts Alipay or WeChat Pay, and leaves the result to presenter callbacks.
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

import androidx.recyclerview.widget.GridLayoutManager;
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
import cn.misatix.data.chatrecoverlib.mvp.makeorder.FreeWxOrderActivity;
import cn.misatix.data.chatrecoverlib.mvp.makeorder.PayWxOrderActivity;
import cn.misatix.data.chatrecoverlib.mvp.makeorder.WxCoderListActivity;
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
import com.bumptech.glide.Glide;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.RomUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.loader.ImageLoader;

import accessibility.AccessibilityHelper;

import autobackup.BackupOverlay;
import autobackup.HuaweiRecoverTask;
import autobackup.OtherRomRecoverTask;

import automation.BackupStepper;
import automation.FloatingMessageBuilder;

import config.AppConfig;

import app.backup.AppContext;

import app.dialog.BackupHitDialog;
import app.dialog.CheckResultDialog;
import app.dialog.GuideDialog;
import app.dialog.LoadingDialog;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pager.PagerEffects;

import pay.AlipayResult;

import storage.StorageUtil;

import util.FileTypeUtils;
import util.ImmersiveUtil;
import util.ToastUtil;

/**
 * Every clickable view registered in `initView` uses this activity as its listener, and `onClick`
 * tells them apart by view id.
 */
public class BackUpNewV2Activity extends BaseActivity<WxBackupRecoverPresenter> implements BackUpContract.View2, View.OnClickListener {
    /**
     * These extra keys are written by `buildBundle` and `buildBundleWithType` and read back in
     * `getBundleData`.
     */
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_FOR_DARK = "key_for_dark";
    public static final String KEY_FOR_RECOVER_TYPE = "key_for_recover_type";
    /**
     * Defaults to true and keeps that value when no extras arrive. It goes to `changStatusDark`
     * and to the Huawei recover task.
     */
    public boolean darkMode = true;
    public ImageView ivNavigationBarLeft;
    public TextView tvNavigationBarCenter;
    public TextView tvNavigationBarSubtitle;
    public TextView tvBackUp;
    public LinearLayout llBackUp;
    public MyPagerContainer pagerContainer;
    public ViewPager viewPager;
    public ImageView ivStep1, ivStep2, ivStep3, ivStep4;
    public TextView tvStep1, tvStep2, tvStep3, tvStep4;
    public LinearLayout llIndicator;
    public TextView tvHit;
    public TextView tvButtonText;
    public ImageView ivContactEngineer, ivNavigationBarRight;
    public TextView tvContactService;
    public LinearLayout llCheckPay;
    public TextView tvPayContent;
    public TextView tvPrice, tvPayOldPrice, tvCheckPay, tvPayHit, tvPayAli, tvPayWx;
    public ImageView ivPayAli, ivPayWx;
    public Banner banner;
    public RelativeLayout rlRecoverMid;
    public LinearLayout llBackMain;//主页面
    public TextView tvStepNums;
    public RecyclerView rvRecover;
    /**
     * Both dialogs are created on first use and reused afterwards; each show call sets their text
     * and listener again.
     */
    public SingleBtnDialog noRecoverDialog, wifiTipDialog;

    /**
     * This single loading dialog is shared by `showLoading` and `hideLoading`, and is created the
     * first time `showPayDialog` runs.
     */
    public LoadingDialog payDialog;
    public BackUpListDialog backUpListPop;
    public GuideDialog accessibilityPop;
    public CheckResultDialog noRecoverPop;
    public CheckRecoverPop checkRecoverPop;
    public BackupHitDialog accessibleModeDialog;
    public RecoverExplainV1Adapter explainAdapter;
    public RecoverSceneAdapter sceneAdapter;
    public RecyclerView rvExplain;

    public RecoverPageConfigBean pageConfig;

    /**
     * Holds the current Alipay subscription so that `onDestroy` can dispose it through
     * `disposePayTask`.
     */
    public BaseObserver<String> payDisposable;
    /**
     * Set from the first goods price entry in `showGoodList` and sent to `makeCoderOrder` when the
     * pay button is tapped. It stays null until goods arrive.
     */
    public String goodsId;
    /**
     * `showOrderCreated` sends "1" to `launchWeChatPay` and "2" to `payWithAlipayAsync`. The two
     * pay rows in `onClick` switch between these values.
     */
    public String payType = "2";//默认支付宝
    /**
     * Stored when an order is created and passed to `queryPayStatus` from `showNetworkError`. It
     * is null before the first order.
     */
    public String orderSn;
    /**
     * Null until `showRecoverPageCheckConfig` runs. While it is null the contact-engineer click
     * does nothing, and `onCheckRecoverResult` compares scores against its enable score.
     */
    public RecoverPageCheckConfigBean checkConfig;
    public String customerServiceUrl;
    /**
     * Replaced by the title extra whenever extras exist. It also goes to the Huawei task and to
     * both navigation bar texts.
     */
    public String title = "微信聊天记录恢复";

    /**
     * Rebuilt by every call to `loadGuideLayouts`. The same list feeds `ImageViewPagerAdapter`,
     * the number of indicator dots and the step-count text.
     */
    public List<Integer> layoutIds = new ArrayList<>();
    /**
     * Values 0 to 3 select a branch in `refreshStepViews`; any other value only rebuilds the guide
     * pages. It is set from the overlay permission check, to 2 after accessibility is granted, and
     * to 3 in `showRecoverFinished`.
     */
    public int recoverStep = 0;//第几步

    public List<GetAdBean> adList = new ArrayList<>();//广告数据
    /**
     * Replaced by `showBackUpFiles`. `onBackUpItemClick` indexes it with the adapter position of
     * the list dialog, which shows this same list.
     */
    public List<BackUpFileBean> backUpFiles = new ArrayList<>();//备份文件
    public BackUpFileBean selectedBackUpFile;
    /**
     * Carries no recover type, so `getBundleData` reads `recoverType` as 0, the `getInt` default.
     */
    public static Bundle buildBundle(String title, boolean darkMode) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putBoolean(KEY_FOR_DARK, darkMode);
        return bundle;
    }

    /**
     * Adds `recoverType`. A value of 2 picks `form_2` in the contact-engineer click, and any other
     * value picks `form_3`.
     */
    public static Bundle buildBundleWithType(String title, boolean darkMode, int recoverType) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putBoolean(KEY_FOR_DARK, darkMode);
        bundle.putInt(KEY_FOR_RECOVER_TYPE, recoverType);
        return bundle;
    }

    //支付宝支付
    private String payWithAlipay(String payInfo) throws Exception {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(mActivity);
        // 调用支付接口，获取支付结果
        return alipay.pay(payInfo, true);
    }

    /**
     * Read from the extras and forwarded to the order activities and to `CheckRecoverPop`.
     */
    public int recoverType;

    public void payWithAlipayAsync(String orderInfo) {
        // `PayTask.pay` waits for the Alipay flow to finish, so it runs inside `map`, on whatever
        // threads `RxUtils.rxSchedulerHelper` sets up. The result string goes to
        // `handleAlipayResult`; an exception thrown by `payWithAlipay` arrives in `onError` and
        // shows a failure toast.
        payDisposable = Observable.just(orderInfo).map(s -> payWithAlipay(s)).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new BaseObserver<String>(null) {
            @Override
            public void onNext(String s) {
                handleAlipayResult(s);
            }

            @Override
            public void onError(Throwable ex) {
                super.onError(ex);
                showToast("支付失败");
            }
        });
    }

    /**
     * Disposing the subscription stops a late Alipay result from reaching `handleAlipayResult`
     * after the activity is gone.
     */
    public final void disposePayTask() {
        if (payDisposable != null && !payDisposable.isDisposed()) {
            payDisposable.dispose();
        }
    }


    /**
     * Parses a query-string style parameter into a map. Each `&` piece is split at the first `=`
     * only, so "sign=ab=c" gives key "sign" and value "ab=c". Pieces with an empty key are
     * skipped. Any field whose key is absent stays null in the `PayReq`, and if nothing was parsed
     * no request is sent.
     */
    public final void launchWeChatPay(final String param) {
        String[] splits = param.split("&");
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < splits.length; i++) {
            final String[] split = splits[i].split("=", 2);
            if (!TextUtils.isEmpty(split[0])) {
                map.put(split[0], split[1]);
            }
        }
        if (map.size() > 0) {
            IWXAPI wxapi = WXAPIFactory.createWXAPI(BackUpNewV2Activity.this, map.get("appid"));
            PayReq payReq = new PayReq();
            payReq.appId = map.get("appid");
            payReq.partnerId = map.get("partnerid");
            payReq.prepayId = map.get("prepayid");
            payReq.packageValue = map.get("package");
            payReq.nonceStr = map.get("noncestr");
            payReq.timeStamp = map.get("timestamp");
            payReq.sign = map.get("sign");
            wxapi.sendReq(payReq);
        }
    }

    @Override
    public void showOrderCreated(MakeOrderBean bean, String payType) {
        this.orderSn = bean.getOrder_sn();
        if (payType.equals("1")) {
            launchWeChatPay(bean.getUrl());
        } else if (payType.equals("2")) {
            //发起支付
            payWithAlipayAsync(bean.getUrl());
        }
    }

    @Override
    public void showOrderDetail(CallbackGetOrderDetailBean bean) {
        //成功后跳转
        if (bean.getPay_status() == 2) {
            startActivity(CheckRecoverActivity.class);
            llCheckPay.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmptyState() {
        ToastUtil.show("解析数据失败");
    }

    @Override
    public void showNetworkError() {

        mPresenter.queryPayStatus(orderSn);
    }

    /**
     * Looks the status string up in a fixed set. "9000" makes the presenter call
     * `startTimeoutDismiss`. "4000", "4001" and "6002" each show their own toast. "6001" and any
     * status not listed do nothing.
     */
    public void handleAlipayResult(String s) {
        // 获取支付结果
        AlipayResult payResult = new AlipayResult(s);
        String resultStatus = payResult.getResultStatus();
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

    /**
     * These static bridges let the timer task and dialog listeners reach the instance methods
     * through an activity reference.
     */
    public static boolean checkAccessibilityEnabled(BackUpNewV2Activity activity) {
        return activity.isAccessibilityEnabled();
    }

    /**
     * Builds "package/canonical class name" for `AblService`. It looks for that name among the
     * colon-separated entries of `ENABLED_ACCESSIBILITY_SERVICES`, comparing without case, and
     * only when `ACCESSIBILITY_ENABLED` reads 1. For example, "a/b.X:pkg/cn.….AblService" splits
     * into two entries, and the second one matches.
     */
    public final boolean isAccessibilityEnabled() {
        String name = getPackageName() + "/" + AblService.class.getCanonicalName();
        int ok = 0;
        try {
            // The default of 0 and the catch both leave `ok` at 0, so a missing or unreadable
            // setting counts as disabled and the result is false.
            ok = Settings.Secure.getInt(getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');
        if (ok == 1) {

            String settingValue = Settings.Secure.getString(getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();
                    if (accessibilityService.equalsIgnoreCase(name)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    public static void onAccessibilityEnabled(BackUpNewV2Activity activity) {
        activity.onAccessibilityGranted();
    }

    /**
     * Sets the step without touching any views; callers have to follow with `refreshSteps` to
     * redraw.
     */
    public static int setRecoverStep(BackUpNewV2Activity activity, int i) {
        activity.recoverStep = i;
        return i;
    }

    public static void refreshSteps(BackUpNewV2Activity activity) {
        activity.refreshStepViews();
    }

    public static void startAccessibilityGuide(BackUpNewV2Activity activity) {
        activity.startAccessibilityCheck();
    }

    public static void goToOrderPageFromDialog(BackUpNewV2Activity activity, String s) {
        activity.goToOrderPage(s);
    }

    /**
     * Each case marks every earlier step as done, with a white tick and its number text cleared,
     * and highlights the current step. That lets the display jump straight from step 0 to step 2
     * or 3. No case removes a tick, so a step already shown as done stays drawn that way.
     */
    public final void refreshStepViews() {

        switch (recoverStep) {
            case 0:
                tvStep1.setTextColor(Color.parseColor("#14C497"));
                ivStep1.setBackgroundResource(R.drawable.shape_bg_step1);
                // Only steps 0 and 1 set the button label; steps 2 and 3 keep whatever label was
                // set before.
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
        }

        // The guide pages depend on the step (step 0 has its own page), so the pager is rebuilt
        // after every redraw.
        loadGuideLayouts();
    }

    @Override
    public void initEventAndData() {
        // When RomUtils.isXiaomi() holds and checkMode is off, the main backup view is shown and recovery
        // starts at once. Otherwise the middle panel and ads are shown.
        if (RomUtils.isXiaomi() && !SimplifyUtil.checkMode()) {
            rlRecoverMid.setVisibility(View.GONE);
            llBackMain.setVisibility(View.VISIBLE);
            tvHit.setVisibility(View.INVISIBLE);
            mPresenter.startRecover(false);
        } else {
            rlRecoverMid.setVisibility(View.VISIBLE);
            llBackMain.setVisibility(View.GONE);
            tvHit.setVisibility(View.VISIBLE);
            mPresenter.loadAds();
        }

        // The status comes back through `showStep`, which asks for the page config again. Together
        // with the call below, the page config is requested more than once at start-up.
        mPresenter.loadRecoverStatus();

        mPresenter.loadRecoverCheckConfig();
        mPresenter.loadRecoverPageConfig();

    }

    /**
     * Binds every view and click listener. At the end it derives the starting step from the
     * overlay permission and sets up the ad banner.
     */
    public final void initView() {
        ivNavigationBarLeft = findViewById(R.id.iv_navigation_bar_left);
        tvNavigationBarCenter = findViewById(R.id.tv_navigation_bar_center);
        tvNavigationBarSubtitle = findViewById(R.id.tv_navigation_bar_center1);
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
        rlRecoverMid = findViewById(R.id.rl_recover_mid);
        llBackMain = findViewById(R.id.ll_back_main);
        tvHit = findViewById(R.id.tv_hit);
        tvButtonText = findViewById(R.id.tv_button_text);
        ivContactEngineer = findViewById(R.id.iv_contatc_engineer);
        llCheckPay = findViewById(R.id.ll_check_pay);
        banner = findViewById(R.id.banner);
        tvStepNums = findViewById(R.id.tv_setp_nums);
        tvContactService = findViewById(R.id.tv_contact_service);
        rvRecover = findViewById(R.id.rv_recover);
        rvExplain = findViewById(R.id.rv_explain);
        // The scene grid has four columns, matching the cap of four scenes in
        // `showRecoverPageConfigAgain`.
        rvRecover.setLayoutManager(new GridLayoutManager(this, 4));
        rvExplain.setLayoutManager(new LinearLayoutManager(this));
        explainAdapter = new RecoverExplainV1Adapter();
        sceneAdapter = new RecoverSceneAdapter();
        rvRecover.setAdapter(sceneAdapter);
        rvExplain.setAdapter(explainAdapter);

        tvPayContent = findViewById(R.id.tv_pay_content);
        tvPrice = findViewById(R.id.tv_price);
        tvPayOldPrice = findViewById(R.id.tv_pay_old_price);
        tvCheckPay = findViewById(R.id.tv_check_pay);
        tvPayHit = findViewById(R.id.tv_pay_hit);
        tvPayAli = findViewById(R.id.tv_pay_ali);
        tvPayWx = findViewById(R.id.tv_pay_wx);

        ivPayAli = findViewById(R.id.iv_pay_ali);
        ivPayWx = findViewById(R.id.iv_pay_wx);

        ivNavigationBarRight = findViewById(R.id.iv_navigation_bar_right);
        ivNavigationBarRight.setOnClickListener(this);


        // This stored flag decides whether the right navigation button shows. Its click opens the
        // URL and title stored under `mid_service_url` and `mid_service_title`.
        boolean mid_service_up = SPCommonUtil.get("mid_service_on", false);
        ivNavigationBarRight.setVisibility(mid_service_up ? View.VISIBLE : View.GONE);

        findViewById(R.id.tv_refresh).setOnClickListener(this);
        findViewById(R.id.ll_contact).setOnClickListener(this);
        tvContactService.setOnClickListener(this);
        ivNavigationBarLeft.setOnClickListener(this);
        findViewById(R.id.iv_navigation_bar_left1).setOnClickListener(this);//返回键按钮
        llBackUp.setOnClickListener(this);
        tvCheckPay.setOnClickListener(this);
        findViewById(R.id.iv_check_pay_close).setOnClickListener(this);
        findViewById(R.id.ll_pay_ali).setOnClickListener(this);
        findViewById(R.id.ll_pay_wx).setOnClickListener(this);

        //标题设置
        tvNavigationBarCenter.setText("");
        // These navigation texts are cleared here, but `initToolbar` sets both to the title right
        // after `initView` returns.
        tvNavigationBarSubtitle.setText("");

        findViewById(R.id.tv_backup_list).setOnClickListener(this);
        FloatingMessageBuilder.create().setText("打印").setDelay(400L).setDuration(10000L).setInterval(200L).build().show();
        CommonHelper.init(this);

        // The first step is skipped when PermissionUtils.isGrantedDrawOverlays() is already true.
        recoverStep = PermissionUtils.isGrantedDrawOverlays() ? 1 : 0;
        // Draws the indicator for the starting step, which also builds the first set of guide
        // pages.
        refreshStepViews();
        initBanner();

    }

    /**
     * Sets up the ad banner: 4-second autoplay, circle indicator, and corners clipped to an 8 dp
     * rounded outline.
     */
    public final void initBanner() {
        banner.setDelayTime(4000);
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        banner.setIndicatorGravity(BannerConfig.CENTER);
        banner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // 圆角
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), SizeUtils.dp2px(8.0F));
            }
        });
        banner.setClipToOutline(true);
        banner.setOffscreenPageLimit(1);
        // Posted so the code runs after layout, when `getWidth` gives the measured width. The cast
        // assumes the banner sits inside a `LinearLayout`.
        banner.post(new Runnable() {
            @Override
            public void run() {
                int width = banner.getWidth();
                // Keeps a 1005:420 aspect ratio using integer division. A width of 1005 gives 420;
                // a width of 1080 gives 453600 / 1005 = 451.
                int height = (width * 420) / 1005;
                LinearLayout.LayoutParams vpPage = (LinearLayout.LayoutParams) banner.getLayoutParams();
                vpPage.width = width;
                vpPage.height = height;
                banner.setLayoutParams(vpPage);
            }
        });
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object o, ImageView imageView) {
                // The banner images are the `GetAdBean` list passed to `setImages` in `showAds`,
                // so each item casts back to `GetAdBean`.
                GetAdBean bean = (GetAdBean) o;
                Glide.with(context).load(bean.getPic_url()).into(imageView);
            }
        });
    }


    @Override
    public void inject() {
        // Creates the presenter only when none has been set, so a second call keeps the existing
        // one.
        if (mPresenter == null) {
            mPresenter = new WxBackupRecoverPresenter();
        }
    }

    @Override
    public void showBackUpFiles(List<BackUpFileBean> list) {
        new StringBuilder().append("list.size():").append(list.size());
        this.backUpFiles = list;
        if (list.size() > 0) {
            showBackUpList();
            llBackMain.setVisibility(View.VISIBLE);
            rlRecoverMid.setVisibility(View.GONE);
        }
    }

    @Override
    public void showBtnOfNeedWritePermissionSuccess(View socialType) {

    }

    @Override
    public void showBtnOfNeedCameraPermissionSuccess(View socialType) {

    }

    @Override
    public void showProgress(int progress) {
        // Only a progress value of 0 acts, by starting the presenter's timeout dismiss; every
        // other value is ignored here.
        if(progress == 0){
            mPresenter.startTimeoutDismiss();
        }
    }

    @Override
    public void showRecoverPageConfig(RecoverPageConfigBean recoverPageConfigBean) {

    }

    @Override
    public void showTextConfig(TextConfigBean textConfigBean) {

    }

    @Override
    public void showRecoverPageCheckConfig(RecoverPageCheckConfigBean bean) {
        new StringBuilder().append("checkConfigBean:").append(new Gson().toJson(bean));
        // Stored for the contact-engineer click and for `CheckRecoverPop`, both of which read it
        // later.
        checkConfig = bean;
    }

    @Override
    public void showRecoverFinished() {
        //更新界面状态为恢复成功
        recoverStep = 3;
        refreshStepViews();
    }

    @Override
    public void showRecoverPageConfigAgain(RecoverPageConfigBean recoverPageConfigBean) {
        pageConfig = recoverPageConfigBean;
        // 数据恢复说明
        explainAdapter.setNewInstance(recoverPageConfigBean.getRecovery_explain().getContent());
        List<String> content = recoverPageConfigBean.getRecovery_scene().getContent();
        // Shows at most four scenes: a list of 6 shows items 0–3 through `subList`, and a list of
        // 3 shows all three.
        sceneAdapter.setNewInstance(content.size() >= 4 ? content.subList(0, 4) : content);
        // 提示
        tvHit.setText(recoverPageConfigBean.getTab_column().getWarning_text());
        customerServiceUrl = recoverPageConfigBean.getTab_column().getCustomer_service_url();
        tvContactService.setText(recoverPageConfigBean.getCustomer_service().getButton_text());
        // A customer-service status of 0 hides the button; any other value shows it.
        tvContactService.setVisibility(recoverPageConfigBean.getCustomer_service().getStatus() == 0 ? View.GONE : View.VISIBLE);
        tvPayContent.setText(recoverPageConfigBean.getDetect_scene().getCaption_text());
        tvPayHit.setText(recoverPageConfigBean.getDetect_scene().getHint_text());

    }

    @Override
    public void showStep(int recoverStatus) {
        // Records the status and asks for the page config again, so the page texts follow the
        // newest status.
        this.recoverStatus = recoverStatus;
        mPresenter.loadRecoverPageConfig();

    }

    @Override
    public void showAds(List<GetAdBean> list) {
        this.adList = list;
        // The images have to be set before `start`, because the banner begins cycling through
        // whatever list it holds.
        banner.setImages(list);
        banner.start();
    }

    @Override
    public void showWxUsers(List<WxUserBean> list) {
        new StringBuilder().append("list.size():").append(list.size());
        // Hands the whole user list to `WxUserListActivity` as its arguments.
        startActivity(WxUserListActivity.class, WxUserListActivity.newArguments(list));
    }

    @Override
    public void showLoading(String message) {
        showPayDialog(message);
    }

    /**
     * Reuses one `LoadingDialog` for every loading message and only swaps its text before showing
     * it.
     */
    public final void showPayDialog(String content) {
        if (payDialog == null) {
            payDialog = new LoadingDialog(this);
        }
        payDialog.setMessage(content);
        payDialog.show();
    }

    @Override
    public void hideLoading() {
        if (payDialog != null) {
            payDialog.dismiss();
        }
    }

    /**
     * Without extras, all three fields keep their defaults. With extras that lack the title key,
     * the title becomes "" and `recoverType` becomes 0.
     */
    public final void getBundleData() {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            title = bundle.getString(KEY_TITLE, "");
            darkMode = bundle.getBoolean(KEY_FOR_DARK, true);
            recoverType = bundle.getInt(KEY_FOR_RECOVER_TYPE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_back_up_new_v2;
    }

    @Override
    public void initToolbar() {
        getBundleData();
        ImmersiveUtil.setImmersive(this);
        changStatusDark(darkMode);
        initView();
        tvNavigationBarCenter.setText(title);
        tvNavigationBarSubtitle.setText(title);
    }

    /**
     * Created by `startAccessibilityCheck`, and cancelled either once the service is found enabled
     * or in `onDestroy`.
     */
    public Timer timer;
    public int recoverStatus = 0;

    /**
     * If the service is already on, this goes straight to `onAccessibilityGranted`. Otherwise it
     * opens the accessibility settings and polls every 2 seconds, starting after 2 seconds. On the
     * first poll that finds the service enabled, `onAccessibilityGranted` runs on the timer thread
     * and the step change to 2 is posted to the UI thread.
     */
    public final void startAccessibilityCheck() {
        MobclickAgent.onEvent(this, "Um_Event_AccessibleMode");
        boolean accessibilityEnabled = isAccessibilityEnabled();
        if (!accessibilityEnabled) {
            AccessibilityHelper.openAccessibilitySettings();

            if (timer == null) {
                timer = new Timer();
            }
            // 每2秒检查一次无障碍服务是否已开启
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    new StringBuilder().append("进入计时器").append(AccessibilityHelper.getStatus(BackUpNewV2Activity.this));
                    if (checkAccessibilityEnabled(BackUpNewV2Activity.this)) {
                        onAccessibilityEnabled(BackUpNewV2Activity.this);
                        runOnUiThread(() -> {
                            //自动进入恢复下一步
                            recoverStep = 2;
                            refreshStepViews();
                        });
                        // A cancelled `java.util.Timer` cannot schedule again, so the field is
                        // cleared and the next check creates a new timer.
                        timer.cancel();
                        timer = null;
                    }
                }
            }, 2000L, 2000L);
        } else {
            onAccessibilityGranted();
        }
    }

    /**
     * Picks a backup task by ROM, and each task runs with auto-next turned off. Huawei starts the
     * stepper at 100, Xiaomi starts at 1 after a 2000 ms delay, and Oppo starts at 1. Any other
     * ROM starts nothing.
     */
    public final void onAccessibilityGranted() {
        MobclickAgent.onEvent(this, "Um_Event_AccessibleModeSucceed");
        new StringBuilder().append("RomUtils.isHuawei():").append(RomUtils.isHuawei());
        if (RomUtils.isHuawei()) {
            HuaweiRecoverTask task = new HuaweiRecoverTask();
            task.setContext(BackUpNewV2Activity.this);
            task.setTitle(title);
            task.setDarkMode(darkMode);
            BackupStepper.getInstance().setTask(task);
            BackupStepper.getInstance().setAutoNext(false);
            BackupStepper.start(100);
        } else if (RomUtils.isXiaomi()) {
            BackupOverlay backupOverlay = new BackupOverlay();
            backupOverlay.createView(BackUpNewV2Activity.this);
            BackupStepper.getInstance().setTask(backupOverlay);
            BackupStepper.getInstance().setAutoNext(false);
            BackupStepper.startDelayed(1, 2000L);
        } else if (RomUtils.isOppo()) {
            OtherRomRecoverTask otherRomRecoverTask = new OtherRomRecoverTask();
            otherRomRecoverTask.setActivity(this);
            BackupStepper.getInstance().setTask(otherRomRecoverTask);
            BackupStepper.getInstance().setAutoNext(false);
            BackupStepper.start(1);
        }
    }

    @Override
    public void showGoodList(GoodListBean t) {
        if (ListUtils.isNullOrEmpty(t.getGoods_price_array())) {
            showToast("获取商品列表失败");
            return;
        }
        GoodListBean.GoodsPriceArrayBean goodsPriceArrayBean = t.getGoods_price_array().get(0);
        goodsId = goodsPriceArrayBean.getGoods_id();
        tvPrice.setText(goodsPriceArrayBean.getGoods_true_price());
        tvPayOldPrice.setText(goodsPriceArrayBean.getGoods_price() + "元");
        tvPayOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvPayOldPrice.getPaint().setAntiAlias(true);
        tvCheckPay.setText("确定支付（¥" + goodsPriceArrayBean.getGoods_true_price() + "）");

    }

    public ImageView currentDot;

    public ImageViewPagerAdapter imageViewPagerAdapter;

    /**
     * Picks the guide layouts for the current step. Step 0 always gets one page. At later steps,
     * Huawei gets four pages or three depending on `FeatureFlags`, Xiaomi gets four, and any other
     * ROM gets none, which hides the dots and shows a count of 0.
     */
    public final void loadGuideLayouts() {
        layoutIds.clear();
        if (recoverStep == 0) {
            layoutIds.add(R.layout.layout_step0);
        } else {
            if (RomUtils.isHuawei()) {
                if (FeatureFlags.isEnabled()) {
                    layoutIds.add(R.layout.layout_step1_1);
                    layoutIds.add(R.layout.layout_step1_2);
                    layoutIds.add(R.layout.layout_step1_3);
                    layoutIds.add(R.layout.layout_step1_4);
                } else {
                    layoutIds.add(R.layout.layout_step2_1);
                    layoutIds.add(R.layout.layout_step2_2);
                    layoutIds.add(R.layout.layout_step1_4);
                }
            } else if (RomUtils.isXiaomi()) {
                layoutIds.add(R.layout.layout_step3_1);
                layoutIds.add(R.layout.layout_step3_2);
                layoutIds.add(R.layout.layout_step3_3);
                layoutIds.add(R.layout.layout_step3_4);
            }
        }



        PagerEffects.PagerEffectsBuilder pagerEffectsBuilder = new PagerEffects.PagerEffectsBuilder().setViewPager(viewPager)
                .setRotation(0.0F)
                .setScale(0.2F)
                .setTranslationX(0.0F)
                .setTranslationY(0.0F);
        pagerEffectsBuilder.build();

        // A new adapter is created on every rebuild, so the pager always shows the list just
        // built.
        imageViewPagerAdapter = new ImageViewPagerAdapter(this, layoutIds);

        viewPager.setAdapter(imageViewPagerAdapter);
        // A limit of 3 keeps up to three pages on each side alive, which covers every guide list
        // built above.
        viewPager.setOffscreenPageLimit(3);

        setupStepDots();

        // Page changes are reported by the container, not the `ViewPager`, and they drive the dot
        // indicator.
        pagerContainer.setPageSelectListener(index -> updateIndicator(index));

        viewPager.setCurrentItem(0);
    }

    /**
     * The first dot is green and becomes `currentDot`; the others are gray, each with a 6 dp left
     * margin. This matches the pager being reset to page 0 after every rebuild.
     */
    public final void setupStepDots() {
        // 只有一个引导图时不显示指示器
        llIndicator.setVisibility(layoutIds.size() < 2 ? View.GONE : View.VISIBLE);
        tvStepNums.setText("开启教程(共" + layoutIds.size() + "步)");

        llIndicator.removeAllViews();
        for (int i = 0; i < layoutIds.size(); i++) {
            ImageView dot = new ImageView(this);
            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(
                    SizeUtils.dp2px(8.0F), SizeUtils.dp2px(8.0F));
            if (i != 0) {
                dotParams.leftMargin = SizeUtils.dp2px(6.0F);
                dot.setImageResource(R.drawable.shape_dot_gray);
            } else {
                dot.setImageResource(R.drawable.shape_dot_green);
                currentDot = dot;
            }
            dot.setLayoutParams(dotParams);
            llIndicator.addView(dot);
        }
    }

    /**
     * Turns the dot at the new position green and the previously recorded dot gray. A position
     * with no dot gives null from `getChildAt`; the resulting exception is caught and the dots
     * stay as they were.
     */
    private void updateIndicator(int position) {
        try {
            ImageView dot = (ImageView) llIndicator.getChildAt(position);
            dot.setImageResource(R.drawable.shape_dot_green);

            if (currentDot != null) {
                currentDot.setImageResource(R.drawable.shape_dot_gray);
            }
            currentDot = dot;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the accessible-mode dialog. It is posted 200 ms after `showAccessibleModeDialog` has
     * filled it in.
     */
    private void dismissAccessibleDialog() {
        accessibleModeDialog.show();
    }

    /**
     * In check mode this always opens the coder list, even without a page config. Otherwise a null
     * `pageConfig` does nothing. Status 2 opens the paid order page, 3 the free order page, 4
     * nothing, and any other value the coder list.
     */
    public final void goToOrderPage(String content) {
        // 跳转到微信恢复的下单界面
        if (SimplifyUtil.checkMode()) {
            startActivity(WxCoderListActivity.class, WxCoderListActivity.createArguments(content, recoverType, pageConfig));
        } else {
            if (pageConfig == null) return;
            int status = pageConfig.getRecover_way_page_status().getStatus();
            switch (status) {
                case 2:
                    startActivity(PayWxOrderActivity.class, PayWxOrderActivity.createArguments(recoverType, content, pageConfig));
                    break;
                case 3:
                    startActivity(FreeWxOrderActivity.class, FreeWxOrderActivity.createArguments(recoverType, content, pageConfig));
                    break;
                case 4:
                    break;
                default:
                    startActivity(WxCoderListActivity.class, WxCoderListActivity.createArguments(content, recoverType, pageConfig));
                    break;
            }
        }
    }


    /**
     * Needs `pageConfig` for its title and HTML content, so it returns without showing anything
     * until that config has arrived. Confirming starts the accessibility check.
     */
    public final void showAccessibleModeDialog() {
        if (pageConfig == null) {
            return;
        }
        if (accessibleModeDialog == null) {
            accessibleModeDialog = new BackupHitDialog(this);
        }

        accessibleModeDialog.setTitle(pageConfig.getAccessible_mode_hit().getTitle());
        accessibleModeDialog.setContent(pageConfig.getAccessible_mode_hit().getContent_html());
        accessibleModeDialog.setListener(new GuideDialog.ConfirmListener() {
            @Override
            public void onConfirm(View v) {
                startAccessibilityGuide(BackUpNewV2Activity.this);
            }
        });
        tvBackUp.postDelayed(() -> dismissAccessibleDialog(), 200L);
    }

    /**
     * Same confirm path as the accessible-mode dialog, but it uses the plain guide dialog and
     * takes no text from the page config.
     */
    public final void showAccessibilityPop() {
        if (accessibilityPop == null) {
            accessibilityPop = new GuideDialog(this);
        }
        accessibilityPop.setListener(new GuideDialog.ConfirmListener() {
            @Override
            public void onConfirm(View v) {
                startAccessibilityGuide(BackUpNewV2Activity.this);
            }
        });
        tvBackUp.postDelayed(() -> dismissAccessibilityPop(), 200L);
    }

    private void dismissAccessibilityPop() {
        accessibilityPop.show();
    }

    private void exitPage() {
        finish();
    }

    /**
     * Confirming still goes to the order page with the same form content, so a low score only adds
     * this explanation step first. The content comes from `pageConfig`.
     */
    public final void showNoRecoverPop(String content) {
        if (noRecoverPop == null) {
            noRecoverPop = new CheckResultDialog(this);
        }
        noRecoverPop.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToOrderPageFromDialog(BackUpNewV2Activity.this, content);
            }
        });
        noRecoverPop.setContent(pageConfig.getNo_recover_explain().getContent());
        noRecoverPop.show();
    }

    /**
     * The position indexes `backUpFiles`, the same list handed to the dialog in `showBackUpList`.
     * The chosen file is stored and sent to the presenter.
     */
    private void onBackUpItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectedBackUpFile = backUpFiles.get(position);
        mPresenter.selectBackUpFile(selectedBackUpFile);
    }

    /**
     * The item listener is attached only when the dialog is first created, while the file list is
     * set again on every show so it reflects the latest `showBackUpFiles`.
     */
    public final void showBackUpList() {
        if (backUpListPop == null) {
            backUpListPop = new BackUpListDialog(this);
            backUpListPop.setListener((adapter, view, position) -> onBackUpItemClick(adapter, view, position));
        }
        backUpListPop.setBackUpFiles(backUpFiles);
        backUpListPop.showDialog();
    }

    /**
     * The check config and recover type are set on every show, so the popup uses the latest values
     * from the presenter.
     */
    public final void showCheckRecoverPop() {
        if (checkRecoverPop == null) {
            checkRecoverPop = new CheckRecoverPop(this);
        }
        checkRecoverPop.setData(checkConfig, recoverType);
        checkRecoverPop.setOnCheckListener((score, content, isFormSkipScoreCheck) -> onCheckRecoverResult(score, content, isFormSkipScoreCheck));
        checkRecoverPop.show();
    }

    /**
     * Confirming finishes the activity. It is shown when the WeChat package is not installed.
     */
    public final void showNoRecoverDialog() {
        if (noRecoverDialog == null) {
            noRecoverDialog = new SingleBtnDialog(this);
        }
        noRecoverDialog.setTitle("提示");
        noRecoverDialog.setContent("很遗憾，经初步检测，您的微信数据已彻底丢失，无法恢复");
        noRecoverDialog.setButtonText("我知道了");
        noRecoverDialog.setOnConfirmListener(() -> exitPage());
        noRecoverDialog.show();
    }

    /**
     * Confirming closes the dialog and opens the system Wi-Fi settings. The activity stays open
     * underneath.
     */
    public final void showWifiTipDialog() {
        if (wifiTipDialog == null) {
            wifiTipDialog = new SingleBtnDialog(this);
        }
        wifiTipDialog.setTitle("提示");
        wifiTipDialog.setContent("恢复过程中需手机保持WiFi连接状态且中途不能切换网路，否则可能造成恢复失败！请先连接WiFi。");
        wifiTipDialog.setButtonText("去设置");
        wifiTipDialog.setOnConfirmListener(new SingleBtnDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                wifiTipDialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
            }
        });
        wifiTipDialog.show();
    }

    /**
     * Skipping the score check goes straight to the order page. Otherwise the score has to be
     * strictly greater than the enable score: with an enable score of 60, 61 goes to the order
     * page and 60 shows the no-recover popup.
     */
    private void onCheckRecoverResult(int score, String content, boolean isFormSkipScoreCheck) {
        if (isFormSkipScoreCheck) {
            goToOrderPage(content);
        } else {
            if (score > checkConfig.getEnable_recover_score()) {
                goToOrderPage(content);
            } else {
                showNoRecoverPop(content);
            }
        }

    }

    @Override
    public void onBackPressed() {
        AppConfig.goHome(this, 0);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Repeated fast clicks are dropped before any branch runs, which keeps dialogs, orders and
        // payments from starting twice.
        if (isFastRepeatClick()) {
            return;
        }
        if (v.getId() == R.id.iv_navigation_bar_left || v.getId() == R.id.iv_navigation_bar_left1) {
            AppConfig.goHome(BackUpNewV2Activity.this, 0);
            finish();
        } else if (v.getId() == R.id.tv_backup_list) {
            if (backUpFiles.size() > 0) {
                showBackUpList();
            } else {
                ToastUtil.show("暂无历史记录");
            }
        } else if (v.getId() == R.id.ll_back_up) {
            new StringBuilder().append("PermissionUtils.isGrantedDrawOverlays():").append(PermissionUtils.isGrantedDrawOverlays());

            // The checks run in a fixed order: the WeChat package must be installed, then Wi-Fi
            // must be connected, then the step decides between asking for the overlay permission
            // and checking storage.
            if (!AppUtils.isAppInstalled(AppContext.WX_PACKAGE_NAME)) {
                showNoRecoverDialog();
                return;
            }

            if (!NetworkUtils.isWifiConnected()) {
                showWifiTipDialog();
            } else {
                if (recoverStep == 0) {
                    // After the permission callback, the step is read again from
                    // PermissionUtils.isGrantedDrawOverlays() rather than assumed to be 1.
                    PermissionUtils.requestDrawOverlays(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onDenied() {
                            showToast("请开启悬浮窗权限后再进行下一步");
                        }

                        @Override
                        public void onGranted() {
                            recoverStep = PermissionUtils.isGrantedDrawOverlays() ? 1 : 0;
                            refreshStepViews();
                        }
                    });
                } else {
                    // 可用空间不足1.5GB时不允许恢复
                    if (StorageUtil.getAvailableSpace() < 1.5 * 1024 * 1024 * 1024) {
                        showToast("没有足够储存空间，请清理后再使用");
                        return;
                    }
                    // From step 1 on, this dialog leads into the accessibility check and the
                    // ROM-specific backup task.
                    showAccessibleModeDialog();
                }
            }
        } else if (v.getId() == R.id.tv_refresh) {
            // 刷新
            mPresenter.loadRecoverStatus();
        } else if (v.getId() == R.id.ll_contact) {
            // 底部悬浮条联系工程师
            if (!SimplifyUtil.checkLogin()) {
                // A user who is not logged in is sent to the service URL in an external viewer
                // instead of the form flow. An empty URL does nothing.
                String serviceUrl = AppConfig.getServiceUrl();
                if (TextUtils.isEmpty(serviceUrl)) {
                    return;
                }
                Intent intent = new Intent("android.intent.action.VIEW",
                        Uri.parse(serviceUrl));
                startActivity(intent);
                return;
            }
            if (checkConfig == null) {
                return;
            }
            // Recover type 2 checks `form_2` and any other type checks `form_3`. A non-empty form
            // opens the check popup; otherwise the order page opens with empty content.
            boolean showForm = false;
            if (recoverType == 2) {
                if (!ListUtils.isNullOrEmpty(checkConfig.getForm_2())) {
                    showForm = true;
                }
            } else {
                showForm = !ListUtils.isNullOrEmpty(checkConfig.getForm_3());
            }
            if (showForm) {
                showCheckRecoverPop();
            } else {
                //不需要填表单，直接跳转页面
                goToOrderPage("");
            }
        } else if (v.getId() == R.id.tv_contact_service) {
            // Waits for the page config, which supplies the customer-service URL.
            if (pageConfig == null) return;
            startActivity(CommonWebviewActivity.class,
                    CommonWebviewActivity.setParms(FileTypeUtils.formatUrl(pageConfig.getCustomer_service().getCustomer_service_url()), "工程师"));
        } else if (v.getId() == R.id.iv_check_pay_close || v.getId() == R.id.sp_dialog) {
            // Closing only hides the pay panel; the chosen pay type and `goodsId` stay as they
            // are.
            llCheckPay.setVisibility(View.GONE);
        } else if (v.getId() == R.id.ll_pay_ali) {
            // Selects Alipay: checks its row icon, bolds it and grays out the WeChat row.
            payType = "2";
            ivPayAli.setImageResource(R.mipmap.ic_audio_list_check);
            ivPayWx.setImageResource(R.mipmap.ic_audio_list_uncheck);
            tvPayAli.setTextColor(getResources().getColor(R.color.text_gray_222222));
            tvPayWx.setTextColor(getResources().getColor(R.color.text_gray_666666));
            tvPayAli.setTypeface(null, Typeface.BOLD);
            tvPayWx.setTypeface(null, Typeface.NORMAL);
        } else if (v.getId() == R.id.ll_pay_wx) {
            // Selects WeChat Pay, mirroring the Alipay branch.
            payType = "1";
            ivPayWx.setImageResource(R.mipmap.ic_audio_list_check);
            ivPayAli.setImageResource(R.mipmap.ic_audio_list_uncheck);
            tvPayWx.setTextColor(getResources().getColor(R.color.text_gray_222222));
            tvPayAli.setTextColor(getResources().getColor(R.color.text_gray_666666));
            tvPayWx.setTypeface(null, Typeface.BOLD);
            tvPayAli.setTypeface(null, Typeface.NORMAL);
        } else if (v.getId() == R.id.tv_check_pay) {
            //确定支付按钮
            if (!SimplifyUtil.checkLogin()) {
                // Creating an order requires login, so users who are not logged in are sent to the
                // login page and nothing is ordered.
                AppConfig.goLogin(this);
                return;
            }
            //生成订单，然后发起支付
            mPresenter.makeCoderOrder(goodsId, payType);
        } else if (v.getId() == R.id.iv_navigation_bar_right) {
            // Opens the URL and title stored under the `mid_service` keys, with "" as the default
            // for each.
            startActivity(CommonWebviewActivity.class,
                    CommonWebviewActivity.setParms(FileTypeUtils.formatUrl(SPCommonUtil.get("mid_service_url", "")),
                            SPCommonUtil.get("mid_service_title", "")));

        }
    }

    @Override
    public void onDestroy() {
        disposePayTask();
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
