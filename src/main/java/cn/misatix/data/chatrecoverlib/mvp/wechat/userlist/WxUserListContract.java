/*
 * Defines the two roles of the account list screen: the presenter parses a user list, and the view
 * shows or hides loading, shows the users and opens one user's chat groups.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.userlist;

import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;

import java.util.List;

import presenter.MvpPresenter;

import view.MvpView;

public interface WxUserListContract {

    interface WxUserListViewContract extends MvpView {

        void showLoading(String msg);

        void hideLoading();

        void showUsers(List<WxUserBean> wxUsers);

        void openChatGroup(WxUserBean model);
    }

    interface WxUserListPresenterContract extends MvpPresenter<WxUserListViewContract> {

        /**
         * The shown presenter reports the parsed list back through showUsers.
         */
        void parseUsers(List<WxUserBean> wxUsers);
    }
}
