package u4;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import basecore.AppHolder;

/**
 * Names for the files the app writes: a timestamp, so each export gets a new one.
 */
public class FileNames {

    /** The app's cache folder for images about to be shared, ending in a separator. */
    public static String cacheDir() {
        return AppHolder.getApplication().getCacheDir().getAbsolutePath() + File.separator + "share" + File.separator;
    }

    /** A new name for an image cut out of a cache file, with the .jpg suffix. */
    public static String cacheFileName() {
        return newFileName() + ".jpg";
    }

    /** A new file name without suffix, for example IMG_20240501_134501_123. */
    public static String newFileName() {
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }
}
