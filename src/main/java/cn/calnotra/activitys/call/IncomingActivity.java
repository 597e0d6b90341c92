/*
 * Shows the incoming-call screen for the phone engine's current line and routes the user's answer.
 * onCreate reads the line from the Phone singleton and picks a voice or video layout. It then
 * registers a CallReceiverHandle, reads the caller number, resolves a display name and fills the
 * chosen view, closing at once if the line has stopped ringing. Accept, hang-up and message
 * actions come back through OnIncomingControlLisener, and a line-close event comes through
 * onLineClosed. The isHome flag decides whether leaving the screen posts an incoming-call
 * notification.
 */
package cn.calnotra.activitys.call;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.BaseActivity;
import cn.calnotra.activitys.sip.VideoActivity;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.dialog.IncomingMoreDialog;
import cn.calnotra.dialog.VideoIncomingChatDialog;
import cn.calnotra.notification.NotificationCall;
import cn.calnotra.receiver.CallReceiverHandle;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.CommonUtil;
import cn.calnotra.util.MsgPromptUtil;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.view.incoming.OnIncomingControlLisener;
import cn.calnotra.view.incoming.ViewCallIncoming;
import cn.calnotra.view.incoming.ViewVideoIncoming;

import com.dalromex.Phone;

import pro.simba.domain.manager.UserImageManager;
import pro.simba.domain.manager.UserInfoManager;

import rx.Subscription;

/**
 * 来电act
 */
public class IncomingActivity extends BaseActivity implements CallReceiverHandle.CallStateBackHandle, OnIncomingControlLisener, AudioManager.OnAudioFocusChangeListener
{
	/**
	 * Intent extra key; when its value equals VALUE_FROM_NOTI, pressing back also opens the main
	 * screen.
	 */
	public static final String NAME_FROM	=	"FROM";
	public static final String VALUE_FROM_NOTI	=	"NOTI";
	
	/**
	 * Stays true until finishIncoming or finishIncomingWithAnim runs; while it is true, onStop
	 * posts an incoming-call notification so a call left by pressing home is still visible.
	 */
	boolean isHome = true;
	CallReceiverHandle callReceiverHandle = null;
	String name = "";
	/**
	 * onLineClosed runs its missed-call and close steps only while this is false.
	 */
	boolean isBehangup = false;
	boolean isSimbaNumber = false;
	ViewCallIncoming viewCallIncoming = null;
	ViewVideoIncoming viewVideoIncoming	=	null;
	
	boolean isVideoCall = false;
	/**
	 * Line id taken from Phone in onCreate; a value of 0 or less skips all view and receiver
	 * setup.
	 */
	int	currentLine;
	private String in_number;
	Subscription waitsub;
	
	String mFrom = "";

	/**
	 * Set in onCreate and used as the context for the intents built in onClickAccept.
	 */
	private Context		mContext;
	
	// 音频使用者
	private AudioManager mAudioManger;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		//禁止左侧边缘手势滑动
		getSwipeBackLayout().setEnableGesture(false);
		
