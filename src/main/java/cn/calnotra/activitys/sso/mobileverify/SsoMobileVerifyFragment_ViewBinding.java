/*
 * Looks up each view of the fragment's layout by id, stores the ones the fragment uses in its
 * fields and sends clicks to its handlers. Views that get a listener are also kept here, so
 * unbind() can take the listeners off before clearing the fragment's fields. unbind() may run just
 * once.
 */
package cn.calnotra.activitys.sso.mobileverify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;
import cn.calnotra.view.checkbox.SmoothCheckBox;

/**
 * Binds the views of SsoMobileVerifyFragment and routes their clicks. unbind() clears them.
 */
public class SsoMobileVerifyFragment_ViewBinding<T extends SsoMobileVerifyFragment> implements Unbinder {
  protected T target;

  private View btnGetVerifyView;

  private View btnWeixinNextView;

  private View ivAgreedView;

  private View viewTvProtocol;

  @UiThread
  public SsoMobileVerifyFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // The two input fields are only looked up, without a click handler, so they need no copy kept
    // here.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etIdentify = Utils.findRequiredViewAsType(source, R.id.et_identify, "field 'etIdentify'", EditText.class);
    View view;
    // Looked up as a plain View first, then cast for the field; the same view is kept here to
    // remove its listener in unbind().
    view = Utils.findRequiredView(source, R.id.btn_get_verify, "field 'btnGetVerify' and method 'onClick'");
    target.btnGetVerify = Utils.castView(view, R.id.btn_get_verify, "field 'btnGetVerify'", Button.class);
    btnGetVerifyView = view;
    // DebouncingOnClickListener drops a click that comes right after another, so one tap calls
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_weixin_next, "field 'btnWeixinNext' and method 'onClick'");
    target.btnWeixinNext = Utils.castView(view, R.id.btn_weixin_next, "field 'btnWeixinNext'", Button.class);
    btnWeixinNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_agreed, "field 'ivAgreed' and method 'onClick'");
    target.ivAgreed = Utils.castView(view, R.id.iv_agreed, "field 'ivAgreed'", SmoothCheckBox.class);
    ivAgreedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The protocol text gets only a click handler and no fragment field, so it is cleared only
    // here.
    view = Utils.findRequiredView(source, R.id.tv_protocol, "method 'toProtocolActivity'");
    viewTvProtocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toProtocolActivity();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() throws, because the target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etPhone = null;
    target.etIdentify = null;
    target.btnGetVerify = null;
    target.btnWeixinNext = null;
    target.ivAgreed = null;

    // Each listener is removed before the reference goes, so the views no longer point back at the
    // fragment.
    btnGetVerifyView.setOnClickListener(null);
    btnGetVerifyView = null;
    btnWeixinNextView.setOnClickListener(null);
    btnWeixinNextView = null;
    ivAgreedView.setOnClickListener(null);
    ivAgreedView = null;
    viewTvProtocol.setOnClickListener(null);
    viewTvProtocol = null;

    this.target = null;
  }
}
