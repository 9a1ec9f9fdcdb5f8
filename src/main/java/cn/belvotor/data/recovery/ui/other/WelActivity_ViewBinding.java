/*
 * Binds WelActivity's three @BindView fields to their views by ID and clears them again on unbind.
 * The one-argument constructor searches the window's decor view. unbind can run once, and a second
 * call throws IllegalStateException.
 */
package cn.belvotor.data.recovery.ui.other;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belvotor.data.recovery.R;

public class WelActivity_ViewBinding implements Unbinder {
  public WelActivity target;

  @UiThread
  public WelActivity_ViewBinding(WelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelActivity_ViewBinding(WelActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name if an ID is missing or has the wrong
    // type.
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'adContainer'", FrameLayout.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adContainer = null;
    target.ivLogo = null;
    target.tvName = null;
  }
}
