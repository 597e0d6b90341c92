/*
 * Mutable bean pairing a group number and a user number with a member alias string; the setters do
 * no validation, so the alias may be null or empty as set.
 */
package pro.simba.domain.notify.parser.group.sync;

public class GroupMemberAliasModify
{
	private long groupNumber;
	private long userNumber;
	private String memberAlias;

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

	public String getMemberAlias()
	{
		return memberAlias;
	}

	public void setMemberAlias(String memberAlias)
	{
		this.memberAlias = memberAlias;
	}
}
