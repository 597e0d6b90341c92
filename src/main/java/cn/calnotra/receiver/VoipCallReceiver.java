/*
 * Turns an incoming-call broadcast into a ringing screen. It opens the video screen when the
 * current line is in video mode and the incoming-call screen otherwise. Before starting either,
 * the caller's param is stored as both number and user name in the current line's state.
 */
package cn.calnotra.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.calnotra.activitys.call.IncomingActivity;
import cn.calnotra.activitys.sip.VideoActivity;

import com.dalromex.Phone;

public class VoipCallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		intent.getIntExtra("state", 0);
		int line = intent.getIntExtra("line", 1);
		String param = intent.getStringExtra("param");

		// 来电
		onIncomingRing(context, line, param);
	}

	/**
	 * 响铃时执行
	 * 
	 * @param line
	 * @param param
	 */
	public void onIncomingRing(Context context, int line, String param) {

		Intent intent = null;

		// Video mode is read for the Phone singleton's current line; the line argument plays no
		// part here.
		boolean isVideo = Phone.getInstanceOpt().isVideoMode(Phone.getInstanceOpt().currentLine);
		if (isVideo) {
			// 视频逻辑
			intent = new Intent(context, VideoActivity.class);
			intent.putExtra("isIncoming", true);
			// NEW_TASK is required to start an activity from a receiver's non-activity context,
			// and SINGLE_TOP reuses an instance already on top.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			Phone.getInstanceOpt().getCurrentLineState().setCurrentPhoneNum(param);
			Phone.getInstanceOpt().getCurrentLineState().setCurrentPhoneUserName(param);
			context.startActivity(intent);
		} else {
			intent = new Intent(context, IncomingActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			Phone.getInstanceOpt().getCurrentLineState().setCurrentPhoneNum(param);
			Phone.getInstanceOpt().getCurrentLineState().setCurrentPhoneUserName(param);
			context.startActivity(intent);
		}

	}

}
