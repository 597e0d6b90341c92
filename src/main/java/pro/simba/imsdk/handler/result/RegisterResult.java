/*
 * Adds one int user number to BaseResult, which reads 0 until setUserNumber stores one.
 */
package pro.simba.imsdk.handler.result;

public class RegisterResult extends BaseResult {
	
	private int userNumber;
	
	public RegisterResult() {
		userNumber = 0;
	}

	public int getUserNumber() {
		return userNumber;
	}

	public void setUserNumber(int userNumber) {
		this.userNumber = userNumber;
	}
}
