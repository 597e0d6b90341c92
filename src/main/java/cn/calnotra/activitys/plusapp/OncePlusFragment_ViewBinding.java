/*
 * ButterKnife binding for OncePlusFragment: the constructor finds the required app_layout view in
 * source and stores it in the target's appLayout. unbind() clears that field and the target
 * reference, and a second call throws IllegalStateException.
 */
package cn.calnotra.activitys.plusapp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;

public class OncePlusFragment_ViewBinding<T extends OncePlusFragment> implements Unbinder {
  protected T target;

  @UiThread
  public OncePlusFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.appLayout = Utils.findRequiredViewAsType(source, R.id.app_layout, "field 'appLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.appLayout = null;

    this.target = null;
  }
}
