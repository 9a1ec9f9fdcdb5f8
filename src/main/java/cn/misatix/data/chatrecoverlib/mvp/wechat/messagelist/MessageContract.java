package cn.misatix.data.chatrecoverlib.mvp.wechat.messagelist;

import cn.misatix.data.chatrecoverlib.core.bean.WxMessageBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;

import presenter.MvpPresenter;
import view.MvpView;

import java.util.List;

/**
 * Role names go by their base types. View2 extends MvpPresenter bound to Presenter, and Presenter
 * extends MvpView, receiving refresh, loaded messages and errors.
 */
public interface MessageContract {
    interface View2 extends MvpPresenter<Presenter> {

        void showMessages(WxUserBean me, String Id, String nick, List<WxMessageBean> messageBeans, String mmsg);

        void showUserInfo(WxUserBean me, String nick);

    }

    interface Presenter extends MvpView {

        void refresh();
        void loadMessages(List<WxMessageBean> messages);
        void showError(String message);
    }
}
