/*
 * Shows an incoming video-meeting invitation built from a BusiMessageBean. The videoId, fromUser,
 * subject and videoType values come from its detail URL, and the caller's name and avatar come
 * from local user tables or the image cache. While shown it loops the call ring. It closes after
 * one minute, on a broadcast for the same video id, or when the user hangs up or joins. Hang-up
 * and join each send a JSON message with op code 0 or 1 and the video id, and join also opens the
 * detail URL. The static isvideo flag makes startActivity ignore new invitations while this screen
 * is up.
 */
package cn.calnotra.activitys.videophone.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaBaseActivity;
import cn.calnotra.activitys.videophone.AudioSoundPool;
import cn.calnotra.application.SimbaConfiguration;
import cn.calnotra.bean.BusiMessageBean;
import cn.calnotra.bean.UserImageBean;
import cn.calnotra.bean.VideoPhoneStateSyncBean;
import cn.calnotra.bean.VideoPhoneSyncBean;
import cn.calnotra.cache.UserImageCacheManager;
import cn.calnotra.com.CommonClass;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.AudioPlayer;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.glide.GlideCircleTransform;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import pro.simba.AotImClient;
import pro.simba.db.enter.bean.EnterUserTable;
import pro.simba.db.person.bean.UserInfoTable;
import pro.simba.domain.interactor.DefaultSubscriber;
import pro.simba.imsdk.request.service.imservice.SendMessageRequest;
import pro.simba.imsdk.types.MessageType;
import pro.simba.imsdk.types.SessionType;

public class VideoPhoneActivity extends SimbaBaseActivity {

	private String detailUrl;
	private BusiMessageBean mMessageBean;
	private ImageView head;
	private TextView name;
	private TextView title;
	private TextView tip;
	private LinearLayout mTitleLinearLayout;
	private String videoId;
	private static final String TAG = AudioPlayer.class.getName();
	private LinearLayout hangup;
	private LinearLayout join;
	/**
	 * Shared by all instances. It is set only after initData finds a bean and cleared in
	 * onDestroy.
	 */
	public static boolean isvideo = false;
	/**
	 * Runs task once, one minute after onCreate schedules it.
	 */
	private Timer timer = new Timer();
	/**
	 * Created on the main thread, so the timeout message posted from the Timer's thread stops the
	 * ring and finishes the screen on the UI thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1 :
					AudioSoundPool.stopRing(AudioSoundPool.RING_CALLIN);
					VideoPhoneActivity.this.finish();
					break;

				default :
					break;
			}
		}
	};
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videophone);

		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

		head = (ImageView) findViewById(R.id.head);
		name = (TextView) findViewById(R.id.name);
		mTitleLinearLayout = (LinearLayout) findViewById(R.id.mTitleLinearLayout);
		// The title view is looked up with an id from the imsdk R class.
		title = (TextView) findViewById(pro.simba.imsdk.R.id.title);
		tip = (TextView) findViewById(R.id.tip);

		hangup = (LinearLayout) findViewById(R.id.hangup);
		join = (LinearLayout) findViewById(R.id.join);
		initData();
		AudioSoundPool.init(this);
		AudioSoundPool.playRings(AudioSoundPool.RING_CALLIN);
		// 1 * 60 * 1000 is 60000 ms, the timeout before the invitation closes itself.
		timer.schedule(task, 1 * 60 * 1000);
		addListener();
		registerReceive();
	}

	private void initData() {
		mMessageBean = getIntent().getParcelableExtra("bean");
		if (mMessageBean == null) {
			finish();
			return;
		}
		isvideo = true;
		detailUrl = mMessageBean.getDetailUrl();
		if (!TextUtil.isEmpty(detailUrl)) {
			// Reads the videoId, fromUser, subject and videoType keys. A missing fromUser closes
			// the screen.
			Map<String, String> map = CommonClass.URLRequest(detailUrl);
			videoId = map.get("videoId");
			String fromUser = map.get("fromUser");
			if (TextUtil.isEmpty(fromUser)) {
				finish();
				return;
			}
			// fromUser must be numeric, or parseLong throws NumberFormatException.
			long lFromUserId = Long.parseLong(fromUser);
			setNameAndHead(lFromUserId);
			String subject = map.get("subject");
			try {
				if (!TextUtil.isEmpty(subject)) {
					// The subject is URL-decoded as UTF-8. An empty subject hides the whole title
					// row.
					subject = URLDecoder.decode(subject, "utf-8");
					title.setText(subject);
				} else {
					mTitleLinearLayout.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			long curUserId = GlobalVarData.getInstance().getCurrentUserId();
			// The tip text changes only when the current user is the sender and videoType is "1".
			if (lFromUserId == curUserId) {
				String videoType = map.get("videoType");
				String subscribeType = "1";
				if (!TextUtil.isEmpty(videoType)
						&& videoType.equals(subscribeType)) {
					tip.setText("预约的视频会议已召开...");
				}
			}
		}
	}

	/**
	 * Finishes only when the broadcast's integer video id, written as a string, equals videoId, so
	 * 42 matches "42".
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(SimbaConfiguration.SIMBA_BROAD_ACTION_VIDEOPHONE)) {
				VideoPhoneSyncBean bean = (VideoPhoneSyncBean) intent.getSerializableExtra("bean");
				if (bean != null) {
					VideoPhoneStateSyncBean syncBean = bean.getData();
					if (syncBean != null) {
						int vid = syncBean.getVideo_id();
						if ((vid + "").equals(videoId)) {
							AudioSoundPool.stopRing(AudioSoundPool.RING_CALLIN);
							VideoPhoneActivity.this.finish();
						}
					}
				}
			}
		}
	};

	public void registerReceive() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(SimbaConfiguration.SIMBA_BROAD_ACTION_VIDEOPHONE);
		registerReceiver(mReceiver, filter);
	}

	/**
	 * Clearing isvideo lets the next invitation open. Cancelling timer stops the one-minute task
	 * from firing after destroy.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isvideo = false;
		AudioSoundPool.releaseSoundPool();
		if (timer != null) {
			timer.cancel();
		}
		unregisterReceiver(mReceiver);
	}

	/**
	 * Tries the personal user table first, then the first matching enterprise user row. If the
	 * avatar is still empty it falls back to the image cache. The name stays empty when nothing
	 * matches, and the avatar is loaded as a circle only when a URL was found.
	 */
	private void setNameAndHead(long userId) {
		String nameString = "";
		String headUrl = "";
		UserInfoTable infoTable = DaoFactory.getInstance().getUserInfoDao().searchByUserId(userId);
		if (infoTable != null) {
			nameString = infoTable.getNickName();
			headUrl = infoTable.getAvatar();
		} else {
			List<EnterUserTable> enterUserTableList = DaoFactory.getInstance().getEnterUserDao().searchByUserId(userId);
			if(enterUserTableList != null && enterUserTableList.size()>0) {
				nameString = enterUserTableList.get(0).getRealName();
				headUrl = enterUserTableList.get(0).getAvatar();
			}
		}
		if(TextUtil.isEmpty(headUrl)) {
			UserImageBean userImageBean = UserImageCacheManager.getInstance().getUserImage(userId);
			if(userImageBean != null) {
				headUrl = userImageBean.picUrl;
			}
		}
		name.setText(nameString);
		if (!TextUtil.isEmpty(headUrl)) {
			Glide.with(this).load(headUrl).bitmapTransform(new GlideCircleTransform(this)).into(head);
		}
	}

