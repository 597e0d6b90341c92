/*
 * Binds a CloudCallMainActivity layout's views to the activity's fields and routes three clicks to
 * its toLeft, toRight and back methods through debouncing listeners. The constructor looks up each
 * required view inside the given source view. It keeps each clickable view in a field so that
 * unbind can later detach its listener. unbind clears the five target fields and the three
 * listeners, then drops the target.
 */
package cn.calnotra.activitys.newteleconference.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;

public class CloudCallMainActivity_ViewBinding<T extends CloudCallMainActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these three fields holds one clickable view found in the constructor, so that unbind
   * can clear its listener.
   */
  private View view2131755342;

  private View view2131755344;

  private View view2131755315;

  @UiThread
  public CloudCallMainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_toast = Utils.findRequiredViewAsType(source, R.id.tv_toast, "field 'tv_toast'", TextView.class);
    // The ImageView is fetched as a plain View first, so the same reference serves both the
    // iv_left field and the click listener.
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'iv_left' and method 'toLeft'");
    target.iv_left = Utils.castView(view, R.id.iv_left, "field 'iv_left'", ImageView.class);
    view2131755342 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toLeft(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'iv_right' and method 'toRight'");
    target.iv_right = Utils.castView(view, R.id.iv_right, "field 'iv_right'", ImageView.class);
    view2131755344 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toRight(p0);
      }
    });
    target.rv_icon = Utils.findRequiredViewAsType(source, R.id.rv_slide_icon, "field 'rv_icon'", RecyclerView.class);
    target.line = Utils.findRequiredView(source, R.id.view_bottom_line, "field 'line'");
    // The back header view gets only a click handler and no field on the target.
    view = Utils.findRequiredView(source, R.id.header_text_back, "method 'back'");
    view2131755315 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target marks an earlier unbind, so a second call fails here rather than
    // dereferencing the nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_toast = null;
    target.iv_left = null;
    target.iv_right = null;
    target.rv_icon = null;
    target.line = null;

    view2131755342.setOnClickListener(null);
    view2131755342 = null;
    view2131755344.setOnClickListener(null);
    view2131755344 = null;
    view2131755315.setOnClickListener(null);
    view2131755315 = null;

    this.target = null;
  }
}
