package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.RegexUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;

import cn.daltaro.zldkj.baselibrary.base.activity.AbstractSimpleActivity;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.bean.other.RecoverPageConfigBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import config.AppConfig;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import pay.AlipayResult;
import util.ImmersiveUtil;

/**
 * The paid recovery order page: the server's goods, the user's phone and WeChat, and the pay
 * channel. A signed-in user's order is made by MakeOrderPresenter and handed to WeChat pay or
 * Alipay; when the channel returns, the page asks the server whether the order is paid and shows
 * its answer. The V2, V3 and V5 forms differ in their goods rows and in how callers start them.
 */
public class PayWxOrderActivity extends BaseActivity<MakeOrderPresenter> implements OrderDetailContract.OrderDetailView, View.OnClickListener {

    public static final String KEY_RECOVER_TYPE = "key_for_recover_type";
    public static final String KEY_CHECK_RESULT = "key_for_check_result";
    public static final String PAY_WECHAT = "1";
    public static final String PAY_ALIPAY = "2";

    public EditText phoneEdit;
    public EditText wxEdit;
    public TextView payWxText;
    public TextView payAliText;
    public BaseQuickAdapter<GoodListBean.GoodsPriceArrayBean, BaseViewHolder> goodAdapter;
    public Disposable payDisposable;

    public int recoverType;
    public String checkResult = "";
    public String payChannel = PAY_WECHAT;
    public String orderSn;

    /**
     * The page config the backup pages hand on is not read here: the goods come from the server.
     */
    public static Bundle createArguments(int recoverType, String checkResult, RecoverPageConfigBean configData) {
        Bundle args = new Bundle();
        args.putInt(KEY_RECOVER_TYPE, recoverType);
        args.putString(KEY_CHECK_RESULT, checkResult);
        return args;
    }

    /** The phone a contact form needs: present, and a mobile number. */
    public static boolean checkPhone(AbstractSimpleActivity page, String phone) {
        if (TextUtils.isEmpty(phone)) {
            page.showToast("请输入手机号");
            return false;
        }
        if (!RegexUtils.isMobileExact(phone)) {
            page.showToast("请输入正确的手机号码");
            return false;
        }
        return true;
    }

