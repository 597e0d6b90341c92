/*
 * Chooses a login strategy once, when the singleton is built, from an integer resource, and
 * forwards every login call to it. Any method that finds the strategy null installs
 * AotImLoginAction before use. setLoginAction can swap the strategy at run time. reSet clears the
 * static verification flag of the YiSheng strategy so its next login goes back through the
 * external check. The application context must exist before the first getInstance call, because
 * the constructor reads resources.
 */
package cn.calnotra.login;

import cn.calnotra.activity.R;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.login.aotim.AotImLoginAction;
import cn.calnotra.login.yisheng.YiShengLoginAction;
import cn.calnotra.util.TextUtil;

import com.apkfuns.logutils.LogUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import pro.simba.db.common.bean.AccountTable;

/***
 * 按配置的登录模式选择登录行为并代理登录
 */
public class LoginProxy {
	public static final int AOTIM_LOGIN_MODE = 0;
	public static final int YISHENG_LOGIN_MODE = 1;

	private LoginAction loginAction;
	private static LoginProxy instance;
	public AtomicBoolean loginSuccee = new AtomicBoolean(false);
	private LoginProxy() {
		initLoginAction();
	}

	public static LoginProxy getInstance() {
		if (instance == null)
			instance = new LoginProxy();
		return instance;
	}

	private void initLoginAction() {
		// Mode 0 gives AotImLoginAction and 1 gives YiShengLoginAction; any other value, such as
		// 5, falls back to AotImLoginAction.
		int loginMode = SimbaApplication.mContext.getResources().getInteger(R.integer.login_mode);
		switch (loginMode) {
			case AOTIM_LOGIN_MODE:
				loginAction = new AotImLoginAction();
				break;
			case YISHENG_LOGIN_MODE:
				loginAction = new YiShengLoginAction();
				break;
			default:
				loginAction = new AotImLoginAction();
		}
	}

	public void setLogin(boolean loginSuccee){
		this.loginSuccee.set(loginSuccee);
	}

	/**
	 * A null argument is accepted; the next login or getPassWord call then replaces it with
	 * AotImLoginAction.
	 */
	public void setLoginAction(LoginAction loginAction){
		this.loginAction = loginAction;
	}

	public boolean login(String userName,String passWord){
		if(this.loginAction == null){
			this.loginAction = new AotImLoginAction();
		}
		return this.loginAction.login(userName,passWord);
	}

	public boolean login(AccountTable accountTable){
		boolean result = false;
		if(accountTable!=null){
			if(this.loginAction == null){
				this.loginAction = new AotImLoginAction();
			}
			UserInfoBean userInfoBean = GlobalVarData.getInstance().getCurrentUser();
			// Quick login runs only when the account has both a token and a private key, a current
			// user with a nonzero id exists, and the strategy is AotImLoginAction. Otherwise the
			// method returns false without calling the strategy. For example, it returns false
			// under the YiSheng strategy even with a complete account.
			if(!TextUtil.isEmpty(accountTable.getToken())&&!TextUtil.isEmpty(accountTable.getPrivateKey())&&userInfoBean!=null&&userInfoBean.userid!=0
					&&this.loginAction instanceof AotImLoginAction){
				LogUtils.i("login accountTable");
				result = this.loginAction.login(accountTable);
			}
		}
		return result;
	}

	public String getPassWord(){
		if(this.loginAction==null){
			this.loginAction = new AotImLoginAction();
		}
		return loginAction.getAotImPassWord();
	}

	public void reSet(){
		// Only the YiSheng strategy keeps verification state, so the flag is cleared only when
		// that strategy is active.
		if(loginAction!=null&&loginAction instanceof YiShengLoginAction){
			YiShengLoginAction.isAuthPwd = false;
		}
	}
}
