/*
 * Pairs an int enterId with a list of EnterInfo entries. The two are set independently, so nothing
 * here ties enterId to any entry in the list.
 */
package pro.simba.imsdk.handler.result;

import java.util.ArrayList;

import pro.simba.imsdk.types.EnterInfo;

public class UserEntersResult extends BaseResult {
	
	private int enterId;
	private ArrayList<EnterInfo> result;
	
	public UserEntersResult() {
		enterId = 0;
		result = new ArrayList<EnterInfo>();
	}

	public int getEnterId() {
		return enterId;
	}

	public ArrayList<EnterInfo> getResult() {
		return result;
	}

	public void setEnterId(int enterId) {
		this.enterId = enterId;
	}

	public void setResult(ArrayList<EnterInfo> result) {
		this.result = result;
	}

}
