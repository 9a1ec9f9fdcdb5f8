/*
 * Declares what an order-configuration screen implements: it receives text configuration, a list
 * of engineers and a page check configuration, each delivered separately by its presenter,
 * alongside a presenter contract that adds nothing.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import presenter.MvpPresenter;
import view.MvpView;
import cn.misatix.data.http.core.bean.order.EngineerBean;
import cn.misatix.data.http.core.bean.other.RecoverPageCheckConfigBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;

import java.util.List;

public class OrderConfigContract {

    public interface OrderConfigView extends MvpView {

        void showTextConfig(TextConfigBean config);

        void showEngineers(List<EngineerBean> engineers);

        void showCheckConfig(RecoverPageCheckConfigBean config);
    }

    public interface OrderConfigPresenterContract extends MvpPresenter<OrderConfigView> {

    }
}
