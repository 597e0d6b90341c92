/*
 * Logs the user out, stops the service, then closes every activity.
 */
package com.quareto.sociax.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quareto.sociax.t4.android.Quareto;

public class LoginOutReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Quareto.getInstance().loginOut();

		// A failure while stopping the service is only printed, so the activities are still
		// cleared.
		try {
			Quareto.getInstance().stopService(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
        Quareto.clearAllActivity();
	}
}
