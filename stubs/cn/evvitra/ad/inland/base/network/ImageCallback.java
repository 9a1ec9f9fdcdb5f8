/*
 * Stand-in for a part of the ad SDK cn.evvitra.ad.inland (not served; ads are not rebuilt here),
 * written from what NativeVideoView calls: the outcome of a picture download.
 */
package cn.evvitra.ad.inland.base.network;

import cn.evvitra.ad.inland.base.util.config.EvvitraAdBaseError;
import cn.evvitra.ad.inland.base.util.data.EvvitraImageSuccessData;

public interface ImageCallback {

    void onFail(EvvitraAdBaseError error);

    void onSuccess(EvvitraImageSuccessData data);
}
