/*
 * Invite prompt shown as an AlertDialog over a host context, as an alternative to the activity
 * started by the broadcast. The constructor styles the window and stores the invitation values;
 * onCreate inflates the same layout, finds the views and wires both buttons. Either button sends a
 * meeting reply (status 2 on refuse, 1 on accept) to the inviting session and then dismisses, and
 * dismiss resets ChatRoomOperation's currentInviteUser. On accept, a TrafficEmergencyActivity or
 * TrafficSimpleActivity host gets resetParam called directly; any other host goes through
 * TrafficUtil.acceptInvitation.
 */
package cn.calnotra.trafficemergency.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.trafficemergency.TrafficEmergencyActivity;
import cn.calnotra.trafficemergency.TrafficSimpleActivity;
import cn.calnotra.trafficemergency.support.ChatRoomOperation;
import cn.calnotra.trafficemergency.support.TrafficUtil;
import cn.calnotra.util.TextUtil;

import com.apkfuns.logutils.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import pro.simba.AotImClient;
import pro.simba.domain.interactor.im.subscriber.SendMettingMessageSubscriber;
import pro.simba.domain.manager.message.MessageManager;

/**
 * 邀请弹框
 */
public class TrafficInviteUserDialog extends AlertDialog implements View.OnClickListener{

	private TextView trafficInviteUserTitle;
	private ImageView trafficInviteUserSnap, trafficInviteUserRefuse, trafficInviteUserAccept;
	private String mTitle = "";
	private String snapUrl = "";
	private int enterId, deptId, roomId, sessionid;
    /**
     * Host given to the constructor; its runtime type decides how an accepted invitation is
     * applied.
     */
    private Context mContext;

	public TrafficInviteUserDialog(@NonNull Context context,String title, String snapshot, int enterid, int deptid, int roomid, int sessionid) {
		super(context);

		// Window styling runs in the constructor, before onCreate sets content; a null window
		// skips it and keeps the default look.
		Window window = getWindow();
        if(window!=null) {
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setBackgroundDrawableResource(R.color.trans);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = Gravity.CENTER;
        }

		mTitle = title;
		snapUrl = snapshot;
		enterId = enterid;
		deptId = deptid;
		roomId = roomid;
		this.sessionid = sessionid;
        mContext=context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_inviteuser_dialog);
		trafficInviteUserTitle = (TextView)findViewById(R.id.traffic_invite_user_title);
		trafficInviteUserSnap = (ImageView)findViewById(R.id.traffic_invite_user_snap);
		trafficInviteUserRefuse = (ImageView)findViewById(R.id.traffic_invite_user_refuse);
		trafficInviteUserAccept = (ImageView)findViewById(R.id.traffic_invite_user_accept);

		initEvent();
		// Both run only after findViewById, since they dereference the view fields.
		initComponentValue();
	}

	protected void initComponentValue() {

		trafficInviteUserTitle.setText(mTitle);

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.traffic_dialog_default_bg)
				.showImageForEmptyUri(R.drawable.traffic_dialog_default_bg)
				.showImageOnFail(R.drawable.traffic_dialog_default_bg)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.cacheInMemory(true).cacheOnDisk(true).build();
		// An empty URL starts no load; otherwise the placeholder shows while loading and on
		// failure.
		if (!TextUtil.isEmpty(snapUrl)) {
			SimbaImageLoader.displayImage(trafficInviteUserSnap, snapUrl, options);
		}
	}

	protected void initEvent() {
		trafficInviteUserRefuse.setOnClickListener(this);
		trafficInviteUserAccept.setOnClickListener(this);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// The reset runs on any call to dismiss, both button paths included, so the invite marker
		// is cleared however the dialog is closed this way.
		ChatRoomOperation.getInstance().currentInviteUser = 0;
	}

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.traffic_invite_user_refuse:
				LogUtils.v(String.format("拒絕邀请,roomId=%s,enterId=%s, deptId=%s", roomId, enterId, deptId));
				// One fresh id goes to both the send and its subscriber for this reply.
				String refuseMsgId = AotImClient.getInstance().makeUniqueMsgId();
				MessageManager.sendMeetingMsg(refuseMsgId, roomId, snapUrl, sessionid,
						AotImClient.getInstance().getNowTimeSeconds(), 2, enterId, deptId).subscribe(
						new SendMettingMessageSubscriber(refuseMsgId, sessionid, "你已拒绝加入应急会商"));

				dismiss();
				break;
			case R.id.traffic_invite_user_accept:
				LogUtils.v(String.format("接受邀请,roomId=%s,enterId=%s, deptId=%s", roomId, enterId, deptId));
				String acceptMsgId = AotImClient.getInstance().makeUniqueMsgId();
				// The host's concrete type is checked so that a traffic screen already open takes
				// the new enterId, deptId and roomId itself.
				if (mContext instanceof TrafficEmergencyActivity) {
					((TrafficEmergencyActivity) mContext).resetParam(enterId,deptId,roomId);
				}else if(mContext instanceof TrafficSimpleActivity){
                    ((TrafficSimpleActivity) mContext).resetParam(enterId,deptId,roomId);
                }else {
					TrafficUtil.acceptInvitation(getContext(), enterId, deptId, roomId);
				}

				// The acceptance reply is sent after the invitation has been applied locally.
				MessageManager.sendMeetingMsg(acceptMsgId, roomId, snapUrl, sessionid,
						AotImClient.getInstance().getNowTimeSeconds(), 1, enterId, deptId).subscribe(
						new SendMettingMessageSubscriber(acceptMsgId, sessionid, "你已同意加入应急会商"));

				dismiss();
				break;
		}
	}
}
