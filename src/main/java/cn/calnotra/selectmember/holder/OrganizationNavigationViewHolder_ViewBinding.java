/*
 * Fills the navigation holder's arrow image and title text fields from its item view, and unbind
 * clears both fields and the target.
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

/**
 * Binds the views of OrganizationNavigationViewHolder.
 */
public class OrganizationNavigationViewHolder_ViewBinding<T extends OrganizationNavigationViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public OrganizationNavigationViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Both lookups throw if the id is missing from the item view or the view has another type.
    target.mArrowImageView = Utils.findRequiredViewAsType(source, R.id.mArrowImageView, "field 'mArrowImageView'", ImageView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.mTitleTextView, "field 'mTitleTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled below, so a second unbind throws here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mArrowImageView = null;
    target.mTitleTextView = null;

    this.target = null;
  }
}
