/*
 * Broadcasts the result of VoIP registration and reflects it in shared state. sendBroad puts the
 * state code on one action. A registered instance records the code in GlobalVarData and then
 * forwards it to an optional callback. Only instances whose registerReceive ran with a non-null
 * Context receive anything.
 */
package cn.calnotra.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.calnotra.application.SimbaConfiguration;
import cn.calnotra.data.GlobalVarData;

/**
 * VOIP注册 会接收注册成功与否
 * 
 */
public class VoipRegistReceiverHandle extends BroadcastReceiver {

	public static final String NAME_OF_PARAM="registState";
	
	/** 注册成功 */
	public static final int RegistState_success = 2;

	/**注册失败*/
	public static final int RegistState_false = 4;
	
	
	Context ctx=null;
	/** 注册回调*/
	VoipRegistStateBackHandle voipRegistHandle=null;
	
	/** voip注册状态的回调*/
	public interface VoipRegistStateBackHandle{
		void handleRegistState(int registSate);
	}
	
	public VoipRegistReceiverHandle(Context ctx,VoipRegistStateBackHandle handler){
		this.ctx=ctx;
		voipRegistHandle=handler;
	}
	
	public VoipRegistReceiverHandle(Context ctx){
		this.ctx=ctx;
	}
	
	
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent==null){
			return;
		}
		// 获得指令
		int registState = intent.getIntExtra(NAME_OF_PARAM, RegistState_false);
		
		handleState(registState);
	}
	
	private void handleState(int registState){
		// Any state except 4 counts as registered: 2 sets true, 4 sets false, and an unlisted
		// value such as 3 also sets true. The flag is updated before the callback runs, so the
		// callback sees the new value.
		GlobalVarData.getInstance().voipRegister=(registState!=RegistState_false);
		
		if(voipRegistHandle!=null){
			voipRegistHandle.handleRegistState(registState);
		}
	}
	
	public void registerReceive(){
		IntentFilter filter=new IntentFilter();
		filter.addAction(SimbaConfiguration.SIMBA_BROAD_VOIP_REGIST);
		if(ctx!=null){
			ctx.registerReceiver(this, filter);
		}
	}
	
	public void cancelRegisterReceive(){
		if(ctx!=null){
			ctx.unregisterReceiver(this);
			// Clearing ctx makes a second cancel a no-op and stops any later registration.
			ctx=null;
		}
	}
	
	
	
	public static void sendBroad(int registState,Context ctx) {
		Intent i = new Intent();
		i.setAction(SimbaConfiguration.SIMBA_BROAD_VOIP_REGIST);
		
		i.putExtra(NAME_OF_PARAM, registState);
		
		// With no Context, the broadcast is not sent and nothing reports it.
		if(ctx!=null){
			ctx.sendBroadcast(i);
		}
	}

	/**
	 * 发送注册失败消息
	 * @param ctx应该是全局变量Application context
	 */
	public static void sendBroadRegFalse(Context ctx) {
		sendBroad(RegistState_false,ctx);
	}
	
	/**
	 * 发送注册成功消息
	 */
	public static void sendBroadRegSuccess(Context ctx) {
		sendBroad(RegistState_success,ctx);
	}
}
