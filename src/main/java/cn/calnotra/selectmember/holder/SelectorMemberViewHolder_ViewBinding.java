/*
 * Assigns the six views of SelectorMemberViewHolder by id and routes clicks on the next-department
 * area to onClickNextDepartmentLinearLayout. unbind nulls every field, removes that click listener
 * and clears the target, and calling it a second time throws.
 */
package cn.calnotra.selectmember.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;

public class SelectorMemberViewHolder_ViewBinding<T extends SelectorMemberViewHolder> implements Unbinder {
  protected T target;

  /**
   * The clicked view is kept here so unbind can still remove its listener after the target's field
   * has been nulled.
   */
  private View view2131758937;

  @UiThread
  public SelectorMemberViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mCheckBoxImageView = Utils.findRequiredViewAsType(source, R.id.mCheckBoxImageView, "field 'mCheckBoxImageView'", ImageView.class);
    target.mIconImageView = Utils.findRequiredViewAsType(source, R.id.mIconImageView, "field 'mIconImageView'", ImageView.class);
    target.mArrowImageView = Utils.findRequiredViewAsType(source, R.id.mArrowImageView, "field 'mArrowImageView'", ImageView.class);
    // This view is fetched untyped first because it both fills a field and receives a listener.
    // The description names the field and the method, so a missing id reports both.
    view = Utils.findRequiredView(source, R.id.mNextDepartmentLinearLayout, "field 'mNextDepartmentLinearLayout' and method 'onClickNextDepartmentLinearLayout'");
    target.mNextDepartmentLinearLayout = Utils.castView(view, R.id.mNextDepartmentLinearLayout, "field 'mNextDepartmentLinearLayout'", LinearLayout.class);
    view2131758937 = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is the final constructor parameter captured by this listener, so clicks still
        // reach it after the field is cleared, until unbind removes the listener.
        target.onClickNextDepartmentLinearLayout();
      }
    });
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.mTitleTextView, "field 'mTitleTextView'", TextView.class);
    target.mDescribeTextView = Utils.findRequiredViewAsType(source, R.id.mDescribeTextView, "field 'mDescribeTextView'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // The null check makes a repeated unbind fail loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCheckBoxImageView = null;
    target.mIconImageView = null;
    target.mArrowImageView = null;
    target.mNextDepartmentLinearLayout = null;
    target.mTitleTextView = null;
    target.mDescribeTextView = null;

    // Removing the listener drops this binding's reference to the target through the anonymous
    // class.
    view2131758937.setOnClickListener(null);
    view2131758937 = null;

    this.target = null;
  }
}
