package util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import basecore.AppHolder;

/**
 * Short toasts from any thread; an empty message shows nothing.
 */
public class ToastUtil {

    public static void show(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(AppHolder.getApplication(), msg, Toast.LENGTH_SHORT).show());
    }
}
