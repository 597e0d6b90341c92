/*
 * Reasons a session was kicked out, each paired with the int code used to convert it to and from a
 * number.
 */
package pro.simba.imsdk.types;

public enum KickoutCode {
	AnotherLogin(0),			/**其它地方登陆*/
    AdminKickout(1),			/**管理员剔除*/
    SystemKickout(2) 			/**系统剔除*/
    ;
	
    private final int value;
	private KickoutCode(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}
	
	/**
	 * Codes other than 0, 1 or 2 return null.
	 */
	public static KickoutCode findByValue(int value) {
		switch (value) {
		case 0:
			return KickoutCode.AnotherLogin;
		case 1:
			return KickoutCode.AdminKickout;
		case 2:
			return KickoutCode.SystemKickout;
		default:
			return null;
		}
	}
}
