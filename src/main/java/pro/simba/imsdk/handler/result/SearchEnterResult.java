/*
 * Holds a list of EnterPublicInfo entries that starts empty. setResult swaps in the caller's list
 * reference rather than merging it into the current one.
 */
package pro.simba.imsdk.handler.result;

import java.util.ArrayList;

import pro.simba.imsdk.types.EnterPublicInfo;

public class SearchEnterResult extends BaseResult {
	
	private ArrayList<EnterPublicInfo> result;
	
	public SearchEnterResult() {
		result = new ArrayList<EnterPublicInfo>();
	}

	public ArrayList<EnterPublicInfo> getResult() {
		return result;
	}

	public void setResult(ArrayList<EnterPublicInfo> result) {
		this.result = result;
	}

}
