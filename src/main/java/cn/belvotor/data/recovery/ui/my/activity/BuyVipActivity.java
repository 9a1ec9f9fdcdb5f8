/*
 * Runs the membership purchase screen: it lists the plans and privileges from the presenter, lets
 * the user pick a plan and a payment channel, and shows the price that applies to that pair.
 * Paying goes through PurchasePresenter.makeOrderOfVip, and the result comes back in
 * showOrderCreated, which hands the order to the WeChat SDK, the Alipay PayTask, or an H5
 * confirmation page. Order status and user details then come back through further view callbacks
 * such as showOrderStatus, showOrderDetail and showUserDetail. Screen state such as the selected
 * index, the current goodsId and orderSn, and the cached promotion plan lives in the activity
 * fields and is shared by these callbacks. Pressing back runs handleBack, which may show a praise,
 * promotion or keep-user dialog before the screen closes.
 */
package cn.belvotor.data.recovery.ui.my.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvotor.data.recovery.R;
import cn.belvotor.data.recovery.ui.login.AccountActivity;
import cn.belvotor.data.recovery.ui.my.adapter.ComboDesAdapter;
import cn.belvotor.data.recovery.ui.my.adapter.ComboVIPAdapter;
import cn.misatix.app.general.module.mvp.marqueeview.MarqueeView;
import cn.misatix.app.general.module.mvp.pay.H5PayConfirmActivity;
import cn.misatix.data.business.base.base.BaseServiceActivity;
import cn.misatix.data.business.base.mvp.webview.CommonWebviewActivity;
import cn.misatix.data.http.core.bean.auth.UserDetailBean;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.bean.other.ExportConfigNewBean;
import cn.misatix.data.http.core.bean.other.PraiseCloseConfigBean;
import cn.misatix.data.http.core.bean.other.PurchaseHistoryBean;
import cn.misatix.data.http.core.event.ShowCustomServiceEvent;
import cn.misatix.data.http.core.event.auth.LoginEvent;
import cn.misatix.data.http.core.event.auth.UpdataUserInfoEvent;
import cn.misatix.data.http.core.event.auth.UpdataUserInfoV1Event;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.DateUtil;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;
import cn.misatix.data.ordercoder.activity.OrderWxRecoverActivity;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zld.inlandlib.widget.PayChannelView;

import notice.VipNoticeAdapter;

import praise.PraiseDialog;

import io.reactivex.Observable;

import bus.RxBus;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import purchase.PurchaseContract;
import purchase.PurchasePresenter;

import dialog.BackUpListPop;
import dialog.ExperienceDialog;
import dialog.HitDialog;
import dialog.PromotionDialog;

import app.AppInstallUtils;

import pay.AlipayResult;

import util.FileTypeUtils;
import util.ImmersiveUtil;

import config.ConfigUtil;

import listener.ViewClickListener;

import history.PurchaseHistoryAdapter;

public class BuyVipActivity extends BaseServiceActivity<PurchasePresenter> implements PurchaseContract.PurchaseView {

    /**
     * getBundleData reads both keys from the Intent extras and again from the data Uri's query, so
     * callers can open this screen with either form.
     */
    public static final String KEY_CLICK_POSITION = "key_click_postion";
    public static final String KEY_IS_BACK = "is_back";

    
    @BindView(R.id.iv_navigation_bar_left)
    public ImageView ivNavigationBarLeft;
    @BindView(R.id.iv_navigation_bar_right)
    public ImageView ivNavigationBarRight;
    @BindView(R.id.rv_combo)
    public RecyclerView rvCombo;
    @BindView(R.id.cb_agrreement)
    public CheckBox ckAgree;
    @BindView(R.id.iv_header)
    public QMUIRadiusImageView ivHeader;
    @BindView(R.id.tv_nilkname)
    public TextView tvNilkname;
    @BindView(R.id.tv_date)
    public TextView tvDate;
    @BindView(R.id.tv_submit_price)
    public TextView tvSubmitPrice;
    @BindView(R.id.payChannelView)
    public PayChannelView payChannelView;
    @BindView(R.id.rl_topBar)
    public RelativeLayout rlTopBar;
    
    @BindView(R.id.iv_vip)
    public ImageView ivVip;
    @BindView(R.id.tv_old_price)
    public TextView tvOldPrice;
    @BindView(R.id.ll_marqueeView)
    public LinearLayout llMarqueeView;
    @BindView(R.id.mqv_purchaseHistory)
    public MarqueeView marqueeView;
    @BindView(R.id.tv_btn_submit)
    public TextView tvBtnSubmit;
    @BindView(R.id.tv_wx_recover)
    public TextView tvWxRecover;
    @BindView(R.id.rv_privilege)
    public RecyclerView rvPrivilege;
    @BindView(R.id.scrollview)
    public NestedScrollView scrollview;
    @BindView(R.id.ll_agreement)
    public LinearLayout ll_agreement;
    
