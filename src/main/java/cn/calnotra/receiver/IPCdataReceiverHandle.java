/*
 * Carries call records, outgoing text messages and call-state flags between the app's processes as
 * broadcasts on a single action. The static senders pack their fields and an integer data type
 * into an Intent. A registered instance reads the data type in onReceive and routes the extras to
 * one handler, which hands them to the VoIP manager, the IM utility or the shared global data. An
 * instance must be built with a Context and have registerReceive called before anything is
 * delivered, and cancelRegisterReceive undoes that.
 */
package cn.calnotra.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.application.SimbaConfiguration;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.manager.VoipManager;
import cn.calnotra.util.AotImUtils;

public class IPCdataReceiverHandle extends BroadcastReceiver {

	/**
	 * Extra keys shared by the senders and onReceive; if the strings differ between the two sides,
	 * the receiver falls back to each getter's default.
	 */
	public static final String NAME_BOOLEAN_CALLSTATE = "callstate";
	public static final String NAME_INT_DATA_TYPE = "dataType";

	public static final String NAME_BOOL_IS_INCOMING = "isIncoming";
	public static final String NAME_BOOL_IS_CONECTED = "isConected";
	public static final String NAME_BOOL_IS_VIDEOCALL = "isVideocall";
	public static final String NAME_LONG_DURATION = "duration";
	public static final String NAME_STR_PHONE_NUMBER = "phoneNumber";
	public static final String NAME_STR_NAME = "name";
	public static final String NAME_STR_PARAM = "siphoneparam";

	public static final String NAME_STR_SIMBA = "simba";
	public static final String NAME_STR_MSG = "msg";

	/**
	 * Values of the dataType extra; each sender sets one and onReceive switches on it.
	 */
	private static final int DATA_TYPE_SAVA_RECORD = 0;
	private static final int DATA_TYPE_REQUESTINFO = 1;
	private static final int DATA_TYPE_SEND_MSG = 2;
	private static final int DATA_TYPE_NOTE_CALLSTATE = 3;
	/**
	 * Context used to register and unregister; cancelRegisterReceive clears it, so later register
	 * or cancel calls do nothing.
	 */
	Context ctx = null;

