/*
 * Whether a user is open to invitations: 0 allows, 1 disallows, and -1 marks an invalid option.
 */
package pro.simba.imsdk.types;

public enum UserOpenInvitation
{
	USER_OPEN_INVITATION_NULL(-1),				/*非法用户邀请选项*/
	USER_OPEN_INVITATION_ENABLE(0),				/*允许开放*/
	USER_OPEN_INVITATION_DISABLE(1);			/*不允许开放*/

	private final int value;
	private UserOpenInvitation(int value) {
	this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Codes outside -1 to 1 return null; findByValue(2) gives null.
	 */
	public static UserOpenInvitation findByValue(int value) {
		switch (value) {
		case -1:
			return UserOpenInvitation.USER_OPEN_INVITATION_NULL;
		case 0:
			return UserOpenInvitation.USER_OPEN_INVITATION_ENABLE;
		case 1:
			return UserOpenInvitation.USER_OPEN_INVITATION_DISABLE;
		default:
			return null;
		}
	}
};
