/*
 * Holds a list of UserPublicInfo entries that starts empty. getResult returns the stored list
 * itself, so adding to it changes this result.
 */
package pro.simba.imsdk.handler.result;

import java.util.ArrayList;

import pro.simba.imsdk.types.UserPublicInfo;

public class PublicInfosResult extends BaseResult {
	
	private ArrayList<UserPublicInfo> result;
	
	public PublicInfosResult() {
		result = new ArrayList<UserPublicInfo>();
	}

	public ArrayList<UserPublicInfo> getResult() {
		return result;
	}

	public void setResult(ArrayList<UserPublicInfo> result) {
		this.result = result;
	}
}
