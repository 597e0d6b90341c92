/*
 * ButterKnife binding that fills OncePlusActivity's two FrameLayout fields from app_layout and
 * root_view; findRequiredViewAsType throws if either view is missing or of another type. unbind
 * clears both fields and the target, so a second unbind throws.
 */
package cn.calnotra.activitys.plusapp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;

public class OncePlusActivity_ViewBinding<T extends OncePlusActivity> implements Unbinder {
  protected T target;

  @UiThread
  public OncePlusActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.appLayout = Utils.findRequiredViewAsType(source, R.id.app_layout, "field 'appLayout'", FrameLayout.class);
    target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.appLayout = null;
    target.root_view = null;

    this.target = null;
  }
}
