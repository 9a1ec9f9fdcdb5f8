/*
 * Stand-in for a part of the ad SDK cn.evvitra.ad.inland (not served; ads are not rebuilt here),
 * written from what NativeVideoView calls: the player's listeners. The player
 * errors are reported to the ad's listener; the others change nothing.
 */
package cn.evvitra.ad.inland.base;

import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    PreparedListener(NativeVideoView view) {
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
    }
}

class ErrorListener implements MediaPlayer.OnErrorListener {
    private final NativeVideoView view;

    ErrorListener(NativeVideoView view) {
        this.view = view;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (view.adListener != null) {
            view.adListener.onAdVideoPlayError("player error " + what);
        }
        return true;
    }
}

class CompletionListener implements MediaPlayer.OnCompletionListener {
    CompletionListener(NativeVideoView view) {
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }
}

class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    VideoSizeListener(NativeVideoView view) {
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    }
}

class InfoListener implements MediaPlayer.OnInfoListener {
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }
}

class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    SeekCompleteListener(NativeVideoView view) {
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
    }
}
