/*
 * Looks up the contact list, the pull-to-refresh frame around it and the header layout, and stores
 * them in the target ContactFragment. unbind() clears the three fields and then the target. A
 * missing id or a view of the wrong type makes the constructor throw.
 */
package cn.calnotra.activitys.fragment.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * Binds the contact list, its pull-to-refresh frame and the header of ContactFragment.
 */
public class ContactFragment_ViewBinding<T extends ContactFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ContactFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
    // The frame is a PtrClassicFrameLayout, the pull-to-refresh container of the cube views
    // library.
    target.rotateHeaderListViewFrame = Utils.findRequiredViewAsType(source, R.id.rotate_header_list_view_frame, "field 'rotateHeaderListViewFrame'", PtrClassicFrameLayout.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;
    target.rotateHeaderListViewFrame = null;
    target.header = null;

    this.target = null;
  }
}
