package cn.misatix.data.chatrecoverlib.core.bean;

import java.util.ArrayList;

/**
 * A row of WeChat's chatroom table: the group as a contact, its members (memberlist, looked up in
 * rcontact) and displayname, the members' names as the table keeps them.
 */
public class ChatRoomBean {

    private ContactBean chatroom;
    private ArrayList<ContactBean> memberlist = new ArrayList<>();
    private String displayname;
    private boolean selected;

    public ContactBean getChatroom() {
        return chatroom;
    }

    public void setChatroom(ContactBean chatroom) {
        this.chatroom = chatroom;
    }

    public ArrayList<ContactBean> getMemberlist() {
        return memberlist;
    }

    public String getDisplayname() {
        return displayname;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
