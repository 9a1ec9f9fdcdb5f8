package cn.misatix.data.http.core.utils.sp;

import cn.misatix.data.http.core.bean.auth.UserDetailBean;

/**
 * The signed-in user's data (token, id, VIP state) in SharedPreferences.
 */
public class SPUserUitl {

    private static final String FILE_NAME = "sp_user";

    public static <T> T get(String key, T defaultValue) {
        return SPCommonUtil.get(FILE_NAME, key, defaultValue);
    }

    public static void set(String key, Object value) {
        SPCommonUtil.set(FILE_NAME, key, value);
    }

    /** Stores the user detail the server answered (the token stays as the login stored it). */
    public static void setData(UserDetailBean user) {
        set("user_id", user.getUser_id());
        set("nickname", user.getNickname());
        set("headimgurl", user.getHeadimgurl());
        set("vip_level", user.getVip_level());
        set("vip_end_time", user.getVip_end_time());
        set("is_all_lift_vip", user.getIs_all_lift_vip());
        set("is_try_vip", user.getIs_try_vip());
    }

    public static void clear() {
        SPCommonUtil.clear(FILE_NAME);
    }
}
