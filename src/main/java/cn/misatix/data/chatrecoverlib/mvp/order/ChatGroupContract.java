/*
 * Declares the callbacks of the recovery order detail screen, which WxOrderDetailActivity
 * implements. The presenter hands the screen the order, the page and text configs, and the notice
 * that a rating was saved.
 */
package cn.misatix.data.chatrecoverlib.mvp.order;

import cn.misatix.data.http.core.bean.order.RecoveryOrderBean;
import cn.misatix.data.http.core.bean.other.RecoverPageConfigBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;
import presenter.MvpPresenter;
import view.MvpView;

/**
 * The recovery order detail screen and its presenter (RecoveryDetailPresenter).
 */
public interface ChatGroupContract {

    interface GroupListView extends MvpView {
        void showRecoverPageConfig(RecoverPageConfigBean config);

        void showOrderDetail(RecoveryOrderBean order);

        void showTextConfig(TextConfigBean config);

        void onCommentSaved();
    }

    /**
     * Adds no methods to MvpPresenter, so the detail screen's requests are plain methods of its
     * presenter class.
     */
    interface GroupListPresenter extends MvpPresenter<GroupListView> {
    }
}
