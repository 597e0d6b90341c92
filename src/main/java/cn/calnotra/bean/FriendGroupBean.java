/*
 * A named friend group holding its id, its old name from before a rename, and its friend
 * relations.
 */
package cn.calnotra.bean;

import java.util.List;

public class FriendGroupBean {
	
	/**
	 * 联系人分组ID
	 */	
	public int fgId;
	
	/**
	 * 该好友分组名称
	 */
	public String groupName;
	
	/**
	 * 修改前的分组名称
	 */
	public String oldGroupName;
	
	/**
	 * 好友关系集合
	 */
	public List<FriendRelationBean> friendRelations;
}
