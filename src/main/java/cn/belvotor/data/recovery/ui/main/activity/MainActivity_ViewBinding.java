/*
 * Follows ButterKnife's binding contract: it fills MainActivity's annotated fields with views
 * found by id under a root view, and routes clicks on the four tab layouts to onViewClicked. The
 * constructor sets every field and listener. unbind clears them and removes the listeners, and it
 * may run only once per binding.
 */
package cn.belvotor.data.recovery.ui.main.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belvotor.data.recovery.R;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second call is detected.
     */
    public MainActivity target;
    /**
     * These references outlive the target's cleared fields so unbind can still remove their click
     * listeners.
     */
    public View viewTabHome;
    public View viewTabMy;
    public View viewTabOrder;
    public View viewTabTool;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // With only the activity given, views are looked up under its window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        // Throws when the id is missing or the view has another type; the description string names
        // the field in that error.
        target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
        target.ivTabHome = Utils.findRequiredViewAsType(source, R.id.iv_tab_home, "field 'ivTabHome'", ImageView.class);
        target.tvTabHome = Utils.findRequiredViewAsType(source, R.id.tv_tab_home, "field 'tvTabHome'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_tab_home, "field 'llTabHome' and method 'onViewClicked'");
        target.llTabHome = Utils.castView(view, R.id.ll_tab_home, "field 'llTabHome'", LinearLayout.class);
        viewTabHome = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // current one; onViewClicked then applies its own isFastRepeatClick check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivTabMy = Utils.findRequiredViewAsType(source, R.id.iv_tab_my, "field 'ivTabMy'", ImageView.class);
        target.tvTabMy = Utils.findRequiredViewAsType(source, R.id.tv_tab_my, "field 'tvTabMy'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_tab_my, "field 'llTabMy' and method 'onViewClicked'");
        target.llTabMy = Utils.castView(view, R.id.ll_tab_my, "field 'llTabMy'", LinearLayout.class);
        viewTabMy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_tab_order, "field 'llTabOrder' and method 'onViewClicked'");
        target.llTabOrder = Utils.castView(view, R.id.ll_tab_order, "field 'llTabOrder'", LinearLayout.class);
        viewTabOrder = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llContainerTab = Utils.findRequiredViewAsType(source, R.id.ll_container_tab, "field 'llContainerTab'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_tab_tool, "field 'llTabTool' and method 'onViewClicked'");
        target.llTabTool = Utils.castView(view, R.id.ll_tab_tool, "field 'llTabTool'", LinearLayout.class);
        viewTabTool = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llContainerBottom = Utils.findRequiredViewAsType(source, R.id.ll_container_bottom, "field 'llContainerBottom'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws instead of working on views that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flContainer = null;
        target.ivTabHome = null;
        target.tvTabHome = null;
        target.llTabHome = null;
        target.ivTabMy = null;
        target.tvTabMy = null;
        target.llTabMy = null;
        target.llTabOrder = null;
        target.llContainerTab = null;
        target.llTabTool = null;
        target.llContainerBottom = null;

        // Removing the listeners stops the views from calling back into the released activity.
        viewTabHome.setOnClickListener(null);
        viewTabHome = null;
        viewTabMy.setOnClickListener(null);
        viewTabMy = null;
        viewTabOrder.setOnClickListener(null);
        viewTabOrder = null;
        viewTabTool.setOnClickListener(null);
        viewTabTool = null;
    }
}
