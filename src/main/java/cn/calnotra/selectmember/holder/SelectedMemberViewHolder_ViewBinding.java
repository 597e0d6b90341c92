/*
 * Assigns the three views of SelectedMemberViewHolder by id when constructed, and unbind nulls
 * them again. A binding can be unbound only once.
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

public class SelectedMemberViewHolder_ViewBinding<T extends SelectedMemberViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SelectedMemberViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or has another type, and
    // the quoted field name appears in that error.
    target.mIconImageView = Utils.findRequiredViewAsType(source, R.id.mIconImageView, "field 'mIconImageView'", ImageView.class);
    target.mDeleteImageView = Utils.findRequiredViewAsType(source, R.id.mDeleteImageView, "field 'mDeleteImageView'", ImageView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.mTitleTextView, "field 'mTitleTextView'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIconImageView = null;
    target.mDeleteImageView = null;
    target.mTitleTextView = null;

    this.target = null;
  }
}
