package cn.misatix.data.http.core.utils.sp;

import com.blankj.utilcode.util.GsonUtils;

import cn.misatix.data.http.core.bean.other.AddUserAppNum1Bean;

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

    /** The use counts the server gave back for an app function, kept as its JSON. */
    public static void setUserAccountNum(int appId, AddUserAppNum1Bean bean) {
        set("user_account_num_" + appId, GsonUtils.toJson(bean));
    }
}
