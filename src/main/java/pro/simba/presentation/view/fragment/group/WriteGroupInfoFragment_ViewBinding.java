/*
 * Binds WriteGroupInfoFragment's view fields to their layout views by id and routes clicks on the
 * group-type row to selectGroupType. The constructor does all binding at once and fails if any
 * required id is missing from the layout. unbind clears every field and the click listener so the
 * old view can be released; it may run only once per binding.
 */
package pro.simba.presentation.view.fragment.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;
import cn.calnotra.view.switchbutton.SwitchButton;

/**
 * The type parameter lets the binding write the fragment's package-private fields directly.
 */
public class WriteGroupInfoFragment_ViewBinding<T extends WriteGroupInfoFragment> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach the click listener it installed.
     */
    private View layoutSelectGroupTypeView;

    @UiThread
    public WriteGroupInfoFragment_ViewBinding(final T target, View source) {
        this.target = target;
        target.editGroupname = Utils.findRequiredViewAsType(source, R.id.edit_groupname, "field 'editGroupname'", EditText.class);
        target.imageClear = Utils.findRequiredViewAsType(source, R.id.image_clear, "field 'imageClear'", ImageView.class);
        // One lookup serves both the field and the click method, so the description names both in
        // any missing-view error.
        View view = Utils.findRequiredView(source, R.id.layout_select_grouptype, "field 'layoutSelectGroupType' and method 'selectGroupType'");
        target.layoutSelectGroupType = Utils.castView(view, R.id.layout_select_grouptype, "field 'layoutSelectGroupType'", LinearLayout.class);
        layoutSelectGroupTypeView = view;
        // ButterKnife's debouncing listener suppresses rapid repeated clicks, so a double tap
        // opens the picker once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectGroupType();
            }
        });
        target.textGrouptype = Utils.findRequiredViewAsType(source, R.id.text_grouptype, "field 'textGrouptype'", TextView.class);
        target.imageMemberArrow = Utils.findRequiredViewAsType(source, R.id.image_member_arrow, "field 'imageMemberArrow'", ImageView.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
        target.switchbuttonIspublic = Utils.findRequiredViewAsType(source, R.id.switchbutton_ispublic, "field 'switchbuttonIspublic'", SwitchButton.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call throws instead of failing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.editGroupname = null;
        target.imageClear = null;
        target.layoutSelectGroupType = null;
        target.textGrouptype = null;
        target.imageMemberArrow = null;
        target.textView = null;
        target.switchbuttonIspublic = null;

        layoutSelectGroupTypeView.setOnClickListener(null);
        layoutSelectGroupTypeView = null;

        // Dropping the target marks this binding as cleared.
        this.target = null;
    }
}
