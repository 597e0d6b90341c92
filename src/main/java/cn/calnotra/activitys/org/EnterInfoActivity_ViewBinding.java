/*
 * Butter Knife view binding for EnterInfoActivity: it routes clicks on the department member
 * layout to the activity's departMemberLayoutOnClick, and unbind removes that listener and drops
 * the references.
 */
package cn.calnotra.activitys.org;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;

public class EnterInfoActivity_ViewBinding<T extends EnterInfoActivity> implements Unbinder
{
    protected T target;

    /**
     * Kept so unbind can clear the listener it set.
     */
    private View departMemberLayoutView;

    @UiThread
    public EnterInfoActivity_ViewBinding(T target, View source)
    {
        this.target = target;

        View view;

        // Fails when the layout lacks this view; the description string appears in that error.
        view = Utils.findRequiredView(source, R.id.departinfo_layout_member, "method 'departMemberLayoutOnClick'");
        departMemberLayoutView = view;
        // The debouncing listener drops a click that arrives while an earlier click is still being
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.departMemberLayoutOnClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind()
    {
        // Calling unbind twice throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        departMemberLayoutView.setOnClickListener(null);
        departMemberLayoutView = null;

        this.target = null;
    }
}
