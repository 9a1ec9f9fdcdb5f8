/*
 * Runs a chat-recovery screen whose data arrives through the presenter: initEventAndData asks for
 * ads, recovery status, check settings and page settings, and the View2 callbacks fill the banner,
 * the two lists and fields such as recoverTip and checkConfig. The recoverType from the launch
 * extras picks which text-setting keys are requested and read, and is passed on whenever the user
 * is sent to WxCoderListV3Activity. Payment flows through showOrderCreated, which stores the order
 * number and starts WeChat Pay or Alipay by pay type. Later callbacks (Alipay result, progress,
 * order detail) then either restart the presenter's timeout or move on to CheckRecoverActivity.
 * Dialogs and the popup are built on first use and reused afterwards.
 */
package cn.misatix.data.chatrecoverlib.mvp.backup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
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

import helper.CommonHelper;

import app.dialog.LoadingDialog;
import dialog.TipDialog;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.business.base.dialog.SingleBtnDialog;
import cn.misatix.data.business.base.mvp.webview.CommonWebviewActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.autoservice.AblService;
import cn.misatix.data.chatrecoverlib.core.bean.BackUpFileBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;
import cn.misatix.data.chatrecoverlib.mvp.checkrecover.CheckRecoverActivity;
import cn.misatix.data.chatrecoverlib.mvp.common.popwindow.CheckRecoverPop;
import cn.misatix.data.chatrecoverlib.mvp.makeorder.WxCoderListV3Activity;
import cn.misatix.data.chatrecoverlib.mvp.wechat.userlist.WxUserListActivity;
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
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.loader.ImageLoader;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pay.AlipayResult;

import util.FileTypeUtils;
import util.ImmersiveUtil;
import util.ToastUtil;

import config.AppConfig;

import com.bumptech.glide.Glide;

public class BackUpNewV7Activity extends BaseActivity<WxBackupRecoverPresenter> implements BackUpContract.View2, View.OnClickListener {
    /**
     * Extra keys shared by the createArgs helpers and getBundleData; changing one string breaks
     * the link between caller and screen.
     */
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_FOR_DARK = "key_for_dark";
    public static final String KEY_FOR_RECOVER_TYPE = "key_for_recover_type";

    public RecoverPageConfigBean.TabColumnBean tabColumn;
    public RecoverPageConfigBean.ConfigStringBean configString;

    /**
     * Stays 0 when the extras carry no type, so showStep then requests nothing and showTextConfig
     * falls back to its default key.
     */
    public int recoverType;
    /**
     * Filled from the ck20 text setting; while it is empty, showRecoverDialog shows nothing.
     */
    public String recoverTip;
    public String orderType = "2";
    /**
     * Kept so that disposePay can cancel a running Alipay call when the screen is destroyed.
     */
    public BaseObserver<String> paySub;
    /**
     * Set when an order is created and reused by showNetworkError to ask the presenter for that
     * order's pay status.
     */
    public String orderSn;
    public int recoverStatus = 0;
    public List<Integer> typeIds = new ArrayList<>();
    public int permissionState = 0;
    public List<GetAdBean> adList = new ArrayList<>();
    public List<BackUpFileBean> backUpFiles = new ArrayList<>();

    public String title = "微信聊天恢复";
    public boolean darkStatus = true;

    public LinearLayout payCheckLayout;
    public TipDialog payConfirmDialog;
    public ImageView backButton, serviceButton;
    public RelativeLayout contentLayout;
    public TextView titleView;
    public RecyclerView explainList, recoverList;
    public CheckRecoverPop checkRecoverPop;
    public SingleBtnDialog noDataDialog;
    public SingleBtnDialog wifiTipDialog;
    public LoadingDialog loadingDialog;
    public Banner banner;
    public ImageViewPagerAdapter pagerAdapter;
    public BackUpFileBean backUpFile;

    public RecoverPageCheckConfigBean checkConfig;
    public RecoverExplainV4Adapter explainAdapter;
    public RecoverSceneV4Adapter sceneAdapter;

    public String customerServiceUrl;

    /**
     * Builds launch extras without a recovery type, which getBundleData then reads as 0.
     */
    public static Bundle createArgs(String title, boolean darkStatus) {
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putBoolean(KEY_FOR_DARK, darkStatus);
        return args;
    }

    public static Bundle createArgsWithType(String title, boolean darkStatus, int recoverType) {
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putBoolean(KEY_FOR_DARK, darkStatus);
        args.putInt(KEY_FOR_RECOVER_TYPE, recoverType);
        return args;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recover_mid_v4;
    }

