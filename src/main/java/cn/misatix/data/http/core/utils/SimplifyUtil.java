package cn.misatix.data.http.core.utils;

import android.text.TextUtils;

import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;

/**
 * The app's view of its user and of the switches its server set: sign-in, VIP, review mode and
 * the counts and quotas the screens check. User data is what SPUserUitl.setData stored from the
 * server's user detail; switches are what the start-up stored from the server's config.
 */
public class SimplifyUtil {

    public static boolean checkLogin() {
        return !TextUtils.isEmpty(SPUserUitl.get("token", ""));
    }

    public static String getUserId() {
        return SPUserUitl.get("user_id", "");
    }

    /** A signed-in user whose VIP is for life or has not yet ended. */
    public static boolean checkIsGoh() {
        if (!checkLogin()) {
            return false;
        }
        long vipEndMillis = SPUserUitl.get("vip_end_time", 0L) * 1000L;
        return SPUserUitl.get("is_all_lift_vip", 0) == 1 || vipEndMillis > System.currentTimeMillis();
    }

    /** The app-store review mode the server may switch on for a channel. */
    public static boolean checkMode() {
        return SPCommonUtil.get("check_mode", 0) == 1;
    }

    public static void addExportFileNum() {
        SPCommonUtil.set("export_file_num", SPCommonUtil.get("export_file_num", 0) + 1);
    }

    public static void addLocalUseNum() {
        SPCommonUtil.set("local_use_num", SPCommonUtil.get("local_use_num", 0) + 1);
    }
}
