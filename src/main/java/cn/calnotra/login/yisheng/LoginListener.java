/*
 * Result callback for the external password check started by YiShengLoginApi.
 */
package cn.calnotra.login.yisheng;

public interface LoginListener {
	void loginSuccee();

	void loginFail();
}
