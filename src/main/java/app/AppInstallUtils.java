package app;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether another app is on the phone.
 */
public class AppInstallUtils {

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
