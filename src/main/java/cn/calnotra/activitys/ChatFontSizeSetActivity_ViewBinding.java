/*
 * Binds ChatFontSizeSetActivity's customseekbar field to the required view with that id, and
 * clears it on unbind.
 */
package cn.calnotra.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;
import cn.calnotra.view.CustomSeekbar;

public class ChatFontSizeSetActivity_ViewBinding<T extends ChatFontSizeSetActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ChatFontSizeSetActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.customseekbar = Utils.findRequiredViewAsType(source, R.id.customseekbar, "field 'customseekbar'", CustomSeekbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is nulled at the end, a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.customseekbar = null;

    this.target = null;
  }
}
