/*
 * Mutable bean holding one group number, exposed through a plain getter and setter.
 */
package pro.simba.domain.notify.parser.group.sync;

public class GroupCreate
{
	private long groupNumber;

	public long getGroupNumber()
	{
		return groupNumber;
	}

	public void setGroupNumber(long groupNumber)
	{
		this.groupNumber = groupNumber;
	}
}
