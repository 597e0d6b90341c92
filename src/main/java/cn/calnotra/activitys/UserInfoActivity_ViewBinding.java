/*
 * Binds UserInfoActivity's add-friend text view and bottom layout from a source view and routes
 * clicks on the layout to addOrRemoveFriend; unbind clears the fields and the listener.
 */
package cn.calnotra.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;

public class UserInfoActivity_ViewBinding<T extends UserInfoActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove the click listener from the bottom layout.
     */
    private View view2131755801;

    @UiThread
    public UserInfoActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.textAddFriend = Utils.findRequiredViewAsType(source, R.id.text_add_friend, "field 'textAddFriend'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.layout_bottom, "field 'layoutBottom' and method 'addOrRemoveFriend'");
        //noinspection ConstantConditions
        target.layoutBottom = Utils.castView(view, R.id.layout_bottom, "field 'layoutBottom'", LinearLayout.class);
        this.view2131755801 = view;
        // ButterKnife's debouncing listener drops clicks that arrive before clicking is re-enabled
        // on the main thread, so a fast double tap runs addOrRemoveFriend once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addOrRemoveFriend();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws because target is cleared at the end of the first.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.textAddFriend = null;
        target.layoutBottom = null;

        view2131755801.setOnClickListener(null);
        view2131755801 = null;

        this.target = null;
    }
}
