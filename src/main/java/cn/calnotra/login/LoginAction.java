/*
 * Login strategy contract: log in with a user name and password or with a stored account, and
 * supply the password used for the IM login.
 */
package cn.calnotra.login;

import pro.simba.db.common.bean.AccountTable;

/***
 * @Description: 登录行为接口
 */
public interface LoginAction {

	boolean login(String userName, String passWord);
	String getAotImPassWord();
	boolean login(AccountTable accountTable);
}
