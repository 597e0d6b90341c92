/*
 * Connects BusiMessageActivity's seven view fields to their views by resource id, and later
 * detaches them. The constructor looks up each required view in the source view, casts it to the
 * expected type and stores it on the target. unbind() clears those same fields and drops the
 * target, so it can be called only once per binding.
 */
package cn.calnotra.activitys.notice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;

public class BusiMessageActivity_ViewBinding<T extends BusiMessageActivity> implements Unbinder {
    /**
     * The activity whose fields are filled; it becomes null after unbind(), and unbind() uses that
     * to detect a repeat call.
     */
    protected T target;

    @UiThread
    public BusiMessageActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup requires the view to exist in source with the given type, and otherwise
        // fails with an exception that names the field in its message.
        target.noticeRvTemp = Utils.findRequiredViewAsType(source, R.id.notice_rv_temp, "field 'noticeRvTemp'", RecyclerView.class);
        target.noticeImgNodataprompt = Utils.findRequiredViewAsType(source, R.id.notice_img_nodataprompt, "field 'noticeImgNodataprompt'", ImageView.class);
        target.noticeTextGuide = Utils.findRequiredViewAsType(source, R.id.notice_text_guide, "field 'noticeTextGuide'", TextView.class);
        target.noticeTextEmptyTitle = Utils.findRequiredViewAsType(source, R.id.notice_text_empty_title, "field 'noticeTextEmptyTitle'", TextView.class);
        target.noticeLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.notice_layout_empty, "field 'noticeLayoutEmpty'", LinearLayout.class);
        target.fragmentAppLvCompany = Utils.findRequiredViewAsType(source, R.id.fragment_app_lv_company, "field 'fragmentAppLvCompany'", ListView.class);
        target.fragmentAppViewCompany = Utils.findRequiredViewAsType(source, R.id.fragment_app_view_company, "field 'fragmentAppViewCompany'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // The first unbind() nulls target at the end, so any later call lands here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing each field keeps the activity from holding views after the binding ends.
        target.noticeRvTemp = null;
        target.noticeImgNodataprompt = null;
        target.noticeTextGuide = null;
        target.noticeTextEmptyTitle = null;
        target.noticeLayoutEmpty = null;
        target.fragmentAppLvCompany = null;
        target.fragmentAppViewCompany = null;

        this.target = null;
    }
}
