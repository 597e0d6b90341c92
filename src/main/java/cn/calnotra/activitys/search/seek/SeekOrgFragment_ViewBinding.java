/*
 * Connects a SeekOrgFragment to its inflated views. The constructor looks up each view by id in
 * source and stores it in the matching fragment field. It also routes clicks on the back, clear
 * and cancel views to the fragment's onClick. unbind() reverses all of this and may be called only
 * once.
 */
package cn.calnotra.activitys.search.seek;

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

public class SeekOrgFragment_ViewBinding<T extends SeekOrgFragment> implements Unbinder
{
    /**
     * unbind() clears this field and uses its null value to detect a second call.
     */
    protected T target;

    /**
     * The three view fields keep the clickable views so unbind() can detach their listeners after
     * the fragment fields are cleared.
     */
    private View view2131757433;

    private View view2131757435;

    private View view2131757436;

    @UiThread
    public SeekOrgFragment_ViewBinding(final T target, View source)
    {
        this.target = target;

        View view;
        // findRequiredView throws an exception naming the field if the id is missing from the
        // layout. castView throws if the view has the wrong type.
        view = Utils.findRequiredView(source, R.id.org_back_iv, "field 'orgBackIv' and method 'onClick'");
        target.orgBackIv = Utils.castView(view, R.id.org_back_iv, "field 'orgBackIv'", ImageView.class);
        view2131757433 = view;
        // DebouncingOnClickListener shares one enabled flag across all such listeners. A second
        // click that arrives before the main loop resets the flag is ignored.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
        target.searchOrgEt = Utils.findRequiredViewAsType(source, R.id.search_org_et, "field 'searchOrgEt'", SearchEditText.class);
        view = Utils.findRequiredView(source, R.id.search_org_clean, "field 'searchOrgClean' and method 'onClick'");
        target.searchOrgClean = Utils.castView(view, R.id.search_org_clean, "field 'searchOrgClean'", ImageView.class);
        view2131757435 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.org_cancel_tv, "field 'orgCancelTv' and method 'onClick'");
        target.orgCancelTv = Utils.castView(view, R.id.org_cancel_tv, "field 'orgCancelTv'", TextView.class);
        view2131757436 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
        target.orgListView = Utils.findRequiredViewAsType(source, R.id.org_listview, "field 'orgListView'", RecyclerView.class);
        target.orgNoResultTv = Utils.findRequiredViewAsType(source, R.id.org_no_result_tv, "field 'orgNoResultTv'", TextView.class);
        target.layoutProgress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'layoutProgress'", LinearLayout.class);
        target.orgTv = Utils.findRequiredViewAsType(source, R.id.org_tv, "field 'orgTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.orgBackIv = null;
        target.searchOrgEt = null;
        target.searchOrgClean = null;
        target.orgCancelTv = null;
        target.orgListView = null;
        target.orgNoResultTv = null;
        target.layoutProgress = null;
        target.orgTv = null;

        // Listeners are removed from the kept views so those views no longer reach the fragment
        // through their click callbacks.
        view2131757433.setOnClickListener(null);
        view2131757433 = null;
        view2131757435.setOnClickListener(null);
        view2131757435 = null;
        view2131757436.setOnClickListener(null);
        view2131757436 = null;

        this.target = null;
    }
}
