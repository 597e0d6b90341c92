/*
 * Fills GifImageLayout's three bound fields from the given source view, each lookup going through
 * Utils.findRequiredViewAsType, which reports the named field when the id is missing or of the
 * wrong type. unbind nulls the fields and the target.
 */
package cn.calnotra.view.chatmsg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;

import com.progress.animation.style.AVLoadingIndicatorView;

import pl.droidsonroids.gif.GifImageView;

public class GifImageLayout_ViewBinding<T extends GifImageLayout> implements Unbinder {
  /**
   * Null after unbind, which marks the binding as cleared.
   */
  protected T target;

  @UiThread
  public GifImageLayout_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name labels the error if the view cannot be found or cast.
    target.chatmessageImg = Utils.findRequiredViewAsType(source, R.id.chatmessage_img, "field 'chatmessageImg'", GifImageView.class);
    target.chatmessageProgressbarHe = Utils.findRequiredViewAsType(source, R.id.chatmessage_progressbar_he, "field 'chatmessageProgressbarHe'", AVLoadingIndicatorView.class);
    target.chatmessageLayoutGifimage = Utils.findRequiredViewAsType(source, R.id.chatmessage_layout_gifimage, "field 'chatmessageLayoutGifimage'", FrameLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws rather than clearing fields on a released layout.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.chatmessageImg = null;
    target.chatmessageProgressbarHe = null;
    target.chatmessageLayoutGifimage = null;

    // Dropping the target releases the layout and arms the check above.
    this.target = null;
  }
}
