/*
 * Connects SendLinkMsgDialog's view fields to the views of its layout and later clears them. The
 * constructor looks up the four views in source by id and assigns them to the target. unbind nulls
 * the same fields and drops the target, so it may be called only once.
 */
package cn.calnotra.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;

public class SendLinkMsgDialog_ViewBinding<T extends SendLinkMsgDialog> implements Unbinder {
  protected T target;

  @UiThread
  public SendLinkMsgDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws instead of leaving
    // the field null.
    target.transmitTextLinkmsgTitle = Utils.findRequiredViewAsType(source, R.id.transmit_text_linkmsg_title, "field 'transmitTextLinkmsgTitle'", TextView.class);
    target.transmitTextLinkmsgContent = Utils.findRequiredViewAsType(source, R.id.transmit_text_linkmsg_content, "field 'transmitTextLinkmsgContent'", TextView.class);
    target.transmitImgLinkmsg = Utils.findRequiredViewAsType(source, R.id.transmit_img_linkmsg, "field 'transmitImgLinkmsg'", ImageView.class);
    target.transmitTextLinkmsgFrom = Utils.findRequiredViewAsType(source, R.id.transmit_text_linkmsg_from, "field 'transmitTextLinkmsgFrom'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind finds the target already cleared and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.transmitTextLinkmsgTitle = null;
    target.transmitTextLinkmsgContent = null;
    target.transmitImgLinkmsg = null;
    target.transmitTextLinkmsgFrom = null;

    this.target = null;
  }
}
