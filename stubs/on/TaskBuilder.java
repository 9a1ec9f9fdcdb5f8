/*
 * Replacement for an outside library's repeating-task builder that isn't served here; written
 * from its one caller (Dinner7Activity). start() runs count steps on the main thread, the first
 * after delay, each later one interval (offset) after the one before; the listener hears each
 * step and the callback the end.
 */
package on;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TaskBuilder {

    public interface Listener {
        void onStep(int index, int size);
    }

    public interface Callback {
        void onFinish(Object tag);
    }

    private Listener listener;
    private Callback callback;
    private Object tag;
    private int size;
    private int count;
    private long delayMillis;
    private long intervalMillis;
    private boolean enabled;
    private int stepsRun;

    private TaskBuilder() {
    }

    public static TaskBuilder create(Context context) {
        return new TaskBuilder();
    }

    public TaskBuilder listener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public TaskBuilder size(int size) {
        this.size = size;
        return this;
    }

    /** Delay before the first step: whole seconds plus a fraction of one. */
    public TaskBuilder delay(int seconds, float fraction) {
        this.delayMillis = (long) ((seconds + fraction) * 1000);
        return this;
    }

    public TaskBuilder count(int count) {
        this.count = count;
        return this;
    }

    /** Time between steps: whole seconds plus a fraction of one. */
    public TaskBuilder offset(int seconds, float fraction) {
        this.intervalMillis = (long) ((seconds + fraction) * 1000);
        return this;
    }

    public TaskBuilder enabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public TaskBuilder callback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public TaskBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public TaskBuilder start() {
        if (enabled && count > 0) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onStep(stepsRun, size);
                    }
                    stepsRun++;
                    if (stepsRun < count) {
                        handler.postDelayed(this, intervalMillis);
                    } else if (callback != null) {
                        callback.onFinish(tag);
                    }
                }
            }, delayMillis);
        }
        return this;
    }
}
