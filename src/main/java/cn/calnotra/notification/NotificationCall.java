/*
 * Posts and cancels the call-related status-bar notifications for an active or outgoing call, an
 * incoming call and a missed call. Each one uses the class's simple name as its tag plus one of
 * three fixed ids. toggleNotification is the entry point: it reads the current line state from
 * Phone to pick which notification to show, or clears the call ones. When the system overlay
 * permission is missing it also binds MessengerService; mConn stores the resulting Messenger and
 * sets isConn. The next showNotification_rl then sends one message through that Messenger and
 * unbinds. Every notification is built through NotificationMsg.newBaseNotify.
 */
package cn.calnotra.notification;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import cn.calnotra.activitys.call.DialActivity;
import cn.calnotra.activitys.plusapp.messagerservice.MessengerService;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.image.Bitmaphelper;
import cn.calnotra.util.SimbaVoipUtils;

import com.apkfuns.logutils.LogUtils;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.dalromex.Phone;
import com.yixia.camera.R;

import java.util.Iterator;
import java.util.List;

public class NotificationCall
{
	private static final String TAG = "NotificationCall";

	/**
	 * Created eagerly; getInstance only builds a new one if this field has been set to null.
	 */
	private static NotificationCall instance = new NotificationCall();

	/**
	 * Captured once when the singleton is built; every system service, resource and PendingIntent
	 * below goes through this application context.
	 */
	private Context context = SimbaApplication.mContext;
	/**
	 * True only between onServiceConnected and either onServiceDisconnected or the unbind in
	 * showNotification_rl; it guards every use of mService.
	 */
	private boolean isConn = false;
	/**
	 * id_incoming is shared by showNotification_incoming and showNotification_incoming_video, so
	 * posting either replaces the other. The tag-plus-id pairs keep these apart from
	 * NotificationMsg's untagged ids.
	 */
	private static final int id_missPhone = 11, id_call = 12, id_incoming = 13;

	private NotificationCall(){
	}

	public static NotificationCall getInstance()
	{
		if(instance == null)
		{
			instance = new NotificationCall();
		}
		return instance;
	}

	public void toggleNotification()
	{
		// bindService is asynchronous, so the Messenger only becomes usable after
		// onServiceConnected runs. A showNotification_rl call made before that sends nothing.
		if(!RxPermissions.checkSystemWindowAlertPermission(context))
		{
			Intent intent = new Intent(context, MessengerService.class);
			context.bindService(intent, mConn, Context.BIND_AUTO_CREATE);
		}
		// The checks run in order: calling out, then talking, then ringing. The first match wins.
		// A null line state, or none of the three states, falls through to cancelling the call
		// notifications.
		if(Phone.getInstanceOpt().getCurrentLineState() != null && Phone.getInstanceOpt().getCurrentLineState().isCallouting())
		{
			showNotification_rl();
		}
		else if(Phone.getInstanceOpt().getCurrentLineState() != null && Phone.getInstanceOpt().getCurrentLineState().isTalking())
		{
			showNotification_rl();
		}
		else if(Phone.getInstanceOpt().getCurrentLineState() != null && Phone.getInstanceOpt().getCurrentLineState().isRing())
		{
			showNotification_incoming_video();
		}
		else
		{
			// Clears the call and incoming notifications only; a missed-call notification stays.
			cancelNotificationCall();
		}
	}

