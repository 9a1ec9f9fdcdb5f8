package o0;

/**
 * A row of the cache list: a cache file or folder, its name and its size in bytes.
 */
public class CacheItem {

    private String path;
    private String name;
    private long size;

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }
}
