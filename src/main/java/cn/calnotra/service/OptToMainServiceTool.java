/*
 * Gives the main process one-call entry points for VoIP actions: each public action builds an
 * EventBeanSiphone with an IPCsiphoneTool command code and its arguments, then hands it to
 * startAotImService. That method, on one background thread, starts AotImService when
 * isServiceRunning does not find it and posts the bean to the default EventBus in both cases.
 * Because every post goes through the same single-thread executor, beans are posted in the order
 * the actions were called.
 */
package cn.calnotra.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import cn.calnotra.activity.R;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.dialog.custom.TextDialogBuilder;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.util.NetWorkUtils;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.schedulers.Schedulers;

public class OptToMainServiceTool {

	/**
	 * Time of the last init let through by initTimeLimit; it starts at 0, so the first call always
	 * passes.
	 */
	private static long preTime;
	/**
	 * One worker thread, so service checks and EventBus posts run one at a time and in call order.
	 */
	static ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
	
	/**
	 * Not throttled here; the 1500 ms throttle inside IPCsiphoneTool.onInit still applies on the
	 * other side.
	 */
	public static void init() {
		EventBeanSiphone bean = new EventBeanSiphone();
		bean.what_willToSiphone = IPCsiphoneTool.WHAT_init;

		startAotImService(bean);
	}

	public static void initTimeLimit() {
		// Example: with preTime at 5000, a call at 7000 gives 2000 and is dropped; a call at 8000
		// gives 3000, passes and sets preTime to 8000.
		if(System.currentTimeMillis() - preTime >= 3000)
		{
			preTime = System.currentTimeMillis();
			EventBeanSiphone bean = new EventBeanSiphone();
			bean.what_willToSiphone = IPCsiphoneTool.WHAT_init;

			startAotImService(bean);
		}
	}
	
	public static void startAotImService(final EventBeanSiphone bean) {

		// observeOn moves the running-service check, the start and the post off the caller's
		// thread onto singleThreadExecutor; an error there is only printed.
		Observable.just(AotImService.class)
				.observeOn(Schedulers.from(singleThreadExecutor))
				.subscribe(aCLass-> {
							// The post follows startService right away, without waiting for the
							// service to finish starting.
							if (!isServiceRunning(SimbaApplication.mContext, aCLass.getName())) {

								Intent intent = new Intent(SimbaApplication.mContext,
										AotImService.class);
								SimbaApplication.mContext.startService(intent);
							EventBus.getDefault().post(bean);
						} else {

							// 如果正在运行，直接发送
							EventBus.getDefault().post(bean);
						}
		},throwable->throwable.printStackTrace()
		);
	}

	public static boolean isServiceRunning(Context mContext, String className) {
		ActivityManager activityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(Integer.MAX_VALUE);
		// A null or empty list counts as not running, which leads to startService being called.
		if (serviceList == null || serviceList.size() <= 0) {
			return false;
		}

		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(className)) {
				return true;
			}
		}
		return false;
	}

	public static void voipCall(String name, String phoneNumber) {
		EventBeanSiphone bean = new EventBeanSiphone();
		bean.what_willToSiphone = IPCsiphoneTool.WHAT_call;

		// A name equal to the number and at least 8 characters long is treated as an id: for
		// "12345678" passed as both, the display name is looked up by that id. A null name skips
		// the lookup and is stored as null.
		if (name != null && name.equals(phoneNumber) && name.length() >= 8) {
			bean.name = UserCacheManager.getInstance().getUserNameBySimbaId(phoneNumber);
		} else {
			bean.name = name;
		}
		bean.phoneNumber = phoneNumber;
		bean.isVideoCall = false;
		startAotImService(bean);
	}

	/**
	 * This overload stores the simbaid and never looks up the name.
	 */
	public static void voipCall(String name, String phoneNumber, long simbaid) {
		EventBeanSiphone bean = new EventBeanSiphone();
		bean.what_willToSiphone = IPCsiphoneTool.WHAT_call;

		bean.name = name;
		bean.phoneNumber = phoneNumber;
		bean.simbaid = simbaid;
		bean.isVideoCall = false;
		startAotImService(bean);
	}
	
	public static void callVideoImediately(String name, String phoneNumber) {
		EventBeanSiphone bean = new EventBeanSiphone();
		bean.what_willToSiphone = IPCsiphoneTool.WHAT_call_video;

		bean.name = name;
		bean.phoneNumber = phoneNumber;
		bean.isVideoCall = true;
		startAotImService(bean);
	}
	

	public static void callVideo(final String name, final String phoneNumber, Context context) {
		// On a mobile network the call waits for the dialog: Cancel only closes it, Confirm closes
		// it and then calls; on other networks the call starts at once.
		if (NetWorkUtils.isMobileNetWork(context)) {
			TextDialogBuilder dlg = new TextDialogBuilder(context);
			dlg.withCustomTitleText("提示");
			dlg.withCustomTitleGravity(1);
			dlg.withMessageText("在移动网络环境下会影响视频聊天质量，并产生手机流量，确定继续？");
			dlg.withMessageTextSize(16);
			dlg.withButton1Text("取消");
			dlg.withButton2Text("确定");
			dlg.setSystemBar(R.color.status_bar_gray);
			dlg.withButton2TextColor(context.getResources().
					getColor(R.color.color_008ce9));//换颜色
			dlg.setButton1Click((lambdaView) -> {
				dlg.dismiss();
			});
			dlg.setButton2Click((lambdaView) -> {
				dlg.dismiss();
				callVideoImediately(name, phoneNumber);
			});
			dlg.show();
		} else {
			callVideoImediately(name, phoneNumber);
		}
	}

	public static void voipExit() {
		EventBeanSiphone bean = new EventBeanSiphone();
		bean.what_willToSiphone = IPCsiphoneTool.WHAT_exit;

		startAotImService(bean);
	}

	public static void voipLogout() {
		EventBeanSiphone bean = new EventBeanSiphone();
		bean.what_willToSiphone = IPCsiphoneTool.WHAT_logout;

		startAotImService(bean);
	}

	public static void reRegister() {
		// Skipped entirely while AotImCom reports offline, so no event is posted.
		if (AotImCom.getInstance().isOnLine()) {
			EventBeanSiphone bean = new EventBeanSiphone();
			bean.what_willToSiphone = IPCsiphoneTool.WHAT_reRegister;

			startAotImService(bean);
		}
	}

	public static void unRegister() {
		EventBeanSiphone bean = new EventBeanSiphone();
		bean.what_willToSiphone = IPCsiphoneTool.WHAT_unRegister;

		startAotImService(bean);
	}

	public static void showFloatView() {
		EventBeanSiphone bean = new EventBeanSiphone();
		bean.what_willToSiphone = IPCsiphoneTool.WHAT_showFloatView;

		startAotImService(bean);
	}
}
