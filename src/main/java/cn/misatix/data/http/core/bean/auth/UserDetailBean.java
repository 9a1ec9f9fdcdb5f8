package cn.misatix.data.http.core.bean.auth;

/**
 * The user as the server returns it (user detail, login by order); after a login the token and
 * user id are stored for later requests.
 */
public class UserDetailBean {

    private String token;
    private String user_id;

    public String getToken() {
        return token;
    }

    public String getUser_id() {
        return user_id;
    }
}
