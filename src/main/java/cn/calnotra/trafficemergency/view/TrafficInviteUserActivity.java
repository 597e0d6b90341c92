/*
 * Invite prompt started by TrafficInviteBroadCastReceiver: it reads the invitation from intent
 * extras, shows its title and snapshot, and waits for the user to accept or refuse. Either button
 * sends a meeting message back to the inviting session with a status code (2 on refuse, 1 on
 * accept), resets ChatRoomOperation's currentInviteUser to 0 and finishes. On accept, the
 * invitation is applied either by posting a ResetParamEvent to a traffic activity already in front
 * or through TrafficUtil.acceptInvitation. onCreate must bind the views before initEvent and
 * initComponentValue run, since both use the bound fields.
 */
package cn.calnotra.trafficemergency.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaBaseActivity;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.trafficemergency.support.ChatRoomOperation;
import cn.calnotra.trafficemergency.support.TrafficUserEvent;
import cn.calnotra.trafficemergency.support.TrafficUtil;
import cn.calnotra.util.TextUtil;

import com.apkfuns.logutils.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.greenrobot.eventbus.EventBus;

import pro.simba.AotImClient;
import pro.simba.domain.interactor.im.subscriber.SendMettingMessageSubscriber;
import pro.simba.domain.manager.message.MessageManager;

public class TrafficInviteUserActivity extends SimbaBaseActivity implements View.OnClickListener{

	/**
	 * Extra keys; the broadcast receiver writes the same strings as literals, so renaming one here
	 * means renaming it there too.
	 */
	public static final String TRAFFIC_TITLE = "trafficTitle";
	public static final String TRAFFIC_SNAPURL = "trafficSnapUrl";
	public static final String TRAFFIC_ENTERID = "trafficEnterId";
	public static final String TRAFFIC_DEPTID = "trafficDeptId";
	public static final String TRAFFIC_ROOMID = "trafficRoomId";
	public static final String TRAFFIC_SESSIONID = "trafficSessionId";
	public static final String TRAFFIC_ISTRAFFIC_ACT = "trafficIsTrafficAct";

	private String mTitle = "";
	private String snapUrl = "";
	/**
	 * Missing int extras fall back to 0, and that 0 is sent as is in the reply message.
	 */
	private int enterId, deptId, roomId, sessionid;
	/**
	 * True when a traffic activity was on top when the broadcast arrived; it picks the EventBus
	 * path on accept.
	 */
	private boolean isTrafficActivity = false;

	/**
	 * Filled by ButterKnife.bind in onCreate and null before that call.
	 */
	@BindView(R.id.traffic_invite_user_snap)
	ImageView trafficInviteUserSnap;
	@BindView(R.id.traffic_invite_user_title)
	TextView trafficInviteUserTitle;
	@BindView(R.id.traffic_invite_user_refuse)
	ImageView trafficInviteUserRefuse;
	@BindView(R.id.traffic_invite_user_accept)
	ImageView trafficInviteUserAccept;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_inviteuser_dialog);
		ButterKnife.bind(this);

		WindowManager m = getWindowManager();
		m.getDefaultDisplay();

		android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
		p.height = ViewGroup.LayoutParams.WRAP_CONTENT;   //高度自适应内容

		p.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		p.alpha = 1.0f;      //设置本身透明度
		p.dimAmount = 0.5f;      //设置黑暗度

		getWindow().setAttributes(p);     //设置生效
		// Both calls read the bound views, so they must come after ButterKnife.bind.
		initEvent();
	initComponentValue();
	}

	@Override
	protected int getTinStatusBarResid(){
		// Transparent colour for the base class's status-bar tint, which onResume applies through
		// setColorBar.
		return R.color.trans;
	}

	@Override
	protected void onResume() {
		super.onResume();
		getTinStatusBarResid();
		setColorBar();
	}

	@Override
	protected void initComponentValue() {
		Intent intent = getIntent();
		if (intent != null) {
			// getStringExtra returns null for an absent key, so the empty-string defaults can be
			// replaced by null here.
			mTitle = intent.getStringExtra(TRAFFIC_TITLE);
			snapUrl = intent.getStringExtra(TRAFFIC_SNAPURL);
			enterId = intent.getIntExtra(TRAFFIC_ENTERID, 0);
			deptId = intent.getIntExtra(TRAFFIC_DEPTID, 0);
			roomId = intent.getIntExtra(TRAFFIC_ROOMID, 0);
			sessionid = intent.getIntExtra(TRAFFIC_SESSIONID, 0);
			isTrafficActivity = intent.getBooleanExtra(TRAFFIC_ISTRAFFIC_ACT, false);
		}
		trafficInviteUserTitle.setText(mTitle);

		// Touching outside the window does not finish the activity, so neither button's reply is
		// skipped that way.
		setFinishOnTouchOutside(false);

		// One placeholder covers loading, an empty URI and a failed load; loaded images are cached
		// in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.traffic_dialog_default_bg)
				.showImageForEmptyUri(R.drawable.traffic_dialog_default_bg)
				.showImageOnFail(R.drawable.traffic_dialog_default_bg)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.cacheInMemory(true).cacheOnDisk(true).build();
		// No load is started for an empty URL.
		if (!TextUtil.isEmpty(snapUrl)) {
			SimbaImageLoader.displayImage(trafficInviteUserSnap, snapUrl, options);
		}
	}

	@Override
	protected void initEvent() {
		trafficInviteUserRefuse.setOnClickListener(this);
		trafficInviteUserAccept.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.traffic_invite_user_refuse: {
				LogUtils.v(String.format("拒絕邀请,roomId=%s,enterId=%s, deptId=%s",
						roomId, enterId, deptId));
				String msgid = AotImClient.getInstance().makeUniqueMsgId();
				// Status 2 marks the refusal; the subscriber gets the same message id, the session
				// and the text for this outcome.
				MessageManager.sendMeetingMsg(msgid, roomId, snapUrl, sessionid,
						AotImClient.getInstance().getNowTimeSeconds(),
						2, enterId, deptId).subscribe(
						new SendMettingMessageSubscriber(
								msgid, sessionid, "你已拒绝加入应急会商"));
				// Resets the shared invite marker in ChatRoomOperation, as the dialog variant does
				// in its dismiss.
				ChatRoomOperation.getInstance().currentInviteUser = 0;
				finish();
			}
			break;
			case R.id.traffic_invite_user_accept: {
				LogUtils.v(String.format("接受邀请,roomId=%s,enterId=%s, deptId=%s",
						roomId, enterId, deptId));

				String msgid = AotImClient.getInstance().makeUniqueMsgId();
				// When a traffic screen was in front, a ResetParamEvent over EventBus hands it the
				// new enterId, deptId and roomId without needing a reference to that activity.
				if(isTrafficActivity){
					EventBus.getDefault().post(new TrafficUserEvent.ResetParamEvent(enterId,deptId,roomId));
				}else {
					TrafficUtil.acceptInvitation(getActivity(), enterId, deptId, roomId);
				}
				// Status 1 marks acceptance; it is sent only after the invitation has been applied
				// locally.
				MessageManager.sendMeetingMsg(msgid, roomId, snapUrl, sessionid,
						AotImClient.getInstance().getNowTimeSeconds(),
						1, enterId, deptId).subscribe(
						new SendMettingMessageSubscriber(
								msgid, sessionid, "你已同意加入应急会商"));
				ChatRoomOperation.getInstance().currentInviteUser = 0;
				finish();
			}
			break;
		}

	}
}
