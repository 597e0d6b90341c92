/*
 * Connects SoundActivity's annotated fields to views in its layout and clears them again. The
 * constructor looks up each id under source, failing if a view is missing or of the wrong type,
 * and unbind sets the same eight fields to null and then drops its own target. A second unbind
 * call therefore throws IllegalStateException.
 */
package cn.calnotra.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;
import cn.calnotra.view.switchbutton.SwitchButton;
import cn.calnotra.view.switchbutton.SwitchDialogButton;

public class SoundActivity_ViewBinding<T extends SoundActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SoundActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name only labels the error raised when the view cannot be found or cast.
    target.textDisturbing = Utils.findRequiredViewAsType(source, R.id.text_disturbing, "field 'textDisturbing'", TextView.class);
    target.soundTvNotifyDescribe = Utils.findRequiredViewAsType(source, R.id.sound_tv_notify_describe, "field 'soundTvNotifyDescribe'", TextView.class);
    target.soundCheckboxNotify = Utils.findRequiredViewAsType(source, R.id.sound_checkbox_notify, "field 'soundCheckboxNotify'", SwitchDialogButton.class);
    target.soundLayoutNotify = Utils.findRequiredViewAsType(source, R.id.sound_layout_notify, "field 'soundLayoutNotify'", RelativeLayout.class);
    target.soundCheckboxNotifyDetail = Utils.findRequiredViewAsType(source, R.id.sound_checkbox_notify_detail, "field 'soundCheckboxNotifyDetail'", SwitchButton.class);
    target.soundLayoutNotifyDetail = Utils.findRequiredViewAsType(source, R.id.sound_layout_notify_detail, "field 'soundLayoutNotifyDetail'", RelativeLayout.class);
    target.repertCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_unread_msg_repeat_notify, "field 'repertCheckBox'", SwitchButton.class);
    target.containLayout = Utils.findRequiredViewAsType(source, R.id.layout_contain, "field 'containLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is null only after an earlier unbind, so repeated unbinding fails loudly instead
    // of silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textDisturbing = null;
    target.soundTvNotifyDescribe = null;
    target.soundCheckboxNotify = null;
    target.soundLayoutNotify = null;
    target.soundCheckboxNotifyDetail = null;
    target.soundLayoutNotifyDetail = null;
    target.repertCheckBox = null;
    target.containLayout = null;

    this.target = null;
  }
}
