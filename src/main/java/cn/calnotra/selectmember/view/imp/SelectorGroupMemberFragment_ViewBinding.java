/*
 * Stores the group member fragment's RecyclerView from its layout in the fragment field; unbind
 * clears the field and the target.
 */
package cn.calnotra.selectmember.view.imp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;

/**
 * Binds the views of SelectorGroupMemberFragment.
 */
public class SelectorGroupMemberFragment_ViewBinding<T extends SelectorGroupMemberFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SelectorGroupMemberFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The lookup throws when the id is missing or the view is of another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null below, so unbinding twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
