/*
 * Runs the chat-recovery screen: it walks the user through overlay and accessibility permission,
 * starts a ROM-specific automated backup task, and sells a paid check/recovery through Alipay or
 * WeChat Pay. The presenter loads status, check config, page config, text config, goods and ads,
 * and answers through the View2 callbacks that fill this layout. stepState (0 to 3) decides which
 * header step is highlighted and which tutorial pages the ViewPager shows, and updateStepView must
 * follow every change to it. The backup button runs a fixed chain of checks before the guide
 * dialog. Confirming that dialog opens accessibility settings and polls until the service is on,
 * then starts recovery. For payment, the pay rows set payType, the presenter creates the order,
 * showOrderCreated dispatches it to the matching SDK, and orderSn is kept for status queries.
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
import com.youth.banner.loader.ImageLoader;

import app.backup.AppContext;

import autobackup.BackupOverlay;
import autobackup.HuaweiRecoverTask;
import autobackup.OtherRomRecoverTask;

import automation.BackupStepper;
import automation.FloatingMessageBuilder;

import accessibility.AccessibilityHelper;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.dialog.BackupHitDialog;
import app.dialog.GuideDialog;
import app.dialog.LoadingDialog;
import dialog.TipDialog;

import pay.AlipayResult;

import config.AppConfig;

import storage.StorageUtil;

import util.FileTypeUtils;
import util.ImmersiveUtil;
import util.ToastUtil;

import pager.PagerEffects;

/**
 * 备份恢复页
 */
public class BackUpNewV4Activity extends BaseActivity<WxBackupRecoverPresenter> implements BackUpContract.View2, View.OnClickListener {

    /**
     * Fallback title used only when the launching intent has no extras at all; getBundleData
     * overwrites it with the bundle's title, or with an empty string when the bundle lacks
     * KEY_TITLE.
     */
    public String title = "微信聊天记录恢复";

