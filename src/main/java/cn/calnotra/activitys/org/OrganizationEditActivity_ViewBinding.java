/*
 * Looks up four views of the organization edit screen by id and stores them in the activity's
 * fields, then sets those fields to null again on unbind.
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

public class OrganizationEditActivity_ViewBinding<T extends OrganizationEditActivity> implements Unbinder {
  /**
   * Held only until unbind.
   */
  protected T target;

  @UiThread
  public OrganizationEditActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or has another type; the quoted text names the
    // field in that error.
    target.loadingIndicatorView = Utils.findRequiredViewAsType(source, R.id.loadingIndicatorView,
        "field 'loadingIndicatorView'", ImageView.class);
    target.contactTvLoadnote = Utils.findRequiredViewAsType(source, R.id.contact_tv_loadnote,
        "field 'contactTvLoadnote'", TextView.class);
    target.layoutNewversion = Utils.findRequiredViewAsType(source, R.id.layout_newversion,
        "field 'layoutNewversion'", LinearLayout.class);
    target.rotateHeaderListViewFrame = Utils.findRequiredViewAsType(source, R.id.rotate_header_list_view_frame,
        "field 'rotateHeaderListViewFrame'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loadingIndicatorView = null;
    target.contactTvLoadnote = null;
    target.layoutNewversion = null;
    target.rotateHeaderListViewFrame = null;

    this.target = null;
  }
}
