/*
 * Carries one identification code string that is empty until set. VerificationCodeResult and
 * VerificationResult hold the same single field in the same way.
 */
package pro.simba.imsdk.handler.result;

public class SendVerificationCodeResult extends BaseResult {
	
	private String identificationCode;
	
	public SendVerificationCodeResult() {
		identificationCode = "";
	}

	public String getIdentificationCode() {
		return identificationCode;
	}

	public void setIdentificationCode(String identificationCode) {
		this.identificationCode = identificationCode;
	}

}
