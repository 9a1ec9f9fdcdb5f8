/*
 * Declares the callbacks an order-detail screen implements: order detail, goods list, text
 * configuration, order state, and a submitted order's result (one callback also carries an
 * isPayForSubmit string). It also covers error messages and an empty state, while the presenter
 * interface adds nothing to MvpPresenter.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import presenter.MvpPresenter;
import view.MvpView;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;

public interface OrderDetailContract {

    interface OrderDetailView extends MvpView {
        void showOrderDetail(CallbackGetOrderDetailBean myRecoverBean);

        void showGoodList(GoodListBean bean);

        void showTextConfig(TextConfigBean config);

        void showOrderSuccess(MakeOrderBean result, String isPayForSubmit);

        void showOrderState(int state);

        void showMakeOrderResult(MakeOrderBean result);

        void showErrorMessage(String message);

        void showEmpty();
    }

    interface OrderDetailPresenter extends MvpPresenter<OrderDetailView> {
    }
}
