/*
 * Lazily created singleton for the siphone process: faceout removes the floating phone and video
 * views and logs out of Phone, and onExit exits Phone. Exceptions from Phone are printed, not
 * rethrown.
 */
package cn.calnotra.application.process;

import android.content.Context;

import cn.calnotra.view.PhoneFloatView;
import cn.calnotra.view.VideoFloatView;

import com.dalromex.Phone;

/**
 * 视频电话进程 逻辑类
 */
public class SiphoneProcessLogic implements IProcessLogic {
	
	private static SiphoneProcessLogic instance;
	
	public static SiphoneProcessLogic getInstance() {
		if(null == instance) {
			instance = new SiphoneProcessLogic();
		}
		return instance;
	}

	@Override
	public void faceout(Context context) {
		
		// The views are destroyed before the logout call, so they are removed even if _logOut
		// throws.
		PhoneFloatView.destroyView();
		VideoFloatView.destroyView();
		
		try {
			Phone.getInstanceOpt()._logOut();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void onExit() {
		try {
			Phone.getInstanceOpt()._exit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
