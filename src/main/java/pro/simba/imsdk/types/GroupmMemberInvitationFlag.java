/*
 * Maps group member invitation options to and from their int codes; findByValue reverses getValue
 * for the four known codes, -1 through 2.
 */
package pro.simba.imsdk.types;

public enum GroupmMemberInvitationFlag{
	GROUP_MEMBER_INVITATION_FLAG_NULL(-1), /*非法的成员邀请选项*/
	GROUP_MEMBER_INVITATION_FLAG_UNWANTED(0),		/*不需要添加好友*/
	GROUP_MEMBER_INVITATION_FLAG_ADMIN(1),		/*需要管理员同意*/
	GROUP_MEMBER_INVITATION_FLAG_NEED(2);			/*需要被邀请人同意*/
	
	private final int value;
	private GroupmMemberInvitationFlag(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}
	
	/**
	 * Codes outside -1 to 2 yield null, not the NULL constant: findByValue(3) returns null while
	 * findByValue(-1) returns GROUP_MEMBER_INVITATION_FLAG_NULL.
	 */
	public static GroupmMemberInvitationFlag findByValue(int value) {
		switch (value) {
		case -1:
			return GroupmMemberInvitationFlag.GROUP_MEMBER_INVITATION_FLAG_NULL;
		case 0:
			return GroupmMemberInvitationFlag.GROUP_MEMBER_INVITATION_FLAG_UNWANTED;
		case 1:
			return GroupmMemberInvitationFlag.GROUP_MEMBER_INVITATION_FLAG_ADMIN;
		case 2:
			return GroupmMemberInvitationFlag.GROUP_MEMBER_INVITATION_FLAG_NEED;
		default:
			return null;
		}
	}
}
