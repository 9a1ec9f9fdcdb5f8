package cn.misatix.data.http.core.utils.sp;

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

    public static void clear() {
        SPCommonUtil.clear(FILE_NAME);
    }
}
