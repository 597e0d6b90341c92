/*
 * Collects several InviteGroupResult objects, each with its own user number, in one list. The list
 * starts empty, and setResult replaces it as a whole.
 */
package pro.simba.imsdk.handler.result;

import java.util.ArrayList;

public class InviteGroupsResult extends BaseResult {
	
	private ArrayList<InviteGroupResult> result;

	public InviteGroupsResult() {
		result = new ArrayList<InviteGroupResult>();
	}
	
	public ArrayList<InviteGroupResult> getResult() {
		return result;
	}

	public void setResult(ArrayList<InviteGroupResult> result) {
		this.result = result;
	}

}
