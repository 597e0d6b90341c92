/*
 * Holds a list of UserPrivacy entries that starts empty. setResult stores the caller's list
 * itself, so later changes to that list show here.
 */
package pro.simba.imsdk.handler.result;

import java.util.ArrayList;

import pro.simba.imsdk.types.UserPrivacy;

public class UserPrivacyResult extends BaseResult {
	
	private ArrayList<UserPrivacy> result;
	
	public UserPrivacyResult() {
		result = new ArrayList<UserPrivacy>();
	}

	public ArrayList<UserPrivacy> getResult() {
		return result;
	}

	public void setResult(ArrayList<UserPrivacy> result) {
		this.result = result;
	}
	
}
