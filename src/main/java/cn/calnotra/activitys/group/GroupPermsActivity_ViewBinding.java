/*
 * Looks up the activity's recycler view by id in the inflated source view and stores it in the
 * activity's field. unbind() clears that field and this binding's own reference to the activity;
 * calling unbind() a second time throws.
 */
package cn.calnotra.activitys.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;
import cn.calnotra.view.recyclerview.WrappedRecyclerView;

/**
 * Binds the views of GroupPermsActivity. unbind() clears them.
 */
public class GroupPermsActivity_ViewBinding<T extends GroupPermsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GroupPermsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.group_perm_recycler, "field 'mRecyclerView'", WrappedRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind() already ran, so a repeated call fails loudly instead of quietly
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
