/*
 * Drives the order screen of the chat-recovery flow by turning view requests into calls on
 * mDataManager and sending the results back to the view. Each request is an Rx chain registered
 * with addSubscribe. Attaching a view also starts listening on RxBus for WXPayEvent, whose back
 * result goes to showOrderState. A paid order found by queryOrderDetail goes on to
 * fetchCustomerServiceConfig, which stores the "customer_service" value in SPCommonUtil and posts
 * UpdateServiceConfigEvent. Both submit methods post UpdateOrderListEvent on success. Two loading
 * dialogs are used: the non-cancelable one that startTimeoutWait and queryOrderDetail share, and
 * the ordinary one used by the goods lists and the order submissions.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import io.reactivex.android.schedulers.AndroidSchedulers;

import cn.misatix.data.chatrecoverlib.core.event.UpdateOrderListEvent;
import cn.misatix.data.http.core.bean.BaseResponse;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.bean.other.BussinessConfigBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;
import cn.misatix.data.http.core.event.UpdateServiceConfigEvent;
import cn.misatix.data.http.core.event.WXPayEvent;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

import io.reactivex.Observable;

import bus.RxBus;

import presenter.BasePresenter;

import cn.misatix.data.http.core.utils.BaseObserver;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * mView and mDataManager are not declared here, so they come from BasePresenter; every method
 * below assumes a view is attached.
 */
