/*
 * Stand-in for a part of the ad SDK cn.evvitra.ad.inland (not served; ads are not rebuilt here),
 * written from what NativeVideoView calls: an ad error.
 */
package cn.evvitra.ad.inland.base.util.config;

public class EvvitraAdBaseError {

    public final int code;
    public final String message;

    public EvvitraAdBaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
