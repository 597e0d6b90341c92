/*
 * Holds one identification code string that is empty at construction. The class matches
 * SendVerificationCodeResult field for field.
 */
package pro.simba.imsdk.handler.result;

public class VerificationCodeResult extends BaseResult {
	
	private String identificationCode;
	
	public VerificationCodeResult() {
		identificationCode = "";
	}

	public String getIdentificationCode() {
		return identificationCode;
	}

	public void setIdentificationCode(String identificationCode) {
		this.identificationCode = identificationCode;
	}

}
