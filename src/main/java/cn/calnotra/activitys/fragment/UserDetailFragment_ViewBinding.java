/*
 * Stores the user detail page's LinearLayout container and its ListViewInScroll list in the
 * target's fields once the view exists. unbind() nulls both fields and the target. Either lookup
 * fails if its id is absent from the layout.
 */
package cn.calnotra.activitys.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;
import cn.calnotra.view.ListViewInScroll;

/**
 * Binds the views of UserDetailFragment.
 */
public class UserDetailFragment_ViewBinding<T extends UserDetailFragment> implements Unbinder {
  protected T target;

  @UiThread
  public UserDetailFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListViewInScroll.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind() a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.container = null;
    target.listview = null;

    this.target = null;
  }
}
