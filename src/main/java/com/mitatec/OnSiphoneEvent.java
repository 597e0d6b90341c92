package com.mitatec;

/**
 * 针对内部服务
 */
public interface OnSiphoneEvent {

	// sip服务启动注册成功
	public void onRegistSuccess();
	// sip服务注册失败
	public void onRegistFalse(boolean isWifiConnect);
	// 来电响铃
	public void onIncomingRing(int lineState, String userId);
	// 去电响铃
	public void onCalloutRing(int lineState, String userId);
	// 去电失败
	public void onCalloutFalse(int lineState, String falseReason);
	// 线路释放
	public void onLineReleased(int lineState,String phoneNumber);
	// 被对方挂断
	public void onBeHangup(int lineState, String phoneNumber);
	// 接通
	public void onConnected(int line,String phone);

}
