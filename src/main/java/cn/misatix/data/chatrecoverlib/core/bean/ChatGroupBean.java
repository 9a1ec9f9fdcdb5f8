/*
 * Plain holder for one conversation row. Every field is stored by its setter and returned
 * unchanged by its getter. There are no checks, and the defaults are Java's own: null strings,
 * zero numbers and false for selected.
 */
package cn.misatix.data.chatrecoverlib.core.bean;

/**
 * One conversation of an account: the talker's id (gropid), its name and rcontact type, the time
 * (ms) and text of its last message, and its avatar.
 */
public class ChatGroupBean {

    private String gropid;
    private String groupName;
    /**
     * The int type code is copied as given, and nothing in this class interprets it.
     */
    private int talkerType;
    /**
     * A zero here means the time was never set, since the field has no other default.
     */
    private long time;
    private String content;
    private String headurl;
    /**
     * This is list-selection state only. It starts false, and no other field depends on it.
     */
    private boolean selected;

    public String getGropid() {
        return gropid;
    }

    public void setGropid(String gropid) {
        this.gropid = gropid;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getTalkerType() {
        return talkerType;
    }

    public void setTalkerType(int talkerType) {
        this.talkerType = talkerType;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
