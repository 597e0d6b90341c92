/*
 * Stores an identification code string that the constructor sets to empty, so
 * getIdentificationCode returns a string before any set call.
 */
package pro.simba.imsdk.handler.result;

public class VerificationResult extends BaseResult {
	
	private String identificationCode;
	
	public VerificationResult() {
		identificationCode = "";
	}

	public String getIdentificationCode() {
		return identificationCode;
	}

	public void setIdentificationCode(String identificationCode) {
		this.identificationCode = identificationCode;
	}

}
