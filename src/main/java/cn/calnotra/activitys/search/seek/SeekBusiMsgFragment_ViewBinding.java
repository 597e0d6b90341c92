/*
 * Fills SeekBusiMsgFragment's fields from source by id and gives three views debouncing listeners
 * that all forward to target.onClick with the clicked view: busi_back_iv, search_busi_clean and
 * busi_cancel_tv. Those three are also kept privately so unbind() can detach their listeners after
 * nulling the nine target fields. unbind() then clears target, and a second call throws
 * IllegalStateException.
 */
package cn.calnotra.activitys.search.seek;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;
import cn.calnotra.view.SearchEditText;

/**
 * Binds the views of SeekBusiMsgFragment and routes their clicks. unbind() clears them.
 */
public class SeekBusiMsgFragment_ViewBinding<T extends SeekBusiMsgFragment> implements Unbinder {
  /**
   * Null after unbind; the guard in unbind checks it to reject a repeated call.
   */
  protected T target;

  /**
   * One private field per clickable view, used only by unbind to remove its listener.
   */
  private View busiBackIvView;

  private View searchBusiCleanView;

  private View busiCancelTvView;

  @UiThread
  public SeekBusiMsgFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws here, so the fragment cannot run with a
    // half-bound layout.
    View view;
    view = Utils.findRequiredView(source, R.id.busi_back_iv, "field 'busiBackIv' and method 'onClick'");
    target.busiBackIv = Utils.castView(view, R.id.busi_back_iv, "field 'busiBackIv'", ImageView.class);
    busiBackIvView = view;
    // Repeat clicks in quick succession are dropped before onClick is reached.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Fields without click handling are only looked up and cast, and get no private reference.
    target.searchBusiEt = Utils.findRequiredViewAsType(source, R.id.search_busi_et, "field 'searchBusiEt'", SearchEditText.class);
    view = Utils.findRequiredView(source, R.id.search_busi_clean, "field 'searchBusiClean' and method 'onClick'");
    target.searchBusiClean = Utils.castView(view, R.id.search_busi_clean, "field 'searchBusiClean'", ImageView.class);
    searchBusiCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.busi_cancel_tv, "field 'busiCancelTv' and method 'onClick'");
    target.busiCancelTv = Utils.castView(view, R.id.busi_cancel_tv, "field 'busiCancelTv'", TextView.class);
    busiCancelTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining five fields are plain view lookups with no listeners.
    target.layoutProgress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'layoutProgress'", LinearLayout.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.busiTv = Utils.findRequiredViewAsType(source, R.id.busi_tv, "field 'busiTv'", TextView.class);
    target.busiNoResultTv = Utils.findRequiredViewAsType(source, R.id.busi_no_result_tv, "field 'busiNoResultTv'", TextView.class);
    target.busiListview = Utils.findRequiredViewAsType(source, R.id.busi_listview, "field 'busiListview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws before the private view fields, already null, are touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Target fields are cleared so the fragment does not hold views after its view is gone.
    target.busiBackIv = null;
    target.searchBusiEt = null;
    target.searchBusiClean = null;
    target.busiCancelTv = null;
    target.layoutProgress = null;
    target.progress = null;
    target.busiTv = null;
    target.busiNoResultTv = null;
    target.busiListview = null;

    // Each listener captures target, so it is detached before the view reference is dropped.
    busiBackIvView.setOnClickListener(null);
    busiBackIvView = null;
    searchBusiCleanView.setOnClickListener(null);
    searchBusiCleanView = null;
    busiCancelTvView.setOnClickListener(null);
    busiCancelTvView = null;

    // Cleared last, so a later unbind fails the guard above.
    this.target = null;
  }
}
