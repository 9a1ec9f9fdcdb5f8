package storage;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import basecore.AppHolder;
import cache.ScanPathCache;
import helper.PermissionHelper;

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

    /** Whether the app may read and write shared storage (the two permissions a scan asks for). */
    public static boolean hasStoragePermission() {
        return granted(Manifest.permission.READ_EXTERNAL_STORAGE) && granted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static boolean granted(String permission) {
        return ContextCompat.checkSelfPermission(AppHolder.getApplication(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Why the scan asks for storage access, shown while the system asks. */
    public static String getPermissionHint() {
        return "扫描手机中的照片需要存储权限，用于查找和恢复您的照片";
    }

    /** Whether shared storage is seen through scoped storage (no plain file paths to other apps). */
    public static boolean isScopedStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy();
    }

    /** The folders where the system keeps photos and pictures. */
    public static List<String> getMediaPaths() {
        List<String> paths = new ArrayList<>();
        paths.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath());
        paths.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath());
        return paths;
    }

    /** The folders the whole-phone scan walks: those the server named (ScanPathCache). */
    public static List<String> getScanPaths() {
        return ScanPathCache.getPaths("scan_all");
    }

    /** Whether the Android/data tree is granted already, so there is nothing to ask. */
    public static boolean isDirectoryAccessGranted() {
        return PermissionHelper.hasTreeUriPermission(AppHolder.getApplication());
    }

    /** Whether the system lets the app ask for the Android/data tree (Android 11 and 12; later ones refuse it). */
    public static boolean canRequestDirectoryAccess() {
        return useDocumentApi() && Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2;
    }

    /** Why the camera is asked for, shown while the system asks. */
    public static String getCameraHint() {
        return "拍照需要相机权限";
    }
}
