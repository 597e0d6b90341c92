/*
 * Butter Knife view binding for LoginActivity: the constructor looks up the WeChat and SMS login
 * layouts in source and stores them in the activity's fields, and unbind nulls them and drops the
 * target.
 */
package cn.calnotra.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;

/**
 * Binds the views of LoginActivity. unbind() clears them.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LoginActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A required lookup: a missing view or one of another type fails here instead of leaving a
    // null field.
    target.weChatLoginLayout = Utils.findRequiredViewAsType(source, R.id.layout_login_wechat, "field 'weChatLoginLayout'", LinearLayout.class);
    target.smsLoginLayout = Utils.findRequiredViewAsType(source, R.id.layout_sms_login, "field 'smsLoginLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.weChatLoginLayout = null;
    target.smsLoginLayout = null;

    this.target = null;
  }
}
