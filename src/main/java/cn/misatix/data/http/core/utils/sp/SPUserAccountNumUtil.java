package cn.misatix.data.http.core.utils.sp;

/**
 * The user's use counts per function in SharedPreferences.
 */
public class SPUserAccountNumUtil {

    private static final String FILE_NAME = "sp_user_account_num";

    public static <T> T get(String key, T defaultValue) {
        return SPCommonUtil.get(FILE_NAME, key, defaultValue);
    }

    public static void set(String key, Object value) {
        SPCommonUtil.set(FILE_NAME, key, value);
    }
}