    @BindView(R.id.rl_container_userinfo)
    public RelativeLayout rlContainerUserinfo;
    @BindView(R.id.ll_userinfo)
    public LinearLayout llUserInfo;
    @BindView(R.id.ll_container_privilege)
    public LinearLayout llContainerPrivilege;
    @BindView(R.id.tv_but_hit_title)
    public TextView tvBuyHitTitle;
    @BindView(R.id.tv_but_hit_des)
    public TextView tvBugHitDes;
    @BindView(R.id.tv_privilege_tag)
    public TextView tvPrivilegeTag;
    @BindView(R.id.tv_pay_protocol)
    public TextView tvPayProtocol;
    @BindView(R.id.ll_pay_protocol)
    public LinearLayout llPayProtocol;
    /**
     * Sent with the H5 confirmation bundle and with the failure report. It can become null when
     * the screen is opened by a Uri that lacks this query parameter.
     */
    public String clickPosition = "";
    /**
     * When true, onUserInfoRefreshed closes the screen as soon as SimplifyUtil.checkIsGoh() turns
     * true.
     */
    public boolean isBack = false;

    public BackUpListPop backUpListPop;
    public PurchaseHistoryAdapter purchaseHistoryAdapter;


    /**
     * Index into goodsPriceList of the highlighted plan; set by selectGood and reused by
     * updatePriceView when only the pay channel changes.
     */
    public int selectedIndex = 0;

