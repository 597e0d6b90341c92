/*
 * Looks up the password screen's views by id, stores them in the fragment's fields and sends taps
 * on the visibility icon and the next button to the fragment's onClick. Both tapped views are kept
 * here, so unbind() can take their listeners off.
 */
package cn.calnotra.activitys.sso.setpwd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;

/**
 * Binds the views of SsoPwdSetFragment and routes their clicks. unbind() clears them.
 */
public class SsoPwdSetFragment_ViewBinding<T extends SsoPwdSetFragment> implements Unbinder {
  protected T target;

  private View ivPwdVisibleView;

  private View btnPwdNextView;

  @UiThread
  public SsoPwdSetFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Looked up as a plain View, then cast to ImageView for the field; the plain reference is what
    // unbind() uses.
    view = Utils.findRequiredView(source, R.id.iv_pwd_visible, "field 'ivPwdVisible' and method 'onClick'");
    target.ivPwdVisible = Utils.castView(view, R.id.iv_pwd_visible, "field 'ivPwdVisible'", ImageView.class);
    ivPwdVisibleView = view;
    // Debounced, so a second tap right after the first does not call onClick again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The password field has no click handler, so unbind() only clears the fragment's field.
    target.etNewpwd = Utils.findRequiredViewAsType(source, R.id.et_newpwd, "field 'etNewpwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_pwd_next, "field 'btnPwdNext' and method 'onClick'");
    target.btnPwdNext = Utils.castView(view, R.id.btn_pwd_next, "field 'btnPwdNext'", Button.class);
    btnPwdNextView = view;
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
    // A second unbind() throws, as the target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivPwdVisible = null;
    target.etNewpwd = null;
    target.btnPwdNext = null;

    ivPwdVisibleView.setOnClickListener(null);
    ivPwdVisibleView = null;
    btnPwdNextView.setOnClickListener(null);
    btnPwdNextView = null;

    this.target = null;
  }
}
