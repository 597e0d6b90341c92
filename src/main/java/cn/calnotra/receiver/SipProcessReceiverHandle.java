/*
 * Passes SIP commands (init, call, logout) by broadcast to the listener attached to a registered
 * receiver. The static senders put an integer command and an optional Serializable CommondParam in
 * an intent limited to this app's package. onReceive pulls both out, and handleState maps the
 * command to one listener method. Commands arrive only after registerReceive and reach code only
 * after setSipCommondBackHandle; otherwise they are dropped.
 */
package cn.calnotra.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.application.SimbaConfiguration;

import java.io.Serializable;

/**
 * SIP处理类
 * 
 */
public class SipProcessReceiverHandle extends BroadcastReceiver {

	public interface SipCommondListener {

		/**
		 * 初始化
		 * @param commondParam
		 */
		void sipInit(CommondParam commondParam);

		void sipLogout();

		/**
		 * 拨打电话
		 * @param commondParam
		 */
		void sipCall(CommondParam commondParam);
	}

	/**
	 * Travels as a Serializable extra, so any field added here must itself be serializable.
	 */
	public static class CommondParam implements Serializable {

		String phoneNumber;

		String name;

	}

	/** 拨号指令 */
	private static final int COMMOND_call = 2;

	/** 退出指令 */
	private static final int COMMOND_logout = 1;
	
	/** 初始化指令 */
	private static final int COMMOND_init = 3;

	Context ctx = null;

	SipCommondListener commondBackHandle = null;

	/**
	 * 
	 * 处理来的拨号退出的指令
	 * 
	 * @param ctx
	 */
	public SipProcessReceiverHandle(Context ctx) {
		this.ctx = ctx;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// 获得指令
		int state = intent.getIntExtra("commond", 0);

		Serializable param = intent.getSerializableExtra("CommondParam");

		handleState(state, param);
	}

	public void setSipCommondBackHandle(
			SipCommondListener commondBackListener) {
		this.commondBackHandle = commondBackListener;
	}

	private void handleState(int commond, Serializable param) {
		CommondParam p = null;
		// Any param that is not a CommondParam, including the null sent with logout, leaves p
		// null, so call or init then receive null.
		if (param instanceof CommondParam) {
			p = (CommondParam) param;
		}

		// With no listener attached, every command is discarded.
		if (commondBackHandle != null) {
			switch (commond) {

			case COMMOND_logout:
				commondBackHandle.sipLogout();
				break;

			case COMMOND_call:
				commondBackHandle.sipCall(p);
				break;
			
			case COMMOND_init:
				commondBackHandle.sipInit(p);
				break;
			

			default:
				break;
			}

		}
	}

	public void registerReceive() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(SimbaConfiguration.SIMBA_BROAD_SIP_PROCESS);

		if (Build.VERSION.SDK_INT >= 33) {
			ctx.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			ctx.registerReceiver(this, filter);
		}
	}

	public void cancelRegisterReceive() {
		if (ctx != null) {
			ctx.unregisterReceiver(this);
			ctx = null;
		}
	}

	private static void sendBroad(int commond, CommondParam param) {
		Intent i = new Intent();
		i.setAction(SimbaConfiguration.SIMBA_BROAD_SIP_PROCESS);

		// Requires SimbaApplication.mContext to be set; the package restriction keeps the
		// broadcast within this app.
		i.setPackage(SimbaApplication.mContext.getPackageName());
		i.putExtra("commond", commond);
		i.putExtra("CommondParam", param);

		SimbaApplication.mContext.sendBroadcast(i);
	}

	/**
	 * 发送登出消息
	 */
	public static void sip_logout() {
		sendBroad(COMMOND_logout, null);
	}
	
	/**
	 * 发送拨号消息
	 */
	public static void sip_call(CommondParam param) {
		sendBroad(COMMOND_call, param);
	}
	
	public static void sip_init(CommondParam param) {
		sendBroad(COMMOND_init, param);
	}

}
