/*
 * Carries a commitKey string that starts empty and changes only through setCommitKey.
 */
package pro.simba.imsdk.handler.result;

public class ValidatePwdResult extends BaseResult {
	
	private String commitKey;
	
	public ValidatePwdResult() {
		commitKey = "";
	}

	public String getCommitKey() {
		return commitKey;
	}

	public void setCommitKey(String commitKey) {
		this.commitKey = commitKey;
	}
	
}
