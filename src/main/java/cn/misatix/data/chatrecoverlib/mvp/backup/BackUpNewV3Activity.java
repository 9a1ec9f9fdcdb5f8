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

import app.backup.AppContext;

import app.dialog.BackupHitDialog;
import app.dialog.GuideDialog;
import app.dialog.LoadingDialog;
import dialog.TipDialog;

import autobackup.BackupOverlay;
import autobackup.HuaweiRecoverTask;
import autobackup.OtherRomRecoverTask;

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
 * Screen that walks the user through the backup steps, then detection and payment. stepIndex runs
 * 0 to 3: 0 asks for the floating-window permission, 1 for accessibility mode, 2 is set once the
 * accessibility service is on, and 3 once recovery reports finished.
 */
public class BackUpNewV3Activity extends BaseActivity<WxBackupRecoverPresenter> implements BackUpContract.View2, View.OnClickListener {
    public static final String TITLE_KEY = "key_title";
    public static final String DARK_KEY = "key_for_dark";
    public static final String RECOVER_TYPE_KEY = "key_for_recover_type";


    public String title = "微信聊天恢复";
    public boolean darkMode = true;
    public int recoverType;

    public LinearLayout backMainLayout;
    public RelativeLayout recoverMidLayout;
    public TextView backUpText, hitText, buttonText, stepNumsText, contactServiceText, payContentText, priceText, oldPriceText;
    public TextView checkPayText, payHitText, aliPayText, wxPayText;
    public ImageView step1Icon, step2Icon, step3Icon, step4Icon, navBarLeftIcon, contactEngineerIcon;
    public ImageView aliPayIcon, wxPayIcon, navBarRightIcon;
    public TextView step1Text, step2Text, step3Text, step4Text, navBarCenterText, navBarSubtitle;
    public LinearLayout backUpLayout, checkPayLayout;
    public LinearLayout indicatorLayout;
    public ViewPager viewPager;
    public MyPagerContainer pagerContainer;

    public List<Integer> stepLayoutIds = new ArrayList<>(); // 存储每一步的布局
    public int stepIndex = 0; // 当前步骤索引
    public ImageViewPagerAdapter pagerAdapter;
    public Timer accessibilityTimer;
    public Banner banner;
    public RecyclerView recoverRecyclerView, explainRecyclerView;
    public RecoverSceneV3Adapter sceneAdapter;
    public RecoverExplainV3Adapter explainAdapter;
    public List<GetAdBean> adList = new ArrayList<>();
    public GuideDialog accessibleModeDialog;
    public SingleBtnDialog dataLostDialog, wifiTipDialog;
    public RecoverPageConfigBean pageConfig;
    public RecoverPageCheckConfigBean checkConfig;
    public BackupHitDialog accessibleHintDialog;
    public TipDialog noRecoverExplainDialog;
    public String goodsId, orderSn;
    public String payType = "2";
    public BaseObserver<String> payObserver;
    public String customerServiceUrl;
    public BackUpListDialog backUpListDialog;
    public List<BackUpFileBean> backUpFiles = new ArrayList<>();
    public BackUpFileBean selectedBackUpFile;
    public LoadingDialog payLoadingDialog;
    public CheckRecoverPop checkRecoverPop;
    public ImageView currentDot;

    /**
     * 返回 创建Bundle对象
     *
     * @return 返回构建的Bundle
     */
    public static Bundle buildArgs(String title, boolean darkmode) {
        // 创建Bundle对象
        Bundle bundle = new Bundle();
        // 将数据保存到Bundle中
        bundle.putString(TITLE_KEY, title);
        // Without RECOVER_TYPE_KEY, getBundleData reads recoverType as 0.
        bundle.putBoolean(DARK_KEY, darkmode);
        // 返回构建好的Bundle
        return bundle;
    }

    /**
     * 返回 创建Bundle对象
     *
     * @return 返回构建的Bundle
     */
    public static Bundle buildArgsWithRecoverType(String title, boolean darkmode, int recoverType) {
        // 创建Bundle对象
        Bundle bundle = new Bundle();
        // 将数据保存到Bundle中
        bundle.putString(TITLE_KEY, title);
        bundle.putBoolean(DARK_KEY, darkmode);
        bundle.putInt(RECOVER_TYPE_KEY, recoverType);
        // 返回构建好的Bundle
        return bundle;
    }

