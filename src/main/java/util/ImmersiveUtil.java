/*
 * Sets up a window's system bars in one of two ways: it either draws content behind a transparent
 * status bar, or paints both bars with colour resources.
 */
package util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * Lays a screen out under a transparent status bar, or colours the status and navigation bars.
 */
public class ImmersiveUtil {

    public static void setImmersive(Activity activity) {
        setImmersive(activity, activity.getWindow());
    }

    public static void setImmersive(Activity activity, Window window) {
        // The translucent flag is cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added so that
        // setStatusBarColor takes effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // LAYOUT_FULLSCREEN lets content extend under the status bar. LAYOUT_STABLE keeps the
        // insets steady when the bars show or hide.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setSystemBarColors(Activity activity, Window window, int statusBarColorRes, int navigationBarColorRes) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, statusBarColorRes));
        window.setNavigationBarColor(ContextCompat.getColor(activity, navigationBarColorRes));
    }
}
