/*
 * Holds a list of UserPublicInfo entries that starts empty, so an unset result reads as zero
 * entries rather than null.
 */
package pro.simba.imsdk.handler.result;

import java.util.ArrayList;

import pro.simba.imsdk.types.UserPublicInfo;

public class SearchFriendResult extends BaseResult {
	
	private ArrayList<UserPublicInfo> result;
	
	public SearchFriendResult() {
		result = new ArrayList<UserPublicInfo>();
	}

	public ArrayList<UserPublicInfo> getResult() {
		return result;
	}

	public void setResult(ArrayList<UserPublicInfo> result) {
		this.result = result;
	}

}