    @Override
    public void showBackUpFiles(List<BackUpFileBean> list) {
        this.backUpFiles = list;
        if (list.size() > 0) {
            showBackUpListDialog();
            backMainLayout.setVisibility(View.VISIBLE);
            recoverMidLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new WxBackupRecoverPresenter();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_back_up_new_v3;
    }

    @Override
    public void initToolbar() {
        // Must run before changStatusDark so that the darkMode passed in the intent is the one
        // applied.
        getBundleData();
        ImmersiveUtil.setImmersive(this);
        changStatusDark(darkMode);
        // initView clears both navigation texts, so the title is set only after it returns.
        initView();
        navBarCenterText.setText(title);
        navBarSubtitle.setText(title);
    }

    @Override
    public void initEventAndData() {
        // On RomUtils.isXiaomi() outside check mode, the intro layout is skipped and recovery starts at
        // once without ads. Otherwise the intro layout and ads are shown. The status and config
        // loads below run in both cases.
        if (RomUtils.isXiaomi() && !SimplifyUtil.checkMode()) {
            recoverMidLayout.setVisibility(View.GONE);
            backMainLayout.setVisibility(View.VISIBLE);
            hitText.setVisibility(View.INVISIBLE);
            mPresenter.startRecover(false);
        } else {
            hitText.setVisibility(View.INVISIBLE);
            recoverMidLayout.setVisibility(View.VISIBLE);
            backMainLayout.setVisibility(View.GONE);
            mPresenter.loadAds();
        }
        mPresenter.loadRecoverStatus();
        mPresenter.loadRecoverCheckConfig();
        mPresenter.loadRecoverPageConfig();
    }

    public final void initView() {
        navBarLeftIcon = findViewById(R.id.iv_navigation_bar_left);
        navBarCenterText = findViewById(R.id.tv_navigation_bar_center);
        navBarSubtitle = findViewById(R.id.tv_navigation_bar_center1);
        backUpText = findViewById(R.id.tv_backup);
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
        indicatorLayout = findViewById(R.id.ll_indicator);

        recoverMidLayout = findViewById(R.id.rl_recover_mid);
        backMainLayout = findViewById(R.id.ll_back_main);
        hitText = findViewById(R.id.tv_hit);
        buttonText = findViewById(R.id.tv_button_text);
        contactEngineerIcon = findViewById(R.id.iv_contatc_engineer);
        checkPayLayout = findViewById(R.id.ll_check_pay);
        banner = findViewById(R.id.banner);
        stepNumsText = findViewById(R.id.tv_setp_nums);
        contactServiceText = findViewById(R.id.tv_contact_service);
        recoverRecyclerView = findViewById(R.id.rv_recover);
        explainRecyclerView = findViewById(R.id.rv_explain);
        recoverRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        explainRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        explainAdapter = new RecoverExplainV3Adapter();
        sceneAdapter = new RecoverSceneV3Adapter();
        recoverRecyclerView.setAdapter(sceneAdapter);
        explainRecyclerView.setAdapter(explainAdapter);

        payContentText = findViewById(R.id.tv_pay_content);
        priceText = findViewById(R.id.tv_price);
        oldPriceText = findViewById(R.id.tv_pay_old_price);
        checkPayText = findViewById(R.id.tv_check_pay);
        payHitText = findViewById(R.id.tv_pay_hit);
        aliPayText = findViewById(R.id.tv_pay_ali);
        wxPayText = findViewById(R.id.tv_pay_wx);
        aliPayIcon = findViewById(R.id.iv_pay_ali);
        wxPayIcon = findViewById(R.id.iv_pay_wx);

        navBarRightIcon = findViewById(R.id.iv_navigation_bar_right);
        navBarRightIcon.setOnClickListener(this);
        // The right navigation icon shows only when the stored "mid_service_on" flag is true, and
        // it defaults to hidden.
        boolean mid_service_on = SPCommonUtil.get("mid_service_on", false);
        navBarRightIcon.setVisibility(mid_service_on ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_refresh).setOnClickListener(this);
        findViewById(R.id.ll_contact).setOnClickListener(this);
        contactServiceText.setOnClickListener(this);
        navBarLeftIcon.setOnClickListener(this);
        findViewById(R.id.iv_navigation_bar_left1).setOnClickListener(this);
        backUpLayout.setOnClickListener(this);
        checkPayText.setOnClickListener(this);
        findViewById(R.id.iv_check_pay_close).setOnClickListener(this);
        findViewById(R.id.ll_pay_ali).setOnClickListener(this);
        findViewById(R.id.ll_pay_wx).setOnClickListener(this);
        navBarCenterText.setText("");
        navBarSubtitle.setText("");
        findViewById(R.id.tv_backup_list).setOnClickListener(this);

        FloatingMessageBuilder.create()
                .setText("打印")
                .setDelay(400L)
                .setDuration(10000L)
                .setInterval(200L)
                .build()
                .show();
        CommonHelper.init(this);

        // Picks the starting step from the permission check, so a user who already granted it
        // lands on step 1. The same rule is applied again after a grant in onClick.
        if (!PermissionUtils.isGrantedDrawOverlays()) {
            stepIndex = 0;
        } else {
            stepIndex = 1;
        }
        updateStepViews();

        // 设置banner样式
        setupBanner();
    }

    public final void getBundleData() {
        // With no extras, the field defaults stay. With extras but no title key, the title becomes
        // "", not the default.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.title = bundle.getString(TITLE_KEY, "");
            this.darkMode = bundle.getBoolean(DARK_KEY, true);
            this.recoverType = bundle.getInt(RECOVER_TYPE_KEY);
        }
    }

