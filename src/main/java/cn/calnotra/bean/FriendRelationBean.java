/*
 * Holds one friend relation (user id, friend-group id, memo and mobile), filled either from a
 * roster XML element or from an add-friend result element.
 */
package cn.calnotra.bean;

import cn.calnotra.util.RegexUtils;

import org.w3c.dom.Element;

/**
 * 好友关系数据
 *
 */
public class FriendRelationBean{
	/**
	 * 搜索类型
	 */
	public final static int SEARCH_TYPE = 33;
	/**
	 * 好友关系类型
	 */
	public final static int FRIEND_TYPE = 0;

	/** 用户id*/
	public long userid;
	/** 好友与组关系*/
	public long fgid;
	/** 联系人备注名称*/
	public String memo;
	/** 手机号*/
	public String mobile; 
	/** 执行结果返回值*/
	public int ret;
	
	public int type = 0;
	
	public FriendRelationBean()
	{
		
	}
	
	public FriendRelationBean(int type)
	{
		this.type = type;
	}
	
	/**
	 * group_id and inner_id are parsed only when numeric; otherwise fgid and userid stay 0. A null
	 * element leaves every field at its default.
	 */
	public FriendRelationBean(Element login)
	{
		if(login != null){
			String group_id = login.getAttribute("group_id");
			if(RegexUtils.isNumeric(group_id))
			{
				fgid = Integer.valueOf(group_id);
			}
			
			String inner_id = login.getAttribute("inner_id");
			if(RegexUtils.isNumeric(inner_id))
			{
				userid = Integer.valueOf(inner_id);
			}
			
			memo = login.getAttribute("buddy_nick_memo");
			
			mobile = login.getAttribute("mobile");
		}
	}
	

	/**
	 * Unlike the constructor, this does no numeric check. A missing or non-numeric ret,
	 * buddy_inner_id or buddy_group_id throws NumberFormatException, and any field assigned before
	 * the failing one stays set.
	 */
	public void parseAddFriendResultXml(Element login)
	{
		if(login != null){
			ret = Integer.valueOf(login.getAttribute("ret"));
			userid = Integer.valueOf(login.getAttribute("buddy_inner_id"));
			fgid = Integer.valueOf(login.getAttribute("buddy_group_id"));
		}
	}

}
