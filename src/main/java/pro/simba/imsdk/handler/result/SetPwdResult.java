/*
 * Adds an int user number to BaseResult, which starts at 0 until setUserNumber stores one.
 */
package pro.simba.imsdk.handler.result;

public class SetPwdResult extends BaseResult {
	
	private int userNumber;
	
	public SetPwdResult() {
		userNumber = 0;
	}

	public int getUserNumber() {
		return userNumber;
	}

	public void setUserNumber(int userNumber) {
		this.userNumber = userNumber;
	}

}
