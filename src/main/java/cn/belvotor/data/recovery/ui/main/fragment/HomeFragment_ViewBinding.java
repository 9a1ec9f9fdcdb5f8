/*
 * Connects HomeFragment to its inflated layout. It looks up each required view by id, stores the
 * typed views in the fragment's fields, and gives every tappable tile a click listener that calls
 * onViewClicked. It keeps references to the tapped views so that unbind can later detach their
 * listeners and clear the fragment's fields. It is built once per layout and unbound once, and a
 * second unbind throws.
 */
package cn.belvotor.data.recovery.ui.main.fragment;

import android.view.View;
import android.widget.FrameLayout;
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

public class HomeFragment_ViewBinding implements Unbinder {
	public HomeFragment target;

	/**
	 * Each of these fields holds a view that received a click listener, and they exist only so
	 * that unbind can remove it.
	 */
	public View flContainerRgView;

	public View picRecView;

	public View picAlbumView;

	public View picWxView;

	public View picQqView;

	public View picOtherView;

	public View videoAlbumView;

	public View videoWxView;

	public View videoQqView;

	public View videoOtherView;

	public View audioRecView;

	public View audioWxView;

	public View audioQqView;

	public View audioOtherView;

	public View fileWxView;

	public View fileQqView;

	public View fileOtherView;

	@UiThread
	public HomeFragment_ViewBinding(HomeFragment target, View source) {
		this.target = target;

		View view;
		// This frame is both a bound field and a click target, so the same view is also kept as
		// flContainerRgView for unbind.
		view = Utils.findRequiredView(source, R.id.fl_container_rg, "field 'flContainerRg' and method 'onViewClicked'");
		target.flContainerRg = Utils.castView(view, R.id.fl_container_rg, "field 'flContainerRg'", FrameLayout.class);
		flContainerRgView = view;
		// DebouncingOnClickListener drops taps that arrive before the main thread handles its next
		// message, and onViewClicked adds its own isFastClick guard on top.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		// These are plain field bindings with no listener; findRequiredViewAsType also checks that
		// each view has the expected class.
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
		target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'tvTitle1'", TextView.class);
		target.ll_service = Utils.findRequiredViewAsType(source, R.id.ll_service, "field 'll_service'", LinearLayout.class);
		target.llBottomTabAd = Utils.findRequiredViewAsType(source, R.id.ll_home_tab_ad, "field 'llBottomTabAd'", LinearLayout.class);
		target.adAnimation = Utils.findRequiredViewAsType(source, R.id.animation_ad, "field 'adAnimation'", ImageView.class);
		target.rlShowAd = Utils.findRequiredViewAsType(source, R.id.rl_show_ad, "field 'rlShowAd'", RelativeLayout.class);
		// Click-only tiles are not stored on the fragment, which receives them as the View
		// argument and switches on their id.
		view = Utils.findRequiredView(source, R.id.fl_container_pic_rec, "method 'onViewClicked'");
		picRecView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_container_pic_album, "method 'onViewClicked'");
		picAlbumView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_container_pic_wx, "method 'onViewClicked'");
		picWxView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_container_pic_qq, "method 'onViewClicked'");
		picQqView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_container_pic_other, "method 'onViewClicked'");
		picOtherView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_container_v_ablum, "method 'onViewClicked'");
		videoAlbumView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_container_v_wx, "method 'onViewClicked'");
		videoWxView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_container_v_qq, "method 'onViewClicked'");
		videoQqView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_container_v_other, "method 'onViewClicked'");
		videoOtherView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_container_audio_rec, "method 'onViewClicked'");
		audioRecView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_container_audio_wx, "method 'onViewClicked'");
		audioWxView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_container_audio_qq, "method 'onViewClicked'");
		audioQqView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_container_audio_other, "method 'onViewClicked'");
		audioOtherView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_container_file_wx, "method 'onViewClicked'");
		fileWxView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_container_file_qq, "method 'onViewClicked'");
		fileQqView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_container_file_other, "method 'onViewClicked'");
		fileOtherView = view;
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
		HomeFragment target = this.target;
		// A second call finds target already null and throws, so unbind must run exactly once per
		// binding.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Clearing these fields stops the fragment from holding views of a layout that is gone.
		target.flContainerRg = null;
		target.tvTitle = null;
		target.tvTitle1 = null;
		target.ll_service = null;
		target.llBottomTabAd = null;
		target.adAnimation = null;
		target.rlShowAd = null;

		// The listeners capture the constructor's target parameter rather than the field, so
		// nulling this.target does not release the fragment from the views; clearing each listener
		// does.
		flContainerRgView.setOnClickListener(null);
		flContainerRgView = null;
		picRecView.setOnClickListener(null);
		picRecView = null;
		picAlbumView.setOnClickListener(null);
		picAlbumView = null;
		picWxView.setOnClickListener(null);
		picWxView = null;
		picQqView.setOnClickListener(null);
		picQqView = null;
		picOtherView.setOnClickListener(null);
		picOtherView = null;
		videoAlbumView.setOnClickListener(null);
		videoAlbumView = null;
		videoWxView.setOnClickListener(null);
		videoWxView = null;
		videoQqView.setOnClickListener(null);
		videoQqView = null;
		videoOtherView.setOnClickListener(null);
		videoOtherView = null;
		audioRecView.setOnClickListener(null);
		audioRecView = null;
		audioWxView.setOnClickListener(null);
		audioWxView = null;
		audioQqView.setOnClickListener(null);
		audioQqView = null;
		audioOtherView.setOnClickListener(null);
		audioOtherView = null;
		fileWxView.setOnClickListener(null);
		fileWxView = null;
		fileQqView.setOnClickListener(null);
		fileQqView = null;
		fileOtherView.setOnClickListener(null);
		fileOtherView = null;
	}
}
