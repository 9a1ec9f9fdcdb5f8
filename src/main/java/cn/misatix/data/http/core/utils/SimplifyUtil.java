package cn.misatix.data.http.core.utils;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.google.gson.Gson;

import java.util.Calendar;

import cn.misatix.data.http.core.bean.other.PraiseCloseConfigBean;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.http.core.utils.sp.SPUserAccountNumUtil;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;

/**
 * The app's view of its user and of the switches its server set: sign-in, VIP, review mode and
 * the counts and quotas the screens check. User data is what SPUserUitl.setData stored from the
 * server's user detail; switches are what the start-up stored (SPCommonUtil) from the server's
 * common config list. A switch the server did not send keeps the app's default, which leaves
 * every paywall, VIP and quota check in force.
 */
public class SimplifyUtil {

    private static boolean on(String key, boolean byDefault) {
        return SPCommonUtil.get(key, byDefault ? 1 : 0) == 1;
    }

    private static int num(String key, int byDefault) {
        return SPCommonUtil.get(key, byDefault);
    }

    private static void count(String key, int delta) {
        SPCommonUtil.set(key, SPCommonUtil.get(key, 0) + delta);
    }

    // ---- the user ----

    public static boolean checkLogin() {
        return !TextUtils.isEmpty(SPUserUitl.get("token", ""));
    }

    public static String getUserId() {
        return SPUserUitl.get("user_id", "");
    }

    public static String getUserIdShow() {
        return getUserId();
    }

    public static String getNickName() {
        return SPUserUitl.get("nickname", "");
    }

    public static String getHeaderUrl() {
        return SPUserUitl.get("headimgurl", "");
    }

    /** A signed-in user whose VIP is for life or has not yet ended. */
    public static boolean checkIsGoh() {
        if (!checkLogin()) {
            return false;
        }
        long vipEndMillis = SPUserUitl.get("vip_end_time", 0L) * 1000L;
        return SPUserUitl.get("is_all_lift_vip", 0) == 1 || vipEndMillis > System.currentTimeMillis();
    }

    /** A VIP of the top level (diamond). */
    public static boolean checkIsSgoh() {
        return checkIsGoh() && "3".equals(SPUserUitl.get("vip_level", ""));
    }

    /** A VIP granted as a trial. */
    public static boolean isTryGoh() {
        return checkIsGoh() && SPUserUitl.get("is_try_vip", 0) == 1;
    }

    /** Ads are off for a signed-in VIP. */
    public static boolean isCloseAd() {
        return checkIsGoh();
    }

    // ---- the app's state ----

    /** The app-store review mode the server may switch on for a channel. */
    public static boolean checkMode() {
        return on("check_mode", false);
    }

    public static boolean isFirstInstallApp() {
        return num("is_first_install_app", 1) == 1;
    }

    public static boolean isFirstShowNoviceGuidance() {
        return num("is_first_show_novice_guidance", 1) == 1;
    }

    /** Which layout of the home page the server chose (1 to 7). */
    public static int getPageStatus() {
        return num("page_status", 1);
    }

    public static int getRecoverDetailPagestatus() {
        return num("recover_detail_page_status", 1);
    }

    /** The tab the main screen opens on: "1" home, "2" orders, "3" My. */
    public static String getLaunchShowTab() {
        return SPCommonUtil.get("launch_show_tab", "1");
    }

    public static String getButtonText() {
        return SPCommonUtil.get("button_text", "立即扫描");
    }

    /** "1" to "3": disk recovery goes through the engineer dialog; else the web page. */
    public static String getEngineerDiskStatus() {
        return SPCommonUtil.get("engineer_disk_status", "0");
    }

    public static String getShareUrl() {
        return SPCommonUtil.get("share_url", "");
    }

    public static boolean isShowAppeal() {
        return on("appeal_show", false);
    }

    public static String getAppealTitle() {
        return SPCommonUtil.get("appeal_title", "");
    }

    public static boolean isShowRefound() {
        return on("refound_show", false);
    }

    public static String getRefoundTitle() {
        return SPCommonUtil.get("refound_title", "");
    }

    public static boolean needLogin() {
        return on("need_login", true);
    }

    public static boolean isUploadLog() {
        return on("upload_log", false);
    }

    public static void addUploadLogTimes() {
        count("upload_log_times", 1);
    }

