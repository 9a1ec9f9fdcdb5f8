package imaging;

import java.io.File;

import basecore.AppHolder;

/**
 * Where the app keeps its own files.
 */
public class PathProvider {

    /** The app's folder on external storage, ending in a separator. */
    public static String getAppDir() {
        File dir = AppHolder.getApplication().getExternalFilesDir(null);
        if (dir == null) {
            dir = AppHolder.getApplication().getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
