/*
 * Stand-in for a part of the ad SDK cn.evvitra.ad.inland (not served; ads are not rebuilt here),
 * written from what NativeVideoView calls: a picture download that succeeded.
 */
package cn.evvitra.ad.inland.base.util.data;

public class EvvitraImageSuccessData {
}
