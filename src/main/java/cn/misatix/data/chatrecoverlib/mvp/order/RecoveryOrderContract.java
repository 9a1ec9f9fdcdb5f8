/*
 * Defines the callbacks the recovery-order list screen implements and binds the presenter type to
 * that view; the presenter interface adds nothing beyond MvpPresenter.
 */
package cn.misatix.data.chatrecoverlib.mvp.order;

import cn.misatix.data.http.core.bean.order.RecoveryOrderBean;

import java.util.List;

import presenter.MvpPresenter;
import view.MvpView;

/**
 * 恢复订单页面 MVP 协议
 */
public interface RecoveryOrderContract {
    interface OrderListView extends MvpView {
        void showOrderList(List<RecoveryOrderBean> recoveryOrderList);
        void onDeleteSuccess(int position);
        void onDeleteFailed(int position);
        void onCommentSaved();
    }

    interface OrderListPresenter extends MvpPresenter<OrderListView> {
        
    }
}
