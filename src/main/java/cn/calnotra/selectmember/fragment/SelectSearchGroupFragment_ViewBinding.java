/*
 * Binds the fragment's layout by hand the way ButterKnife does: it looks up each required view in
 * the inflated source and assigns it to the matching fragment field. Three clickable views are
 * also wired to the fragment's onClick through DebouncingOnClickListener. unbind() clears those
 * fields and listeners, and it may be called only once.
 */
package cn.calnotra.selectmember.fragment;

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

public class SelectSearchGroupFragment_ViewBinding<T extends SelectSearchGroupFragment> implements Unbinder {
  protected T target;

  /**
   * These three views are kept only so that unbind() can remove their click listeners.
   */
  private View groupBackView;

  private View searchGroupCleanView;

  private View groupCancelView;

  @UiThread
  public SelectSearchGroupFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the message names the field
    // and the method that needed it.
    view = Utils.findRequiredView(source, R.id.group_back_iv, "field 'groupBackIv' and method 'onClick'");
    target.groupBackIv = Utils.castView(view, R.id.group_back_iv, "field 'groupBackIv'", ImageView.class);
    groupBackView = view;
    // DebouncingOnClickListener ignores a click that comes too soon after the previous one before
    // passing it on to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.searchGroupEt = Utils.findRequiredViewAsType(source, R.id.search_group_et, "field 'searchGroupEt'", SearchEditText.class);
    view = Utils.findRequiredView(source, R.id.search_group_clean, "field 'searchGroupClean' and method 'onClick'");
    target.searchGroupClean = Utils.castView(view, R.id.search_group_clean, "field 'searchGroupClean'", ImageView.class);
    searchGroupCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.group_cancel_tv, "field 'groupCancelTv' and method 'onClick'");
    target.groupCancelTv = Utils.castView(view, R.id.group_cancel_tv, "field 'groupCancelTv'", TextView.class);
    groupCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.groupListView = Utils.findRequiredViewAsType(source, R.id.group_listview, "field 'groupListView'", RecyclerView.class);
    target.groupNoResultTv = Utils.findRequiredViewAsType(source, R.id.group_no_result_tv, "field 'groupNoResultTv'", TextView.class);
    target.layoutProgress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'layoutProgress'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first call sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.groupBackIv = null;
    target.searchGroupEt = null;
    target.searchGroupClean = null;
    target.groupCancelTv = null;
    target.groupListView = null;
    target.groupNoResultTv = null;
    target.layoutProgress = null;

    // Removing the listeners drops their references to the fragment before the views themselves
    // are released.
    groupBackView.setOnClickListener(null);
    groupBackView = null;
    searchGroupCleanView.setOnClickListener(null);
    searchGroupCleanView = null;
    groupCancelView.setOnClickListener(null);
    groupCancelView = null;

    this.target = null;
  }
}
