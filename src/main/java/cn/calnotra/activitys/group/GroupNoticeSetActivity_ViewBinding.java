/*
 * Assigns GroupNoticeSetActivity's two switch fields from the views found by id under the given
 * root, and sets them back to null on unbind, which can run only once.
 */
package cn.calnotra.activitys.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;
import cn.calnotra.view.switchbutton.SwitchButton;

public class GroupNoticeSetActivity_ViewBinding<T extends GroupNoticeSetActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GroupNoticeSetActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws, naming the field, if the layout lacks this id or the view there is not a
    // SwitchButton.
    target.mEnterGroupNoticeSwitchBtn = Utils.findRequiredViewAsType(source, R.id.groupset_checkbox_enter, "field 'mEnterGroupNoticeSwitchBtn'", SwitchButton.class);
    target.mExitGroupNoticeSwitchBtn = Utils.findRequiredViewAsType(source, R.id.groupset_checkbox_exit, "field 'mExitGroupNoticeSwitchBtn'", SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Once the bindings are cleared, a repeat unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEnterGroupNoticeSwitchBtn = null;
    target.mExitGroupNoticeSwitchBtn = null;

    this.target = null;
  }
}
