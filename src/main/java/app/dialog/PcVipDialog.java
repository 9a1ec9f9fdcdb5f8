/*
 * Runs a VIP purchase from a dialog: load a price, create an order, pay through the Alipay SDK,
 * then check the order and refresh the user. The constructor builds the view and at once requests
 * the goods list, whose first entry sets productId, goodsType and the price texts. Tapping pay
 * calls createOrder, which stores orderSn and passes the returned url to PayTask.pay; the result
 * string goes to handleAlipayResult. On status 9000 a 6 second timer queries the order, and pay
 * status 2 leads to onPaySuccess, which reloads the user detail, posts PaySuccessEvent and closes.
 * One lazily created QMUITipDialog covers loading, ordering and polling.
 */
package app.dialog;

import io.reactivex.android.schedulers.AndroidSchedulers;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import bus.RxBus;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.http.core.bean.auth.UserDetailBean;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.event.PaySuccessEvent;
import cn.misatix.data.http.core.http.DataManager;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ScreenUtils;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import io.reactivex.Observable;

import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;

import pay.AlipayResult;

import util.ToastUtil;

public class PcVipDialog {

    /**
     * Used as the context for views and dialogs, and as the Activity handed to PayTask.
     */
    public BaseActivity activity;
    public AlertDialog dialog;
    /**
     * null until the goods list loads; createOrder refuses to run while it is empty.
     */
    public String productId;
    public QMUITipDialog tipDialog;
    public TextView payButtonText;
    public TextView priceText;
    public String goodsType;
    /**
     * Set from the createOrder response and read by onPollTimeout when the timer fires.
     */
    public String orderSn;
    /**
     * Holds the latest payment subscription; each startAlipayPay call replaces it.
     */
    public BaseObserver<String> payObserver;

    public PcVipDialog(BaseActivity activity) {
        this.activity = activity;
        initView();
        loadGoodsList();
    }

    private String payOrderInfo(String orderInfo) throws Exception {
        // PayTask.pay blocks until the payment flow returns its result string; here it runs inside
        // the map step of startAlipayPay.
        PayTask aliPay = new PayTask(activity);
        String result = aliPay.pay(orderInfo, true);
        return result;
    }

    private void onPollTimeout(Long timerCount) throws Exception {
        // The emitted timer value is ignored; the query uses the orderSn stored by createOrder.
        queryOrderStatus(orderSn);
    }

