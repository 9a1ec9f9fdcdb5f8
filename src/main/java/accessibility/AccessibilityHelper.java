package accessibility;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import basecore.AppHolder;

/** The phone's accessibility settings, where the user turns the app's service on. */
public class AccessibilityHelper {

    public static void openAccessibilitySettings() {
        AppHolder.getApplication().startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The services the user has turned on, for the log. */
    public static String getStatus(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
    }
}
