/*
 * Wraps a single UserPublicInfo that the constructor builds fresh, so getResult returns an object
 * before any set.
 */
package pro.simba.imsdk.handler.result;

import pro.simba.imsdk.types.UserPublicInfo;

public class PublicInfoResult extends BaseResult {
	
	private UserPublicInfo result;
	
	public PublicInfoResult() {
		result = new UserPublicInfo();
	}

	public UserPublicInfo getResult() {
		return result;
	}

	public void setResult(UserPublicInfo result) {
		this.result = result;
	}
}