public class MakeOrderPresenter extends BasePresenter<OrderDetailContract.OrderDetailView>
        implements OrderDetailContract.OrderDetailPresenter {
    @Override
    public void attachView(OrderDetailContract.OrderDetailView view) {
        super.attachView(view);
        subscribeWxPayEvent();
    }

    /**
     * Shows the non-cancelable dialog and starts a one-shot six-second timer. When the timer
     * fires, the view is told to show its empty state, and this path does not dismiss the dialog.
     * queryOrderDetail dismisses the same dialog on both its success and error paths, and so does
     * the timer's error handler.
     */
    public void startTimeoutWait() {
        mView.showLoadingDialogOfNoCancelable();
        // observeOn moves the timer callback to the Android main thread, because Observable.timer
        // emits on a computation thread and view calls must run on the UI thread.
        addSubscribe(Observable.timer(6L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> onTimeoutElapsed(aLong), throwable -> onTimeoutError(throwable)));
    }

    /**
     * Fetches one order by id and shows it, then branches on its pay status. Unlike
     * fetchCustomerServiceConfig, this chain applies handleResult, so onNext receives the bean
     * type rather than a raw BaseResponse.
     */
    public void queryOrderDetail(String orderId) {
        addSubscribe(
                mDataManager.callbackgetOrderDetailRecovery(orderId)
                        .compose(RxUtils.rxSchedulerHelper())
                        .compose(RxUtils.handleResult())
                        .subscribeWith(new BaseObserver<CallbackGetOrderDetailBean>(mView) {
                            @Override
                            public void onNext(CallbackGetOrderDetailBean callbackGetOrderDetailBean) {
                                // The non-cancelable dialog is dismissed before the detail is
                                // drawn, so the view is never left behind a blocking dialog once a
                                // result exists.
                                mView.dismissLoadingDialogOfNoCancelable();
                                mView.showOrderDetail(callbackGetOrderDetailBean);
                                // pay_status 2: paid
                                if (callbackGetOrderDetailBean.getPay_status() == 2) {
                                    // The customer-service config is loaded only once payment is
                                    // confirmed; the toast "支付失败" (payment failed) covers every
                                    // other pay_status value.
                                    fetchCustomerServiceConfig();
                                } else {
                                    mView.showToast("支付失败");
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                                // Dismissed on failure too, because otherwise the non-cancelable
                                // dialog could not be closed by the user.
                                mView.dismissLoadingDialogOfNoCancelable();
                            }
                        })
        );
    }

    /**
     * Loads the business config stored under the key "chat_record_middle_page" and passes its
     * chat_record_middle_page field to the view's showErrorMessage. No loading dialog is shown,
     * and on failure the view only gets whatever BaseObserver does with the error.
     */
    public void loadChatRecordMiddlePage() {
        addSubscribe(
                mDataManager.businessConfigList("chat_record_middle_page")
                        .compose(RxUtils.rxSchedulerHelper())
                        .compose(RxUtils.handleResult())
                        .subscribeWith(new BaseObserver<BussinessConfigBean>(mView) {
                            @Override
                            public void onNext(BussinessConfigBean bussinessConfigBean) {
                                bussinessConfigBean.toString();
                                mView.showErrorMessage(bussinessConfigBean.getChat_record_middle_page());
                            }

                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                                t.printStackTrace();
                            }
                        })
        );
    }

    /**
     * Has no BaseObserver and no handleResult, so success goes straight to
     * handleCustomerServiceConfig with the whole BaseResponse, and any failure goes to
     * onCustomerServiceError without touching the view.
     */
    public final void fetchCustomerServiceConfig() {
        addSubscribe(
                mDataManager.getConfig("customer_service")
                        .compose(RxUtils.rxSchedulerHelper())
                        .subscribe(configResponse -> handleCustomerServiceConfig(configResponse), throwable -> onCustomerServiceError(throwable))
        );
    }

    /**
     * typeName is passed through unchanged as the config type; the result goes to showTextConfig,
     * with no loading dialog.
     */
    public void loadTextConfig(String typeName) {
        addSubscribe(
                mDataManager.textConfigList(typeName)
                        .compose(RxUtils.rxSchedulerHelper())
                        .compose(RxUtils.handleResult())
                        .subscribeWith(new BaseObserver<TextConfigBean>(mView) {
                            @Override
                            public void onNext(TextConfigBean textConfigBean) {
                                textConfigBean.toString();
                                mView.showTextConfig(textConfigBean);
                            }

                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                                t.printStackTrace();
                            }
                        })
        );
    }

    /**
     * page and pageSize are sent as decimal strings made by concatenation; for example, page 2
     * with size 20 sends "2" and "20".
     */
    public void loadGoodsList(int page, int pageSize) {
        mView.showLoadingDialog();
        addSubscribe(
                mDataManager.goodsList(page + "", pageSize + "")
                        .compose(RxUtils.rxSchedulerHelper())
                        .compose(RxUtils.handleResult())
                        .subscribeWith(new BaseObserver<GoodListBean>(mView) {
                            @Override
                            public void onNext(GoodListBean goodListBean) {
                                mView.dismissLoadingDialog();
                                mView.showGoodList(goodListBean);
                            }

                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                                t.printStackTrace();
                                mView.dismissLoadingDialog();
                            }
                        })
        );
    }

    /**
     * The goods of one type come as a single list, like the other lists by type, so the page is not
     * sent.
     */
    public void loadGoodsListByType(int page, String type) {
        mView.showLoadingDialog();
        addSubscribe(
                mDataManager.goodsList(type)
                        .compose(RxUtils.rxSchedulerHelper())
                        .compose(RxUtils.handleResult())
                        .subscribeWith(new BaseObserver<GoodListBean>(mView) {
                            @Override
                            public void onNext(GoodListBean goodListBean) {
                                mView.dismissLoadingDialog();
                                mView.showGoodList(goodListBean);
                            }

                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                                t.printStackTrace();
                                mView.dismissLoadingDialog();
                            }
                        })
        );
    }

    /**
     * Places a paid recovery order and, on success, hands the created order and the chosen
     * payChannel to showOrderSuccess; payChannel is captured by the anonymous observer for that
     * call.
     */
    public void submitRecoveryOrder(
            String recoveryType,
            String phone,
            String qq,
            String wechat,
            String equipmentInfo,
            String checkResult,
            String otherMsg,
            String goodid,
            String payChannel,
            boolean isUrgent) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("recover_type:").append(recoveryType).append("\n")
                .append("user_phone_number:").append(phone).append("\n")
                .append("user_wechat_number").append(wechat).append("\n")
                .append("user_equipment_info").append(equipmentInfo).append("\n")
                .append("user_remark").append(otherMsg).append("\n")
                .append("goods_id").append(goodid).append("\n")
                .append("pay_channel").append(payChannel).append("\n")
                .append("is_urgent:").append(isUrgent);
        mView.showLoadingDialog();
        // Arguments follow makeOrderOfRecovery's parameter order. The leading "2" is a fixed
        // literal this method always sends, and isUrgent becomes "1" or "0".
        addSubscribe(
                mDataManager.makeOrderOfRecovery("2",
                        recoveryType,
                        phone,
                        qq,
                        wechat,
                        equipmentInfo,
                        checkResult,
                        otherMsg,
                        goodid,
                        payChannel,
                        isUrgent ? "1" : "0")
                        .compose(RxUtils.rxSchedulerHelper())
                        .compose(RxUtils.handleResult())
                        .subscribeWith(new BaseObserver<MakeOrderBean>(mView) {
                            @Override
                            public void onNext(MakeOrderBean makeOrderBean) {
                                mView.dismissLoadingDialog();
                                // The order-list event is posted before the view reacts, so
                                // screens listening for UpdateOrderListEvent can refresh.
                                RxBus.getDefault().post(new UpdateOrderListEvent());
                                mView.showOrderSuccess(makeOrderBean, payChannel);
                            }

                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                                mView.dismissLoadingDialog();
                                t.printStackTrace();
                            }
                        })
        );

    }

    /**
     * Places an order with the fixed leading literal "3" and no goods or payment. The result goes
     * to showMakeOrderResult rather than showOrderSuccess.
     */
    public void submitCheckOrder(
            String recoveryType,
            String phone,
            String qq,
            String wechat,
            String equipmentInfo,
            String checkResult,
            String otherMsg,
            boolean isUrgent) {
        mView.showLoadingDialog();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("user_phone_number:").append(phone).append("\n")
                .append("user_qq_number:").append(qq).append("\n")
                .append("user_wechat_number:").append(wechat).append("\n")
                .append("user_equipment_info:").append(equipmentInfo).append("\n")
                .append("user_check_result:").append(checkResult).append("\n")
                .append("user_remark:").append(otherMsg).append("\n")
                .append("is_urgent:").append(isUrgent ? "1" : "0");
        // Empty strings fill the goods id and pay channel slots, so the argument positions still
        // match makeOrderOfRecovery's signature.
        addSubscribe(
                mDataManager.makeOrderOfRecovery("3",
                        recoveryType,
                        phone,
                        qq,
                        wechat,
                        equipmentInfo,
                        checkResult,
                        otherMsg,
                        "", "", isUrgent ? "1" : "0")
                        .compose(RxUtils.rxSchedulerHelper())
                        .compose(RxUtils.handleResult())
                        .subscribeWith(new BaseObserver<MakeOrderBean>(mView) {
                            @Override
                            public void onNext(MakeOrderBean makeOrderBean) {
                                mView.dismissLoadingDialog();
                                RxBus.getDefault().post(new UpdateOrderListEvent());
                                mView.showMakeOrderResult(makeOrderBean);
                            }

                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                                t.printStackTrace();
                                mView.dismissLoadingDialog();
                            }
                        })
        );

    }

    /**
     * Forwards each WXPayEvent posted on RxBus to onWxPayEvent on the main thread for as long as
     * the subscription lives.
     */
    public final void subscribeWxPayEvent() {
        addSubscribe(RxBus.getDefault().toObservable(WXPayEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(wxPayEvent -> onWxPayEvent(wxPayEvent)));
    }

    /**
     * The timer's tick value is ignored; only the fact that six seconds elapsed matters.
     */
    private void onTimeoutElapsed(Long aLong) throws Exception {
        mView.showEmpty();
    }

    private void onTimeoutError(Throwable throwable) throws Exception {
        mView.dismissLoadingDialogOfNoCancelable();
    }

    private void onWxPayEvent(WXPayEvent wxPayEvent) throws Exception {
        mView.showOrderState(wxPayEvent.getBackResult());
    }

    /**
     * Static, so it touches only shared preferences and the bus, never the view. The response
     * data's toString must be JSON text; for example, {"customer_service":"abc"} stores "abc".
     * optString yields an empty string when the key is absent. A JSONException thrown here reaches
     * the chain's error consumer, onCustomerServiceError.
     */
    public static void handleCustomerServiceConfig(BaseResponse configResponse) throws Exception {
        String service = configResponse.getData().toString();
        JSONObject jsonObject = new JSONObject(service);
        service = jsonObject.toString();
        SPCommonUtil.set("customer_service", jsonObject.optString("customer_service"));
        RxBus.getDefault().post(new UpdateServiceConfigEvent());
    }

    /**
     * Errors are dropped: nothing is stored and no UpdateServiceConfigEvent is posted, so
     * listeners keep the previous value.
     */
    public static void onCustomerServiceError(Throwable throwable) throws Exception {
    }
}
