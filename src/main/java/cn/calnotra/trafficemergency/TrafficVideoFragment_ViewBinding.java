/*
 * Looks up twelve views of the fragment's inflated layout by resource id, casts each to its
 * field's type and stores it in the fragment. unbind later sets the same twelve fields back to
 * null and drops the fragment, so the binding runs once per constructor call, and a second unbind
 * throws.
 */
package cn.calnotra.trafficemergency;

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

import com.belnovik.av.RtmpView;

/**
 * Assigns the views of TrafficVideoFragment's layout to its @BindView fields.
 */
public class TrafficVideoFragment_ViewBinding<T extends TrafficVideoFragment> implements Unbinder {
	/**
	 * The fragment being filled. It becomes null once unbind has run, and unbind checks that to
	 * detect a repeated call.
	 */
	protected T target;

	@UiThread
	public TrafficVideoFragment_ViewBinding(T target, View source) {
		this.target = target;

		// Each lookup needs the id to be present in source and the view to be of the given class,
		// or binding fails. The quoted text names the field in that error.
		target.trafficPreviewRtmpView = Utils.findRequiredViewAsType(source, R.id.traffic_preview_rtmpview, "field 'trafficPreviewRtmpView'", RtmpView.class);
		target.trafficPreviewLoadingLayout = Utils.findRequiredViewAsType(source, R.id.traffic_preview_loading_layout, "field 'trafficPreviewLoadingLayout'", RelativeLayout.class);
		target.trafficPreviewLoadingMoveIv = Utils.findRequiredViewAsType(source, R.id.traffic_preview_loading_move_iv, "field 'trafficPreviewLoadingMoveIv'", ImageView.class);
		target.trafficPreviewLoadingStaticIv = Utils.findRequiredViewAsType(source, R.id.traffic_preview_loading_static_iv, "field 'trafficPreviewLoadingStaticIv'", ImageView.class);
		target.trafficPreviewLoadingTv = Utils.findRequiredViewAsType(source, R.id.traffic_preview_loading_tv, "field 'trafficPreviewLoadingTv'", TextView.class);
		target.trafficPreViewOpLayout = Utils.findRequiredViewAsType(source, R.id.traffic_preview_op_layout, "field 'trafficPreViewOpLayout'", LinearLayout.class);
		target.trafficPreviewShareIv = Utils.findRequiredViewAsType(source, R.id.traffic_preview_share_iv, "field 'trafficPreviewShareIv'", ImageView.class);
		target.trafficPreviewCloseIv = Utils.findRequiredViewAsType(source, R.id.traffic_preview_close_iv, "field 'trafficPreviewCloseIv'", ImageView.class);
		target.trafficPreviewTitleTv = Utils.findRequiredViewAsType(source, R.id.traffic_preview_title_tv, "field 'trafficPreviewTitleTv'", TextView.class);
		target.trafficPreviewVolumeIv = Utils.findRequiredViewAsType(source, R.id.traffic_preview_volume_iv, "field 'trafficPreviewVolumeIv'", ImageView.class);
		target.trafficPreviewMapIv = Utils.findRequiredViewAsType(source, R.id.traffic_preview_map_iv, "field 'trafficPreviewMapIv'", ImageView.class);
		target.trafficPreviewSnapIv = Utils.findRequiredViewAsType(source, R.id.traffic_preview_snap_iv, "field 'trafficPreviewSnapIv'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// Only a second unbind reaches this throw, because the end of the first call cleared
		// target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.trafficPreviewRtmpView = null;
		target.trafficPreviewLoadingLayout = null;
		target.trafficPreviewLoadingMoveIv = null;
		target.trafficPreviewLoadingStaticIv = null;
		target.trafficPreviewLoadingTv = null;
		target.trafficPreViewOpLayout = null;
		target.trafficPreviewShareIv = null;
		target.trafficPreviewCloseIv = null;
		target.trafficPreviewTitleTv = null;
		target.trafficPreviewVolumeIv = null;
		target.trafficPreviewMapIv = null;
		target.trafficPreviewSnapIv = null;

		// Releases the fragment so the binding no longer holds it, and marks the binding as
		// unbound.
		this.target = null;
	}
}
