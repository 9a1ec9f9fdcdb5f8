package cn.misatix.app.general.module.mvp.pay;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import bus.RxBus;
import cn.belvotor.data.recovery.R;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.mvp.makeorder.MakeOrderPresenter;
import cn.misatix.data.chatrecoverlib.mvp.makeorder.OrderDetailContract;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;
import cn.misatix.data.http.core.event.PaySuccessEvent;
import util.ImmersiveUtil;

/**
 * Confirms an order paid on a web page (the pay channels other than WeChat and Alipay in the app):
 * it shows the order, opens its pay page, and asks the server whether it is paid, when the user
 * says so and on coming back. A paid order is announced (PaySuccessEvent) and the page closes.
 */
public class H5PayConfirmActivity extends BaseActivity<MakeOrderPresenter> implements OrderDetailContract.OrderDetailView, View.OnClickListener {

    public static final String KEY_ORDER = "key_order";
    public static final String KEY_GOODS_NAME = "key_goods_name";

    public MakeOrderBean order;
    public TextView statusText;

    /** The channel and the click position are BuyVipActivity's; this page needs the order and its goods. */
    public static Bundle createBundle(MakeOrderBean order, String payChannel, String clickPosition, String goodsName) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_ORDER, order);
        args.putString(KEY_GOODS_NAME, goodsName);
        return args;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_h5_pay_confirm;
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
        order = (MakeOrderBean) getIntent().getSerializableExtra(KEY_ORDER);
    }

    @Override
    public void initEventAndData() {
        statusText = findViewById(R.id.tv_status);
        ((TextView) findViewById(R.id.tv_name)).setText(getIntent().getStringExtra(KEY_GOODS_NAME));
        ((TextView) findViewById(R.id.tv_no)).setText("订单号：" + order.getOrder_sn());
        for (int id : new int[]{R.id.iv_navigation_bar_left, R.id.tv_pay, R.id.tv_confirm}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_navigation_bar_left) {
            finish();
        } else if (id == R.id.tv_pay) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(order.getUrl())));
        } else if (!isFastRepeatClick()) {
            mPresenter.queryOrderDetail(order.getOrder_sn());
        }
    }

    /** Back from the pay page. */
    @Override
    protected void onRestart() {
        super.onRestart();
        mPresenter.queryOrderDetail(order.getOrder_sn());
    }

    @Override
    public void showOrderDetail(CallbackGetOrderDetailBean detail) {
        statusText.setText(detail.getPay_status() == 2 ? "支付成功" : "未支付");
        if (detail.getPay_status() == 2) {
            RxBus.getDefault().post(new PaySuccessEvent());
            finish();
        }
    }

    @Override
    public void showGoodList(GoodListBean bean) {
    }

    @Override
    public void showTextConfig(TextConfigBean config) {
    }

    @Override
    public void showOrderSuccess(MakeOrderBean result, String payChannel) {
    }

    @Override
    public void showOrderState(int state) {
    }

    @Override
    public void showMakeOrderResult(MakeOrderBean result) {
    }

    @Override
    public void showErrorMessage(String message) {
    }

    @Override
    public void showEmpty() {
    }
}
