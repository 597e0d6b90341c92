/*
 * Butter Knife binding for BusiMsgListActivity: it looks up the required busi_msg_list ListView in
 * source, and unbind nulls that field and the target, throwing if called twice.
 */
package cn.calnotra.activitys.notice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;

/**
 * Binds the views of BusiMsgListActivity. unbind() clears them.
 */
public class BusiMsgListActivity_ViewBinding<T extends BusiMsgListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BusiMsgListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.busiMsgList = Utils.findRequiredViewAsType(source, R.id.busi_msg_list, "field 'busiMsgList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.busiMsgList = null;

    this.target = null;
  }
}
