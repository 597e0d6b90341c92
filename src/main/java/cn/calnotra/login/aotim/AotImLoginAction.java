/*
 * Logs in through LoginManager and remembers the password passed to it. getAotImPassWord returns
 * that remembered value. If none was remembered, it takes the password of the stored global
 * account. If that is also empty, it uses a fixed literal.
 */
package cn.calnotra.login.aotim;

import cn.calnotra.data.GlobalVarData;
import cn.calnotra.login.LoginAction;
import cn.calnotra.util.TextUtil;

import pro.simba.db.common.bean.AccountTable;
import pro.simba.domain.manager.login.LoginManager;

public class AotImLoginAction implements LoginAction {

	String passWord;
	@Override
	public boolean login(String userName, String passWord) {
		this.passWord = passWord;
		return LoginManager.getInstance().userLogin(userName,passWord);
	}

	@Override
	public String getAotImPassWord() {
		// Runs only when nothing is cached yet, so a password remembered by login always wins over
		// the stored account's.
		if(TextUtil.isEmpty(passWord)){
			AccountTable account = GlobalVarData.getInstance().getAccount();
			if(account!=null){
				passWord = account.getPassword();
			}
		}

		if(TextUtil.isEmpty(passWord)){
			passWord="simba_android";
		}
		return passWord;
	}

	@Override
	public boolean login(AccountTable accountTable) {
		return LoginManager.getInstance().quickUserLogin(accountTable);
	}
}
