/*
 * Fills the search entrance holder's hint text field from its item view; unbind nulls that field
 * and drops the target.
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
 * Binds the views of SelectorSearchEntranceViewHolder.
 */
public class SelectorSearchEntranceViewHolder_ViewBinding<T extends SelectorSearchEntranceViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SelectorSearchEntranceViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws at bind time if the layout lacks this id or holds another view type there.
    target.mSearchHintTextView = Utils.findRequiredViewAsType(source, R.id.mSearchHintTextView, "field 'mSearchHintTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSearchHintTextView = null;

    this.target = null;
  }
}
