/*
 * Plays one voice file chosen by path and lets the user seek, rename, open and export it.
 * initToolbar reads the path from the Intent extras and binds the views, then initEventAndData
 * starts playback. An .amr source is played as it is while a worker thread converts it to mp3 and
 * then replays the mp3 through the same MediaPlayer. While audio plays, a 500 ms timer updates the
 * position text and the seek bar; completion and pause stop the timer and the play button restarts
 * it. Export copies the current playable file into a shared folder, after login and paid-mode
 * checks.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.audiolist;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.http.core.utils.SimplifyAccountNumUtil;
import cn.misatix.data.http.core.utils.SimplifyUtil;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weicheng.amrconvert.AmrConvertUtils;

import config.AppConfig;

import dialog.GuideDialog;
import dialog.RenameDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import presenter.BasePresenter;

import app.dialog.FileNameDialog;

import util.FileNameUtil;
import util.FileOpener;
import util.TimeUtil;
import util.ToastUtil;

/**
 * 微信语音播放页
 */
public class AudioPreviewActivity extends BaseActivity implements View.OnClickListener {
    public RelativeLayout navBarLayout;
    public ImageView navLeftIcon;
    public TextView navCloseText;
    public TextView navTitle;
    public TextView navRightText;
    public TextView nameText;
    public TextView sizeText;
    public ImageView playIcon;
    public TextView scheduleText;
    public TextView totalTimeText;
    public SeekBar progressSeekBar;
    public TextView recoverText;
    public int currentProgress;
    /**
     * Both paths start as the passed-in path. mp3Path changes in convertAmrToMp3, or in a rename of
     * the file it names; play, the play button and export all use it, while name, size, recover and
     * rename use filePath.
     */
    public String filePath = "";
    public String mp3Path = "";
    public String printText = "打印";
    /**
     * Extras key shared by createArguments and getBundleData; getBundleData uses the same string
     * as a literal, so the two must stay equal.
     */
    public static final String pathKey = "key_for_path";

