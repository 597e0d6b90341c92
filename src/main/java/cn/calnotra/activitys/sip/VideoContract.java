/*
 * Pairs the video call screen with its presenter: the presenter starts, answers or rejects the
 * call, and calls back into the view to switch between the waiting and connected layouts and to
 * show status, caller info and call time.
 */
package cn.calnotra.activitys.sip;

import android.app.Activity;

import cn.calnotra.BasePresenter;
import cn.calnotra.BaseView;
import cn.calnotra.receiver.CallReceiverHandle;

public class VideoContract {
	interface Presenter extends BasePresenter{
		void startWork(String from, String call_number, VideoCallViewHelp videoViewHelp);

		void reject(CallReceiverHandle mCallReceiverHandle);

		void answer();
	}

 	interface View extends BaseView<Presenter> {
		void setStatus(String callStatusStrInter);

		void setUserInfo(String currentPhoneUserName, String currentPhoneNum);

		void dismissWaitUI();

		Activity getActivity();

		void showMenu();

		void setWaitInfo();

		void reSizeSfV();

		void dismissMenu();

		void resetTime();

		void showWaitUI();

		void finishIncoming();

		void resetAllView();

		void setCallingTimeStr(int callingTime);

		void switchMuteState(android.view.View v);

		void changParamsVisible();
	}
}
