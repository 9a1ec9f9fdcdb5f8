package cn.misatix.data.chatrecoverlib.core.bean;

import java.io.Serializable;

/**
 * One WeChat account found in a phone backup: its profile (nickname, phone, WeChat id, avatar)
 * and dbPath, the account's own database file (MicroMsg/&lt;account&gt;/EnMicroMsg.db, read as
 * plain SQLite); the folder that holds it also holds the account's image2/ pictures.
 */
public class WxUserBean implements Serializable {

    private String name;
    private String phone;
    private String wxid;
    public String head_url;
    private String dbPath;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWxid() {
        return wxid;
    }

    public void setWxid(String wxid) {
        this.wxid = wxid;
    }

    public String getDbPath() {
        return dbPath;
    }

    public void setDbPath(String dbPath) {
        this.dbPath = dbPath;
    }
}
