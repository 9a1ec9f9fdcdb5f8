package adview;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

/**
 * The marks laid over an ad the app shows.
 */
public class AdViewFactory {

    /** The "广告" label over a splash ad (the ad itself may be given, for its source's name). */
    public static View createOverlayView(Activity activity, Object ad) {
        TextView label = new TextView(activity);
        label.setText("广告");
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(0x66000000);
        label.setPadding(12, 4, 12, 4);
        return label;
    }
}