    public void onPaySuccess() {
        // Refreshes the stored user detail after a paid order. Only onNext is handled, so if the
        // refresh fails the dialog stays open and no PaySuccessEvent is posted.
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        BaseObserver<UserDetailBean> disposableObserver = DataManager
                .getInstance().userDetail()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<UserDetailBean>(null) {

            @Override
            public void onNext(UserDetailBean data) {
                SPUserUitl.setData(data);
                RxBus.getDefault().post(new PaySuccessEvent());
                ZldMobclickAgent.onEventOfNeesUserId(PcVipDialog.getActivity(PcVipDialog.this), "Um_Event_VipSucceeded", "Um_Key_SourceEnterBuyPage", "0", "Um_Key_VipType", getGoodsType(PcVipDialog.this));
                dismissVipDialog();
            }
        });
        compositeDisposable.add(disposableObserver);
    }

    public void handleAlipayResult(String value) {
        // Branches on the status parsed from the SDK result string; only 9000 leads on to order
        // polling, and 6001 or any unlisted status does nothing.
        AlipayResult payResult = new AlipayResult(value);
        String resultStatus = payResult.getResultStatus();
        if (resultStatus.equals("9000")) {
            startPollOrder();
        } else if (resultStatus.equals("4000")) {
            ToastUtil.show(activity.getString(R.string.toast_no_alipay));
        } else if (resultStatus.equals("4001")) {
            ToastUtil.show(activity.getString(R.string.toast_alipay_erro));
        } else if (resultStatus.equals("6001")) {
            // 6001 不做处理
        } else if (resultStatus.equals("6002")) {
            ToastUtil.show(activity.getString(R.string.toast_network));
        }
    }

    public void startAlipayPay(String url) {
        // The url returned by createOrder is the order info given to PayTask; any exception thrown
        // in payOrderInfo reaches onError and shows a failure toast.
        payObserver = Observable.just(url).map(orderInfo -> payOrderInfo(orderInfo))
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<String>(null) {
                    @Override
                    public void onNext(String value) {
                        handleAlipayResult(value);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        //捕获异常
                        ToastUtil.show("支付失败");
                    }
                });
    }

    public void queryOrderStatus(String orderSn) {
        // Queries the order once. Pay status 2 counts as paid and leads to onPaySuccess; any other
        // status logs a failure event carrying that status and closes the dialog.
        CompositeDisposable mCompositeDisposable = new CompositeDisposable();
        BaseObserver<CallbackGetOrderDetailBean> disposableObserver = DataManager
                .getInstance().pcGetOrderDetail(orderSn).compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<CallbackGetOrderDetailBean>(null) {
            @Override
            public void onNext(CallbackGetOrderDetailBean data) {
                // Hides the tip dialog shown by startPollOrder before the status is checked.
                hideTipDialog(PcVipDialog.this);
                if (data.getPay_status() == 2) {
                    ToastUtil.show("支付成功");
                    onPaySuccess();
                } else {
                    ToastUtil.show("支付失败");
                    ZldMobclickAgent.onEvent(PcVipDialog.getActivity(PcVipDialog.this), "Um_Event_VipFailed", "Um_Key_SourceEnterBuyPage", "0", "Um_Key_VipType", getGoodsType(PcVipDialog.this), "Um_Key_UserID", SimplifyUtil.getUserId(),"Um_Key_FailureReason","支付失败:"+data.getPay_status());
                    dismissVipDialog();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
        mCompositeDisposable.add(disposableObserver);
    }

    /**
     * Error consumer for the poll timer; errors are dropped.
     */
    public static void ignoreError(Throwable throwable) throws Exception {
    }

    public static BaseActivity getActivity(PcVipDialog pcVipDialog) {
        return pcVipDialog.activity;
    }

    public void dismissVipDialog() {
        dialog.dismiss();
    }

    public final void dismissTipDialog() {
        tipDialog.dismiss();
    }

    public static String getGoodsType(PcVipDialog pcVipDialog) {
        return pcVipDialog.goodsType;
    }

    public final void loadGoodsList() {
        // Only the first goods_price_array entry is used; an empty array leaves productId null, so
        // tapping pay only shows the retry toast.
        showTipDialog();
        CompositeDisposable mCompositeDisposable = new CompositeDisposable();
        BaseObserver<GoodListBean> disposableObserver = DataManager
                .getInstance().pcGoodsList("7").compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<GoodListBean>(null) {
            @Override
            public void onNext(GoodListBean data) {
                hideTipDialog(PcVipDialog.this);
                int size = data.getGoods_price_array().size();
                if (size > 0) {
                    GoodListBean.GoodsPriceArrayBean firstItem = data.getGoods_price_array().get(0);
                    priceText.setText(firstItem.getGoods_true_price() + "元");
                    // e.g. an id of 12 becomes "12"; the goods type is stored the same way and
                    // later fills the analytics events.
                    productId = firstItem.getId() + "";
                    payButtonText.setText("立即支付 (¥" + firstItem.getGoods_true_price() + ")");
                    goodsType = firstItem.getGoods_type() + "";
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideTipDialog(PcVipDialog.this);
                ToastUtil.show("获取商品失败");
            }
        });
        mCompositeDisposable.add(disposableObserver);
    }

    public final void initView() {
        // Runs from the constructor before loadGoodsList, so priceText and payButtonText exist
        // when the goods callback fills them.
        AlertDialog.Builder builder=new AlertDialog.Builder(activity);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_pc_vip,null);
        dialogView.findViewById(R.id.tv_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // productId is read when the button is tapped, so it carries whatever the goods
                // list has set by then.
                createOrder(productId,"2");
            }
        });
        priceText = dialogView.findViewById(R.id.tv_pricce);
        payButtonText = dialogView.findViewById(R.id.tv_pay);
        dialogView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissVipDialog();
            }
        });
        builder.setView(dialogView);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void createOrder(String productId,String payWay) {
        // The guard runs before the tip dialog appears, so a missing product only produces a
        // toast.
        if (TextUtils.isEmpty(productId)) {
            ToastUtil.show("获取商品失败，请稍后重试...");
            return;
        }
        showTipDialog();
        CompositeDisposable mCompositeDisposable = new CompositeDisposable();
        BaseObserver<MakeOrderBean> disposableObserver = DataManager
                .getInstance().pcMakeOrder(productId,payWay).compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<MakeOrderBean>(null) {
            @Override
            public void onNext(MakeOrderBean data) {
                hideTipDialog(PcVipDialog.this);
                // The order number is stored before payment starts, so the later poll queries this
                // order.
                setOrderSn(PcVipDialog.this, data.getOrder_sn());
                startAlipayPay(data.getUrl());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                e.printStackTrace();
                hideTipDialog(PcVipDialog.this);
                ToastUtil.show(e.getMessage());
            }
        });
        mCompositeDisposable.add(disposableObserver);
    }

    /**
     * Static helper the anonymous observers use to hide the shared tip dialog.
     */
    public static void hideTipDialog(PcVipDialog pcVipDialog) {
        pcVipDialog.dismissTipDialog();
    }

    /**
     * Static setter that also returns the value; used from the createOrder observer.
     */
    public static String setOrderSn(PcVipDialog pcVipDialog, String orderSn) {
        pcVipDialog.orderSn = orderSn;
        return orderSn;
    }

    // 支付完成后延时 6 秒再查询订单状态
    public void startPollOrder() {
        // The tip dialog stays up through the wait. Results are observed on the main thread, so
        // the order query starts from there.
        showTipDialog();
        io.reactivex.disposables.Disposable disposable = Observable.timer(6L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(value -> onPollTimeout(value), throwable -> ignoreError(throwable));
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        compositeDisposable.add(disposable);
    }

    public static String getProductId(PcVipDialog pcVipDialog) {
        return pcVipDialog.productId;
    }

    public void showVipDialog() {
        dialog.show();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // Width is set after show(), to 120 px less than ScreenUtils.getScreenWidth().
        layoutParams.width = ScreenUtils.getScreenWidth() - 120;
        // Outside taps close this dialog.
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setAttributes(layoutParams);
    }

    public static TextView getPayButtonText(PcVipDialog pcVipDialog) {
        return pcVipDialog.payButtonText;
    }

    public final void showTipDialog() {
        // Created once on first use and shared by loading, ordering and polling.
        if (tipDialog == null) {
            tipDialog = new QMUITipDialog.Builder(activity)
                    .setIconType(1)
                    .setTipWord("正在加载")
                    .create();
        }
        tipDialog.show();
    }

    public static TextView getPriceText(PcVipDialog pcVipDialog) {
        return pcVipDialog.priceText;
    }

    public static String setProductId(PcVipDialog pcVipDialog, String gid) {
        pcVipDialog.productId = gid;
        return gid;
    }

    public static String setGoodsType(PcVipDialog pcVipDialog, String type) {
        pcVipDialog.goodsType = type;
        return type;
    }
}
