package imaging;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import basecore.AppHolder;

/**
 * Where the app keeps its own files.
 */
public class PathProvider {

    private static final AtomicInteger COUNT = new AtomicInteger();

    /** The app's folder on external storage, ending in a separator. */
    public static String getAppDir() {
        File dir = AppHolder.getApplication().getExternalFilesDir(null);
        if (dir == null) {
            dir = AppHolder.getApplication().getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /** The app's folder for downloaded pictures, ending in a separator; made when missing. */
    public static String downloadDir() {
        File dir = new File(getAppDir(), "download");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /** A new image file name with the .jpg suffix, unique in this run. */
    public static String newFileName() {
        return "IMG_" + System.currentTimeMillis() + "_" + COUNT.incrementAndGet() + ".jpg";
    }

    /** A new image file in the app's folder. */
    public static String newFilePath() {
        return getAppDir() + newFileName();
    }
}
