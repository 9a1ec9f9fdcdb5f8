package fileutil;

import java.io.File;

import basecore.AppHolder;

/**
 * The app's own folders.
 */
public class PathUtils {

    /** A folder in the app's cache for copies of files read through the document API, ending in a separator. */
    public static String getTempDir() {
        File dir = new File(AppHolder.getApplication().getCacheDir(), "temp");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
