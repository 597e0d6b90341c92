/*
 * Relays VoIP commands from one process to another through an Android Messenger. On the sending
 * side, onMainProgressHandle takes an EventBeanSiphone and picks a handler by its
 * what_willToSiphone code. Each handler sends a Message with the same code, replyTo set to the
 * target messenger and, for some codes, a Bundle of arguments under the KEY_ constants. On the
 * receiving side, onSiphoneProgressHandle switches on msg.what and unpacks the Bundle into calls
 * on the Phone singleton, VoipService or SimbaVoipUtils. Both sides must agree on the WHAT_ codes
 * and Bundle keys, and the static voipServer and stunServer fields are shared by the init and
 * re-register paths.
 */
package cn.calnotra.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.newteleconference.manager.TmActivityUtil;
import cn.calnotra.application.LoginAdressTool;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.login.LoginProxy;
import cn.calnotra.util.SimbaVoipUtils;
import cn.calnotra.util.TextUtil;
import cn.calnotra.view.PhoneFloatView;
import cn.calnotra.view.VideoFloatView;

import com.dalromex.Phone;

import pro.simba.db.common.bean.AccountTable;
import pro.simba.domain.interactor.config.subscriber.GetNoLoginConfigsSubscriber;
import pro.simba.imsdk.request.service.configservice.GetConfigsNoLoginRequest;

/*
 * audio port runing in siphone progress.
 */
public class IPCsiphoneTool {

		
	/**
	 * Command codes shared by both sides: the sending side copies them from
	 * EventBeanSiphone.what_willToSiphone into Message.what, and the receiving side switches on
	 * the same values, so a code changed here changes both ends together.
	 */
	public static final int WHAT_init = 1;
	public static final int WHAT_call = 2;
	public static final int WHAT_call_video = 3;
	public static final int WHAT_exit = 4;
	public static final int WHAT_logout = 5;
	public static final int WHAT_reRegister = 7;
	public static final int WHAT_unRegister = 8;
	public static final int WHAT_showFloatView = 9;
	
	/**
	 * Bundle keys written by the sending handlers and read back by the onSiphone handlers; despite
	 * its name, KEY_str_isMd5 carries an int, put with putInt and read with getInt.
	 */
	private static final String KEY_long_userid = "userid";
	private static final String KEY_str_password = "password";
	private static final String KEY_str_sip_srv = "sip_srv";
	private static final String KEY_long_simbaid = "simbaid";
	private static final String KEY_int_calltype = "calltype";
	private static final String KEY_str_username = "username";
	private static final String KEY_str_callnumber = "callnumber";
	private static final String KEY_str_phonenumber = "phonenumber";
	private static final String KEY_str_name = "name";
	private static final String KEY_str_userMobile = "userMobile";
	private static final String KEY_str_stun_srv = "stun_srv";
	private static final String KEY_str_isMd5 = "isMd5";
	private static final String KEY_str_token = "token";
	public static final String KEY_IS_EMPLOY_TCP = "isTcp";

	private static final String TAG = IPCsiphoneTool.class.getName();
	/**
	 * Server addresses cached across calls: onInit overwrites both on every call that gets past
	 * the lock, while reRegister refills either one only when it is empty.
	 */
	private static String voipServer;
	private static String stunServer;
	
