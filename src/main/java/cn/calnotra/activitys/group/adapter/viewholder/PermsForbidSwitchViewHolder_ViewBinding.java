/*
 * Finds the holder's switch button by id in the item view and stores it in the holder's field.
 * unbind() clears that field and this binding's reference to the holder; calling unbind() a second
 * time throws.
 */
package cn.calnotra.activitys.group.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;
import cn.calnotra.view.switchbutton.SwitchButton;

/**
 * Binds the views of PermsForbidSwitchViewHolder. unbind() clears them.
 */
public class PermsForbidSwitchViewHolder_ViewBinding<T extends PermsForbidSwitchViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PermsForbidSwitchViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mForbidBtn = Utils.findRequiredViewAsType(source, R.id.perms_checkbox_forbid, "field 'mForbidBtn'", SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind() already ran, so a repeated call fails loudly rather than
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mForbidBtn = null;

    this.target = null;
  }
}
