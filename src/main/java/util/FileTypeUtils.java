package util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

import com.blankj.utilcode.util.SizeUtils;

import cn.misatix.data.business.base.mvp.webview.CommonWebviewActivity;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

/**
 * Helpers for the text, links and pages the server's settings name.
 */
public class FileTypeUtils {

    /** Settings text may carry simple HTML (colour, bold, line breaks). */
    public static CharSequence formatText(String text) {
        return Html.fromHtml(text == null ? "" : text, Html.FROM_HTML_MODE_LEGACY);
    }

    /** Opens this app's page in the phone's app market (to rate it). */
    public static void openMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "未找到应用市场", Toast.LENGTH_SHORT).show();
        }
    }

    /** An empty view of the given height in px, to end a list with room below its last row. */
    public static View createFooter(Context context, int heightPx) {
        View footer = new View(context);
        footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx));
        return footer;
    }

    /** The first millisecond of the date's day. */
    public static long startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** The last millisecond of the date's day. */
    public static long endOfDay(Date date) {
        return startOfDay(date) + 24L * 60 * 60 * 1000 - 1;
    }

    /** A tip the user should read, such as why a refused permission is needed. */
    public static void showTip(Context context, String tip) {
        Toast.makeText(context, tip, Toast.LENGTH_LONG).show();
    }

    /** An empty row that ends a list, so its last rows can scroll clear of the bars below it. */
    public static View createFooterView(Context context) {
        View footer = new View(context);
        footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(60)));
        return footer;
    }

    /** Opens a page the server's settings name (key) in the app's web view, under the title. */
    private static void openPage(Context context, String key, String title) {
        context.startActivity(new Intent(context, CommonWebviewActivity.class)
                .putExtras(CommonWebviewActivity.setParms(SPCommonUtil.get(key, ""), title)));
    }

    public static void openUserAgreement(Context context) {
        openPage(context, "user_agreement_url", "用户协议");
    }

    public static void openPrivacyPolicy(Context context) {
        openPage(context, "privacy_policy_url", "隐私政策");
    }

    public static void openVipAgreement(Context context) {
        openPage(context, "vip_agreement_url", "会员服务协议");
    }

    public static String getHelpUrl() {
        return SPCommonUtil.get("help_url", "");
    }

    public static String getAppealUrl() {
        return SPCommonUtil.get("appeal_url", "");
    }

    public static String getRefoundUrl() {
        return SPCommonUtil.get("refound_url", "");
    }

    public static String getRefundStatusUrl() {
        return formatUrl(SPCommonUtil.get("refund_status_url", ""));
    }

    /** Tells the user the text was copied. */
    public static void showCopyHint(Activity activity) {
        Toast.makeText(activity, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
    }

    /** The engineers' page the server's settings name. */
    public static String getEngineerUrl() {
        return SPCommonUtil.get("engineer_url", "");
    }

    /** A page of the server's as the app opens it: with the user's id in its query. */
    public static String formatUrl(String url) {
        return url + (url.contains("?") ? "&" : "?") + "user_id=" + SimplifyUtil.getUserId();
    }
}
