/*
 * Carries an invitation code string that starts empty rather than null, so callers can read it
 * before it is set.
 */
package pro.simba.imsdk.handler.result;

public class InviteUserResult extends BaseResult {
	
	private String invitationCode;
	
	public InviteUserResult () {
		invitationCode = "";
	}

	public String getInvitationCode() {
		return invitationCode;
	}

	public void setInvitationCode(String invitationCode) {
		this.invitationCode = invitationCode;
	}
}
