/*
 * Stand-in for a part of the ad SDK cn.evvitra.ad.inland (not served; ads are not rebuilt here),
 * written from what NativeVideoView calls: the surface the video is drawn on.
 */
package cn.evvitra.ad.inland.base;

import android.content.Context;
import android.view.SurfaceView;

public class VideoSurfaceView extends SurfaceView {

    public interface MeasuredDimensionListener {
    }

    public VideoSurfaceView(Context context) {
        super(context);
    }

    public void setMeasuredDimensionListener(MeasuredDimensionListener listener) {
    }

    public void setVideoScaleMode(int scaleMode) {
    }
}
