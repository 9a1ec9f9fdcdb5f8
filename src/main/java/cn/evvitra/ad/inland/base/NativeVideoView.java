/*
 * Plays one video ad inside a frame layout: a surface view shows MediaPlayer output, and a cover
 * image stacked above it shows a poster while the video is not playing. setVideoSource prepares
 * the player synchronously. showCover fills the cover from a cached or downloaded image, or from a
 * frame taken from the video. startVideo hides the cover and either starts playback or seeks to
 * the saved position. A shared ViewRegistry lists attached instances so that starting playback
 * while shown pauses the others, and a ProgressTimer posted on this view reports elapsed and
 * remaining seconds once per second while playing.
 */
package cn.evvitra.ad.inland.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.evvitra.ad.inland.base.natives.EvvitraNativesAdVideoListener;
import cn.evvitra.ad.inland.base.network.ImageCallback;
import cn.evvitra.ad.inland.base.network.ok.HttpRequestUtil;
import cn.evvitra.ad.inland.base.util.app.EvvitraAppInfo;
import cn.evvitra.ad.inland.base.util.config.EvvitraAdBaseError;
import cn.evvitra.ad.inland.base.util.data.EvvitraImageSuccessData;
import cn.evvitra.ad.inland.base.util.log.LogEvvitra;

import java.io.File;
import java.io.IOException;
import java.util.Random;

public final class NativeVideoView extends FrameLayout {
    public VideoSurfaceView surfaceView;
    public SurfaceHolder surfaceHolder;
    public MediaPlayer mediaPlayer;
    public int initialPosition = 0;
    public int playState = 0;

    public String videoPath;
    public EvvitraNativesAdVideoListener adListener;
    /**
     * Poster image placed above the surface; it starts GONE and becomes visible only once
     * showCover has a bitmap, and startVideo hides it again.
     */
    public CoverImageView coverView;

    /**
     * Starts true, so a new view plays muted until setClosedVolumePlay(false) is called.
     */
    public boolean closedVolume = true;

    public boolean autoPlay = false;

    /**
     * Random per-instance id set in initViews; startUpdateTimer compares it to tell this view
     * apart from the other views in the registry.
     */
    public int serialNumber = 0;

    public Context context;
    /**
     * Holds the last isComplete flag passed to startVideo.
     */
    public boolean startPending = false;
    public String coverUrl;

    public void getLeftSec() {

    }

    /**
     * Binds the player's output to the surface's lifetime: the display is attached when the
     * surface exists and cleared when it is destroyed, so the player never keeps a holder whose
     * surface is gone.
     */
    public final class SurfaceCallback implements SurfaceHolder.Callback {

