/*
 * Pairs a purchase screen view with its presenter through the MvpView and MvpPresenter types. The
 * presenter is typed to PurchaseView and exposes three requests: load goods, load user details and
 * create a VIP order. The view receives loading, user, goods, order, payment-URL, history and
 * outcome callbacks, plus login and copy-text prompts.
 */
package purchase;

import cn.misatix.data.http.core.bean.auth.UserDetailBean;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.bean.other.PurchaseHistoryBean;

import java.util.List;

import presenter.MvpPresenter;
import view.MvpView;

public interface PurchaseContract {

    interface PurchaseView extends MvpView{
        void showLoading();

        void showUserDetail(UserDetailBean userDetailBean);

        void showPaymentUrl(String url);

        void showGoodList(GoodListBean goodListBean);

        void onPurchaseSuccess();

        void showSelectedGood(GoodListBean selectedGood);

        void showOrderCreated(MakeOrderBean result, String payType);

        void showOrderStatus(int status);

        void showPurchaseHistory(List<PurchaseHistoryBean> list);

        void showOrderDetail(CallbackGetOrderDetailBean detail);

        void onPurchaseFailed();

        void onCopyText(String text);

        void onNeedLogin();

        void onThirdLoginSuccess();

        void onUserInfoRefreshed();
    }

    /**
     * Bound to PurchaseView through the MvpPresenter type parameter, so the presenter's view
     * reference can drive every callback declared above.
     */
    interface PurchasePresenter extends MvpPresenter<PurchaseView>{
        void loadGoodList();

        void userDetail();

        /**
         * Both the good id and the pay type are passed as strings.
         */
        void makeOrderOfVip(String goodsId, String payType);
    }
}
