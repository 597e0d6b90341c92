/*
 * Connects NewContactDetailActivity's annotated fields to views. The constructor finds each view
 * by id in the source view, checks its type, stores it in the activity, and wires the free-call
 * layout's click to freeCall. unbind reverses this and may be called only once.
 */
package cn.calnotra.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;

public class NewContactDetailActivity_ViewBinding<T extends NewContactDetailActivity> implements Unbinder {
  /**
   * Non-null while bound; unbind treats null as a sign of a second call.
   */
  protected T target;

  /**
   * Kept separately so unbind can detach the click listener after the activity field is cleared.
   */
  private View rlFreeCallView;

  @UiThread
  public NewContactDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each findRequired lookup throws if the id is missing from the layout or the view has the
    // wrong type; the quoted text names the field in that error.
    target.layoutUserdetail = Utils.findRequiredViewAsType(source, R.id.layout_userdetail, "field 'layoutUserdetail'", FrameLayout.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.viewTablayoutLine = Utils.findRequiredView(source, R.id.view_tablayout_line, "field 'viewTablayoutLine'");
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.imageFace = Utils.findRequiredViewAsType(source, R.id.image_face, "field 'imageFace'", ImageView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
    target.textSimba = Utils.findRequiredViewAsType(source, R.id.text_simba, "field 'textSimba'", TextView.class);
    target.tvCall = Utils.findRequiredViewAsType(source, R.id.tv_call, "field 'tvCall'", TextView.class);
    View view;
    // One lookup serves both the field and the click handler, so the error text names both.
    view = Utils.findRequiredView(source, R.id.rl_free_call, "field 'rlFreeCall' and method 'freeCall'");
    target.rlFreeCall = Utils.castView(view, R.id.rl_free_call, "field 'rlFreeCall'", RelativeLayout.class);
    rlFreeCallView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs its next
    // message, so a fast double tap calls freeCall once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.freeCall();
      }
    });
    target.lvBottomLine = Utils.findRequiredView(source, R.id.lv_bottom_line, "field 'lvBottomLine'");
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tvSend'", TextView.class);
    target.rlFreeMsg = Utils.findRequiredViewAsType(source, R.id.rl_free_msg, "field 'rlFreeMsg'", RelativeLayout.class);
    target.llLabelBottom = Utils.findRequiredViewAsType(source, R.id.ll_label_bottom, "field 'llLabelBottom'", LinearLayout.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of dereferencing the already-cleared rlFreeCallView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields drops the activity's references to its views after unbinding.
    target.layoutUserdetail = null;
    target.tabs = null;
    target.viewTablayoutLine = null;
    target.viewpager = null;
    target.imageFace = null;
    target.textName = null;
    target.textSimba = null;
    target.tvCall = null;
    target.rlFreeCall = null;
    target.lvBottomLine = null;
    target.tvSend = null;
    target.rlFreeMsg = null;
    target.llLabelBottom = null;
    target.rlBottom = null;

    rlFreeCallView.setOnClickListener(null);
    rlFreeCallView = null;

    this.target = null;
  }
}
