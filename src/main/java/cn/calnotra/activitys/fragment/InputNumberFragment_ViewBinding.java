/*
 * Looks up the number-entry views in the inflated layout and stores them in the target fragment's
 * fields. Taps on the next-step button and on the user-agreement text are both sent to the
 * target's single onClick. The constructor needs the layout to exist already and must run on the
 * UI thread. unbind() undoes every assignment, detaches both listeners and clears target, so it
 * can run only once.
 */
package cn.calnotra.activitys.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;

/**
 * Binds the views of InputNumberFragment and routes its clicks.
 */
public class InputNumberFragment_ViewBinding<T extends InputNumberFragment> implements Unbinder {
  protected T target;

  /**
   * Keeps the next-step button so unbind() can remove its listener; view2131760002 does the same
   * for the agreement text.
   */
  private View view2131760001;

  private View view2131760002;

  @UiThread
  public InputNumberFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is of another type, and the quoted text
    // names the field in that error.
    target.numberHintTv = Utils.findRequiredViewAsType(source, R.id.number_hint_tv, "field 'numberHintTv'", TextView.class);
    target.emptyHintTv = Utils.findRequiredViewAsType(source, R.id.empty_hint_tv, "field 'emptyHintTv'", TextView.class);
    target.editInputMobile = Utils.findRequiredViewAsType(source, R.id.edit_input_mobile, "field 'editInputMobile'", EditText.class);
    target.imgMobileClear = Utils.findRequiredViewAsType(source, R.id.img_mobile_clear, "field 'imgMobileClear'", ImageView.class);
    target.imgAuthStatusMobile = Utils.findRequiredViewAsType(source, R.id.img_auth_status_mobile, "field 'imgAuthStatusMobile'", ImageView.class);
    // One lookup serves both the field and the listener, so the view is cast afterwards rather
    // than looked up twice.
    view = Utils.findRequiredView(source, R.id.btn_next_step, "field 'btnNextStep' and method 'onClick'");
    target.btnNextStep = Utils.castView(view, R.id.btn_next_step, "field 'btnNextStep'", Button.class);
    view2131760001 = view;
    // The debouncing listener filters out rapid repeated taps. Both views share onClick, which
    // must tell them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.agreedTv = Utils.findRequiredViewAsType(source, R.id.agreed_tv, "field 'agreedTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_agreement_tv, "field 'userAgreementTv' and method 'onClick'");
    target.userAgreementTv = Utils.castView(view, R.id.user_agreement_tv, "field 'userAgreementTv'", TextView.class);
    view2131760002 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call stops here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.numberHintTv = null;
    target.emptyHintTv = null;
    target.editInputMobile = null;
    target.imgMobileClear = null;
    target.imgAuthStatusMobile = null;
    target.btnNextStep = null;
    target.agreedTv = null;
    target.userAgreementTv = null;

    // Clearing the listeners drops their captured reference to the target, so the old views no
    // longer hold the fragment.
    view2131760001.setOnClickListener(null);
    view2131760001 = null;
    view2131760002.setOnClickListener(null);
    view2131760002 = null;

    this.target = null;
  }
}
