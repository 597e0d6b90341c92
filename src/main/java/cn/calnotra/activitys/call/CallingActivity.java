/*
 * Drives the in-call screen for a single voice line, reading all call state from the shared
 * `Phone` operator and its current `SIPhoneLineState`. `onCreate` finds the views, registers a
 * `CallReceiverHandle` whose callbacks (connected, ringing, failed, closed, timer tick) update the
 * screen, then `initIntentData` either places an outgoing call or answers an incoming one,
 * depending on the caller extra. The lifecycle methods share the flags `isMyHangup`, `isTalking`,
 * `isShowCallFalseUI` and `isCloseByOther`: `onStop` uses them to show a floating view and
 * notification, and `onDestroy` uses them to pick which event to send to the bound
 * `MessengerService`. A proximity sensor listener holds a wake lock while the phone is near the
 * face, and volume keys are routed to the call or music stream.
 */
package cn.calnotra.activitys.call;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaBaseActivity;
import cn.calnotra.activitys.newteleconference.manager.GetIdForHeadPhoto;
import cn.calnotra.activitys.newteleconference.rx.RxManager;
import cn.calnotra.activitys.plusapp.messagerservice.MessengerService;
import cn.calnotra.application.ImageConfig;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.application.SimbaConfiguration;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.im.constant.AotImUrlConstant;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.notification.NotificationCall;
import cn.calnotra.receiver.CallReceiverHandle;
import cn.calnotra.service.VoipService;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.CheckNumberUtils;
import cn.calnotra.util.CommonUtil;
import cn.calnotra.util.DialogUtil;
import cn.calnotra.util.PermissionUtil;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.util.SimbaVoipUtils;
import cn.calnotra.util.SystemSetSharePrefs;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.view.PhoneFloatView;

import com.easyandroidanimations.library.Animation;
import com.easyandroidanimations.library.AnimationListener;
import com.easyandroidanimations.library.ExplodeAnimation;
import com.easyandroidanimations.library.FadeOutAnimation;
import com.easyandroidanimations.library.RotationAnimation;
import com.easyandroidanimations.library.ScaleOutAnimation;
import com.easyandroidanimations.library.SlideInAnimation;
import com.easyandroidanimations.library.SlideOutAnimation;
import com.easyandroidanimations.library.TransferAnimation;
import com.mitatec.SIPhoneCacheState;
import com.mitatec.SIPhoneLineState;
import com.mitatec.SiphoneOperater;
import com.skyfishjy.library.RippleBackground;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.dalromex.Phone;

import java.util.concurrent.TimeUnit;