	/**
	 * Sends the message only when a connection exists; otherwise it is dropped without notice. A
	 * RemoteException is only printed.
	 */
	void sendEvent()
	{
		try
		{
			Message msgFromClient = Message.obtain(null, 512);
			if(isConn)
			{
				mService.send(msgFromClient);
			}
		}
		catch(RemoteException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 拨打通话
	 *
	 */
	public void showNotification_rl()
	{
		LogUtils.d("返回通话");
		try
		{
			// The pending event is handed off once: after sending, the fields are cleared and the
			// service is unbound. Later calls skip this block until toggleNotification binds again
			// and the connection completes.
			if(isConn)
			{
				LogUtils.d("发送");
				sendEvent();
				isConn = false;
				// Cleared by hand because an explicit unbindService does not trigger
				// onServiceDisconnected.
				mService = null;
				context.unbindService(mConn);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		NotificationManager mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder mBuilder;
		// The video flag of currentLine chooses both the wording and which call screen the tap
		// reopens.
		boolean isVideoCall = Phone.getInstanceOpt().isVideoMode(Phone.getInstanceOpt().currentLine);
		CharSequence content = ((isVideoCall ? "视频" : "音频") + "通话中, 轻击以继续。");
		Bitmap large = Bitmaphelper.getRoundedCornerBitmapbAastrict(BitmapFactory.decodeResource(
				SimbaApplication.mContext.getResources(), R.drawable.ic_launcher), 0);
		Intent notificationIntent = SimbaVoipUtils.getCallingActIntentForNoti();
		if(isVideoCall)
		{
			notificationIntent = SimbaVoipUtils.getVideoActIntentForNoti();
		}
		// With request code 0 and FLAG_UPDATE_CURRENT, an existing matching PendingIntent keeps
		// its identity but has its extras replaced by this intent's.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder = NotificationMsg.newBaseNotify(context, R.drawable.ic_launcher, context.getString(pro.simba.imsdk.R.string.app_name), large,
				contentIntent, context.getString(pro.simba.imsdk.R.string.app_name), content.toString());// 设置通知栏点击意图

		mBuilder.setPriority(Notification.PRIORITY_HIGH);

		Notification notification = mBuilder.build();
		// The flags are set on the built Notification. It cannot be swiped away, so it disappears
		// only through cancelNotificationCall or canelAll.
		notification.flags |= Notification.FLAG_ONGOING_EVENT; // ONGOING_EVENT来保证常驻
		notification.flags |= Notification.FLAG_NO_CLEAR; // 通知栏无法删除
		notification.flags |= Notification.FLAG_SHOW_LIGHTS; // 闪灯

		mNotifyManager.notify(NotificationCall.class.getSimpleName(), id_call, notification);
	}

	/**
	 * isVideo only changes the word at the start of the text; the tap always opens the
	 * incoming-call intent. The notification is posted under id_incoming.
	 */
	public void showNotification_incoming(boolean isVideo)
	{
		NotificationManager mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder mBuilder;
		CharSequence content = ((isVideo ? "视频" : "音频") + "通话中, 轻击以继续。");
		Bitmap large = Bitmaphelper.getRoundedCornerBitmapbAastrict(BitmapFactory.decodeResource(
				SimbaApplication.mContext.getResources(), R.drawable.ic_launcher), 0);
		Intent notificationIntent = SimbaVoipUtils.getIncomingActIntentForNoti();
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder = NotificationMsg.newBaseNotify(context, R.drawable.ic_launcher, context.getString(pro.simba.imsdk.R.string.app_name), large,
				contentIntent, context.getString(pro.simba.imsdk.R.string.app_name), content.toString());// 设置通知栏点击意图

		mBuilder.setPriority(Notification.PRIORITY_HIGH);

		Notification notification = mBuilder.build();
		notification.flags |= Notification.FLAG_ONGOING_EVENT; // ONGOING_EVENT来保证常驻
		notification.flags |= Notification.FLAG_NO_CLEAR; // 通知栏无法删除
		notification.flags |= Notification.FLAG_SHOW_LIGHTS; // 闪灯

		mNotifyManager.notify(NotificationCall.class.getSimpleName(), id_incoming, notification);
	}

	/**
	 * 来电时显示返回通话界面的通知
	 *
	 */
	public void showNotification_incoming_video()
	{
		NotificationManager mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder mBuilder;
		CharSequence content = ("点击返回通话界面");
		Bitmap large = Bitmaphelper.getRoundedCornerBitmapbAastrict(BitmapFactory.decodeResource(
				SimbaApplication.mContext.getResources(), R.drawable.ic_launcher), 0);
		// Fixed text; the tap target is the video variant of the incoming-call screen.
		Intent notificationIntent = SimbaVoipUtils.getIncomingActIntentForNoti_video();
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder = NotificationMsg.newBaseNotify(context, R.drawable.ic_launcher, context.getString(pro.simba.imsdk.R.string.app_name), large,
				contentIntent, context.getString(pro.simba.imsdk.R.string.app_name), content.toString());// 设置通知栏点击意图

		mBuilder.setPriority(Notification.PRIORITY_HIGH);

		Notification notification = mBuilder.build();
		notification.flags |= Notification.FLAG_ONGOING_EVENT; // ONGOING_EVENT来保证常驻
		notification.flags |= Notification.FLAG_NO_CLEAR; // 通知栏无法删除
		notification.flags |= Notification.FLAG_SHOW_LIGHTS; // 闪灯

		mNotifyManager.notify(NotificationCall.class.getSimpleName(), id_incoming, notification);
	}

	/**
	 * 显示未接来电
	 *
	 */
	public void showNotificationMissPhone(CharSequence content)
	{
		NotificationManager mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder mBuilder;
		Bitmap large = Bitmaphelper.getRoundedCornerBitmapbAastrict(BitmapFactory.decodeResource(
				SimbaApplication.mContext.getResources(), R.drawable.ic_launcher), 0);
		// Tapping opens DialActivity with INDEX 0. content must not be null, because toString is
		// called on it below.
		Intent notificationIntent = new Intent(context,
				DialActivity.class);
		notificationIntent.putExtra(DialActivity.INDEX, 0);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);// 设置通知栏点击意图
		mBuilder = NotificationMsg.newBaseNotify(context, R.drawable.ic_launcher, context.getString(pro.simba.imsdk.R.string.app_name), large,
				contentIntent, context.getString(pro.simba.imsdk.R.string.app_name), content.toString());
		Notification notification = mBuilder.build();
		// Without FLAG_ONGOING_EVENT this one can be swiped away, and a tap removes it. Reposting
		// under id_missPhone replaces the earlier missed-call notice, so only one is shown.
		notification.flags |= Notification.FLAG_AUTO_CANCEL; // 点击后通知被取消
		notification.flags |= Notification.FLAG_SHOW_LIGHTS; // 闪灯
		mNotifyManager.notify(NotificationCall.class.getSimpleName(), id_missPhone, notification);
	}

	/**
	 * 取消通话通知
	 *
	 */
	public void cancelNotificationCall()
	{
		NotificationManager mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotifyManager.cancel(NotificationCall.class.getSimpleName(), id_call);
		mNotifyManager.cancel(NotificationCall.class.getSimpleName(), id_incoming);
	}

	/**
	 * Removes only the incoming notice and leaves an active-call notification in place.
	 */
	public void cancelNotificationIncoming()
	{
		NotificationManager mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotifyManager.cancel(NotificationCall.class.getSimpleName(), id_incoming);
	}

	/**
	 * 取消未接来电通知
	 *
	 */
	public void cancelNotificationMiss()
	{
		NotificationManager mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotifyManager.cancel(NotificationCall.class.getSimpleName(), id_missPhone);
	}

	/**
	 * Connection callbacks arrive on the main thread. They are the only place, apart from
	 * showNotification_rl, that sets mService and isConn.
	 */
	private ServiceConnection mConn = new ServiceConnection()
	{

		@Override
		public void onServiceConnected(ComponentName name, IBinder service)
		{
			mService = new Messenger(service);
			isConn = true;
		}

		@Override
		public void onServiceDisconnected(ComponentName name)
		{
			mService = null;
			isConn = false;
		}
	};

	private Messenger mService;

	/**
	 * Returns false (treated as foreground) when the process list or package name is null.
	 * Otherwise it returns true unless some process with exactly the package name is at
	 * IMPORTANCE_FOREGROUND. For example, the app's process at IMPORTANCE_VISIBLE still counts as
	 * background.
	 */
	public boolean isAppOnBackground()
	{
		boolean isOnbackground = true;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
		String package_name = context.getPackageName();
		if(appProcesses == null || package_name == null)
		{
			return false;
		}
		Iterator<ActivityManager.RunningAppProcessInfo> iterator = appProcesses.iterator();
		while(iterator.hasNext())
		{
			ActivityManager.RunningAppProcessInfo appProcess = iterator.next();
			// Exact name match, so a secondary process named with a ":suffix" never counts.
			if(appProcess.processName.equals(package_name)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
			{
				isOnbackground = false;
				break;
			}
		}
		return isOnbackground;
	}

	/**
	 * Static, so it works without the singleton and falls back to the application context when
	 * given null. It clears all three call notifications, including the missed-call one.
	 */
	public static void canelAll(Context mContext)
	{
		Context context = mContext == null ? SimbaApplication.mContext : mContext;
		NotificationManager mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotifyManager.cancel(NotificationCall.class.getSimpleName(), id_call);
		mNotifyManager.cancel(NotificationCall.class.getSimpleName(), id_missPhone);
		mNotifyManager.cancel(NotificationCall.class.getSimpleName(), id_incoming);
	}
}
