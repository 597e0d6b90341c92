/*
 * Finds the holder's add row by id in the item view and stores it in the holder's field. unbind()
 * clears that field and this binding's reference to the holder; calling unbind() a second time
 * throws.
 */
package cn.calnotra.activitys.group.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;

/**
 * Binds the views of PermsAddBlackViewHolder. unbind() clears them.
 */
public class PermsAddBlackViewHolder_ViewBinding<T extends PermsAddBlackViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PermsAddBlackViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not a
    // RelativeLayout, so a layout mismatch fails at bind time.
    target.mItemAdd = Utils.findRequiredViewAsType(source, R.id.item_add_black, "field 'mItemAdd'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mItemAdd = null;

    this.target = null;
  }
}
