/*
 * Wraps one UserBindingInfo built fresh in the constructor, so getResult never returns null unless
 * setResult is given null.
 */
package pro.simba.imsdk.handler.result;

import pro.simba.imsdk.types.UserBindingInfo;

public class UserBindingInfoResult extends BaseResult {
	
	private UserBindingInfo result;
	
	public UserBindingInfoResult() {
		result = new UserBindingInfo();
	}

	public UserBindingInfo getResult() {
		return result;
	}

	public void setResult(UserBindingInfo result) {
		this.result = result;
	}

}
