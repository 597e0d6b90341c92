/*
 * Connects SeekMsgFragment's fields and click handling to its inflated layout. The constructor
 * looks up each required view by id in the source view, casts it to the field's type and assigns
 * it into the target. It also routes the back, clear and cancel views to target.onClick through
 * debouncing listeners. Those three views are kept in fields, so unbind can detach their
 * listeners, null every field and then reject a second call.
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

public class SeekMsgFragment_ViewBinding<T extends SeekMsgFragment> implements Unbinder {
  protected T target;

  /**
   * These fields keep the three clickable views so unbind can remove their listeners without
   * looking the views up again.
   */
  private View view2131757424;

  private View view2131757426;

  private View view2131757427;

  @UiThread
  public SeekMsgFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout. The description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.msg_back_iv, "field 'msgBackIv' and method 'onClick'");
    target.msgBackIv = Utils.castView(view, R.id.msg_back_iv, "field 'msgBackIv'", ImageView.class);
    view2131757424 = view;
    // DebouncingOnClickListener collapses rapid repeat taps into a single onClick call on the
    // fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // findRequiredViewAsType combines the lookup and the cast into one call for views that need no
    // listener.
    target.searchMsgEt = Utils.findRequiredViewAsType(source, R.id.search_msg_et, "field 'searchMsgEt'", SearchEditText.class);
    view = Utils.findRequiredView(source, R.id.search_msg_clean, "field 'searchMsgClean' and method 'onClick'");
    target.searchMsgClean = Utils.castView(view, R.id.search_msg_clean, "field 'searchMsgClean'", ImageView.class);
    view2131757426 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.msg_cancel_tv, "field 'msgCancelTv' and method 'onClick'");
    target.msgCancelTv = Utils.castView(view, R.id.msg_cancel_tv, "field 'msgCancelTv'", TextView.class);
    view2131757427 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.msgListview = Utils.findRequiredViewAsType(source, R.id.msg_listview, "field 'msgListview'", RecyclerView.class);
    target.msgNoResultTv = Utils.findRequiredViewAsType(source, R.id.msg_no_result_tv, "field 'msgNoResultTv'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.layoutProgress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'layoutProgress'", LinearLayout.class);
    target.msgTv = Utils.findRequiredViewAsType(source, R.id.msg_tv, "field 'msgTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call fails loudly instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.msgBackIv = null;
    target.searchMsgEt = null;
    target.searchMsgClean = null;
    target.msgCancelTv = null;
    target.msgListview = null;
    target.msgNoResultTv = null;
    target.progress = null;
    target.layoutProgress = null;
    target.msgTv = null;

    // Clearing the listeners stops the views from holding the fragment through the anonymous
    // listener classes.
    view2131757424.setOnClickListener(null);
    view2131757424 = null;
    view2131757426.setOnClickListener(null);
    view2131757426 = null;
    view2131757427.setOnClickListener(null);
    view2131757427 = null;

    // Nulling target is the marker that the check at the top of unbind relies on.
    this.target = null;
  }
}
