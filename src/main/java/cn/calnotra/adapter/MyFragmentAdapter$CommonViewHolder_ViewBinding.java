/*
 * Connects a CommonViewHolder to the views of one inflated row. The constructor looks up each
 * required child by id and assigns it to the holder's matching field. It also attaches a debounced
 * click listener to the container that calls the holder's onClick. unbind reverses this once,
 * clearing the fields and the listener.
 */
package cn.calnotra.adapter;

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
import cn.calnotra.view.bouncecircle.RoundNumber;

public class MyFragmentAdapter$CommonViewHolder_ViewBinding<T extends MyFragmentAdapter.CommonViewHolder> implements Unbinder {
  protected T target;

  /**
   * Keeps the clickable container so unbind can detach its listener after the holder's own
   * reference is cleared.
   */
  private View view2131758441;

  @UiThread
  public MyFragmentAdapter$CommonViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.menuImg = Utils.findRequiredViewAsType(source, R.id.menu_img, "field 'menuImg'", ImageView.class);
    target.menuTextTitle = Utils.findRequiredViewAsType(source, R.id.menu_text_title, "field 'menuTextTitle'", TextView.class);
    // Looked up as a plain View first so the same reference can be both cast into the field and
    // given the click listener.
    view = Utils.findRequiredView(source, R.id.menu_layout_contain, "field 'menuLayoutContain' and method 'onClick'");
    target.menuLayoutContain = Utils.castView(view, R.id.menu_layout_contain, "field 'menuLayoutContain'", LinearLayout.class);
    view2131758441 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.smallRed = Utils.findRequiredViewAsType(source, R.id.small_my_red, "field 'smallRed'", ImageView.class);
    target.roundNumber = Utils.findRequiredViewAsType(source, R.id.number_my_count, "field 'roundNumber'", RoundNumber.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.menuImg = null;
    target.menuTextTitle = null;
    target.menuLayoutContain = null;
    target.smallRed = null;
    target.roundNumber = null;

    view2131758441.setOnClickListener(null);
    view2131758441 = null;

    this.target = null;
  }
}
