/*
 * Two-phase login. The first call sends the credentials to an external server without waiting and
 * returns true once the request has started. On success it sets the static isAuthPwd flag and logs
 * in again through LoginProxy with DEFAULT_PWD. On that second pass this strategy skips the check
 * and calls LoginManager directly. A failure posts a LoginEvent with code -999 on the EventBus.
 * While a check is pending, the logining flag makes any further call return false.
 */
package cn.calnotra.login.yisheng;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.sso.model.LoginEvent;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.login.LoginAction;
import cn.calnotra.login.LoginProxy;

import com.apkfuns.logutils.LogUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

import pro.simba.db.common.bean.AccountTable;
import pro.simba.domain.manager.login.LoginManager;

/***
 * 先向外部服务验证密码，验证通过后再用默认密码登录 IM
 */
public class YiShengLoginAction implements LoginAction {


	/**
	 * Read from a string resource when the class loads, so the application context must already be
	 * set.
	 */
	public static final String DEFAULT_PWD = SimbaApplication.mContext.getString(R.string.yizheng_login_default_password);

	/**
	 * Static, so it is shared by every instance. LoginProxy.reSet sets it back to false to force a
	 * new external check.
	 */
	public static boolean isAuthPwd = false;
	public AtomicBoolean logining = new AtomicBoolean(false);

	@Override
	public boolean login(String userName, String passWord) {
		// In the unverified branch, true only means the check was started, not that the IM login
		// succeeded.
		boolean result = true;

		if (!isAuthPwd) {
			if (logining.get()) {
				result = false;
			} else {
				logining.set(true);
				YiShengLoginApi.onLogin(userName, passWord, new LoginListener() {
					@Override
					public void loginSuccee() {
						isAuthPwd = true;
						logining.set(false);
						// Goes back through the proxy rather than calling LoginManager here. When
						// the proxy holds this strategy, the call lands in the verified branch
						// with DEFAULT_PWD.
						LoginProxy.getInstance().login(userName, DEFAULT_PWD);
					}

					@Override
					public void loginFail() {
						logining.set(false);
						EventBus.getDefault().post(new LoginEvent("登录失败", -999));
					}
				});
			}
		} else {
			// Once verified, the given password is used as is; when reached through the callback
			// above, it is DEFAULT_PWD.
			result = LoginManager.getInstance().userLogin(userName, passWord);
		}

		return result;
	}

	@Override
	public String getAotImPassWord() {
		return DEFAULT_PWD;
	}

	@Override
	public boolean login(AccountTable accountTable) {
		boolean result = true;

		if (!isAuthPwd) {
			if (logining.get()) {
				result = false;
			} else {
				logining.set(true);
				// Same flow as the credential login, but the user name and password come from the
				// stored account.
				YiShengLoginApi.onLogin(accountTable.getUsername(), accountTable.getPassword(), new LoginListener() {
					@Override
					public void loginSuccee() {
						isAuthPwd = true;
						logining.set(false);
						LoginProxy.getInstance().login(accountTable.getUsername(), DEFAULT_PWD);
					}

					@Override
					public void loginFail() {
						logining.set(false);
						EventBus.getDefault().post(new LoginEvent("登录失败", -999));
					}
				});
			}
		} else {
			LogUtils.i("IM登录验证");
			result = LoginManager.getInstance().quickUserLogin(accountTable);
		}
		return result;
	}
}
