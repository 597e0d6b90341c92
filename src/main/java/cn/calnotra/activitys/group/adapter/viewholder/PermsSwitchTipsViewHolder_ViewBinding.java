/*
 * Finds the holder's tips text view by id in the item view and stores it in the holder's field.
 * unbind() clears that field and this binding's reference to the holder; calling unbind() a second
 * time throws.
 */
package cn.calnotra.activitys.group.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;

/**
 * Binds the views of PermsSwitchTipsViewHolder. unbind() clears them.
 */
public class PermsSwitchTipsViewHolder_ViewBinding<T extends PermsSwitchTipsViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PermsSwitchTipsViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not a TextView,
    // so a layout mismatch fails at bind time.
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.item_text_tips, "field 'mTvTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTips = null;

    this.target = null;
  }
}
