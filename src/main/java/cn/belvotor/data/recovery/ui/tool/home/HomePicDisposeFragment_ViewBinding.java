/*
 * Connects HomePicDisposeFragment to its inflated layout: the constructor fills the fragment's
 * five view fields and routes taps on fifteen views to its onClick, and unbind undoes both. Each
 * click view is kept in a field only so unbind can detach its listener. Lookups are required ones,
 * so binding fails at construction if an id is missing or a field's view has another type.
 * Construction and unbind are marked for the UI thread, and unbind may run only once per binding.
 */
package cn.belvotor.data.recovery.ui.tool.home;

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

public class HomePicDisposeFragment_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the fragment's fields; it is null after unbind, which is how a second
   * unbind is detected.
   */
  public HomePicDisposeFragment target;

  /**
   * One field per onClick id follows; each view is retained only to remove its listener in unbind.
   */
  public View viewTvPicRepairRx;

  public View viewPicRepairRx;

  public View viewTvPicRepairFj;

  public View viewPicRepairFj;

  public View viewTvPicCartoon;

  public View viewPicCartoon;

  public View viewPicRepair;

  public View viewPicCompress;

  public View viewOcr;

  public View viewPicSize;

  public View viewPicFormat;

  public View viewLargeFile;

  public View viewApk;

  public View viewPic;

  public View viewVideo;

  @UiThread
  public HomePicDisposeFragment_ViewBinding(HomePicDisposeFragment target, View source) {
    this.target = target;

    View view;
    // Field lookups come first; each call names the field in its error if the view is absent or
    // not of the declared class.
    target.llContainerFileSeek = Utils.findRequiredViewAsType(source, R.id.ll_container_file_seek, "field 'llContainerFileSeek'", LinearLayout.class);
    target.ll_service = Utils.findRequiredViewAsType(source, R.id.ll_service, "field 'll_service'", LinearLayout.class);
    target.llBottomTabAd = Utils.findRequiredViewAsType(source, R.id.ll_home_tab_ad, "field 'llBottomTabAd'", LinearLayout.class);
    target.adAnimation = Utils.findRequiredViewAsType(source, R.id.animation_ad, "field 'adAnimation'", ImageView.class);
    target.rlShowAd = Utils.findRequiredViewAsType(source, R.id.rl_show_ad, "field 'rlShowAd'", RelativeLayout.class);
    // The single local variable is reused for every click view; its value is stored in the
    // matching field before the next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.tv_pic_repair_rx, "method 'onClick'");
    viewTvPicRepairRx = view;
    // Each listener forwards to the same target.onClick, which branches on the view id; the
    // debouncing listener drops repeat clicks before they reach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container_pic_repair_rx, "method 'onClick'");
    viewPicRepairRx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pic_repair_fj, "method 'onClick'");
    viewTvPicRepairFj = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container_pic_repair_fj, "method 'onClick'");
    viewPicRepairFj = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pic_cartoon, "method 'onClick'");
    viewTvPicCartoon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container_pic_cartoon, "method 'onClick'");
    viewPicCartoon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pic_repair, "method 'onClick'");
    viewPicRepair = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Compress, size and format are bound like the rest; it is the fragment's onClick that keeps
    // them out of the permission check.
    view = Utils.findRequiredView(source, R.id.ll_container_pic_compress, "method 'onClick'");
    viewPicCompress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container_ocr, "method 'onClick'");
    viewOcr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container_pic_size, "method 'onClick'");
    viewPicSize = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container_pic_format, "method 'onClick'");
    viewPicFormat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container_large_file, "method 'onClick'");
    viewLargeFile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container_apk, "method 'onClick'");
    viewApk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container_pic, "method 'onClick'");
    viewPic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The picture and video views are the only two whose taps can reach openPicOrVideo once
    // permission is granted.
    view = Utils.findRequiredView(source, R.id.ll_container_video, "method 'onClick'");
    viewVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePicDisposeFragment target = this.target;
    // A second unbind finds target null and throws instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before any field, so a repeated call is rejected by the check above from
    // this point on.
    this.target = null;

    // Nulling the fragment's view fields drops its references to the destroyed layout.
    target.llContainerFileSeek = null;
    target.ll_service = null;
    target.llBottomTabAd = null;
    target.adAnimation = null;
    target.rlShowAd = null;

    // Each listener is detached before its field is nulled, so later taps on a still-living view
    // no longer reach the fragment.
    viewTvPicRepairRx.setOnClickListener(null);
    viewTvPicRepairRx = null;
    viewPicRepairRx.setOnClickListener(null);
    viewPicRepairRx = null;
    viewTvPicRepairFj.setOnClickListener(null);
    viewTvPicRepairFj = null;
    viewPicRepairFj.setOnClickListener(null);
    viewPicRepairFj = null;
    viewTvPicCartoon.setOnClickListener(null);
    viewTvPicCartoon = null;
    viewPicCartoon.setOnClickListener(null);
    viewPicCartoon = null;
    viewPicRepair.setOnClickListener(null);
    viewPicRepair = null;
    viewPicCompress.setOnClickListener(null);
    viewPicCompress = null;
    viewOcr.setOnClickListener(null);
    viewOcr = null;
    viewPicSize.setOnClickListener(null);
    viewPicSize = null;
    viewPicFormat.setOnClickListener(null);
    viewPicFormat = null;
    viewLargeFile.setOnClickListener(null);
    viewLargeFile = null;
    viewApk.setOnClickListener(null);
    viewApk = null;
    viewPic.setOnClickListener(null);
    viewPic = null;
    viewVideo.setOnClickListener(null);
    viewVideo = null;
  }
}