	public IPCdataReceiverHandle(Context ctx) {
		this.ctx = ctx;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			// A missing dataType yields -1, which, like any value without a case, falls to the
			// default branch and is ignored.
			int dataType = intent.getIntExtra(NAME_INT_DATA_TYPE, -1);
			switch (dataType) {
			case DATA_TYPE_SAVA_RECORD:
				String currentPhoneNum = intent
						.getStringExtra(NAME_STR_PHONE_NUMBER);
				String name = intent.getStringExtra(NAME_STR_NAME);
				String param = intent.getStringExtra(NAME_STR_PARAM);
				boolean isIncoming = intent.getBooleanExtra(
						NAME_BOOL_IS_INCOMING, false);
				boolean isConnected = intent.getBooleanExtra(
						NAME_BOOL_IS_CONECTED, false);
				boolean isVideocall = intent.getBooleanExtra(
						NAME_BOOL_IS_VIDEOCALL, false);
				// Absent booleans read as false and an absent duration as 0, so a partial intent
				// still saves a record with those values.
				long duration = intent.getLongExtra(NAME_LONG_DURATION, 0);

				main_handleSaveRecord(currentPhoneNum, name, isIncoming,
						isConnected, duration, param, isVideocall);
				break;
			case DATA_TYPE_SEND_MSG:
				String simba = intent.getStringExtra(NAME_STR_SIMBA);
				String content = intent.getStringExtra(NAME_STR_MSG);

				main_handleSendMsg(simba, content);
				break;
			case DATA_TYPE_NOTE_CALLSTATE:
				boolean b = intent.getBooleanExtra(NAME_BOOLEAN_CALLSTATE,
						false);

				main_handleCallState(b);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 保存视频拨号记录
	 */
	private void main_handleSaveRecord(String currentPhoneNum, String name,
			boolean isIncoming, boolean isConnected, long duration,
			String param, boolean isVideocall) {
		VoipManager.saveCallRecordToDB(currentPhoneNum, name, isIncoming,
				isConnected, duration, param, isVideocall);

	}

	/**
	 * 发送消息
	 * 
	 * @param simba
	 * @param content
	 */
	private void main_handleSendMsg(String simba, String content) {
		int id;
		try {
			// The recipient id arrives as text: "42" becomes 42, while a non-numeric or null
			// string throws NumberFormatException and the message is dropped without notice.
			id = Integer.valueOf(simba);
		} catch (NumberFormatException e) {
			return;
		}
		AotImUtils.sendTextImMessage(id, content);
	}

	/**
	 * 通话状态记录
	 * 
	 * @param b
	 */
	private void main_handleCallState(boolean b) {
		// Stores the flag in the process-wide GlobalVarData singleton, so other code in this
		// process can read whether a call is active.
		GlobalVarData.getInstance().setIsTalking(b);
	}

	public void registerReceive() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(SimbaConfiguration.SIMBA_BROAD_SIP_SAVE_RECORD);

		// Without a Context nothing is registered, which is also the case after
		// cancelRegisterReceive.
		if (ctx != null) {
			if (Build.VERSION.SDK_INT >= 33) {
				// From API 33 on, this flag stops the receiver from accepting broadcasts sent by
				// other apps.
				ctx.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				// Only senders holding the app's signature permission, i.e. the app's own processes.
				ctx.registerReceiver(this, filter, "com.rmzxonline.activity.permission.IPC_DATA", null);
			}
		}
	}

	public void cancelRegisterReceive() {
		if (ctx != null) {
			// unregisterReceiver throws if this receiver is not registered on ctx, so a cancel
			// must follow a registerReceive that actually registered.
			ctx.unregisterReceiver(this);
			ctx = null;
		}
	}

	/**
	 * 保存视频拨号记录
	 * 
	 * @param currentPhoneNum
	 * @param name
	 * @param isIncoming
	 * @param isConnected
	 * @param duration
	 * @param param
	 * @param isVideocall
	 */
	public static void siphone_sendBroadSavaRecord(String currentPhoneNum,
			String name, boolean isIncoming, boolean isConnected,
			long duration, String param, boolean isVideocall) {
		// All three senders use the same action and are told apart only by the dataType extra.
		Intent i = new Intent();
		i.setAction(SimbaConfiguration.SIMBA_BROAD_SIP_SAVE_RECORD);
		i.putExtra(NAME_STR_PHONE_NUMBER, currentPhoneNum);
		i.putExtra(NAME_STR_NAME, name);
		i.putExtra(NAME_BOOL_IS_CONECTED, isConnected);
		i.putExtra(NAME_BOOL_IS_INCOMING, isIncoming);
		i.putExtra(NAME_BOOL_IS_VIDEOCALL, isVideocall);
		i.putExtra(NAME_LONG_DURATION, duration);
		i.putExtra(NAME_STR_PARAM, param);

		i.putExtra(NAME_INT_DATA_TYPE, DATA_TYPE_SAVA_RECORD);

		// Without the application Context the broadcast is skipped; setPackage limits delivery to
		// receivers in this app's package.
		if (SimbaApplication.mContext != null) {
			i.setPackage(SimbaApplication.mContext.getPackageName());
			SimbaApplication.mContext.sendBroadcast(i);
		}
	}

	public static void siphone_sendMsg(String simba, String content) {
		Intent i = new Intent();
		i.setAction(SimbaConfiguration.SIMBA_BROAD_SIP_SAVE_RECORD);

		i.putExtra(NAME_STR_SIMBA, simba);
		i.putExtra(NAME_STR_MSG, content);
		i.putExtra(NAME_INT_DATA_TYPE, DATA_TYPE_SEND_MSG);

		if (SimbaApplication.mContext != null) {
			i.setPackage(SimbaApplication.mContext.getPackageName());
			SimbaApplication.mContext.sendBroadcast(i);
		}
	}

	/**
	 * 通知通话状态
	 * 
	 * @param isTalking
	 */
	public static void siphoneNoteCallstate(boolean isTalking) {
		Intent i = new Intent();
		i.setAction(SimbaConfiguration.SIMBA_BROAD_SIP_SAVE_RECORD);
		i.putExtra(NAME_INT_DATA_TYPE, DATA_TYPE_NOTE_CALLSTATE);
		i.putExtra(NAME_BOOLEAN_CALLSTATE, isTalking);
		if (SimbaApplication.mContext != null) {
			SimbaApplication.mContext.sendBroadcast(i);
		}
	}
}