        /**
         * Fires after the view is attached and laid out, so the player created in initMediaPlayer
         * normally exists by then.
         */
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        /**
         * Detaching the display here stops the player from rendering into a surface that is being
         * torn down.
         */
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(null);
            }
        }

    }

    public int getSerialNumber() {
        return serialNumber;
    }

    /**
     * Self-rescheduling tick: each run reports progress and posts itself again 1000 ms later, but
     * only while the player is playing and a listener is set, so a pause, completion or cleared
     * listener ends the chain until startUpdateTimer posts it again.
     */
    public final class ProgressTimer implements Runnable {
        @Override
        public void run() {
            LogEvvitra.e("EvvitraBaseNativesVideoView run()");
            if (mediaPlayer != null && mediaPlayer.isPlaying() && adListener != null) {
                int total = mediaPlayer.getDuration();
                // Positions are in milliseconds and are rounded to whole seconds, e.g. position
                // 12,400 and duration 30,000 give current 12, total 30 and 18 seconds left.
                int current = Math.round(mediaPlayer.getCurrentPosition() / 1000f);
                int totalTime = Math.round(total / 1000f);
                LogEvvitra.e("EvvitraBaseNativesVideoView onAdVideoPlaying current=" + current + "  total=" + totalTime);
                if (adListener != null) {
                    adListener.onAdVideoPlaying(current, totalTime, totalTime - current);
                }
                postDelayed(progressTimer, 1000);
            }
        }
    }

    public ProgressTimer progressTimer;

    /**
     * clkType is not read here; construction builds the child views and the player right away.
     */
    public NativeVideoView(Context context, int clkType) {
        super(context, null, 0);
        this.context = context;
        initViews();
    }

    public void initViews() {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        surfaceView = new VideoSurfaceView(context);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(new SurfaceCallback());
        surfaceView.setLayoutParams(lp);
        progressTimer = new ProgressTimer();
        // The surface is added before the cover, so the FrameLayout draws the cover on top of the
        // video.
        addView(surfaceView);

        LayoutParams fp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        fp.gravity = Gravity.CENTER;
        coverView = new CoverImageView(context);
        coverView.setVisibility(View.GONE);
        addView(coverView, fp);

        // nextInt can return any int, including negatives; the value only needs to differ between
        // live instances.
        serialNumber = new Random().nextInt();
        LogEvvitra.e("EvvitraBaseNativesVideoView serialNumber ==========" + serialNumber);
        surfaceView.setMeasuredDimensionListener(new VideoSurfaceView.MeasuredDimensionListener() {});
        // The player is created after the surface so the holder callbacks can hand it the display
        // once the surface appears.
        initMediaPlayer();
    }

    /**
     * Needs a live player, because it ends by seeking mediaPlayer without a null check: call after
     * setVideoSource and before destroy2.
     */
    public void showCover() {
        if (coverView != null) {
            if (coverUrl != null) {
                // The shared cache is created lazily on first use.
                if (BitmapCache.instance == null) {
                    BitmapCache.instance = new BitmapCache();
                }
                // A cached bitmap for this URL is shown immediately with no network request.
                if (BitmapCache.instance.cache.get(coverUrl) != null) {
                    coverView.setVisibility(View.VISIBLE);
                    if (BitmapCache.instance == null) {
                        BitmapCache.instance = new BitmapCache();
                    }
                    coverView.setImageBitmap((Bitmap) BitmapCache.instance.cache.get(coverUrl));
                } else {
                    CoverImageView coverImg = coverView;
                    String url = coverUrl;
                    // On a cache miss the cover stays hidden until the download reports success,
                    // and a failed download leaves it hidden.
                    coverImg.imageCallback = new ImageCallback() {
                        @Override
                        public void onFail(EvvitraAdBaseError error) {

                        }

                        @Override
                        public void onSuccess(EvvitraImageSuccessData successData) {
                            coverView.setVisibility(VISIBLE);
                        }
                    };
                    HttpRequestUtil.downloadBitmapNeedCache(coverImg, url, new CoverImageCallback(coverImg));
                }
            } else {
                // Without a cover URL, a poster is taken from the video file itself.
                Bitmap bitmap = null;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    // OPTION_CLOSEST_SYNC
                    bitmap = null;
                    retriever.setDataSource(videoPath);
                    // getFrameAtTime takes microseconds, so 1 with OPTION_CLOSEST_SYNC returns the
                    // sync frame nearest the very start of the video.
                    bitmap = retriever.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                } catch (IllegalArgumentException ex) {
                    // An unusable path only prints the stack trace; bitmap stays null and the
                    // cover is not shown.
                    ex.printStackTrace();
                } finally {
                    try {
                        retriever.release();
                    } catch (IOException ex) {
                        // release() declares a checked IOException, which is rethrown unchecked
                        // out of showCover.
                        throw new RuntimeException(ex);
                    }
                }
                if (bitmap != null) {
                    coverView.setImageBitmap(bitmap);
                    coverView.setVisibility(View.VISIBLE);
                }
            }
        }
        LogEvvitra.e("EvvitraBaseNativesVideoView mVideoCover VISIBLE==" + (coverView.getVisibility() == View.VISIBLE));
        // Moves the player to 1 ms; on API 26 and later SEEK_CLOSEST lands on the exact frame
        // instead of the nearest sync frame that plain seekTo may choose.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mediaPlayer.seekTo(1, MediaPlayer.SEEK_CLOSEST);
        } else {
            mediaPlayer.seekTo(1);
        }
    }

    /**
     * Each listener gets this view so player events can act on its state.
     */
    private void initMediaPlayer() {
        LogEvvitra.e("EvvitraBaseNativesVideoView MediaPlayer()");
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(new SurfaceCallback());
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new PreparedListener(this));
        mediaPlayer.setOnErrorListener(new ErrorListener(this));
        mediaPlayer.setOnCompletionListener(new CompletionListener(this));
        mediaPlayer.setOnVideoSizeChangedListener(new VideoSizeListener(this));
        mediaPlayer.setOnInfoListener(new InfoListener());
        mediaPlayer.setOnSeekCompleteListener(new SeekCompleteListener(this));
    }

    /**
     * Makes this view the only one playing and restarts the progress ticks.
     */
    public void startUpdateTimer() {
        LogEvvitra.e("EvvitraBaseNativesVideoView startUpdateTimer---isShown ==" + isShown());
        // Other players are paused only while this view is shown; the timer below is restarted
        // either way.
        if (isShown()) {
            // Double-checked lazy creation of the shared registry, guarded by the class lock.
            if (ViewRegistry.instance == null) {
                synchronized (ViewRegistry.class) {
                    if (ViewRegistry.instance == null) {
                        ViewRegistry.instance = new ViewRegistry();
                    }
                }
            }
            ViewRegistry registry = ViewRegistry.instance;
            // pause every other registered player so only this one plays
            synchronized (registry) {
                if (registry.views.size() == 0) {
                    LogEvvitra.e("EvvitraBaseNativesVideoView resetAllPlayer mViewList ====00000000000000000000000");
                } else {
                    LogEvvitra.e("EvvitraBaseNativesVideoView resetAllPlayer mViewList ===========" + registry.views.size());
                    for (NativeVideoView view : registry.views) {
                        // Every registered view except this one is paused; stopVideo does nothing
                        // to a player that is not playing.
                        if (view.getSerialNumber() != getSerialNumber()) {
                            view.stopVideo();
                            LogEvvitra.e("EvvitraBaseNativesVideoView resetAllPlayer mViewList ===aaaaaaaaaaaaaaaaaaaaaa========"
                                    + registry.views.size());
                        } else {
                            LogEvvitra.e("EvvitraBaseNativesVideoView resetAllPlayer mViewList ===sssssssssssssaa========"
                                    + registry.views.size());
                        }
                        LogEvvitra.e("EvvitraBaseNativesVideoView resetAllPlayer mViewList ===next.getSerialNumber()========"
                                + view.getSerialNumber() + "   EvvitraBaseNativesVideoView()========" + getSerialNumber());
                    }
                }
            }
        }
        LogEvvitra.e("EvvitraBaseNativesVideoView cancelUpdateTimer");
        // Removing before posting keeps at most one pending tick, so calling this twice does not
        // double the update rate.
        if (progressTimer != null) {
            removeCallbacks(progressTimer);
        }
        if (progressTimer != null) {
            post(progressTimer);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        LogEvvitra.e("EvvitraBaseNativesVideoView onMeasure() widthMeasureSpec=" + widthMeasureSpec + " heightMeasureSpec=" + heightMeasureSpec);
    }


    /**
     * Stores both paths before touching the player, so showCover and destroy2 see them even when
     * preparing fails.
     */
    public void setVideoSource(String videoPath,String coverUrl) {
        try {
            this.videoPath = videoPath;
            this.coverUrl = coverUrl;
            mediaPlayer.setDataSource(videoPath);
            // prepare() is synchronous and blocks the calling thread until the source is ready or
            // fails.
            mediaPlayer.prepare();
            LogEvvitra.e("EvvitraBaseNativesVideoView setDataSource setDataSource=");
        } catch (Exception exception) {
            // Any failure, including setDataSource on a player that already has a source, is
            // reported to the listener as one generic error and not rethrown.
            LogEvvitra.e("EvvitraBaseNativesVideoView setDataSource onAdVideoPlayError=" + exception.getMessage());
            if (adListener != null) {
                adListener.onAdVideoPlayError("player on path error");
            }
        }
    }

    public void setLooping(boolean looping) {
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    public void setVideoCoverScaleType(ImageView.ScaleType scaleType) {
        if (coverView != null) {
            coverView.setScaleType(scaleType);
        }
    }

    public void setVideoScaleMode(int scaleMode) {
        if (surfaceView != null) {
            surfaceView.setVideoScaleMode(scaleMode);
        }
    }

    /**
     * Tears the view down for good: stops and releases the player, cancels ticks, releases the
     * surface, removes the children and deletes the local file at videoPath. Every step shares the
     * single catch below, so an exception in an earlier step silently skips the later ones.
     */
    public void destroy2() {
        LogEvvitra.e("EvvitraBaseNativesVideoView destroy()");
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            if (adListener != null) {
                adListener = null;
            }
            if (progressTimer != null) {
                removeCallbacks(progressTimer);
            }
            if (surfaceHolder != null) {
                Surface surface = surfaceHolder.getSurface();
                if (surface != null) {
                    surface.release();
                }
                surfaceHolder = null;
            }
            if (surfaceView != null) {
                surfaceView = null;
            }

            // Hiding the view and removing its children leaves nothing that still refers to the
            // released player or surface.
            setVisibility(View.GONE);
            removeAllViews();
            // The video path is treated as a local file owned by this view; directories and
            // missing paths are left alone.
            if (!TextUtils.isEmpty(videoPath)) {
                try {
                    File file = new File(videoPath);
                    if (file.exists() && file.isFile()) {
                        file.delete();
                    }
                } catch (Exception e) {
                    LogEvvitra.e("deleteFile directory error");
                    e.printStackTrace();
                }

            }
            System.gc();
        } catch (Exception e2) {
        }
    }

    public void setIsAutoPlay(boolean isAutoPlay) {
        this.autoPlay = isAutoPlay;
    }

    /**
     * Cancels the tick first, so no progress is reported after the pause.
     */
    public void stopVideo() {
        try {
            LogEvvitra.e("EvvitraBaseNativesVideoView cancelUpdateTimer");
            if (progressTimer != null) {
                removeCallbacks(progressTimer);
            }
            LogEvvitra.e("EvvitraBaseNativesVideoView stopVideo --:");
            // VideoPause fires only when a playing player is really paused; errors are logged, not
            // thrown.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                LogEvvitra.e("EvvitraBaseNativesVideoView mMediaPlayer.pause():");
                mediaPlayer.pause();
                if (adListener != null) {
                    adListener.VideoPause();
                }
            }
        } catch (Exception e) {
            LogEvvitra.e("EvvitraBaseNativesVideoView stopVideo Exception:" + e.toString());
        }

    }

    public void setClosedVolumePlay(boolean closed) {
        LogEvvitra.e("EvvitraBaseNativesVideoView setClosedVolumePlay=" + closed);
        this.closedVolume = closed;
        updateVolume();
    }

    /**
     * Applies closedVolume to the player; it is called after playback starts and whenever the mute
     * flag changes.
     */
    public void updateVolume() {
        if (closedVolume) {
            LogEvvitra.e("EvvitraBaseNativesVideoView closeVolume()");
            if (mediaPlayer != null) {
                // Muted playback uses 0.001 rather than 0, so the player is near-silent but not at
                // zero volume.
                mediaPlayer.setVolume(0.001f, 0.001f);
            }
        } else {
            float volume = EvvitraAppInfo.getInstance().getSystemVolume(context);
            LogEvvitra.e("EvvitraBaseNativesVideoView openVolume+++volume=" + volume);
            // A system volume of 0 is raised to 0.1, so unmuting always gives some audible level.
            if (volume == 0.0f) {
                volume = 0.1f;
            }
            LogEvvitra.e("EvvitraBaseNativesVideoView openVolume  volume=" + volume);

            if (mediaPlayer != null) {
                mediaPlayer.setVolume(volume, volume);
            }
        }
    }

    /**
     * Each attach registers the view so other instances can pause it when they start.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogEvvitra.e("EvvitraBaseNativesVideoView onAttachedToWindow onAttachedToWindow------isStarted=");
        if (ViewRegistry.instance == null) {
            synchronized (ViewRegistry.class) {
                if (ViewRegistry.instance == null) {
                    ViewRegistry.instance = new ViewRegistry();
                }
            }
        }
        ViewRegistry.instance.views.add(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogEvvitra.e("EvvitraBaseNativesVideoView onDetachedFromWindow onDetachedFromWindow------isStarted=");
        if (ViewRegistry.instance == null) {
            synchronized (ViewRegistry.class) {
                if (ViewRegistry.instance == null) {
                    ViewRegistry.instance = new ViewRegistry();
                }
            }
        }
        ViewRegistry registry = ViewRegistry.instance;
        if (registry.views.size() != 0) {
            LogEvvitra.e("EvvitraBaseNativesVideoView removeNativeView   stopVideostopVideostopVideo=88888888888888888888======"
                    + registry.views.size());
            // After removal, other views' startUpdateTimer no longer reaches this one.
            registry.views.remove(this);
        }
        // The pause is posted rather than run inline, so it happens on a later pass of the main
        // loop.
        post(new Runnable() {
            @Override
            public void run() {
                stopVideo();
            }
        });
    }

    /**
     * Only logs the new visibility; playback is not changed here.
     */
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        String text = "";
        if (visibility == View.VISIBLE) {
            text = "EvvitraBaseNativesVideoView onVisibilityChanged:VISIBLE";
        } else if (View.GONE == visibility) {
            text = "EvvitraBaseNativesVideoView onVisibilityChanged:GONE";
        } else if (View.INVISIBLE == visibility) {
            text = "EvvitraBaseNativesVideoView onVisibilityChanged:INVISIBLE";
        } else {
            text = "EvvitraBaseNativesVideoView onVisibilityChanged:" + visibility;
        }

        LogEvvitra.e(text);
    }

    public void setAdVideoListener(EvvitraNativesAdVideoListener adListener) {
        this.adListener = adListener;
    }

    //开始播放视频
    public void startVideo(boolean isComplete) {
        // Starts or resumes playback only when the player exists and is not already playing; a
        // second call while playing does nothing, not even a callback.
        LogEvvitra.e("EvvitraBaseNativesVideoView startVideo null!= mMediaPlayer=" + (mediaPlayer != null));
        this.startPending = isComplete;
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            LogEvvitra.e("EvvitraBaseNativesVideoView startVideo current=" + currentPosition);
            LogEvvitra.e("EvvitraBaseNativesVideoView startVideo isAutoPlay=" + autoPlay);
            // The poster is hidden before playback so the surface shows through.
            if (null != coverView) {
                coverView.setVisibility(GONE);
            }
            onResumeVideo(currentPosition);
            // VideoWillStart is reported only when the caller passes true.
            if (isComplete) {
                if (adListener != null) {
                    adListener.VideoWillStart();
                }
            }
        }
    }

    //播放视频
    private void onResumeVideo(int current) {
        // Splits on the saved position: 0 means a fresh start, and anything above 0 means resuming
        // after a pause.
        LogEvvitra.e("EvvitraBaseNativesVideoView onResumeVideo current=" + current);
        // This branch only seeks and reports VideoStart; it does not call start(),
        // startUpdateTimer() or updateVolume() itself.
        if (current > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mediaPlayer.seekTo(current, MediaPlayer.SEEK_CLOSEST);
            } else {
                mediaPlayer.seekTo(current);
            }
            if (adListener != null) {
                adListener.VideoStart();
            }
        } else {
            // A fresh start starts the player, pauses the other views, begins the ticks and then
            // applies the volume setting.
            mediaPlayer.start();
            startUpdateTimer();
            updateVolume();
        }
    }
}
