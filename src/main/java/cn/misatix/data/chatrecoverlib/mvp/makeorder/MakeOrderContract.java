/*
 * Pairs the view and presenter interfaces for submitting an order; the view receives the server's
 * MakeOrderBean reply.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import presenter.MvpPresenter;
import view.MvpView;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;

public class MakeOrderContract {

    public interface MakeOrderView extends MvpView {

        void showMakeOrderResult(MakeOrderBean result);
    }

    public interface MakeOrderPresenter extends MvpPresenter<MakeOrderView> {

    }

}
