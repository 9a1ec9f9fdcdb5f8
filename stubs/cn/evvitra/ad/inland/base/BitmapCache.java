/*
 * Stand-in for a part of the ad SDK cn.evvitra.ad.inland (not served; ads are not rebuilt here),
 * written from what NativeVideoView calls: covers already fetched, by URL.
 */
package cn.evvitra.ad.inland.base;

import android.graphics.Bitmap;
import android.util.LruCache;

public class BitmapCache {

    public static BitmapCache instance;

    public final LruCache<String, Bitmap> cache = new LruCache<>(16);
}