		//初始化 AudioManage
		mAudioManger = (AudioManager) getSystemService(AUDIO_SERVICE);
		
		
		// When this is 0 or less, callReceiverHandle and both views stay null, which onDestroy
		// checks for.
		currentLine = Phone.getInstanceOpt().currentLine;
		if(currentLine > 0)
		{
			isVideoCall = Phone.getInstanceOpt().isVideoMode(currentLine);
			
			if(!isVideoCall)
			{
				viewCallIncoming	=	new ViewCallIncoming(this);
				setContentView(viewCallIncoming);
			}
			else
			{
				viewVideoIncoming	=	new ViewVideoIncoming(this);
				setContentView(viewVideoIncoming);
			}
			// Order matters: the receiver is registered before the number is read, initValue needs
			// in_number, and initComponentValue needs the name that initValue resolves.
			initIntentData();
			
			mContext = this;
			
			registReceive();
			in_number = Phone.getInstanceOpt().get_incall_number(currentLine);
			
			initValue();
			
			initComponentValue();
			
			//设置内存中当前通话人名
			Phone.getInstanceOpt().getCurrentLineState().setCurrentPhoneUserName(name);
			
			//显示锁屏布局,点亮并保持屏幕常亮
			Window window	=	getWindow();
			// Lets the screen appear over the lock screen, wakes the display and keeps it on while
			// ringing.
			window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED|
					 WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON|
					 WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
			// If ringing ended before setup finished, close straight away; onDestroy still
			// unregisters the receiver registered above.
			if(!Phone.getInstanceOpt().getCurrentLineState().isRing())
			{
				finish();
			}
		}
	}
	
	/**
	 * Vibrates only when the ringer mode is silent; other modes do nothing here.
	 */
	private void checkAudio() 
	{
		//检查手机是否处于静音状态
		AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE); 
		
		boolean phoneIsInSilent =  audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT ? true : false; 
		
		if(phoneIsInSilent)
		{
			MsgPromptUtil.justVib();
		}
	}

	private void initIntentData()
	{
		Intent	intent	=	getIntent();
		// Null when the extra is absent, which onBackPressed allows for.
		mFrom	=	intent.getStringExtra(NAME_FROM);
	}
	
	/**
	 * From the notification, the main screen is opened first, then the normal back handling closes
	 * this one.
	 */
	@Override
	public void onBackPressed()
	{
		//如果是从通知栏的回话列表跳转至此
		if(null	!=	mFrom && mFrom.equals(VALUE_FROM_NOTI))
		{
			//跳转至主界面
			ActivityUtil.toMainActivity(this);
		}
		
		super.onBackPressed();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		//请求焦点
		mAudioManger.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		NotificationCall.getInstance().cancelNotificationIncoming();
	}

	protected void registReceive()
	{
		// This activity is passed as the CallStateBackHandle that receives line events such as
		// onLineClosed.
		callReceiverHandle = new CallReceiverHandle(this);
		callReceiverHandle.registerReceive();
		callReceiverHandle.setCallHandle(this);
	}
	
	/**
	 * The name is chosen in this order: the teleconference string, then a user name if in_number
	 * matches a known user id, otherwise a phone-book contact name.
	 */
	public void initValue()
	{   
        //清楚缓存用户数据
        UserCacheManager.clear();
		isSimbaNumber = UserInfoManager.searchByUserId(in_number, SimbaApplication.mContext);
		if (CommonUtil.isTeleconferenceNumber(in_number)) 
		{
			name = getString(R.string.teleconference);
		}
		else
		{
			if(isSimbaNumber)
			{
				// Stores the numeric form of the caller number as the current call's id.
				Phone.getInstanceOpt().currentCallSimbaid = RegexUtils.getLong(in_number);
				name = UserInfoManager.searchNameByUserId(in_number, SimbaApplication.mContext);
			}
			else
			{
				name = CommonUtil.getContactNameFromPhoneBook(this, in_number);
			}
		}
		
	}
	/**
	 * The receiver is unregistered before the hangup is sent. The voice layout closes through its
	 * animation, and the video layout finishes directly.
	 */
	private void  reject()
	{
		callReceiverHandle.cancelRegisterReceive();
		Phone.getInstanceOpt().hangup(currentLine);
		if(viewCallIncoming != null)
		{
			finishIncomingWithAnim(true);
		}
		else
		{
			finishIncoming();
		}
	}
	
	@Override
	protected void onDestroy()
	{
		//释放焦点
		mAudioManger.abandonAudioFocus(this);
		
		// Unsubscribes only while the subscription is still active.
		if(waitsub != null && waitsub.isUnsubscribed() == false)
		{
			waitsub.unsubscribe();
		}
		if(callReceiverHandle != null)
		{
			callReceiverHandle.cancelRegisterReceive();
		}
		if(viewCallIncoming != null)
		{
			viewCallIncoming.destroySub();
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) 
	{
		return super.onKeyUp(keyCode, event);
	}
	
	/**
	 * Only one of the two views is non-null, as set in onCreate; the video view also gets the
	 * caller's picture URL.
	 */
	private void initComponentValue()
	{
		if(viewCallIncoming != null)
		{
			viewCallIncoming.initUIvalue(isSimbaNumber, in_number, name);
			viewCallIncoming.initEvent();
			viewCallIncoming.setOnUIeventListener(this);
		}
		if(viewVideoIncoming	!=	null)
		{
			String picUrl	=	UserImageManager.searchByUserId(in_number, SimbaApplication.mContext);
			viewVideoIncoming.initValue(in_number, picUrl, name);
			viewVideoIncoming.initEvent();
			viewVideoIncoming.setOnIncomingControlLisener(this);
		}
		
	}
	
	/**
	 * Clears isHome so onStop will not post a notification; closing itself is left to the view's
	 * closeAnim.
	 */
	private void finishIncomingWithAnim(boolean cancel)
	{
		isHome = false;
		if(viewCallIncoming != null)
		{
			viewCallIncoming.closeAnim(cancel);
		}
	}
	
	private void finishIncoming()
	{
		isHome = false;
		NotificationCall.getInstance().cancelNotificationIncoming();
		finish();
	}
	@Override
	protected void onStop()
	{
		if(isHome)
		{
			NotificationCall.getInstance().showNotification_incoming(false);
		}
		super.onStop();
	}
/***************************来电成功监听******************************************/
	@Override
	public void handleConnectedTimeAndStates(int line)
	{
	}

	@Override
	public void onLineClosed(int line, String param)
	{
		// Events for any other line are ignored.
		if(line == Phone.getInstanceOpt().getCurrentLine())
		{
			if(isBehangup == false)
			{
				if(viewCallIncoming != null && !isVideoCall)
				{
					// The missed-call notification is posted only for voice calls, and the accept
					// button is disabled so a closed line cannot be answered.
					NotificationCall.getInstance().showNotificationMissPhone(String.format("您有一个来自\"%s\"的未接来电",UserCacheManager.getInstance().getUserNameBySimbaId(in_number)));
					viewCallIncoming.setBtn_acceptEnable(false);
				}
				finishIncomingWithAnim(true);
				// Finishes the activity through the handler whether or not the close animation has
				// run.
				mHandler.sendEmptyMessage(0);
			}
			// Releases the line state whenever the current line closes, even when isBehangup is
			// true.
			Phone.getInstanceOpt().resetCurrentLineForRelease(line);		
		}
		
	}
	
	/**
	 * Created on the main thread, so finish runs there; the message content is ignored.
	 */
	Handler	mHandler	=	new Handler()
	{
		public void handleMessage(Message msg) 
		{
			IncomingActivity.this.finish();
		};
	};
	public void onConnected(int line, String param)
	{
		
	}

	@Override
	public void onCalloutRing(int line, String param)
	{
		
	}

	@Override
	public void onCalloutFalse(int line, String param)
	{
		
	}

	@Override
	public void onStreamLost(int line)
	{
		
	}

	@Override
	public void onChangeResolution(int cid, String strRoteHW)
	{
		
	}

	@Override
	public void onChangeUI(boolean b)
	{
		
	}
	
	@Override
	public void handleRefreshCallRecord()
	{
		
	}
	
	@Override
	public void onMicOpenFalse()
	{
		
	}

/*******************************界面事件监听 start************************************************************/
	@Override
	public boolean onClickHangup()
	{
		// A rapid repeat tap returns false and does nothing.
		if (CommonUtil.isFastDoubleClick())
		{
			return false;
		}
		reject();
		return true;
	}

	@Override
	public boolean onClickAccept()
	{
		if (CommonUtil.isFastDoubleClick())
		{
			return false;
		}
		Intent intent;
		// Video mode is checked again at accept time; the extra tells the next screen it was
		// opened from here.
		if (Phone.getInstanceOpt().isVideoMode(currentLine))
		{
			intent = new Intent(mContext, VideoActivity.class);
			intent.putExtra("call_from", IncomingActivity.class.getName());
		}
		else
		{
			intent = new Intent(mContext, CallingActivity.class);
			intent.putExtra("whichActivity", IncomingActivity.class.getName());
		}
		startActivity(intent);
		// Cancels the incoming notification and clears isHome, so this screen stopping does not
		// post it again.
		finishIncoming();
		
		return true;
	}

	@Override
	public boolean onClickSendMsg()
	{
		if(!Phone.getInstanceOpt().isVideoMode(currentLine))
		{
			IncomingMoreDialog imd = new IncomingMoreDialog(this, Gravity.BOTTOM, name, in_number);
			// The ring is stopped while the dialog is open; sending a message rejects the call.
			Phone.getInstanceOpt().stopRing();
			imd.show();
			imd.setOnSendImListener(new IncomingMoreDialog.OnSendImListener() {
				
				@Override
				public void onSendIm(String str) {
					
					reject();
				}
			});
		}
		else
		{
			// The video dialog is given the caller's numeric id rather than the name and number.
			VideoIncomingChatDialog vicd	=	new VideoIncomingChatDialog(this, Gravity.BOTTOM, RegexUtils.getLong(in_number));
			Phone.getInstanceOpt().stopRing();
			vicd.show();
			vicd.setOnSendImListener(new IncomingMoreDialog.OnSendImListener() {
				@Override
				public void onSendIm(String str) {
					reject();
				}
			});
		}

		// Always returns false, on both paths.
		return false;
	}
	
	@Override
	public void onAudioFocusChange(int focusChange)
	{
		switch (focusChange)
		{
		// Only a permanent loss is handled; transient focus changes fall through the switch.
		case AudioManager.AUDIOFOCUS_LOSS:
			//失去焦点
			mAudioManger.abandonAudioFocus(this);
			break;
		}
	}
}
