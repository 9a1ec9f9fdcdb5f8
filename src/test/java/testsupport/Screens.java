package testsupport;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import basecore.AppHolder;

/**
 * Screens a test opens, closed again after it: their presenters then leave the app's event bus,
 * which outlives a test. Each test also starts with this test's Application, as the app keeps the
 * first one (and so its settings) for good.
 */
public final class Screens {

    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    private Screens() {
    }

    public static void begin() {
        AppHolder.application = RuntimeEnvironment.getApplication();
    }

    public static <T extends Activity> T open(Class<T> cls) {
        return open(cls, null);
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        OPEN.add(controller);
        return controller.get();
    }

    public static void closeAll() {
        for (ActivityController<?> controller : OPEN) {
            controller.close();
        }
        OPEN.clear();
    }
}