    public void startAlipayPay(String orderInfo) {
        // PayTask.pay blocks until the cashier closes, so it runs inside map and its result
        // reaches onNext. The subscription is kept so onDestroy can dispose it.
        payObserver = Observable.just(orderInfo).map(info -> payWithAlipay(info)).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new BaseObserver<String>(null) {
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

    // 调用支付宝支付的方法
    private String payWithAlipay(String orderInfo) throws Exception {
        PayTask alipay = new PayTask(mActivity);
        // 传入调起支付宝支付页面的orderInfo
        // true 表示开启一个loading对话框
        return alipay.pay(orderInfo, true);
    }

    // 处理支付宝支付结果
    public void handleAlipayResult(String payResult) {
        AlipayResult alipayResult = new AlipayResult(payResult);
        String resultStatus = alipayResult.getResultStatus();
        // Only "9000" moves on to the timeout dismiss. "6001" shows nothing, and any code not
        // listed is also ignored.
        if (resultStatus.equals("9000")) {
            mPresenter.startTimeoutDismiss();
        } else if (resultStatus.equals("4000")) { // 未安装支付宝
            showToast(getString(R.string.toast_no_alipay));
        } else if (resultStatus.equals("4001")) {
            showToast(getString(R.string.toast_alipay_erro));
        } else if (resultStatus.equals("6001")) {
        } else if (resultStatus.equals("6002")) {
            showToast(getString(R.string.toast_network));
        }
    }

    @Override
    public void showTextConfig(TextConfigBean textConfigBean) {

    }

    @Override
    public void showRecoverPageConfig(RecoverPageConfigBean config) {
    }

    @Override
    public void showRecoverPageCheckConfig(RecoverPageCheckConfigBean checkConfigBean) {
        checkConfig = checkConfigBean;
    }

    @Override
    public void showRecoverPageConfigAgain(RecoverPageConfigBean config) {
        this.pageConfig = config;
        // At most the first four recovery scenes are shown. With 6 items, only items 0 to 3
        // appear. With 3 items, all 3 appear.
        explainAdapter.setNewInstance(pageConfig.getRecovery_explain().getContent());
        List<String> list = pageConfig.getRecovery_scene().getContent();
        sceneAdapter.setNewInstance(list.size() >= 4 ? list.subList(0, 4) : list);
        hitText.setText(pageConfig.getTab_column().getWarning_text());
        customerServiceUrl = config.getTab_column().getCustomer_service_url();
        contactServiceText.setText(pageConfig.getCustomer_service().getButton_text());
        // A status of 0 hides the customer-service button, and any other value shows it.
        contactServiceText.setVisibility(pageConfig.getCustomer_service().getStatus() == 0 ? View.GONE : View.VISIBLE);
        payContentText.setText(pageConfig.getDetect_scene().getCaption_text());
        payHitText.setText(pageConfig.getDetect_scene().getHint_text());
    }

    @Override
    public void showEmptyState() {
        ToastUtil.show("解析数据失败");
    }

    @Override
    public void showBtnOfNeedCameraPermissionSuccess(View v) {

    }

    @Override
    public void showBtnOfNeedWritePermissionSuccess(View v) {

    }

    @Override
    public void showStep(int recoverStatus) {
        // Stores the status first, then reloads the page config.
        this.recoverStatus = recoverStatus;
        mPresenter.loadRecoverPageConfig();
    }

    public int recoverStatus = 0;

    @Override
    public void showAds(List<GetAdBean> list) {
        this.adList = list;
        banner.setImages(list);
        banner.start();
    }

    @Override
    public void showWxUsers(List<WxUserBean> list) {
        startActivity(WxUserListActivity.class, WxUserListActivity.newArguments(list));
    }

    @Override
    public void showLoading(String msg) {
        showPayDialog(msg);
    }

    public final void showPayDialog(String msg) {
        // Created once and reused, so later calls only change the message.
        if (payLoadingDialog == null) {
            payLoadingDialog = new LoadingDialog(this);
        }
        payLoadingDialog.setMessage(msg);
        payLoadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (payLoadingDialog != null) {
            payLoadingDialog.dismiss();
        }
    }

    public final void setupBanner() {
        banner.setDelayTime(4000); // 设置轮播间隔时间
        banner.setBannerStyle(1); // 设置指示样式
        banner.setIndicatorGravity(6); //设置指示器位置

        banner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The radius value is passed through t.w as it stands.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), SizeUtils.dp2px(8.0F)); // 设置圆角半径
            }
        });

        // Without clipping to the outline, the rounded rect would not trim the images.
        banner.setClipToOutline(true);
        banner.setOffscreenPageLimit(1);
        // 计算 Banner 的宽高
        banner.post(new Runnable() {
            @Override
            public void run() {
                int bannerWidth = banner.getWidth();
                // Keeps a 335:120 ratio with integer division. A width of 1005 gives 360, and a
                // width of 1000 gives 358.
                int bannerHeight = bannerWidth * 120 / 335; // 按比例计算高度

                // 设置 Banner 的宽高
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) banner.getLayoutParams();
                params.width = bannerWidth;
                params.height = bannerHeight;
                banner.setLayoutParams(params);
            }
        });
        // 设置自定义加载器
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // 加载图片
                GetAdBean adBean = (GetAdBean) path;
                Glide.with(context).load(adBean.getPic_url()).into(imageView);
            }
        });
    }


    public final void updateStepViews() {
        // Each case repeats the "done" marks for every earlier step, so any step can be drawn
        // straight from the initial layout. Cases 2 and 3 leave backUpText unchanged. A value
        // outside 0 to 3 changes no step view but still rebuilds the pages.
        switch (stepIndex) {
            case 0:
                step1Text.setTextColor(Color.parseColor("#14C497"));
                step1Icon.setBackgroundResource(R.drawable.shape_bg_step1);
                backUpText.setText("去开启悬浮窗权限");
                break;
            case 1:
                step1Text.setText("");
                step1Icon.setBackgroundResource(R.drawable.shape_bg_step2);
                step1Icon.setImageResource(R.mipmap.iv_gou_white);
                step2Text.setTextColor(Color.parseColor("#14C497"));
                step2Icon.setBackgroundResource(R.drawable.shape_bg_step1);
                backUpText.setText("去开启无障碍模式");
                break;
            case 2:
                step1Text.setText("");
                step1Icon.setBackgroundResource(R.drawable.shape_bg_step2);
                step1Icon.setImageResource(R.mipmap.iv_gou_white);
                step2Text.setText("");
                step2Icon.setBackgroundResource(R.drawable.shape_bg_step2);
                step2Icon.setImageResource(R.mipmap.iv_gou_white);
                step3Text.setTextColor(Color.parseColor("#14C497"));
                step3Icon.setBackgroundResource(R.drawable.shape_bg_step1);
                break;
            case 3:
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
        setupStepPages();
    }

    public final void createIndicatorDots() {
        // A single page needs no indicator. The step count text is still written, for example
        // "开启教程(共4步)".
        if (stepLayoutIds.size() < 2) {
            indicatorLayout.setVisibility(View.GONE);
        } else {
            indicatorLayout.setVisibility(View.VISIBLE);
        }
        stepNumsText.setText("开启教程(共" + stepLayoutIds.size() + "步)");
        // Old dots are removed first, because the pages are rebuilt on every step change.
        indicatorLayout.removeAllViews();
        // 动态添加圆点
        for (int i = 0; i < stepLayoutIds.size(); i++) {
            ImageView dot = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SizeUtils.dp2px(8.0F), SizeUtils.dp2px(8.0F));

            if (i != 0) {
                params.leftMargin = SizeUtils.dp2px(6.0F);
                dot.setImageResource(R.drawable.shape_dot_gray); // 其他圆点为灰色
            } else {
                dot.setImageResource(R.drawable.shape_dot_green); // 第一个圆点为绿色
                // currentDot is reset to the new first dot, so updateIndicator greys a dot that is
                // still attached.
                currentDot = dot;

            }
            dot.setLayoutParams(params);

            indicatorLayout.addView(dot);
        }
    }

    public final void setupStepPages() {
        // The page list is rebuilt from scratch for the current step and ROM. For a step above 0
        // on a ROM that is neither isHuawei nor B, the list stays empty, with no pages and a count
        // of 0.
        stepLayoutIds.clear(); // 清空之前的布局
        if (stepIndex == 0) {
            stepLayoutIds.add(R.layout.layout_step0);
        } else {
            // The Huawei check comes before RomUtils.isXiaomi(). A device matching both gets the Huawei
            // pages.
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
                .setMinScale(0f) // 设置最小缩放
                .setMaxScale(0.2f) // 设置最大缩放
                .setMinAlpha(0f) // 设置最小透明度
                .setMaxAlpha(0f) // 设置最大透明度
                .build();

        // 设置适配器
        pagerAdapter = new ImageViewPagerAdapter(this, stepLayoutIds);
        viewPager.setAdapter(pagerAdapter);
        // There are at most four pages, so a limit of 3 on each side keeps every page loaded.
        viewPager.setOffscreenPageLimit(3);
        // Add initial dots
        createIndicatorDots();

        // The listener is replaced on each rebuild rather than stacked.
        pagerContainer.setPageSelectListener(position -> {
            updateIndicator(position);
        });
        // Starts at page 0 to match the green first dot from createIndicatorDots.
        viewPager.setCurrentItem(0);
    }

    private void updateIndicator(int position) {
        int currentItem = position;
        try {
            // 改变选中圆点的颜色
            ImageView dot = (ImageView) indicatorLayout.getChildAt(currentItem);
            dot.setImageResource(R.drawable.shape_dot_green); // 选中圆点颜色

            if (currentDot != null) {
                currentDot.setImageResource(R.drawable.shape_dot_gray); // 取消选中上一个圆点颜色
            }
            currentDot = dot;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final boolean isAccessibilityServiceEnabled() {
        // The same "package/class" form that the system uses in ENABLED_ACCESSIBILITY_SERVICES.
        String prefString = getPackageName() + "/" + AblService.class.getCanonicalName();
        // 判断辅助功能是否开启
        int accessibilityEnabled = 0;
        try {
            accessibilityEnabled = android.provider.Settings.Secure.getInt(getContentResolver(), android.provider.Settings.Secure.ACCESSIBILITY_ENABLED, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The colon-separated list is read only when the global accessibility switch is 1. For
        // example, "com.x/com.x.Svc:com.y/com.y.Other" is split into two names and compared
        // case-insensitively.
        if (1 == accessibilityEnabled) {
            TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
            String str = android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (str != null) {
                splitter.setString(str);
                while (splitter.hasNext()) {
                    String componentName = splitter.next();
                    if (componentName.equalsIgnoreCase(prefString)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void showAccessibleHint() {
        accessibleHintDialog.show();
    }

    private void showAccessibleModeGuide() {
        accessibleModeDialog.show();
    }

    public final void checkAndShowAccessibleHint() {
        // Does nothing until the page config has loaded, so a tap before that opens no dialog.
        if (pageConfig == null) {
            return;
        }
        if (accessibleHintDialog == null) {
            accessibleHintDialog = new BackupHitDialog(this);
        }
        accessibleHintDialog.setTitle(pageConfig.getAccessible_mode_hit().getTitle());
        accessibleHintDialog.setContent(pageConfig.getAccessible_mode_hit().getContent_html());
        // The listener is set again on every call, so a confirm always starts polling for this
        // activity.
        accessibleHintDialog.setListener(new GuideDialog.ConfirmListener() {
            @Override
            public void onConfirm(View v) {
                startAccessibilityPolling();
            }
        });
        // The dialog is shown 200 ms later, not at once.
        backUpText.postDelayed(this::showAccessibleHint, 200);
    }

    public final void showAccessibleModeDialog() {
        if (accessibleModeDialog == null) {
            accessibleModeDialog = new GuideDialog(this);
        }
        accessibleModeDialog.setListener(new GuideDialog.ConfirmListener() {
            @Override
            public void onConfirm(View v) {
                startAccessibilityPolling();
            }
        });
        backUpText.postDelayed(this::showAccessibleModeGuide, 200);
    }

    public final void showRecoverExplainDialog(String orderType) {
        if (noRecoverExplainDialog == null) {
            noRecoverExplainDialog = new TipDialog(this);
        }
        noRecoverExplainDialog.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPayOrderPage(orderType);
            }
        });
        // Expects pageConfig to be loaded, because it is read here without a check.
        noRecoverExplainDialog.setContent(pageConfig.getNo_recover_explain().getContent());
        noRecoverExplainDialog.show();
    }

    public final void showBackUpListDialog() {
        if (backUpListDialog == null) {
            backUpListDialog = new BackUpListDialog(this);
            // The listener is attached only when the dialog is created. Positions index
            // backUpFiles, which is handed to the dialog again before every show.
            backUpListDialog.setListener((adapter, view, position) -> onBackUpItemClick(adapter, view, position));
        }
        backUpListDialog.setBackUpFiles(backUpFiles);
        backUpListDialog.showDialog();
    }

    public final void showCheckRecoverPop() {
        if (checkRecoverPop == null) {
            checkRecoverPop = new CheckRecoverPop(this);
        }
        checkRecoverPop.setData(checkConfig, recoverType);
        checkRecoverPop.setOnCheckListener((checkScore, orderType, isWillDetect) -> {
            handleCheckResult(checkScore, orderType, isWillDetect);
        });
        checkRecoverPop.show();
    }

    private void onBackUpItemClick(BaseQuickAdapter adapter, View view, int position) {
        BackUpFileBean bean = backUpFiles.get(position);
        this.selectedBackUpFile = bean;
        mPresenter.selectBackUpFile(bean);
    }

    public final void showDataLostDialog() {
        if (dataLostDialog == null) {
            dataLostDialog = new SingleBtnDialog(this);
        }
        dataLostDialog.setTitle("提示");
        dataLostDialog.setContent("很遗憾，经初步检测，您的微信数据已彻底丢失，无法恢复");
        dataLostDialog.setButtonText("我知道了");
        // Confirming closes the whole screen, not just the dialog.
        dataLostDialog.setOnConfirmListener(() -> exitPage());
        dataLostDialog.show();
    }

    private void exitPage() {
        finish();
    }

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
                // Dismisses first, then opens the system Wi-Fi settings.
                wifiTipDialog.dismiss();
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
        wifiTipDialog.show();
    }

    public final void startAccessibilityPolling() {
        // 跳转设置页面
        MobclickAgent.onEvent(this, "Um_Event_AccessibleMode");
        // If the service is already on, recovery starts at once and no polling is set up.
        if (isAccessibilityServiceEnabled()) {
            startRecoverByRom();
        } else {
            AccessibilityHelper.openAccessibilitySettings();
            if (accessibilityTimer == null) {
                accessibilityTimer = new Timer();
            }
            // 每2秒检查一次无障碍服务是否已开启
            accessibilityTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    AccessibilityHelper.getStatus(BackUpNewV3Activity.this);
                    if (isAccessibilityServiceEnabled()) {
                        startRecoverByRom();
                        runOnUiThread(() -> refreshAfterAccessibility());

                        // The timer is cancelled and cleared inside its own task, so a later call
                        // creates a fresh Timer.
                        accessibilityTimer.cancel();
                        accessibilityTimer = null;
                    }
                }

                private void refreshAfterAccessibility() {
                    stepIndex = 2;
                    updateStepViews();
                }
            }, 2000L, 2000L);
        }
    }

    public final void startRecoverByRom() {
        // The success event is logged before the ROM checks, even if no branch below matches.
        MobclickAgent.onEvent(this, "Um_Event_AccessibleModeSucceed");
        // Checks run in order: isHuawei, then B, then v. Only the first match starts a step. Every
        // branch turns auto-next off before starting.
        if (RomUtils.isHuawei()) {
            HuaweiRecoverTask monitorStepTask = new HuaweiRecoverTask();
            monitorStepTask.setContext(this);
            monitorStepTask.setTitle(title);
            monitorStepTask.setDarkMode(darkMode);
            BackupStepper.getInstance().setTask(monitorStepTask);
            BackupStepper.getInstance().setAutoNext(false);
            BackupStepper.start(100);
        } else if (RomUtils.isXiaomi()) {
            BackupOverlay step3 = new BackupOverlay();
            step3.createView(this);
            BackupStepper.getInstance().setTask(step3);
            BackupStepper.getInstance().setAutoNext(false);
            BackupStepper.startDelayed(1, 2000L);
        } else if (RomUtils.isOppo()) {
            OtherRomRecoverTask romRecoverTask = new OtherRomRecoverTask();
            romRecoverTask.setActivity(this);
            BackupStepper.getInstance().setTask(romRecoverTask);
            BackupStepper.getInstance().setAutoNext(false);
            BackupStepper.start(1);
        }
    }

    @Override
    public void showOrderCreated(MakeOrderBean makeOrderBean, String payType) {
        orderSn = makeOrderBean.getOrder_sn();
        // "1" matches the WeChat option and "2" the Alipay option set in onClick. Any other value
        // creates the order but starts no payment.
        if (payType.equals("1")) {
            launchWxPay(makeOrderBean.getUrl());
        } else if (payType.equals("2")) {
            startAlipayPay(makeOrderBean.getUrl());
        }
    }

    public final void launchWxPay(String url) {
        // Parses "k=v&k=v" text. For example, "appid=a&sign=b" gives {appid=a, sign=b}. Pieces
        // with an empty key are skipped, and if no pair is found, no request is sent.
        String[] split = url.split("&");
        HashMap<String, String> urlMap = new HashMap<>();
        for (int i = 0; i < split.length; i++) {
            String[] keyvalue = split[i].split("=", 2);
            if (TextUtils.isEmpty(keyvalue[0])) {
                continue;
            }
            urlMap.put(keyvalue[0], keyvalue[1]);
        }
        if (urlMap.size() > 0) {
            IWXAPI wxApi = WXAPIFactory.createWXAPI(this, urlMap.get("appid"));
            PayReq request = new PayReq();
            request.appId = urlMap.get("appid");
            request.partnerId = urlMap.get("partnerid");
            request.prepayId = urlMap.get("prepayid");
            request.packageValue = urlMap.get("package");
            request.nonceStr = urlMap.get("noncestr");
            request.timeStamp = urlMap.get("timestamp");
            request.sign = urlMap.get("sign");
            wxApi.sendReq(request);
        }
    }

    @Override
    public void showProgress(int progress) {
        // Only a progress of exactly 0 starts the timeout dismiss.
        if (progress == 0) {
            mPresenter.startTimeoutDismiss();
        }
    }

    @Override
    public void showOrderDetail(CallbackGetOrderDetailBean bean) {
        // Only pay_status 2 opens the detection page and hides the pay panel. Other statuses
        // change nothing.
        if (bean.getPay_status() == 2) {
            startActivity(CheckRecoverActivity.class);
            checkPayLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRecoverFinished() {
        // Marks the first three steps as done.
        stepIndex = 3;
        updateStepViews();
    }

    @Override
    public void onBackPressed() {
        // Resets the backup state the same way the navigation back icons do, then finishes without
        // calling super.
        AppConfig.goHome(this, 0);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Every click on this screen goes through the repeat-tap guard.
        if (isFastRepeatClick()) {
            return;
        }
        if (v.getId() == R.id.iv_navigation_bar_left || v.getId() == R.id.iv_navigation_bar_left1) {
            AppConfig.goHome(this, 0);
            finish();
        } else if (v.getId() == R.id.tv_backup_list) {
            if (backUpFiles.size() > 0) {
                showBackUpListDialog();
            } else {
                ToastUtil.show("暂无历史记录");
            }
        } else if (v.getId() == R.id.ll_back_up) {
            // The checks run in order: AppUtils.isAppInstalled, then NetworkUtils.isWifiConnected,
            // then the step. The first failing check shows its dialog and stops the click.
            if (!AppUtils.isAppInstalled(AppContext.WX_PACKAGE_NAME)) {
                showDataLostDialog();
                return;
            }
            if (!NetworkUtils.isWifiConnected()) {
                showWifiTipDialog();
                return;
            }
            if (stepIndex == 0) {
                PermissionUtils.requestDrawOverlays(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        // Reads the permission again instead of trusting the callback, then
                        // redraws from the result.
                        if (!PermissionUtils.isGrantedDrawOverlays()) {
                            stepIndex = 0;
                        } else {
                            stepIndex = 1;
                        }
                        updateStepViews();
                    }

                    @Override
                    public void onDenied() {
                        showToast("请开启悬浮窗权限后再进行下一步");
                    }
                });
            } else {
                // The threshold is 1.5 GiB, which is 1,610,612,736 bytes, compared as a double.
                if (StorageUtil.getAvailableSpace() < 1.5 * 1024 * 1024 * 1024) {
                    showToast("没有足够储存空间，请清理后再使用");
                    return;
                }
                checkAndShowAccessibleHint();
            }
        } else if (v.getId() == R.id.tv_refresh) {
            mPresenter.loadRecoverStatus();
        } else if (v.getId() == R.id.ll_contact) {
            if (SimplifyUtil.checkLogin()) {
                if (checkConfig == null) return;
                boolean isDetectShow = false;
                // recoverType 2 uses form_2, and every other type uses form_3. Until checkConfig is
                // loaded the tap does nothing. With no form entries, the user goes straight to the
                // pay page with an empty order type.
                if (recoverType == 2) {
                    isDetectShow = !ListUtils.isNullOrEmpty(checkConfig.getForm_2());
                } else {
                    isDetectShow = !ListUtils.isNullOrEmpty(checkConfig.getForm_3());
                }
                if (isDetectShow) {
                    showCheckRecoverPop();
                } else {
                    openPayOrderPage("");
                }
            } else {
                String url = AppConfig.getServiceUrl();
                // When the user is not logged in and no service URL is set, the tap does nothing.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        } else if (v.getId() == R.id.tv_contact_service) {
            if (pageConfig == null) return;
            startActivity(CommonWebviewActivity.class,
                    CommonWebviewActivity.setParms(FileTypeUtils.formatUrl(pageConfig.getCustomer_service().getCustomer_service_url()), "工程师"));
        } else if (v.getId() == R.id.iv_check_pay_close) {
            checkPayLayout.setVisibility(View.GONE);
        } else if (v.getId() == R.id.sp_dialog) {
            checkPayLayout.setVisibility(View.GONE);
        } else if (v.getId() == R.id.ll_pay_ali) {
            payType = "2";
            aliPayIcon.setImageResource(R.mipmap.ic_audio_list_check);
            wxPayIcon.setImageResource(R.mipmap.ic_audio_list_uncheck);
            aliPayText.setTextColor(getResources().getColor(R.color.text_gray_222222));
            wxPayText.setTextColor(getResources().getColor(R.color.text_gray_666666));
            aliPayText.setTypeface(null, Typeface.BOLD);
            wxPayText.setTypeface(null, Typeface.NORMAL);
        } else if (v.getId() == R.id.ll_pay_wx) {
            payType = "1";
            wxPayIcon.setImageResource(R.mipmap.ic_audio_list_check);
            aliPayIcon.setImageResource(R.mipmap.ic_audio_list_uncheck);
            wxPayText.setTextColor(getResources().getColor(R.color.text_gray_222222));
            aliPayText.setTextColor(getResources().getColor(R.color.text_gray_666666));
            wxPayText.setTypeface(null, Typeface.BOLD);
            aliPayText.setTypeface(null, Typeface.NORMAL);
        } else if (v.getId() == R.id.tv_check_pay) {
            if (SimplifyUtil.checkLogin()) {
                // goodsId comes from the first entry in showGoodList, and payType defaults to "2"
                // until the WeChat option is picked.
                mPresenter.makeCoderOrder(goodsId, payType);
            } else {
                AppConfig.goLogin(this);
            }
        } else if (v.getId() == R.id.iv_navigation_bar_right) {
            startActivity(CommonWebviewActivity.class,
                    CommonWebviewActivity.setParms(FileTypeUtils.formatUrl(SPCommonUtil.get("mid_service_url", "")), SPCommonUtil.get("mid_service_title", "")));
        }
    }

    private void handleCheckResult(int checkScore, String orderType, boolean willDetect) {
        // A user who chose to detect goes straight to payment, whatever the score.
        if (willDetect) {
            openPayOrderPage(orderType);
        } else {
            // The score must be strictly above the threshold. With a threshold of 60, a score of
            // 61 opens payment and a score of 60 shows the explanation.
            if (checkScore > checkConfig.getEnable_recover_score()) {
                // 弹出套餐
                openPayOrderPage(orderType);
            } else {
                //弹出说明
                showRecoverExplainDialog(orderType);
            }
        }

    }

    public final void openPayOrderPage(String orderType) {
        // Check mode always opens the coder list, whatever the page status.
        if (SimplifyUtil.checkMode()) {
            startActivity(WxCoderListActivity.class, WxCoderListActivity.createArguments(orderType, recoverType, pageConfig));
        } else {
            // Status 4 opens nothing. Any status other than 2, 3 or 4 falls back to the coder
            // list.
            if (pageConfig == null) return;
            switch (pageConfig.getRecover_way_page_status().getStatus()) {
                case 2: // 2为套餐页状态
                    startActivity(PayWxOrderActivity.class, PayWxOrderActivity.createArguments(recoverType, orderType, pageConfig));
                    break;
                case 3:// 3为免费提取页状态
                    startActivity(FreeWxOrderActivity.class, FreeWxOrderActivity.createArguments(recoverType, orderType, pageConfig));
                    break;
                case 4:
                    break;
                default:
                    startActivity(WxCoderListActivity.class, WxCoderListActivity.createArguments(orderType, recoverType, pageConfig));
                    break;
            }
        }
    }

    @Override
    public void showGoodList(GoodListBean bean) {
        if (ListUtils.isNullOrEmpty(bean.getGoods_price_array())) {
            showToast("获取商品列表失败");
            return;
        }
        // Only the first price entry is used, and its goods id is what tv_check_pay orders.
        GoodListBean.GoodsPriceArrayBean goodsPriceArrayBean = bean.getGoods_price_array().get(0);
        goodsId = goodsPriceArrayBean.getGoods_id();
        priceText.setText(goodsPriceArrayBean.getGoods_true_price());
        oldPriceText.setText(goodsPriceArrayBean.getGoods_price() + "元");
        // setFlags replaces every paint flag with strike-through alone, so anti-aliasing has to be
        // turned back on in the next line.
        oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        oldPriceText.getPaint().setAntiAlias(true);
        // For example, a true price of "9.9" reads "确定支付（¥9.9）".
        checkPayText.setText("确定支付（¥" + goodsPriceArrayBean.getGoods_true_price() + "）");
    }

    @Override
    public void onDestroy() {
        // The payment subscription is disposed before the base teardown.
        disposePayObserver();
        if (accessibilityTimer != null) {
            accessibilityTimer.cancel();
        }
        super.onDestroy();
    }

    public final void disposePayObserver() {
        if (payObserver != null && !payObserver.isDisposed()) {
            payObserver.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showNetworkError() {
        // Re-queries the payment status of the last created order. orderSn stays null until an
        // order has been created.
        mPresenter.queryPayStatus(orderSn);
    }
}
