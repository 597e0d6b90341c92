/*
 * Mutable bean holding a group number, a user number and a member identity as a raw int; unset
 * numeric fields read as zero.
 */
package pro.simba.domain.notify.parser.group.sync;

public class GroupMemberIdentityChange
{
	private long groupNumber;
	private long userNumber;
	/**
	 * A plain int here, not the GroupMemberIdentity type used in GroupMemberAdd.
	 */
	private int memberIdentity;

	public long getGroupNumber()
	{
		return groupNumber;
	}

	public void setGroupNumber(long groupNumber)
	{
		this.groupNumber = groupNumber;
	}

	public long getUserNumber()
	{
		return userNumber;
	}

	public void setUserNumber(long userNumber)
	{
		this.userNumber = userNumber;
	}

	public int getMemberIdentity()
	{
		return memberIdentity;
	}

	public void setMemberIdentity(int memberIdentity)
	{
		this.memberIdentity = memberIdentity;
	}
}
