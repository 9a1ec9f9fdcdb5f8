/*
 * Contract between a group-chat list screen and its presenter: the presenter loads a user's group
 * chats and exports the members of chosen groups in a given format, reporting back through
 * showChatRooms and onExportSuccess.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.chatroom;

import android.content.Context;

import cn.misatix.data.chatrecoverlib.core.bean.ChatRoomBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;

import presenter.MvpPresenter;

import view.MvpView;

import java.util.List;

public interface ChatRoomContract {
    interface View2 extends MvpView {
        void showChatRooms(List<ChatRoomBean> groups);
        void onExportSuccess(String filePath);
    }

    interface Presenter extends MvpPresenter<View2> {
        void loadChatRooms(Context context, WxUserBean data);

        void exportMembers(WxUserBean user, List<ChatRoomBean> groups, String format);
    }
}
