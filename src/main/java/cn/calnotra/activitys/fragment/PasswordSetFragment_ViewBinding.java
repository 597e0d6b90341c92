/*
 * Binds the password-setting fragment's views and clicks to the fragment instance. The constructor
 * looks up each required view in source, casts it to the field's type and stores it on target. The
 * four clickable views also get listeners that forward to target.onClick, and they are kept in
 * fields here so that unbind can detach them. unbind clears every bound field and listener and
 * then drops target, so each instance can be unbound once.
 */
package cn.calnotra.activitys.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;

public class PasswordSetFragment_ViewBinding<T extends PasswordSetFragment> implements Unbinder {
  /**
   * Holds the bound fragment until unbind runs; a null value here means the bindings are already
   * cleared.
   */
  protected T target;

  /**
   * view2131757391 and the three fields below keep the clickable views (eye icon, set button, skip
   * button, clear icon) only so that unbind can remove their listeners.
   */
  private View view2131757391;

  private View view2131757463;

  private View view2131757464;

  private View view2131757341;

  @UiThread
  public PasswordSetFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The lookup fails if the id is missing or the view has another type, and the quoted
    // description names the field in that error.
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", EditText.class);
    // A single lookup feeds both the field and the click listener, which is why the description
    // names the field and the method.
    view = Utils.findRequiredView(source, R.id.img_password_eye, "field 'imgPasswordEye' and method 'onClick'");
    target.imgPasswordEye = Utils.castView(view, R.id.img_password_eye, "field 'imgPasswordEye'", ImageView.class);
    view2131757391 = view;
    // The debouncing listener drops rapid repeat clicks; all four listeners call the same
    // target.onClick, which has to tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_set_login, "field 'btnSetLogin' and method 'onClick'");
    target.btnSetLogin = Utils.castView(view, R.id.btn_set_login, "field 'btnSetLogin'", Button.class);
    view2131757463 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_skip_login, "field 'skipBtn' and method 'onClick'");
    target.skipBtn = Utils.castView(view, R.id.btn_skip_login, "field 'skipBtn'", Button.class);
    view2131757464 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'phoneTv'", TextView.class);
    target.skipShowLayout = Utils.findRequiredViewAsType(source, R.id.skip_show_layout, "field 'skipShowLayout'", LinearLayout.class);
    target.skipPhoneTv = Utils.findRequiredViewAsType(source, R.id.skip_phone_tv, "field 'skipPhoneTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_mobile_clear, "field 'imgMobileClear' and method 'onClick'");
    target.imgMobileClear = Utils.castView(view, R.id.img_mobile_clear, "field 'imgMobileClear'", ImageView.class);
    view2131757341 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.editNameLayout = Utils.findRequiredViewAsType(source, R.id.edit_name_layout, "field 'editNameLayout'", RelativeLayout.class);
    target.editTextName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editTextName'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws instead of failing on the already cleared listener fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.editPassword = null;
    target.imgPasswordEye = null;
    target.btnSetLogin = null;
    target.skipBtn = null;
    target.phoneTv = null;
    target.skipShowLayout = null;
    target.skipPhoneTv = null;
    target.imgMobileClear = null;
    target.editNameLayout = null;
    target.editTextName = null;

    // Removing each listener drops the anonymous listener, which holds a reference to target.
    view2131757391.setOnClickListener(null);
    view2131757391 = null;
    view2131757463.setOnClickListener(null);
    view2131757463 = null;
    view2131757464.setOnClickListener(null);
    view2131757464 = null;
    view2131757341.setOnClickListener(null);
    view2131757341 = null;

    // Cleared last, because the checks and field resets above still use target.
    this.target = null;
  }
}
