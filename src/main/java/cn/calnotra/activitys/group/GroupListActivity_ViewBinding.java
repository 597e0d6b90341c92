/*
 * Connects GroupListActivity's annotated view fields to the views in its layout and clears them
 * again. The constructor looks up each view by id under the given root and stores it on the
 * target. unbind sets those same fields to null and drops the target, so it can run only once.
 */
package cn.calnotra.activitys.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class GroupListActivity_ViewBinding<T extends GroupListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GroupListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the layout has no view with that id, or
    // if the view is not of the given type.
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.groupBtnCreate = Utils.findRequiredViewAsType(source, R.id.group_btn_create, "field 'groupBtnCreate'", Button.class);
    target.groupBtnSearch = Utils.findRequiredViewAsType(source, R.id.group_btn_search, "field 'groupBtnSearch'", Button.class);
    target.grouplistNodataLayout = Utils.findRequiredViewAsType(source, R.id.grouplist_nodata_layout, "field 'grouplistNodataLayout'", LinearLayout.class);
    target.grouplistLayout = Utils.findRequiredViewAsType(source, R.id.grouplist_layout, "field 'grouplistLayout'", LinearLayout.class);
    target.groupScrollviewNodata = Utils.findRequiredViewAsType(source, R.id.group_scrollview_nodata, "field 'groupScrollviewNodata'", PullToRefreshScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabs = null;
    target.viewpager = null;
    target.groupBtnCreate = null;
    target.groupBtnSearch = null;
    target.grouplistNodataLayout = null;
    target.grouplistLayout = null;
    target.groupScrollviewNodata = null;

    this.target = null;
  }
}
