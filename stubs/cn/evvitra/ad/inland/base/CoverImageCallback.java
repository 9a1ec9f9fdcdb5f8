/*
 * Stand-in for a part of the ad SDK cn.evvitra.ad.inland (not served; ads are not rebuilt here),
 * written from what NativeVideoView calls: hands a cover download's outcome to the cover's own callback.
 */
package cn.evvitra.ad.inland.base;

import cn.evvitra.ad.inland.base.network.ImageCallback;
import cn.evvitra.ad.inland.base.util.config.EvvitraAdBaseError;
import cn.evvitra.ad.inland.base.util.data.EvvitraImageSuccessData;

public class CoverImageCallback implements ImageCallback {

    private final CoverImageView cover;

    public CoverImageCallback(CoverImageView cover) {
        this.cover = cover;
    }

    @Override
    public void onFail(EvvitraAdBaseError error) {
        if (cover.imageCallback != null) {
            cover.imageCallback.onFail(error);
        }
    }

    @Override
    public void onSuccess(EvvitraImageSuccessData data) {
        if (cover.imageCallback != null) {
            cover.imageCallback.onSuccess(data);
        }
    }
}
