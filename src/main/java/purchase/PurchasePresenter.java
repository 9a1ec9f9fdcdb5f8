/*
 * Runs the VIP page's server requests and payment steps, handing each result to the attached view
 * through PurchaseContract.PurchaseView callbacks. Buying runs in order: makeOrderOfVip creates
 * the order, keeps its orderSn and gives the order to the view, and queryOrderStatus then asks the
 * server about that same orderSn. A guest is sent to sign in first, and loginWithThird stores the
 * token and user before notifying the view. Every request that opens the loading dialog also
 * dismisses it, on success and on error, and every subscription joins the base presenter's
 * disposable set, so detachView ends them.
 */
package purchase;

import java.util.List;

import bus.RxBus;
import cn.misatix.data.http.core.bean.auth.UserDetailBean;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.bean.other.PurchaseHistoryBean;
import cn.misatix.data.http.core.event.WXPayEvent;
import cn.misatix.data.http.core.event.auth.LoginEvent;
import cn.misatix.data.http.core.event.auth.UpdataUserInfoEvent;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;
import io.reactivex.android.schedulers.AndroidSchedulers;
import presenter.BasePresenter;
import presenter.MyPresenter;

/**
 * The VIP page's presenter: goods, promotion and purchase history from the server, the order and
 * its status, the user, and a guest's sign-in through WeChat or QQ. WeChat's pay result
 * (WXPayEvent, 0 = paid) and any change of the signed-in user come back to the page.
 */
public class PurchasePresenter extends BasePresenter<PurchaseContract.PurchaseView> implements PurchaseContract.PurchasePresenter {

    /** The goods offered once on leaving the page. */
    public static final String PROMOTION_GOODS_TYPE = "5";

    /** The order made last, whose status is asked. */
    public String orderSn;

    @Override
    public void attachView(PurchaseContract.PurchaseView view) {
        // Calls the base first so mView is set before any bus event can reach these handlers.
        super.attachView(view);
        // WeChat's pay result goes straight to showOrderStatus, for example 0 when paid; any other
        // code is passed on unchanged.
        addSubscribe(RxBus.getDefault().toObservable(WXPayEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> mView.showOrderStatus(event.getBackResult())));
        // A sign-in and a change of the stored user both end in the same onUserInfoRefreshed call.
        addSubscribe(RxBus.getDefault().toObservable(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> mView.onUserInfoRefreshed()));
        addSubscribe(RxBus.getDefault().toObservable(UpdataUserInfoEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> mView.onUserInfoRefreshed()));
    }

