/*
 * Binds GroupCreateTmFragment's views. The constructor looks up five required views in source by
 * id and assigns them to the fragment's fields. Utils.findRequiredViewAsType fails when a view is
 * missing or of another type. unbind nulls the fields and the target, so the fragment holds no
 * views after its own are gone.
 */
package cn.calnotra.activitys.newteleconference.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;

/**
 * Binds the views of GroupCreateTmFragment. unbind() clears them.
 */
public class GroupCreateTmFragment_ViewBinding<T extends GroupCreateTmFragment> implements Unbinder {
  protected T target;

  @UiThread
  public GroupCreateTmFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rvSelectMembers = Utils.findRequiredViewAsType(source, R.id.rv_select_members, "field 'rvSelectMembers'", RecyclerView.class);
    target.edit_search = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'edit_search'", EditText.class);
    target.no_result_tv = Utils.findRequiredViewAsType(source, R.id.no_result_tv, "field 'no_result_tv'", TextView.class);
    // The field name differs from its id: tv_search is the view header_search_bar_tv.
    target.tv_search = Utils.findRequiredViewAsType(source, R.id.header_search_bar_tv, "field 'tv_search'", TextView.class);
    target.rl_search = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rl_search'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvSelectMembers = null;
    target.edit_search = null;
    target.no_result_tv = null;
    target.tv_search = null;
    target.rl_search = null;

    // Clearing target is what makes a repeated unbind fail above.
    this.target = null;
  }
}
