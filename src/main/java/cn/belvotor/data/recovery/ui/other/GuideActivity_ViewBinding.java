/*
 * Butter Knife binding for GuideActivity. The constructors look up each annotated view in the
 * given source view, assign it to the activity's fields, and attach a debounced click listener
 * that calls onViewClicked. unbind reverses this by nulling those fields and removing the
 * listener, and it may run only once.
 */
package cn.belvotor.data.recovery.ui.other;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belvotor.data.recovery.R;

public class GuideActivity_ViewBinding implements Unbinder {
    public GuideActivity target;

    /**
     * Kept so that unbind can detach its click listener.
     */
    public View navigationBarLeftView;

    @UiThread
    public GuideActivity_ViewBinding(GuideActivity target) {
        // For an activity, the decor view is the root searched for the bound ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GuideActivity_ViewBinding(final GuideActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing or has the wrong type; the quoted
        // names only label that error.
        target.tvNavigationBarCenter = Utils.findRequiredViewAsType(source, R.id.tv_navigation_bar_center, "field 'tvNavigationBarCenter'", TextView.class);
        target.tvNavigationBarLeftClose = Utils.findRequiredViewAsType(source, R.id.tv_navigation_bar_left_close, "field 'tvNavigationBarLeftClose'", TextView.class);
        target.ivGuide = Utils.findRequiredViewAsType(source, R.id.iv_guide, "field 'ivGuide'", ImageView.class);
        target.tvGuideTitle = Utils.findRequiredViewAsType(source, R.id.tv_guide_title, "field 'tvGuideTitle'", TextView.class);
        target.tvGuideContent = Utils.findRequiredViewAsType(source, R.id.tv_guide_content, "field 'tvGuideContent'", TextView.class);
        target.videoview = Utils.findRequiredViewAsType(source, R.id.videoview, "field 'videoview'", VideoView.class);
        navigationBarLeftView = Utils.findRequiredView(source, R.id.iv_navigation_bar_left, "method 'onViewClicked'");
        navigationBarLeftView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GuideActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of nulling the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNavigationBarCenter = null;
        target.tvNavigationBarLeftClose = null;
        target.ivGuide = null;
        target.tvGuideTitle = null;
        target.tvGuideContent = null;
        target.videoview = null;

        navigationBarLeftView.setOnClickListener(null);
        navigationBarLeftView = null;
    }
}