    // 播放器状态变量
    public MediaPlayer mediaPlayer = null;
    /**
     * Subscription of the running position timer, or null before the first playback;
     * cancelProgressTimer disposes it so that only one timer updates the views.
     */
    public Disposable progressTimer = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_audio_preview;
    }

    // 开始播放
    private void startPlayback(MediaPlayer mp) {
        // The seek bar counts in milliseconds, so positions written by updateProgress and the
        // value handed to seekTo on release need no conversion.
        progressSeekBar.setMax(mp.getDuration());
        int length = mp.getDuration();
        // Formats the duration in milliseconds as minutes and seconds through a Date; hours are
        // not shown.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
        totalTimeText.setText(simpleDateFormat.format(new Date(length)));
        progressSeekBar.setProgress(0);

        // 启动进度更新
        cancelProgressTimer();
        mp.start();
        startProgressTimer(mp);
    }

    public final void startProgressTimer(final MediaPlayer player) {
        // Ticks every 500 ms and observes on the main thread because updateProgress touches views;
        // errors go to handleError.
        progressTimer = Observable.interval(500L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> updateProgress(player, tick),
                        e -> handleError(e));
    }

    private void updateProgress(MediaPlayer player, Long tick) throws Exception {
        if (player != null) {
            scheduleText.setText(TimeUtil.formatDuration(player.getCurrentPosition()));
            progressSeekBar.setProgress(player.getCurrentPosition());
        }
    }

    /**
     * Empty error consumer for the timer; with no error consumer, RxJava would pass the error to
     * its global handler instead.
     */
    public static void handleError(Throwable throwable) throws Exception {
    }

    public final void cancelProgressTimer() {
        // Skips a null or already disposed timer, so every stop path can call this without checks.
        if (progressTimer != null && !progressTimer.isDisposed()) {
            progressTimer.dispose();
        }
    }

    @Override
    public void initToolbar() {
        changStatusDark(true);
        // Order matters here: getBundleData must fill filePath before initView shows the file's
        // name and size.
        getBundleData();
        initView();
        navTitle.setText("语音详情");
    }

    @Override
    public void initEventAndData() {
        loadAudio();
    }

    /**
     * The original file is always played at once. For .amr files a worker thread also converts it
     * and, on success, has the UI thread call playFile again with the mp3, which resets the same
     * player.
     */
    public final void loadAudio() {
        // A missing file skips conversion but still reaches playFile, where opening the stream
        // fails and the error toast is shown.
        if (FileUtils.isFileExists(filePath)) {
            if (filePath.endsWith(".amr")) {
                startConversion();
            }
        }
        playFile(filePath);
    }

    public final void startConversion() {
        // Conversion runs off the UI thread because it works on the file synchronously before
        // returning its result.
        new Thread(() -> {
            convertAmrToMp3();
        }).start();
    }

    private void convertAmrToMp3() {
        long startTime = System.currentTimeMillis();
        File amrFile = new File(filePath);
        // Converted files go to a convertmp3 folder at the root of external storage, which is
        // created on first use.
        String folder = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "convertmp3";
        File folderFile = new File(folder);
        if (!folderFile.exists()) {
            folderFile.mkdirs();
        }
        // The target name swaps .amr for .mp3, for example voice.amr becomes convertmp3/voice.mp3;
        // mp3Path takes this value before the conversion runs.
        mp3Path = folder + File.separator + amrFile.getName().replace(".amr", ".mp3");
        long endTime = System.currentTimeMillis();
        boolean result = false;
        if (amrFile.exists() || amrFile.length() > 0) {
            startTime = System.currentTimeMillis();
            result = AmrConvertUtils.amrToMp3(this, filePath, mp3Path);
            endTime = System.currentTimeMillis();
        }
        if (result) {
            // Posts the mp3 playback to the UI thread and skips it once the activity is destroyed,
            // because onDestroy has released and nulled the player and playFile would otherwise
            // create a new one.
            runOnUiThread(() -> {
                if (!isDestroyed()) {
                    playFile(mp3Path);
                }
            });
        }
        endTime = System.currentTimeMillis();
    }

    /**
     * Runs on the UI thread; the conversion thread posts its call there. The player is created once
     * and reused for every file.
     */
    public void playFile(String mp3Path) {
        // On the UI thread this runs at once, setting the pause icon and moving the bar back to 0.
        runOnUiThread(() -> showPauseIcon());
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        mediaPlayer.setOnCompletionListener(player -> {
            onPlaybackComplete(player);
        });
        try {
            // reset puts the reused player back into its idle state, which setDataSource requires
            // once an earlier file has been loaded.
            mediaPlayer.reset();
            // A missing file throws FileNotFoundException, an IOException, so the catch below
            // shows the toast.
            final FileInputStream mFIS = new FileInputStream(new File(mp3Path));
            mediaPlayer.setDataSource(mFIS.getFD());
            // Preparation is asynchronous; the prepared callback calls startPlayback.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(player -> {
                startPlayback(player);
            });
        } catch (IOException e) {
            ToastUtils.showShort("播放文件异常");
        }
    }

    private void showPauseIcon() {
        playIcon.setImageResource(R.mipmap.ic_audio_pause);
        progressSeekBar.setProgress(0);
    }

    private void onPlaybackComplete(MediaPlayer player) {
        // Stops the timer and resets the views; the player keeps its file, so the play button
        // restarts it with start and does not reload it.
        cancelProgressTimer();
        playIcon.setImageResource(R.mipmap.ic_audio_play);
        scheduleText.setText("00:00");
        progressSeekBar.setProgress(0);
    }

    public final void getBundleData() {
        // Without extras, both paths stay empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            filePath = bundle.getString("key_for_path");
            mp3Path = bundle.getString("key_for_path");
        }
    }


    public static Bundle createArguments(String path) {
        Bundle args = new Bundle();
        args.putString(pathKey, path);
        return args;
    }

    public final void initView() {
        navLeftIcon = (ImageView) findViewById(R.id.iv_navigation_bar_left);
        navCloseText = (TextView) findViewById(R.id.tv_navigation_bar_left_close);
        navTitle = (TextView) findViewById(R.id.tv_navigation_bar_center);
        navRightText = (TextView) findViewById(R.id.tv_navigation_bar_right);
        navBarLayout = (RelativeLayout) findViewById(R.id.rl_navigation_bar);
        sizeText = (TextView) findViewById(R.id.tv_size);
        nameText = (TextView) findViewById(R.id.tv_name);
        playIcon = (ImageView) findViewById(R.id.iv_play);
        scheduleText = (TextView) findViewById(R.id.tv_schedule);
        progressSeekBar = (SeekBar) findViewById(R.id.seekbar_schedule);
        totalTimeText = (TextView) findViewById(R.id.tv_total_time);
        recoverText = (TextView) findViewById(R.id.tv_recover);

        navLeftIcon.setOnClickListener(this);
        findViewById(R.id.iv_edit_name).setOnClickListener(this);
        findViewById(R.id.tv_back_home).setOnClickListener(this);
        //设置Seekbar监听器
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the thumb is released, so dragging moves the bar without moving
                // the audio at each step.
                seekTo(seekBar.getProgress(), mediaPlayer);
            }
        });
        nameText.setText(FileUtils.getFileName(filePath));
        playIcon.setOnClickListener(this);

        try {
            // ConvertUtils shows the size in a fitting unit; if an exception is thrown, the size
            // text is simply left unset.
            sizeText.setText("文件大小：" + ConvertUtils.byte2FitMemorySize(FileUtils.getLength(filePath)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        recoverText.setOnClickListener(this);
    }

    /**
     * Seeks the given player to a position.
     *
     * @param msec position in milliseconds
     */
    public void seekTo(int msec, MediaPlayer mediaPlayer) {
        mediaPlayer.seekTo(msec);
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            // Creates a plain presenter only when none is set, so a repeated inject keeps the
            // first one.
            mPresenter = new BasePresenter<>();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_navigation_bar_left) {
            finish();
        } else if (v.getId() == R.id.iv_play) {
            if (mediaPlayer == null) {
                // No player exists only before the first playFile; using mp3Path plays the
                // converted file when a conversion has already finished.
                playFile(mp3Path);
            } else {
                if (mediaPlayer.isPlaying()) {
                    // Pausing also stops the timer; the resume branch below starts a new timer,
                    // and because this branch disposed the old one, only one timer runs.
                    mediaPlayer.pause();
                    playIcon.setImageResource(R.mipmap.ic_audio_play);
                    cancelProgressTimer();
                } else {
                    mediaPlayer.start();
                    playIcon.setImageResource(R.mipmap.ic_audio_pause);
                    startProgressTimer(mediaPlayer);
                }
            }
        } else if (v.getId() == R.id.tv_recover) {
            // Opens the original file, not the converted mp3.
            FileOpener.openFile(this, filePath);
        } else if (v.getId() == R.id.iv_edit_name) {
            showRenameDialog();
        } else if (v.getId() == R.id.tv_back_home) {
            AppConfig.goHome(this, 0);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // 释放播放器资源
        super.onDestroy();
        if (mediaPlayer != null) {
            // Releases the native player; setting the field to null keeps the released instance
            // from being used again.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            // Pauses when the activity leaves the foreground and shows the play icon, so the
            // button resumes playback.
            mediaPlayer.pause();
            playIcon.setImageResource(R.mipmap.ic_audio_play);
        }
    }

    public final void handleExport() {
        // In paid mode, a user who is not logged in is sent to the login page in a browser, but
        // only when its URL is not empty. Outside paid mode, export runs directly.
        if (AppConfig.isPaidMode()) {
            if (!SimplifyUtil.checkLogin()) {
                String logUrl = AppConfig.getLoginUrl();
                if (TextUtils.isEmpty(logUrl)) return;
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(logUrl));
                startActivity(intent);
                return;
            }

            int lastNum = SimplifyAccountNumUtil.getRecoverFreeNum();
            // In check mode, a positive free count exports at once; exportAudio then records that
            // use.
            if (SimplifyUtil.checkMode() && lastNum > 0) {
                exportAudio();
                return;
            }

            // Otherwise, a user who fails checkIsGoh sees the guide dialog and no export happens.
            if (!SimplifyUtil.checkIsGoh()) {
                showGuideDialog();
                return;
            }

            exportAudio();
        } else {
            exportAudio();
        }
    }

    public final void exportAudio() {
        File tempFile = new File(mp3Path);
        // Copies the playable file, under its own name, into a 数据中心 folder at the external storage
        // root; this is the folder named in the success dialog's tip.
        String copyPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "数据中心" +
                File.separator + tempFile.getName();
        boolean result = FileUtils.copy(mp3Path, copyPath);
        if (result) {
            showTipDialog("成功导出音频文件");
            // Only a successful copy made in check mode uses up the free number that handleExport
            // checks.
            if (SimplifyUtil.checkMode()) {
                SimplifyAccountNumUtil.recordRecoverFreeNumOfCheckMode();
            }
        } else {
            ToastUtil.show("导出失败");
        }
    }

    public FileNameDialog tipDialog;

    public final void showTipDialog(String toast) {
        // Created on first use and then reused; the file name and tip text are set again on every
        // show.
        if (null == tipDialog) {
            tipDialog = new FileNameDialog(this);
        }
        tipDialog.setFileName(toast);
        tipDialog.setTipText("您也可在文件管理器【手机存储/数据中心】目录中查看。");
        tipDialog.show();
    }

    public GuideDialog guideDialog;

    public final void showGuideDialog() {
        if (null == guideDialog) {
            guideDialog = new GuideDialog(this, "引导弹窗_聊天记录_语音导出");
        }
        // The listener is replaced on every show; confirm opens the VIP page in a browser when its
        // URL is not empty.
        guideDialog.setOnDialogClickListener(new GuideDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                guideDialog.dismiss();
                String logUrl = AppConfig.getVipUrl("引导弹窗_聊天记录_语音导出");
                if (TextUtils.isEmpty(logUrl)) {
                    return;
                }

                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(logUrl));
                startActivity(intent);
            }

            @Override
            public void cancel() {
                guideDialog.dismiss();
            }
        });
        guideDialog.setContent("");
        guideDialog.show();
    }

    public RenameDialog renameDialog;

    public final void showRenameDialog() {
        if (null == renameDialog) {
            renameDialog = new RenameDialog(this, "提示", null, null);
        }
        // Fills the input with the current name without its extension.
        renameDialog.getEditText().setText(FileNameUtil.getBaseName(FileUtils.getFileName(filePath)));
        renameDialog.setOnDialogClickListener(new RenameDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                String fileName = renameDialog.getEditText().getTrimmedString();
                // Empty input shows a toast and leaves the dialog open.
                if (TextUtils.isEmpty(fileName)) {
                    showToast("输入文件名不能为空！");
                    return;
                }

                renameDialog.dismiss();
                String oldName = FileUtils.getFileName(filePath);
                // The new name always ends in .mp3 whatever the source type; for example,
                // /sdcard/voice.amr renamed to hello becomes /sdcard/hello.mp3.
                String newName = fileName + ".mp3";
                FileUtils.rename(filePath, newName);
                // mp3Path follows the rename only when it is the renamed file, not a converted mp3.
                if (mp3Path.equals(filePath)) {
                    mp3Path = filePath.replace(oldName, newName);
                }
                filePath = filePath.replace(oldName, newName);
                nameText.setText(FileUtils.getFileName(filePath));
            }

            @Override
            public void onCancel() {
                renameDialog.dismiss();
            }
        });
        renameDialog.show();
    }
}
