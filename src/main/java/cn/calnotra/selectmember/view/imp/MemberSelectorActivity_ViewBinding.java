/*
 * Looks up the views of MemberSelectorActivity by id inside a given source view, stores them in
 * the activity's fields, and wires click listeners that forward to the activity's handler methods.
 * unbind reverses all of this. Four of the clicked views are also kept in this object's own fields
 * so that their listeners can be cleared later. The constructor runs once with the inflated
 * layout, and unbind may run only once after it, because a second call throws.
 */
package cn.calnotra.selectmember.view.imp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;

public class MemberSelectorActivity_ViewBinding<T extends MemberSelectorActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind sets it to null, and unbind uses it as the "already
   * cleared" marker.
   */
  protected T target;

  /**
   * This field and the three below keep the views that got listeners, so unbind can detach those
   * listeners.
   */
  private View view2131758582;

  private View view2131758591;

  private View view2131758585;

  private View view2131757678;

  @UiThread
  public MemberSelectorActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // If the id is absent, findRequiredView fails with the description string, so a layout missing
    // any of these views throws here rather than at first use.
    view = Utils.findRequiredView(source, R.id.mSelectAllLinearLayout, "field 'mSelectAllLinearLayout' and method 'onClickSelectAllLinearLayout'");
    target.mSelectAllLinearLayout = Utils.castView(view, R.id.mSelectAllLinearLayout, "field 'mSelectAllLinearLayout'", LinearLayout.class);
    view2131758582 = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier debounced click is
    // still pending, so a quick double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelectAllLinearLayout();
      }
    });
    // Tapping the check image runs the same select-all handler as tapping its row, so both targets
    // behave alike.
    view = Utils.findRequiredView(source, R.id.mSelectAllImageView, "field 'mSelectAllImageView' and method 'onClickSelectAllLinearLayout'");
    target.mSelectAllImageView = Utils.castView(view, R.id.mSelectAllImageView, "field 'mSelectAllImageView'", ImageView.class);
    view2131758591 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelectAllLinearLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.mSelectCountTextView, "field 'mSelectCountTextView' and method 'onClickSelectCountTextView'");
    target.mSelectCountTextView = Utils.castView(view, R.id.mSelectCountTextView, "field 'mSelectCountTextView'", TextView.class);
    view2131758585 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelectCountTextView();
      }
    });
    // The back image, the header layout and the bottom count layout are only stored; they get no
    // listener, so they need no kept view for unbind.
    target.mBackImageView = Utils.findRequiredViewAsType(source, R.id.header_btn_left, "field 'mBackImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.header_cancel_btn, "field 'mHeaderLeftBtn' and method 'onClickHeaderLeftBtn'");
    target.mHeaderLeftBtn = Utils.castView(view, R.id.header_cancel_btn, "field 'mHeaderLeftBtn'", Button.class);
    view2131757678 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHeaderLeftBtn();
      }
    });
    target.mHeaderRelativeLayout = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeaderRelativeLayout'", RelativeLayout.class);
    target.mBottomSelectCountLinearLayout = Utils.findRequiredViewAsType(source, R.id.mBottomSelectCountLinearLayout, "field 'mBottomSelectCountLinearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails fast here because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSelectAllLinearLayout = null;
    target.mSelectAllImageView = null;
    target.mSelectCountTextView = null;
    target.mBackImageView = null;
    target.mHeaderLeftBtn = null;
    target.mHeaderRelativeLayout = null;
    target.mBottomSelectCountLinearLayout = null;

    // Listeners are removed before the references are dropped, so the views stop holding callbacks
    // that capture the activity.
    view2131758582.setOnClickListener(null);
    view2131758582 = null;
    view2131758591.setOnClickListener(null);
    view2131758591 = null;
    view2131758585.setOnClickListener(null);
    view2131758585 = null;
    view2131757678.setOnClickListener(null);
    view2131757678 = null;

    this.target = null;
  }
}
