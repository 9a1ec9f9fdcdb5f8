/*
 * Tracks each activity from creation to destruction in one shared list once it is registered for
 * lifecycle callbacks. finishAll can then finish them all, and exitApp does that before it ends
 * the process.
 */
package helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the stack of open activities (the App registers it), so the app can close them all.
 */
public class ClearHelper implements Application.ActivityLifecycleCallbacks {

    private static final ClearHelper INSTANCE = new ClearHelper();
    private final List<Activity> activities = new ArrayList<>();

    public static ClearHelper getInstance() {
        return INSTANCE;
    }

    /** Finishes every open activity. */
    public void finishAll() {
        // Loops over a copy, so a change to the list during the loop cannot throw
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // The list is emptied now instead of waiting for each onActivityDestroyed, and those later
        // removals then find nothing.
        activities.clear();
    }

    /** Finishes every open activity and ends the process. */
    public void exitApp() {
        finishAll();
        // Every activity has been told to finish by now; the kill ends the process, so nothing
        // after it runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
