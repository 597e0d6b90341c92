/*
 * Bundles InviteUserJoinEnterResult items in one list that starts empty. The getter returns the
 * stored reference, so edits by a caller change this result.
 */
package pro.simba.imsdk.handler.result;

import java.util.ArrayList;

public class InviteUsersJoinEnterResult extends BaseResult {
	
	private ArrayList<InviteUserJoinEnterResult> result;

	public InviteUsersJoinEnterResult() {
		result = new ArrayList<InviteUserJoinEnterResult>();
	}
	
	public ArrayList<InviteUserJoinEnterResult> getResult() {
		return result;
	}

	public void setResult(ArrayList<InviteUserJoinEnterResult> result) {
		this.result = result;
	}
}
