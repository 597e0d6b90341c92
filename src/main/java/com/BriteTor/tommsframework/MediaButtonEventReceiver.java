package com.BriteTor.tommsframework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * Takes the headset's media button while the meeting holds audio focus (see AudioController):
 * a press toggles the microphone's mute.
 */
public class MediaButtonEventReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
			return;
		}
		KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
			AudioController.AudioCallback mic = MediaManager.getInstance().getMicGain();
			mic.setMuted(!mic.isMuted());
			MeetingManager.getInstance().postEmptyMessage(MeetingManager.MSG_MIC_STATE);
		}
		if (isOrderedBroadcast()) {
			abortBroadcast();
		}
	}
}
