package cn.calnotra.application.process;

import android.content.Context;

/**
 * 处理逻辑类 interface
 */
public interface IProcessLogic {
	
	/** 退出登录 */
	void faceout(Context context);

}
