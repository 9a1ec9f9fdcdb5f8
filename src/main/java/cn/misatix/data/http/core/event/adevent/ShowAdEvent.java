package cn.misatix.data.http.core.event.adevent;

import android.app.Activity;

/**
 * Asks for the ad of a location to be shown, optionally over an activity and for a page.
 */
public class ShowAdEvent {

    private final int location;
    private final Activity activity;
    private final String page;

    public ShowAdEvent(int location) {
        this(location, null, null);
    }

    public ShowAdEvent(int location, String page) {
        this(location, null, page);
    }

    public ShowAdEvent(int location, Activity activity, String page) {
        this.location = location;
        this.activity = activity;
        this.page = page;
    }
}
