package purchase;

import cn.misatix.data.http.core.bean.auth.UserDetailBean;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.bean.other.PurchaseHistoryBean;

import java.util.List;

import presenter.MvpPresenter;
import view.MvpView;

/**
 * Pairs the purchase screen's view callbacks with the presenter that drives them.
 */
public interface PurchaseContract {

    /**
     * Loading is shown and hidden by separate calls, so each showLoading needs a hideLoading on
     * both success and error paths.
     */
    interface PurchaseView extends MvpView{
        void showLoading();
        void hideLoading();
        void showError(String message);
        void showEmptyState();

        void showUserDetail(UserDetailBean userDetailBean);

        void showPaymentUrl(String url);

        void showGoodList(GoodListBean goodListBean);

        void onPurchaseSuccess();

        void showSelectedGood(GoodListBean selectedGood);

        /**
         * The pay type is handed back together with the created order.
         */
        void showOrderCreated(MakeOrderBean result, String payType);

        void showOrderStatus(int status);

        void showPurchaseHistory(List<PurchaseHistoryBean> list);

        void showOrderDetail(CallbackGetOrderDetailBean detail);

        void onPurchaseFailed();
    }

    interface PurchasePresenter extends MvpPresenter<PurchaseView>{
        void loadPurchaseOptions();

        void loadVipInfo();

        void userDetail();

        /**
         * Both the quantity and the good id are passed as strings.
         */
        void makeOrderOfVip(String num, String goodId);

        /**
         * 创建订单
         */
        void createOrder(String orderId, String payType, String goodId);
    }
}
