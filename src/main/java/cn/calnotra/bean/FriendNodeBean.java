/*
 * Models one row of a two-level friend tree. Level-0 nodes are friend groups or the device group,
 * level-1 nodes are friends or a device, and a group node keeps its children in childNodes. mType
 * decides whether the name, user id and group id come from mFriendGroup, mFriendRelation or
 * mMyDevice. The group id is worked out once and then kept. setExpand writes the new expanded
 * state into FriendNodeExpandCacheManager under that id.
 */
package cn.calnotra.bean;

import cn.calnotra.cache.FriendNodeExpandCacheManager;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.data.GlobalVarData;

import java.util.ArrayList;

public class FriendNodeBean
{
	/**分组点*/
	public final static int GROUP_NODE = 0;
	/**好友点*/
	public final static int USER_NODE = 1;
	public final static int MYDEVICEGROUP_NODE = 2;
	public final static int MYDEVICE_NODE = 3;
	public final static int MYDEVICE_GROUP_FGID = -2;
	
	public int mType;

    private boolean isExpand;
	/**分组数据对象*/
	public FriendGroupBean mFriendGroup;
	/**朋友用户数据对象*/
	public FriendRelationBean mFriendRelation;
	public MyDeviceBean mMyDevice;
	/**子节点或者子用户总数*/
	public int mChildCount;
	/**	孩子好友点 */
	public ArrayList<FriendNodeBean> childNodes = new ArrayList<FriendNodeBean>();
	
	public FriendNodeBean(){}
	
	public FriendNodeBean(FriendRelationBean frb)
	{
		mFriendRelation = frb;
		mType = USER_NODE;
	}

	public FriendNodeBean(MyDeviceBean myDevice) {
		this.mMyDevice = myDevice ;
		mType = MYDEVICE_NODE;
	}
	
	public void addChildFriendNode(FriendNodeBean childNode)
	{
		childNodes.add(childNode);
	}

	public boolean isExpanded()
	{
		return isExpand();
	}

	/**
	 * Any mType outside the four constants also gives level 0.
	 */
	public int getLevel()
	{
		int rtn = 0;
		switch (mType) {
			case MYDEVICE_NODE:
			case USER_NODE:
				rtn = 1;
				break;
			case GROUP_NODE:
			case MYDEVICEGROUP_NODE:
				rtn = 0;
				break;
		}
		return rtn;
	}
	
	public String getNodeName()
	{
		String rtn = "";
		switch (mType) {
			case MYDEVICE_NODE:
				break;
			case GROUP_NODE:
				if(mFriendGroup != null){
					rtn = mFriendGroup.groupName;
				}
				break;
			case USER_NODE:
				if(mFriendRelation != null){
					rtn = UserCacheManager.getInstance().getNickName(mFriendRelation.userid);
					break;
				}
				// 没有好友关系时按设备分组处理
			case MYDEVICEGROUP_NODE:
				rtn = "我的设备";
				break;
		}
		return rtn;
	}
	/**
	 * 用户ID，设备ID
	 * @return
	 */
	public long getUserId() {
		long rtn = 0;
		if (mType == MYDEVICE_NODE) {//设备Id
			rtn = GlobalVarData.getInstance().getCurrentUserId();
		}else if (mFriendRelation != null)
		{
			rtn = mFriendRelation.userid;
		}
		return rtn;
	}
	
	/**
	 * -1 means "not yet resolved". Once a real id is stored it is returned unchanged, even if
	 * mType or the backing bean changes later. A node with no backing bean stays at -1 and is
	 * resolved again on the next call.
	 */
	private long mGroupid = -1;
	/**分组Id*/
	public long getGroupid()
	{
		if(mGroupid != -1)
		{
			return mGroupid;
		}

		switch (mType) {
			case MYDEVICEGROUP_NODE:
			case MYDEVICE_NODE:
				mGroupid = MYDEVICE_GROUP_FGID;
				break;
			case USER_NODE:
				if(mFriendRelation != null){
					mGroupid = mFriendRelation.fgid;
				}
				break;
			case GROUP_NODE:
				if(mFriendGroup != null){
					mGroupid = mFriendGroup.fgId ;
				}
				break;
			default:
				break;
		}
		return mGroupid;
	}

	public int getCount()
	{
		return mChildCount;
	}

	public boolean isExpand() {
		return isExpand;
	}

	/**
	 * Device-group and device nodes both write under key -2 (MYDEVICE_GROUP_FGID). A node whose
	 * group id is still unresolved writes under -1.
	 */
	public void setExpand(boolean expand) {
		isExpand = expand;
		//缓存展开状态
		FriendNodeExpandCacheManager.getInstance().put(getGroupid(), expand?1:0);
	}

	public MyDeviceBean getDevice() {
		return mMyDevice ;
	}
}
