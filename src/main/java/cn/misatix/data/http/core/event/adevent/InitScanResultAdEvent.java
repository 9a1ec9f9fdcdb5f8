package cn.misatix.data.http.core.event.adevent;

import android.app.Activity;

/**
 * Asks for the scan-result ad of a location to be prepared in an activity.
 */
public class InitScanResultAdEvent {

    private final int location;
    private final Activity activity;

    public InitScanResultAdEvent(int location, Activity activity) {
        this.location = location;
        this.activity = activity;
    }
}
