package config;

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

    /** The VIP offer shows in the My tab. */
    public static boolean isShowVip() {
        return SPCommonUtil.get("show_vip", 1) == 1;
    }
}
