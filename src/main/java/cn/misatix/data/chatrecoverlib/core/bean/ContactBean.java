/*
 * Data holder for one contact. Each field keeps Java's default until its setter is called. Because
 * it is Serializable, instances can be put into a Bundle or Intent extra, and all fields here are
 * strings, ints or a boolean.
 */
package cn.misatix.data.chatrecoverlib.core.bean;

import java.io.Serializable;

/**
 * A row of WeChat's rcontact table (username, alias, conRemark, nickname, type) with the avatar
 * from img_flag; showname is the remark, else the nickname, else the username.
 */
public class ContactBean implements Serializable {

    private String username;
    private String alias;
    private String nickname;
    private String conRemark;
    /**
     * showname is not derived in this class. setShowname stores whatever the caller computed, and
     * later changes to the remark or nickname do not update it.
     */
    private String showname;
    private int type;
    private String headurl;
    private String phone;
    /**
     * This selection state starts false and is serialized along with the contact data.
     */
    private boolean selected;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getConRemark() {
        return conRemark;
    }

    public void setConRemark(String conRemark) {
        this.conRemark = conRemark;
    }

    public String getShowname() {
        return showname;
    }

    public void setShowname(String showname) {
        this.showname = showname;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
