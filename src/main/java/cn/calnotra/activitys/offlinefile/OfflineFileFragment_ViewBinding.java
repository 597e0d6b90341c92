/*
 * Looks up the file screen's views in the fragment's inflated layout and writes them into the
 * fragment's fields, then clears those fields on unbind. The view passed to the constructor must
 * already contain every listed id, because each lookup is required. unbind may run only once: it
 * nulls every field it filled and then drops the target, so a second call throws.
 */
package cn.calnotra.activitys.offlinefile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Binds the views of OfflineFileFragment. unbind() clears them.
 */
public class OfflineFileFragment_ViewBinding<T extends OfflineFileFragment> implements Unbinder {
  /**
   * Null once unbind has run, which is how a repeated unbind is detected.
   */
  protected T target;

  @UiThread
  public OfflineFileFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not of the given class;
    // the quoted field name only appears in that error message.
    target.filesLayoutoperator = Utils.findRequiredViewAsType(source, R.id.files_layoutoperator, "field 'filesLayoutoperator'", LinearLayout.class);
    // The divider is kept as a plain View, so no type is checked for it.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.layoutCloudLayoutDownload = Utils.findRequiredViewAsType(source, R.id.layoutCloud_layout_download, "field 'layoutCloudLayoutDownload'", LinearLayout.class);
    target.layoutCloudTextDownload = Utils.findRequiredViewAsType(source, R.id.layoutCloud_text_download, "field 'layoutCloudTextDownload'", TextView.class);
    target.layoutCloudLayoutTranspond = Utils.findRequiredViewAsType(source, R.id.layoutCloud_layout_transpond, "field 'layoutCloudLayoutTranspond'", LinearLayout.class);
    target.layoutCloudTextTranspond = Utils.findRequiredViewAsType(source, R.id.layoutCloud_text_transpond, "field 'layoutCloudTextTranspond'", TextView.class);
    target.layoutCloudBottomForSendFile = Utils.findRequiredViewAsType(source, R.id.layoutCloud_bottom_ForSendFile, "field 'layoutCloudBottomForSendFile'", RelativeLayout.class);
    target.layoutCloudIvNodata = Utils.findRequiredViewAsType(source, R.id.layoutCloud_iv_nodata, "field 'layoutCloudIvNodata'", ImageView.class);
    target.layoutCloudTvNoteSmall = Utils.findRequiredViewAsType(source, R.id.layoutCloud_tv_noteSmall, "field 'layoutCloudTvNoteSmall'", TextView.class);
    target.layoutCloudTvSendFiles = Utils.findRequiredViewAsType(source, R.id.layoutCloud_tv_sendFiles, "field 'layoutCloudTvSendFiles'", TextView.class);
    target.layoutCloudTvSelectSize = Utils.findRequiredViewAsType(source, R.id.layoutCloud_tv_selectSize, "field 'layoutCloudTvSelectSize'", TextView.class);
    // The list view with pull-to-refresh, from the handmark library.
    target.layoutCloudPlv = Utils.findRequiredViewAsType(source, R.id.layoutCloud_plv, "field 'layoutCloudPlv'", PullToRefreshListView.class);
    target.layoutCloudPsv = Utils.findRequiredViewAsType(source, R.id.layoutCloud_psv, "field 'layoutCloudPsv'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.filesLayoutoperator = null;
    target.line = null;
    target.layoutCloudLayoutDownload = null;
    target.layoutCloudTextDownload = null;
    target.layoutCloudLayoutTranspond = null;
    target.layoutCloudTextTranspond = null;
    target.layoutCloudBottomForSendFile = null;
    target.layoutCloudIvNodata = null;
    target.layoutCloudTvNoteSmall = null;
    target.layoutCloudTvSendFiles = null;
    target.layoutCloudTvSelectSize = null;
    target.layoutCloudPlv = null;
    target.layoutCloudPsv = null;

    // Cleared last, so the check above stops a repeat call.
    this.target = null;
  }
}
