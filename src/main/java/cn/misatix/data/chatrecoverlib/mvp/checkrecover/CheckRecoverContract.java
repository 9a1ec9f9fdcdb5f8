/*
 * Declares the view and presenter pair for a recovery check screen: the view receives check items
 * one at a time, a signal when checking ends, and the text and question configuration loaded for
 * the page.
 */
package cn.misatix.data.chatrecoverlib.mvp.checkrecover;

import cn.misatix.data.chatrecoverlib.mvp.backup.BackUpContract;
import cn.misatix.data.http.core.bean.other.RecoverPageCheckConfigBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;

import presenter.MvpPresenter;
import view.MvpView;

public interface CheckRecoverContract {
    interface CheckRecoverPresenter extends MvpPresenter<CheckRecoverView> {
    }

    interface CheckRecoverView extends MvpView {
        void appendCheckItem(String itemName);

        void onCheckFinished();

        void showTextConfig(TextConfigBean configBean);

        void showRecoverConfig(RecoverPageCheckConfigBean configBean);
    }

}