    @Override
    public void loadGoodList() {
        // The loading dialog opens before the request and is dismissed in both onNext and onError,
        // so a failed load does not leave it on screen.
        mView.showLoadingDialog();
        // Uses the My tab's VIP goods type, "1", so both screens ask the server for the same goods
        // type.
        addSubscribe(mDataManager.goodsList(MyPresenter.VIP_GOODS_TYPE)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<GoodListBean>(mView) {
                    @Override
                    public void onNext(GoodListBean goods) {
                        mView.dismissLoadingDialog();
                        mView.showSelectedGood(goods);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.dismissLoadingDialog();
                    }
                }));
    }

    public void loadPromotion() {
        // Type "5" asks for the promotion goods; no loading dialog is shown for this request.
        addSubscribe(mDataManager.goodsList(PROMOTION_GOODS_TYPE)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<GoodListBean>(null) {
                    @Override
                    public void onNext(GoodListBean goods) {
                        mView.showGoodList(goods);
                    }
                }));
    }

    public void loadPurchaseHistory() {
        // The list goes to the view just as the server returned it, with no sorting or filtering
        // here.
        addSubscribe(mDataManager.getPurchaseHistory()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<List<PurchaseHistoryBean>>(null) {
                    @Override
                    public void onNext(List<PurchaseHistoryBean> history) {
                        mView.showPurchaseHistory(history);
                    }
                }));
    }

    /** A guest signs in first (showPaymentUrl keeps the channel to order with afterwards). */
    @Override
    public void makeOrderOfVip(String goodsId, String payType) {
        // No order is made for a guest: the chosen payType comes back unchanged through
        // showPaymentUrl, and the method returns before any loading dialog or request.
        if (!SimplifyUtil.checkLogin()) {
            mView.showPaymentUrl(payType);
            return;
        }
        mView.showLoadingDialog();
        addSubscribe(mDataManager.makeOrderOfVip(goodsId, payType)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<MakeOrderBean>(mView) {
                    @Override
                    public void onNext(MakeOrderBean order) {
                        mView.dismissLoadingDialog();
                        // Kept so that queryOrderStatus can later ask about this order; each
                        // successful order replaces the previous number.
                        orderSn = order.getOrder_sn();
                        mView.showOrderCreated(order, payType);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.dismissLoadingDialog();
                    }
                }));
    }

    /** Paid (pay_status 2): the order's detail; else the payment failed. */
    public void queryOrderStatus() {
        mView.showLoadingDialog();
        // Needs an earlier successful makeOrderOfVip, since it asks about the orderSn that call
        // stored.
        addSubscribe(mDataManager.callbackGetOrderDetail(orderSn)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<CallbackGetOrderDetailBean>(mView) {
                    @Override
                    public void onNext(CallbackGetOrderDetailBean detail) {
                        mView.dismissLoadingDialog();
                        // Only pay_status 2 counts as paid and shows the detail; any other value,
                        // such as 1 or 0, shows the failure toast and calls onPurchaseFailed.
                        if (detail.getPay_status() == 2) {
                            mView.showOrderDetail(detail);
                        } else {
                            mView.showToast("支付失败");
                            mView.onPurchaseFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.dismissLoadingDialog();
                    }
                }));
    }

    @Override
    public void userDetail() {
        addSubscribe(mDataManager.userDetail()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<UserDetailBean>(mView) {
                    @Override
                    public void onNext(UserDetailBean user) {
                        // The fetched user is stored before the view receives it.
                        SPUserUitl.setData(user);
                        mView.showUserDetail(user);
                    }
                }));
    }

    /** Type 1 QQ, 2 WeChat; a sign-in the server refuses sends the user to the sign-in page. */
    public void loginWithThird(int type, String name, String gender, String iconurl, String province, String city,
                               String openid, String unionid) {
        mView.showLoadingDialog();
        addSubscribe(mDataManager.loginWithThird(type, name, gender, iconurl, province, city, openid, unionid)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<UserDetailBean>(mView) {
                    @Override
                    public void onNext(UserDetailBean user) {
                        mView.dismissLoadingDialog();
                        // The token is saved under "token" apart from the user data, and then the
                        // user is saved; both are in storage before onThirdLoginSuccess.
                        SPUserUitl.set("token", user.getToken());
                        SPUserUitl.setData(user);
                        // Records which channel was used, for example 2 after a WeChat sign-in.
                        SPCommonUtil.set("last_login_model", type);
                        mView.onThirdLoginSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error ends in onNeedLogin, after the base observer's handling and
                        // after the loading dialog closes.
                        super.onError(e);
                        mView.dismissLoadingDialog();
                        mView.onNeedLogin();
                    }
                }));
    }

    /** A trial VIP for praising the app: the praise text to copy comes back, then the user is fetched again. */
    public void receiveExperienceVip() {
        addSubscribe(mDataManager.receiveExperienceVip()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<String>(mView) {
                    @Override
                    public void onNext(String praiseText) {
                        // The two steps are not chained: userDetail starts as soon as the text is
                        // handed over, and its result arrives later through showUserDetail.
                        mView.onCopyText(praiseText);
                        userDetail();
                    }
                }));
    }

    /** The failed payment goes to the analytics, with where the page was opened from. */
    public void reportPayFailure(String orderSn, String clickPosition, String goodsName) {
        // Sends the failure as alternating key and value pairs, with the order number appended to
        // the failure text, so order "A1" gives "支付失败:A1". The orderSn parameter is used here, not
        // the field.
        ZldMobclickAgent.onEventOfNeesUserId(mView.getViewContext(), "Um_Event_VipFailed", "Um_Key_SourceEnterBuyPage", clickPosition,
                "Um_Key_VipType", goodsName, "Um_Key_FailureReason", "支付失败:" + orderSn);
    }
}
