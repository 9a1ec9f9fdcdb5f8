/*
 * A custom Android view that reports back, home and menu key presses to one registered listener.
 * Key-down events pass through onKeyDown, which notifies the listener if one is set, then lets the
 * base view handle every key except back.
 */
package cn.misatix.data.chatrecoverlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;

public class MonitorView extends View {

    public MonitorView(Context context) {
        super(context);
    }

    public MonitorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MonitorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MonitorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public static final String label = "打印";

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    public KeyListener listener;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than these three skip notification and go straight to the base view's
        // handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (listener != null) {
                    listener.onBackKey();
                }
                // Back is consumed here, so the base view never sees it.
                return true;
            case KeyEvent.KEYCODE_HOME:
                if (listener != null) {
                    listener.onHomeKey();
                }
                // Home and menu still reach the base view after the listener is notified.
                break;
            case KeyEvent.KEYCODE_MENU:
                if (listener != null) {
                    listener.onMenuKey();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Replaces any earlier listener, and null stops all notifications.
     */
    public void setListener(KeyListener listener) {
        this.listener = listener;
        toString();
    }

    /**
     * Callbacks fire on key-down only; onKeyUp notifies nobody.
     */
    public interface KeyListener {//自定义一个接口
        void onBackKey();

        void onHomeKey();

        void onMenuKey();
    }
}
