package automation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import basecore.AppHolder;
import cn.misatix.data.chatrecoverlib.view.MonitorView;

/**
 * A message floating over other apps while the backup runs in the phone's backup app: shown
 * after a delay, fading in over the interval, gone after the duration or when back is pressed
 * on it. Without the overlay permission nothing shows.
 */
public class FloatingMessageBuilder {

    private String text;
    private long delay;
    private long duration;
    private long interval;
    private FrameLayout view;

    public static FloatingMessageBuilder create() {
        return new FloatingMessageBuilder();
    }

    public FloatingMessageBuilder setText(String text) {
        this.text = text;
        return this;
    }

    public FloatingMessageBuilder setDelay(long delay) {
        this.delay = delay;
        return this;
    }

    public FloatingMessageBuilder setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public FloatingMessageBuilder setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public FloatingMessageBuilder build() {
        Context context = AppHolder.getApplication();
        view = new FrameLayout(context);
        MonitorView monitor = new MonitorView(context);
        monitor.setFocusable(true);
        view.addView(monitor);
        TextView message = new TextView(context);
        message.setText(text);
        message.setTextColor(Color.WHITE);
        message.setBackgroundColor(0xCC000000);
        message.setPadding(24, 12, 24, 12);
        view.addView(message);
        monitor.setListener(new MonitorView.KeyListener() {
            @Override
            public void onBackKey() {
                dismiss();
            }

            @Override
            public void onHomeKey() {
            }

            @Override
            public void onMenuKey() {
            }
        });
        return this;
    }

    public void show() {
        Context context = AppHolder.getApplication();
        if (!Settings.canDrawOverlays(context)) {
            return;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {
            view.setAlpha(0f);
            context.getSystemService(WindowManager.class).addView(view, params);
            view.animate().alpha(1f).setDuration(interval);
            handler.postDelayed(this::dismiss, duration);
        }, delay);
    }

    private void dismiss() {
        if (view.isAttachedToWindow()) {
            AppHolder.getApplication().getSystemService(WindowManager.class).removeView(view);
        }
    }
}
