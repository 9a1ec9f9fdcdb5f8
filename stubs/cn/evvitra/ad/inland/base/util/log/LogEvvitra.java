/*
 * Stand-in for a part of the ad SDK cn.evvitra.ad.inland (not served; ads are not rebuilt here),
 * written from what NativeVideoView calls: the SDK's log.
 */
package cn.evvitra.ad.inland.base.util.log;

import android.util.Log;

public class LogEvvitra {

    public static void e(String message) {
        Log.d("Evvitra", message);
    }
}
