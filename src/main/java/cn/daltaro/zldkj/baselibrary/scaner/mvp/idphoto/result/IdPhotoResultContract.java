/*
 * Defines the contract between the ID-photo result screen and its presenter. View2 receives goods
 * and prices, the preview URL, order and pay outcomes and save requests. Presenter exposes
 * loading, ordering, order-detail and pay-status calls.
 */
package cn.daltaro.zldkj.baselibrary.scaner.mvp.idphoto.result;

import cn.misatix.data.http.core.bean.auth.UserDetailBean;
import cn.misatix.data.http.core.bean.idphoto.IdcBean;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;

import presenter.MvpPresenter;
import view.MvpView;

import java.util.List;

public interface IdPhotoResultContract {

    interface View2 extends MvpView {

        void finishIfTarget(String target);

        void showGoodsInfo(GoodListBean goodListBean);

        void showPriceInfo(GoodListBean showPriceInfo);

        void showPhotoUrl(String photoNativePath);

        void showMessage(String message);

        void makeOrder(List<IdcBean> idcList);

        /**
         * payType is a string here, which IdPhotoResultActivity compares with "1" and "2".
         */
        void onOrderMade(MakeOrderBean makeOrderBean, String payType);

        void onUserDetail(UserDetailBean userDetailBean);

        void refreshOrderDetail();

        void onOrderDetail(CallbackGetOrderDetailBean callbackGetOrderDetailBean);

        void onDataEmpty();

        void scanMediaFile(String filePath);

        void savePhoto();

        void goToFinalPage();

        /**
         * IdPhotoResultActivity treats this value as a result code and queries pay status only
         * when it is 0.
         */
        void onBackFromPay(int payType);
    }

    interface Presenter extends MvpPresenter<View2> {

        void loadInitialData();

        /**
         * idcList arrives as a JSON string; the activity builds it with GsonUtils.toJson.
         */
        void makeOrderOfIdPhoto(String goodId, String payType, String codeId, String idcList);

        void callbackGetOrderDetail(String orderSn);

        void saveIdcList(List<IdcBean> idcList);

        void requestPriceList();

        void queryPayStatus();

        void userDetail();
    }
}
