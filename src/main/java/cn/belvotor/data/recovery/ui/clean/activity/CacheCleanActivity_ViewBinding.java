/*
 * Wires CacheCleanActivity's annotated fields and its click handler to views in the layout. The
 * constructor looks up each view by id, stores it in the activity and attaches debouncing click
 * listeners that forward to onViewClicked. unbind reverses all of this once, nulling the fields
 * and detaching the listeners.
 */
package cn.belvotor.data.recovery.ui.clean.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belvotor.data.recovery.R;

import com.airbnb.lottie.LottieAnimationView;

public class CacheCleanActivity_ViewBinding implements Unbinder {
    /**
     * unbind clears this field; a null target means the bindings have already been released.
     */
    public CacheCleanActivity target;

    /**
     * These views are kept only so that unbind can detach their click listeners.
     */
    public View tvBackView;
    public View navLeftView;

    @UiThread
    public CacheCleanActivity_ViewBinding(CacheCleanActivity target) {
        // The window's decor view is the search root, so the activity's content must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CacheCleanActivity_ViewBinding(CacheCleanActivity target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing or the view has the wrong type; the
        // quoted text names the field in that error message.
        target.tvNavigationBarCenter = Utils.findRequiredViewAsType(source, R.id.tv_navigation_bar_center, "field 'tvNavigationBarCenter'", TextView.class);
        View view;
        // tv_back is both a bound field and a click target, so it is looked up once and reused for
        // the cast and for the listener.
        view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
        target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
        tvBackView = view;
        // The debouncing listener ignores extra clicks that arrive in the same frame before it
        // forwards a click to the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvCleanSize = Utils.findRequiredViewAsType(source, R.id.tv_clean_size, "field 'tvCleanSize'", TextView.class);
        target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lottieAnimationView, "field 'lottieAnimationView'", LottieAnimationView.class);
        target.endAnimation = Utils.findRequiredViewAsType(source, R.id.endAnimation, "field 'endAnimation'", LottieAnimationView.class);
        target.llCleanEnd = Utils.findRequiredViewAsType(source, R.id.ll_clean_end, "field 'llCleanEnd'", LinearLayout.class);
        // The arrow is bound only for clicks, so no activity field receives it.
        view = Utils.findRequiredView(source, R.id.iv_navigation_bar_left, "method 'onViewClicked'");
        navLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CacheCleanActivity target = this.target;
        // A second call to unbind fails here instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNavigationBarCenter = null;
        target.tvBack = null;
        target.tvCleanSize = null;
        target.lottieAnimationView = null;
        target.endAnimation = null;
        target.llCleanEnd = null;

        tvBackView.setOnClickListener(null);
        tvBackView = null;
        navLeftView.setOnClickListener(null);
        navLeftView = null;
    }
}
