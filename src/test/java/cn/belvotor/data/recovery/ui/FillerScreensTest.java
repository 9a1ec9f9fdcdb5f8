/*
 * Opens each of Move1 to Move9 and Dinner1 to Dinner8 by class name under Robolectric and checks
 * that it shows one visible layout without finishing itself, then checks that Dinner5's skeleton
 * list has ten rows. open first requires the manifest to resolve an explicit intent to the name,
 * so a screen left out of the manifest fails even though Robolectric could still build it.
 */
package cn.belvotor.data.recovery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import cn.belvotor.data.recovery.R;
import cn.belvotor.data.recovery.ui.dinnerxxx.Dinner5Activity;

@RunWith(RobolectricTestRunner.class)
public class FillerScreensTest {

    private static Activity open(String name) throws Exception {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        // the manifest lets Android open it by this explicit intent
        assertTrue(name, RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0) != null);
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup();
        // Three seconds of main looper time let posted and delayed startup work run before the
        // screen is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return controller.get();
    }

    @Test
    public void everyMoveAndDinnerScreenOpensAndShowsItsLayout() throws Exception {
        String base = "cn.belvotor.data.recovery.ui.";
        for (int i = 1; i <= 9; i++) {
            assertShowsLayout(open(base + "movexxx.Move" + i + "Activity"));
        }
        for (int i = 1; i <= 8; i++) {
            assertShowsLayout(open(base + "dinnerxxx.Dinner" + i + "Activity"));
        }
    }

    private static void assertShowsLayout(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The content frame must hold exactly one root, the layout the screen set; the class name
        // labels the failure.
        assertEquals(activity.getLocalClassName(), 1, content.getChildCount());
        assertTrue(content.getChildAt(0).isShown());
        // isFinishing catches a screen that closes itself during startup.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void dinner5ShowsSkeletonRows() throws Exception {
        RecyclerView rows = open(Dinner5Activity.class.getName()).findViewById(R.id.rv_skeleton);
        // After startup the adapter of rv_skeleton must report exactly ten rows.
        assertEquals(10, rows.getAdapter().getItemCount());
    }
}
