/*
 * Finds the organization screen's four views in its inflated layout and stores them in the
 * activity's fields; unbind nulls them again and may run only once.
 */
package cn.calnotra.activitys.org;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * Binds the views of OrganizationActivity. unbind() clears them.
 */
public class OrganizationActivity_ViewBinding<T extends OrganizationActivity> implements Unbinder {
  /**
   * Null after unbind, so a second unbind throws.
   */
  protected T target;

  /**
   * Must be called on the main thread after the layout has been inflated.
   */
  @UiThread
  public OrganizationActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws when its id is missing or the view has another class, so the layout must
    // contain all four views.
    target.rotateHeaderListViewFrame = Utils.findRequiredViewAsType(source, R.id.rotate_header_list_view_frame, "field 'rotateHeaderListViewFrame'", PtrClassicFrameLayout.class);
    target.layoutNewversion = Utils.findRequiredViewAsType(source, R.id.layout_newversion, "field 'layoutNewversion'", LinearLayout.class);
    target.contactTvLoadnote = Utils.findRequiredViewAsType(source, R.id.contact_tv_loadnote, "field 'contactTvLoadnote'", TextView.class);
    target.loadingIndicatorView = Utils.findRequiredViewAsType(source, R.id.loadingIndicatorView, "field 'loadingIndicatorView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rotateHeaderListViewFrame = null;
    target.layoutNewversion = null;
    target.contactTvLoadnote = null;
    target.loadingIndicatorView = null;

    this.target = null;
  }
}
