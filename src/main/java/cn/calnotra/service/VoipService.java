/*
 * Runs a background Android service for SIP calls. On create it registers a CallReceiverHandle
 * whose call-state callbacks land in this class, which clears notifications and float views when a
 * line closes or a callout fails. Bound clients send Messages through a Messenger, and each one is
 * passed to IPCsiphoneTool together with this service. Static helpers start and stop the service,
 * cache system services, re-register with the SIP server and show a floating call window.
 * onStartCommand goes foreground and schedules a repeating wake-up broadcast.
 */
package cn.calnotra.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Vibrator;

import cn.calnotra.activitys.newteleconference.manager.TmActivityUtil;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.notification.NotificationCall;
import cn.calnotra.receiver.BootBroadcastReceiver;
import cn.calnotra.receiver.CallReceiverHandle;
import cn.calnotra.util.PackUtils;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.util.SimbaLog;
import cn.calnotra.util.TextUtil;
import cn.calnotra.view.PhoneFloatView;
import cn.calnotra.view.VideoFloatView;

import com.dalromex.Phone;

import net.sqlcipher.database.SQLiteDatabase;

public class VoipService extends Service implements CallReceiverHandle.CallStateBackHandle
{
	private static final String TAG = "VoipService";
	private static final int GRAY_SERVICE_ID = -1001;

	/**
	 * 60 * 1000 * 5 = 300000 ms, the five-minute repeat interval of the wake alarm set in
	 * onStartCommand.
	 */
	private static final int ALARM_INTERVAL = 60 * 1000 * 5;
	/**
	 * A fixed request code makes every onStartCommand call resolve to the same PendingIntent, so
	 * with FLAG_UPDATE_CURRENT the earlier alarm is replaced rather than duplicated.
	 */
	private static final int WAKE_REQUEST_CODE = 6666;

	Messenger messenger;
	private static Vibrator mVibrator;
	private static AudioManager mAudioManager;

	/**
	 * timeHandler reposts itself only while this is true, so clearing it ends the loop at the next
	 * tick.
	 */
	public static boolean isStartTiming = false;
	private CallReceiverHandle callReceiverHandle;
	
