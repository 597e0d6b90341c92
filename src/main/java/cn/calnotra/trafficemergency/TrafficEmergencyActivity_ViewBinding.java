/*
 * Looks up each view of the emergency activity's layout by resource id in a given root view,
 * stores it in the matching field of the activity, and clears those fields again on demand. The
 * constructor does every lookup at once, so it must run after the layout is in place. unbind is
 * the only other entry point and may run only once. The target reference doubles as the bound
 * state: it is set while the fields are filled and null after unbind, which is how a second unbind
 * is caught.
 */
package cn.calnotra.trafficemergency;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;

import com.belnovik.av.CameraView;
import com.belnovik.av.H264View;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * Assigns the views of TrafficEmergencyActivity's layout to its @BindView fields.
 */
public class TrafficEmergencyActivity_ViewBinding<T extends TrafficEmergencyActivity> implements Unbinder {
	/**
	 * Activity whose fields are filled. It becomes null once unbind has run, and unbind relies on
	 * that to refuse a second call.
	 */
	protected T target;

	@UiThread
	public TrafficEmergencyActivity_ViewBinding(T target, View source) {
		// Stored before the lookups so that unbind later knows which object to clear.
		this.target = target;

		// Typed lookups take the field's declared class as the last argument and cast to it, so
		// changing a field's type in the activity means changing the class passed here as well.
		target.mainDrawerLayout = Utils.findRequiredViewAsType(source, R.id.main_drawer_layout, "field 'mainDrawerLayout'", DrawerLayout.class);
		// The two drawer panes are fetched as plain View with no type check, so any view class
		// under these ids is accepted.
		target.mainLeftDrawerLayout = Utils.findRequiredView(source, R.id.main_left_drawer_layout, "field 'mainLeftDrawerLayout'");
		target.mainRightDrawerLayout = Utils.findRequiredView(source, R.id.main_right_drawer_layout, "field 'mainRightDrawerLayout'");
		target.trafficTitleTv = Utils.findRequiredViewAsType(source, R.id.traffic_title_tv, "field 'trafficTitleTv'", TextView.class);
		target.trafficCloseIv = Utils.findRequiredViewAsType(source, R.id.traffic_close_iv, "field 'trafficCloseIv'", ImageView.class);
		target.trafficTopLayout = Utils.findRequiredViewAsType(source, R.id.traffic_top_layout, "field 'trafficTopLayout'", RelativeLayout.class);
		target.trafficVideoListTitle = Utils.findRequiredViewAsType(source, R.id.traffic_video_list_title, "field 'trafficVideoListTitle'", TextView.class);
		target.trafficVideoEmpty = Utils.findRequiredViewAsType(source, R.id.traffic_video_empty, "field 'trafficVideoEmpty'", TextView.class);
		// The pull-to-refresh frame and the two RecyclerViews are only bound here; no adapters or
		// refresh handlers are set.
		target.trafficHeaderListViewFrame = Utils.findRequiredViewAsType(source, R.id.traffic_header_list_view_frame, "field 'trafficHeaderListViewFrame'", PtrClassicFrameLayout.class);
		target.trafficVideoList = Utils.findRequiredViewAsType(source, R.id.traffic_video_list, "field 'trafficVideoList'", RecyclerView.class);
		target.trafficUserListTitle = Utils.findRequiredViewAsType(source, R.id.traffic_user_list_title, "field 'trafficUserListTitle'", TextView.class);
		target.trafficUserList = Utils.findRequiredViewAsType(source, R.id.traffic_user_list, "field 'trafficUserList'", RecyclerView.class);
		target.trafficBottomLayout = Utils.findRequiredViewAsType(source, R.id.traffic_bottom_layout, "field 'trafficBottomLayout'", RelativeLayout.class);
		target.trafficLoudIv = Utils.findRequiredViewAsType(source, R.id.traffic_loud_iv, "field 'trafficLoudIv'", ImageView.class);
		target.trafficMicIv = Utils.findRequiredViewAsType(source, R.id.traffic_mic_iv, "field 'trafficMicIv'", ImageView.class);
		target.trafficSpeakerVideoIv = Utils.findRequiredViewAsType(source, R.id.traffic_speaker_video_iv, "field 'trafficSpeakerVideoIv'", ImageView.class);
		target.trafficVideoLocalLayout = Utils.findRequiredViewAsType(source, R.id.traffic_video_local_layout, "field 'trafficVideoLocalLayout'", LinearLayout.class);
		target.trafficAddmembersIv = Utils.findRequiredViewAsType(source, R.id.traffic_addmembers_iv, "field 'trafficAddmembersIv'", ImageView.class);
		target.trafficVideoFramelayout = Utils.findRequiredViewAsType(source, R.id.traffic_video_framelayout, "field 'trafficVideoFramelayout'", FrameLayout.class);
		target.trafficVideoIv = Utils.findRequiredViewAsType(source, R.id.traffic_video_iv, "field 'trafficVideoIv'", ImageView.class);
		target.trafficNoShareTv = Utils.findRequiredViewAsType(source, R.id.traffic_no_share_tv, "field 'trafficNoShareTv'", TextView.class);
		target.trafficRtmpLayout = Utils.findRequiredViewAsType(source, R.id.traffic_rtmp_layout, "field 'trafficRtmpLayout'", RelativeLayout.class);
		target.trafficAddmemberLayout = Utils.findRequiredViewAsType(source, R.id.traffic_addmember_layout, "field 'trafficAddmemberLayout'", LinearLayout.class);
		target.trafficPreviewContainer = Utils.findRequiredViewAsType(source, R.id.traffic_preview_container, "field 'trafficPreviewContainer'", FrameLayout.class);
		target.trafficShareContainer = Utils.findRequiredViewAsType(source, R.id.traffic_share_container, "field 'trafficShareContainer'", FrameLayout.class);
		target.trafficProvinceTv = Utils.findRequiredViewAsType(source, R.id.traffic_province_tv, "field 'trafficProvinceTv'", TextView.class);
		target.trafficProvinceLayout = Utils.findRequiredViewAsType(source, R.id.traffic_province_layout, "field 'trafficProvinceLayout'", RelativeLayout.class);
		target.trafficProvinceGv = Utils.findRequiredViewAsType(source, R.id.traffic_province_gv, "field 'trafficProvinceGv'", GridView.class);
		target.trafficProvinceEmptyTv = Utils.findRequiredViewAsType(source, R.id.traffic_province_empty_tv, "field 'trafficProvinceEmptyTv'", TextView.class);
		target.trafficSpeakerVideoLayout = Utils.findRequiredViewAsType(source, R.id.traffic_speaker_video_layout, "field 'trafficSpeakerVideoLayout'", LinearLayout.class);
		// Each of the four H264View slots has its own id and field, so adding a slot needs a new
		// id, a field, a lookup here and a matching null in unbind.
		target.trafficSpeakerCameraview = Utils.findRequiredViewAsType(source, R.id.traffic_speaker_cameraview, "field 'trafficSpeakerCameraview'", CameraView.class);
		target.trafficSpeakerVideoView0 = Utils.findRequiredViewAsType(source, R.id.traffic_speaker_video_view0, "field 'trafficSpeakerVideoView0'", H264View.class);
		target.trafficSpeakerVideoView1 = Utils.findRequiredViewAsType(source, R.id.traffic_speaker_video_view1, "field 'trafficSpeakerVideoView1'", H264View.class);
		target.trafficSpeakerVideoView2 = Utils.findRequiredViewAsType(source, R.id.traffic_speaker_video_view2, "field 'trafficSpeakerVideoView2'", H264View.class);
		target.trafficSpeakerVideoView3 = Utils.findRequiredViewAsType(source, R.id.traffic_speaker_video_view3, "field 'trafficSpeakerVideoView3'", H264View.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		// Read into a local so the null check and the clearing work on the same reference.
		T target = this.target;
		// Calling unbind a second time throws here rather than doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		// Every field set in the constructor is set back to null, in the same order, so the
		// activity holds no views afterwards; a field added to the constructor must also be added
		// here.
		target.mainDrawerLayout = null;
		target.mainLeftDrawerLayout = null;
		target.mainRightDrawerLayout = null;
		target.trafficTitleTv = null;
		target.trafficCloseIv = null;
		target.trafficTopLayout = null;
		target.trafficVideoListTitle = null;
		target.trafficVideoEmpty = null;
		target.trafficHeaderListViewFrame = null;
		target.trafficVideoList = null;
		target.trafficUserListTitle = null;
		target.trafficUserList = null;
		target.trafficBottomLayout = null;
		target.trafficLoudIv = null;
		target.trafficMicIv = null;
		target.trafficSpeakerVideoIv = null;
		target.trafficVideoLocalLayout = null;
		target.trafficAddmembersIv = null;
		target.trafficVideoFramelayout = null;
		target.trafficVideoIv = null;
		target.trafficNoShareTv = null;
		target.trafficRtmpLayout = null;
		target.trafficAddmemberLayout = null;
		target.trafficPreviewContainer = null;
		target.trafficShareContainer = null;
		target.trafficProvinceTv = null;
		target.trafficProvinceLayout = null;
		target.trafficProvinceGv = null;
		target.trafficProvinceEmptyTv = null;
		target.trafficSpeakerVideoLayout = null;
		target.trafficSpeakerCameraview = null;
		target.trafficSpeakerVideoView0 = null;
		target.trafficSpeakerVideoView1 = null;
		target.trafficSpeakerVideoView2 = null;
		target.trafficSpeakerVideoView3 = null;

		// Marks the binding as cleared, so the next unbind fails at the check above.
		this.target = null;
	}
}
