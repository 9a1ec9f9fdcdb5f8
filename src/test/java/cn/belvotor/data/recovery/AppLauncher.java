/*
 * Launches the app's entry activity under Robolectric so its screen can be looked at; the only
 * check is that a launcher activity exists. The class name comes from the launch.activity property
 * or, when that is empty, from the first manifest activity in the app's package that answers MAIN
 * with LAUNCHER. A name not on the classpath prints a note and returns before the server starts.
 * Otherwise the local AppServer runs while the activity is set up and the main looper advanced,
 * and it is stopped in finally whatever happens. launch prints the visible view tree, then
 * writePng draws the screen and any showing dialog into a PNG.
 */
package cn.belvotor.data.recovery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;

import server.AppServer;

/**
 * Starts the app on this host: builds the manifest's LAUNCHER activity (or -Dlaunch.activity),
 * with the replacement of the app's server (stubs/server) running, lets the main looper run
 * launch.seconds (default 3), prints the screen as a view tree (and the dialog over it, such as the
 * privacy terms at a first start) and writes target/screenshots/launch.png. Not in the normal test run; see README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        String name = System.getProperty("launch.activity", "");
        if (name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
            if (found.isEmpty()) throw new AssertionError("no LAUNCHER activity in the manifest; pass -Dlaunch.activity=...");
            // When several activities claim LAUNCHER, only the first one the package manager
            // returns is used.
            name = found.get(0).activityInfo.name;
        }
        Class<? extends Activity> cls;
        try {
            // A class that is not an Activity makes asSubclass throw ClassCastException; only
            // ClassNotFoundException is caught below.
            cls = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("not started: " + name + " is not in the build yet (see README)");
            return;
        }
        AppServer server = AppServer.start();
        System.out.println("app server replacement at " + server.getUrl());
        System.out.println("launching " + cls.getName());
        try (ActivityController<? extends Activity> c = Robolectric.buildActivity(cls).setup()) {
            long seconds = Long.getLong("launch.seconds", 3);
            // Time advances in 100 ms steps: idleFor moves the main looper's clock so posted and
            // delayed tasks run, and the real sleep gives background threads the same wall time to
            // answer; the default of 3 seconds means 30 rounds.
            for (long ms = 0; ms < seconds * 1000; ms += 100) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }
            Activity shown = c.get();
            // getNextStartedActivity returns and consumes the first intent the screen started
            // during the run, or null when it started none.
            Intent next = shadowOf(shown).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                System.out.println(cls.getSimpleName() + " started " + next.getComponent().getClassName());
            }
            View decor = shown.getWindow().getDecorView();
            dump(decor, "");
            // getLatestDialog is the last dialog created in the run, which may already be
            // dismissed, so it is drawn only while isShowing.
            Dialog dialog = ShadowDialog.getLatestDialog();
            View over = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
            if (over != null) {
                System.out.println("over it, " + dialog.getClass().getSimpleName() + ":");
                dump(over, "  ");
            }
            File png = new File("target/screenshots/launch.png");
            writePng(decor, over, png);
            System.out.println("screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /** The screen, and a dialog over it (dimmed behind, centred) when one shows. */
    static void writePng(View view, View dialog, File out) throws Exception {
        // The bitmap takes the decor view's laid-out size; the configured 360x640 dp screen at
        // xhdpi (2x) gives 720x1280 pixels.
        Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        view.draw(canvas);
        if (dialog != null) {
            // 0x99000000 is black at alpha 0x99 (153 of 255, about 60%), laid over the whole
            // screen before the dialog is drawn on top.
            canvas.drawColor(0x99000000);
            // Shifting by half the leftover space centres the dialog: a 600-pixel-wide dialog on a
            // 720-pixel screen starts at x = 60.
            canvas.translate((view.getWidth() - dialog.getWidth()) / 2f, (view.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
        }
        // target/screenshots is created on a first run; the path is relative to the test run's
        // working directory.
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }

    private static void dump(View v, String indent) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder s = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            // An id with no resource entry makes getResourceEntryName throw, so only that name is
            // left off the line.
            try { s.append(" #").append(v.getResources().getResourceEntryName(v.getId())); } catch (Exception ignored) { }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) s.append(" \"").append(((TextView) v).getText()).append('"');
        // Bounds print as left,top relative to the parent, then width x height, for example [0,0
        // 720x1280].
        s.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ').append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        System.out.println(s);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
