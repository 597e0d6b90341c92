/*
 * Mutable bean carrying one group member's details: the group and user numbers, a nickname, an
 * alias, an avatar string and an identity value from the imsdk types. Every field starts at zero
 * or null until set, and the setters store values as given without checks, so callers must fill it
 * before reading.
 */
package pro.simba.domain.notify.parser.group.sync;

import pro.simba.imsdk.types.GroupMemberIdentity;

public class GroupMemberAdd
{
	private long groupNumber;
	private long userNumber;
	private String nickName;
	private String memberAlias;
	private String avatar;
	/**
	 * Typed as the imsdk GroupMemberIdentity, unlike the plain int identity kept in
	 * GroupMemberIdentityChange.
	 */
	private GroupMemberIdentity memberIdentity;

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

	public String getNickName()
	{
		return nickName;
	}

	public void setNickName(String nickName)
	{
		this.nickName = nickName;
	}

	public String getMemberAlias()
	{
		return memberAlias;
	}

	public void setMemberAlias(String memberAlias)
	{
		this.memberAlias = memberAlias;
	}

	public String getAvatar()
	{
		return avatar;
	}

	public void setAvatar(String avatar)
	{
		this.avatar = avatar;
	}

	public GroupMemberIdentity getMemberIdentity()
	{
		return memberIdentity;
	}

	public void setMemberIdentity(GroupMemberIdentity memberIdentity)
	{
		this.memberIdentity = memberIdentity;
	}
}
