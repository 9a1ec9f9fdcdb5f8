package cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist;

import android.content.Context;

import cn.misatix.data.chatrecoverlib.core.bean.ChatGroupBean;
import cn.misatix.data.chatrecoverlib.core.bean.ContactBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;

import java.util.List;

import presenter.MvpPresenter;
import view.MvpView;

/**
 * The two tabs of an account (its chats, its contacts) and their presenter, ChatExportPresenter,
 * which loads, searches and exports them.
 */
public interface ChatGroupContract {

    interface GroupListView extends MvpView {

        void showGroupList(List<ChatGroupBean> groups);

        void showSearchResult(List<ChatGroupBean> groups);

        void showContactList(List<ContactBean> contacts);

        void onExportSuccess(String path);
    }

    interface GroupListPresenter extends MvpPresenter<GroupListView> {

        void loadGroupList(Context context, WxUserBean user);

        void loadContactList(Context context, WxUserBean user);
    }
}
