/*
 * Wires the fragment's annotated view fields and its left-header click to the inflated layout, and
 * clears them again. The constructor finds each view by id, failing if a view is missing or has
 * the wrong type. It routes clicks on the left header through a debouncing listener to onClick.
 * unbind nulls the fields, detaches that listener and rejects a second call.
 */
package cn.calnotra.activitys.search.seek;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;

public class SeekMsgSingleListFragment_ViewBinding<T extends SeekMsgSingleListFragment> implements Unbinder {
  protected T target;

  /**
   * Keeps the left header view so unbind can remove its click listener.
   */
  private View view2131755313;

  @UiThread
  public SeekMsgSingleListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.msgSingleList = Utils.findRequiredViewAsType(source, R.id.msg_single_list, "field 'msgSingleList'", RecyclerView.class);
    target.msgSingleTv = Utils.findRequiredViewAsType(source, R.id.msg_single_tv, "field 'msgSingleTv'", TextView.class);
    target.headerTextTitle = Utils.findRequiredViewAsType(source, R.id.header_text_title, "field 'headerTextTitle'", TextView.class);
    target.headerLayoutRight = Utils.findRequiredViewAsType(source, R.id.header_layout_right, "field 'headerLayoutRight'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.header_layout_left, "field 'headerLayoutLeft' and method 'onClick'");
    target.headerLayoutLeft = Utils.castView(view, R.id.header_layout_left, "field 'headerLayoutLeft'", LinearLayout.class);
    view2131755313 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is cleared at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.msgSingleList = null;
    target.msgSingleTv = null;
    target.headerTextTitle = null;
    target.headerLayoutRight = null;
    target.headerLayoutLeft = null;

    view2131755313.setOnClickListener(null);
    view2131755313 = null;

    this.target = null;
  }
}
