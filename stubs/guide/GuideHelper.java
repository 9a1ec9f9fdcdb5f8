/*
 * Replacement of the newbie-guide library (not served by the registries): lays each page's layout
 * over the screen, darkened; a tap shows the next page. A label shown once is remembered and not
 * shown again.
 */
package guide;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class GuideHelper {

    private final Activity activity;
    private final List<GuidePage> pages = new ArrayList<>();
    private String label = "guide";
    private boolean showOnce;

    private GuideHelper(Activity activity) {
        this.activity = activity;
    }

    public static GuideHelper with(Activity activity) {
        return new GuideHelper(activity);
    }

    public GuideHelper setLabel(String label) {
        this.label = label;
        return this;
    }

    public GuideHelper setShowOnce(boolean showOnce) {
        this.showOnce = showOnce;
        return this;
    }

    public GuideHelper addPage(GuidePage page) {
        pages.add(page);
        return this;
    }

    public void show() {
        SharedPreferences shown = activity.getSharedPreferences("guide_shown", Activity.MODE_PRIVATE);
        if (showOnce && shown.getBoolean(label, false)) {
            return;
        }
        shown.edit().putBoolean(label, true).apply();
        showPage((ViewGroup) activity.getWindow().getDecorView(), 0);
    }

    private void showPage(ViewGroup decor, int index) {
        if (index >= pages.size()) {
            return;
        }
        FrameLayout layer = new FrameLayout(activity);
        layer.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        // Only the page's layout resource is used here. Highlight areas that a GuidePage can carry
        // are not cut out of the darkened layer, as the guide library's mask does.
        LayoutInflater.from(activity).inflate(pages.get(index).getLayoutRes(), layer, true);
        layer.setOnClickListener(v -> {
            decor.removeView(layer);
            showPage(decor, index + 1);
        });
        decor.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
