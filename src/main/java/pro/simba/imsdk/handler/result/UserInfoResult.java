/*
 * Wraps one UserInfo object that the constructor creates, so reads made before setResult still get
 * an object.
 */
package pro.simba.imsdk.handler.result;

import pro.simba.imsdk.types.UserInfo;

public class UserInfoResult extends BaseResult {
	
	private UserInfo result;
	
	public UserInfoResult() {
		result = new UserInfo();
	}

	public UserInfo getResult() {
		return result;
	}

	public void setResult(UserInfo result) {
		this.result = result;
	}
}