    @Override
    public void initToolbar() {
        // Extras must be read first, because darkStatus and title feed the next steps; initView
        // must run before setText, since it is what assigns titleView.
        getBundleData();
        ImmersiveUtil.setImmersive(this);
        changStatusDark(darkStatus);
        initView();
        titleView.setText(title);
    }

    public final void initView() {
        backButton = findViewById(R.id.iv_navigation_bar_left);
        titleView = findViewById(R.id.tv_navigation_bar_center);
        contentLayout = findViewById(R.id.rl_recover_mid);
        payCheckLayout = findViewById(R.id.ll_check_pay);
        banner = findViewById(R.id.banner);

        recoverList = findViewById(R.id.rv_recover);
        explainList = findViewById(R.id.rv_explain);
        recoverList.setLayoutManager(new LinearLayoutManager(this));
        explainList.setLayoutManager(new LinearLayoutManager(this));
        explainAdapter = new RecoverExplainV4Adapter();
        sceneAdapter = new RecoverSceneV4Adapter();
        recoverList.setAdapter(sceneAdapter);
        explainList.setAdapter(explainAdapter);

        serviceButton = findViewById(R.id.iv_navigation_bar_right);
        serviceButton.setVisibility(View.VISIBLE);
        serviceButton.setOnClickListener(this);
        // The final visibility of the service button comes from the stored mid_service_on flag,
        // which defaults to hidden.
        boolean service_on = SPCommonUtil.get("mid_service_on", false);
        serviceButton.setVisibility(service_on ? View.VISIBLE : View.GONE);

        findViewById(R.id.tv_refresh).setOnClickListener(this);
        findViewById(R.id.ll_contact).setOnClickListener(this);
        backButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        CommonHelper.init(this);
        // Records 1 when draw-over-other-apps permission is already granted, otherwise 0.
        if (!PermissionUtils.isGrantedDrawOverlays()) {
            permissionState = 0;
        } else {
            permissionState = 1;
        }

        initBanner();
    }

    /**
     * PayTask.pay blocks until the Alipay flow returns and gives back the raw result string that
     * handleAlipayResult parses.
     */
    private String payWithAlipay(String orderInfo) throws Exception {
        PayTask alipay = new PayTask(this.mActivity);
        return alipay.pay(orderInfo, true);
    }

    @Override
    public void showStep(int step) {
        recoverStatus = step;
        switch (recoverType) {
            case 2:
                mPresenter.loadTextConfig("ck38,ck11,ck12,ck13,ck20,ck25");
                break;
            case 15:
                mPresenter.loadTextConfig("ck39,ck11,ck12,ck13,ck20,ck25");
                break;
            case 16:
                mPresenter.loadTextConfig("ck32,ck11,ck12,ck13,ck20,ck25");
                break;
        }
    }

    @Override
    public void showGoodList(GoodListBean data) {
        // An empty or missing price list only shows a toast and leaves goodsId unchanged;
        // otherwise the first entry's id is kept.
        if (ListUtils.isNullOrEmpty(data.getGoods_price_array())) {
            showToast("获取商品列表失败");
            return;
        }
        goodsId = data.getGoods_price_array().get(0).getGoods_id();
    }

    @Override
    public void showRecoverFinished() {
    }

    /**
     * With no extras, the field defaults stay. When extras exist but lack a title, the title
     * becomes an empty string rather than the default.
     */
    public final void getBundleData() {
        Bundle args = getIntent().getExtras();
        if (args != null) {
            title = args.getString(KEY_TITLE, "");
            darkStatus = args.getBoolean(KEY_FOR_DARK, true);
            recoverType = args.getInt(KEY_FOR_RECOVER_TYPE);
        }
    }

