/*
 * Declares the view and presenter contracts for a WeChat friend and chat group screen. The view
 * receives group lists, contacts and an export file path, and the presenter exports or shares a
 * WxUserBean using a Context the caller supplies.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist;

import android.content.Context;

import cn.misatix.data.chatrecoverlib.core.bean.ChatGroupBean;
import cn.misatix.data.chatrecoverlib.core.bean.ContactBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;

import java.util.List;

public interface WxFriendContract {
    interface WxFriendContractView extends view.MvpView {
        void showChatGroups(List<ChatGroupBean> chatGroups);

        void onExportSuccess(String exportFilePath);

        void showContacts(List<ContactBean> contacts);

        void showMoreChatGroups(List<ChatGroupBean> chatGroups);
    }

    interface WxUserPresenterContract extends presenter.MvpPresenter<WxFriendContractView> {

        void exportUser(Context context, WxUserBean wxUser);

        void shareUser(Context context, WxUserBean wxUser);
    }
}
