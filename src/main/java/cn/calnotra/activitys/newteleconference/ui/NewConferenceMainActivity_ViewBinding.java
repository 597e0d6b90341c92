/*
 * Wires a conference screen's views to its activity: the constructor looks up each view by id in
 * the source view, stores it in a field of the target, and attaches click listeners that forward
 * to the target's handler methods. Views that get a listener are also kept in this object's own
 * fields, so unbind can later detach them. unbind reverses the work: it nulls the target's view
 * fields, removes the listeners, and drops the target, so a second call fails.
 */
package cn.calnotra.activitys.newteleconference.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;

public class NewConferenceMainActivity_ViewBinding<T extends NewConferenceMainActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled at the end of unbind; unbind uses a null here to detect that
   * the bindings were already cleared.
   */
  protected T target;

  /**
   * Each of the six view fields holds a view that was given a click listener. Views that are only
   * assigned to target fields are not kept here, because they have nothing to detach.
   */
  private View view2131756111;

  private View view2131756099;

  private View view2131756097;

  private View view2131756103;

  private View view2131756106;

  private View view2131756108;

  /**
   * Every findRequiredView lookup throws if the id is absent from source, so the layout must
   * contain all of these ids. The description string only shapes that error message.
   */
  @UiThread
  public NewConferenceMainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // This view is both a target field and a click source, so one lookup serves both. castView
    // checks that it really is an ImageView before assigning it.
    view = Utils.findRequiredView(source, R.id.iv_start_conf, "field 'iv_start_conf' and method 'startConf'");
    target.iv_start_conf = Utils.castView(view, R.id.iv_start_conf, "field 'iv_start_conf'", ImageView.class);
    view2131756111 = view;
    // doClick runs through DebouncingOnClickListener, which drops rapid repeat clicks rather than
    // calling the handler for each one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startConf(p0);
      }
    });
    target.conf_control_layout = Utils.findRequiredViewAsType(source, R.id.conf_control_layout, "field 'conf_control_layout'", LinearLayout.class);
    target.conf_start_layout = Utils.findRequiredViewAsType(source, R.id.conf_start_layout, "field 'conf_start_layout'", LinearLayout.class);
    target.ll_calling_mic_off_normal = Utils.findRequiredViewAsType(source, R.id.ll_calling_mic_normal, "field 'll_calling_mic_off_normal'", LinearLayout.class);
    target.ll_calling_mic_off_press = Utils.findRequiredViewAsType(source, R.id.ll_calling_mic_press, "field 'll_calling_mic_off_press'", LinearLayout.class);
    target.ll_calling_hf_normal = Utils.findRequiredViewAsType(source, R.id.ll_calling_hf_nromal, "field 'll_calling_hf_normal'", LinearLayout.class);
    target.ll_calling_hf_press = Utils.findRequiredViewAsType(source, R.id.ll_calling_hf_press, "field 'll_calling_hf_press'", LinearLayout.class);
    target.ll_calling_keyboard_icon = Utils.findRequiredViewAsType(source, R.id.ll_calling_keyboard_icon, "field 'll_calling_keyboard_icon'", LinearLayout.class);
    target.muteLayout = Utils.findRequiredViewAsType(source, R.id.conf_all_mute, "field 'muteLayout'", LinearLayout.class);
    target.recoderLayout = Utils.findRequiredViewAsType(source, R.id.conf_recoder, "field 'recoderLayout'", LinearLayout.class);
    target.tvMute = Utils.findRequiredViewAsType(source, R.id.tv_mute, "field 'tvMute'", TextView.class);
    target.tvRecord = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'tvRecord'", TextView.class);
    target.line = Utils.findRequiredView(source, R.id.view_bottom_line, "field 'line'");
    // From here on the views are bound only for clicks and get no target field. Both mic-off views
    // call onMicOffClick, so the handler must tell them apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.iv_calling_mic_off, "method 'onMicOffClick'");
    view2131756099 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMicOffClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_calling_mic_off_press, "method 'onMicOffClick'");
    view2131756097 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMicOffClick(p0);
      }
    });
    // The keyboard-icon view is routed to onConfOverClick, not to a keyboard handler.
    view = Utils.findRequiredView(source, R.id.calling_keyboard_icon, "method 'onConfOverClick'");
    view2131756103 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfOverClick(p0);
      }
    });
    // Both hf views, pressed and normal, are routed to onRecordClick.
    view = Utils.findRequiredView(source, R.id.iv_calling_hf_press, "method 'onRecordClick'");
    view2131756106 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRecordClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_calling_hf, "method 'onRecordClick'");
    view2131756108 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRecordClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_start_conf = null;
    target.conf_control_layout = null;
    target.conf_start_layout = null;
    target.ll_calling_mic_off_normal = null;
    target.ll_calling_mic_off_press = null;
    target.ll_calling_hf_normal = null;
    target.ll_calling_hf_press = null;
    target.ll_calling_keyboard_icon = null;
    target.muteLayout = null;
    target.recoderLayout = null;
    target.tvMute = null;
    target.tvRecord = null;
    target.line = null;

    // Clearing the listeners matters because each anonymous listener captures target; without
    // this, views that outlive the binding would keep the activity reachable.
    view2131756111.setOnClickListener(null);
    view2131756111 = null;
    view2131756099.setOnClickListener(null);
    view2131756099 = null;
    view2131756097.setOnClickListener(null);
    view2131756097 = null;
    view2131756103.setOnClickListener(null);
    view2131756103 = null;
    view2131756106.setOnClickListener(null);
    view2131756106 = null;
    view2131756108.setOnClickListener(null);
    view2131756108 = null;

    this.target = null;
  }
}
