/*
 * Binds the two views of SelectorDepartmentMemberFragment by id from a source view and clears them
 * again on unbind. Each lookup requires the view to exist and to have the stated type, or
 * construction throws. No listeners are attached, so unbind only nulls the two fields and the
 * target. unbind may run only once, since a second call finds target null and throws.
 */
package cn.calnotra.selectmember.view.imp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;

public class SelectorDepartmentMemberFragment_ViewBinding<T extends SelectorDepartmentMemberFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SelectorDepartmentMemberFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mOrganizationNavigationRecyclerView = Utils.findRequiredViewAsType(source, R.id.mOrganizationNavigationRecyclerView, "field 'mOrganizationNavigationRecyclerView'", RecyclerView.class);
    target.mContentLinearLayout = Utils.findRequiredViewAsType(source, R.id.mContentLinearLayout, "field 'mContentLinearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Setting target to null below is what makes a repeated unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mOrganizationNavigationRecyclerView = null;
    target.mContentLinearLayout = null;

    this.target = null;
  }
}