	/**
	 * Each message broadcasts the connected time and states of the current line, then posts itself
	 * again 500 ms later; one message must be sent to start the loop. With no Looper given, it
	 * binds to the looper of the thread that first loads this class.
	 */
	public static Handler timeHandler =  new Handler()
	{
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			if(isStartTiming)
			{
				CallReceiverHandle.sendBroad_handleConnectedTimeAndStates(Phone.getInstanceOpt().currentLine);
				timeHandler.sendEmptyMessageDelayed(0, 500);
			}
		};
	};
	
	/**
	 * Acts only when the current line is talking or calling out: it shows the video float view in
	 * video mode, else the voice one, then toggles the call notification.
	 */
	public static void showFloatView() 
	{
		if (Phone.getInstanceOpt().getCurrentLineState().isTalking()|| Phone.getInstanceOpt().getCurrentLineState().isCallouting()) 
		{
			if (Phone.getInstanceOpt().isVideoMode(Phone.getInstanceOpt().currentLine)) 
			{
				VideoFloatView.createView(true, 0);
			} 
			else 
			{
				PhoneFloatView.createView();
			}
			NotificationCall.getInstance().toggleNotification();
		}
	}
	
	private final Messenger mMessenger = new Messenger(new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// replyTo is overwritten by each incoming message, so replies go to whichever client
			// sent last.
			VoipService.this.messenger = msg.replyTo;
			IPCsiphoneTool.onSiphoneProgressHandle(msg, VoipService.this);
		}
	});

	/**
	 * Written by on_register_success; while it is still zero, the time check in flush_register
	 * passes.
	 */
	static long last_register_success_time = 0;
	public static void flush_register(String server,String sw)
	{
		// Re-registers only if the last success is older than 30 * 3500 = 105000 ms; for example,
		// a success 60 s ago makes this false and nothing happens.
		if (System.currentTimeMillis() - last_register_success_time > 30 * 3500)
		{
			// The server is filled in only when none is set, and the library is initialised only
			// if not yet inited, using the stored user parsed to a long, the token and the md5
			// flag.
			if(TextUtil.isEmpty(Phone.getInstanceOpt().sipServer))
			{
				Phone.getInstanceOpt().sipServer = server;
				if(!Phone.getInstanceOpt().isInited)
				{
					String pwd = Phone.getInstanceOpt().token;
					Phone.getInstanceOpt()._initOnly(RegexUtils.getLong(Phone.getInstanceOpt().user), pwd, Phone.getInstanceOpt().isMd5, server, sw);
				}
			}
			Phone.getInstanceOpt().reRegister();
		}
	}

	@Override
	public void onTrimMemory(int level)
	{
		
	}
	
	// 启动保活service
	private void keepAotimService() 
	{
		String packageName = PackUtils.getPackageName(this);
		boolean isRun = PackUtils.isProessRunning(this, packageName);
		if (!isRun) 
		{
			Context ctx = this == null ? SimbaApplication.mContext:this;
			ctx.startService(new Intent(ctx, AotImService.class));
		}
	}

	public static void on_register_success()
	{
		last_register_success_time = System.currentTimeMillis();
		SimbaLog.w("siphone", "sip register success..");
	}
	
	public static void loadSiphoneLib()
	{
		Phone.init(SimbaApplication.mContext);
	}

	/**
	 * Lazily caches the system service from the application context; synchronized so that
	 * concurrent first calls share one instance.
	 */
	public static synchronized AudioManager getAudioManager()
	{
		if (mAudioManager == null)
		{
			mAudioManager = (AudioManager) SimbaApplication.mContext.getSystemService(Context.AUDIO_SERVICE);
		}
		return mAudioManager;
	}

	public static synchronized Vibrator getVibrator()
	{
		if (mVibrator == null)
		{
			mVibrator = (Vibrator) SimbaApplication.mContext.getSystemService(Context.VIBRATOR_SERVICE);
		}
		return mVibrator;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Loads SQLCipher's native libraries, which its databases need before they can be opened.
		SQLiteDatabase.loadLibs(this);
		// The receiver is registered here and unregistered in onDestroy, so its callbacks reach
		// this service only while it exists.
		callReceiverHandle = new CallReceiverHandle(this);
		callReceiverHandle.setCallHandle(this);
		callReceiverHandle.registerReceive();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// Below API 18 the service goes foreground itself with a blank notification; otherwise it
		// starts GrayInnerService, which goes foreground under the same ID.
		if (Build.VERSION.SDK_INT < 18)
		{
			startForeground(GRAY_SERVICE_ID, new Notification());
		}
		else
		{
			Intent innerIntent = new Intent(this, GrayInnerService.class);
			startService(innerIntent);
		}
		
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent();
        i.setAction(BootBroadcastReceiver.GRAY_WAKE_ACTION);
        PendingIntent pIntent = PendingIntent.getBroadcast(this, WAKE_REQUEST_CODE, i, PendingIntent.FLAG_UPDATE_CURRENT);
        // Fires first at the current time, then about every five minutes; being inexact, the
        // system may batch it, and RTC_WAKEUP wakes the device.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), ALARM_INTERVAL, pIntent);
		
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	@Override
	public void onDestroy()
	{
		callReceiverHandle.cancelRegisterReceive();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		// Binding hands out the Messenger's binder, so bound clients talk to the service only
		// through messages handled by mMessenger.
		return mMessenger.getBinder();
	}

	@Override
	public boolean onUnbind(Intent intent)
	{
		return super.onUnbind(intent);
	}

	public static class GrayInnerService extends Service
	{
		@Override
		public void onCreate()
		{
			SimbaLog.i(TAG, "InnerService -> onCreate");
			super.onCreate();
		}

		@Override
		public int onStartCommand(Intent intent, int flags, int startId)
		{
			// Enters foreground with the same ID as the outer service.
			startForeground(GRAY_SERVICE_ID, new Notification());
			return super.onStartCommand(intent, flags, startId);
		}

		@Override
		public IBinder onBind(Intent intent)
		{
			// Binding is not supported, and any bind attempt throws.
			throw new UnsupportedOperationException("Not yet implemented");
		}

		@Override
		public void onDestroy()
		{
			SimbaLog.i(TAG, "InnerService -> onDestroy");
			super.onDestroy();
		}
	}
	
	public static void startService(Context context)
	{
		try
		{
			// A null context falls back to the application context; any exception from starting is
			// logged.
			Context ctx = context == null ? SimbaApplication.mContext
					: context;
			ctx.startService(new Intent(ctx,VoipService.class));
		}
		catch (Exception e)
		{
			SimbaLog.w(TAG, "start VoipService failed: " + e);
		}
		
	}
	
	/**
	 * A null context falls back to the application context; unlike startService, exceptions here
	 * are not caught.
	 */
	public static void stopService(Context context)
	{
		Context ctx = context == null ? SimbaApplication.mContext
				: context;
		ctx.stopService(new Intent(ctx,VoipService.class));
	}

	@Override
	public void handleRefreshCallRecord()
	{
	}

	@Override
	public void handleConnectedTimeAndStates(int line)
	{
		// Each connected-time broadcast refreshes the clock on the voice float view.
		PhoneFloatView.refreshTime();
	}

	@Override
	public void onLineClosed(int line, String reason)
	{
		// Closing a line clears both call notifications, asks the conference UI to close its float
		// view, then destroys both float views.
		NotificationCall.getInstance().cancelNotificationCall();
		NotificationCall.getInstance().cancelNotificationIncoming();
		TmActivityUtil.sendCloseFloatView();
		PhoneFloatView.destroyView();
		VideoFloatView.destroyView();
	}

	@Override
	public void onConnected(int line, String reason)
	{
		if((Phone.getInstanceOpt() != null)&&
			(Phone.getInstanceOpt().getCurrentLineState()!= null))
		{
			RegexUtils.removeNonNumber(Phone.getInstanceOpt().getCurrentLineState().getCurrentPhoneNum());
		}
	}

	@Override
	public void onCalloutRing(int line, String reason)
	{
		
	}

	@Override
	public void onCalloutFalse(int line, String reason)
	{
		// The call notification is cancelled only when the cached state marks a video call, and
		// the null checks skip this when no state exists; both float views are destroyed in every
		// case.
		if ((Phone.getInstanceOpt().getCurrentLineState() != null)
				&& (Phone.getInstanceOpt().getCurrentLineState()
						.getCacheState() != null))
		{
			if (Phone.getInstanceOpt().getCurrentLineState()
					.getCacheState().isVideocall())
			{
				NotificationCall.getInstance().cancelNotificationCall();
			}
		}
		PhoneFloatView.destroyView();
		VideoFloatView.destroyView();
	}

	@Override
	public void onStreamLost(int line)
	{
		
	}

	@Override
	public void onChangeResolution(int line, String callRnName)
	{
		
	}

	@Override
	public void onChangeUI(boolean isFullChanged)
	{
		
	}

	@Override
	public void onMicOpenFalse()
	{
		
	}
}
