/*
 * Attaches three TextViews from the inflated layout to fields of AuthenticationSucceeFragment,
 * looking each up by id in the constructor. It keeps the fragment as target until unbind clears
 * the fields.
 */
package cn.calnotra.activitys.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;

public class AuthenticationSucceeFragment_ViewBinding<T extends AuthenticationSucceeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AuthenticationSucceeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or is not a TextView, and names the field
    // in its message.
    target.textParam1 = Utils.findRequiredViewAsType(source, R.id.text_param1, "field 'textParam1'", TextView.class);
    target.textParam2 = Utils.findRequiredViewAsType(source, R.id.text_param2, "field 'textParam2'", TextView.class);
    target.textParam3 = Utils.findRequiredViewAsType(source, R.id.text_param3, "field 'textParam3'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is nulled at the end of unbind, a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textParam1 = null;
    target.textParam2 = null;
    target.textParam3 = null;

    this.target = null;
  }
}
