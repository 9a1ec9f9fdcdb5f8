/*
 * Binds the fragment's ad views and three tappable containers from a source view. The constructor
 * looks up three required views into the fragment's fields and sets debounced click listeners on
 * three more, all of which call the fragment's onViewClicked. The container views are kept in this
 * object so unbind can detach their listeners later. unbind clears the fragment's fields and the
 * listeners, and may run only once per binding.
 */
package cn.belvotor.data.recovery.ui.main.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belvotor.data.recovery.R;

/**
 * Butter Knife view binding for {@link PicToolFragment}.
 */
public class PicToolFragment_ViewBinding implements Unbinder {

    /**
     * Set in the constructor and nulled by unbind, so it marks whether this binding is still
     * active.
     */
    public PicToolFragment target;

    /**
     * These container views are held here only so unbind can remove their listeners.
     */
    public View llContainerTView;
    public View picRepairView;
    public View picAddcolorView;

    @UiThread
    public PicToolFragment_ViewBinding(final PicToolFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from source or the view is not the
        // given class, so the layout must contain all three ad views.
        target.llBottomTabAd = Utils.findRequiredViewAsType(source, R.id.ll_home_tab_ad,
                "field 'llBottomTabAd'", LinearLayout.class);
        target.adAnimation = Utils.findRequiredViewAsType(source, R.id.animation_ad,
                "field 'adAnimation'", ImageView.class);
        target.rlShowAd = Utils.findRequiredViewAsType(source, R.id.rl_show_ad,
                "field 'rlShowAd'", RelativeLayout.class);

        view = Utils.findRequiredView(source, R.id.ll_container_t, "method 'onViewClicked'");
        llContainerTView = view;
        // The debouncing listener drops a repeat tap that arrives before the previous one has been
        // handled, so a double tap reaches onViewClicked once. The fragment tells the three
        // containers apart by the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_pic_repair, "method 'onViewClicked'");
        picRepairView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_pic_addcolor, "method 'onViewClicked'");
        picAddcolorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PicToolFragment target = this.target;
        // A second unbind call fails here, because the first call already set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.llBottomTabAd = null;
        target.adAnimation = null;
        target.rlShowAd = null;

        // The anonymous listeners hold a reference to the fragment, so they are removed before the
        // views are dropped.
        llContainerTView.setOnClickListener(null);
        llContainerTView = null;
        picRepairView.setOnClickListener(null);
        picRepairView = null;
        picAddcolorView.setOnClickListener(null);
        picAddcolorView = null;
    }
}
