/*
 * Fills HomeClearFragment's 37 view fields from the view passed in and gives 64 views a debounced
 * listener that hands the tapped view to target.onViewClicked. Nine views are both a fragment
 * field and a tap target; the other 55 are tap targets only. Every listened view is also stored in
 * one of the numbered fields here, and unbind reads those to remove the listeners after clearing
 * the fragment's fields. Build it once the fragment's layout exists, and call unbind once.
 */
package cn.belvotor.data.recovery.ui.tool.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belvotor.data.recovery.R;

import com.youth.banner.Banner;

/**
 * Butter Knife view binding for {@link HomeClearFragment}: its fields, and the 64 views whose taps
 * go to onViewClicked (the ids its @OnClick lists by number, pinned to these names in
 * res/values/public.xml).
 */
public class HomeClearFragment_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind; unbind nulls it first and throws if it is already
     * null.
     */
    public HomeClearFragment target;

    /**
     * This and the 63 fields after it each hold one listened view; unbind dereferences every one,
     * so each must be set in the constructor.
     */
    public View view7f090367;
    public View view7f09076d;
    public View view7f090366;
    public View view7f09076c;
    public View view7f09035e;
    public View view7f090767;
    public View view7f090368;
    public View view7f09076e;
    public View view7f090341;
    public View view7f090342;
    public View view7f09033d;
    public View view7f09033f;
    public View view7f09033c;
    public View view7f090340;
    public View view7f09033e;
    public View view7f0903ec;
    public View view7f09038d;
    public View view7f09036d;
    public View view7f09029e;
    public View view7f09035b;
    public View view7f09036a;
    public View view7f090364;
    public View view7f090362;
    public View view7f090383;
    public View view7f090389;
    public View view7f090387;
    public View view7f090385;
    public View view7f090337;
    public View view7f090338;
    public View view7f090336;
    public View view7f090335;
    public View view7f09034c;
    public View view7f09034a;
    public View view7f090349;
    public View view7f090570;
    public View view7f09056f;
    public View view7f09056e;
    public View view7f090438;
    public View view7f09044f;
    public View view7f09041e;
    public View view7f09040e;
    public View view7f090433;
    public View view7f09031f;
    public View view7f090421;
    public View view7f09044e;
    public View view7f09035c;
    public View view7f09036b;
    public View view7f090365;
    public View view7f090363;
    public View view7f090384;
    public View view7f09038a;
    public View view7f090388;
    public View view7f090386;
    public View view7f0903e0;
    public View view7f0903e2;
    public View view7f0903df;
    public View view7f0903e1;
    public View view7f090350;
    public View view7f09036e;
    public View view7f09036f;
    public View view7f09038e;
    public View view7f090332;
    public View view7f090392;
    public View view7f09044a;

    /**
     * There is only a two-argument constructor: a fragment has no window of its own, so the caller
     * passes the view holding its layout, and every id below must be found under it.
     */
    @UiThread
    public HomeClearFragment_ViewBinding(final HomeClearFragment target, View source) {
        this.target = target;

        View view;
        // Views are bound in this order, not the field order; a missing id or wrong type throws
        // IllegalStateException at that line with the quoted description.
        view = Utils.findRequiredView(source, R.id.ll_pic_scan, "field 'llPicScan' and method 'onViewClicked'");
        target.llPicScan = Utils.castView(view, R.id.ll_pic_scan, "field 'llPicScan'", LinearLayout.class);
        // The picture-scan row goes both to the fragment's llPicScan and to view7f0903ec; unbind
        // clears the first in its field block and the listener in its view block.
        view7f0903ec = view;
        // The debouncer drops a tap made before it re-enables itself on the main thread; all its
        // instances share that switch, so two rows tapped at once run only the first.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // llWxRecover, llSdRecover and llOrdercoder are fields only; taps on them are not wired
        // here, while the ll_ordercoder_ rows further down are.
        target.llWxRecover = Utils.findRequiredViewAsType(source, R.id.ll_wx_recover, "field 'llWxRecover'", LinearLayout.class);
        target.llSdRecover = Utils.findRequiredViewAsType(source, R.id.ll_sd_recover, "field 'llSdRecover'", LinearLayout.class);
        target.llOrdercoder = Utils.findRequiredViewAsType(source, R.id.ll_ordercoder, "field 'llOrdercoder'", LinearLayout.class);
        // llCpMfty, llWxMfty and llXcjly are each a field and a tap target, stored in
        // view7f090392, view7f09044a and view7f09044e.
        view = Utils.findRequiredView(source, R.id.ll_cp_mfty, "field 'llCpMfty' and method 'onViewClicked'");
        target.llCpMfty = Utils.castView(view, R.id.ll_cp_mfty, "field 'llCpMfty'", LinearLayout.class);
        view7f090392 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_wx_mfty, "field 'llWxMfty' and method 'onViewClicked'");
        target.llWxMfty = Utils.castView(view, R.id.ll_wx_mfty, "field 'llWxMfty'", LinearLayout.class);
        view7f09044a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_xcjly, "field 'llXcjly' and method 'onViewClicked'");
        target.llXcjly = Utils.castView(view, R.id.ll_xcjly, "field 'llXcjly'", LinearLayout.class);
        view7f09044e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // findRequiredViewAsType casts, so the view at id banner must be a Banner, and the ad
        // views that follow must match their named classes.
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
        // Field llBottomTabAd binds id ll_home_tab_ad and adAnimation binds animation_ad; the id,
        // not the field name, decides which view is found.
        target.llBottomTabAd = Utils.findRequiredViewAsType(source, R.id.ll_home_tab_ad, "field 'llBottomTabAd'", LinearLayout.class);
        target.adAnimation = Utils.findRequiredViewAsType(source, R.id.animation_ad, "field 'adAnimation'", ImageView.class);
        target.rlShowAd = Utils.findRequiredViewAsType(source, R.id.rl_show_ad, "field 'rlShowAd'", RelativeLayout.class);
        target.tvButtonText = Utils.findRequiredViewAsType(source, R.id.tv_button_text, "field 'tvButtonText'", TextView.class);
        target.tvTag1 = Utils.findRequiredViewAsType(source, R.id.tv_tag1, "field 'tvTag1'", TextView.class);
        target.tvTag2 = Utils.findRequiredViewAsType(source, R.id.tv_tag2, "field 'tvTag2'", TextView.class);
        // The clear-section texts and their button texts are fields only; none gets a listener
        // here.
        target.tvPicClear = Utils.findRequiredViewAsType(source, R.id.tv_pic_clear, "field 'tvPicClear'", TextView.class);
        target.tvVideoClear = Utils.findRequiredViewAsType(source, R.id.tv_video_clear, "field 'tvVideoClear'", TextView.class);
        target.tvAduioClear = Utils.findRequiredViewAsType(source, R.id.tv_aduio_clear, "field 'tvAduioClear'", TextView.class);
        target.tvBtnAudioClear = Utils.findRequiredViewAsType(source, R.id.tv_btn_audio_clear, "field 'tvBtnAudioClear'", TextView.class);
        target.tvDocumentClear = Utils.findRequiredViewAsType(source, R.id.tv_document_clear, "field 'tvDocumentClear'", TextView.class);
        target.tvBtnDocumentClear = Utils.findRequiredViewAsType(source, R.id.tv_btn_document_clear, "field 'tvBtnDocumentClear'", TextView.class);
        target.tvPicTitle = Utils.findRequiredViewAsType(source, R.id.tv_pic_title, "field 'tvPicTitle'", TextView.class);
        target.llPicRepair = Utils.findRequiredViewAsType(source, R.id.ll_pic_repair, "field 'llPicRepair'", LinearLayout.class);
        target.tvAudioTitle = Utils.findRequiredViewAsType(source, R.id.tv_audio_title, "field 'tvAudioTitle'", TextView.class);
        target.llAudioScan = Utils.findRequiredViewAsType(source, R.id.ll_audio_scan, "field 'llAudioScan'", LinearLayout.class);
        target.rlAdBanner = Utils.findRequiredViewAsType(source, R.id.rl_ad_banner, "field 'rlAdBanner'", RelativeLayout.class);
        target.tvCpMfty = Utils.findRequiredViewAsType(source, R.id.tv_cp_mfty, "field 'tvCpMfty'", TextView.class);
        // tv_wx_recover_title and ll_service use the id as the field name and are fields only.
        target.tv_wx_recover_title = Utils.findRequiredViewAsType(source, R.id.tv_wx_recover_title, "field 'tv_wx_recover_title'", TextView.class);
        target.ll_service = Utils.findRequiredViewAsType(source, R.id.ll_service, "field 'll_service'", LinearLayout.class);
        // ll_container_id_add_friend is a field and a tap target, stored in view7f090350.
        view = Utils.findRequiredView(source, R.id.ll_container_id_add_friend, "field 'll_container_id_add_friend' and method 'onViewClicked'");
        target.ll_container_id_add_friend = Utils.castView(view, R.id.ll_container_id_add_friend, "field 'll_container_id_add_friend'", LinearLayout.class);
        view7f090350 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ll_wx_qq_recovery = Utils.findRequiredViewAsType(source, R.id.ll_wx_qq_recovery, "field 'll_wx_qq_recovery'", LinearLayout.class);
        // llPicVScan and llPicVScan1 are fields only, while the row ids ending in 1 further down
        // are tap targets with no fields.
        target.llPicVScan = Utils.findRequiredViewAsType(source, R.id.ll_pic_v_scan, "field 'llPicVScan'", LinearLayout.class);
        target.llPicVScan1 = Utils.findRequiredViewAsType(source, R.id.ll_pic_v_scan1, "field 'llPicVScan1'", LinearLayout.class);
        // Three repair containers follow as field-and-tap views: scratch in view7f090368, fj in
        // view7f090366 and the cartoon one in view7f09035e.
        view = Utils.findRequiredView(source, R.id.ll_container_pic_repair_scratch, "field 'llContainerPicRepairScratch' and method 'onViewClicked'");
        target.llContainerPicRepairScratch = Utils.castView(view, R.id.ll_container_pic_repair_scratch, "field 'llContainerPicRepairScratch'", LinearLayout.class);
        view7f090368 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_container_pic_repair_fj, "field 'll_containerPicRepairFj' and method 'onViewClicked'");
        target.ll_containerPicRepairFj = Utils.castView(view, R.id.ll_container_pic_repair_fj, "field 'll_containerPicRepairFj'", LinearLayout.class);
        view7f090366 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The field llContainerPicRepairCartoon binds id ll_container_pic_cartoon, which has no
        // repair in it.
        view = Utils.findRequiredView(source, R.id.ll_container_pic_cartoon, "field 'llContainerPicRepairCartoon' and method 'onViewClicked'");
        target.llContainerPicRepairCartoon = Utils.castView(view, R.id.ll_container_pic_cartoon, "field 'llContainerPicRepairCartoon'", LinearLayout.class);
        view7f09035e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // rl_wx_amr is cast to LinearLayout, so the view at that id must be a LinearLayout or
        // binding throws, whatever its prefix suggests.
        view = Utils.findRequiredView(source, R.id.rl_wx_amr, "field 'rl_wx_amr' and method 'onViewClicked'");
        target.rl_wx_amr = Utils.castView(view, R.id.rl_wx_amr, "field 'rl_wx_amr'", LinearLayout.class);
        view7f09056e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // ll_amr_wx is a field only; ll_container_amr_wx, bound last in this constructor, is a
        // separate id that is a tap target.
        target.ll_amr_wx = Utils.findRequiredViewAsType(source, R.id.ll_amr_wx, "field 'll_amr_wx'", LinearLayout.class);
        // From here on each view is a tap target with no fragment field; the fragment can tell
        // them apart only by the tapped view's id in onViewClicked.
        view = Utils.findRequiredView(source, R.id.ll_container_pic_repair_rx, "method 'onViewClicked'");
        view7f090367 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The tv_pic_ texts get their own listeners beside the containers, so each reaches
        // onViewClicked with its own view id, and both ids must be handled alike where the same
        // action is meant.
        view = Utils.findRequiredView(source, R.id.tv_pic_repair_rx, "method 'onViewClicked'");
        view7f09076d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_pic_repair_fj, "method 'onViewClicked'");
        view7f09076c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_pic_cartoon, "method 'onViewClicked'");
        view7f090767 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_pic_repair_scratch, "method 'onViewClicked'");
        view7f09076e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Seven clear containers (wx, zip, doc, pic, audio, video, file) each forward to
        // onViewClicked; none needs a fragment field because the handler sees only the passed
        // view.
        view = Utils.findRequiredView(source, R.id.ll_container_clear_wx, "method 'onViewClicked'");
        view7f090341 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_container_clear_zip, "method 'onViewClicked'");
        view7f090342 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_container_clear_doc, "method 'onViewClicked'");
        view7f09033d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_container_clear_pic, "method 'onViewClicked'");
        view7f09033f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_container_clear_audio, "method 'onViewClicked'");
        view7f09033c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_container_clear_video, "method 'onViewClicked'");
        view7f090340 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_container_clear_file, "method 'onViewClicked'");
        view7f09033e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // ll_container_wx_msg_del here and ll_container_qq_msg_del near the end are distinct ids,
        // each with its own stored view.
        view = Utils.findRequiredView(source, R.id.ll_container_wx_msg_del, "method 'onViewClicked'");
        view7f09038d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_container_qq, "method 'onViewClicked'");
        view7f09036d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // iv_slide is found with findRequiredView alone, so its type is not checked.
        view = Utils.findRequiredView(source, R.id.iv_slide, "method 'onViewClicked'");
        view7f09029e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Four picture sources (album, wx, qq, other) come first, then four video, four audio and
        // three file sources, all forwarded to the one handler.
        view = Utils.findRequiredView(source, R.id.ll_container_pic_album, "method 'onViewClicked'");
        view7f09035b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_container_pic_wx, "method 'onViewClicked'");
        view7f09036a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_container_pic_qq, "method 'onViewClicked'");
        view7f090364 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_container_pic_other, "method 'onViewClicked'");
        view7f090362 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The video ids spell ablum, not album; the names here must match the layout's ids
        // exactly.
        view = Utils.findRequiredView(source, R.id.ll_container_v_ablum, "method 'onViewClicked'");
        view7f090383 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_container_v_wx, "method 'onViewClicked'");
        view7f090389 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_container_v_qq, "method 'onViewClicked'");
        view7f090387 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_container_v_other, "method 'onViewClicked'");
        view7f090385 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Audio sources start with ll_container_audio_rec where pictures and videos have an album
        // entry.
        view = Utils.findRequiredView(source, R.id.ll_container_audio_rec, "method 'onViewClicked'");
        view7f090337 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_container_audio_wx, "method 'onViewClicked'");
        view7f090338 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_container_audio_qq, "method 'onViewClicked'");
        view7f090336 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_container_audio_other, "method 'onViewClicked'");
        view7f090335 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // File sources have no album or rec entry: only wx, qq and other.
        view = Utils.findRequiredView(source, R.id.ll_container_file_wx, "method 'onViewClicked'");
        view7f09034c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_container_file_qq, "method 'onViewClicked'");
        view7f09034a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_container_file_other, "method 'onViewClicked'");
        view7f090349 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // rl_wx_msg and rl_wx_friend are tap-only, unlike rl_wx_amr above, which is also a field.
        view = Utils.findRequiredView(source, R.id.rl_wx_msg, "method 'onViewClicked'");
        view7f090570 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_wx_friend, "method 'onViewClicked'");
        view7f09056f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Seven short-named rows, ll_uphf through ll_ssd, are tap targets only; ll_xcjly, which
        // shares their pattern, was bound earlier as a field too.
        view = Utils.findRequiredView(source, R.id.ll_uphf, "method 'onViewClicked'");
        view7f090438 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_ydyp, "method 'onViewClicked'");
        view7f09044f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_smcck, "method 'onViewClicked'");
        view7f09041e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_sdkhf, "method 'onViewClicked'");
        view7f09040e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_tsjcp, "method 'onViewClicked'");
        view7f090433 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_bjbcp, "method 'onViewClicked'");
        view7f09031f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_ssd, "method 'onViewClicked'");
        view7f090421 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // A second set of source rows with ids ending in 1 is bound exactly like the first; each
        // still needs its own stored view so unbind clears both sets.
        view = Utils.findRequiredView(source, R.id.ll_container_pic_album1, "method 'onViewClicked'");
        view7f09035c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_container_pic_wx1, "method 'onViewClicked'");
        view7f09036b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_container_pic_qq1, "method 'onViewClicked'");
        view7f090365 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_container_pic_other1, "method 'onViewClicked'");
        view7f090363 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The second video set keeps the ablum spelling, as ll_container_v_ablum1.
        view = Utils.findRequiredView(source, R.id.ll_container_v_ablum1, "method 'onViewClicked'");
        view7f090384 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_container_v_wx1, "method 'onViewClicked'");
        view7f09038a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_container_v_qq1, "method 'onViewClicked'");
        view7f090388 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_container_v_other1, "method 'onViewClicked'");
        view7f090386 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Four ll_ordercoder_ rows (pic, video, file, rg) are tap targets only; llOrdercoder
        // itself was bound as a field without a listener.
        view = Utils.findRequiredView(source, R.id.ll_ordercoder_pic, "method 'onViewClicked'");
        view7f0903e0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_ordercoder_video, "method 'onViewClicked'");
        view7f0903e2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_ordercoder_file, "method 'onViewClicked'");
        view7f0903df = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_ordercoder_rg, "method 'onViewClicked'");
        view7f0903e1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // QQ message and QQ message-deletion rows, each tap-only with its own stored view.
        view = Utils.findRequiredView(source, R.id.ll_container_qq_msg, "method 'onViewClicked'");
        view7f09036e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_container_qq_msg_del, "method 'onViewClicked'");
        view7f09036f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_container_wx_recover, "method 'onViewClicked'");
        view7f09038e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Last listener; after this line all 64 numbered fields are set, which unbind relies on.
        view = Utils.findRequiredView(source, R.id.ll_container_amr_wx, "method 'onViewClicked'");
        view7f090332 = view;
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
        // Takes target into a local and nulls the field first, so a second unbind throws here
        // before touching anything.
        HomeClearFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the 37 fragment fields the constructor set, fields-only and field-and-tap views
        // alike; the fragment must not use them after unbind.
        target.llPicScan = null;
        target.llWxRecover = null;
        target.llSdRecover = null;
        target.llOrdercoder = null;
        target.llCpMfty = null;
        target.llWxMfty = null;
        target.llXcjly = null;
        target.banner = null;
        target.llBottomTabAd = null;
        target.adAnimation = null;
        target.rlShowAd = null;
        target.tvButtonText = null;
        target.tvTag1 = null;
        target.tvTag2 = null;
        target.tvPicClear = null;
        target.tvVideoClear = null;
        target.tvAduioClear = null;
        target.tvBtnAudioClear = null;
        target.tvDocumentClear = null;
        target.tvBtnDocumentClear = null;
        target.tvPicTitle = null;
        target.llPicRepair = null;
        target.tvAudioTitle = null;
        target.llAudioScan = null;
        target.rlAdBanner = null;
        target.tvCpMfty = null;
        target.tv_wx_recover_title = null;
        target.ll_service = null;
        target.ll_container_id_add_friend = null;
        target.ll_wx_qq_recovery = null;
        target.llPicVScan = null;
        target.llPicVScan1 = null;
        target.llContainerPicRepairScratch = null;
        target.ll_containerPicRepairFj = null;
        target.llContainerPicRepairCartoon = null;
        target.rl_wx_amr = null;
        target.ll_amr_wx = null;

        // Listeners are removed in declaration order, not binding order; order does not matter
        // because each pair touches only its own view.
        view7f090367.setOnClickListener(null);
        view7f090367 = null;
        view7f09076d.setOnClickListener(null);
        view7f09076d = null;
        view7f090366.setOnClickListener(null);
        view7f090366 = null;
        view7f09076c.setOnClickListener(null);
        view7f09076c = null;
        view7f09035e.setOnClickListener(null);
        view7f09035e = null;
        view7f090767.setOnClickListener(null);
        view7f090767 = null;
        view7f090368.setOnClickListener(null);
        view7f090368 = null;
        view7f09076e.setOnClickListener(null);
        view7f09076e = null;
        view7f090341.setOnClickListener(null);
        view7f090341 = null;
        view7f090342.setOnClickListener(null);
        view7f090342 = null;
        view7f09033d.setOnClickListener(null);
        view7f09033d = null;
        view7f09033f.setOnClickListener(null);
        view7f09033f = null;
        view7f09033c.setOnClickListener(null);
        view7f09033c = null;
        view7f090340.setOnClickListener(null);
        view7f090340 = null;
        view7f09033e.setOnClickListener(null);
        view7f09033e = null;
        // view7f0903ec is the picture-scan row, the first view bound in the constructor.
        view7f0903ec.setOnClickListener(null);
        view7f0903ec = null;
        view7f09038d.setOnClickListener(null);
        view7f09038d = null;
        view7f09036d.setOnClickListener(null);
        view7f09036d = null;
        view7f09029e.setOnClickListener(null);
        view7f09029e = null;
        view7f09035b.setOnClickListener(null);
        view7f09035b = null;
        view7f09036a.setOnClickListener(null);
        view7f09036a = null;
        view7f090364.setOnClickListener(null);
        view7f090364 = null;
        view7f090362.setOnClickListener(null);
        view7f090362 = null;
        view7f090383.setOnClickListener(null);
        view7f090383 = null;
        view7f090389.setOnClickListener(null);
        view7f090389 = null;
        view7f090387.setOnClickListener(null);
        view7f090387 = null;
        view7f090385.setOnClickListener(null);
        view7f090385 = null;
        view7f090337.setOnClickListener(null);
        view7f090337 = null;
        view7f090338.setOnClickListener(null);
        view7f090338 = null;
        view7f090336.setOnClickListener(null);
        view7f090336 = null;
        view7f090335.setOnClickListener(null);
        view7f090335 = null;
        view7f09034c.setOnClickListener(null);
        view7f09034c = null;
        view7f09034a.setOnClickListener(null);
        view7f09034a = null;
        view7f090349.setOnClickListener(null);
        view7f090349 = null;
        view7f090570.setOnClickListener(null);
        view7f090570 = null;
        view7f09056f.setOnClickListener(null);
        view7f09056f = null;
        // view7f09056e holds rl_wx_amr, whose fragment field was already cleared in the block
        // above.
        view7f09056e.setOnClickListener(null);
        view7f09056e = null;
        view7f090438.setOnClickListener(null);
        view7f090438 = null;
        view7f09044f.setOnClickListener(null);
        view7f09044f = null;
        view7f09041e.setOnClickListener(null);
        view7f09041e = null;
        view7f09040e.setOnClickListener(null);
        view7f09040e = null;
        view7f090433.setOnClickListener(null);
        view7f090433 = null;
        view7f09031f.setOnClickListener(null);
        view7f09031f = null;
        view7f090421.setOnClickListener(null);
        view7f090421 = null;
        // view7f09044e holds ll_xcjly, the only one of the short-named rows that is also a
        // fragment field.
        view7f09044e.setOnClickListener(null);
        view7f09044e = null;
        view7f09035c.setOnClickListener(null);
        view7f09035c = null;
        view7f09036b.setOnClickListener(null);
        view7f09036b = null;
        view7f090365.setOnClickListener(null);
        view7f090365 = null;
        view7f090363.setOnClickListener(null);
        view7f090363 = null;
        view7f090384.setOnClickListener(null);
        view7f090384 = null;
        view7f09038a.setOnClickListener(null);
        view7f09038a = null;
        view7f090388.setOnClickListener(null);
        view7f090388 = null;
        view7f090386.setOnClickListener(null);
        view7f090386 = null;
        view7f0903e0.setOnClickListener(null);
        view7f0903e0 = null;
        view7f0903e2.setOnClickListener(null);
        view7f0903e2 = null;
        view7f0903df.setOnClickListener(null);
        view7f0903df = null;
        view7f0903e1.setOnClickListener(null);
        view7f0903e1 = null;
        view7f090350.setOnClickListener(null);
        view7f090350 = null;
        view7f09036e.setOnClickListener(null);
        view7f09036e = null;
        view7f09036f.setOnClickListener(null);
        view7f09036f = null;
        view7f09038e.setOnClickListener(null);
        view7f09038e = null;
        view7f090332.setOnClickListener(null);
        view7f090332 = null;
        // The views bound second and third in the constructor are cleared last; after this no
        // bound view keeps a listener that captures the fragment.
        view7f090392.setOnClickListener(null);
        view7f090392 = null;
        view7f09044a.setOnClickListener(null);
        view7f09044a = null;
    }
}