    public ComboVIPAdapter comboAdapter;
    /**
     * The adapter gets this list in setupComboList; showSelectedGood later swaps in the server
     * list and pushes it to the adapter with replaceData.
     */
    public List<GoodListBean.GoodsPriceArrayBean> goodsPriceList = new ArrayList<>();
    public ComboDesAdapter privilegeAdapter;
    public List<GoodListBean.GoodsDescribeArrayBean.DescribeArrayBean> describeList = new ArrayList<>();
    /**
     * Set by selectGood from the highlighted plan and used as the order target by createVipOrder
     * and onThirdLoginSuccess.
     */
    public String goodsId;
    public String goodsName;
    /**
     * Set from each created order and used by onPurchaseFailed to report which order failed.
     */
    public String orderSn;
    public String orderTitle;
    public ExperienceDialog experienceDialog;
    /**
     * Holds the running Alipay subscription so that onDestroy can cancel it.
     */
    public Disposable payDisposable;
    public HitDialog hitDialog;
    /**
     * Set when the promotion dialog is actually shown, so later back presses in handleBack go past
     * it.
     */
    public boolean promotionShown = false;
    /**
     * The four promotion fields come from the first plan of showGoodList; handleBack needs the
     * true price and goods id to be non-empty before it offers the promotion.
     */
    public String promotionTruePrice;
    public String promotionPrice;
    public String promotionGoodsId;
    public String promotionGoodsName;
    /**
     * Defaults to "1", is replaced in showPaymentUrl, and is the channel onThirdLoginSuccess
     * orders with.
     */
    public String payChannel = "1";
    public boolean waitingForLogin = false;
    public PromotionDialog promotionDialog;
    public PraiseDialog praiseDialog;
    @Override
    public void showOrderCreated(MakeOrderBean data, String channel) {
        orderSn = data.getOrder_sn();
        if (channel.equals("1")) {
            payByWechat(data.getUrl());
        } else if (channel.equals("2")) {
            payWithAlipay(data.getUrl());
        } else {
            SPUserUitl.set("pay_order_sn", orderSn);
            startActivity(H5PayConfirmActivity.class, H5PayConfirmActivity.createBundle(data, channel, clickPosition, goodsName));
            if (channel.equals("9")) {
                // The IWXAPI is created with the WeChat app id from the Umeng platform config,
                // while the mini program to open comes from the order data.
                String targetAppId = PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN).getAppid();
                String originIdUrl = targetAppId;
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = data.getAppid(); //第三方小程序id
                req.path = data.getUrl();
                req.miniprogramType = 0;
                WXAPIFactory.createWXAPI(mActivity, originIdUrl).sendReq(req);
            }
        }
    }

    /**
     * PayTask.pay blocks until Alipay returns its result string. It is called only inside the Rx
     * map step of payWithAlipay, so it runs on whatever scheduler RxUtils.rxSchedulerHelper
     * assigns.
     */
    private String payAlipay(String orderInfo) throws Exception {
        PayTask alipay = new PayTask(mActivity);
        String s = alipay.pay(orderInfo, true);
        return s;
    }

    /**
     * The channel argument is ignored because updatePriceView reads the current channel itself.
     * Passing false keeps the discount info from being sent to payChannelView again.
     */
    private void onPayChannelChanged(int channel) {
        updatePriceView(false, selectedIndex);
    }

    /**
     * A click on the already highlighted plan does nothing, so the list is not rebound.
     */
    private void onComboItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (position == selectedIndex) return;
        selectGood(position);
    }

    private void createVipOrder() {
        // The channel integer is sent as its decimal string; for example 2 becomes "2", the value
        // that showOrderCreated routes to Alipay.
        int payType = payChannelView.getSelectPayChannel();
        mPresenter.makeOrderOfVip(goodsId, String.valueOf(payType));
    }


    /**
     * Parses the Alipay result. Status "9000" starts the order status query that leads to
     * showOrderStatus, while "4000", "4001" and "6002" each show their own toast. "6001" and any
     * unlisted status give no feedback.
     */
    public void handleAlipayResult(String result) {
        AlipayResult alipayResult = new AlipayResult(result);
        String resultStatus = alipayResult.getResultStatus();
        if (resultStatus.equals("9000")) {
            mPresenter.queryOrderStatus();
        } else if (resultStatus.equals("4000")) {
            showToast(getString(R.string.toast_no_alipay));
        } else if (resultStatus.equals("4001")) {
            showToast(getString(R.string.toast_alipay_erro));
        } else if (resultStatus.equals("6001")) {
        } else if (resultStatus.equals("6002")) {
            showToast(getString(R.string.toast_network));
        }
    }

    public void payWithAlipay(String url) {
        // Wrapping the blocking call in Observable.just(...).map moves it off the calling path.
        // The result or error arrives in the observer below, and the subscription is kept in
        // payDisposable.
        payDisposable = Observable.just(url).map(value -> payAlipay(value))
                .compose(RxUtils.rxSchedulerHelper()).subscribeWith(new BaseObserver<String>(null) {
                    @Override
                    public void onNext(String s) {
                        handleAlipayResult(s);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The BaseObserver error handling runs first, then a generic
                        // payment-failed toast is shown.
                        super.onError(t);
                        showToast("支付失败");
                    }
                });
    }

    /**
     * Disposes only a subscription that exists and is still live, so repeated calls and calls
     * before any payment are harmless.
     */
    public final void disposePayDisposable() {
        if (payDisposable != null && !payDisposable.isDisposed()) {
            payDisposable.dispose();
        }
    }

    @Override
    public void initCustomServiceView() {
        // rlCustomService comes from the base activity and may be absent from this layout.
        // Visibility, the click action and the label all come from config entry 2, and the click
        // posts a ShowCustomServiceEvent on RxBus.
        if (rlCustomService != null) {
            rlCustomService.setVisibility(ConfigUtil.isEnabled(2) ? View.VISIBLE : View.GONE);
            rlCustomService.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    RxBus.getDefault().post(new ShowCustomServiceEvent(BuyVipActivity.this, ConfigUtil.getConfig(2).getShow_text()));
                }
            });
            tvCustomService.setText(ConfigUtil.getConfig(2).getShow_text());
            updateCustomServiceView();
        }
    }

    @Override
    public void initToolbar() {
        // The launch parameters are read here, before the header is filled in by refreshUserInfo.
        ImmersiveUtil.setImmersive(this, getWindow());
        getBundleData();
        refreshUserInfo();
    }

    public final void getBundleData() {
        // Extras are read first. A data Uri, when present, then overrides both values.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isBack = bundle.getBoolean(KEY_IS_BACK, false);
            clickPosition = bundle.getString(KEY_CLICK_POSITION, "");
        }

        Uri uri = getIntent().getData();
        if (uri != null) {
            String back = uri.getQueryParameter(KEY_IS_BACK);
            clickPosition = uri.getQueryParameter(KEY_CLICK_POSITION);
            try {
                // Boolean.parseBoolean gives true only for "true" in any letter case; a missing
                // parameter (null) or text like "1" gives false.
                isBack = Boolean.parseBoolean(back);
            } catch (Exception e) {
                isBack = false;
            }
        }
    }

    @Override
    public void initEventAndData() {
        tvWxRecover.setVisibility(View.GONE);
        // The hint, privilege tag and pay protocol rows are each shown only when their
        // SimplifyUtil switch is on, with text taken from SPCommonUtil under the matching key.
        if (SimplifyUtil.isShowBuyHit()) {
            tvBuyHitTitle.setVisibility(View.VISIBLE);
            tvBugHitDes.setVisibility(View.VISIBLE);
            tvBuyHitTitle.setText(SPCommonUtil.get("buy_hit_title", ""));
            tvBugHitDes.setText(SPCommonUtil.get("buy_hit_des", ""));
        } else {
            tvBuyHitTitle.setVisibility(View.GONE);
            tvBugHitDes.setVisibility(View.GONE);
        }

        if (SimplifyUtil.isShowPrivilegeTag()) {
            tvPrivilegeTag.setVisibility(View.VISIBLE);
            tvPrivilegeTag.setText(SPCommonUtil.get("privilege_tag_title", ""));
        } else {
            tvPrivilegeTag.setVisibility(View.GONE);
        }

        if (SimplifyUtil.isShowPayProtocol()) {
            llPayProtocol.setVisibility(View.VISIBLE);
            tvPayProtocol.setText(SPCommonUtil.get("pay_protocol_title", ""));
        } else {
            llPayProtocol.setVisibility(View.GONE);
        }

        // One config string drives both which channels payChannelView offers and which one is
        // selected first.
        String showPayChannel = SimplifyUtil.getShowPayChannel();
        Boolean[] showPayChannelBoolean = SimplifyUtil.getShowPayChannelBoolean(showPayChannel);
        payChannelView.setPayChannelView(showPayChannelBoolean);
        payChannelView.setInitDefSelectPayChannel(showPayChannel);
        payChannelView.setOnSelectPayChangeListener(this::onPayChannelChanged);
        // The adapters must exist before loadGoodList, because showSelectedGood calls replaceData
        // on them.
        setupComboList();

        mPresenter.loadGoodList();
        // The promotion plan is fetched only when the dialog is enabled and
        // SimplifyUtil.checkIsGoh() is false. Otherwise the promotion fields stay null and
        // handleBack skips the promotion.
        if (SimplifyUtil.isShowPromotionDialog() && !SimplifyUtil.checkIsGoh()) {
            mPresenter.loadPromotion();
        }
        setupMarquee();
        showHitDialog();
        onPurchaseSuccess();

        // The agreement checkbox row is shown only to logged-out users, matching the checks in
        // onViewClicked and the login methods.
        ll_agreement.setVisibility(!SimplifyUtil.checkLogin() ? View.VISIBLE : View.GONE);
    }

    public final void setupMarquee() {
        // Banner texts from the export config are preferred. When the config or its list is
        // missing or empty, purchase history is requested instead and shown later by
        // showPurchaseHistory.
        ExportConfigNewBean exportConfig = ConfigUtil.getExportConfig();
        if (exportConfig != null) {
            List<String> textList = exportConfig.getVip_banner_txt();
            if (!ListUtils.isNullOrEmpty(textList)) {
                marqueeView.setAdapter(new VipNoticeAdapter(textList));
                marqueeView.startFlipping();
            } else {
                mPresenter.loadPurchaseHistory();
            }
        } else {
            mPresenter.loadPurchaseHistory();
        }
    }

    public final void setupComboList() {
        // Plans use a three-column grid and privileges a two-column grid. Both adapters start with
        // the empty field lists and are filled once the presenter answers.
        comboAdapter = new ComboVIPAdapter(goodsPriceList);
        rvCombo.setLayoutManager(new GridLayoutManager(this, 3));
        rvCombo.setAdapter(comboAdapter);
        comboAdapter.setOnItemClickListener((adapter, view, position) -> this.onComboItemClick(adapter, view, position));

        privilegeAdapter = new ComboDesAdapter(describeList);
        rvPrivilege.setLayoutManager(new GridLayoutManager(this, 2));
        rvPrivilege.setAdapter(privilegeAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_combo;
    }

    @Override
    public void inject() {
        // The presenter is created only if none exists yet, so a repeated call keeps the same
        // instance.
        if (mPresenter == null) {
            mPresenter = new PurchasePresenter();
        }
    }

    @Override
    public void showGoodList(GoodListBean goodListBean) {
        // Only the first plan is cached as the promotion candidate. An empty price array would
        // make get(0) throw, because only null is checked.
        if (goodListBean != null && goodListBean.getGoods_price_array() != null) {
            promotionTruePrice = goodListBean.getGoods_price_array().get(0).getGoods_true_price() + "";
            promotionPrice = goodListBean.getGoods_price_array().get(0).getGoods_price();
            promotionGoodsId = goodListBean.getGoods_price_array().get(0).getGoods_id();
            promotionGoodsName = goodListBean.getGoods_price_array().get(0).getGoods_name();
        }
    }

    @Override
    public void showSelectedGood(GoodListBean goodListBean) {
        // The field references are swapped for the server lists before the adapters are refreshed.
        // selectGood(0) then highlights the first plan and sets goodsId, goodsName and the price.
        goodsPriceList = goodListBean.getGoods_price_array();
        comboAdapter.replaceData(goodsPriceList);
        describeList = goodListBean.getGoods_describe_array().getDescribe_array();
        privilegeAdapter.replaceData(describeList);
        selectGood(0);
    }

    @Override
    public void showOrderStatus(int orderStatus) {
        // Status 0 triggers another query at once, so polling repeats until the presenter reports
        // a non-zero status.
        if (orderStatus == 0) {
            mPresenter.queryOrderStatus();
        }
    }

    @Override
    public void onCopyText(String text) {
        // Empty or null text still shows the copy hint but leaves the clipboard untouched;
        // otherwise the text is stored as plain text with an empty label.
        if (TextUtils.isEmpty(text)) {
            FileTypeUtils.showCopyHint(mActivity);
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("", text);
        clipboard.setPrimaryClip(clip);
        FileTypeUtils.showCopyHint(mActivity);
    }

    public void selectGood(int position) {
        // selectedIndex is updated even when the list is empty, in which case nothing else
        // happens.
        selectedIndex = position;
        if (goodsPriceList != null && goodsPriceList.size() > 0) {
            // Exactly one item keeps the selected flag; for example, with three plans and position
            // 1, items 0 and 2 are cleared.
            for (int i = 0; i < goodsPriceList.size(); i++) {
                if (position == i) {
                    goodsPriceList.get(i).setSelec(true);
                } else {
                    goodsPriceList.get(i).setSelec(false);
                }
            }
            comboAdapter.replaceData(goodsPriceList);
            goodsId = goodsPriceList.get(position).getGoods_id();
            goodsName = goodsPriceList.get(position).getGoods_name();
            // Passing true sends the plan's discount info to payChannelView before the price text
            // is chosen.
            updatePriceView(true, position);

            showOldPrice(goodsPriceList.get(position));
        }
    }

    /**
     * Shows the reference price under the pay button. Detail text is preferred, then the plain
     * price, and otherwise the view is blanked.
     */
    public final void showOldPrice(GoodListBean.GoodsPriceArrayBean goodsPriceArrayBean) {
        if (!TextUtils.isEmpty(goodsPriceArrayBean.getGoods_price_detail())) {
            tvOldPrice.setText(goodsPriceArrayBean.getGoods_price_detail());
            // Only the strike-through flag is cleared, so a detail text is never drawn struck
            // through after a plain price was shown. A plain price is drawn struck through.
            tvOldPrice.getPaint().setFlags(tvOldPrice.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        } else if (!TextUtils.isEmpty(goodsPriceArrayBean.getGoods_price())) {
            tvOldPrice.setText(goodsPriceArrayBean.getGoods_price());
            // setFlags replaces the whole flag set, so anti-aliasing is switched back on in the
            // next line.
            tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvOldPrice.getPaint().setAntiAlias(true);
        } else {
            tvOldPrice.setText("");
        }
    }

    public final void refreshUserInfo() {
        // The avatar loads whether or not the user is logged in; the placeholder covers a missing
        // URL.
        Glide.with(this).load(SimplifyUtil.getHeaderUrl())
                .placeholder(R.mipmap.def_header).circleCrop()
                .into(ivHeader);
        // Three header states: logged out, logged in with SimplifyUtil.checkIsGoh() true, and
        // logged in otherwise. Only the logged-out branch forces the pay channel view visible.
        if (SimplifyUtil.checkLogin()) {
            tvNilkname.setText(SimplifyUtil.getNickName());
            tvDate.setVisibility(View.VISIBLE);
            if (SimplifyUtil.checkIsGoh()) {
                ivVip.setVisibility(View.VISIBLE);
                tvBtnSubmit.setText("立即续费");
                // The casts need the stored types to be Integer and Long. The end time is stored
                // in seconds, so a stored 100 becomes 100000 ms before formatting.
                if ((Integer) SPUserUitl.get("is_all_lift_vip", 0) == 1) {
                    tvDate.setText("会员有效期至永久");
                } else {
                    tvDate.setText(DateUtil.switchFomatTime3((Long) SPUserUitl.get("vip_end_time", 0L) * 1000L) + "到期，购买后有效期将顺延");
                }
            } else {
                tvBtnSubmit.setText("立即开通");
                ivVip.setVisibility(View.GONE);
                tvDate.setText("未获得会员");
            }
        } else {
            payChannelView.setVisibility(View.VISIBLE);
            tvNilkname.setText("游客模式");
            tvDate.setText("登录可体验");
        }
    }

    public void updatePriceView(boolean isInit, int position) {
        // Compares the plan's discount channel with the currently selected channel. For example,
        // with discount channel 2, selecting 2 shows the discount price and switching to 1 shows
        // the true price.
        int payDiscountChannel = goodsPriceList.get(position).getPay_discount_channel();
        String payDiscountExplanation = goodsPriceList.get(position).getPay_discount_explanation();
        if (isInit) {
            payChannelView.d(payDiscountChannel, payDiscountExplanation);
        }
        if (payDiscountChannel == payChannelView.getSelectPayChannel()) {
            tvSubmitPrice.setText(goodsPriceList.get(position).getPay_discount_price());
        } else {
            tvSubmitPrice.setText(goodsPriceList.get(position).getGoods_true_price());
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same retention flow as the toolbar back button.
        handleBack();
    }

    @Override
    public void onNeedLogin() {
        // Records that a login is pending, then opens the account screen.
        waitingForLogin = true;
        startActivity(AccountActivity.class);
    }

    @Override
    public void onThirdLoginSuccess() {
        // Other screens are told about the login first. An order is then created for the current
        // goodsId over payChannel unless SimplifyUtil.checkIsGoh() is already true.
        RxBus.getDefault().post(new LoginEvent());
        if (SimplifyUtil.checkIsGoh() == false) {
            mPresenter.makeOrderOfVip(goodsId, payChannel);
        } else {
            showToast("您已是尊贵的VIP用户");
        }
    }

    @Override
    public void showOrderDetail(CallbackGetOrderDetailBean orderDetail) {
        // A finished order triggers a user detail reload, and showUserDetail then broadcasts
        // UpdataUserInfoEvent so that listeners refresh.
        mPresenter.userDetail();
    }

    @Override
    public void showUserDetail(UserDetailBean userDetail) {
        RxBus.getDefault().post(new UpdataUserInfoEvent());
    }

    @Override
    public void onPurchaseFailed() {
        // Reports the most recently created order, so orderSn is null if no order was made on this
        // screen.
        mPresenter.reportPayFailure(orderSn, clickPosition, goodsName);
    }

    @Override
    public void showPurchaseHistory(List<PurchaseHistoryBean> purchaseHistoryBeanList) {
        // The marquee container is hidden when the history is null or empty, so no blank banner
        // stays on screen.
        if (!ListUtils.isNullOrEmpty(purchaseHistoryBeanList)) {
            llMarqueeView.setVisibility(View.VISIBLE);
            purchaseHistoryAdapter = new PurchaseHistoryAdapter(purchaseHistoryBeanList);
            marqueeView.setAdapter(purchaseHistoryAdapter);
            marqueeView.startFlipping();
        } else {
            llMarqueeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUserInfoRefreshed() {
        // The header is redrawn first. finish() does not return, so the dialog dismissal and
        // agreement hiding still run afterwards.
        refreshUserInfo();
        if (isBack && SimplifyUtil.checkIsGoh()) {
            finish();
        }
        if (SimplifyUtil.checkIsGoh()) {
            if (praiseDialog != null) {
                praiseDialog.dismiss();
            }
        }
        if (SimplifyUtil.checkLogin()) {
            ll_agreement.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPurchaseSuccess() {
    }

    /**
     * Receives Umeng platform info after the QQ or WeChat authorisation. Each callback closes the
     * loading dialog opened by loginWithQq or loginWithWechat.
     */
    public UMAuthListener loginListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            dismissLoadingDialog();
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int type, Map<String, String> map) {
            dismissLoadingDialog();
            String uid = map.get("uid");
            String openid = map.get("openid");
            String unionid = map.get("unionid");
            String name = map.get("name");
            String gender = map.get("gender");
            String iconurl = map.get("iconurl");
            String city = map.get("city");
            String province = map.get("province");
            // WEIXIN is sent to loginWithThird as type 2 and QQ as type 1; results from any other
            // platform are dropped.
            if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
                mPresenter.loginWithThird(2, name, gender, iconurl, province, city, openid, unionid);
            } else if (share_media.equals(SHARE_MEDIA.QQ)) {
                mPresenter.loginWithThird(1, name, gender, iconurl, province, city, openid, unionid);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            dismissLoadingDialog();
            String error = "onError: " + i + throwable.getMessage();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            dismissLoadingDialog();
        }
    };

    public UMAuthListener emptyAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int type, Map<String, String> map) {
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
        }
    };

    /**
     * The agreement box must be ticked. Without the QQ or TIM package the account screen opens
     * instead; otherwise platform info is requested and answered in loginListener.
     */
    public final void loginWithQq() {
        if (!ckAgree.isChecked()) {
            showToast("请先阅读并同意《用户协议》与《隐私政策》");
        } else {
            if (!AppInstallUtils.isInstalled(this, "com.tencent.mobileqq")
                    && !AppInstallUtils.isInstalled(this, "com.tencent.tim")) {
                //QQ未安装
                startActivity(AccountActivity.class);
            } else {
                showLoadingDialog();
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, loginListener);
            }
        }
    }

    public final void loginWithWechat() {
        if (!ckAgree.isChecked()) {
            showToast("请先阅读并同意《用户协议》与《隐私政策》");
        } else {
            // Without the WeChat package installed, the user is sent to the account screen instead
            // of the SDK authorisation.
            if (!AppInstallUtils.isInstalled(this, "com.tencent.mm")) {
                //微信未安装
                startActivity(AccountActivity.class);
            } else {
                showLoadingDialog();
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, loginListener);
            }
        }
    }

    /**
     * Turns a query-style string into a WeChat PayReq. The limit of 2 on split keeps any '='
     * inside a value, so "sign=ab=c" gives key "sign" and value "ab=c".
     */
    public final void payByWechat(String url) {
        // 参数形如 key=value&key=value
        String[] params = url.split("&");
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < params.length; i++) {
            String[] pair = params[i].split("=", 2);
            // Segments with an empty key are skipped. An empty url therefore leaves the map empty,
            // and no request is sent.
            if (!TextUtils.isEmpty(pair[0])) {
                map.put(pair[0], pair[1]);
            }
        }
        if (map.size() > 0) {
            // Keys missing from the string leave the matching PayReq fields null.
            IWXAPI api = WXAPIFactory.createWXAPI(this, map.get("appid"));
            PayReq req = new PayReq();
            req.appId = map.get("appid");
            req.partnerId = map.get("partnerid");
            req.prepayId = map.get("prepayid");
            req.packageValue = map.get("package");
            req.nonceStr = map.get("noncestr");
            req.timeStamp = map.get("timestamp");
            req.sign = map.get("sign");
            api.sendReq(req);
        }
    }


    @Override
    public void showPaymentUrl(String url) {
        // The value is stored for onThirdLoginSuccess. Login then goes through WeChat unless
        // last_login_model is 2, in which case QQ is used; for example, 0 picks WeChat.
        payChannel = url;
        if (SPCommonUtil.get("last_login_model", 0) != 2) {
            loginWithWechat();
        } else {
            loginWithQq();
        }
    }

    @OnClick({R.id.iv_navigation_bar_left, R.id.ll_container_pay,
            R.id.tv_privacy_policy, R.id.tv_agreement, R.id.tv_vip_agreement,
            R.id.tv_wx_recover, R.id.ll_userinfo, R.id.tv_pay_protocol})
    public void onViewClicked(View view) {
        // Rapid repeated taps are dropped before any branch runs, which stops duplicate orders.
        if (isFastRepeatClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_navigation_bar_left:
                handleBack();
                break;
            case R.id.ll_container_pay:
                // Only logged-out users must tick the agreement; logged-in users go straight to
                // ConfigUtil.checkLoginThen with createVipOrder as the action.
                if (!SimplifyUtil.checkLogin() && !ckAgree.isChecked()) {
                    showToast("请先阅读并同意《用户协议》与《隐私政策》");
                    break;
                }
                ConfigUtil.checkLoginThen(BuyVipActivity.this, () -> {
                    createVipOrder();
                });
                break;
            case R.id.tv_privacy_policy:
                FileTypeUtils.openPrivacyPolicy(BuyVipActivity.this);
                break;
            case R.id.tv_agreement:
                FileTypeUtils.openUserAgreement(this);
                break;

            case R.id.tv_vip_agreement:
                FileTypeUtils.openVipAgreement(this);
                break;
            case R.id.tv_wx_recover:
                startActivity(OrderWxRecoverActivity.class);
                break;
            case R.id.ll_userinfo:
                if (!SimplifyUtil.checkLogin()) {
                    startActivity(AccountActivity.class);
                }
                break;
            case R.id.tv_pay_protocol:
                String payWebUrl = SPCommonUtil.get("pay_protocol_url", "");
                // The title is stripped of the 《 and 》 brackets, so "《Terms》" becomes "Terms" in
                // the web view header.
                String title = SPCommonUtil.get("pay_protocol_title", "").replace("《", "").replace("》", "");
                startActivity(CommonWebviewActivity.class, CommonWebviewActivity.setParms(
                        payWebUrl, title));
                break;
        }
    }

    /**
     * hit 提示框
     */
    public final void showHitDialog() {
        // A new dialog is built on each call. Confirming stores is_main_show_hit as false, and
        // cancelling leaves it open.
        boolean isShowbut = SimplifyUtil.isShowBugHit();
        if (isShowbut) {
            hitDialog = new HitDialog(this);
            hitDialog.setmOnDialogClickListener(new HitDialog.OnHitClickListener() {
                @Override
                public void onConfirm() {
                    hitDialog.dismiss();
                    SPCommonUtil.set("is_main_show_hit", false);
                }

                @Override
                public void onCancel() {

                }
            });
            hitDialog.setTitle(SPCommonUtil.get("buy_page_hit_title", ""));
            hitDialog.setDescription(SPCommonUtil.get("buy_page_hit_des", ""));
            hitDialog.show();
        }
    }

    /**
     * 处理返回挽留相关
     */
    public final void handleBack() {
        // The user info event is posted on every back press, before any branch decides whether to
        // close.
        RxBus.getDefault().post(new UpdataUserInfoV1Event());
        // The retention steps are tried in this order: immediate close for checkMode or
        // checkIsGoh, then the praise dialog, then the one-time promotion, then the keep-user
        // hint, and finally a plain close.
        if (SimplifyUtil.checkMode()) {
            finish();
            return;
        }
        if (SimplifyUtil.checkIsGoh()) {
            finish();
            return;
        }
        PraiseCloseConfigBean praiseCloseConfit = SimplifyUtil.getPraiseCloseConfit();
        if (praiseCloseConfit != null) {
            // The bounds are in seconds and the elapsed time in milliseconds, hence the factor of
            // 1000. With min 30 and max 300, an elapsed 60000 ms shows the praise dialog, while
            // 400000 ms does not.
            int retention_user_time_min = praiseCloseConfit.getRetention_user_time_min();
            int retention_user_time_max = praiseCloseConfit.getRetention_user_time_max();
            long start_time = SPCommonUtil.get("start_app_time", 0l);

            // 停留时间在配置区间内时弹出好评框
            if (!SimplifyUtil.isPraiseClose()
                    && !SimplifyUtil.checkMode()
                    && !SimplifyUtil.isTryGoh()
                    && !SimplifyUtil.isFiveStar()
                    && praiseCloseConfit.getVipPage_praise_close() == 1
                    && System.currentTimeMillis() - start_time > retention_user_time_min * 1000
                    && System.currentTimeMillis() - start_time < retention_user_time_max * 1000
                    && !SimplifyUtil.checkIsGoh()) {
                showPraiseDialog();
                return;
            }
        }
        // The promotion is offered only when showGoodList cached a plan and it has not been shown
        // yet; each check below returns so that only one dialog appears per press.
        if (!TextUtils.isEmpty(promotionTruePrice)
                && !TextUtils.isEmpty(promotionGoodsId) && !promotionShown) {
            showPromotionDialog(promotionPrice, promotionTruePrice, promotionGoodsName);
            return;
        } else {
            boolean isShow = SimplifyUtil.isShowBugPageKeepUserHit();
            if (isShow) {
                showKeepUserHitDialog();
            } else {
                finish();
            }
        }
    }

    public final void showPraiseDialog() {
        // The dialog is reused, but its config and listener are set again before each show. Its
        // only caller in this file is handleBack, after the praise config was checked for null.
        if (praiseDialog == null) {
            praiseDialog = new PraiseDialog(this);
        }
        praiseDialog.setConfig(SimplifyUtil.getPraiseCloseConfit().getInduce_praise_config());
        praiseDialog.setOnPraiseClickListener(new PraiseDialog.OnPraiseClickListener() {
            @Override
            public void onClose() {
                BuyVipActivity.this.finish();
            }

            @Override
            public void onAccept() {
                // Accepting sets the experience flag, which onPause then turns into a stored
                // timestamp.
                BuyVipActivity.this.setClickExperienceVip(true);
            }
        });
        praiseDialog.show();
    }

    public final void showKeepUserHitDialog() {
        // Title and description are read only when the popup is first built; later shows reuse
        // those texts.
        if (backUpListPop == null) {
            backUpListPop = new BackUpListPop(mActivity);
            backUpListPop.setTitle(SPCommonUtil.get("buy_page_keep_user_hit_title", ""));
            backUpListPop.setDescription(SPCommonUtil.get("buy_page_keep_user_hit_des", ""));
        }
        backUpListPop.show();
    }

    public final void showPromotionDialog(String price, String truePrice, String goodsName) {
        // When isTodayShowPromotionDialog() is true and isTimeInterval() is false, finish() is
        // called. Because it does not return, the dialog is still built but is not shown by the
        // check below.
        if (SimplifyUtil.isTodayShowPromotionDialog()) {
            boolean isTimeInterval = SimplifyUtil.isTimeInterval();
            if (!isTimeInterval) {
                finish();
            }
        }
        promotionDialog = new PromotionDialog(this, this, price, truePrice, goodsName);
        promotionDialog.setOnDialogClickListener(new PromotionDialog.OnDialogClickListener() {
            @Override
            public void onConfirm(int channel) {
                // Logged-out users are sent to log in without an order; otherwise the cached
                // promotion plan is ordered on the channel the dialog reports.
                if (!SimplifyUtil.checkLogin()) {
                    startActivity(AccountActivity.class);
                    return;
                }
                mPresenter.makeOrderOfVip(promotionGoodsId, String.valueOf(channel));
            }

            @Override
            public void cancel() {
                finish();
            }
        });
        // If isTodayShowPromotionDialog() is false, the current time is saved under
        // show_promotiondialog before showing. Otherwise the dialog shows only when
        // isTimeInterval() is true.
        if (SimplifyUtil.isTodayShowPromotionDialog()) {
            boolean isTimeInterval = SimplifyUtil.isTimeInterval();
            if (isTimeInterval) {
                promotionShown = true;
                promotionDialog.show();
            }
        } else {
            SPCommonUtil.set("show_promotiondialog", System.currentTimeMillis());
            promotionDialog.show();
            promotionShown = true;
        }
    }

    public final void showExperienceDialog() {
        // The dialog is reused. Confirming requires login, then requests the experience membership
        // and records the flag and time, while cancelling closes the screen.
        if (experienceDialog == null) {
            experienceDialog = new ExperienceDialog(mActivity);
        }
        experienceDialog.setOnDialogClickListener(new ExperienceDialog.OnExperienceClickListener() {
            @Override
            public void onConfirm() {
                experienceDialog.dismiss();
                if (!SimplifyUtil.checkLogin()) {
                    showToast(getString(R.string.toast_login_send_vip));
                    startActivity(AccountActivity.class);
                    return;
                }
                mPresenter.receiveExperienceVip();
                setClickExperienceVip(true);
                setClickExperienceVipTime(System.currentTimeMillis());
                FileTypeUtils.showCopyHint(mActivity);
            }

            @Override
            public void onCancel() {
                experienceDialog.dismiss();
                finish();
            }
        });
        experienceDialog.show();
    }

    @Override
    public void onDestroy() {
        // The pay subscription is cancelled before super.onDestroy, so no Alipay result reaches a
        // destroyed screen.
        disposePayDisposable();
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
        // While the experience flag is set, each pause overwrites the stored time, so it holds the
        // latest pause.
        if (isClickExperienceVip()) {
            setClickExperienceVipTime(System.currentTimeMillis());
        }
    }
}
