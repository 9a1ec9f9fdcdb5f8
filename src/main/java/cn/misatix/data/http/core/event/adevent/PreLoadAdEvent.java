package cn.misatix.data.http.core.event.adevent;

import android.app.Activity;

/**
 * Asks for ads to be loaded ahead in an activity.
 */
public class PreLoadAdEvent {

    private final Activity activity;

    public PreLoadAdEvent(Activity activity) {
        this.activity = activity;
    }
}
