package cn.misatix.data.chatrecoverlib.mvp.wechat.messagelist;

import cn.misatix.data.chatrecoverlib.core.bean.WxMessageBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;

import presenter.MvpPresenter;
import view.MvpView;

import java.util.List;

/**
 * The message list screen (View: refresh, the loaded messages, and showError, which receives the
 * exported file's path) and its presenter, which loads and exports one chat's messages.
 */
public interface MessageContract {
    interface Presenter extends MvpPresenter<View> {

        void loadChatMessages(WxUserBean user, String talker);

        void exportMessages(WxUserBean user, String name, String headUrl, List<WxMessageBean> messages, String exportType);

    }

    interface View extends MvpView {

        void refresh();
        void loadMessages(List<WxMessageBean> messages);
        void showError(String message);
    }
}
