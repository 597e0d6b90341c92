/*
 * Receives a broadcast carrying a long array under "enter_id", stores it in two shared places,
 * runs the login routine again, and posts an SNSRefreshListEvent so subscribers refresh their
 * lists.
 */
package com.quareto.sociax.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quareto.sociax.event.SNSRefreshListEvent;
import com.quareto.sociax.loginUtil.LoginSnsUtil;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.thinksnsbase.bean.SimbaDataFromSns;

import org.greenrobot.eventbus.EventBus;

public class EnterIdsChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// If the intent has no "enter_id" extra, getLongArrayExtra returns null and both fields
		// become null.
		SimbaDataFromSns.enterIdArray = intent.getLongArrayExtra("enter_id");
		Quareto.getInstance().enterIdArray = intent.getLongArrayExtra("enter_id");
		LoginSnsUtil.getInstance().exeLogin();
        EventBus.getDefault().post(new SNSRefreshListEvent());
	}
}
