package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import basecore.AppHolder;
import cn.belvotor.data.recovery.ui.main.activity.MainActivity;
import cn.belvotor.data.recovery.ui.other.WelActivity;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

/**
 * Starts screens as their callers do, reads what they show, and closes them after a test: their
 * presenters then leave the app's event bus, which outlives a test. Each test also starts with
 * this test's Application, as the app keeps the first one (and so its settings) for good.
 */
public final class Screens {

    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    private Screens() {
    }

    public static void begin() {
        AppHolder.application = RuntimeEnvironment.getApplication();
        // FileProvider keeps the folders it first found for good; each test has its own.
        try {
            Field folders = FileProvider.class.getDeclaredField("sCache");
            folders.setAccessible(true);
            ((Map<?, ?>) folders.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static <T extends Activity> T open(Class<T> cls) {
        return open(cls, (Intent) null);
    }

    /** The screen, started by an explicit intent carrying the caller's bundle. */
    public static <T extends Activity> T open(Class<T> cls, Bundle bundle) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return open(cls, intent);
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        OPEN.add(controller);
        return controller.get();
    }

    /** The app as Android starts it after the privacy consent: the splash, then the main screen it opens. */
    public static MainActivity startApp() {
        SPCommonUtil.set("is_agree_privacy", true);
        WelActivity wel = open(WelActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), WelActivity.class.getName()));
        Wait.until("the main screen", wel::isFinishing);
        return open(MainActivity.class, shadowOf(wel).getNextStartedActivity());
    }

    public static void closeAll() {
        for (ActivityController<?> controller : OPEN) {
            controller.close();
        }
        OPEN.clear();
    }

    /** The row at a position, once the list holds that many rows and has laid them out. */
    public static View row(RecyclerView list, int position) {
        Wait.until("row " + position, () -> rows(list) > position);
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The rows that show data: a BaseQuickAdapter's footer or empty view is there before its data. */
    private static int rows(RecyclerView list) {
        if (list.getAdapter() instanceof BaseQuickAdapter) {
            BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
            return adapter.getHeaderLayoutCount() + adapter.getData().size();
        }
        return list.getAdapter().getItemCount();
    }

    /** The next screen the app started, by any of its screens. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for a toast with this text. */
    public static void toast(String text) {
        Wait.until("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A click past the screens' 500 ms repeat-click guard. */
    public static void click(View view) {
        try {
            Thread.sleep(550);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
