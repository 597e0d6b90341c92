/*
 * Binds ModifyGroupImageFragment's three views by resource id and routes clicks on the group image
 * to selectUploadImage. unbind clears the fields and that click listener.
 */
package cn.calnotra.activitys.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;
import cn.calnotra.view.switchbutton.SwitchButton;

public class ModifyGroupImageFragment_ViewBinding<T extends ModifyGroupImageFragment> implements Unbinder
{
    protected T target;
    
    /**
     * Keeps the clicked view so unbind can remove its listener.
     */
    private View view2131757274;
    
    @UiThread
    public ModifyGroupImageFragment_ViewBinding(final T target, View source)
    {
        this.target = target;
        
        target.editGroupname = Utils.findRequiredViewAsType(source, R.id.edit_groupname, "field 'editGroupname'", EditText.class);
        target.switchbuttonIspublic = Utils.findRequiredViewAsType(source, R.id.switchbutton_ispublic, "field 'switchbuttonIspublic'", SwitchButton.class);
        View view;
        // One lookup serves both the imageGroupFace field and the click listener.
        view = Utils.findRequiredView(source, R.id.image_group_face, "field 'imageGroupFace' and method 'selectUploadImage'");
        target.imageGroupFace = Utils.castView(view, R.id.image_group_face, "field 'imageGroupFace'", ImageView.class);
        view2131757274 = view;
        // The debouncing listener stops rapid repeat taps from opening several photo dialogs.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.selectUploadImage();
                
            }
        });
    }
    
    @Override
    @CallSuper
    public void unbind()
    {
        T target = this.target;
        // A second unbind call throws, because the target is cleared at the end of the first.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
            
        target.editGroupname = null;
        target.switchbuttonIspublic = null;
        target.imageGroupFace = null;
        
        view2131757274.setOnClickListener(null);
        view2131757274 = null;
        
        this.target = null;
    }
}
