/*
 * Assigns the list view and the empty-state layout of a GroupRecentListFragment from a view tree
 * by id, and clears both fields in unbind, where a second call throws because target is already
 * null.
 */
package cn.calnotra.activitys.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;

public class GroupRecentListFragment_ViewBinding<T extends GroupRecentListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public GroupRecentListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, naming the field
    // in the message.
    target.mGroupListView = Utils.findRequiredViewAsType(source, R.id.group_recent_pulltorefresh, "field 'mGroupListView'", ListView.class);
    target.nodataLayout = Utils.findRequiredViewAsType(source, R.id.group_recent_layout_nodata, "field 'nodataLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mGroupListView = null;
    target.nodataLayout = null;

    this.target = null;
  }
}
