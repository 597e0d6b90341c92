/*
 * Stores the unit detail page's list, its FrameLayout container and its loading text in the
 * target's fields once the view exists. unbind() nulls all three fields and then the target, so a
 * second unbind() throws.
 */
package cn.calnotra.activitys.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;
import cn.calnotra.view.ListViewInScroll;

/**
 * Binds the views of UserUnitDetailFragment.
 */
public class UserUnitDetailFragment_ViewBinding<T extends UserUnitDetailFragment> implements Unbinder {
  protected T target;

  @UiThread
  public UserUnitDetailFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListViewInScroll.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    // The loading text comes from R.id.loading, an id whose name differs from the field name
    // loadingText.
    target.loadingText = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loadingText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listview = null;
    target.container = null;
    target.loadingText = null;

    this.target = null;
  }
}
