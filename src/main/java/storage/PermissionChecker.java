package storage;

import android.os.Build;

/**
 * What storage access this Android version allows: from Android 11 other apps' folders under
 * Android/data can be read only through the Storage Access Framework.
 */
public class PermissionChecker {

    /** Whether other apps' folders must be read through the document API. */
    public static boolean useDocumentApi() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /** Whether the path lies in another app's folder under Android/data. */
    public static boolean isDocumentPath(String path) {
        return path != null && path.contains("/Android/data/");
    }
}
