/*
 * Binds the views of a GroupListFragment layout into the fragment's fields and connects the search
 * button's clicks to searchGroup, then undoes both in unbind. The constructor looks up each
 * required view in the source tree by id and casts it to the field's type. Only the search
 * button's view is also kept in this object, because unbind needs it to detach its click listener.
 * unbind works once per binding: a second call finds target already null and throws
 * IllegalStateException.
 */
package cn.calnotra.activitys.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class GroupListFragment_ViewBinding<T extends GroupListFragment> implements Unbinder {
  protected T target;

  /**
   * Holds the search button view for as long as the binding lives, so unbind can remove the
   * listener set on it.
   */
  private View view2131755811;

  @UiThread
  public GroupListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rotateHeaderListViewFrame = Utils.findRequiredViewAsType(source, R.id.rotate_header_list_view_frame, "field 'rotateHeaderListViewFrame'", PtrClassicFrameLayout.class);
    target.mGroupListView = Utils.findRequiredViewAsType(source, R.id.group_pulltorefresh, "field 'mGroupListView'", ListView.class);
    target.createBtn = Utils.findRequiredViewAsType(source, R.id.group_btn_create, "field 'createBtn'", Button.class);
    // Looked up uncast first because the same view is both stored in a field and given a listener;
    // the description names both so a missing-view error points at either use.
    view = Utils.findRequiredView(source, R.id.group_btn_search, "field 'groupBtnSearch' and method 'searchGroup'");
    target.groupBtnSearch = Utils.castView(view, R.id.group_btn_search, "field 'groupBtnSearch'", Button.class);
    view2131755811 = view;
    // The debouncing listener drops a click that arrives before the previous click has been
    // handled, so rapid taps trigger searchGroup once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchGroup();
      }
    });
    target.nodataLayout = Utils.findRequiredViewAsType(source, R.id.group_layout_nodata, "field 'nodataLayout'", LinearLayout.class);
    target.groupContentLayout = Utils.findRequiredViewAsType(source, R.id.group_content_layout, "field 'groupContentLayout'", FrameLayout.class);
    target.loadingIndicatorView = Utils.findRequiredViewAsType(source, R.id.loadingIndicatorView, "field 'loadingIndicatorView'", ImageView.class);
    target.contactTvLoadnote = Utils.findRequiredViewAsType(source, R.id.contact_tv_loadnote, "field 'contactTvLoadnote'", TextView.class);
    target.layoutNewversion = Utils.findRequiredViewAsType(source, R.id.layout_newversion, "field 'layoutNewversion'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a double unbind, since every field below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rotateHeaderListViewFrame = null;
    target.mGroupListView = null;
    target.createBtn = null;
    target.groupBtnSearch = null;
    target.nodataLayout = null;
    target.groupContentLayout = null;
    target.loadingIndicatorView = null;
    target.contactTvLoadnote = null;
    target.layoutNewversion = null;

    // Removing the listener breaks the reference from the view to the target held by the anonymous
    // listener, so the fragment is not kept alive through its old views.
    view2131755811.setOnClickListener(null);
    view2131755811 = null;

    this.target = null;
  }
}
