/*
 * Contract for the group member screen: the view receives loaded members and the path of a
 * finished export, and the presenter exports chosen members in a given format.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.chatroom;

import cn.misatix.data.chatrecoverlib.core.bean.ContactBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;

import presenter.MvpPresenter;

import view.MvpView;

import java.util.List;

public interface ChatRoomMemberContract {
    interface View2 extends MvpView {
        void showContacts(List<ContactBean> contacts);

        void onExportSuccess(String filePath);
    }

    interface Presenter extends MvpPresenter<View2> {
        void exportContacts(WxUserBean user, String groupName, List<ContactBean> contacts, String format);
    }
}