    // ---- the purchase page ----

    /** The pay channels to offer, e.g. "1,2" (1 WeChat, 2 Alipay). */
    public static String getShowPayChannel() {
        return SPCommonUtil.get("show_pay_channel", "1,2");
    }

    /** Whether WeChat (index 0) and Alipay (index 1) are among the channels. */
    public static Boolean[] getShowPayChannelBoolean(String channels) {
        String list = "," + (channels == null ? "" : channels.replace(" ", "")) + ",";
        return new Boolean[]{list.contains(",1,"), list.contains(",2,")};
    }

    public static boolean isShowBuyHit() {
        return on("show_buy_hit", false);
    }

    public static boolean isShowBugHit() {
        return on("show_buy_page_hit", false) && SPCommonUtil.get("is_main_show_hit", true);
    }

    public static boolean isShowBugPageKeepUserHit() {
        return on("show_buy_page_keep_user_hit", false);
    }

    public static boolean isShowPrivilegeTag() {
        return on("show_privilege_tag", false);
    }

    public static boolean isShowPayProtocol() {
        return on("show_pay_protocol", true);
    }

    public static boolean isShowPromotionDialog() {
        return on("show_promotion_dialog", false);
    }

    /** The promotion dialog was not yet shown today. */
    public static boolean isTodayShowPromotionDialog() {
        return !DateUtils.isToday(SPCommonUtil.get("show_promotiondialog", 0L));
    }

    /** Now lies within the promotion's daily hours (promotion_start_hour to promotion_end_hour). */
    public static boolean isTimeInterval() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour >= num("promotion_start_hour", 0) && hour < num("promotion_end_hour", 24);
    }

    public static PraiseCloseConfigBean getPraiseCloseConfit() {
        PraiseCloseConfigBean config = new Gson().fromJson(SPCommonUtil.get("praise_close_config", "{}"), PraiseCloseConfigBean.class);
        return config == null ? new PraiseCloseConfigBean() : config;
    }

    /** The praise dialog on leaving the VIP page is switched off. */
    public static boolean isPraiseClose() {
        return getPraiseCloseConfit().getVipPage_praise_close() == 1;
    }

    /** The user already gave five stars. */
    public static boolean isFiveStar() {
        return SPCommonUtil.get("is_five_star", false);
    }

    // ---- free counts and ad quotas of users without VIP ----

    public static boolean isShowAdFreeReorecover() {
        return on("show_ad_free_recover", true);
    }

    /** Files a user without VIP may export at once. */
    public static int getOneWatchAdFreeExportNum() {
        return num("one_watch_ad_free_export_num", 0);
    }

    public static boolean isShowAdDelete() {
        return on("show_ad_delete", true);
    }

    /** Deletions left to a user without VIP. */
    public static int getNoTViPCanDeleteCount() {
        return num("not_vip_can_delete_count", 0);
    }

    public static boolean isShowAdRecoverComplete() {
        return on("show_ad_recover_complete", true);
    }

    public static boolean isRecoverFree() {
        return on("recover_free", false);
    }

    public static boolean isAdRecoverAllFree() {
        return on("ad_recover_all_free", false);
    }

    public static boolean isCanWatchAdRecover() {
        return on("can_watch_ad_recover", true);
    }

    public static boolean isNewExportConfig() {
        return on("new_export_config", true);
    }

    /** Exports one watched ad grants. */
    public static int getWatchAdExportNum() {
        return num("watch_ad_export_num", 1);
    }

    /** Ads watched for exports so far. */
    public static int getAdNumFromSaveSuccess() {
        return num("ad_num_from_save_success", 0);
    }

    /** Spends recoveries of the user's count. */
    public static void substractRecoverNum(int used) {
        SPUserAccountNumUtil.set("recover_num", Math.max(0, SPUserAccountNumUtil.get("recover_num", 0) - used));
    }

    /** Spends free uses of the photo tools. */
    public static void subtractFreeCanNum(int used) {
        SPUserAccountNumUtil.set("free_can_num", Math.max(0, SPUserAccountNumUtil.get("free_can_num", 0) - used));
    }

    public static void addExportFileNum() {
        count("export_file_num", 1);
    }

    public static void addLocalUseNum() {
        count("local_use_num", 1);
    }
}
