/*
 * Connects LocalContactDetailActivity's view fields to its layout. The constructor looks up each
 * id in source and stores the view in the matching field of the target. unbind later nulls those
 * fields and drops the target, so the bindings are made once and cleared once.
 */
package cn.calnotra.activitys.contactdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;
import cn.calnotra.view.ListViewInScroll;

/**
 * Binds the views of LocalContactDetailActivity. unbind() clears them.
 */
public class LocalContactDetailActivity_ViewBinding<T extends LocalContactDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LocalContactDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not of the given class;
    // the quoted field name goes into that error message.
    target.iv_nav_back = Utils.findRequiredViewAsType(source, R.id.iv_nav_back, "field 'iv_nav_back'", ImageView.class);
    target.imageFace = Utils.findRequiredViewAsType(source, R.id.image_face, "field 'imageFace'", ImageView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
    target.textSimba = Utils.findRequiredViewAsType(source, R.id.text_simba, "field 'textSimba'", TextView.class);
    target.listPhone = Utils.findRequiredViewAsType(source, R.id.list_phone, "field 'listPhone'", ListViewInScroll.class);
    target.tvAddFriend = Utils.findRequiredViewAsType(source, R.id.tv_add_friend, "field 'tvAddFriend'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_nav_back = null;
    target.imageFace = null;
    target.textName = null;
    target.textSimba = null;
    target.listPhone = null;
    target.tvAddFriend = null;
    target.llBottom = null;

    this.target = null;
  }
}
