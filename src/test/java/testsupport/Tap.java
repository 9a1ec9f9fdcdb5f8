package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

/**
 * Taps a view as a user does, after the screens' guards against repeated taps (500 ms, and
 * ButterKnife's until the next frame) have let go.
 */
public final class Tap {

    private Tap() {
    }

    public static void on(View view) {
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
