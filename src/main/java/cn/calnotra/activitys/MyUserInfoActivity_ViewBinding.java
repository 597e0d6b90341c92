/*
 * Butter Knife view binding for MyUserInfoActivity: the constructor fills the activity's tab bar,
 * pager and tab-line fields from source, and unbind nulls the same three and drops the target;
 * calling unbind twice throws.
 */
package cn.calnotra.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;
import cn.calnotra.view.WrapContentHeightViewPager;

/**
 * Binds the views of MyUserInfoActivity. unbind() clears them.
 */
public class MyUserInfoActivity_ViewBinding<T extends MyUserInfoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyUserInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", WrapContentHeightViewPager.class);
    // Only a plain View is needed for the line, so this uses the untyped lookup; like the others
    // it fails when the id is missing.
    target.viewTablayoutLine = Utils.findRequiredView(source, R.id.view_tablayout_line, "field 'viewTablayoutLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabs = null;
    target.viewpager = null;
    target.viewTablayoutLine = null;

    this.target = null;
  }
}
