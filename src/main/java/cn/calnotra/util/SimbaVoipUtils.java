/*
 * Starts outgoing voice and video calls on the Phone singleton and sends the user to the matching
 * call screen. It also builds notification intents, passes numbers to the system dialer or SMS
 * app, looks up VoIP proxy and STUN addresses, and draws the call signal-quality icon. A voice
 * call enters through the public startCall, which stores the simbaid in a static field; the
 * private startCall copies that field onto Phone only for voice calls. The private startCall
 * checks the number and the network, and re-registers when no line is registered. If a call is
 * already talking or dialing, it reopens that call's screen instead of starting a new one. Address
 * lookups try LoginAdressTool first, then the logged-in configuration, then the not-logged-in
 * configuration.
 */
package cn.calnotra.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.call.CallingActivity;
import cn.calnotra.activitys.call.IncomingActivity;
import cn.calnotra.activitys.sip.VideoActivity;
import cn.calnotra.application.LoginAdressTool;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.db.SystemContactDBHelper;
import cn.calnotra.im.constant.AotImUrlConstant;

import com.easyandroidanimations.library.BlinkAnimation;
import com.mitatec.SiphoneOperater;
import com.dalromex.Phone;

import java.util.List;

import pro.simba.utils.ConfigManager;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class SimbaVoipUtils {

	/**
	 * Simbaid handed in by the voice startCall overload and copied into Phone.currentCallSimbaid
	 * when that call goes ahead; it keeps its last value between calls, and startVideoCall never
	 * changes it.
	 */
	private static long pendingCallSimbaid;

	public static void startCall(String name, String phoneNum, long simbaid, Context context) {
		pendingCallSimbaid = simbaid;
		startCall(name, phoneNum, context, false);
	}

	/**
	 * Video calls pass the same checks but leave Phone.currentCallSimbaid untouched and open
	 * VideoActivity instead of CallingActivity.
	 */
	public static void startVideoCall(String name, String phoneNum, Context context) {
		startCall(name, phoneNum, context, true);
	}

	/**
	 * Moves the toast onto the Android main thread through RxJava so it can be called from any
	 * thread; errors are only printed.
	 */
	private static void toastMsg(String msg) {
		Observable.just(msg)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(message -> ToastUtils.display(SimbaApplication.mContext, message),
						throwable -> throwable.printStackTrace());
	}


	/**
	 * Each check shows a toast and returns when it fails, and they run in order: empty number or
	 * more than 24 characters, then nothing left after RegexUtils.removeNonNumber, then no
	 * network. Example: a 25-character string is rejected at the first check before the network is
	 * looked at.
	 */
	private static void startCall(String name, String phoneNum, Context context, boolean isVideo) {
		if (TextUtil.isEmpty(phoneNum) || phoneNum.length() > 24) {
			toastMsg(SimbaApplication.mContext.getString(R.string.note_for_noNumber));
			return;
		}
        // A null or empty result from RegexUtils.removeNonNumber means there is nothing to dial,
        // so this check reuses the no-number toast.
        if(RegexUtils.removeNonNumber(phoneNum) == null || RegexUtils.removeNonNumber(phoneNum).length() < 1)
        {
        	toastMsg(SimbaApplication.mContext.getString(R.string.note_for_noNumber));
			return;
		}

        if(!NetWorkUtils.isAvailable(context))
        {
        	toastMsg("请检查网络连接");
            return;
        }
        
        // A regLine of zero triggers reRegister, but the call attempt carries on straight away
        // rather than waiting for registration.
        if(Phone.getInstanceOpt().regLine == 0)
		{
			Phone.getInstanceOpt().reRegister();
		}
        
        // While the current line is talking, no new call is started; if currentLine is non-zero,
        // the screen of the ongoing call is brought back, chosen by isVideoMode on that line.
        if (Phone.getInstanceOpt().getCurrentLineState() != null
				&& Phone.getInstanceOpt().getCurrentLineState().isTalking()) 
        {
        	toastMsg("正在通话中");
			if (Phone.getInstanceOpt().currentLine != 0) 
			{
				if(Phone.getInstanceOpt().isVideoMode(Phone.getInstanceOpt().currentLine))
				{
					SimbaVoipUtils.goToVideoActivity(context);
				}
				else 
				{
					SimbaVoipUtils.goToCallingActivity(context);
				}
			}
			return;
		}
        else if (Phone.getInstanceOpt().getCurrentLineState() != null
				&& Phone.getInstanceOpt().getCurrentLineState().isCallouting()) 
        {
			if (Phone.getInstanceOpt().currentLine != 0) 
			{
				if(Phone.getInstanceOpt().isVideoMode(Phone.getInstanceOpt().currentLine))
				{
					SimbaVoipUtils.goToVideoActivity(context);
				}
				else
				{
					SimbaVoipUtils.goToCallingActivity(context);
				}
			}
			return;
		}
        
        // Only voice calls carry the simbaid stored by the public overload onto Phone.
        if(!isVideo)
        {
        	Phone.getInstanceOpt().currentCallSimbaid = pendingCallSimbaid;
        }
        // Line state is cleared before the new number and name are stored, so nothing from the
        // previous call remains; checkName may then replace an empty name.
        Phone.getInstanceOpt().getCurrentLineState().clearAllState();
		Phone.getInstanceOpt().getCurrentLineState().setCurrentPhoneNum(phoneNum);
		Phone.getInstanceOpt().getCurrentLineState().setCurrentPhoneUserName(name);
		
		checkName(name, phoneNum);
		
		if(!isVideo)
		{
			// whichActivity marks a launch from dialing; NEW_TASK allows a non-Activity context,
			// and SINGLE_TOP with CLEAR_TOP reuse an existing CallingActivity and drop activities
			// above it.
			Intent intent = new Intent(context, CallingActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("whichActivity","DialActivity");
			
			// Voice calls start with speaker mode off, while the video path switches it on.
			SiphoneOperater.setIsSpeakMode(false);
			context.startActivity(intent);
		}
		else
		{
			goToVideoActivityFromCall(context);
		}
		
        
		
	}
	
	/**
	 * Opens VideoActivity for an outgoing call with call_from set to call, and turns speaker mode
	 * on before the activity starts.
	 */
	public static void goToVideoActivityFromCall(Context context)
	{
		
		Intent intent = new Intent(context, VideoActivity.class);
		intent.putExtra("call_from", "call");
		intent.putExtra("isIncoming", false);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		SiphoneOperater.setIsSpeakMode(true);
		
		context.startActivity(intent);
	}
	
	/**
	 * Fills in a display name only when none was given. An 8-character number that
	 * UserCacheManager reports as a user number is named from the user cache. Any other number is
	 * searched in the system contacts, falling back to the number itself. Example: for an empty
	 * name and "12345678901" (11 characters), the contact search runs, and if it finds nothing the
	 * number is shown.
	 */
	private static void checkName(String name, String phoneNum) {
		if (TextUtil.isEmpty(name)) {
			if(phoneNum.length() == 8 && UserCacheManager.getInstance().isUserNumber(phoneNum))
			{
				String userName = UserCacheManager.getInstance().getUserNameBySimbaId(phoneNum);
				Phone.getInstanceOpt().getCurrentLineState().setCurrentPhoneUserName(userName);
			}
			else 
			{
				String searchResult = SystemContactDBHelper.searchContactNameByNumber(phoneNum);
				if (TextUtil.isEmpty(searchResult)) {
					Phone.getInstanceOpt().getCurrentLineState()
							.setCurrentPhoneUserName(phoneNum);
				} else {
					Phone.getInstanceOpt().getCurrentLineState()
							.setCurrentPhoneUserName(searchResult);
				}
			}
		}
	}
	
	/**
	 * Brings the voice call screen forward without CLEAR_TOP or extras; a null context is ignored.
	 */
	public static void goToCallingActivity(Context context) {

		if(context != null)
		{
			Intent intent = new Intent(context, CallingActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(intent);
		}
		
	}
	
	/**
	 * Video counterpart of goToCallingActivity, marked as outgoing through isIncoming false; a
	 * null context is ignored.
	 */
	public static void goToVideoActivity(Context context)
	{
		if( context != null)
		{	
			Intent intent = new Intent(context, VideoActivity.class);
			intent.putExtra("isIncoming", false);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
	
    /**
     * Intent for the ongoing-call notification, built on the application context; ACTION_MAIN with
     * CATEGORY_LAUNCHER and SINGLE_TOP, and whichActivity set so CallingActivity can tell the
     * launch came from a notification.
     */
    public static Intent getCallingActIntentForNoti()
    {
		Intent notificationIntent = new Intent(SimbaApplication.mContext, CallingActivity.class);
		notificationIntent.putExtra("whichActivity","notifivation");
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        return notificationIntent;
    }
    
    /**
     * Outgoing video counterpart, marked with call_from noti and isIncoming false.
     */
    public static Intent getVideoActIntentForNoti()
    {
    	Intent notificationIntent = new Intent(SimbaApplication.mContext, VideoActivity.class);
    	
    	notificationIntent.putExtra("call_from", "noti");
    	notificationIntent.putExtra("isIncoming", false);
    	
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        return notificationIntent;
    }
    
    /**
     * Incoming-call notification intents use BROUGHT_TO_FRONT with SINGLE_TOP and no launcher
     * action; FROM set to NOTI marks the source.
     */
    public static Intent getIncomingActIntentForNoti()
    {
    	Intent notificationIntent = new Intent(SimbaApplication.mContext, IncomingActivity.class);
    	notificationIntent.putExtra("FROM", "NOTI");
		notificationIntent.addFlags(android.content.Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return notificationIntent;
    }
    
    /**
     * Incoming video calls also open VideoActivity and differ from the outgoing notification
     * intent through isIncoming true and the BROUGHT_TO_FRONT flag.
     */
    public static Intent getIncomingActIntentForNoti_video()
    {
    	Intent notificationIntent = new Intent(SimbaApplication.mContext, VideoActivity.class);
    	
    	notificationIntent.putExtra("call_from", "noti");
    	notificationIntent.putExtra("isIncoming", true);
    	
		notificationIntent.addFlags(android.content.Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return notificationIntent;
    }
	
	/**
	 * ACTION_DIAL opens the system dialer with the number filled in rather than placing the call;
	 * NEW_TASK lets ctx be a non-Activity context.
	 */
	public static void startSystemCall(String phoneNum, Context ctx)
	{
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}
	
	/**
	 * True when at least one activity can handle the intent, and a null list counts as none;
	 * startActivity throws when nothing matches, so this can be checked first.
	 */
	public static boolean isIntentAvailable(Context context, Intent intent)
	{
		final PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
		if(list != null)
			return list.size() > 0  ? true : false;
		else
			return false;
	}
	
	/**
	 * Opens an SMS app through an smsto URI with sms_body prefilled; every failure, including no
	 * app to handle it, is swallowed, so the caller gets no signal.
	 */
	public static void sendSMS(Context context, String msg, String number) {
		try {
			Uri smsToUri = Uri.parse("smsto:" + number);
			Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
			intent.putExtra("sms_body", msg);
			context.startActivity(intent);
		} catch (Exception | Error e) {
		}
	}
	
    /**
     * A device whose TelephonyManager reports PHONE_TYPE_NONE, so no phone radio, counts as a
     * tablet.
     */
    private static boolean isTabletDevice(Context ctx) {
        TelephonyManager telephony =
            (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        int type = telephony.getPhoneType();
        if (type == TelephonyManager.PHONE_TYPE_NONE) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Falls back to stored configuration only when LoginAdressTool has no address; if every source
     * is empty, the last lookup's result is returned as is.
     */
    public static String getVoipProxy()
    {
    	String result = LoginAdressTool.getVoipLoginAddr();
    	if(TextUtil.isEmpty(result))
    	{
    		result = getVOIPAddressByDB();
    	}
		return result;
    }
    
	/**
	 * Logged-in configuration takes priority over the not-logged-in one.
	 */
	private static String getVOIPAddressByDB()
	{
		String result = getVOIPLoginAddressByDB();
		if(TextUtil.isEmpty(result))
		{
			result = getVOIPNotLoginAddressByDB();
		}
		return result;
	}
	
	/**
	 * Within a configuration scope, the VOIP_TCP_ADDR entry is preferred over the plain VOIP_ADDR
	 * entry.
	 */
	private static String getVOIPLoginAddressByDB()
	{
		String result = ConfigManager.getInstance().searchLoginConfigByUrlType(
				AotImUrlConstant.VOIP_TCP_ADDR, SimbaApplication.mContext);
		if (TextUtil.isEmpty(result)) {
			result = ConfigManager.getInstance().searchLoginConfigByUrlType(
					AotImUrlConstant.VOIP_ADDR, SimbaApplication.mContext);
		}
		return result;
	}
	
	/**
	 * Same TCP-first order, but read from the configuration kept for the not-logged-in state.
	 */
	private static String getVOIPNotLoginAddressByDB()
	{
		String result = ConfigManager.getInstance().searchNoLoginConfigByUrlType(
				AotImUrlConstant.VOIP_TCP_ADDR, SimbaApplication.mContext);
		if (TextUtil.isEmpty(result)) {
			result = ConfigManager.getInstance().searchNoLoginConfigByUrlType(
					AotImUrlConstant.VOIP_ADDR, SimbaApplication.mContext);
		}
		return result;
	}
	
	/**
	 * Same three-step fallback as getVoipProxy, with a single STUN_ADDR entry per configuration
	 * scope.
	 */
	public static String getStun()
	{
		String result = LoginAdressTool.getStunAddr();
		if(TextUtil.isEmpty(result))
		{
			result = ConfigManager.getInstance().searchLoginConfigByUrlType(
					AotImUrlConstant.STUN_ADDR, SimbaApplication.mContext);
			if (TextUtil.isEmpty(result)) 
			{
				result = ConfigManager.getInstance().searchNoLoginConfigByUrlType(
						AotImUrlConstant.STUN_ADDR, SimbaApplication.mContext);
			}
		}
		return result;
	}
	
	/**
	 * Maps a quality level from 0 to 5 to the matching signal icon; levels 0 to 2 also make the
	 * icon blink, and any other value leaves the current image unchanged.
	 */
	public static void setSiphoneQuality(ImageView viewTarget, int lever)
	{
		switch (lever) 
		{
		case 0:
			viewTarget.setImageResource(R.drawable.nav_signal_0);
			flashImage(viewTarget);
			

			break;
			
		case 1:
			viewTarget.setImageResource(R.drawable.nav_signal_1);
			flashImage(viewTarget);
			
			break;
			
		case 2:
			viewTarget.setImageResource(R.drawable.nav_signal_2);
			flashImage(viewTarget);

			break;
			
		case 3:
			viewTarget.setImageResource(R.drawable.nav_signal_3);
			
			break;

		case 4:
			viewTarget.setImageResource(R.drawable.nav_signal_4);
			
			break;
			
		case 5:
			viewTarget.setImageResource(R.drawable.nav_signal_5);
			
			break;
		
		default:
			break;
		}
	}
	
	/**
	 * Starts a one-off blink from the easyandroidanimations library each time a weak level is set.
	 */
	private static void flashImage(ImageView viewTarget)
	{
		BlinkAnimation bAnim = new BlinkAnimation(viewTarget);
		bAnim.animate();
	}
}