    /**
     * Builds the extras that getBundleData reads back; no recover type is stored, so recoverType
     * reads as 0 for screens opened with this bundle.
     */
    public static Bundle newBundle(String title, boolean dark) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putBoolean(KEY_FOR_DARK, dark);
        return bundle;
    }

    /**
     * Same as newBundle plus the recover type, which later selects the text-config keys in
     * showStep, the form list tested on the contact click and the value handed to the pay screen.
     */
    public static Bundle newBundleWithType(String title, boolean dark, int type) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putBoolean(KEY_FOR_DARK, dark);
        bundle.putInt(KEY_FOR_RECOVER_TYPE, type);
        return bundle;
    }

    public static final String KEY_TITLE = "key_title";
    public static final String KEY_FOR_DARK = "key_for_dark";
    public static final String KEY_FOR_RECOVER_TYPE = "key_for_recover_type";
    /**
     * Drives the status-bar style through changStatusDark and is passed on to the
     * HuaweiRecoverTask; defaults to true both here and when the bundle lacks the key.
     */
    public boolean darkMode = true;
    public int recoverType;


    public ImageView navigationBarLeft;
    public TextView navigationBarCenter;
    public TextView navigationBarCenterSecond;
    public TextView backUpButton;
    public LinearLayout backUpLayout;
    public MyPagerContainer pagerContainer;
    public ViewPager viewPager;
    public ImageView step1Icon;
    public ImageView step2Icon;
    public ImageView step3Icon;
    public ImageView step4Icon;
    public RelativeLayout midRecoverLayout;
    public LinearLayout mainLayout;
    public LinearLayout indicatorLayout;
    public TextView step1Text;
    public TextView step2Text;
    public TextView step3Text;
    public TextView step4Text;
    public TextView recoverDesText;
    public TextView hitText;
    public TextView buttonText;
    public ImageView currentDot;
    public ImageView contactEngineerIcon;

    public LinearLayout checkPayLayout;
    public Banner banner;
    public TextView stepNumsText;
    public TextView contactServiceText;
    public MyLabelsView labelsView;
    public TextView detectCaptionText;
    public TextView priceText;
    public TextView oldPriceText;
    public TextView checkPayButton;
    public TextView payHitText;
    public TextView aliPayText;
    public TextView wxPayText;
    public ImageView aliPayIcon;
    public ImageView wxPayIcon;

    /**
     * Layout ids of the tutorial pages in the ViewPager; initStepPages rebuilds it on every step
     * change, and its size sets the dot count and the "共N步" caption.
     */
    public List<Integer> stepLayoutIds = new ArrayList<>();
    public ImageViewPagerAdapter pagerAdapter;

    /**
     * Header progress as labelled in updateStepView: 0 overlay permission, 1 accessibility, 2
     * automation started, 3 recovery finished; every write must be followed by updateStepView so
     * header and pages follow.
     */
    public int stepState = 0;

    /**
     * Text from the ck20 text config; showTipDialog does nothing until showTextConfig has set it.
     */
    public String tipContent;
    public TipDialog tipDialog;
    public BackUpListDialog backUpListPop;
    public ImageView navigationRightIcon;
    public BackupHitDialog guideDialog;
    public GuideDialog recoverGuideDialog;
    public SingleBtnDialog wifiTipDialog;
    public List<GetAdBean> adList = new ArrayList<>();
    public String customerServiceUrl;
    public LoadingDialog loadingDialog;
    public RecoverPageCheckConfigBean recoverConfig;
    public CheckRecoverPop checkPop;
    public List<BackUpFileBean> backUpFileList = new ArrayList<>();
    public BackUpFileBean selectedBackUpFile;
    public String goodsId;
    /**
     * Payment channel code sent with the order: "2" for Alipay, the starting value, and "1" for
     * WeChat Pay, as set by the two pay rows and branched on in showOrderCreated.
     */
    public String payType = "2";
    /**
     * Order number of the last created order; showNetworkError reuses it to query payment status,
     * so it is null until an order has been made.
     */
    public String orderSn;
    public BaseObserver<String> payDisposable;
    /**
     * Shared timer for the accessibility poll; the poll cancels and clears it once the service is
     * detected, and onDestroy cancels it.
     */
    public Timer timer;
    public int recoverStatus = 0;
    public SingleBtnDialog noRecoverDialog;
    /**
     * configString comes from ck25 and feeds the guide dialog; tabColumn comes from ck12 and
     * supplies the warning text and service URL. Both stay null until showTextConfig runs, and the
     * paths that need them return early.
     */
    public RecoverPageConfigBean.ConfigStringBean configString;
    public RecoverPageConfigBean.TabColumnBean tabColumn;

    /**
     * PayTask.pay blocks until the Alipay flow returns and gives back the raw result string;
     * passing true asks the SDK to show its own loading indicator.
     */
    private String payByAlipaySdk(String orderInfo) throws Exception {
        PayTask alipay = new PayTask(mActivity);
        return alipay.pay(orderInfo, true);
    }

    /**
     * The SDK call sits inside map, so it runs on whatever thread RxUtils.rxSchedulerHelper gives
     * upstream work, and onNext then parses the result. An exception thrown by the SDK reaches
     * onError, which shows a failure toast. The returned observer is kept so onDestroy can dispose
     * it.
     */
    public void payAlipayOrder(String orderInfo) {
        payDisposable = Observable
                .just(orderInfo)
                .map(orderStr -> {
                    return payByAlipaySdk(orderStr);
                })
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<String>(null) {
                    @Override
                    public void onNext(String s) {
                        handleAlipayResult(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showToast("支付失败");
                    }
                });
    }

    /**
     * Only "9000" counts as success and hands over to the presenter's startTimeoutDismiss. "4000",
     * "4001" and "6002" each show their own toast, "6001" is silent, and any other status ends
     * with no feedback.
     */
    public void handleAlipayResult(String s) {
        AlipayResult result = new AlipayResult(s);
        String resultStatus = result.getResultStatus();
        // resultStatus 为“9000”则代表支付成功
        if (resultStatus.equals("9000")) {
            mPresenter.startTimeoutDismiss();
        } else {

            if (resultStatus.equals("4000")) {
                showToast(getString(R.string.toast_no_alipay));
            } else if (resultStatus.equals("4001")) {
                showToast(getString(R.string.toast_alipay_erro));
            } else if (resultStatus.equals("6001")) {
                //用户取消
            } else if (resultStatus.equals("6002")) {
                //网络连接错误
                showToast(getString(R.string.toast_network));
            }
        }

    }

    /**
     * Called from onDestroy so that a pending Alipay result no longer reaches this observer after
     * the activity is gone.
     */
    public final void disposeAlipayObserver() {
        if (payDisposable != null && !payDisposable.isDisposed()) {
            payDisposable.dispose();
        }
    }

    @Override
    public void showRecoverPageConfig(RecoverPageConfigBean recoverPageConfigBean) {

    }

    /**
     * Replaces the stored list even when it is empty, so the history button then reports no
     * records. Only a non-empty list opens the list dialog and swaps the mid recovery layout for
     * the main layout.
     */
    @Override
    public void showBackUpFiles(List<BackUpFileBean> list) {
        new StringBuilder().append("list.size():").append(list.size());
        backUpFileList = list;
        if (list.size() > 0) {
            //展示备份列表
            showBackUpListPop();
            mainLayout.setVisibility(View.VISIBLE);
            midRecoverLayout.setVisibility(View.GONE);

        }
    }


    /**
     * Static bridges that forward to instance members; the timer task, the permission callback and
     * the dialog listeners reach the activity through them with an explicit reference.
     */
    public static boolean isAccessibilityEnabledOf(BackUpNewV4Activity backUpNewBak3Activity) {
        return backUpNewBak3Activity.isAccessibilityEnabled();
    }

    public static void triggerStartRecover(BackUpNewV4Activity backUpNewBak3Activity) {
        backUpNewBak3Activity.startRecoverTask();
    }

    /**
     * Only stores the value and echoes it back; callers follow with refreshStepView to redraw.
     */
    public static int setStepState(BackUpNewV4Activity backUpNewBak3Activity, int stepState) {
        backUpNewBak3Activity.stepState = stepState;
        return stepState;
    }

    public static void refreshStepView(BackUpNewV4Activity backUpNewBak3Activity) {
        backUpNewBak3Activity.updateStepView();
    }

    public static void startAccessibilityPollingFromDialog(BackUpNewV4Activity activity){
        activity.startAccessibilityPolling();
    }

    public static void goToWxPayFromDialog(BackUpNewV4Activity activity, String url){
        activity.startWxPayActivity(url);
    }


    /**
     * Each case marks every earlier step done (label text cleared, done background, white tick)
     * and highlights the current step in green. No case restores a step's original look. The
     * method ends by rebuilding the tutorial pages, because their set depends on stepState.
     */
    public final void updateStepView() {
        switch (stepState) {
            case 0:
                step1Text.setTextColor(Color.parseColor("#14C497"));
                step1Icon.setBackgroundResource(R.drawable.shape_bg_step1);
                backUpButton.setText("去开启悬浮窗权限");
                break;
            case 1:
//                辅助权限
                step1Text.setText("");
                step1Icon.setBackgroundResource(R.drawable.shape_bg_step2);
                step1Icon.setImageResource(R.mipmap.iv_gou_white);

                step2Text.setTextColor(Color.parseColor("#14C497"));
                step2Icon.setBackgroundResource(R.drawable.shape_bg_step1);
                backUpButton.setText("去开启无障碍模式");
                break;
            case 2:
//                启动自动化
                step1Text.setText("");
                step1Icon.setBackgroundResource(R.drawable.shape_bg_step2);
                step1Icon.setImageResource(R.mipmap.iv_gou_white);

                step2Text.setText("");
                step2Icon.setBackgroundResource(R.drawable.shape_bg_step2);
                step2Icon.setImageResource(R.mipmap.iv_gou_white);

                // Cases 2 and 3 leave backUpButton's text as the earlier state left it.
                step3Text.setTextColor(Color.parseColor("#14C497"));
                step3Icon.setBackgroundResource(R.drawable.shape_bg_step1);
                break;
            case 3:
//                恢复成功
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
        initStepPages();
    }

    /**
     * Configures rotation delay, style and indicator placement, rounded clipping, size and image
     * loading; showAds supplies the images later.
     */
    public final void initBanner() {
        banner.setDelayTime(4000);
        banner.setBannerStyle(1);
        banner.setIndicatorGravity(6);
        // The outline together with setClipToOutline clips the banner's images to an 8 dp rounded
        // rectangle sized to the view's current bounds.
        banner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(),
                        SizeUtils.dp2px(8.0F));
            }
        });
        banner.setClipToOutline(true);
        banner.setOffscreenPageLimit(1);
        // Posted so that it runs after layout, when getWidth returns the real width instead of 0.
        // Height keeps a 1005:420 ratio, so a 1080 px banner gets 1080 * 420 / 1005 = 451 px, with
        // integer division dropping the fraction. The cast requires the banner's parent to be a
        // LinearLayout.
        banner.post(new Runnable() {
            @Override
            public void run() {
                //动态设置banner的高宽
                int bannerWidth = banner.getWidth();
                int bannerHeight = bannerWidth * 420 / 1005;
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) banner.getLayoutParams();
                params.width = bannerWidth;
                params.height = bannerHeight;
                banner.setLayoutParams(params);
            }
        });
        //设置banner显示图片的方式
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                GetAdBean bean = (GetAdBean) path;
                Glide.with(context).load(bean.getPic_url()).into(imageView);
            }
        });
    }

    /**
     * With fewer than two pages the indicator row is hidden, but its dots are still rebuilt. Each
     * dot is 8 dp square. The first starts green and becomes currentDot; the rest are gray with a
     * 6 dp left gap. For example, three pages give one green and two gray dots and the caption
     * "开启教程(共3步)".
     */
    public final void initIndicatorDots() {
        if (stepLayoutIds.size() < 2){
            indicatorLayout.setVisibility(View.GONE);
        }else {
            indicatorLayout.setVisibility(View.VISIBLE);
        }
        stepNumsText.setText("开启教程(共" + stepLayoutIds.size() + "步)");
        indicatorLayout.removeAllViews();
        for (int i = 0; i < stepLayoutIds.size(); i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SizeUtils.dp2px(8.0F),
                    SizeUtils.dp2px(8.0F));
            if (i != 0) {
                params.leftMargin = SizeUtils.dp2px(6.0F);
                imageView.setImageResource(R.drawable.shape_dot_gray);
            } else {
                imageView.setImageResource(R.drawable.shape_dot_green);
                currentDot = imageView;
            }
            imageView.setLayoutParams(params);
            indicatorLayout.addView(imageView);
        }
    }

    /**
     * The page set depends on state and ROM. State 0 gets one page. Later states get four pages
     * when isHuawei and FeatureFlags.isEnabled() are both true, and three on other isHuawei
     * devices, with layout_step1_4 reused as the last page. isXiaomi devices get four pages, and
     * any other ROM gets none. Each call installs a new adapter and fresh dots and returns the
     * pager to page 0.
     */
    public final void initStepPages() {
        stepLayoutIds.clear();

        if (stepState == 0) {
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
        new PagerEffects.PagerEffectsBuilder().setViewPager(viewPager).setMinScale(0f)
                .setMinAlpha(0.2f).setMaxAlpha(0f).setMaxScale(0f).build();
        pagerAdapter = new ImageViewPagerAdapter(this, stepLayoutIds);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(3);
        initIndicatorDots();
        // The container reports the selected page index, which moves the green dot.
        pagerContainer.setPageSelectListener(index -> updateIndicator(index));

        viewPager.setCurrentItem(0);

    }

    /**
     * Turns the dot at index green and the previous one gray. An index without a child gives null;
     * the exception is caught and printed before currentDot changes.
     */
    private void updateIndicator(int index) {
        try {
            ImageView imageView = (ImageView) indicatorLayout.getChildAt(index);
            imageView.setImageResource(R.drawable.shape_dot_green);
            if (currentDot != null) {
                currentDot.setImageResource(R.drawable.shape_dot_gray);
            }
            currentDot = imageView;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Without extras all three fields keep their defaults. A bundle that lacks a key gives "" for
     * title, true for darkMode and 0 for recoverType.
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
        return R.layout.activity_back_up_new;
    }

    /**
     * A network error from the presenter is answered with a payment status query for orderSn,
     * which is null if no order has been created yet.
     */
    @Override
    public void showNetworkError() {
        mPresenter.queryPayStatus(orderSn);
    }

    @Override
    public void showBtnOfNeedCameraPermissionSuccess(View v) {

    }

    @Override
    public void showBtnOfNeedWritePermissionSuccess(View v) {

    }


    /**
     * Starts the three presenter loads; their results come back through this activity's View2
     * callbacks.
     */
    @Override
    public void initEventAndData() {
        mPresenter.loadRecoverStatus();
        mPresenter.loadRecoverCheckConfig();
        mPresenter.loadRecoverPageConfig();
    }


    /**
     * getBundleData must run before changStatusDark and the title setters read darkMode and title.
     * initView clears both title views, so the title is set after it.
     */
    @Override
    public void initToolbar() {
        getBundleData();
        ImmersiveUtil.setImmersive(this);
        changStatusDark(darkMode);
        initView();

        navigationBarCenter.setText(title);
        navigationBarCenterSecond.setText(title);
    }

    /**
     * Binds views and click handlers, then picks the starting step from the overlay permission: 1
     * if already granted, else 0. It draws the header and pages before the banner is set up.
     */
    public final void initView() {
        navigationBarLeft = findViewById(R.id.iv_navigation_bar_left);
        navigationBarCenter = findViewById(R.id.tv_navigation_bar_center);
        navigationBarCenterSecond = findViewById(R.id.tv_navigation_bar_center1);
        backUpButton = findViewById(R.id.tv_backup);
        backUpLayout = findViewById(R.id.ll_back_up);
        pagerContainer = findViewById(R.id.pagerContainer);
        viewPager = findViewById(R.id.viewpager);

        step1Icon = findViewById(R.id.iv_step_1);
        step2Icon = findViewById(R.id.iv_step_2);
        step3Icon = findViewById(R.id.iv_step_3);
        step4Icon = findViewById(R.id.iv_step_4);
        step1Text = findViewById(R.id.tv_step_1);
        step2Text = findViewById(R.id.tv_step_2);
        step3Text = findViewById(R.id.tv_step_3);
        step4Text = findViewById(R.id.tv_step_4);
        recoverDesText = findViewById(R.id.tv_recover_des);
        indicatorLayout = findViewById(R.id.ll_indicator);
        midRecoverLayout = findViewById(R.id.rl_recover_mid);
        mainLayout = findViewById(R.id.ll_back_main);
        hitText = findViewById(R.id.tv_hit);
        buttonText = findViewById(R.id.tv_button_text);
        contactEngineerIcon = findViewById(R.id.iv_contatc_engineer);
        checkPayLayout = findViewById(R.id.ll_check_pay);

        banner = findViewById(R.id.banner);
        stepNumsText = findViewById(R.id.tv_setp_nums);
        contactServiceText = findViewById(R.id.tv_contact_service);
        labelsView = findViewById(R.id.labelview);
        detectCaptionText = findViewById(R.id.tv_pay_content);
        priceText = findViewById(R.id.tv_price);
        oldPriceText = findViewById(R.id.tv_pay_old_price);
        checkPayButton = findViewById(R.id.tv_check_pay);
        payHitText = findViewById(R.id.tv_pay_hit);

        aliPayText = findViewById(R.id.tv_pay_ali);
        wxPayText = findViewById(R.id.tv_pay_wx);
        aliPayIcon = findViewById(R.id.iv_pay_ali);
        wxPayIcon = findViewById(R.id.iv_pay_wx);

        navigationRightIcon = findViewById(R.id.iv_navigation_bar_right);
        navigationRightIcon.setOnClickListener(this);
        // The right navigation icon is visible only when the "mid_service_on" preference is true;
        // its click opens the URL and title stored under "mid_service_url" and
        // "mid_service_title".
        boolean isShowMidService = SPCommonUtil.get("mid_service_on", false);
        navigationRightIcon.setVisibility(isShowMidService ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_refresh).setOnClickListener(this);
        findViewById(R.id.ll_contact).setOnClickListener(this);
        contactServiceText.setOnClickListener(this);
        navigationBarLeft.setOnClickListener(this);
        findViewById(R.id.iv_navigation_bar_left1).setOnClickListener(this);
        backUpLayout.setOnClickListener(this);
        checkPayButton.setOnClickListener(this);
        findViewById(R.id.iv_check_pay_close).setOnClickListener(this);
        findViewById(R.id.ll_pay_ali).setOnClickListener(this);
        findViewById(R.id.ll_pay_wx).setOnClickListener(this);
        navigationBarCenter.setText("");
        navigationBarCenterSecond.setText("");

        findViewById(R.id.tv_backup_list).setOnClickListener(this);
        FloatingMessageBuilder.create().setText("打印").setDelay(400L).setDuration(10000L).setInterval(200L).build().show();
        CommonHelper.init(this);

        //判断是否存在悬浮窗权限可显示第几步
        if (!PermissionUtils.isGrantedDrawOverlays()) {
            stepState = 0;
        } else {
            stepState = 1;
        }
        updateStepView();

        initBanner();
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new WxBackupRecoverPresenter();
        }
    }

    /**
     * Progress 0 starts the presenter's timeout dismissal; any other value is ignored.
     */
    @Override
    public void showProgress(int progress) {
        if (progress == 0) {
            mPresenter.startTimeoutDismiss();
        }
    }

    /**
     * Final state: marks steps 1 to 3 done and highlights step 4.
     */
    @Override
    public void showRecoverFinished() {
        stepState = 3;
        updateStepView();
    }

    /**
     * payType is the value the order was made with. "1" goes to the WeChat SDK and "2" to Alipay,
     * and both take the order's url field as the payment string. Any other value only stores the
     * order number.
     */
    @Override
    public void showOrderCreated(MakeOrderBean makeOrderBean, String payType) {
        orderSn = makeOrderBean.getOrder_sn();
        if (payType.equals("1")) {
            payByWxSdk(makeOrderBean.getUrl());
        } else if (payType.equals("2")) {
            payAlipayOrder(makeOrderBean.getUrl());
        }
    }

    /**
     * Only pay_status 2 opens the check-recover screen and hides the pay panel; other statuses
     * leave the screen as it is.
     */
    @Override
    public void showOrderDetail(CallbackGetOrderDetailBean orderDetailBean) {
        if (orderDetailBean.getPay_status() == 2) {
            startActivity(CheckRecoverActivity.class);
            checkPayLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Back goes home through AppConfig.goHome with 0 and finishes, the same as the two back icons,
     * instead of the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        AppConfig.goHome(this, 0);
        finish();
    }

    @Override
    public void showWxUsers(List<WxUserBean> list) {
        //跳转到微信用户列表
        new StringBuilder().append("list.size():").append(list.size());
        startActivity(WxUserListActivity.class, WxUserListActivity.newArguments(list));
    }

    /**
     * Keeps the list and restarts the banner with it; the banner's image loader expects GetAdBean
     * items.
     */
    @Override
    public void showAds(List<GetAdBean> list) {
        adList = list;
        banner.setImages(list);
        banner.start();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showLoading(String msg) {
        showLoading2(msg);
    }

    @Override
    public void showEmptyState() {
        ToastUtil.show("解析数据失败");
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Only the first price entry is used. Its id is stored for the next order, and its prices fill
     * the panel, with the old price struck through and suffixed "元". A null or empty array leaves
     * goodsId unchanged and shows a toast.
     */
    @Override
    public void showGoodList(GoodListBean goodListBean) {
        if (ListUtils.isNullOrEmpty(goodListBean.getGoods_price_array())) {
            showToast("获取商品列表失败");
        } else {
            GoodListBean.GoodsPriceArrayBean priceArrayBean = goodListBean.getGoods_price_array().get(0);
            goodsId = priceArrayBean.getGoods_id();
            priceText.setText(priceArrayBean.getGoods_true_price());
            oldPriceText.setText(priceArrayBean.getGoods_price() + "元");
            //中划线
            oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            oldPriceText.getPaint().setAntiAlias(true);
            checkPayButton.setText("确定支付（¥" + priceArrayBean.getGoods_true_price() + "）");

        }
    }

    /**
     * The pay screen receives only recoverType through its bundle.
     */
    public final void startWxPayActivity(String payType) {
        startActivity(PayWxOrderV2Activity.class, PayWxOrderV2Activity.getBundle(recoverType));
    }

    /**
     * 微信支付
     *
     * @param order
     */
    public final void payByWxSdk(String order) {

        // The order string is split into pairs on "&", and each pair only on its first "=", so a
        // value that holds "=" stays whole: "a=1&sign=x=y" gives a to 1 and sign to x=y. Pairs
        // with an empty key are skipped, and a repeated key keeps its last value.
        String[] orders = order.split("&");
        HashMap<String, String> orderInfoMap = new HashMap<String, String>();
        for (int i = 0; i < orders.length; i++) {
            String[] tmpOrders = orders[i].split("=", 2);
            if (!TextUtils.isEmpty(tmpOrders[0])) {
                orderInfoMap.put(tmpOrders[0], tmpOrders[1]);
            }
        }


        // A request is sent only when at least one pair was parsed; a missing key leaves the
        // matching PayReq field null. sendReq just hands the request to WeChat, and this method
        // does not wait for a payment result.
        if (orderInfoMap.size() > 0) {
            final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, orderInfoMap.get("appid"));
            PayReq request = new PayReq();
            request.appId = orderInfoMap.get("appid");
            request.partnerId = orderInfoMap.get("partnerid");
            request.prepayId = orderInfoMap.get("prepayid");
            request.packageValue = orderInfoMap.get("package");
            request.nonceStr = orderInfoMap.get("noncestr");
            request.timeStamp = orderInfoMap.get("timestamp");
            request.sign = orderInfoMap.get("sign");
            msgApi.sendReq(request);
        }

    }

    private void closeActivity() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // isFastRepeatClick drops rapid repeat taps before any branch runs.
        if (isFastRepeatClick()) return;
        if (v.getId() == R.id.iv_navigation_bar_left || v.getId() == R.id.iv_navigation_bar_left1) {
            AppConfig.goHome(this, 0);
            finish();
        }
        else if(v.getId() == R.id.tv_backup_list){
            if(backUpFileList.size()>0) {
                showBackUpListPop();
            }else{
                ToastUtil.show("暂无历史记录");
            }
        }else if (v.getId() == R.id.ll_back_up) {
            new StringBuilder().append("PermissionUtils.isGrantedDrawOverlays():").append(PermissionUtils.isGrantedDrawOverlays());
            // The backup button checks in a fixed order: WeChat installed, Wi-Fi connected,
            // overlay permission (only while stepState is 0), free storage, and only then the
            // guide dialog. The first failing check ends the click.
            if (!AppUtils.isAppInstalled(AppContext.WX_PACKAGE_NAME)) {
                showNoRecoverDialog();
            } else if (!NetworkUtils.isWifiConnected()) {
                showWifiTipDialog();
            } else if (stepState == 0) {
                PermissionUtils.requestDrawOverlays(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        // Re-reads the permission instead of trusting the callback, then redraws
                        // at state 1, or at 0 if it is still missing.
                        if (!PermissionUtils.isGrantedDrawOverlays()) {
                            setStepState(BackUpNewV4Activity.this,0);
                        } else {
                            setStepState(BackUpNewV4Activity.this,1);
                        }
                        refreshStepView(BackUpNewV4Activity.this);
                    }

                    @Override
                    public void onDenied() {
                        showToast("请开启悬浮窗权限后再进行下一步");
                    }
                });
            } else if (StorageUtil.getAvailableSpace() < 1.5 * 1024 * 1024 * 1024) {
                // Reached when available space is below 1.5 * 1024 * 1024 * 1024 = 1,610,612,736.
                // The product is a double because 1.5 comes first, so the int factors cannot
                // overflow.
                showToast("没有足够储存空间，请清理后再使用");
            } else {
                showGuideDialog();
            }
        } else if (v.getId() == R.id.tv_refresh) {
            //刷新恢复状态
            mPresenter.loadRecoverStatus();
        } else if (v.getId() == R.id.ll_contact) {
            // Without the check config from the presenter the click does nothing. recoverType 3,
            // 14 and 2 each test their own form list. A non-empty list opens the check pop; type
            // 15, any other type, or an empty list goes straight to the pay screen.
            if (recoverConfig == null) {
                return;
            }
            boolean checkConfig = false;
            switch (recoverType) {
                case 3:
                    checkConfig = !ListUtils.isNullOrEmpty(recoverConfig.getForm_3());
                    break;
                case 14:
                    checkConfig = !ListUtils.isNullOrEmpty(recoverConfig.getForm_14());
                    break;
                case 2:
                    checkConfig = !ListUtils.isNullOrEmpty(recoverConfig.getForm_2());
                    break;
                case 15:
                default:
                    checkConfig = false;
                    break;
            }
            if (checkConfig) {
                showCheckPop();
            } else {
                startWxPayActivity("");
            }
        } else if (v.getId() == R.id.tv_contact_service) {
            // tabColumn comes from showTextConfig; the page opened is its customer service URL
            // after FileTypeUtils.formatUrl, titled "工程师".
            if (tabColumn == null) {
                return;
            }
            startActivity(CommonWebviewActivity.class, CommonWebviewActivity.setParms(FileTypeUtils.formatUrl(tabColumn.getCustomer_service_url()), "工程师"));
        } else if (v.getId() == R.id.iv_check_pay_close || v.getId() == R.id.sp_dialog) {
            checkPayLayout.setVisibility(View.GONE);
        } else if (v.getId() == R.id.ll_pay_ali) {
            // Alipay row: stores "2" and moves the check icon, dark colour and bold style to this
            // row.
            payType = "2";
            aliPayIcon.setImageResource(R.mipmap.ic_audio_list_check);
            wxPayIcon.setImageResource(R.mipmap.ic_audio_list_uncheck);
            aliPayText.setTextColor(getResources().getColor(R.color.text_gray_222222));
            wxPayText.setTextColor(getResources().getColor(R.color.text_gray_666666));
            aliPayText.setTypeface(null, Typeface.BOLD);
            wxPayText.setTypeface(null, Typeface.NORMAL);
        } else if (v.getId() == R.id.ll_pay_wx) {
            // WeChat Pay row: stores "1" and moves the check icon, dark colour and bold style to
            // this row.
            payType = "1";
            wxPayIcon.setImageResource(R.mipmap.ic_audio_list_check);
            aliPayIcon.setImageResource(R.mipmap.ic_audio_list_uncheck);
            wxPayText.setTextColor(getResources().getColor(R.color.text_gray_222222));
            aliPayText.setTextColor(getResources().getColor(R.color.text_gray_666666));
            wxPayText.setTypeface(null, Typeface.BOLD);
            aliPayText.setTypeface(null, Typeface.NORMAL);
        } else if (v.getId() == R.id.tv_check_pay) {
            // A user who is not logged in is sent to login and no order is made. Otherwise the
            // presenter creates an order for goodsId, which stays null until showGoodList has
            // stored one.
            if (!SimplifyUtil.checkLogin()) {
                AppConfig.goLogin(this);
                return;
            }
            mPresenter.makeCoderOrder(goodsId, payType);
        } else if (v.getId() == R.id.iv_navigation_bar_right) {
            startActivity(CommonWebviewActivity.class, CommonWebviewActivity.setParms(FileTypeUtils.formatUrl(SPCommonUtil.get("mid_service_url", "")),
                    SPCommonUtil.get("mid_service_title", "")));
        }
    }

    /**
     * Returns early until showTextConfig has set tipContent. The dialog is reused, but its
     * listener is replaced on every call, so confirming opens the pay screen from the latest
     * callback.
     */
    public final void showTipDialog(String baseMsg) {
        if (tipContent == null) {
            return;
        }
        if (tipDialog == null) {
            tipDialog = new TipDialog(this);
        }
        tipDialog.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToWxPayFromDialog(BackUpNewV4Activity.this, baseMsg);
            }
        });
        tipDialog.setContent(tipContent);
        tipDialog.show();

    }

    /**
     * Returns without configString from showTextConfig. The dialog is reused with fresh title and
     * HTML content each time, and its confirm starts accessibility polling. It appears 200 ms
     * later via backUpButton.postDelayed and dismissGuideDialog, which calls show().
     */
    public final void showGuideDialog() {
        if (configString == null) {
            return;
        }
        if (guideDialog == null) {
            guideDialog = new BackupHitDialog(this);
        }
        guideDialog.setTitle(configString.getTitle());
        guideDialog.setContent(configString.getContent_html());
        guideDialog.setListener(new GuideDialog.ConfirmListener() {
            @Override
            public void onConfirm(View v) {
                startAccessibilityPollingFromDialog(BackUpNewV4Activity.this);
            }
        });
        backUpButton.postDelayed(() -> dismissGuideDialog(), 200L);
    }

    /**
     * If the accessibility service is already on, recovery starts at once. Otherwise it opens
     * accessibility settings and polls on the Timer's own thread, first after 2000 ms and then
     * every 2000 ms. The first poll that finds the service enabled starts recovery, moves the
     * header to step 2 and stops the timer.
     */
    public final void startAccessibilityPolling() {
        MobclickAgent.onEvent(BackUpNewV4Activity.this, "Um_Event_AccessibleMode");
        //判断无障碍权限
        if (!isAccessibilityEnabled()) {
            //开启计时器检测是否开启成功
            AccessibilityHelper.openAccessibilitySettings();
            // An existing timer is reused, so calling this again while polling adds a second task
            // to the same timer.
            if (timer == null) {
                timer = new Timer();
            }
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    new StringBuilder().append("进入计时器").append(AccessibilityHelper.getStatus(BackUpNewV4Activity.this));
                    if (isAccessibilityEnabledOf(BackUpNewV4Activity.this)) {
                        //开启无障碍，开始恢复流程
                        triggerStartRecover(BackUpNewV4Activity.this);
                        // View changes must happen on the main thread, so the step update is
                        // posted with runOnUiThread from the timer thread.
                        runOnUiThread(this::setStepAndRefresh);
                        // Cancelling and clearing the field makes the next poll build a new Timer,
                        // since a cancelled Timer rejects new tasks.
                        timer.cancel();
                        timer = null;
                    }
                }

                private void setStepAndRefresh() {
                    setStepState(BackUpNewV4Activity.this, 2);
                    refreshStepView(BackUpNewV4Activity.this);
                }
            }, 2000L, 2000L);
        } else {
            //开启无障碍，开始恢复流程
            startRecoverTask();
        }
    }

    /**
     * True only when accessibility is globally enabled (setting value 1) and the colon-separated
     * ENABLED_ACCESSIBILITY_SERVICES list holds this app's "package/AblService canonical name"
     * entry, compared ignoring case. A read failure counts as disabled.
     */
    public final boolean isAccessibilityEnabled() {
        String accessibilityService = getPackageName() + "/" + AblService.class.getCanonicalName();
        int isAccessibilityEnable;
        try {
            isAccessibilityEnable = Settings.Secure.getInt(getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0);

        } catch (Exception e) {
            e.printStackTrace();
            isAccessibilityEnable = 0;
        }
        if (1 == isAccessibilityEnable) {
            TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
            String settingValue = Settings.Secure.getString(
                    getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                splitter.setString(settingValue);
                while (splitter.hasNext()) {
                    String accessabilityService = splitter.next();
                    if (accessabilityService.equalsIgnoreCase(accessibilityService)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void dismissGuideDialog() {
        guideDialog.show();
    }

    /**
     * Like showGuideDialog, but uses a GuideDialog with no config text. It appears 200 ms later
     * via dismissRecoverGuide, which calls show(), and its confirm starts accessibility polling.
     */
    public final void showRecoverGuide() {
        if (recoverGuideDialog == null) {
            recoverGuideDialog = new GuideDialog(this);
        }
        recoverGuideDialog.setListener(new GuideDialog.ConfirmListener() {
            @Override
            public void onConfirm(View v) {
                startAccessibilityPollingFromDialog(BackUpNewV4Activity.this);
            }
        });
        backUpButton.postDelayed(() -> dismissRecoverGuide(), 200L);
    }

    private void dismissRecoverGuide() {
        recoverGuideDialog.show();
    }

    /**
     * Reused dialog with fixed text; confirming dismisses it and opens the system Wi-Fi settings.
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
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
        wifiTipDialog.show();
    }

    /**
     * The pop receives the current check config and recover type on every show. skipTest, or a
     * score strictly above enable_recover_score, opens the pay screen; any other score shows the
     * tip dialog first. With a threshold of 60, a score of 60 shows the tip and 61 goes to pay.
     */
    public final void showCheckPop() {
        if (checkPop == null) {
            checkPop = new CheckRecoverPop(this);
        }
        checkPop.setData(recoverConfig, recoverType);
        checkPop.setOnCheckListener(((score, baseMsg, skipTest) -> {
            if (skipTest) {
                startWxPayActivity(baseMsg);
            } else {
                if (score > recoverConfig.getEnable_recover_score()) {
                    startWxPayActivity(baseMsg);
                } else {
                    showTipDialog(baseMsg);
                }
            }
        }));
        checkPop.show();
    }

    /**
     * The item listener is attached only when the dialog is first built. The file list is passed
     * again on every show, so positions line up with backUpFileList.
     */
    public final void showBackUpListPop() {
        if (backUpListPop == null) {
            backUpListPop = new BackUpListDialog(this);
            backUpListPop.setListener((adapter, view, position) ->
                    onBackUpItemClick(adapter, view, position)
            );
        }
        backUpListPop.setBackUpFiles(backUpFileList);
        backUpListPop.showDialog();
    }

    /**
     * position indexes backUpFileList, the same list last handed to the dialog, and the chosen
     * file goes to the presenter.
     */
    private void onBackUpItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectedBackUpFile = backUpFileList.get(position);
        mPresenter.selectBackUpFile(selectedBackUpFile);
    }

    /**
     * Shown from the backup button when the WeChat package is not installed; confirming finishes
     * this activity.
     */
    public final void showNoRecoverDialog() {
        if (noRecoverDialog == null) {
            noRecoverDialog = new SingleBtnDialog(this);
        }
        noRecoverDialog.setTitle("提示");
        noRecoverDialog.setContent("很遗憾，经初步检测，您的微信数据已彻底丢失，无法恢复");
        noRecoverDialog.setButtonText("我知道了");
        noRecoverDialog.setOnConfirmListener(() -> closeActivity());
        noRecoverDialog.show();
    }

    /**
     * 启动后台恢复
     */
    public final void startRecoverTask() {
        // Picks the automation task by ROM and gives it to the BackupStepper singleton with
        // auto-next off before starting. isHuawei gets a HuaweiRecoverTask with context, title and
        // dark mode, then start(100). isXiaomi gets a BackupOverlay bound to this activity, then
        // startDelayed(1, 2000L). isOppo gets an OtherRomRecoverTask, then start(1). Any other ROM
        // starts nothing.
        MobclickAgent.onEvent(BackUpNewV4Activity.this, "Um_Event_AccessibleModeSucceed");
        new StringBuilder().append("RomUtils.isHuawei():").append(RomUtils.isHuawei());
        if (RomUtils.isHuawei()) {
            HuaweiRecoverTask task = new HuaweiRecoverTask();
            task.setContext(BackUpNewV4Activity.this);
            task.setTitle(title);
            task.setDarkMode(darkMode);
            BackupStepper.getInstance().setTask(task);
            BackupStepper.getInstance().setAutoNext(false);
            BackupStepper.start(100);
        } else if (RomUtils.isXiaomi()) {
            BackupOverlay task = new BackupOverlay();
            task.createView(this);
            BackupStepper.getInstance().setTask(task);
            BackupStepper.getInstance().setAutoNext(false);
            BackupStepper.startDelayed(1, 2000L);
        } else if (RomUtils.isOppo()) {
            OtherRomRecoverTask task = new OtherRomRecoverTask();
            task.setActivity(this);
            BackupStepper.getInstance().setTask(task);
            BackupStepper.getInstance().setAutoNext(false);
            //开启任务
            BackupStepper.start(1);
        }
    }

    /* 显示等待框 */
    public final void showLoading2(String loadMsg) {
        // Reuses one LoadingDialog and updates its message; hideLoading dismisses it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setMessage(loadMsg);
        loadingDialog.show();
    }

    @Override
    public void onDestroy() {
        // Disposes the Alipay subscription and cancels the poll timer before the base teardown, so
        // no further poll or payment callback is scheduled for this activity.
        disposeAlipayObserver();
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void showRecoverPageConfigAgain(RecoverPageConfigBean recoverPageConfigBean) {
        // Rebuilds the description with two newlines after each paragraph. It also fills the
        // labels, the warning text, the service button (hidden when status is 0) and the pay panel
        // captions.
        recoverDesText.setText("");
        for (String content : recoverPageConfigBean.getRecovery_explain().getContent()) {
            recoverDesText.append(content + "\n\n");
        }
        labelsView.setLabels(recoverPageConfigBean.getRecovery_scene().getContent());
        hitText.setText(recoverPageConfigBean.getTab_column().getWarning_text());
        customerServiceUrl = recoverPageConfigBean.getTab_column().getCustomer_service_url();
        contactServiceText.setText(recoverPageConfigBean.getCustomer_service().getButton_text());
        contactServiceText.setVisibility(recoverPageConfigBean.getCustomer_service().getStatus() == 0 ? View.GONE : View.VISIBLE);
        detectCaptionText.setText(recoverPageConfigBean.getDetect_scene().getCaption_text());
        payHitText.setText(recoverPageConfigBean.getDetect_scene().getHint_text());
    }

    @Override
    public void showRecoverPageCheckConfig(RecoverPageCheckConfigBean checkConfigBean) {
        new StringBuilder().append("checkConfigBean:").append(new Gson().toJson(checkConfigBean));
        // Stored for the contact click and the check pop; until it arrives, the contact click
        // returns early.
        this.recoverConfig = checkConfigBean;
    }

    @Override
    public void showStep(int status) {
        // Switches to the mid recovery layout, loads ads and requests text configs. Types 14 and
        // 15 ask for ck28 instead of ck10, matching the scene key that showTextConfig reads for
        // them.
        recoverStatus = status;
        if (recoverType == 14 || recoverType == 15) {
            mPresenter.loadTextConfig("ck28,ck11,ck12,ck13,ck20,ck25");
        } else {
            mPresenter.loadTextConfig("ck10,ck11,ck12,ck13,ck20,ck25");
        }
        midRecoverLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        hitText.setVisibility(View.VISIBLE);
        mPresenter.loadAds();
    }

    @Override
    public void showTextConfig(TextConfigBean textConfigBean) {
        // Each ck field holds a JSON string decoded with Gson: ck11 gives the description
        // paragraphs, ck10 (ck28 for types 14 and 15) the labels, ck20 the tip text, ck12 the tab
        // column and ck25 the guide dialog config. Setting tipContent, tabColumn and configString
        // here is what lets the tip dialog, the service link and the guide dialog open.
        recoverDesText.setText("");
        RecoverPageConfigBean.ConfigBean recoveryExplainBean
                = new Gson().fromJson(textConfigBean.getCk11(), RecoverPageConfigBean.ConfigBean.class);
        for (String content : recoveryExplainBean.getContent()) {
            recoverDesText.append(content + "\n\n");
        }
        RecoverPageConfigBean.ConfigBean garySceneBean = new Gson().fromJson(textConfigBean.getCk10(), RecoverPageConfigBean.ConfigBean.class);
        // ck10 is not requested for these two types, so only the ck28 result is used for their
        // labels.
        if (recoverType == 14 || recoverType == 15) {
            garySceneBean = new Gson().fromJson(textConfigBean.getCk28(), RecoverPageConfigBean.ConfigBean.class);
        }
        labelsView.setLabels(garySceneBean.getContent());
        tipContent = textConfigBean.getCk20();
        tabColumn = new Gson().fromJson(textConfigBean.getCk12(), RecoverPageConfigBean.TabColumnBean.class);
        configString = new Gson().fromJson(textConfigBean.getCk25(), RecoverPageConfigBean.ConfigStringBean.class);
        hitText.setText(tabColumn.getWarning_text());
    }

}