import pro.simba.domain.manager.UserImageManager;
import pro.simba.domain.manager.UserInfoManager;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CallingActivity extends SimbaBaseActivity implements View.OnClickListener, CallReceiverHandle.CallStateBackHandle, AudioManager.OnAudioFocusChangeListener {
	/**
	 * Value the caller puts under `NAME_FROM` to request an outgoing call; `initIntentData`
	 * matches it and then calls `startCall`.
	 */
	public static final String CALLPHONE = "DialActivity";
	/**
	 * Intent extra key naming the launching screen; read into `mFrom` on every create and new
	 * intent.
	 */
	public static final String NAME_FROM = "whichActivity";
	public static final String VALUE_FROM_NOTI = "notifivation";
	private Context ctx;

	private View view_dial = null;
	
	private boolean isSpeaker = false;

	public String name;


	/**
	 * Launcher name from the intent; null when the extra is absent, which is why each comparison
	 * checks for null first.
	 */
	private String mFrom = "";
 
	
	public String phoneNum;

	/** 控制按钮区域view */
	private View view_control;
	/** 正在等待对方接受邀请 */
	private TextView tv_calling_waitinfo;
    private ImageView iv_callSignal;
    
	LinearLayout ll_calling_mic_off_normal;
	LinearLayout ll_calling_mic_off_press;
	LinearLayout ll_calling_hf_normal;
	LinearLayout ll_calling_hf_press;
	ImageView iv_calling_hangoff;
	ImageView iv_calling_mute;
	TextView tv_calling_mute;
	TextView tv_stream_lost;
	/** 拨号键盘layout */
	LinearLayout layout_keyboard;

	/** 名字和时间layout */
	LinearLayout layout_text_time_name;

	/** 更多操作布局 */
	private View keyLayout;
	/** 键盘 按钮 */
	LinearLayout ll_calling_keyboard_icon;
	/** 启用键盘icon */
	private ImageView iv_dialpad;
	/** 通话时间*/
	private TextView calling_text_phonenum;
	/** 昵称*/
	private TextView mNameText;
	/** 头像*/
	private ImageView iv_head;

	/** 键盘界面 返回按钮 */
	private TextView tv_keyboard_hide;

	/** 键盘界面 搜索过程提示信息 */
	public TextView tv_keyboard_searchinfo;

	/** 拨号界面 取消按钮 接通后变更为挂断*/
	private TextView tv_calling_hang_cancel;
	
	ImageView iv_calling_talking;
	TextView tv_calling_talking;
	private TextView tv_phonenum;

	/**
	 * Created in `registReceiver` and unregistered in `onDestroy`; it delivers the call-state
	 * callbacks implemented below.
	 */
	private CallReceiverHandle callReceiverHandle;

	private LinearLayout mLeftBack;
	
	/** 等待提示的计时器 */
	private Subscription waitInfo;
	
	Dialog dialog;
	/**
	 * Set once a call has failed; it stops `onLineClosed` from scheduling its own finish and makes
	 * `onPause` release the line.
	 */
	boolean isShowCallFalseUI = false;
	/**
	 * True only after this screen hung up; `onResume` resets it, and `onStop`, `onDestroy` and
	 * `onLineClosed` read it to tell a local hang-up from a remote one.
	 */
	boolean isMyHangup = false;
	
	/**
	 * Gates the floating call view in `onStop`; nothing in this class changes it, so that check
	 * always runs.
	 */
	boolean isNeedShowPhoneView = true;
	
	/**
	 * Snapshot of the failed call's cache state, filled at most once by `onCalloutFalse`; a
	 * non-null value is one of the conditions for `onPause` to clean up the line.
	 */
	SIPhoneCacheState cache = null;
	
	/**
	 * Marks the call as answered or connected; it chooses between the animated exit and an
	 * immediate finish in `onHangUp`, and it gates the remote hang-up toast.
	 */
	private boolean isTalking = false;
	private  AudioManager  mAudioManger;
	private PowerManager localPowerManager = null;
	private PowerManager.WakeLock localWakeLock = null;
	private SensorManager sensorManager;
	/**
	 * Last proximity reading acted on; it starts at `Float.MIN_VALUE` so the first reading never
	 * counts as a repeat.
	 */
	private float preValue = Float.MIN_VALUE;
	/**
	 * Tracks whether the listener itself acquired the wake lock, so a repeated reading does not
	 * acquire or release it twice.
	 */
	private boolean isHeld = false;
	/**
	 * Time of `onConnected`; the weak-signal warning stays hidden for the first 3000 ms after it.
	 */
	private long acceptTime;

	/**
	 * Acquires the wake lock while the proximity sensor reads 0 and releases it on any other
	 * value. Readings 0, 0, 5 behave like this: the first 0 acquires, the second is skipped
	 * because the lock is held with the same value, and 5 releases. Nothing happens when
	 * `initComponent` could not create the lock.
	 */
	private SensorEventListener sensorEventListener = new SensorEventListener()
	{
	    public void onAccuracyChanged(Sensor sensor, int accuracy)
	    {

	    }

	    public void onSensorChanged(SensorEvent sensorEvent)
	    {
	        float[] values = sensorEvent.values;
	        if (localWakeLock != null)
	        {
	            switch (sensorEvent.sensor.getType())
	            {
	               case Sensor.TYPE_PROXIMITY: 
	                if (values[0] == 0) {
	                   // Skip the repeated reading so the lock is not acquired again on every
	                   // sensor event.
	                   if ((isHeld) && (preValue == values[0])) {
	                     break;
	                   }
	                   preValue = values[0];

	                   localWakeLock.acquire();
	                   isHeld = true;
	                } else {
	                   if ((isHeld) && (preValue == values[0])) {
	                     break;
	                   }
	                   preValue = values[0];

	                   // The local copy shadows the field. Turning off reference counting makes
	                   // the single release drop the lock, even if it was acquired more than once.
	                   PowerManager.WakeLock localWakeLock = CallingActivity.this.localWakeLock;
	                   localWakeLock.setReferenceCounted(false);
	                   localWakeLock.release();

	                   isHeld = false;
	                }
	                break;
	            }
	        }

	    }
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
		setContentView(R.layout.activity_calling);
		// Views must exist before `initIntentData` runs, because it writes to `keyLayout`,
		// `tv_phonenum` and `mNameText`. The receiver is registered before a call is started or
		// answered, so the first state callbacks are not missed.
		initComponent();

		registReceiver();

		initIntentData(getIntent(), savedInstanceState);
		// Keeps the screen on and lets the call screen appear over the lock screen, turning the
		// display on if it is off.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		setSwipeBackEnable(false);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Re-runs the same start-or-answer logic for a new intent on the existing instance, so a
		// second launch with the outgoing-call extra reaches `startCall` again if the line is
		// idle.
		initIntentData(intent, null);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
	}
	public void onResume()
	{
		super.onResume();		
		// Focus is requested on every resume and abandoned in `onDestroy`; losing it for good
		// abandons it early in `onAudioFocusChange`.
		mAudioManger.requestAudioFocus(this,
				AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		// Cleared each time the screen returns, so a hang-up flag from an earlier pass does not
		// carry into the next stop or destroy.
		isMyHangup = false;
		if (!PermissionUtil.selfPermissionGranted(this, Manifest.permission.RECORD_AUDIO))
		{
			PermissionUtil.showAudioPermissionDialog(this);
		}
		// Paired with the unregister in `onPause`, so the sensor is only watched while the screen
		// is in the foreground.
		sensorManager.registerListener(sensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_NORMAL); 
		// The floating view that `onStop` may create is removed now that the full screen is
		// visible again.
		PhoneFloatView.destroyView();
		if(isTalking)
		{
			tv_calling_waitinfo.setVisibility(View.INVISIBLE);
		}

		// Syncs the local speaker flag with the audio layer before `initViewState` draws the
		// speaker buttons from the same source.
		isSpeaker = SiphoneOperater.isSpeankMode();
		if (SiphoneOperater.isSpeankMode())
		{
			SiphoneOperater.setIsSpeakMode(true);
			isSpeaker = true;
		}

		// Removes the ongoing-call notification that `onStop` may have shown.
		NotificationCall.getInstance().cancelNotificationCall();

		// Redraws the controls from the live line state each time, which also restarts the
		// waiting-dots timer while calling out.
		initViewState();
	}
	/**
	 * `isConn` follows the service connection callbacks; `isBound` records whether `bindService`
	 * ever succeeded, so `onDestroy` unbinds only a bound connection.
	 */
	private boolean isConn = false;
	private boolean isBound = false;
	/**
	 * Sends a message with what code 512 and no payload to the bound `MessengerService`; without a
	 * live connection nothing is sent, and a `RemoteException` is only printed.
	 */
	void sendEvent()
	{
		
		 Message msgFromClient;  
		try {
			msgFromClient = Message.obtain(null, 512);
			
			  if(isConn)  
			  {
				  mService.send(msgFromClient);
			  }
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	  
	}
	
	/**
	 * Same as `sendEvent` but with what code 289; `onDestroy` uses it whenever the call is not
	 * left running.
	 */
	void sendCancelEvent()
	{
		
		 Message msgFromClient;  
		try {
			msgFromClient = Message.obtain(null, 289);
			
			  if(isConn)  
			  {
				  mService.send(msgFromClient);
			  }
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	  
	}
	/**
	 * When the screen goes to the background during a live call that this screen did not end, a
	 * floating call view is created, but only if the overlay permission is granted. Errors while
	 * reading the line state are swallowed so stopping still completes.
	 */
	@Override
	protected void onStop() {
		if (isNeedShowPhoneView) {
			try {
				if (Phone.getInstanceOpt().getCurrentLineState() != null && !isMyHangup && (Phone.getInstanceOpt().getCurrentLineState().isTalking() || Phone.getInstanceOpt().getCurrentLineState().isCallouting())) {
					if (RxPermissions.checkSystemWindowAlertPermission(getActivity())) PhoneFloatView.createView();
				}
			} catch (Exception e) {

			}
		}

		// Unlike the check above, this one is not wrapped in try, so it relies on
		// `getCurrentLineState` returning a value.
		if (Phone.getInstanceOpt().getCurrentLineState().isTalking() || Phone.getInstanceOpt().getCurrentLineState().isCallouting()) NotificationCall.getInstance().toggleNotification();

		super.onStop();

	}

	/**
	 * Saves the number and display name under the keys "phoneNum" and "name" before the framework
	 * state.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("phoneNum", phoneNum);
		outState.putString("name", name);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Binds the receiver's callbacks to this activity before it starts listening, so no broadcast
	 * arrives without a handler.
	 */
	public void registReceiver() {
		callReceiverHandle = new CallReceiverHandle(this);
		callReceiverHandle.setCallHandle(this);
		callReceiverHandle.registerReceive();
	}

	/**
	 * Resolves who is on the line and what to do with it. The name and number come first from the
	 * line state; a ringing or talking line overrides the number with the in-call number. Then, on
	 * an idle line, the caller extra chooses between dialing out and answering. A cached failure
	 * switches the screen to the failure UI, and finally the name, number and avatar are filled
	 * in.
	 */
	public void initIntentData(Intent intent, Bundle savedInstanceState) {


		if (Phone.getInstanceOpt().getCurrentLineState() != null)
		{
			name = Phone.getInstanceOpt().getCurrentLineState().getCurrentPhoneUserName();
			phoneNum = Phone.getInstanceOpt().getCurrentLineState().getCurrentPhoneNum();
		}

		// For ringing or talking lines, the number comes from the active line's in-call number
		// rather than the stored dial number.
		if (Phone.getInstanceOpt().getCurrentLineState().isRing() || Phone.getInstanceOpt().getCurrentLineState().isTalking())
		{
			phoneNum = Phone.getInstanceOpt().get_incall_number(Phone.getInstanceOpt().getCurrentLine());
		}

		mFrom = intent.getStringExtra(NAME_FROM);

		// Acts only when the line is neither talking nor calling out and a number is known, so a
		// resumed or re-delivered intent does not dial or answer twice.
		if (Phone.getInstanceOpt().getCurrentLineState()!=null&&!Phone.getInstanceOpt().getCurrentLineState().isTalking()&&!Phone.getInstanceOpt().getCurrentLineState().isCallouting() && phoneNum != null)
		{
			// Outgoing path: invite on the registration line, hide the in-call controls and show
			// the waiting text until `onConnected`.
			if(mFrom!=null && mFrom.equals(CallingActivity.CALLPHONE))
			{
				startCall( Phone.getInstanceOpt().regLine);
				keyLayout.setVisibility(View.INVISIBLE);
				tv_calling_waitinfo.setVisibility(View.VISIBLE);
			}
			else if(mFrom!=null && mFrom.equals(IncomingActivity.class.getName()))
			{
				// Answer path: the call is treated as talking immediately, audio starts on the
				// earpiece, and the talk start time is reset to 0 before `answer` is called on the
				// current line.
				isTalking = true;
				keyLayout.setVisibility(View.VISIBLE);
				tv_calling_waitinfo.setVisibility(View.INVISIBLE);
				SiphoneOperater.setIsSpeakMode(false);
				if (Phone.getInstanceOpt().getCurrentLineState() != null)
				{
					Phone.getInstanceOpt().getCurrentLineState().talkStartTime = 0;
				}

				Phone.getInstanceOpt().answer( Phone.getInstanceOpt().currentLine, false);
			}
		}

		if (Phone.getInstanceOpt().getCurrentLineState() != null)
		{
			// A cached failure that the line flags as needing the failure UI replaces the name and
			// number with the cached ones and shows that UI, which finishes the screen later.
			if (Phone.getInstanceOpt().getCurrentLineState().getCacheState() != null && Phone.getInstanceOpt().getCurrentLineState().isNeedCallfaseUI)
			{
				name = Phone.getInstanceOpt().getCurrentLineState().getCacheState().getName();
				phoneNum = Phone.getInstanceOpt().getCurrentLineState().getCacheState().getNumber();
				GetIdForHeadPhoto.initMapUserid(phoneNum);
				isShowCallFalseUI = true;
				showCallingUI(isShowCallFalseUI);
			}
		}
		else
		{
			showCallingUI(false);
		}

		// An empty or null number leaves the secondary text line in its layout state.
		if(phoneNum!=null && !phoneNum.equals(""))
		{
			tv_phonenum.setVisibility(View.VISIBLE);
			tv_phonenum.setText(CheckNumberUtils.checkNumber(phoneNum,false));
		}

		mNameText.setText(name);
		// `userNumber` stays 0 unless the number maps to a Simba id, and that id is what the
		// avatar loader is given.
		boolean isSimbaNumber;
		long userNumber = 0;
		// 先检查是否Simba用户 其次是本地联系人 最后查缓存 进行用户头像加载
		if (Phone.getInstanceOpt().currentCallSimbaid != -1 && Phone.getInstanceOpt().currentCallSimbaid != 0)
		{
			isSimbaNumber = true;
			userNumber = Phone.getInstanceOpt().currentCallSimbaid;
		}
		else
		{
			isSimbaNumber = UserInfoManager.searchByUserId(phoneNum, SimbaApplication.mContext);
			if (isSimbaNumber)
			{
				userNumber = RegexUtils.getLong(phoneNum);
			}
		}
		
		// Conference numbers always get the meeting icon and the conference title, whatever the
		// lookups found.
		if (CommonUtil.isTeleconferenceNumber(phoneNum))
		{
			SimbaImageLoader.displayImage(iv_head, R.drawable.default_meeting);
			mNameText.setText(R.string.teleconference);
		}
		else
		{
			if (isSimbaNumber)
			{
				SimbaImageLoader.displayUnGrayImage(iv_head, userNumber, name);
			}
			else
			{
				long contactId = GetIdForHeadPhoto.getContactId(phoneNum);
				if (contactId != 0)
				{
					SimbaImageLoader.displayPhoneContactHeadImage(iv_head, contactId);
				}
				else
				{
					if(phoneNum!=null)
					{
						// Cache lookup runs on the io scheduler and updates views on the main
						// thread. A found user sets the nickname, then uses a stored picture URL
						// if there is one, and otherwise the generated avatar. No user or an error
						// falls back to the generated avatar for id 0.
						UserCacheManager.getInstance().getUserInfoByPhoneNumber(phoneNum).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(userInfoBean -> {
							if(userInfoBean != null) {
								mNameText.setText( userInfoBean.getNickName());
								
								String picUrl = UserImageManager.searchByUserId(userInfoBean.userid+"",SimbaApplication.mContext);
								if(null != picUrl) {
									SimbaImageLoader.displayImage(iv_head, picUrl, ImageConfig.headerOptions);
								} else {
									SimbaImageLoader.displayUnGrayImage(iv_head, userInfoBean.userid, name);
								}
							}else{
								SimbaImageLoader.displayUnGrayImage(iv_head,  0L, name);
							}
						}, throwable ->{
							
							SimbaImageLoader.displayUnGrayImage(iv_head,  0L, name);
							
						}); 
						
					}
				}
			}
		}

		// When no real name was resolved (the name equals the number), an 8-character number is
		// looked up as a Simba id. For "12345678", if the lookup returns "12345678" unchanged, the
		// number line is hidden so the same text is not shown twice.
		if(phoneNum!=null && phoneNum.equals(name))
		{
			if(phoneNum.length()==8)
			{
				mNameText.setText(UserCacheManager.getInstance().getUserNameBySimbaId(phoneNum));
				
				if(mNameText.getText().toString().equals(phoneNum))
					tv_phonenum.setVisibility(View.INVISIBLE);
				else 
					tv_phonenum.setVisibility(View.VISIBLE);
			}
			else {
				mNameText.setText(phoneNum);
				tv_phonenum.setVisibility(View.INVISIBLE);
				}
		}
		//归属地不为空显示归属地（优先于其他）
		if(Phone.getInstanceOpt().getCurrentLineState().numberAddress.length()>1)
		{
			// A number location longer than one character replaces whatever the secondary line
			// showed, so it wins over the number set earlier.
			tv_phonenum.setVisibility(View.VISIBLE);
			tv_phonenum.setText(Phone.getInstanceOpt().getCurrentLineState().numberAddress);
		}
	}
	
	
	/**
	 * Messenger for the bound service; set and cleared by `mConn`, and only used while `isConn` is
	 * true.
	 */
	private Messenger mService;  

	/**
	 * Releases everything this screen took: audio focus, the waiting timer, the call receiver, the
	 * ripple animation and the shared Rx subscriptions. It then tells the bound service how the
	 * screen ended.
	 */
	@Override
	protected void onDestroy() {
		mAudioManger.abandonAudioFocus(this);
		if(waitInfo !=null  && !waitInfo.isUnsubscribed())
			waitInfo.unsubscribe();

		callReceiverHandle.cancelRegisterReceive();
		setHeadSafeAnimation(false);
		RxManager.getInstance().onUnsubscribe();
		try {
			// If the call is still live and this screen did not hang up, the service gets event
			// 512, unless onLineClosed already marked the line as closed by the far end. Every
			// other case sends 289. Unbinding happens only while bound, because unbinding a
			// connection that is not bound throws.
			if(!isMyHangup && (Phone.getInstanceOpt().getCurrentLineState().isCallout() || Phone.getInstanceOpt().getCurrentLineState().isTalking()))
			{
				if(isConn  && ! isCloseByOther)
					sendEvent();
			}
			else
			{
				if(isConn)
				{
					sendCancelEvent();
				
				}
				
			}
			
			
			if (mConn != null && isBound) {
				unbindService(mConn);
				
			}
				}
		catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}


	/**
	 * Builds the dial pad once, with the formatted number, and reuses `tv_keyboard_searchinfo`
	 * without icons to show the call timer while the pad is open.
	 */
	private void initViewDial() {
		NewCallingDialViewHelp dialViewHelp = new NewCallingDialViewHelp(this, TextUtil.formatPhoneNumber(phoneNum));
		dialViewHelp.initUI();
		tv_keyboard_searchinfo.setCompoundDrawables(null, null, null, null);
		tv_keyboard_searchinfo.setVisibility(View.VISIBLE);
	}

	/**
	 * Gets the audio, sensor and power services, then looks up every view, and wires the click
	 * listeners last, since they need the views.
	 */
	@Override
	protected void initComponent() {
		
		//初始化声音管理器
		mAudioManger = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
		localPowerManager = ((PowerManager)getSystemService(POWER_SERVICE));
		if (localPowerManager != null)
		{
		   // Wake lock of level 32 with tag "Simba", driven only by the proximity listener and
		   // released in `onPause`.
		   localWakeLock = localPowerManager.newWakeLock(32, "Simba");
		}
		
		ll_calling_keyboard_icon = (LinearLayout) findViewById(R.id.ll_calling_keyboard_icon);		
		ll_calling_mic_off_normal = (LinearLayout) findViewById(R.id.ll_calling_mic_normal);
		ll_calling_mic_off_press = (LinearLayout) findViewById(R.id.ll_calling_mic_press);
		ll_calling_hf_normal = (LinearLayout) findViewById(R.id.ll_calling_hf_nromal);
		ll_calling_hf_press = (LinearLayout) findViewById(R.id.ll_calling_hf_press);
		
		
		
		layout_text_time_name = (LinearLayout) findViewById(R.id.layout_text_time_name);
		layout_keyboard = (LinearLayout) findViewById(R.id.layout_keyboard);
		// The dial pad starts hidden; `showNumberLayout` slides it in and `hideKeyboard` takes it
		// away.
		layout_keyboard.setVisibility(View.INVISIBLE);
		
		// This and `tv_phonenum` are looked up by the same id, so both fields refer to one view:
		// the timer written in `handleConnectedTimeAndStates` replaces the number or location
		// text.
		calling_text_phonenum = (TextView) findViewById(R.id.calling_text_phonenum);
		tv_calling_waitinfo = (TextView) findViewById(R.id.tv_calling_waitinfo);
		view_control = findViewById(R.id.calling_view_control);
		
		iv_dialpad = (ImageView) findViewById(R.id.calling_keyboard_icon);
		mLeftBack = (LinearLayout) findViewById(R.id.header_layout_left);
		iv_calling_hangoff = (ImageView) findViewById(R.id.iv_calling_hangoff);
		iv_calling_mute = (ImageView) findViewById(R.id.iv_calling_mute);
		tv_calling_mute = (TextView) findViewById(R.id.tv_calling_mute);
		
		iv_calling_talking = (ImageView) findViewById(R.id.iv_calling_talking);
		tv_calling_talking = (TextView) findViewById(R.id.tv_calling_talking);
		keyLayout = findViewById(R.id.calling_layout_more);
		tv_keyboard_hide = (TextView) findViewById(R.id.tv_keyboard_hide);
		
		mNameText = (TextView) findViewById(R.id.calling_text_name);
		iv_callSignal = (ImageView) findViewById(R.id.calling_iv_call_signal);
		tv_stream_lost = (TextView) findViewById(R.id.calling_stream_lost_tv);
		tv_phonenum = (TextView) findViewById(R.id.calling_text_phonenum);
		iv_head = (ImageView) findViewById(R.id.calling_iv_head);
		tv_keyboard_searchinfo = (TextView) findViewById(R.id.tv_keyboard_searchinfo);
		tv_calling_hang_cancel = (TextView) findViewById(R.id.tv_calling_hang_cancel);

		
		// Listeners are attached only after all the views above are assigned.
		initEvent();


	}




	/**
	 * Starts or stops the ripple around the avatar; it is started in `initViewState` and stopped
	 * in `onDestroy`.
	 */
	private void setHeadSafeAnimation(boolean isOpen)
	{
		if (isOpen) {
			RippleBackground v = (RippleBackground) findViewById(pro.simba.imsdk.R.id.content);
			v.startRippleAnimation();
		} else {
			RippleBackground v = (RippleBackground) findViewById(pro.simba.imsdk.R.id.content);
			v.stopRippleAnimation();
		}
	}
	
	private void setSystemCallBtnState(boolean enable)
	{
		if (enable) {
			Drawable d = getResources().getDrawable(R.drawable.i_calling_systemcall);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		}else {
			Drawable d = getResources().getDrawable(R.drawable.i_calling_systemcall);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		}
	}
	
	/**
	 * Draws the controls for one of three line states. Neither talking nor calling out shows the
	 * in-call controls with the label "挂断". Calling out shows the waiting text, the label "取消" and
	 * the mute and speaker icons, and starts the dots timer. Talking shows the in-call controls
	 * and picks the mute button variant from the line. Any exception while reading the line skips
	 * straight to the speaker buttons.
	 */
	private void initViewState() {

		setHeadSafeAnimation(true);

		try {

			if (!Phone.getInstanceOpt().getCurrentLineState().isTalking())
			{
				if (!Phone.getInstanceOpt().getCurrentLineState().isCallout())
				{
					setSystemCallBtnState(false);
					keyLayout.setVisibility(View.VISIBLE);
					iv_calling_mute.setVisibility(View.INVISIBLE);
					iv_calling_talking.setVisibility(View.INVISIBLE);
					tv_calling_talking.setVisibility(View.INVISIBLE);
					tv_calling_mute.setVisibility(View.INVISIBLE);
					isTalking = true;
					tv_calling_hang_cancel.setText("挂断");

				} else {
					setSystemCallBtnState(true);
					keyLayout.setVisibility(View.INVISIBLE);
					tv_calling_waitinfo.setVisibility(View.VISIBLE);
					tv_calling_hang_cancel.setText("取消");
					iv_calling_mute.setVisibility(View.VISIBLE);
					iv_calling_talking.setVisibility(View.VISIBLE);
					tv_calling_talking.setVisibility(View.VISIBLE);
					tv_calling_mute.setVisibility(View.VISIBLE);
					// Any earlier timer is cancelled first, so repeated resumes do not stack
					// several timers writing to the same text.
					if(waitInfo!=null && !waitInfo.isUnsubscribed())
					{
						waitInfo.unsubscribe();
					}
					//等待提示文字的点号动画
					waitInfo = Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>()
					{
						@Override
						public void onCompleted()
						{

						}

						@Override
						public void onError(Throwable e)
						{

						}

						@Override
						public void onNext(Long number)
						{
							// Ticks arrive once a second starting at 0, so the dot counts run 2,
							// 3, 2, 1 and then repeat: tick 0 gives "..", tick 1 "...", tick 2
							// "..", tick 3 "." and tick 4 ".." again.
							if (number % 4 == 1)
							{
								tv_calling_waitinfo.setText("正在等待对方接受邀请...");
							}
							else if (number % 4 == 2)
							{
								tv_calling_waitinfo.setText("正在等待对方接受邀请..");
							}
							else if (number % 4 == 3)
							{
								tv_calling_waitinfo.setText("正在等待对方接受邀请.");
							}
							else if (number % 4 == 0)
							{
								tv_calling_waitinfo.setText("正在等待对方接受邀请..");
							}
						}
					});
				}

			} else
			{
				// The mute variant comes from the line's `isSoundOutMute`, so a call muted before
				// the screen was recreated shows the pressed microphone.
				iv_calling_mute.setVisibility(View.INVISIBLE);
				iv_calling_talking.setVisibility(View.INVISIBLE);
				tv_calling_talking.setVisibility(View.INVISIBLE);
				tv_calling_mute.setVisibility(View.INVISIBLE);
				tv_calling_waitinfo.setVisibility(View.INVISIBLE);
				keyLayout.setVisibility(View.VISIBLE);
				isTalking = true;
				tv_calling_hang_cancel.setText("挂断");
				//当前通话被静音
				if (Phone.getInstanceOpt().getCurrentLineState().isSoundOutMute)
				{
					ll_calling_mic_off_press.setVisibility(View.VISIBLE);
					ll_calling_mic_off_normal.setVisibility(View.INVISIBLE);
				} else
				{

					ll_calling_mic_off_press.setVisibility(View.INVISIBLE);
					ll_calling_mic_off_normal.setVisibility(View.VISIBLE);
				}
					
			}
		} catch (Exception e) {
		}
		
		//扬声器状态
		if (SiphoneOperater.isSpeankMode())
		{
			// Speaker buttons always follow `SiphoneOperater`, not the local `isSpeaker` flag.
			ll_calling_hf_press.setVisibility(View.VISIBLE);
			ll_calling_hf_normal.setVisibility(View.INVISIBLE);

		} else {
			ll_calling_hf_press.setVisibility(View.INVISIBLE);
			ll_calling_hf_normal.setVisibility(View.VISIBLE);
		}
		
		// The number is parsed as an int id for the cache lookup.
		int simbaid = RegexUtils.getInt(phoneNum);
		UserInfoBean user = UserCacheManager.getInstance().getUserInfoByUserId(simbaid);
		if (user==null || user.userid == 0)
			setSystemCallBtnState(true);
		else 
			setSystemCallBtnState(false);
			
	}



	/**
	 * 显示拨号键盘
	 * 
	 */
	private void showNumberLayout() {

		// The dial pad opens only while the line is talking; it is built once, guarded by
		// `haveInitKey`, and later taps only animate it in again.
		if (Phone.getInstanceOpt().getCurrentLineState().isTalking()) {
			if(!haveInitKey)
			{
				initViewDial();
				haveInitKey = true;
			}
			hideKeyboard(false);
			}

	}
	
	/**
	 * Set after the first `initViewDial`, so the pad helper is not built again.
	 */
	boolean haveInitKey = false;

	/**
	 * One handler serves all ten controls; `onClick` tells them apart by view id.
	 */
	@Override
	protected void initEvent() {
		ll_calling_keyboard_icon.setOnClickListener(this);
		ll_calling_mic_off_normal.setOnClickListener(this);
		ll_calling_mic_off_press.setOnClickListener(this);
		ll_calling_hf_normal.setOnClickListener(this);
		ll_calling_hf_press.setOnClickListener(this);
		tv_keyboard_hide.setOnClickListener(this);
		mLeftBack.setOnClickListener(this);
		iv_calling_hangoff.setOnClickListener(this);
		iv_calling_mute.setOnClickListener(this);
		iv_calling_talking.setOnClickListener(this);
	}

	/** 切换麦克风静音 */
	private void setMute() {

		// Toggles the microphone from the line's `isSoundOutMute` flag. Unmuted goes to muted by
		// flipping the normal button to the pressed one, and the reverse on the next tap. Nothing
		// happens while `VoipService` has no audio manager.
		if (VoipService.getAudioManager() != null) {
			if (!Phone.getInstanceOpt().getCurrentLineState().isSoundOutMute) {
				setMuteByBoolean(false);
			Phone.getInstanceOpt().setMicMute(true);		
			} else {
				setMuteByBoolean(true);
				Phone.getInstanceOpt().setMicMute(false);

			}
		}
	}

	/**
	 * The argument is the state being left: false flips normal to pressed (muting), and true flips
	 * pressed back to normal.
	 */
	private void setMuteByBoolean(Boolean isSilence) {
		if(!isSilence)
		{
			flipit(ll_calling_mic_off_normal,ll_calling_mic_off_press);
		}
		else 
		{
			flipit(ll_calling_mic_off_press,ll_calling_mic_off_normal);
		}
	}
	
	/**
	 * Card flip: `view1` turns 0 to 90 degrees about Y, and when that ends it is hidden and
	 * `view2` turns from -90 to 0 and is made visible. The two halves run one after the other.
	 */
	private void flipit(final LinearLayout view1,final LinearLayout view2) {
	    final ObjectAnimator visToInvis = ObjectAnimator.ofFloat(view1, "rotationY", 0f, 90f);
	    final ObjectAnimator invisToVis = ObjectAnimator.ofFloat(view2, "rotationY", -90f, 0f);
	    
	    visToInvis.addListener(new AnimatorListenerAdapter() {
	        @Override
	        public void onAnimationEnd(Animator anim) {
	            view1.setVisibility(View.INVISIBLE);
	            invisToVis.start();
	            view2.setVisibility(View.VISIBLE);
	        }
	    });
	    visToInvis.start();
	}

	/**
	 * The button flip and the local flag always change, but the audio route is switched only when
	 * `VoipService` has an audio manager.
	 */
	private void toggleSpeakerStatus() {

		if (!isSpeaker) {
			flipit(ll_calling_hf_normal,ll_calling_hf_press);
			isSpeaker = true;
		} else {
			flipit(ll_calling_hf_press,ll_calling_hf_normal);
			isSpeaker = false;
		}
		if (VoipService.getAudioManager() != null) {
			SiphoneOperater.setIsSpeakMode(isSpeaker);
		}

	}
	
	
	/**
	 * Marks the line as calling out and sets the earpiece before the invite, then invites with the
	 * number and name stored on the current line. The invite's result code is returned unchanged.
	 */
	private int startCall(int l) {

		Phone.getInstanceOpt().getCurrentLineState().setCallout(true);
		SiphoneOperater.setIsSpeakMode(false);
		int code = Phone.getInstanceOpt().invite(l, Phone.getInstanceOpt().getCurrentLineState().getCurrentPhoneNum(),Phone.getInstanceOpt().getCurrentLineState().getCurrentPhoneUserName(), false);
		if (code != 0) {
			Phone.getInstanceOpt().getCurrentLineState().setIsCallouting(true);
		}
		return code;

	}

	/**
	 * 主动挂断
	 */
	public void onHangUp() {
		/** 取消等待提示的计时器 */
		if(waitInfo !=null  && !waitInfo.isUnsubscribed())
			waitInfo.unsubscribe();

		// Set before hangup, so the close callback and `onDestroy` both see this as a local
		// hang-up.
		isMyHangup = true;
		Phone.getInstanceOpt().hangup( Phone.getInstanceOpt().currentLine);
		
		// A call that was never answered finishes at once; an answered one plays the exit
		// animation first, exploding the dial pad if it is open.
		if (isTalking) {
			if (layout_keyboard.getVisibility() == View.VISIBLE) {
				new ExplodeAnimation(layout_keyboard).setDuration(500).setListener(new AnimationListener() {
					@Override
					public void onAnimationEnd(Animation animation) {
						hangOffAnimation();
					}
				}).animate();
			} else {
				hangOffAnimation();
			}
		} else {
			finish();
		}
		
	}
	
	/**
	 * Moves the visible speaker and mic buttons toward the keyboard icon over 800 ms. When the mic
	 * move ends, the remaining controls explode, slide or fade out, and the screen finishes when
	 * the name and time fade completes. If any exception is thrown while setting this up, the
	 * screen finishes at once.
	 */
	void hangOffAnimation() {
		try {
			LinearLayout temp1 = null;
			LinearLayout temp2 = null;
			
			if (ll_calling_hf_normal != null) {
				if (ll_calling_hf_normal.getVisibility() == View.VISIBLE) {
					temp1 = ll_calling_hf_normal;
				} else {
					temp1 = ll_calling_hf_press;
				}
				
			}
			if (ll_calling_mic_off_normal != null) {
				if (ll_calling_mic_off_normal.getVisibility() == View.VISIBLE) {
					temp2 = ll_calling_mic_off_normal;
				} else {
					temp2 = ll_calling_mic_off_press;
				}
				
			}
			
			// Both button pairs must have been resolved before anything is animated; otherwise the
			// method returns here.
			if (temp1 == null || temp2 == null) return;
			
			
			new TransferAnimation(temp1).setDestinationView(ll_calling_keyboard_icon).setDuration(800).animate();
			// Only this second transfer has a listener, so the follow-up animations start once the
			// mic move ends.
			new TransferAnimation(temp2).setDuration(800).setDestinationView(ll_calling_keyboard_icon).setListener(animation -> {
			  try {
				  if (keyLayout != null) new ExplodeAnimation(keyLayout).setExplodeMatrix(33).animate();
				  if (iv_head != null) new SlideOutAnimation(iv_head).setDirection(Animation.DIRECTION_UP).setDuration(500).animate();
				  if (iv_calling_hangoff != null) new ScaleOutAnimation(iv_calling_hangoff).setDuration(400).animate();
				  if (layout_text_time_name != null) new FadeOutAnimation(layout_text_time_name).setDuration(400).setListener(new AnimationListener() {
					@Override
					public void onAnimationEnd(Animation animation) {
						finish();
					}
				}).animate();
			} catch (Exception e) {
				e.printStackTrace();
			}
				}).animate();
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// Taps that come too fast one after another are dropped before dispatch.
		if (CommonUtil.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		
		case R.id.header_layout_left:
			onBackPressed();
			break;

		case R.id.ll_calling_mic_press:
		case R.id.ll_calling_mic_normal:
			setMute();
			break;

		case R.id.ll_calling_keyboard_icon:
			showNumberLayout();
			break;

		case R.id.ll_calling_hf_press:
		case R.id.ll_calling_hf_nromal:
			
			toggleSpeakerStatus();
			
			break;
			
			
		// Image-swap mute control: it reads and writes the same line mute flag as the flip
		// buttons, but only changes this icon.
		case R.id.iv_calling_mute:
			
			if (VoipService.getAudioManager() != null) {
				if (!Phone.getInstanceOpt().getCurrentLineState().isSoundOutMute) {
					iv_calling_mute.setImageResource(R.drawable.calling_mic_off_pressed);
					Phone.getInstanceOpt().setMicMute(true);
				} else {
					iv_calling_mute.setImageResource(R.drawable.calling_mic_off_normal);
					Phone.getInstanceOpt().setMicMute(false);

				}
			}
			break;
		case R.id.iv_calling_hangoff:
			onHangUp();
			break;
		// Reads the current mode from `SiphoneOperater` rather than trusting `isSpeaker`, sets the
		// opposite, then stores that opposite back into the flag.
		case R.id.iv_calling_talking:
			//切换扬声器
			if(VoipService.getAudioManager()!=null)
			{	isSpeaker = SiphoneOperater.isSpeankMode();
				SiphoneOperater.setIsSpeakMode(!isSpeaker);

				if (!isSpeaker)
				{
					iv_calling_talking.setImageResource(R.drawable.calling_hf_pressed);
				} else {
					iv_calling_talking.setImageResource(R.drawable.calling_hf_normal);

				}
				isSpeaker = !isSpeaker;
			}
			
			break;
		case R.id.tv_keyboard_hide:
			hideKeyboard(true);
			break;
		default:
			break;
		}
	}
	
	/**
	 * `hide` true removes the pad and false shows it: the dialpad icon rotates for 300 ms, then
	 * the pad slides in. Animation errors are printed and the pad stays as it was.
	 */
	private void hideKeyboard(boolean hide) {
		try {
			// 隐藏拨号盘
			if (hide) {
				// Above API 23 the pad is hidden at once; older versions slide it down over 300
				// ms.
				if(Build.VERSION.SDK_INT > 23) {
					layout_keyboard.setVisibility(View.INVISIBLE);
				} else {
					new SlideOutAnimation(layout_keyboard).setDuration(300).setDirection(Animation.DIRECTION_DOWN).animate();
				}
			} else {
				// 显示拨号盘
				new RotationAnimation(iv_dialpad).setDuration(300).setPivot(Animation.PIVOT_CENTER).setListener(new AnimationListener() {
					@Override
					public void onAnimationEnd(Animation animation) {
						new SlideInAnimation(layout_keyboard).setDuration(300).setDirection(Animation.DIRECTION_DOWN).animate();
					}
				}).animate();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Volume keys are always consumed here and adjust the stream chosen by the saved call mode;
	 * every other key goes to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isVolumeHandled = false;
		String callMode = SystemSetSharePrefs.getCallMode();
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			// Call mode "1" maps the keys to `STREAM_MUSIC`; any other value, or none, maps them
			// to `STREAM_VOICE_CALL`.
			if (callMode != null && callMode.equals("1")) {
				VoipService.getAudioManager().adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			} else {
				VoipService.getAudioManager().adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			}
			isVolumeHandled = true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			if (callMode != null && callMode.equals("1")) {
				VoipService.getAudioManager().adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			} else {
				VoipService.getAudioManager().adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			}
			isVolumeHandled = true;
		} else {
			isVolumeHandled = super.onKeyDown(keyCode, event);
		}
		return isVolumeHandled;
	}

	/**
	 * Stops proximity tracking and drops the wake lock, so the screen is not left off while away.
	 */
	@Override
	public void onPause()
	{
		if(sensorManager!=null)
			sensorManager.unregisterListener(sensorEventListener);
		if (this.localWakeLock != null && localWakeLock.isHeld())
		{
			localWakeLock.release();
		}
		//呼叫失败后离开界面，清理并挂断当前线路
		if (isShowCallFalseUI && cache!=null && Phone.getInstanceOpt().getCurrentLineState()!=null && Phone.getInstanceOpt().getCurrentLineState().isCallout())
		{

			// After a failure the line is cleared, hung up and reset, and the screen finishes.
			// `super.onPause` is called before `finish` in this branch, and the return keeps it
			// from being called a second time.
			Phone.getInstanceOpt().getCurrentLineState().clearCache();
			Phone.getInstanceOpt().hangup(Phone.getInstanceOpt().currentLine);
			Phone.getInstanceOpt().resetCurrentLineForRelease(Phone.getInstanceOpt().currentLine);
			super.onPause();
			finish();
			return;
		}


		super.onPause();
	}

	/**
	 * Removes the call notification shown by `onStop` when the screen comes back.
	 */
	@Override
	public void onRestart() {
		super.onRestart();
		NotificationCall.getInstance().cancelNotificationCall();
	}
	
	@Override
	public void handleRefreshCallRecord() {

	}
	/**
	 * Set by `onLineClosed`; it keeps `onDestroy` from sending event 512 once the line has already
	 * closed.
	 */
	boolean isCloseByOther = false;
	/**
	 * The messenger service is bound only when the overlay permission is missing and no connection
	 * exists yet. The OR keeps `isBound` true if an earlier bind succeeded and this one fails.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if(!RxPermissions.checkSystemWindowAlertPermission(getActivity()))
		{
			if(!isConn)
			{
				Intent intent = new Intent(this, MessengerService.class);
				isBound = bindService(intent, mConn, Context.BIND_AUTO_CREATE) || isBound;
			}
			
		}
		
	}
	
	/**
	 * Tracks the messenger connection; `isConn` is the flag checked before every send.
	 */
	private ServiceConnection mConn = new ServiceConnection() {  
		  
        public void onServiceConnected(ComponentName className,  
                IBinder service) {  
            mService = new Messenger(service);  
            isConn = true;
        }  
  
        public void onServiceDisconnected(ComponentName className) {
            mService = null;  
            isConn = false ;
        }  
    };
	
	
	
    
	
	

	/**
	 * 设置保持按钮状态
	 * 
	 * @param isHold
	 *            : 通话是否保持
	 */
	private void setHoldBtn(boolean isHold) {

		if (isHold) {
			Drawable d = getResources().getDrawable(R.drawable.i_calling_hold_active);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		} else {
			Drawable d = getResources().getDrawable(R.drawable.i_calling_hold);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		}
	}






	/**
	 * Any message finishes the screen; both failure and close paths post an empty message with a
	 * 2000 ms delay.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			finish();
		};
	};



	/**
	 * Shows the failure UI, which finishes the screen itself.
	 */
	private void toCallFalseAct() {
		showCallingUI(true);
	}

	/**
	 * With `isNeedCallFalseUI` true, the failure reason and parameter come from the line's cache
	 * state. A parameter of "402" shows a dialog instead, and only dismissing it finishes the
	 * screen. Otherwise a non-empty reason is shown as a toast and the screen finishes after 2
	 * seconds. In both modes the control area ends up visible.
	 */
	private void showCallingUI(boolean isNeedCallFalseUI) {
		if (isNeedCallFalseUI) {

			if(Phone.getInstanceOpt().getCurrentLineState()!=null && Phone.getInstanceOpt().getCurrentLineState().getCacheState()!=null)
			{
				String callfalse = Phone.getInstanceOpt().getCurrentLineState().getCacheState().getFalseReason();
				String param = Phone.getInstanceOpt().getCurrentLineState().getCacheState().getParam();
				if ("402".equals(param))
				{
					dialog = DialogUtil.showNoMoneyDialog(this, "提示", getString(R.string.your_balance_is_insufficient), "我知道了", "了解更多", new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							ActivityUtil.toWebViewActivity(CallingActivity.this, SimbaConfiguration.getUrlByKey(AotImUrlConstant.MB_AUDIOCONFERENCE_GUIDE_URL));
						}
					});
					// Dismissing the dialog, by either button or back, finishes the screen; the
					// early return skips the timed finish.
					dialog.setOnDismissListener(di -> finish());
					dialog.show();
					return;
				} else if (!TextUtils.isEmpty(callfalse))
				{
					ToastUtils.displayInMid(SimbaApplication.mContext, callfalse);
				}
			}


			// This delayed finish is why `onLineClosed` skips its own once the failure UI is
			// showing.
			handler.sendEmptyMessageDelayed(0, 2000);
		}
		// `view_control` is made visible whether or not the call failed.
		view_control.setVisibility(View.VISIBLE);
		if (view_dial != null) {
			view_dial.setVisibility(View.INVISIBLE);
		}
	}

	/** 显示开始计时 */
	@Override
	public void handleConnectedTimeAndStates(int line) {

		// Timer callback; it only acts on positive line numbers whose current line state is
		// talking.
		if (line > 0) {
			SIPhoneLineState state = Phone.getInstanceOpt().getCurrentLineState();

			// Elapsed seconds are the current time minus `talkStartTime`, divided by 1000: a start
			// 65,000 ms ago gives 65 seconds, formatted by `formatCallingTimeStr`. The same value
			// goes to the dial pad's info text.
			if (state.isTalking()) {

				// 计算出通话时间
				long time = System.currentTimeMillis();
				// 开始计时
				calling_text_phonenum.setText(CommonUtil.formatCallingTimeStr((time-state.talkStartTime)/1000));
				calling_text_phonenum.setVisibility(View.VISIBLE);
				iv_callSignal.setVisibility(View.VISIBLE);

				// 设置切换到键盘页面搜索过程提示信息计时
				tv_keyboard_searchinfo.setText(CommonUtil.formatCallingTimeStr((time - state.talkStartTime) / 1000));

				int level = Phone.getInstanceOpt().get_signal_level(line);

				SimbaVoipUtils.setSiphoneQuality(iv_callSignal, level);

				// A signal level below 3 shows the lost-stream text only once 3000 ms have passed
				// since `onConnected`. Level 2 at 1,500 ms stays hidden; at 3,500 ms it shows.
				if(level<3&&(System.currentTimeMillis()-acceptTime>=3000)){
					tv_stream_lost.setVisibility(View.VISIBLE);
				}else{
					tv_stream_lost.setVisibility(View.INVISIBLE);
				}

			}

		}

	}

	/** 通话结束 */
	@Override
	public void onLineClosed(int line,String param) {
		// Stops the ringing and records a remote close before anything else, so `onDestroy` will
		// not send event 512.
		isCloseByOther = true;

		Phone.getInstanceOpt().stopRing();

		if (line == Phone.getInstanceOpt().getCurrentLine())
		{
			// The "hung up" toast appears only for parameter "0" on an answered call that this
			// screen did not end.
			if(param.equals("0")&&!isMyHangup &&isTalking )//对方挂断时提示
			{
				ToastUtils.displayInMid(this, getString(R.string.videocall_behangup));
			}
			// When the failure UI is showing, its own timer or dialog finishes the screen, so no
			// second finish is scheduled.
			if (!isShowCallFalseUI)
				handler.sendEmptyMessageDelayed(0, 2000);
			// The line is released only when the close is for the current line; other lines are
			// ignored apart from the ringing stop.
			Phone.getInstanceOpt().resetCurrentLineForRelease(line);

		}

	}

	/** 视频通话分辨率切换 */
	@Override
	public void onChangeResolution(int line, String resolu) {

	}

	/** 视频or音频呼叫接通 */
	@Override
	public void onConnected(int line, String param) {

		// Start of the 3 second grace period for the weak-signal text.
		acceptTime = System.currentTimeMillis();
		setHoldBtn(false);  
		// `initViewState` runs first, then the talking layout is forced over whatever it chose,
		// hiding the waiting text and the calling-out icons.
		initViewState();
		
		keyLayout.setVisibility(View.VISIBLE);
		
		isTalking = true;
		tv_calling_waitinfo.setVisibility(View.INVISIBLE);
		iv_calling_mute.setVisibility(View.INVISIBLE);
		iv_calling_talking.setVisibility(View.INVISIBLE);
		tv_calling_talking.setVisibility(View.INVISIBLE);
		tv_calling_mute.setVisibility(View.INVISIBLE);
	}
	

	/** 呼叫过程Ring响 */
	@Override
	public void onCalloutRing(int line, String param) {
		// The signal icon is hidden while ringing and shown again by the timer once talking.
		iv_callSignal.setVisibility(View.INVISIBLE);

	}

	/** 呼叫失败 */
	@Override
	public void onCalloutFalse(int line, String param) {
		// Stops the waiting dots, then keeps a copy of the line's cache state on the first failure
		// only; later failures reuse the existing copy.
		if (waitInfo != null)
			waitInfo.unsubscribe();
		isShowCallFalseUI = true;
		// If the line has no cache state, `cache` stays allocated but empty; it still counts as
		// set for the `onPause` cleanup.
		if (cache == null) {
			cache = new SIPhoneCacheState();

			SIPhoneCacheState state = Phone.getInstanceOpt().getCurrentLineState().getCacheState();
			// With no cache state on the line, nothing is copied and the failure UI is shown at once.
			if (state == null) {
				toCallFalseAct();
				return;
			}
			cache.setName(state.getName());
			cache.setFalseReason(state.getFalseReason());
			cache.setIsVideocall(state.isVideocall());

			cache.setNumber(state.getNumber());
		}
		toCallFalseAct();
	}

	/** 网络信号异常信息 */
	@Override
	public void onStreamLost(int line) {
		// Shown as a long toast each time the far side's stream is reported lost.
		ToastUtils.displayInMidLong(this, "对方网络信号不稳定");
	}

	@Override
	public void onChangeUI(boolean isLandscrape) {

	}

	@Override
	public void onMicOpenFalse()
	{
		// Reuses the same permission dialog that `onResume` shows when recording is not allowed.
		PermissionUtil.showAudioPermissionDialog(this);
	}

	@Override
	public void onAudioFocusChange(int focusChange)
	{
		// Only a permanent loss gives focus back; transient losses, ducking and regaining focus
		// change nothing.
		switch (focusChange) {
			case AudioManager.AUDIOFOCUS_LOSS:
				mAudioManger.abandonAudioFocus(this);
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				break;
			case AudioManager.AUDIOFOCUS_GAIN:
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				break;
		}
	}
}
