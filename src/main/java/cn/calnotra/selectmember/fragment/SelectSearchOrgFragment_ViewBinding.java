/*
 * Binds SelectSearchOrgFragment's views by id from the inflated layout and sends taps on the back,
 * clear and cancel views to its onClick; unbind undoes all of this. Utils.findRequiredView fails
 * with the given description when an id is missing, so the layout must contain every bound view.
 */
package cn.calnotra.selectmember.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;
import cn.calnotra.view.SearchEditText;

public class SelectSearchOrgFragment_ViewBinding<T extends SelectSearchOrgFragment> implements Unbinder {
    /**
     * Fragment being bound; unbind sets it to null, which marks the bindings as cleared.
     */
    protected T target;

    /**
     * view2131757433, view2131757435 and view2131757436 keep the three clickable views so unbind
     * can remove their listeners.
     */
    private View view2131757433;

    private View view2131757435;

    private View view2131757436;

    @UiThread
    public SelectSearchOrgFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.org_back_iv, "field 'orgBackIv' and method 'onClick'");
        target.orgBackIv = Utils.castView(view, R.id.org_back_iv, "field 'orgBackIv'", ImageView.class);
        view2131757433 = view;
        // DebouncingOnClickListener ignores taps that come in quick succession, so a burst of taps
        // calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The edit box, list and status views need only fields, so each is looked up and cast in
        // one step.
        target.searchOrgEt = Utils.findRequiredViewAsType(source, R.id.search_org_et, "field 'searchOrgEt'", SearchEditText.class);
        view = Utils.findRequiredView(source, R.id.search_org_clean, "field 'searchOrgClean' and method 'onClick'");
        target.searchOrgClean = Utils.castView(view, R.id.search_org_clean, "field 'searchOrgClean'", ImageView.class);
        view2131757435 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.org_cancel_tv, "field 'orgCancelTv' and method 'onClick'");
        target.orgCancelTv = Utils.castView(view, R.id.org_cancel_tv, "field 'orgCancelTv'", TextView.class);
        view2131757436 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.orgListView = Utils.findRequiredViewAsType(source, R.id.org_listview, "field 'orgListView'", RecyclerView.class);
        target.orgNoResultTv = Utils.findRequiredViewAsType(source, R.id.org_no_result_tv, "field 'orgNoResultTv'", TextView.class);
        target.layoutProgress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'layoutProgress'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.orgBackIv = null;
        target.searchOrgEt = null;
        target.searchOrgClean = null;
        target.orgCancelTv = null;
        target.orgListView = null;
        target.orgNoResultTv = null;
        target.layoutProgress = null;

        // Detaching the listeners means the views no longer reach the fragment through them.
        view2131757433.setOnClickListener(null);
        view2131757433 = null;
        view2131757435.setOnClickListener(null);
        view2131757435 = null;
        view2131757436.setOnClickListener(null);
        view2131757436 = null;

        this.target = null;
    }
}