    public void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            recoverType = bundle.getInt(KEY_RECOVER_TYPE);
            checkResult = bundle.getString(KEY_CHECK_RESULT, "");
        }
    }

    public BaseQuickAdapter<GoodListBean.GoodsPriceArrayBean, BaseViewHolder> createGoodAdapter() {
        return new WxOrderGoodAdapter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_wx_order;
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new MakeOrderPresenter();
        }
    }

    @Override
    public void initToolbar() {
        ImmersiveUtil.setImmersive(this);
        changStatusDark(true);
        getBundleData();
    }

    @Override
    public void initEventAndData() {
        phoneEdit = findViewById(R.id.et_phone);
        wxEdit = findViewById(R.id.et_wx);
        payWxText = findViewById(R.id.tv_pay_wx);
        payAliText = findViewById(R.id.tv_pay_ali);
        RecyclerView goodsList = findViewById(R.id.rv_goods);
        goodsList.setLayoutManager(new LinearLayoutManager(this));
        goodAdapter = createGoodAdapter();
        goodsList.setAdapter(goodAdapter);
        goodAdapter.setOnItemClickListener((adapter, view, position) -> selectGood(position));
        for (int id : new int[]{R.id.iv_navigation_bar_left, R.id.tv_pay_wx, R.id.tv_pay_ali, R.id.tv_pay}) {
            findViewById(id).setOnClickListener(this);
        }
        selectPayChannel(PAY_WECHAT);
        mPresenter.loadGoodsList(1, 20);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_navigation_bar_left) {
            finish();
        } else if (id == R.id.tv_pay_wx) {
            selectPayChannel(PAY_WECHAT);
        } else if (id == R.id.tv_pay_ali) {
            selectPayChannel(PAY_ALIPAY);
        } else if (id == R.id.tv_pay && !isFastRepeatClick()) {
            submitOrder();
        }
    }

    public final void selectGood(int position) {
        for (GoodListBean.GoodsPriceArrayBean good : goodAdapter.getData()) {
            good.setSelec(false);
        }
        goodAdapter.getItem(position).setSelec(true);
        goodAdapter.notifyDataSetChanged();
    }

    public final void selectPayChannel(String channel) {
        payChannel = channel;
        payWxText.setBackgroundResource(PAY_WECHAT.equals(channel) ? R.drawable.shape_bg_wx_comb_s : R.drawable.shape_bg_wx_comb_n);
        payAliText.setBackgroundResource(PAY_ALIPAY.equals(channel) ? R.drawable.shape_bg_wx_comb_s : R.drawable.shape_bg_wx_comb_n);
    }

    /** The form's own rule: the phone. Forms that need more add to it. */
    public boolean checkForm() {
        return checkPhone(this, phoneEdit.getText().toString());
    }

    /** Sign-in comes first, as on the free order form; then the form, then the chosen goods. */
    public final void submitOrder() {
        if (!SimplifyUtil.checkLogin()) {
            AppConfig.goLogin(this);
            return;
        }
        if (!checkForm()) {
            return;
        }
        for (GoodListBean.GoodsPriceArrayBean good : goodAdapter.getData()) {
            if (good.isSelec()) {
                mPresenter.submitRecoveryOrder(recoverType + "", phoneEdit.getText().toString(), "", wxEdit.getText().toString(),
                        ZldMobclickAgent.getDeviceInfo(), checkResult, "", good.getGoods_id(), payChannel, false);
                return;
            }
        }
        showToast("请选择套餐");
    }

    @Override
    public void showGoodList(GoodListBean bean) {
        List<GoodListBean.GoodsPriceArrayBean> goods = bean.getGoods_price_array();
        if (goods != null && !goods.isEmpty()) {
            goods.get(0).setSelec(true);
        }
        goodAdapter.setNewInstance(goods);
    }

    @Override
    public void showOrderSuccess(MakeOrderBean order, String payChannel) {
        orderSn = order.getOrder_sn();
        if (PAY_WECHAT.equals(payChannel)) {
            payByWxSdk(order.getUrl());
        } else if (PAY_ALIPAY.equals(payChannel)) {
            payAlipayOrder(order.getUrl());
        }
    }

    /** The order's url holds WeChat's app-pay parameters as key=value pairs joined by '&'. */
    public final void payByWxSdk(String order) {
        HashMap<String, String> params = new HashMap<>();
        for (String pair : order.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        IWXAPI api = WXAPIFactory.createWXAPI(this, params.get("appid"));
        PayReq request = new PayReq();
        request.appId = params.get("appid");
        request.partnerId = params.get("partnerid");
        request.prepayId = params.get("prepayid");
        request.packageValue = params.get("package");
        request.nonceStr = params.get("noncestr");
        request.timeStamp = params.get("timestamp");
        request.sign = params.get("sign");
        api.sendReq(request);
    }

    /** PayTask.pay blocks until Alipay's cashier closes, so it runs off the main thread. */
    public final void payAlipayOrder(String orderInfo) {
        payDisposable = Observable.just(orderInfo)
                .map(info -> new PayTask(this).pay(info, true))
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<String>(this) {
                    @Override
                    public void onNext(String result) {
                        handleAlipayResult(result);
                    }
                });
    }

    /**
     * 9000 is paid on Alipay's side: the server is asked once its notice has had time to arrive.
     * Any other answer is checked with the server at once.
     */
    public final void handleAlipayResult(String result) {
        if ("9000".equals(new AlipayResult(result).getResultStatus())) {
            mPresenter.startTimeoutWait();
        } else {
            mPresenter.queryOrderDetail(orderSn);
        }
    }

    /** WeChat pay's errCode: 0 is paid on WeChat's side. */
    @Override
    public void showOrderState(int state) {
        if (state == 0) {
            mPresenter.startTimeoutWait();
        } else {
            mPresenter.queryOrderDetail(orderSn);
        }
    }

    /** The wait after a payment is over. */
    @Override
    public void showEmpty() {
        mPresenter.queryOrderDetail(orderSn);
    }

    /** The presenter tells an unpaid order; a paid one closes the page. */
    @Override
    public void showOrderDetail(CallbackGetOrderDetailBean detail) {
        if (detail.getPay_status() == 2) {
            showToast("支付成功");
            finish();
        }
    }

    @Override
    public void showTextConfig(TextConfigBean config) {
    }

    @Override
    public void showMakeOrderResult(MakeOrderBean result) {
    }

    @Override
    public void showErrorMessage(String message) {
    }

    @Override
    protected void onDestroy() {
        if (payDisposable != null) {
            payDisposable.dispose();
        }
        super.onDestroy();
    }
}
