/*
 * Receives the invite broadcast and, unless the invite screen is already on top, copies the
 * InvitationMeetingMessageBody parcel into extras and starts TrafficInviteUserActivity. It also
 * records whether one of the two traffic activities is in front, so the invite screen can choose
 * how to apply an accepted invitation.
 */
package cn.calnotra.trafficemergency.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.calnotra.im.protocol.InvitationMeetingMessageBody;
import cn.calnotra.trafficemergency.TrafficEmergencyActivity;
import cn.calnotra.trafficemergency.TrafficSimpleActivity;
import cn.calnotra.util.PackUtils;

/**
 * 邀请广播
 */

public class TrafficInviteBroadCastReceiver extends BroadcastReceiver {

	/**
	 * Action and extra key that senders of the broadcast must use; the extra is read as an
	 * InvitationMeetingMessageBody parcel.
	 */
	public static final String TRAFFIC_INVITE_ACTION = "trafficInviteAction";
	public static final String TRAFFIC_INVITE_DATA = "trafficInviteData";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action == null) {
			return;
		}
		if (action.equals(TRAFFIC_INVITE_ACTION)) {
			String topAct = PackUtils.getTopActivity(context);
			// Returns early when the invite screen is already the top activity, so a repeated
			// broadcast does not stack a second copy.
			if (topAct.equals(TrafficInviteUserActivity.class.getName())) {
				return;
			}

			boolean isTrafficAct= topAct.equals(TrafficEmergencyActivity.class.getName())
			|| topAct.equals(TrafficSimpleActivity.class.getName());
			InvitationMeetingMessageBody invitationMeetingMessageBody = intent.getParcelableExtra(TRAFFIC_INVITE_DATA);
			if (invitationMeetingMessageBody != null) {
				Intent mIntent = new Intent(context, TrafficInviteUserActivity.class);
				// Needed because a receiver's context is not an Activity, so starting one from it
				// requires a new task.
				mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// These literal keys must match the TRAFFIC_* constants in
				// TrafficInviteUserActivity.
				mIntent.putExtra("trafficTitle", invitationMeetingMessageBody.getTitle());
				mIntent.putExtra("trafficSnapUrl", invitationMeetingMessageBody.getImgurl());
				mIntent.putExtra("trafficEnterId", invitationMeetingMessageBody.getEnterid());
				mIntent.putExtra("trafficDeptId", invitationMeetingMessageBody.getDeptid());
				mIntent.putExtra("trafficRoomId", invitationMeetingMessageBody.getId());
				mIntent.putExtra("trafficSessionId", invitationMeetingMessageBody.getSender());
				mIntent.putExtra("trafficIsTrafficAct",isTrafficAct);
				context.startActivity(mIntent);
			}
		}
	}
}
