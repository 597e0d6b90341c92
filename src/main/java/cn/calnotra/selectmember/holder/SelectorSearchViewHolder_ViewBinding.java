/*
 * Connects SelectorSearchViewHolder's four view fields to an inflated row and releases them again.
 * The constructor looks up each view by id in source and casts it to its field's type, while
 * unbind sets the same fields back to null.
 */
package cn.calnotra.selectmember.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;

public class SelectorSearchViewHolder_ViewBinding<T extends SelectorSearchViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SelectorSearchViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mCheckBoxImageView = Utils.findRequiredViewAsType(source, R.id.mCheckBoxImageView, "field 'mCheckBoxImageView'", ImageView.class);
    target.mIconImageView = Utils.findRequiredViewAsType(source, R.id.mIconImageView, "field 'mIconImageView'", ImageView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.mTitleTextView, "field 'mTitleTextView'", TextView.class);
    target.mDescribeTextView = Utils.findRequiredViewAsType(source, R.id.mDescribeTextView, "field 'mDescribeTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCheckBoxImageView = null;
    target.mIconImageView = null;
    target.mTitleTextView = null;
    target.mDescribeTextView = null;

    // Clearing target is what lets a repeated unbind be detected.
    this.target = null;
  }
}
