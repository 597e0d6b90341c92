/*
 * Binds SelectMemberFragment's views. The constructor looks up the member list, the member state
 * list, the loading layout and its progress indicator in source by id and assigns them to the
 * fragment's fields. A missing or wrongly typed view makes findRequiredViewAsType fail. unbind
 * nulls these fields and the target.
 */
package cn.calnotra.activitys.newteleconference.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;
import com.progress.animation.style.AVLoadingIndicatorView;

/**
 * Binds the views of SelectMemberFragment. unbind() clears them.
 */
public class SelectMemberFragment_ViewBinding<T extends SelectMemberFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SelectMemberFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The field names differ from their ids: rv_members is conf_main_rv_showMember and
    // rv_member_state is conf_rv_personState.
    target.rv_members = Utils.findRequiredViewAsType(source, R.id.conf_main_rv_showMember, "field 'rv_members'", RecyclerView.class);
    target.rv_member_state = Utils.findRequiredViewAsType(source, R.id.conf_rv_personState, "field 'rv_member_state'", RecyclerView.class);
    target.loading_layout = Utils.findRequiredViewAsType(source, R.id.lloading_layout, "field 'loading_layout'", LinearLayout.class);
    target.mReceiveProgressBar = Utils.findRequiredViewAsType(source, R.id.chatmessage_progressbar_he, "field 'mReceiveProgressBar'", AVLoadingIndicatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv_members = null;
    target.rv_member_state = null;
    target.loading_layout = null;
    target.mReceiveProgressBar = null;

    this.target = null;
  }
}
