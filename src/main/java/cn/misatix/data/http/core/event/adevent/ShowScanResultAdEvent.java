package cn.misatix.data.http.core.event.adevent;

import android.app.Activity;

/**
 * Asks for the scan-result ad of a location to be shown, with the result message and a hint.
 */
public class ShowScanResultAdEvent {

    private final int location;
    private final String message;
    private final Activity activity;
    private final String hint;

    public ShowScanResultAdEvent(int location, String message, Activity activity, String hint) {
        this.location = location;
        this.message = message;
        this.activity = activity;
        this.hint = hint;
    }
}