    public void handleAlipayResult(String info) {
        AlipayResult alipayResult = new AlipayResult(info);
        String resultStatus = alipayResult.getResultStatus();
        // Status 9000 restarts the presenter's timeout and 4000, 4001 and 6002 each show a
        // different string resource. 6001 and any other status do nothing.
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
    public void onClick(View view) {
        // Taps that isFastRepeatClick reports as repeats are dropped before any branch runs.
        if (isFastRepeatClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.iv_navigation_bar_left || id == R.id.iv_navigation_bar_left1) {
            onBackPressed();
        } else if (id == R.id.tv_refresh) {
            mPresenter.loadRecoverStatus();
        } else if (id == R.id.ll_contact) {
            openWxCoderList("");
        } else if (id == R.id.iv_navigation_bar_right) {
            // Opens the stored mid_service_url, passed through FileTypeUtils.formatUrl, with the
            // stored mid_service_title as the page title.
            startActivity(CommonWebviewActivity.class, CommonWebviewActivity.setParms(FileTypeUtils.formatUrl(SPCommonUtil.get("mid_service_url", "")), SPCommonUtil.get("mid_service_title", "")));
        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes to the home screen through AppConfig.goHome and closes this screen,
        // instead of returning to the previous one.
        AppConfig.goHome(this, 0);
        finish();
    }

    public String goodsId;

    public void startAlipayPay(final String url) {
        // The blocking pay call sits inside map, so it runs on whatever scheduler
        // rxSchedulerHelper sets; the result reaches handleAlipayResult, and any thrown error
        // shows a failure toast.
        paySub = Observable.just(url).map(urls -> payWithAlipay(urls)).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new BaseObserver<String>(null) {
            @Override
            public void onNext(String payInfo) {
                handleAlipayResult(payInfo);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                BackUpNewV7Activity.this.showToast("支付失败");
            }
        });
    }

    @Override
    public void onDestroy() {
        // Disposing before super.onDestroy keeps a late Alipay result from calling back into a
        // destroyed screen.
        disposePay();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void startWechatPay(String orderInfo) {
        // The order string is parsed as key=value pairs joined by '&'. Splitting with a limit of 2
        // keeps later '=' signs in the value, so "sign=ab=c" gives key sign with value "ab=c".
        // Pieces with no '=' or an empty key are skipped.
        String[] results = orderInfo.split("&");
        HashMap<String, String> wx_pay = new HashMap<>();
        for (int i = 0; i < results.length; i++) {
            String[] param = results[i].split("=", 2);
            if (param.length == 2 && !TextUtils.isEmpty(param[0])) {
                wx_pay.put(param[0], param[1]);
            }
        }
        // Nothing is sent when no pair parsed; any key that is absent leaves its PayReq field
        // null.
        if (wx_pay.size() > 0) {
            final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, wx_pay.get("appid"));
            //微信api跳转
            PayReq request = new PayReq();
            request.appId = wx_pay.get("appid");
            request.partnerId = wx_pay.get("partnerid");
            request.prepayId = wx_pay.get("prepayid");
            request.packageValue = wx_pay.get("package");
            request.nonceStr = wx_pay.get("noncestr");
            request.timeStamp = wx_pay.get("timestamp");
            request.sign = wx_pay.get("sign");
            msgApi.sendReq(request);
        }
    }

    //结束页面
    private void finishPage() {
        finish();
    }

    public final void initBanner() {
        banner.setDelayTime(4000);
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);//设置指示器的指示点形状
        banner.setIndicatorGravity(BannerConfig.CENTER);//设置指示器位置（当banner模式中有指示器时）
        banner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), SizeUtils.dp2px(8.0F));
            }
        });
        banner.setClipToOutline(true);
        banner.setOffscreenPageLimit(1);
        // The size is set in a posted runnable because the width is 0 until layout has run. The
        // height keeps a 335:120 ratio with integer division, so a width of 670 gives 240.
        banner.post(new Runnable() {
            @Override
            public void run() {
                int width = banner.getWidth();
                int height = width * 120 / 335;
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                banner.setLayoutParams(layoutParams);
            }
        });
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Each item handed to setImages is cast to GetAdBean here, so showAds must always
                // supply GetAdBean items.
                GetAdBean bean = (GetAdBean) path;
                Glide.with(context)
                        .load(bean.getPic_url())
                        .into(imageView);
            }
        });
    }

    @Override
    public void showBackUpFiles(List<BackUpFileBean> list) {
        // A non-empty list hides contentLayout; an empty list leaves it as initEventAndData set
        // it.
        backUpFiles = list;
        if (list.size() > 0) {
            contentLayout.setVisibility(View.GONE);
        }
    }

    // 显示检测恢复弹窗
    public final void showCheckRecoverPop() {
        // The popup is reused, but its data and listener are set again on every call so that they
        // reflect the current checkConfig and recoverType.
        if (checkRecoverPop == null) {
            checkRecoverPop = new CheckRecoverPop(this);
        }
        checkRecoverPop.setData(checkConfig, recoverType);
        // A checked result goes straight to the order list. Otherwise the score must be strictly
        // greater than enable_recover_score: with a threshold of 60, a score of 80 opens the list,
        // while 60 shows the confirm dialog.
        checkRecoverPop.setOnCheckListener((checkStatus, action, isCheck) -> {
            if (isCheck) {
                openWxCoderList(action);
            } else {
                if (checkStatus > checkConfig.getEnable_recover_score()) {
                    openWxCoderList(action);
                } else {
                    showRecoverDialog(action);
                }
            }
        });
        checkRecoverPop.show();
    }

    public final void showRecoverDialog(String action) {
        if (TextUtils.isEmpty(recoverTip)) {
            return;
        }
        if (payConfirmDialog == null) {
            payConfirmDialog = new TipDialog(this);
        }
        // The listener is replaced on every call because the dialog instance is reused across
        // different actions.
        payConfirmDialog.setListener(v -> {
            openWxCoderList(action);
        });
        payConfirmDialog.setContent(recoverTip);
        payConfirmDialog.show();
    }

    public final void showNoDataDialog() {
        if (noDataDialog == null) {
            noDataDialog = new SingleBtnDialog(this);
        }
        noDataDialog.setTitle("提示");
        noDataDialog.setContent("很遗憾，经初步检测，您的微信数据已彻底丢失，无法恢复");
        noDataDialog.setButtonText("我知道了");
        // Confirming closes this screen.
        noDataDialog.setOnConfirmListener(() -> {
            finishPage();
        });
        noDataDialog.show();
    }

    public final void showWifiTipDialog() {
        if (wifiTipDialog == null) {
            wifiTipDialog = new SingleBtnDialog(this);
        }
        wifiTipDialog.setTitle("提示");
        wifiTipDialog.setContent("恢复过程中需手机保持WiFi连接状态且中途不能切换网路，否则可能造成恢复失败！请先连接WiFi。");
        wifiTipDialog.setButtonText("去设置");
        // Dismisses the tip first, then opens the system Wi-Fi settings.
        wifiTipDialog.setOnConfirmListener(new SingleBtnDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                wifiTipDialog.dismiss();
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
        wifiTipDialog.show();
    }

    public final void showLoadingDialog(String msg) {
        // Created lazily, which is why hideLoading checks for null.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    @Override
    public void showEmptyState() {
        ToastUtil.show("解析数据失败");
    }

    @Override
    public void showRecoverPageConfigAgain(RecoverPageConfigBean config) {
        // Fills both lists from the page settings; the scene list is cut to its first four
        // entries, so six entries show four and three show all three.
        explainAdapter.setNewInstance(config.getRecovery_explain().getContent());
        List<String> content = config.getRecovery_scene().getContent();
        sceneAdapter.setNewInstance(content.size() >= 4 ? content.subList(0, 4) : content);
        customerServiceUrl = config.getTab_column().getCustomer_service_url();
    }

    @Override
    public void showNetworkError() {
        // Falls back to asking the presenter for the pay status of the last created order.
        mPresenter.queryPayStatus(orderSn);
    }

    @Override
    public void showOrderCreated(MakeOrderBean data, String payType) {
        orderSn = data.getOrder_sn();
        // Pay type "1" goes to WeChat Pay and "2" to Alipay, both using the order's url field as
        // the order string; any other type only records the order number.
        if (payType.equals("1")) {
            startWechatPay(data.getUrl());
        } else if (payType.equals("2")) {
            startAlipayPay(data.getUrl());
        }
    }

    @Override
    public void showOrderDetail(CallbackGetOrderDetailBean data) {
        // Only pay status 2 moves on to CheckRecoverActivity and hides the pay-check layout; any
        // other status leaves the screen unchanged.
        if (data.getPay_status() == 2) {
            startActivity(CheckRecoverActivity.class);
            payCheckLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTextConfig(TextConfigBean config) {
        // Each text setting is a JSON string that Gson parses into a bean.
        RecoverPageConfigBean.ConfigBean explainBean = new Gson().fromJson(config.getCk11(), RecoverPageConfigBean.ConfigBean.class);
        RecoverPageConfigBean.ConfigBean ck10Bean = new Gson().fromJson(config.getCk10(), RecoverPageConfigBean.ConfigBean.class);

        RecoverPageConfigBean.ConfigBean sceneBean;
        // The scene key is chosen by recoverType, and unlisted types, 2 among them, use ck38,
        // which matches the key showStep requests for type 2.
        switch (recoverType) {
            case 14:
                sceneBean = new Gson().fromJson(config.getCk30(), RecoverPageConfigBean.ConfigBean.class);
                break;
            case 16:
                sceneBean = new Gson().fromJson(config.getCk32(), RecoverPageConfigBean.ConfigBean.class);
                break;
            case 17:
                sceneBean = new Gson().fromJson(config.getCk37(), RecoverPageConfigBean.ConfigBean.class);
                break;
            case 15:
                sceneBean = new Gson().fromJson(config.getCk39(), RecoverPageConfigBean.ConfigBean.class);
                break;
            case 18:
                sceneBean = new Gson().fromJson(config.getCk36(), RecoverPageConfigBean.ConfigBean.class);
                break;
            case 3:
                sceneBean = new Gson().fromJson(config.getCk40(), RecoverPageConfigBean.ConfigBean.class);
                break;
            default:
                sceneBean = new Gson().fromJson(config.getCk38(), RecoverPageConfigBean.ConfigBean.class);
        }
        explainAdapter.setNewInstance(explainBean.getContent());
        List<String> content = sceneBean.getContent();
        // The scene list is capped at four entries, as in showRecoverPageConfigAgain; subList
        // gives a view of the first four.
        sceneAdapter.setNewInstance(content.size() >= 4 ? content.subList(0, 4) : content);
        recoverTip = config.getCk20();

        tabColumn = new Gson().fromJson(config.getCk12(), RecoverPageConfigBean.TabColumnBean.class);
        configString = new Gson().fromJson(config.getCk25(), RecoverPageConfigBean.ConfigStringBean.class);
    }

    @Override
    public void showRecoverPageConfig(RecoverPageConfigBean config) {
    }

    @Override
    public void showProgress(int progress) {
        // A progress value of exactly 0 restarts the presenter's timeout; other values are
        // ignored.
        if (progress == 0) {
            mPresenter.startTimeoutDismiss();
        }
    }

    @Override
    public void showRecoverPageCheckConfig(RecoverPageCheckConfigBean config) {
        checkConfig = config;
    }

    @Override
    public void showBtnOfNeedCameraPermissionSuccess(View view) {
    }

    @Override
    public void showBtnOfNeedWritePermissionSuccess(View view) {
    }

    @Override
    public void showAds(List<GetAdBean> list) {
        adList = list;
        banner.setImages(adList);
        banner.start();
    }

    @Override
    public void showWxUsers(List<WxUserBean> list) {
        startActivity(WxUserListActivity.class, WxUserListActivity.newArguments(list));
    }

    public final boolean isAccessibilityServiceEnabled() {
        // The entry to match is "package/canonical class name", the same form the system uses in
        // its enabled-services setting.
        String cn = getPackageName() + "/" + AblService.class.getCanonicalName();
        int accessibilityEnable = 0;
        try {
            accessibilityEnable = Settings.Secure.getInt(
                    getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The service list is only searched when the global accessibility flag reads 1; a failed
        // read leaves the flag at 0, so the method returns false.
        if (1 == accessibilityEnable) {
            TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');
            String settingValue = Settings.Secure.getString(
                    getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            // Entries in the setting are separated by colons and compared without regard to case.
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();
                    if (accessibilityService.equalsIgnoreCase(cn)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void initEventAndData() {
        // contentLayout must already be assigned by initView. It is shown first so that
        // showBackUpFiles can hide it once files arrive.
        contentLayout.setVisibility(View.VISIBLE);
        mPresenter.loadAds();
        mPresenter.loadRecoverStatus();
        mPresenter.loadRecoverCheckConfig();
        mPresenter.loadRecoverPageConfig();
    }

    public final void disposePay() {
        // Safe to call repeatedly: it does nothing when no payment started or the call is already
        // disposed.
        if (paySub != null && !paySub.isDisposed())
            paySub.dispose();
    }

    @Override
    public void showLoading(String msg) {
        showLoadingDialog(msg);
    }

    @Override
    public void hideLoading() {
        // The dialog exists only after showLoading has run at least once.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void inject() {
        // Creates the presenter only once, so later inject calls keep the same instance.
        if (mPresenter == null) {
            mPresenter = new WxBackupRecoverPresenter();
        }
    }

    public final void openWxCoderList(String action) {
        // The target screen receives only recoverType.
        startActivity(WxCoderListV3Activity.class, WxCoderListV3Activity.createArgs(recoverType));
    }
}
