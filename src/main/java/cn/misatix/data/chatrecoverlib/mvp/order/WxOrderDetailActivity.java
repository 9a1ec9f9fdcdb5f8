/*
 * Shows one recovery order and lets the user rate it. getBundle packs the order id for the intent,
 * and initToolbar reads it back into orderId. initEventAndData then binds the rating views and
 * asks the presenter for the order, so the load uses orderId as initToolbar left it. The presenter
 * answers through showOrderDetail, and after a submitted rating through onCommentSaved.
 * onCommentSaved hides the rating form and posts UpdateOrderListEvent on RxBus.
 */
package cn.misatix.data.chatrecoverlib.mvp.order;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import bus.RxBus;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.core.event.UpdateOrderListEvent;
import cn.misatix.data.http.core.bean.order.RecoveryOrderBean;
import cn.misatix.data.http.core.bean.other.RecoverPageConfigBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;
import cn.misatix.data.http.core.utils.DateUtil;
import util.ImmersiveUtil;

/**
 * One recovery order from the order tab (RecoveryDetailPresenter): what was ordered, its number,
 * time, price and status. Once the engineer has finished (status 12 or 13) the user rates it.
 */
public class WxOrderDetailActivity extends BaseActivity<RecoveryDetailPresenter> implements ChatGroupContract.GroupListView, View.OnClickListener {

    /**
     * The one extra key, written by getBundle and read in initToolbar.
     */
    public static final String KEY_ORDER_ID = "key_order_id";

    public int orderId;
    public View evaluateLayout;
    public RatingBar starBar;
    public EditText commentEdit;

    public static Bundle getBundle(int orderId) {
        Bundle args = new Bundle();
        args.putInt(KEY_ORDER_ID, orderId);
        return args;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wx_order_detail;
    }

    @Override
    public void inject() {
        // Keeps a presenter that already exists, so calling inject again does not replace it.
        if (mPresenter == null) {
            mPresenter = new RecoveryDetailPresenter();
        }
    }

    @Override
    public void initToolbar() {
        ImmersiveUtil.setImmersive(this);
        changStatusDark(true);
        // An intent without the extra gives 0, and the detail request then goes out with order id
        // 0.
        orderId = getIntent().getIntExtra(KEY_ORDER_ID, 0);
    }

    @Override
    public void initEventAndData() {
        evaluateLayout = findViewById(R.id.ll_evaluate);
        starBar = findViewById(R.id.rb_star);
        commentEdit = findViewById(R.id.et_comment);
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        mPresenter.loadOrderDetail(orderId);
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow and tv_submit get this listener, so any other click here is a rating
        // submit.
        if (view.getId() == R.id.iv_navigation_bar_left) {
            finish();
        } else if (!isFastRepeatClick()) {
            // The rating is cut to a whole number before it is sent, e.g. 3.5 stars goes as "3".
            // isFastRepeatClick drops quick second taps so one rating is not sent twice.
            mPresenter.commentOrder(orderId, String.valueOf((int) starBar.getRating()), commentEdit.getText().toString());
        }
    }

    /** Shown as the order tab's rows show it. */
    @Override
    public void showOrderDetail(RecoveryOrderBean order) {
        ((TextView) findViewById(R.id.tv_name)).setText(order.getOrder_goods_name());
        ((TextView) findViewById(R.id.tv_no)).setText("订单号：" + order.getSn());
        ((TextView) findViewById(R.id.tv_time)).setText("预约时间：" + DateUtil.switchFomatTime(order.getCreate_time() * 1000L));
        ((TextView) findViewById(R.id.tv_price)).setText(order.getOrder_type() == 3 ? "免费" : "￥" + order.getOrder_money());
        ((TextView) findViewById(R.id.tv_status)).setText(order.getStatus_user_txt());
        // The rating form shows only when status_admin is 12 or 13. Every other status hides it,
        // including on a reload after rating.
        evaluateLayout.setVisibility(order.getStatus_admin() == 12 || order.getStatus_admin() == 13 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCommentSaved() {
        // Hides the form so the same order cannot be rated again from this screen. The bus event
        // lets order lists that listen for it reload.
        showToast("评价成功");
        evaluateLayout.setVisibility(View.GONE);
        RxBus.getDefault().post(new UpdateOrderListEvent());
    }

    /**
     * This screen does not use page config. It ignores the callback.
     */
    @Override
    public void showRecoverPageConfig(RecoverPageConfigBean config) {
    }

    /**
     * Text config is likewise ignored here.
     */
    @Override
    public void showTextConfig(TextConfigBean config) {
    }
}
