/*
 * Holds many UserBindingInfo entries in a list, the list form of UserBindingInfoResult. The list
 * starts empty, and the getter returns it without copying.
 */
package pro.simba.imsdk.handler.result;

import java.util.ArrayList;

import pro.simba.imsdk.types.UserBindingInfo;

public class UserBindingInfosResult extends BaseResult {
	
	private ArrayList<UserBindingInfo> result;
	
	public UserBindingInfosResult() {
		result = new ArrayList<UserBindingInfo>();
	}

	public ArrayList<UserBindingInfo> getResult() {
		return result;
	}

	public void setResult(ArrayList<UserBindingInfo> result) {
		this.result = result;
	}

}