	private void addListener() {
		hangup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AudioSoundPool.stopRing(AudioSoundPool.RING_CALLIN);
				sendMsg(0);// 拒绝加入会议
				VideoPhoneActivity.this.finish();
			}
		});
		join.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AudioSoundPool.stopRing(AudioSoundPool.RING_CALLIN);
				sendMsg(1);// 同意加入会议
				// Defaults to false if the boolean resource is missing. The value decides how
				// toWebViewActivityAppendToken opens the detail URL.
				boolean isExplorer = false;
				try {
					isExplorer = getResources().getBoolean(R.bool.is_system_explorer_open_busi_detail);
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				}
				ActivityUtil.toWebViewActivityAppendToken(VideoPhoneActivity.this, detailUrl,isExplorer);
				VideoPhoneActivity.this.finish();
			}
		});

	}

	/**
	 * Sends nothing when videoId is empty. The payload is msgType 10 wrapping the op code and the
	 * integer video id, sent as a user-defined message in a user session addressed to the current
	 * user's own id.
	 */
	private void sendMsg(int opCode) {
		if (!TextUtil.isEmpty(videoId)) {
			String msgid = AotImClient.getInstance().makeUniqueMsgId();
			long userid = GlobalVarData.getInstance().getCurrentUserId();
			VideoPhoneStateSyncBean vo = new VideoPhoneStateSyncBean();
			vo.setOp_code(opCode);
			vo.setVideo_id(Integer.parseInt(videoId));
			VideoPhoneSyncBean bean = new VideoPhoneSyncBean();
			bean.setMsgType(10);
			bean.setData(vo);
			String msgContent = new Gson().toJson(bean);
			new SendMessageRequest().sendMessage(msgid, (int) userid,
					SessionType.SESSION_TYPE_USER,
					MessageType.MSGTYPE_USER_DEFINE, msgContent).subscribe(new DefaultSubscriber());
		}
	}

	/**
	 * Opens the screen only when none is showing and the detail URL's isPopup value is exactly
	 * "true". Otherwise it does nothing.
	 */
	public static void startActivity(Context context, BusiMessageBean bean) {
		if (context != null && !isvideo) {
			String detailUrl = bean.getDetailUrl();
			if (!TextUtil.isEmpty(detailUrl)) {
				Map<String, String> map = CommonClass.URLRequest(detailUrl);
				String isPopup = "";
				String pKey = "isPopup";
				String pValue = "true";
				if (map.containsKey(pKey)) {
					isPopup = map.get(pKey);
				}
				if (!TextUtil.isEmpty(isPopup) && isPopup.equals(pValue)) {
					Intent intent = new Intent(context, VideoPhoneActivity.class);
					intent.putExtra("bean", bean);
					context.startActivity(intent);
				}
			}
		}
	}
}
