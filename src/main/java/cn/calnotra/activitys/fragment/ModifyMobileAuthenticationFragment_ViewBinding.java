/*
 * ButterKnife view binding created by ButterKnife.bind for the fragment. The constructor looks up
 * each required view in the inflated layout, assigns it to the fragment's fields, and attaches
 * debounced click listeners that call sendValidCode, modifyBindMobile and toProtocolActivity. The
 * clickable views are kept so that unbind can detach their listeners. Unbind then nulls every
 * field and the target, and a second call throws.
 */
package cn.calnotra.activitys.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;
import cn.calnotra.view.checkbox.SmoothCheckBox;

public class ModifyMobileAuthenticationFragment_ViewBinding<T extends ModifyMobileAuthenticationFragment> implements Unbinder {

    /**
     * The bound fragment; null after unbind, which is how a repeated unbind is detected.
     */
    protected T target;

    /**
     * Clickable views kept only so unbind can clear their listeners.
     */
    private View view2131757313;
    private View view2131757089;
    private View view2131757360;

    @UiThread
    public ModifyMobileAuthenticationFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Throws if the id is absent from the layout; the description names the field and method
        // for that error.
        view = Utils.findRequiredView(source, R.id.btn_send_validcode, "field 'btnSendValidcode' and method 'sendValidCode'");
        target.btnSendValidcode = Utils.castView(view, R.id.btn_send_validcode, "field 'btnSendValidcode'", Button.class);
        view2131757313 = view;
        // The debouncing listener drops rapid repeat clicks, so one tap sends one request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sendValidCode();
            }
        });
        target.editMobile = Utils.findRequiredViewAsType(source, R.id.edit_mobile, "field 'editMobile'", EditText.class);
        target.editValidcode = Utils.findRequiredViewAsType(source, R.id.edit_validcode, "field 'editValidcode'", EditText.class);
        target.textBindMobile = Utils.findRequiredViewAsType(source, R.id.text_bindMobile, "field 'textBindMobile'", TextView.class);
        // The id comes from the other package's R class, matching the fragment's annotation.
        target.checkBox = Utils.findRequiredViewAsType(source, pro.simba.imsdk.R.id.checkbox, "field 'checkBox'", SmoothCheckBox.class);
        view = Utils.findRequiredView(source, R.id.btn_ok, "field 'submitBtn' and method 'modifyBindMobile'");
        target.submitBtn = Utils.castView(view, R.id.btn_ok, "field 'submitBtn'", TextView.class);
        view2131757089 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.modifyBindMobile();
            }
        });
        // This view has no field; only its click handler is bound.
        view = Utils.findRequiredView(source, R.id.text_protocol, "method 'toProtocolActivity'");
        view2131757360 = view;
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
        // Guards against a second unbind, after target was nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.btnSendValidcode = null;
        target.editMobile = null;
        target.editValidcode = null;
        target.textBindMobile = null;
        target.checkBox = null;
        target.submitBtn = null;


        // Listeners are removed before the references are dropped, so the views no longer call
        // into the fragment.
        view2131757313.setOnClickListener(null);
        view2131757313 = null;
        view2131757089.setOnClickListener(null);
        view2131757089 = null;
        view2131757360.setOnClickListener(null);
        view2131757360 = null;

        this.target = null;
    }
}
