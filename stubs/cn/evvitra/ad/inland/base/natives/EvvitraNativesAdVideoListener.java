/*
 * Stand-in for a part of the ad SDK cn.evvitra.ad.inland (not served; ads are not rebuilt here),
 * written from what NativeVideoView calls: what a native video ad tells its host.
 */
package cn.evvitra.ad.inland.base.natives;

public interface EvvitraNativesAdVideoListener {

    void onAdVideoPlaying(int current, int total, int left);

    void onAdVideoPlayError(String message);

    void VideoPause();

    void VideoWillStart();

    void VideoStart();
}
