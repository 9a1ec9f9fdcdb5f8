/*
 * Plays a 16-byte local file in NativeVideoView under Robolectric's ShadowMediaPlayer, which is
 * told the file lasts 5000 ms, and records every listener call in order. After 2100 ms of
 * main-looper time and a stop, the list holds the start notice, one progress call per second and
 * the pause.
 */
package cn.evvitra.ad.inland.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import cn.evvitra.ad.inland.base.natives.EvvitraNativesAdVideoListener;

/** The native video ad's view plays the local video file it is given and reports its progress. */
@RunWith(RobolectricTestRunner.class)
public class NativeVideoViewTest {

    @Test
    public void playsTheLocalVideoItIsGivenAndReportsProgress() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        File video = new File(host.getCacheDir(), "ad.mp4");
        Files.write(video.toPath(), new byte[16]);
        // MediaInfo(5000, 0) gives a 5000 ms duration and no preparation delay, so the player
        // reports playing right after startVideo.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        List<String> told = new ArrayList<>();
        NativeVideoView view = new NativeVideoView(host, 0);
        host.setContentView(view);
        view.setAdVideoListener(new EvvitraNativesAdVideoListener() {
            public void onAdVideoPlaying(int current, int total, int left) {
                told.add(current + "/" + total + " left " + left);
            }

            public void onAdVideoPlayError(String message) {
                told.add(message);
            }

            public void VideoPause() {
                told.add("paused");
            }

            public void VideoWillStart() {
                told.add("will start");
            }

            // VideoStart records nothing, so it has no entry in the expected list.
            public void VideoStart() {
            }
        });
        view.setVideoSource(video.getPath(), null);
        view.startVideo(true);
        assertTrue(view.mediaPlayer.isPlaying());
        // Idling 2100 ms covers the progress ticks at 0, 1000 and 2000 ms. Times are reported in
        // whole seconds, so 5000 ms gives a total of 5, and left is total minus current, for
        // example 1/5 left 4.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // Stopping reports "paused" through the listener, which closes the expected list.
        view.stopVideo();
        assertEquals(List.of("will start", "0/5 left 5", "1/5 left 4", "2/5 left 3", "paused"), told);
    }
}
