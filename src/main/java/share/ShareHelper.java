package share;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import app.AppInstallUtils;
import androidx.core.content.FileProvider;
import java.io.File;

/**
 * Shares a link (title, description and address) to QQ or WeChat through the system's share
 * sheet, straight to that app when it is on the phone (a text share carries no icon).
 */
public class ShareHelper {

    public static void share(Activity activity, int iconRes, String title, String des, String url, SHARE_MEDIA media) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, title + "\n" + des + "\n" + url);
        String target = media == SHARE_MEDIA.QQ || media == SHARE_MEDIA.QZONE ? "com.tencent.mobileqq" : "com.tencent.mm";
        if (AppInstallUtils.isInstalled(activity, target)) {
            activity.startActivity(intent.setPackage(target));
        } else {
            activity.startActivity(Intent.createChooser(intent, title));
        }
    }

    /** Shares a file to QQ or WeChat (straight to that app when it is on the phone). */
    public static void share(Activity activity, SHARE_MEDIA media, File file) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("*/*")
                .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        String target = media == SHARE_MEDIA.QQ || media == SHARE_MEDIA.QZONE ? "com.tencent.mobileqq" : "com.tencent.mm";
        if (AppInstallUtils.isInstalled(activity, target)) {
            activity.startActivity(intent.setPackage(target));
        } else {
            activity.startActivity(Intent.createChooser(intent, file.getName()));
        }
    }
}
