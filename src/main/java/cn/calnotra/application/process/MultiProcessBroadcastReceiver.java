/*
 * Handles command broadcasts sent between the app's processes: each receiving process looks up its
 * own name and reacts to the string command in the CMD_PARAM extra. What it does depends on the
 * process-name suffix, so one broadcast can make the main process show the login screen, the
 * siphone process log out of calls and the sns process stop its service. Every logout, exit and
 * face-out clears StackManager in the receiving process.
 */
package cn.calnotra.application.process;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.application.SimbaConfiguration;
import cn.calnotra.util.StackManager;

import com.quareto.sociax.t4.android.Quareto;

import pro.simba.db.person.manager.PersonDaoManager;

public class MultiProcessBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		String processName = getCurProcessName(SimbaApplication.mContext);
		// A missing or non-string extra gives null, and the broadcast is then ignored.
		String cmdType = intent.getStringExtra(ProcessCmdConstant.CMD_PARAM);

		if (cmdType != null) {
			switch (cmdType) {
			case ProcessCmdConstant.FACEOUT:// 提出登录
				onFaceOut(processName);
				break;
			case ProcessCmdConstant.LOGIN:// 登录
				// Read as an int and widened to long; a missing extra gives 0.
				long userid = intent.getIntExtra(ProcessCmdConstant.LOGIN_USERID, 0);
				onLogin(context, processName, userid);
				break;
			case ProcessCmdConstant.LOGOUT:// 登出
				onLogout(processName);
				break;
			case ProcessCmdConstant.EXIT:// 退出APP
				onExit(processName);
				break;
			case ProcessCmdConstant.INIT_LOG:// 初始化log
				SimbaConfiguration.initLogWriteFile();
				break;
			default:
				break;
			}
		}
	}

	private void onLogin(Context context, String processName, long userid) {
	}

	public void onLogout(String processName) {

		// Only the siphone process clears PersonDaoManager; every process clears StackManager
		// below.
		if (processName != null && processName.endsWith("siphone")) {
			PersonDaoManager.clear();
		}

		StackManager.clear();
	}

	public void onExit(String processName) {

		if (processName != null && processName.endsWith("siphone")) {

			SiphoneProcessLogic siphoneProcessLogic = SiphoneProcessLogic.getInstance();
			siphoneProcessLogic.onExit();
		}

		StackManager.clear();
	}

	private void onFaceOut(String processName) {

		StackManager.clear();

		// The main process's name equals the package name, so it matches here; names like
		// pkg:siphone fail this check and fall through to the later branches.
		if (processName != null && processName.endsWith(SimbaApplication.mContext.getPackageName())) {
			HostProcessLogic hostProcessLogic = HostProcessLogic.getInstance();
			hostProcessLogic.faceout(SimbaApplication.mContext);

		} else if (processName != null && processName.endsWith("siphone")) {
			SiphoneProcessLogic siphoneProcessLogic = SiphoneProcessLogic.getInstance();
			siphoneProcessLogic.faceout(SimbaApplication.mContext);

		} else if (processName != null && processName.endsWith("sns")) {
			Intent intentSns = new Intent();
			intentSns.setAction("com.quareto.exit");
			// Stops the sns service first, then sends the com.quareto.exit broadcast from the main
			// context.
			Quareto.getInstance().stopService(Quareto.getContext());
			SimbaApplication.mContext.sendBroadcast(intentSns);

		}
	}
	
	/**
	 * Finds the running process whose pid matches this one. It returns null if none matches, if
	 * the process list is unavailable, or if any Exception or Error is thrown, which is why
	 * callers check for null.
	 */
	public static String getCurProcessName(Context context) {
		String curPrecessName = null;
		try {
			int pid = android.os.Process.myPid();
			ActivityManager mActivityManager = (ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE);
			if(mActivityManager != null && mActivityManager.getRunningAppProcesses() != null) {
				for (android.app.ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {

					if (appProcess.pid == pid) {

						curPrecessName = appProcess.processName;
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		
		return curPrecessName;
	}
}
