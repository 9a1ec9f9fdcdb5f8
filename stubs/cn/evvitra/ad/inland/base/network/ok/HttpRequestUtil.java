/*
 * Stand-in for a part of the ad SDK cn.evvitra.ad.inland (not served; ads are not rebuilt here),
 * written from what NativeVideoView calls: the download of an ad's cover
 * picture from the ad network, which is not rebuilt: it answers that the picture could not be had.
 */
package cn.evvitra.ad.inland.base.network.ok;

import android.widget.ImageView;

import cn.evvitra.ad.inland.base.network.ImageCallback;
import cn.evvitra.ad.inland.base.util.config.EvvitraAdBaseError;

public class HttpRequestUtil {

    public static void downloadBitmapNeedCache(ImageView view, String url, ImageCallback callback) {
        callback.onFail(new EvvitraAdBaseError(-1, "no ad network: " + url));
    }
}
