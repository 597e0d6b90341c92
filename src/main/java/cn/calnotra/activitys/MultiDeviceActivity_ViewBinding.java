/*
 * Connects the view fields of MultiDeviceActivity to views in its layout for ButterKnife. The
 * constructor looks up each ID in the source view and assigns it to the matching field, and unbind
 * sets every one of those fields back to null. findRequiredViewAsType throws if an ID is missing
 * or the view has another type, with the quoted field name in the message. The constructor must
 * run before the activity uses any field, and unbind may run only once.
 */
package cn.calnotra.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;

public class MultiDeviceActivity_ViewBinding<T extends MultiDeviceActivity> implements Unbinder {
  /**
   * target is null after unbind, which is how a second unbind call is detected and rejected.
   */
  protected T target;

  @UiThread
  public MultiDeviceActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.multiDevicePcIv = Utils.findRequiredViewAsType(source, R.id.multi_device_pc_iv, "field 'multiDevicePcIv'", ImageView.class);
    target.multiDeviceNotifyIv = Utils.findRequiredViewAsType(source, R.id.multi_device_notify_iv, "field 'multiDeviceNotifyIv'", ImageView.class);
    target.multiDeviceNotifyTv = Utils.findRequiredViewAsType(source, R.id.multi_device_notify_tv, "field 'multiDeviceNotifyTv'", TextView.class);
    target.multiDeviceNotifyLayout = Utils.findRequiredViewAsType(source, R.id.multi_device_notify_layout, "field 'multiDeviceNotifyLayout'", LinearLayout.class);
    target.multiDeviceFileIv = Utils.findRequiredViewAsType(source, R.id.multi_device_file_iv, "field 'multiDeviceFileIv'", ImageView.class);
    target.multiDeviceFileLayout = Utils.findRequiredViewAsType(source, R.id.multi_device_file_layout, "field 'multiDeviceFileLayout'", LinearLayout.class);
    target.multiDeviceClosePcBtn = Utils.findRequiredViewAsType(source, R.id.multi_device_close_pc_btn, "field 'multiDeviceClosePcBtn'", Button.class);
    target.headerBtnLeft = Utils.findRequiredViewAsType(source, R.id.header_btn_left, "field 'headerBtnLeft'", ImageView.class);
    target.headerTextBack = Utils.findRequiredViewAsType(source, R.id.header_text_back, "field 'headerTextBack'", TextView.class);
    target.headerCancelBtn = Utils.findRequiredViewAsType(source, R.id.header_cancel_btn, "field 'headerCancelBtn'", Button.class);
    target.headerLayoutLeft = Utils.findRequiredViewAsType(source, R.id.header_layout_left, "field 'headerLayoutLeft'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields drops the activity's references to its views, so any later use of them
    // throws NullPointerException.
    target.multiDevicePcIv = null;
    target.multiDeviceNotifyIv = null;
    target.multiDeviceNotifyTv = null;
    target.multiDeviceNotifyLayout = null;
    target.multiDeviceFileIv = null;
    target.multiDeviceFileLayout = null;
    target.multiDeviceClosePcBtn = null;
    target.headerBtnLeft = null;
    target.headerTextBack = null;
    target.headerCancelBtn = null;
    target.headerLayoutLeft = null;

    this.target = null;
  }
}
