package config;

import android.content.Context;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

/**
 * The app's own pages as links (the VIP page for a click position, the sign-in page), which the
 * manifest routes to their screens, and the server's app-wide switches.
 */
public class AppConfig {

    public static final String SCHEME = "datarecovery";

    /** The VIP page, opened from the given click position; back returns to the caller. */
    public static String getVipUrl(String clickPosition) {
        return SCHEME + "://buyvip?is_back=true&key_click_postion=" + Uri.encode(clickPosition == null ? "" : clickPosition);
    }

    public static String getLoginUrl() {
        return SCHEME + "://login";
    }

    /** The customer-service page the server configured. */
    public static String getServiceUrl() {
        return SPCommonUtil.get("customer_service", "");
    }

    /** Paid mode: exports beyond the free ones need VIP. */
    public static boolean isPaidMode() {
        return SPCommonUtil.get("paid_mode", 1) == 1;
    }

    /** Opens the sign-in page. */
    public static void goLogin(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getLoginUrl())));
    }

    /** Back to the main screen, on the tab it names ("tab": 0 home, 1 orders). */
    public static void goHome(Context context, int tab) {
        context.startActivity(new Intent().setClassName(context, "cn.belvotor.data.recovery.ui.main.activity.MainActivity")
                .putExtra("tab", tab).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    /** The hint that the first few results may be tried free is shown. */
    public static boolean isShowFreeHint() {
        return SPCommonUtil.get("show_free_hint", 1) == 1;
    }

    /** Opens the VIP page for the given click position. */
    public static void openVipPage(Activity activity, String clickPosition) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getVipUrl(clickPosition))));
    }

    /** The VIP offer shows in the My tab. */
    public static boolean isShowVip() {
        return SPCommonUtil.get("show_vip", 1) == 1;
    }
}
