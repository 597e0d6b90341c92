/*
 * Binds the member-count label and the select-all layout of a GroupSelectToTmActivity to its
 * fields by required lookups in the source view. unbind nulls both fields and then drops the
 * target.
 */
package cn.calnotra.activitys.newteleconference.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;

public class GroupSelectToTmActivity_ViewBinding<T extends GroupSelectToTmActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GroupSelectToTmActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvHadSelect = Utils.findRequiredViewAsType(source, R.id.mSelectCountTextView, "field 'tvHadSelect'", TextView.class);
    target.select_all_member_layout = Utils.findRequiredViewAsType(source, R.id.mSelectAllLinearLayout, "field 'select_all_member_layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target means unbind already ran, so a repeat call fails instead of silently
    // succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHadSelect = null;
    target.select_all_member_layout = null;

    this.target = null;
  }
}
