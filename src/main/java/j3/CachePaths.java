package j3;

import basecore.AppHolder;

/**
 * The folders the cache cleaning empties: the app's cache on internal and on external storage.
 */
public class CachePaths {

    public static final String[] CACHE_PATHS = {
            AppHolder.getApplication().getCacheDir().getAbsolutePath(),
            String.valueOf(AppHolder.getApplication().getExternalCacheDir())};
}
