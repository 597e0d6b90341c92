/*
 * Mutable bean naming one user within one group by their numbers; both read as zero until set.
 */
package pro.simba.domain.notify.parser.group.sync;

public class GroupMemberRemove
{
	private long groupNumber;
	private long userNumber;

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
}
