package common;

import android.os.Build;

/**
 * Which guide the backup pages show for a Huawei phone: from Android 10 its accessibility
 * settings list the app's service under a further page, so the guide has four steps, else three.
 */
public class FeatureFlags {

    public static boolean isEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
