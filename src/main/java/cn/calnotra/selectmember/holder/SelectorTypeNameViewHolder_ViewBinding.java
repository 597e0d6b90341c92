/*
 * Looks up the type name text view in the holder's item view and stores it in the holder; unbind
 * clears it again.
 */
package cn.calnotra.selectmember.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;

/**
 * Binds the views of SelectorTypeNameViewHolder.
 */
public class SelectorTypeNameViewHolder_ViewBinding<T extends SelectorTypeNameViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SelectorTypeNameViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws at once if the id is absent or the view is not a TextView.
    target.mTypeNameTextView = Utils.findRequiredViewAsType(source, R.id.mTypeNameTextView, "field 'mTypeNameTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since target is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTypeNameTextView = null;

    this.target = null;
  }
}
