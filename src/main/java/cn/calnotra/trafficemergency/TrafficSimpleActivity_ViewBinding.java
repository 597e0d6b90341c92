/*
 * Binds the views of a TrafficSimpleActivity layout to the activity's fields and later clears
 * them, as ButterKnife's Unbinder. The constructor looks up each view by resource id under the
 * given root view and assigns it to the matching field on the target. unbind nulls those same
 * fields and then drops the target reference. The constructor must run before any of these fields
 * is read. unbind works once per instance: a second call finds no target and throws.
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
 * Generic in T so that a subclass of TrafficSimpleActivity can be bound by this same class. The
 * fields written below are assigned directly, so they must be visible from this package rather
 * than private.
 */
public class TrafficSimpleActivity_ViewBinding<T extends TrafficSimpleActivity> implements Unbinder {
  /**
   * Activity whose fields were filled. It is set in the constructor and cleared to null at the end
   * of unbind, and that null value is what marks the binding as already released.
   */
  protected T target;

  /**
   * Annotated to run on the UI thread. source is the root view under which every id below is
   * searched.
   */
  @UiThread
  public TrafficSimpleActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is absent under source or the view is not
    // of the requested class, and the quoted field description appears in that message. A layout
    // missing one id therefore stops binding at that line, and the fields after it stay
    // unassigned.
    target.trafficContainer = Utils.findRequiredViewAsType(source, R.id.traffic_container, "field 'trafficContainer'", FrameLayout.class);
    target.trafficRtmpLayout = Utils.findRequiredViewAsType(source, R.id.traffic_rtmp_layout, "field 'trafficRtmpLayout'", RelativeLayout.class);
    target.trafficTitleTv = Utils.findRequiredViewAsType(source, R.id.traffic_title_tv, "field 'trafficTitleTv'", TextView.class);
    target.trafficCloseIv = Utils.findRequiredViewAsType(source, R.id.traffic_close_iv, "field 'trafficCloseIv'", ImageView.class);
    target.trafficTopLayout = Utils.findRequiredViewAsType(source, R.id.traffic_top_layout, "field 'trafficTopLayout'", RelativeLayout.class);
    target.trafficNoShareTv = Utils.findRequiredViewAsType(source, R.id.traffic_no_share_tv, "field 'trafficNoShareTv'", TextView.class);
    target.trafficVideoIv = Utils.findRequiredViewAsType(source, R.id.traffic_video_iv, "field 'trafficVideoIv'", ImageView.class);
    target.trafficLoudIv = Utils.findRequiredViewAsType(source, R.id.traffic_loud_iv, "field 'trafficLoudIv'", ImageView.class);
    target.trafficMicIv = Utils.findRequiredViewAsType(source, R.id.traffic_mic_iv, "field 'trafficMicIv'", ImageView.class);
    target.trafficAddmembersIv = Utils.findRequiredViewAsType(source, R.id.traffic_addmembers_iv, "field 'trafficAddmembersIv'", ImageView.class);
    target.trafficBottomLayout = Utils.findRequiredViewAsType(source, R.id.traffic_bottom_layout, "field 'trafficBottomLayout'", RelativeLayout.class);
    target.trafficProvinceGv = Utils.findRequiredViewAsType(source, R.id.traffic_province_gv, "field 'trafficProvinceGv'", GridView.class);
    target.trafficProvinceEmptyTv = Utils.findRequiredViewAsType(source, R.id.traffic_province_empty_tv, "field 'trafficProvinceEmptyTv'", TextView.class);
    target.trafficProvinceLayout = Utils.findRequiredViewAsType(source, R.id.traffic_province_layout, "field 'trafficProvinceLayout'", RelativeLayout.class);
    target.trafficVideoListTitle = Utils.findRequiredViewAsType(source, R.id.traffic_video_list_title, "field 'trafficVideoListTitle'", TextView.class);
    target.trafficProvinceTv = Utils.findRequiredViewAsType(source, R.id.traffic_province_tv, "field 'trafficProvinceTv'", TextView.class);
    target.trafficVideoLocalLayout = Utils.findRequiredViewAsType(source, R.id.traffic_video_local_layout, "field 'trafficVideoLocalLayout'", LinearLayout.class);
    target.trafficVideoList = Utils.findRequiredViewAsType(source, R.id.traffic_video_list, "field 'trafficVideoList'", RecyclerView.class);
    target.trafficVideoEmpty = Utils.findRequiredViewAsType(source, R.id.traffic_video_empty, "field 'trafficVideoEmpty'", TextView.class);
    target.trafficVideoFramelayout = Utils.findRequiredViewAsType(source, R.id.traffic_video_framelayout, "field 'trafficVideoFramelayout'", FrameLayout.class);
    // The pull-to-refresh frame is bound by its concrete library class, so the layout must declare
    // that type or a subclass of it.
    target.trafficHeaderListViewFrame = Utils.findRequiredViewAsType(source, R.id.traffic_header_list_view_frame, "field 'trafficHeaderListViewFrame'", PtrClassicFrameLayout.class);
    target.trafficUserListTitle = Utils.findRequiredViewAsType(source, R.id.traffic_user_list_title, "field 'trafficUserListTitle'", TextView.class);
    target.trafficAddmemberLayout = Utils.findRequiredViewAsType(source, R.id.traffic_addmember_layout, "field 'trafficAddmemberLayout'", LinearLayout.class);
    target.trafficUserList = Utils.findRequiredViewAsType(source, R.id.traffic_user_list, "field 'trafficUserList'", RecyclerView.class);
    target.mainDrawerLayout = Utils.findRequiredViewAsType(source, R.id.main_drawer_layout, "field 'mainDrawerLayout'", DrawerLayout.class);
    target.trafficRelativeLayout = Utils.findRequiredViewAsType(source, R.id.traffic_relativeLayout, "field 'trafficRelativeLayout'", RelativeLayout.class);
    // These two use findRequiredView without a class, so the fields receive a plain View and any
    // view type in the layout is accepted, as long as the id exists.
    target.mainLeftDrawerLayout = Utils.findRequiredView(source, R.id.main_left_drawer_layout, "field 'mainLeftDrawerLayout'");
    target.mainRightDrawerLayout = Utils.findRequiredView(source, R.id.main_right_drawer_layout, "field 'mainRightDrawerLayout'");
    // Four H264View slots are bound by suffix 0 to 3. All four ids must be present in the layout,
    // or binding throws at the first missing one.
    target.trafficSpeakerVideoView0 = Utils.findRequiredViewAsType(source, R.id.traffic_speaker_video_view0, "field 'trafficSpeakerVideoView0'", H264View.class);
    target.trafficSpeakerVideoView1 = Utils.findRequiredViewAsType(source, R.id.traffic_speaker_video_view1, "field 'trafficSpeakerVideoView1'", H264View.class);
    target.trafficSpeakerVideoView2 = Utils.findRequiredViewAsType(source, R.id.traffic_speaker_video_view2, "field 'trafficSpeakerVideoView2'", H264View.class);
    target.trafficSpeakerVideoView3 = Utils.findRequiredViewAsType(source, R.id.traffic_speaker_video_view3, "field 'trafficSpeakerVideoView3'", H264View.class);
    target.trafficSpeakerVideoLayout = Utils.findRequiredViewAsType(source, R.id.traffic_speaker_video_layout, "field 'trafficSpeakerVideoLayout'", LinearLayout.class);
    target.trafficSpeakerCameraview = Utils.findRequiredViewAsType(source, R.id.traffic_speaker_cameraview, "field 'trafficSpeakerCameraview'", CameraView.class);
    target.trafficSpeakerVideoIv = Utils.findRequiredViewAsType(source, R.id.traffic_speaker_video_iv, "field 'trafficSpeakerVideoIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading the target once into a local and checking it makes a second unbind throw, instead of
    // writing through a null reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field releases the views, and with them the old view hierarchy, while
    // the activity object itself may still live. Any later read of these fields sees null.
    target.trafficContainer = null;
    target.trafficRtmpLayout = null;
    target.trafficTitleTv = null;
    target.trafficCloseIv = null;
    target.trafficTopLayout = null;
    target.trafficNoShareTv = null;
    target.trafficVideoIv = null;
    target.trafficLoudIv = null;
    target.trafficMicIv = null;
    target.trafficAddmembersIv = null;
    target.trafficBottomLayout = null;
    target.trafficProvinceGv = null;
    target.trafficProvinceEmptyTv = null;
    target.trafficProvinceLayout = null;
    target.trafficVideoListTitle = null;
    target.trafficProvinceTv = null;
    target.trafficVideoLocalLayout = null;
    target.trafficVideoList = null;
    target.trafficVideoEmpty = null;
    target.trafficVideoFramelayout = null;
    target.trafficHeaderListViewFrame = null;
    target.trafficUserListTitle = null;
    target.trafficAddmemberLayout = null;
    target.trafficUserList = null;
    target.mainDrawerLayout = null;
    target.trafficRelativeLayout = null;
    target.mainLeftDrawerLayout = null;
    target.mainRightDrawerLayout = null;
    target.trafficSpeakerVideoView0 = null;
    target.trafficSpeakerVideoView1 = null;
    target.trafficSpeakerVideoView2 = null;
    target.trafficSpeakerVideoView3 = null;
    target.trafficSpeakerVideoLayout = null;
    target.trafficSpeakerCameraview = null;
    target.trafficSpeakerVideoIv = null;

    // Clearing the target last marks this binding as used up, which is what the check at the top
    // of unbind tests.
    this.target = null;
  }
}
