/*
 * Holds a list of GroupPublicInfo entries that starts empty. The getter and setter both pass the
 * list reference through without copying it.
 */
package pro.simba.imsdk.handler.result;

import java.util.ArrayList;

import pro.simba.imsdk.types.GroupPublicInfo;

public class SearchGroupResult extends BaseResult {
	
	private ArrayList<GroupPublicInfo> result;

	public SearchGroupResult() {
		result = new ArrayList<GroupPublicInfo>();
	}
	
	public ArrayList<GroupPublicInfo> getResult() {
		return result;
	}

	public void setResult(ArrayList<GroupPublicInfo> result) {
		this.result = result;
	}

}
