/*
 * Stand-in for a part of the ad SDK cn.evvitra.ad.inland (not served; ads are not rebuilt here),
 * written from what NativeVideoView calls: the video's cover picture.
 */
package cn.evvitra.ad.inland.base;

import android.content.Context;
import android.widget.ImageView;

import cn.evvitra.ad.inland.base.network.ImageCallback;

public class CoverImageView extends ImageView {

    public ImageCallback imageCallback;

    public CoverImageView(Context context) {
        super(context);
    }
}
