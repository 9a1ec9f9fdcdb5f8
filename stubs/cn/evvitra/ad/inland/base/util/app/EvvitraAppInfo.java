/*
 * Stand-in for a part of the ad SDK cn.evvitra.ad.inland (not served; ads are not rebuilt here),
 * written from what NativeVideoView calls: the device's media volume.
 */
package cn.evvitra.ad.inland.base.util.app;

import android.content.Context;
import android.media.AudioManager;

public class EvvitraAppInfo {

    private static final EvvitraAppInfo INSTANCE = new EvvitraAppInfo();

    public static EvvitraAppInfo getInstance() {
        return INSTANCE;
    }

    /** The media volume, 0 to 1. */
    public float getSystemVolume(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return max == 0 ? 0f : (float) audio.getStreamVolume(AudioManager.STREAM_MUSIC) / max;
    }
}