	/**
	 * <pre>
	 * 主进程当接收到eventbus时，在这里处理
	 * @param messenger
	 * @param bean
	 *
	 */
	public static void onMainProgressHandle(Messenger messenger, EventBeanSiphone bean) {

		// A code with no case here falls to default and is ignored without any message being sent.
		switch (bean.what_willToSiphone) 
		{
		case WHAT_init:
			onInit(messenger);
			break;
		case WHAT_call:
			onCall(messenger, bean);
			break;
			
		case WHAT_call_video:
			onCallVideo(messenger, bean);
			break;
		case WHAT_logout:
			onLogout(messenger);
			break;
		case WHAT_exit:
			onExit(messenger);
			break;
		case WHAT_reRegister:
			reRegister(messenger);
			break;
		case WHAT_unRegister:
			unRegister(messenger);
			break;
		case WHAT_showFloatView:
			showFloatView(messenger);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Time in milliseconds of the last init that passed the throttle; read and written only inside
	 * the synchronized onInit, so concurrent calls cannot both pass the check.
	 */
	static long lastTime = 0;
	final static long initTimeInterval = 1500l;

	private static synchronized void onInit(Messenger messenger)
	{
		voipServer = SimbaVoipUtils.getVoipProxy();
		stunServer = SimbaVoipUtils.getStun();
		// Example: with lastTime at 10000, a call at 11200 gives 1200 <= 1500 and returns; a call
		// at 11600 gives 1600, passes and sets lastTime to 11600. If either server is empty the
		// throttle is skipped and lastTime is left unchanged, so a later call with both servers
		// set is measured against the older time.
		if (!TextUtil.isEmpty(voipServer) && !TextUtil.isEmpty(stunServer)) {
			//只有voipserver与stunserver都不为空的时候，才会有1.5妙拦截时间
			long currentTime = System.currentTimeMillis();
			if(currentTime - lastTime <= initTimeInterval)
			{
    			return;
    		}
			lastTime = currentTime;
		}

		UserInfoBean user = GlobalVarData.getInstance().getCurrentUser();
		AccountTable account = GlobalVarData.getInstance().getAccount();
		// Nothing is sent, and no config is requested, unless a current user and account both
		// exist and the account is set to auto-login.
		if (user != null && account != null && account.isAutoLogin()) {
			String password = LoginProxy.getInstance().getPassWord();
			String token = AotImCom.getInstance().getToken();

			// isMd5 is fixed at 0 here, so the receiver is always told the password is plain text.
			int isMd5 = 0; // 0是密码为明文，1为md5值
			String isTcp;
			// isTcp is one of two string resources chosen by the TCP setting and is passed through
			// to the receiver as a string, not a boolean.
			if (LoginAdressTool.isEmployTcpVoip()) {
				isTcp = SimbaApplication.mContext.getResources().getString(R.string.voip_tcp_switch_on);
			} else {
				isTcp = SimbaApplication.mContext.getResources().getString(R.string.voip_tcp_switch_off);
			}

			// A missing server or token sends no init; instead a no-login config request is fired
			// with argument 0 and its result goes to GetNoLoginConfigsSubscriber. An empty
			// stunServer alone does not block the send.
			if (TextUtil.isEmpty(voipServer) || TextUtil.isEmpty(token)) {
				// 缺少配置信息或token时，重新获取配置
				new GetConfigsNoLoginRequest().getConfigsNoLogin(0).subscribe(new GetNoLoginConfigsSubscriber());
			} else {
				//此时token和ip都不为空
				onInit(messenger, user, password, token, isMd5, voipServer, stunServer, isTcp);
			}
		}
	}

	/**
	 * Packs the init arguments into a Bundle and sends them as a WHAT_init message; a null
	 * messenger means nothing is sent.
	 */
	private static void onInit(Messenger messenger, UserInfoBean user, String password, String
					token, int isMd5, String sip_srv, String stun_srv, String isTcp) {
		
		if (null != messenger) 
		{
			Message mes = Message.obtain(null, WHAT_init);
			mes.replyTo = messenger;
						
			Bundle bundle = new Bundle();
			// The user id is stored under both the userid and simbaid keys; the receiving
			// onSiphoneInit reads the simbaid one.
			bundle.putLong(KEY_long_userid, user.userid);
			bundle.putString(KEY_str_sip_srv, sip_srv);
			bundle.putString(KEY_str_stun_srv, stun_srv);

			bundle.putString(KEY_str_password, password);
			
			bundle.putLong(KEY_long_simbaid, user.userid);
			
			bundle.putInt(KEY_str_isMd5, isMd5);
			
			bundle.putString(KEY_str_userMobile, user.mobile);
			bundle.putString(KEY_str_username, GlobalVarData.getInstance().getCurrentUserName());
			bundle.putString(KEY_str_token, token);
			bundle.putString(KEY_IS_EMPLOY_TCP, isTcp);
			
			mes.setData(bundle);
			// Messenger.send throws RemoteException when the receiving process has gone away; here
			// it is only printed, so the message is dropped and not retried.
			try {
				messenger.send(mes);
			} catch (RemoteException e) {
				e.printStackTrace();
			}

		}
	}
	
	/**
	 * <pre>
	 *voip call 呼出
	 * @param messenger
	 * @param bean
	 *
	 */
	private static void onCall(Messenger messenger, EventBeanSiphone bean) {
		
		// Sends name, phone number and simbaid; the receiver uses -1 only when the simbaid key is
		// absent, which does not happen for messages built here.
		if (null != messenger && null != bean) 
		{
			Message mes = Message.obtain(null, WHAT_call);
			mes.replyTo = messenger;
						
			Bundle bundle = new Bundle();
			bundle.putString(KEY_str_name, bean.name);
			bundle.putString(KEY_str_phonenumber, bean.phoneNumber);
			bundle.putLong(KEY_long_simbaid, bean.simbaid);

			mes.setData(bundle);
			try {
				messenger.send(mes);
			} catch (RemoteException e) {
				e.printStackTrace();
			}

		}
	}
	
	/**
	 * Same as onCall but with the video code and without simbaid, so the receiver gets only name
	 * and phone number.
	 */
	private static void onCallVideo(Messenger messenger, 
			EventBeanSiphone bean) {
		
		if (null != messenger && null != bean) 
		{
			Message mes = Message.obtain(null, WHAT_call_video);
			mes.replyTo = messenger;
						
			Bundle bundle = new Bundle();
			bundle.putString(KEY_str_name, bean.name);
			bundle.putString(KEY_str_phonenumber, bean.phoneNumber);
			
			mes.setData(bundle);
			try {
				messenger.send(mes);
			} catch (RemoteException e) {
				e.printStackTrace();
			}

		}
	}
	
	
	/**
	 * Exit and logout messages carry no Bundle; the code alone tells the receiver what to do.
	 */
	private static void onExit(Messenger messenger) 
	{
		if (null != messenger) 
		{
			Message mes = Message.obtain(null, WHAT_exit);
			mes.replyTo = messenger;
			
			try {
				messenger.send(mes);
			} catch (RemoteException e) {
				e.printStackTrace();
			}

		}
	}
	
	private static void onLogout(Messenger messenger) 
	{
		if (null != messenger) 
		{
			Message mes = Message.obtain(null, WHAT_logout);
			mes.replyTo = messenger;
			
			try {
				messenger.send(mes);
			} catch (RemoteException e) {
				e.printStackTrace();
			}

		}
	}
	
	
	private static void reRegister(Messenger messenger) 
	{
		if(messenger != null)
		{
            // Each server is fetched again only if the cached value is empty, so a value set by an
            // earlier onInit is reused as is.
            if (TextUtil.isEmpty(voipServer)) {
                voipServer = SimbaVoipUtils.getVoipProxy();
            }
            if (TextUtil.isEmpty(stunServer)) {
                stunServer = SimbaVoipUtils.getStun();
            }
            // Without a VoIP server no message is sent and the no-login config is requested
            // instead; an empty stunServer does not stop the send and is passed along empty.
            if (TextUtil.isEmpty(voipServer)) {
                new GetConfigsNoLoginRequest().getConfigsNoLogin(0).subscribe(new GetNoLoginConfigsSubscriber());
            } else {
                Message mes = Message.obtain(null, WHAT_reRegister);
                mes.replyTo = messenger;

                Bundle bundle = new Bundle();
                bundle.putString(KEY_str_sip_srv, voipServer);
                bundle.putString(KEY_str_stun_srv, stunServer);
                mes.setData(bundle);
                try {
                    messenger.send(mes);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
		}
	}

	/**
	 * Unlike the handlers above, this one and showFloatView catch every Exception, not only
	 * RemoteException, and just print it.
	 */
	private static void unRegister(Messenger messenger) {
		if(messenger != null)
		{	
			try {
				Message mes = Message.obtain(null, WHAT_unRegister);
				mes.replyTo = messenger;
				messenger.send(mes);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static void showFloatView(Messenger messenger) {
		if(messenger != null)
		{	
			try {
				Message mes = Message.obtain(null, WHAT_showFloatView);
				mes.replyTo = messenger;
				messenger.send(mes);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * <pre>
	 * siphone进程接收到req后，在这里做出对应的初始化操作
	 * @param msg
	 *
	 */
	public static void onSiphoneProgressHandle(Message msg, Context context) 
	{
		// Runs in the receiving process; the Context is passed only to init and the two call
		// handlers, which need it.
		switch (msg.what) 
		{
		case WHAT_init:
			onSiphoneInit(msg, context);
			break;
		case WHAT_call:
			onSiphoneCall(msg, context);
			break;
		case WHAT_call_video:
			onSiphoneCallVideo(msg, context);
			break;
		case WHAT_logout:
			onSiphoneLogout(msg);
			break;
		case WHAT_exit:
			onSiphoneExit(msg);
			break;

		case WHAT_reRegister:
			onSiphoneReRegister(msg);
			break;
		case WHAT_unRegister:
			onSiphoneUnRegister(msg);
			break;
		case WHAT_showFloatView:
			onSiphoneShowFloatView(msg);
			break;
		default:
			break;
		}
	}

	
	/**
	 * Hands both addresses straight to VoipService.flush_register; a missing key gives null.
	 */
	private static void onSiphoneReRegister(Message msg) {
		Bundle data = msg.getData();
		String voipServer = data.getString(KEY_str_sip_srv);
		String voipStun = data.getString(KEY_str_stun_srv);
		VoipService.flush_register(voipServer, voipStun);
	}
	
	private static void onSiphoneUnRegister(Message msg) {
		if(msg != null)
		{
			Phone.getInstanceOpt().unregister();
		}
	}
	
	private static void onSiphoneShowFloatView(Message msg) {
		if(msg != null)
		{
			VoipService.showFloatView();
		}
	}

	
	/**
	 * <pre>
	 *  初始化sip参数
	 * @param msg
	 * @param context
	 *
	 */
	private static void onSiphoneInit(Message msg, Context context) 
	{
		// Missing keys give Bundle defaults: 0 from getLong and getInt, null from getString.
		Bundle data = msg.getData();
		long userid = data.getLong(KEY_long_simbaid);
		data.getString(KEY_str_password);
		String sip_srv = data.getString(KEY_str_sip_srv);
		String stun_srv = data.getString(KEY_str_stun_srv);
		String token = data.getString(KEY_str_token);
		String isTcp = data.getString(KEY_IS_EMPLOY_TCP);

		int isMd5 = data.getInt(KEY_str_isMd5);
		
		// token and isTcp are assigned as fields on the Phone singleton before _initOnly runs;
		// _initOnly also receives the token as an argument but not isTcp.
		Phone.getInstanceOpt().token = token;
		Phone.getInstanceOpt().isTcp = isTcp;
		
		Phone.getInstanceOpt()._initOnly(userid,
										token, 
										isMd5, 
										sip_srv,
										stun_srv);
	}
	
	private static void onSiphoneCall(Message msg, Context context) 
	{
		Bundle data = msg.getData();
		
		if(data!= null)
		{
			String name = data.getString(KEY_str_name);
			String phoneNumber = data.getString(KEY_str_phonenumber);
			// Falls back to -1 when the message has no simbaid key, as with a message built by
			// onCallVideo.
			long simbaId = data.getLong(KEY_long_simbaid, -1);
			SimbaVoipUtils.startCall(name, phoneNumber,simbaId, context);
		}
		
	}
	
	private static void onSiphoneCallVideo(Message msg, Context context)
	{
		Bundle data = msg.getData();
		
		if(data!= null)
		{
			String name = data.getString(KEY_str_name);
			String phoneNumber = data.getString(KEY_str_phonenumber);
			SimbaVoipUtils.startVideoCall(name, phoneNumber,context);
		}
	}
	
	private static void onSiphoneExit(Message msg) 
	{
		Phone.getInstanceOpt()._exit();
	}
	
	private static void onSiphoneLogout(Message msg) 
	{
		// A call that is talking or still calling out is hung up first and both floating call
		// views are removed; otherwise the logout goes ahead directly.
		if(Phone.getInstanceOpt().getCurrentLineState().isTalking()
				|| Phone.getInstanceOpt().getCurrentLineState().isCallouting())
		{
			Phone.getInstanceOpt().hangup(Phone.getInstanceOpt().getCurrentLine());
			TmActivityUtil.sendCloseFloatView();
			PhoneFloatView.destroyView();
			VideoFloatView.destroyView();
		}
		
		Phone.getInstanceOpt()._logOut();
	}
	
	private static void siphone_requestSaveRecord(
			String currentPhoneNum, 
			String name,
			boolean isIncoming, 
			boolean isConnected,
			long durationTime, 
			boolean isVideocall) {
	}
}
