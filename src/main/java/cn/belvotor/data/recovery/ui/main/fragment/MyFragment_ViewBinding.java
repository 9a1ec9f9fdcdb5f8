/*
 * Binds MyFragment's views by id from a source view into the fragment's fields, and routes clicks
 * on twenty of them to the fragment's single onViewClicked(View) method; unbind() later undoes
 * both. The constructor needs a fully inflated layout, because each lookup goes through
 * ButterKnife's Utils.findRequired* helpers. Those helpers throw when an id is absent or has the
 * wrong type, and name the field or method from the description string. Each clickable view is
 * also kept in one of this class's viewXxx fields, so that unbind() can detach its listener after
 * the fragment's references are cleared. The target reference is the shared state: it is set once
 * here and cleared on unbind, and a null value marks a binding already released.
 */
package cn.belvotor.data.recovery.ui.main.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belvotor.data.recovery.R;

/**
 * 我的
 */
public class MyFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are written. It is non-null from construction until unbind(),
     * which uses null to reject a second call.
     */
    public MyFragment target;

    /**
     * Raw views that received click listeners, one per clickable id. They are kept here because
     * nine of them (settings through UID copy) have no matching fragment field, and the rest must
     * outlive the fragment fields that unbind() nulls first.
     */
    public View viewItemZan;
    public View viewLogout;
    public View viewKt;
    public View viewUid;
    public View viewItemFreeUse;
    public View viewItemAppeal;
    public View viewItemRefound;
    public View viewWxRecover;
    public View viewVip;
    public View viewItemRefundStatus;
    public View viewItemRefund;
    public View viewItemSet;
    public View viewItemFeedback;
    public View viewItemHelp;
    public View viewItemService;
    public View viewItemShare;
    public View viewItemPrivacyPolicy;
    public View viewItemUseragreement;
    public View viewItemVersion;
    public View viewUidCopy;

    /**
     * Must run on the UI thread because it touches views and registers listeners. It throws, via
     * Utils, on the first missing or mistyped id, and any fields assigned before that point stay
     * set.
     */
    @UiThread
    public MyFragment_ViewBinding(final MyFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType looks up the id under source and casts it to the given class in
        // one step; the quoted text only labels the error.
        target.ivNotice = Utils.findRequiredViewAsType(source, R.id.iv_notice, "field 'ivNotice'", ImageView.class);
        target.ivUpdateRed = Utils.findRequiredViewAsType(source, R.id.iv_update_red, "field 'ivUpdateRed'", ImageView.class);
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        // This local is reused for every clickable view. Each block finds the view once, casts it
        // into the fragment field, stores the raw view for unbind(), then attaches the listener.
        View view;
        view = Utils.findRequiredView(source, R.id.ll_item_zan, "field 'llItemZan' and method 'onViewClicked'");
        target.llItemZan = Utils.castView(view, R.id.ll_item_zan, "field 'llItemZan'", LinearLayout.class);
        viewItemZan = view;
        // Every listener below forwards to the same target.onViewClicked and passes the clicked
        // view, so the fragment must tell the items apart by that view. The debouncing base class
        // drops repeat clicks fired in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.ivVipMarkGold = Utils.findRequiredViewAsType(source, R.id.iv_vip_mark_gold, "field 'ivVipMarkGold'", ImageView.class);

        target.llContainerLogin = Utils.findRequiredViewAsType(source, R.id.ll_container_login, "field 'llContainerLogin'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_logout, "field 'tvLogout' and method 'onViewClicked'");
        target.tvLogout = Utils.castView(view, R.id.tv_logout, "field 'tvLogout'", TextView.class);
        viewLogout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvVipCardTitle = Utils.findRequiredViewAsType(source, R.id.tv_vip_card_title, "field 'tvVipCardTitle'", TextView.class);
        target.tvVipEndtime = Utils.findRequiredViewAsType(source, R.id.tv_vip_endtime, "field 'tvVipEndtime'", TextView.class);
        // The field named tvVipEndtime1 is filled from the tv_gold_vip_endtime1 id, so renaming
        // either side must keep this mapping.
        target.tvVipEndtime1 = Utils.findRequiredViewAsType(source, R.id.tv_gold_vip_endtime1, "field 'tvVipEndtime1'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_kt, "field 'tvKt' and method 'onViewClicked'");
        target.tvKt = Utils.castView(view, R.id.tv_kt, "field 'tvKt'", TextView.class);
        viewKt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_uid, "field 'tvUid' and method 'onViewClicked'");
        target.tvUid = Utils.castView(view, R.id.tv_uid, "field 'tvUid'", TextView.class);
        viewUid = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.tvFeedbackNewmsg = Utils.findRequiredViewAsType(source, R.id.tv_feedback_newmsg, "field 'tvFeedbackNewmsg'", TextView.class);
        target.iv_header = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'iv_header'", ImageView.class);
        // Plain findRequiredView lookups such as this skip the cast, so the fragment field
        // receives an untyped View.
        target.lineZan = Utils.findRequiredView(source, R.id.line_zan, "field 'lineZan'");
        //底部广告位
        target.llBottomTabAd = Utils.findRequiredViewAsType(source, R.id.ll_my_tab_ad, "field 'llBottomTabAd'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_item_free_use, "field 'llItemFreeUse' and method 'onViewClicked'");
        target.llItemFreeUse = Utils.castView(view, R.id.ll_item_free_use, "field 'llItemFreeUse'", LinearLayout.class);
        viewItemFreeUse = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        //申诉退款
        target.vie_line = Utils.findRequiredView(source, R.id.view_line, "field 'vie_line'");
        view = Utils.findRequiredView(source, R.id.ll_item_appeal, "field 'llItemAppeal' and method 'onViewClicked'");
        target.llItemAppeal = Utils.castView(view, R.id.ll_item_appeal, "field 'llItemAppeal'", LinearLayout.class);
        viewItemAppeal = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_item_refound, "field 'llItemRefound' and method 'onViewClicked'");
        target.llItemRefound = Utils.castView(view, R.id.ll_item_refound, "field 'llItemRefound'", LinearLayout.class);
        viewItemRefound = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.lineRefound = Utils.findRequiredView(source, R.id.line_refound, "field 'lineRefound'");
        target.lineAppeal = Utils.findRequiredView(source, R.id.line_appeal, "field 'lineAppeal'");
        target.tvItemAppeal = Utils.findRequiredViewAsType(source, R.id.tv_item_appeal, "field 'tvItemAppeal'", TextView.class);
        target.tvItemRefound = Utils.findRequiredViewAsType(source, R.id.tv_item_refound, "field 'tvItemRefound'", TextView.class);
        //微信恢复
        view = Utils.findRequiredView(source, R.id.ll_wx_recover, "field 'llWxRecover' and method 'onViewClicked'");
        target.llWxRecover = Utils.castView(view, R.id.ll_wx_recover, "field 'llWxRecover'", LinearLayout.class);
        viewWxRecover = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // rlAnim is looked up but gets no listener. Only views whose description names method
        // 'onViewClicked' are wired for clicks.
        target.rlAnim = Utils.findRequiredViewAsType(source, R.id.rl_anim, "field 'rlAnim'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_vip, "field 'llVip' and method 'onViewClicked'");
        target.llVip = Utils.castView(view, R.id.ll_vip, "field 'llVip'", LinearLayout.class);
        viewVip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        //去退款
        view = Utils.findRequiredView(source, R.id.ll_item_refund_status, "field 'll_item_refund_status' and method 'onViewClicked'");
        // Snake_case fields such as ll_item_refund_status keep the names the fragment declares,
        // and the description strings repeat them for the error text.
        target.ll_item_refund_status = Utils.castView(view, R.id.ll_item_refund_status, "field 'll_item_refund_status'", LinearLayout.class);
        viewItemRefundStatus = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tv_refund_status = Utils.findRequiredViewAsType(source, R.id.tv_refund_status, "field 'tv_refund_status'", TextView.class);
        target.line_refund_status = Utils.findRequiredView(source, R.id.line_refund_status, "field 'line_refund_status'");
        view = Utils.findRequiredView(source, R.id.ll_item_refund, "field 'll_item_refund' and method 'onViewClicked'");
        target.ll_item_refund = Utils.castView(view, R.id.ll_item_refund, "field 'll_item_refund'", LinearLayout.class);
        viewItemRefund = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.line_refund = Utils.findRequiredView(source, R.id.line_refund, "field 'line_refund'");
        target.tv_refund = Utils.findRequiredViewAsType(source, R.id.tv_refund, "field 'tv_refund'", TextView.class);

        // From here on the views are wired for clicks only. The description names no field and
        // nothing is written into the fragment, so the raw view field is the only reference this
        // class keeps.
        view = Utils.findRequiredView(source, R.id.ll_item_set, "method 'onViewClicked'");
        viewItemSet = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_item_feedback, "method 'onViewClicked'");
        viewItemFeedback = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_item_help, "method 'onViewClicked'");
        viewItemHelp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_item_service, "method 'onViewClicked'");
        viewItemService = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_item_share, "method 'onViewClicked'");
        viewItemShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_item_privacy_policy, "method 'onViewClicked'");
        viewItemPrivacyPolicy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_item_useragreement, "method 'onViewClicked'");
        viewItemUseragreement = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_item_version, "method 'onViewClicked'");
        viewItemVersion = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // tv_uid_copy is a separate clickable from tv_uid above; both reach the same handler.
        view = Utils.findRequiredView(source, R.id.tv_uid_copy, "method 'onViewClicked'");
        viewUidCopy = view;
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
        MyFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field writes, so the guard above trips on any later call, while the
        // rest of this method works on the local copy.
        this.target = null;

        // Nulls every fragment field assigned in the constructor, so the fragment no longer holds
        // these views after unbinding.
        target.ivNotice = null;
        target.ivUpdateRed = null;
        target.tvVersion = null;
        target.swipeRefreshLayout = null;
        target.llItemZan = null;
        target.tvName = null;
        target.ivVipMarkGold = null;

        target.llContainerLogin = null;
        target.tvLogout = null;
        target.tvVipCardTitle = null;
        target.tvVipEndtime = null;
        target.tvVipEndtime1 = null;
        target.tvKt = null;
        target.tvUid = null;
        target.tvFeedbackNewmsg = null;
        target.iv_header = null;
        target.lineZan = null;
        //底部广告
        target.llBottomTabAd = null;
        target.llItemFreeUse = null;
        //申诉退款
        target.vie_line = null;
        target.llItemAppeal = null;
        target.llItemRefound = null;
        target.lineRefound = null;
        target.lineAppeal = null;
        target.tvItemAppeal = null;
        target.tvItemRefound = null;
        //微信恢复
        target.llWxRecover = null;
        target.rlAnim = null;
        target.llVip = null;
        //去退款
        target.ll_item_refund_status = null;
        target.tv_refund_status = null;
        target.line_refund_status = null;
        target.ll_item_refund = null;
        target.line_refund = null;
        target.tv_refund = null;

        // Listeners are removed through the raw view fields, not the fragment fields just nulled.
        // There are no null checks because the constructor assigns all twenty, so this assumes
        // construction completed.
        viewItemZan.setOnClickListener(null);
        viewItemZan = null;
        viewLogout.setOnClickListener(null);
        viewLogout = null;
        viewKt.setOnClickListener(null);
        viewKt = null;
        viewUid.setOnClickListener(null);
        viewUid = null;
        viewItemFreeUse.setOnClickListener(null);
        viewItemFreeUse = null;
        viewItemAppeal.setOnClickListener(null);
        viewItemAppeal = null;
        viewItemRefound.setOnClickListener(null);
        viewItemRefound = null;
        viewWxRecover.setOnClickListener(null);
        viewWxRecover = null;
        viewVip.setOnClickListener(null);
        viewVip = null;
        viewItemRefundStatus.setOnClickListener(null);
        viewItemRefundStatus = null;
        viewItemRefund.setOnClickListener(null);
        viewItemRefund = null;
        viewItemSet.setOnClickListener(null);
        viewItemSet = null;
        viewItemFeedback.setOnClickListener(null);
        viewItemFeedback = null;
        viewItemHelp.setOnClickListener(null);
        viewItemHelp = null;
        viewItemService.setOnClickListener(null);
        viewItemService = null;
        viewItemShare.setOnClickListener(null);
        viewItemShare = null;
        viewItemPrivacyPolicy.setOnClickListener(null);
        viewItemPrivacyPolicy = null;
        viewItemUseragreement.setOnClickListener(null);
        viewItemUseragreement = null;
        viewItemVersion.setOnClickListener(null);
        viewItemVersion = null;
        viewUidCopy.setOnClickListener(null);
        viewUidCopy = null;
    }
}
