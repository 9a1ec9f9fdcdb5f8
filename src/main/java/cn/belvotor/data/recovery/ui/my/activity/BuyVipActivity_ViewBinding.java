/*
 * Binds BuyVipActivity's views by id: twenty-seven of its fields are filled and eight views get a
 * debounced listener that hands the tapped view to target.onViewClicked. Listened views are also
 * kept in this object's own fields, which unbind uses to detach each listener after it has cleared
 * the activity's fields. The custom widgets QMUIRadiusImageView, PayChannelView and MarqueeView
 * bind like any other view, through the class check in findRequiredViewAsType.
 */
package cn.belvotor.data.recovery.ui.my.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belvotor.data.recovery.R;
import cn.misatix.app.general.module.mvp.marqueeview.MarqueeView;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.zld.inlandlib.widget.PayChannelView;

public class BuyVipActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which sets it to null and throws if called again.
     */
    public BuyVipActivity target;
    /**
     * This and the seven fields after it hold the listened views, kept so unbind can remove each
     * listener.
     */
    public View viewNavigationBarLeft;
    public View viewWxRecover;
    public View viewUserinfo;
    public View viewPayProtocol;
    public View viewContainerPay;
    public View viewPrivacyPolicy;
    public View viewAgreement;
    public View viewVipAgreement;

    @UiThread
    public BuyVipActivity_ViewBinding(BuyVipActivity target) {
        // Looks up views under the decor view, so the activity's layout must be set before this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BuyVipActivity_ViewBinding(final BuyVipActivity target, View source) {
        this.target = target;

        View view;
        // The back arrow here is both a field and a tap target; a missing id or a view that is not
        // an ImageView throws IllegalStateException carrying the quoted description.
        view = Utils.findRequiredView(source, R.id.iv_navigation_bar_left, "field 'ivNavigationBarLeft' and method 'onViewClicked'");
        target.ivNavigationBarLeft = Utils.castView(view, R.id.iv_navigation_bar_left, "field 'ivNavigationBarLeft'", ImageView.class);
        viewNavigationBarLeft = view;
        // The debouncer drops a tap made before it re-enables itself on the main thread; all its
        // instances share that switch, so near-simultaneous taps on two rows run only the first.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views bound by findRequiredViewAsType get no listener; ckAgree is bound as a field only,
        // and nothing here reacts to its changes.
        target.ivNavigationBarRight = Utils.findRequiredViewAsType(source, R.id.iv_navigation_bar_right, "field 'ivNavigationBarRight'", ImageView.class);
        target.rvCombo = Utils.findRequiredViewAsType(source, R.id.rv_combo, "field 'rvCombo'", RecyclerView.class);
        target.ckAgree = Utils.findRequiredViewAsType(source, R.id.cb_agrreement, "field 'ckAgree'", CheckBox.class);
        target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", QMUIRadiusImageView.class);
        target.tvNilkname = Utils.findRequiredViewAsType(source, R.id.tv_nilkname, "field 'tvNilkname'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.tvSubmitPrice = Utils.findRequiredViewAsType(source, R.id.tv_submit_price, "field 'tvSubmitPrice'", TextView.class);
        // payChannelView and marqueeView must be instances of PayChannelView and MarqueeView at
        // their ids, or the cast throws and the screen fails to bind.
        target.payChannelView = Utils.findRequiredViewAsType(source, R.id.payChannelView, "field 'payChannelView'", PayChannelView.class);
        target.rlTopBar = Utils.findRequiredViewAsType(source, R.id.rl_topBar, "field 'rlTopBar'", RelativeLayout.class);
        target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", ImageView.class);
        target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_old_price, "field 'tvOldPrice'", TextView.class);
        target.llMarqueeView = Utils.findRequiredViewAsType(source, R.id.ll_marqueeView, "field 'llMarqueeView'", LinearLayout.class);
        // The field marqueeView binds id mqv_purchaseHistory; the id, not the field name, decides
        // which view is found.
        target.marqueeView = Utils.findRequiredViewAsType(source, R.id.mqv_purchaseHistory, "field 'marqueeView'", MarqueeView.class);
        target.tvBtnSubmit = Utils.findRequiredViewAsType(source, R.id.tv_btn_submit, "field 'tvBtnSubmit'", TextView.class);
        // tvWxRecover is bound as a field and also forwards taps, stored in viewWxRecover for
        // unbind.
        view = Utils.findRequiredView(source, R.id.tv_wx_recover, "field 'tvWxRecover' and method 'onViewClicked'");
        target.tvWxRecover = Utils.castView(view, R.id.tv_wx_recover, "field 'tvWxRecover'", TextView.class);
        viewWxRecover = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rvPrivilege = Utils.findRequiredViewAsType(source, R.id.rv_privilege, "field 'rvPrivilege'", RecyclerView.class);
        target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", NestedScrollView.class);
        // ll_agreement is a field only; the agreement and privacy links further down are tap
        // targets without fields.
        target.ll_agreement = Utils.findRequiredViewAsType(source, R.id.ll_agreement, "field 'll_agreement'", LinearLayout.class);
        target.rlContainerUserinfo = Utils.findRequiredViewAsType(source, R.id.rl_container_userinfo, "field 'rlContainerUserinfo'", RelativeLayout.class);
        // The user-info row is field llUserInfo and a tap target, while the enclosing
        // rlContainerUserinfo just above gets no listener.
        view = Utils.findRequiredView(source, R.id.ll_userinfo, "field 'llUserInfo' and method 'onViewClicked'");
        target.llUserInfo = Utils.castView(view, R.id.ll_userinfo, "field 'llUserInfo'", LinearLayout.class);
        viewUserinfo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llContainerPrivilege = Utils.findRequiredViewAsType(source, R.id.ll_container_privilege, "field 'llContainerPrivilege'", LinearLayout.class);
        // tvBuyHitTitle and tvBugHitDes bind ids tv_but_hit_title and tv_but_hit_des; renaming a
        // field in the activity means changing this class too.
        target.tvBuyHitTitle = Utils.findRequiredViewAsType(source, R.id.tv_but_hit_title, "field 'tvBuyHitTitle'", TextView.class);
        target.tvBugHitDes = Utils.findRequiredViewAsType(source, R.id.tv_but_hit_des, "field 'tvBugHitDes'", TextView.class);
        target.tvPrivilegeTag = Utils.findRequiredViewAsType(source, R.id.tv_privilege_tag, "field 'tvPrivilegeTag'", TextView.class);
        // tvPayProtocol forwards taps, while its container llPayProtocol just below is a field
        // only.
        view = Utils.findRequiredView(source, R.id.tv_pay_protocol, "field 'tvPayProtocol' and method 'onViewClicked'");
        target.tvPayProtocol = Utils.castView(view, R.id.tv_pay_protocol, "field 'tvPayProtocol'", TextView.class);
        viewPayProtocol = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llPayProtocol = Utils.findRequiredViewAsType(source, R.id.ll_pay_protocol, "field 'llPayProtocol'", LinearLayout.class);
        // ll_container_pay and the three agreement links that follow have no activity field; the
        // activity reaches them only through the view passed to onViewClicked.
        view = Utils.findRequiredView(source, R.id.ll_container_pay, "method 'onViewClicked'");
        viewContainerPay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_privacy_policy, "method 'onViewClicked'");
        viewPrivacyPolicy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'onViewClicked'");
        viewAgreement = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_vip_agreement, "method 'onViewClicked'");
        viewVipAgreement = view;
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
        BuyVipActivity target = this.target;
        // The field is nulled before any clearing, so a second call throws here and clears
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears all twenty-seven activity fields before the listeners, leaving the activity with
        // no view references from this binding.
        target.ivNavigationBarLeft = null;
        target.ivNavigationBarRight = null;
        target.rvCombo = null;
        target.ckAgree = null;
        target.ivHeader = null;
        target.tvNilkname = null;
        target.tvDate = null;
        target.tvSubmitPrice = null;
        target.payChannelView = null;
        target.rlTopBar = null;
        target.ivVip = null;
        target.tvOldPrice = null;
        target.llMarqueeView = null;
        target.marqueeView = null;
        target.tvBtnSubmit = null;
        target.tvWxRecover = null;
        target.rvPrivilege = null;
        target.scrollview = null;
        target.ll_agreement = null;
        target.rlContainerUserinfo = null;
        target.llUserInfo = null;
        target.llContainerPrivilege = null;
        target.tvBuyHitTitle = null;
        target.tvBugHitDes = null;
        target.tvPrivilegeTag = null;
        target.tvPayProtocol = null;
        target.llPayProtocol = null;

        // Listeners are removed only from the eight kept views; views bound as fields alone had no
        // listener to remove.
        viewNavigationBarLeft.setOnClickListener(null);
        viewNavigationBarLeft = null;
        viewWxRecover.setOnClickListener(null);
        viewWxRecover = null;
        viewUserinfo.setOnClickListener(null);
        viewUserinfo = null;
        viewPayProtocol.setOnClickListener(null);
        viewPayProtocol = null;
        viewContainerPay.setOnClickListener(null);
        viewContainerPay = null;
        viewPrivacyPolicy.setOnClickListener(null);
        viewPrivacyPolicy = null;
        viewAgreement.setOnClickListener(null);
        viewAgreement = null;
        viewVipAgreement.setOnClickListener(null);
        viewVipAgreement = null;
    }
}
