/*
 * Main-process handler for a forced logout: it clears the stored account and opens LoginActivity.
 * getInstance lazily creates one shared instance.
 */
package cn.calnotra.application.process;

import android.content.Context;
import android.content.Intent;

import cn.calnotra.activitys.LoginActivity;
import cn.calnotra.data.GlobalVarData;

/**
 * 主进程逻辑类
 */
public class HostProcessLogic implements IProcessLogic {
	
	
	private static HostProcessLogic instance;
	
	public static HostProcessLogic getInstance() {
		if(null == instance) {
			instance = new HostProcessLogic();
		}
		
		return instance;
	}
	
	@Override
	public void faceout(Context context) {
		GlobalVarData.getInstance().setEmptyAccount();
		Intent intent = new Intent(context, LoginActivity.class);
		// NEW_TASK lets this start from an application context, and CLEAR_TOP removes activities
		// above an existing LoginActivity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(ProcessCmdConstant.CMD_PARAM, 1);
		context.startActivity(intent);
	}
}
