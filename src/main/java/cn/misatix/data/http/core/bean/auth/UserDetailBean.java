package cn.misatix.data.http.core.bean.auth;

/**
 * The user as the server returns it (user detail, login by order); after a login the token and
 * user id are stored for later requests. vip_end_time is in seconds.
 */
public class UserDetailBean {

    private String token;
    private String user_id;
    private String nickname;
    private String headimgurl;
    private String vip_level;
    private long vip_end_time;
    private int is_all_lift_vip;
    private int is_try_vip;

    public String getToken() {
        return token;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getVip_level() {
        return vip_level;
    }

    public long getVip_end_time() {
        return vip_end_time;
    }

    public int getIs_all_lift_vip() {
        return is_all_lift_vip;
    }

    public int getIs_try_vip() {
        return is_try_vip;
    }
}
