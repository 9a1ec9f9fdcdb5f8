/*
 * Binds AppSetActivity's views by id: thirteen of its fields are filled, and ten views get a
 * debounced tap listener that forwards the tapped View to target.onViewClicked, which must tell
 * them apart by that view. Each listened view is also kept in a field here, so unbind can detach
 * its listener after clearing the activity's fields. Build the binding once the activity's layout
 * is set, and call unbind only once.
 */
package cn.belvotor.data.recovery.ui.my.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belvotor.data.recovery.R;

public class AppSetActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind's null check on it is what refuses a second
     * call.
     */
    public AppSetActivity target;
    /**
     * This and the nine fields after it hold the views given a listener, kept only so unbind can
     * remove those listeners.
     */
    public View viewLogout;
    public View viewItemPersonal;
    public View viewItemUnsubscribe;
    public View viewIcp;
    public View viewItemAppeal;
    public View viewItemRefound;
    public View viewNavigationBarLeft;
    public View viewRecall;
    public View viewItemClear;
    public View viewItemPermission;

    /**
     * Looks up views under the window's decor view, so the activity's layout must already be set
     * or every lookup fails.
     */
    @UiThread
    public AppSetActivity_ViewBinding(AppSetActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AppSetActivity_ViewBinding(final AppSetActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException naming the quoted field and method when
        // the id is not under source, and castView throws when the view is not a Button, so a
        // layout mismatch fails here rather than on first use.
        view = Utils.findRequiredView(source, R.id.btn_logout, "field 'btnLogout' and method 'onViewClicked'");
        target.btnLogout = Utils.castView(view, R.id.btn_logout, "field 'btnLogout'", Button.class);
        viewLogout = view;
        // DebouncingOnClickListener drops a tap that arrives before it re-enables itself on the
        // main thread; that switch is shared by all its instances, so two taps on different bound
        // views in the same moment run only the first.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The tapped view itself is passed, so onViewClicked has to branch on its id to
                // know which row was hit.
                target.onViewClicked(p0);
            }
        });
        // Views bound only as fields get no listener and need no entry among the view fields
        // above.
        target.tvNavigationBarCenter = Utils.findRequiredViewAsType(source, R.id.tv_navigation_bar_center, "field 'tvNavigationBarCenter'", TextView.class);
        target.swPersonal = Utils.findRequiredViewAsType(source, R.id.sw_personal, "field 'swPersonal'", Switch.class);
        // The personal row is both an activity field (llItemPersinal) and a tap target, so it is
        // kept in viewItemPersonal too.
        view = Utils.findRequiredView(source, R.id.ll_item_personal, "field 'llItemPersinal' and method 'onViewClicked'");
        target.llItemPersinal = Utils.castView(view, R.id.ll_item_personal, "field 'llItemPersinal'", LinearLayout.class);
        viewItemPersonal = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_item_unsubscribe, "field 'llItemUnsubscribe' and method 'onViewClicked'");
        target.llItemUnsubscribe = Utils.castView(view, R.id.ll_item_unsubscribe, "field 'llItemUnsubscribe'", LinearLayout.class);
        viewItemUnsubscribe = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_icp, "field 'tv_icp' and method 'onViewClicked'");
        target.tv_icp = Utils.castView(view, R.id.tv_icp, "field 'tv_icp'", TextView.class);
        viewIcp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_item_appeal, "field 'llItemAppeal' and method 'onViewClicked'");
        target.llItemAppeal = Utils.castView(view, R.id.ll_item_appeal, "field 'llItemAppeal'", LinearLayout.class);
        viewItemAppeal = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvItemAppeal = Utils.findRequiredViewAsType(source, R.id.tv_item_appeal, "field 'tvItemAppeal'", TextView.class);
        // lineAppeal and linePersonal stay plain View with no cast, so any view type at those ids
        // binds.
        target.lineAppeal = Utils.findRequiredView(source, R.id.line_appeal, "field 'lineAppeal'");
        target.linePersonal = Utils.findRequiredView(source, R.id.line_personal, "field 'linePersonal'");
        view = Utils.findRequiredView(source, R.id.ll_item_refound, "field 'llItemRefound' and method 'onViewClicked'");
        target.llItemRefound = Utils.castView(view, R.id.ll_item_refound, "field 'llItemRefound'", LinearLayout.class);
        viewItemRefound = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvItemRefound = Utils.findRequiredViewAsType(source, R.id.tv_item_refound, "field 'tvItemRefound'", TextView.class);
        target.lineRefound = Utils.findRequiredView(source, R.id.line_refound, "field 'lineRefound'");
        // The back arrow, recall, clear and permission rows have no activity field; only their
        // listeners tie them to onViewClicked.
        view = Utils.findRequiredView(source, R.id.iv_navigation_bar_left, "method 'onViewClicked'");
        viewNavigationBarLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_recall, "method 'onViewClicked'");
        viewRecall = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_item_clear, "method 'onViewClicked'");
        viewItemClear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_item_permission, "method 'onViewClicked'");
        viewItemPermission = view;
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
        // Takes target into a local and nulls the field first, so a second unbind finds null and
        // throws instead of clearing twice.
        AppSetActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears all thirteen activity fields set in the constructor; after this the activity must
        // not touch views through them.
        target.btnLogout = null;
        target.tvNavigationBarCenter = null;
        target.swPersonal = null;
        target.llItemPersinal = null;
        target.llItemUnsubscribe = null;
        target.tv_icp = null;
        target.llItemAppeal = null;
        target.tvItemAppeal = null;
        target.lineAppeal = null;
        target.linePersonal = null;
        target.llItemRefound = null;
        target.tvItemRefound = null;
        target.lineRefound = null;

        // Removing each listener drops the anonymous class that captures target, so a view that
        // outlives the activity no longer keeps it reachable.
        viewLogout.setOnClickListener(null);
        viewLogout = null;
        viewItemPersonal.setOnClickListener(null);
        viewItemPersonal = null;
        viewItemUnsubscribe.setOnClickListener(null);
        viewItemUnsubscribe = null;
        viewIcp.setOnClickListener(null);
        viewIcp = null;
        viewItemAppeal.setOnClickListener(null);
        viewItemAppeal = null;
        viewItemRefound.setOnClickListener(null);
        viewItemRefound = null;
        viewNavigationBarLeft.setOnClickListener(null);
        viewNavigationBarLeft = null;
        viewRecall.setOnClickListener(null);
        viewRecall = null;
        viewItemClear.setOnClickListener(null);
        viewItemClear = null;
        viewItemPermission.setOnClickListener(null);
        viewItemPermission = null;
    }
}
