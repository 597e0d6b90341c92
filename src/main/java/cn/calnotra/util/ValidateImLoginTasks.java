/*
 * Re-establishes the IM connection for the last logged-in account when it has dropped.
 * validateImOnLine hands work to the app thread pool. There, start throttles repeated calls under
 * a class-wide lock and posts a WorkTask to the main looper two seconds later. WorkTask re-checks
 * auto-login, connection and VoIP state, then restores the account and starts either a quick login
 * or a full login. The singleton shares startRunningTime and the scheduledFuture reference between
 * calls, and every path through WorkTask ends by cancelling that future.
 */
package cn.calnotra.util;

import android.os.Handler;
import android.os.Looper;

import cn.calnotra.activitys.push.PushClient;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.im.push.ImLoginStatusManager;
import cn.calnotra.login.LoginProxy;
import cn.calnotra.manager.AccountManager;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import pro.simba.db.common.bean.AccountTable;
import pro.simba.domain.interactor.auth.subscriber.LoginSubscriber;
import pro.simba.domain.manager.login.LoginManager;
import pro.simba.domain.manager.userstatus.UserLoginStatusManager;
import pro.simba.imsdk.request.service.authservice.AuthenticationRequest;

public class ValidateImLoginTasks {

	private static final String TAG = ValidateImLoginTasks.class.getName();
	/**
	 * Created lazily by getInstance without locking.
	 */
	private static ValidateImLoginTasks instance;
	static ScheduledThreadPoolExecutor step = null;
	private ScheduledFuture scheduledFuture;
	int count = 0;

	private long startRunningTime;

	private ValidateImLoginTasks() {
		// Each construction replaces the shared static executor with a new one of five core
		// threads.
		step = new ScheduledThreadPoolExecutor(5);
	}

	public static ValidateImLoginTasks getInstance() {
		if (instance == null) {
			instance = new ValidateImLoginTasks();
		}
		return instance;
	}

	/**
	 * Returns the current singleton as is; no field is cleared.
	 */
	public ValidateImLoginTasks reset() {
		return instance;
	}

	public void validateImOnLine(final long creatTime) {
		SimbaApplication.simbaThreadpool.execute(new Runnable() {
			@Override
			public void run() {
				start(creatTime);
			}
		});
	}

	public void start(long creatTime) {
		// Locking on the class object serialises concurrent start calls, so only one thread at a
		// time reads and writes startRunningTime.
		synchronized (ValidateImLoginTasks.class) {
			try {
				PushClient.getInstance().clearNotification();
				// Runs when not logged in, or when 20 s have passed since the last accepted run;
				// startRunningTime starts at 0, so the first call always passes this test.
				if (!LoginSubscriber.isLogged() || System.currentTimeMillis() - startRunningTime >= 20 * 1000) {
					// The trigger time must be at least 5 s old: a creatTime 3000 ms ago is
					// ignored, one 6000 ms ago proceeds.
					if (System.currentTimeMillis() - creatTime >= 5 * 1000) {

						// Stamped before the work is posted, so while logged in, calls within the
						// next 20 s are dropped.
						startRunningTime = System.currentTimeMillis();
						cancelTask();

						if (!(UserLoginStatusManager.getInstance().isOnLine() || UserLoginStatusManager.getInstance()
								.isAuth())) {
							// 修改im链接启动开关状态
							ImLoginStatusManager.getInstance().setIsLogining(false);
						}

						// Posted to the main thread with a 2 s delay rather than run on the pool
						// thread.
						new Handler(Looper.getMainLooper()).postDelayed(new WorkTask(), 2000);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
		}
	}

	public void cancelTask() {
		// Cancelling with interrupt and then nulling the reference makes later calls do nothing.
		if (scheduledFuture != null) {
			scheduledFuture.cancel(true);
			scheduledFuture = null;
		}
	}

	private class WorkTask implements Runnable {

		@Override
		public void run() {
			try {
				// Without auto-login enabled, no reconnection is attempted.
				boolean isLogin = SharePrefs.getAutoLogin(SimbaApplication.mContext);
				if (!isLogin) {
					return;
				}

				// Already connected and VoIP registered: nothing to do.
				if ((AotImCom.getInstance().isOnLine()) && GlobalVarData.getInstance().voipRegister) {
					return;

				}
				count++;
				AccountTable mAccount = AccountManager.searchByLastLoginTime();
				//如果账号为null或者已经链接成功，则不去登录
				if (mAccount == null || AotImCom.getInstance().isOnLine()) {
					return;
				}
				// 1.解锁权限
				AuthenticationRequest.unLock();
				// 2.修改im链接启动开关状态
				ImLoginStatusManager.getInstance().reSetStatus();

				// 3.初始化当前用户
				GlobalVarData.getInstance().initCurrentUser(mAccount);
				// An account that is already authenticated gets the quick login; otherwise the
				// full login runs through LoginProxy.
				if (UserLoginStatusManager.getInstance().isAuth()) {
					LoginManager.getInstance().quickUserLogin(mAccount);
				} else {
					LoginProxy.getInstance().login(mAccount);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error error) {
				error.printStackTrace();
			} finally {
				// Runs on every exit, including the early returns.
				cancelTask();
			}
		}
	}
}
