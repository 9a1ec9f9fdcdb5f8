/*
 * Stand-in for a part of the ad SDK cn.evvitra.ad.inland (not served; ads are not rebuilt here),
 * written from what NativeVideoView calls: the video views on screen, so one playing pauses the others.
 */
package cn.evvitra.ad.inland.base;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ViewRegistry {

    public static volatile ViewRegistry instance;

    public final List<NativeVideoView> views = new CopyOnWriteArrayList<>();
}
