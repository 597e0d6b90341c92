/*
 * Static entry points that forward logout, and an init with default parameters, to
 * SipProcessReceiverHandle.
 */
package com.mitatec;

import cn.calnotra.receiver.SipProcessReceiverHandle;

public class ImProcessSipManager {

	public static void logOut(){
		SipProcessReceiverHandle.sip_logout();
	}
	
	public static void initOnly(){
		SipProcessReceiverHandle.CommondParam param = new SipProcessReceiverHandle.CommondParam();
		SipProcessReceiverHandle.sip_init(param);
	}

}
