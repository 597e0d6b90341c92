/*
 * Binds the views of SeekGroupFragment's layout to its fields and wires its three buttons to its
 * onClick handler, then undoes all of it in unbind. The constructor looks up each view by id in
 * the given root view, so every listed id must exist there with the matching type. The three
 * clickable views are also kept in fields so unbind can remove their listeners. A second unbind
 * throws.
 */
package cn.calnotra.activitys.search.seek;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;
import cn.calnotra.view.SearchEditText;

public class SeekGroupFragment_ViewBinding<T extends SeekGroupFragment> implements Unbinder {
  /**
   * Fragment being bound; it is null after unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * The back button's view, kept only so unbind can clear its click listener; the next two fields
   * do the same for the clear and cancel buttons.
   */
  private View view2131757417;

  private View view2131757419;

  private View view2131757420;

  @UiThread
  public SeekGroupFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.group_back_iv, "field 'groupBackIv' and method 'onClick'");
    target.groupBackIv = Utils.castView(view, R.id.group_back_iv, "field 'groupBackIv'", ImageView.class);
    view2131757417 = view;
    // Debouncing listener, so rapid repeated taps do not each reach onClick; each button passes
    // the clicked view so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click method are looked up and cast in one step.
    target.searchGroupEt = Utils.findRequiredViewAsType(source, R.id.search_group_et, "field 'searchGroupEt'", SearchEditText.class);
    view = Utils.findRequiredView(source, R.id.search_group_clean, "field 'searchGroupClean' and method 'onClick'");
    target.searchGroupClean = Utils.castView(view, R.id.search_group_clean, "field 'searchGroupClean'", ImageView.class);
    view2131757419 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.group_cancel_tv, "field 'groupCancelTv' and method 'onClick'");
    target.groupCancelTv = Utils.castView(view, R.id.group_cancel_tv, "field 'groupCancelTv'", TextView.class);
    view2131757420 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.groupListView = Utils.findRequiredViewAsType(source, R.id.group_listview, "field 'groupListView'", RecyclerView.class);
    target.groupNoResultTv = Utils.findRequiredViewAsType(source, R.id.group_no_result_tv, "field 'groupNoResultTv'", TextView.class);
    target.layoutProgress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'layoutProgress'", LinearLayout.class);
    target.groupTv = Utils.findRequiredViewAsType(source, R.id.group_tv, "field 'groupTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears every bound field so the fragment no longer holds these views.
    target.groupBackIv = null;
    target.searchGroupEt = null;
    target.searchGroupClean = null;
    target.groupCancelTv = null;
    target.groupListView = null;
    target.groupNoResultTv = null;
    target.layoutProgress = null;
    target.groupTv = null;

    // Listeners are removed so the views no longer call back into the fragment.
    view2131757417.setOnClickListener(null);
    view2131757417 = null;
    view2131757419.setOnClickListener(null);
    view2131757419 = null;
    view2131757420.setOnClickListener(null);
    view2131757420 = null;

    this.target = null;
  }
}
