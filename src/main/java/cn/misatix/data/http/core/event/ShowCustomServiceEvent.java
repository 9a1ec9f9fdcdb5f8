package cn.misatix.data.http.core.event;

import android.app.Activity;

/**
 * Asks for the customer service to be shown over an activity, with the config's text.
 */
public class ShowCustomServiceEvent {

    private final Activity activity;
    private final String text;

    public ShowCustomServiceEvent(Activity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getText() {
        return text;
    }
}
