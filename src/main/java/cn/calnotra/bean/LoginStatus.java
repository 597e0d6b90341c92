/*
 * Integer codes for login state: no auto login, auto login, logged out.
 */
package cn.calnotra.bean;

public class LoginStatus
{
    public static final int LOGINSTATUS_NOAUTOLOGIN = 0;//不自动登入

	public static final int LOGINSTATUS_AUTOLOGIN = 1;//自动登入

	public static final int LOGINSTATUS_LOGOUT = 2;//登出/离线

}
