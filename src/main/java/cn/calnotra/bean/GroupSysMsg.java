/*
 * Models a group or discussion system notification and turns it into list text through the
 * SysMsgNode methods. Each instance gets an id from GeneratorMsgIdUtil when constructed, and the
 * caller fills in the public fields. getContent compares adminUserid with the current user id from
 * GlobalVarData, then picks a sentence by type and result. getSenderName shows receiveName for
 * join requests and groupName otherwise. isHandler returns true only for JOIN_GROUP and
 * REQUEST_GROUP.
 */
package cn.calnotra.bean;

import cn.calnotra.data.GlobalVarData;
import cn.calnotra.im.util.GeneratorMsgIdUtil;

import java.io.Serializable;

public class GroupSysMsg implements SysMsgNode, Serializable
{

	/**
	 * Values for groupType, not for type.
	 */
	public static final int GROUPTYPE = 0;
	public static final int DISCUSSIONTYPE = 3;

	/**
	 * Values for the type field. JOIN_GROUP shares 0 with RESULT_OK and GROUPTYPE, so compare each
	 * constant only against its own field.
	 */
	public static final int JOIN_GROUP = 0; // 别人申请加入
	public static final int QUIT_GROUP = 7;
	public static final int DISSOLVE_GROUP = 8; // 解散
	public static final int REMOVE_MEMBER = 9; // 被移出
	public static final int JOIN_GROUP_RESULT = 240; // 加入 结果
	public static final int REQUEST_GROUP = 241;    // 申请 加入
	/**
	 * Values for result. In getContent, any result other than RESULT_OK, including RESULTINVALID,
	 * gets the refusal wording.
	 */
	public static final int RESULT_REJECT = 1;
	public static final int RESULT_OK = 0;
	public static final int RESULTINVALID = 3; // 已失效
	
	public long groupid;// 组ID
	public int servid;
	public int picid;// 图像ID
	public String groupName;// 群名称
	public String content;// 群说明
	public long adminUserid;// 发起者ID
	public long adminSimbaid;
	public String adminName;//发起者名字
	public String receiveName;//接收者名字
	public int result;// 请求结果0.同意 1.拒绝 3.已失效
	public String id = null;
	public int type;// 类型
	public int groupType;// 群类型
	public long receiveUserid;//接收者ID
	public long receiveSimbaid;///接收者帐号

	public long time;
	public String invitationCode;

	public GroupSysMsg()
	{
		// The id is set at construction, so assigning id afterwards replaces the generated value.
		id = GeneratorMsgIdUtil.generator();
	}

	public String getInvitationCode() {
		return invitationCode;
	}

	public void setInvitationCode(String invitationCode) {
		this.invitationCode = invitationCode;
	}

	/**
	 * Only these two type values count; for example, JOIN_GROUP_RESULT or DISSOLVE_GROUP returns
	 * false.
	 */
	public boolean isHandler() {
	    switch(type){
        /** 群加入邀请 */
        case GroupSysMsg.JOIN_GROUP:
        case GroupSysMsg.REQUEST_GROUP:{
            return true;
        }
        }
		return false;
	}

	/**
	 * 获取发送者名称，申请加入时为申请者名字，否则为群名称
	 */
	@Override
    public String getSenderName()
	{
		// For example, type 241 with receiveName "A" returns "A", and any other type returns
		// groupName, which may be null if it was never set.
		String name = groupName;
		if  (type == GroupSysMsg.REQUEST_GROUP) {
			name = receiveName; 
		}
		return name;
	}
	
	@Override
	public String getContent()
	{
		// Stays empty when the current user is the admin and type is not JOIN_GROUP_RESULT,
		// REQUEST_GROUP or DISSOLVE_GROUP, for example QUIT_GROUP.
		String content = "";
		//是自己
		if( adminUserid == GlobalVarData.getInstance().getCurrentUserId() )
		{
			if( type == GroupSysMsg.JOIN_GROUP_RESULT )     //管理员收到加入群结果
			{
			    // Any result except 0, for example 3, falls into the else branch.
			    if( result == GroupSysMsg.RESULT_OK )
                {
                    content = String.format("\"%s\"同意加入群%s.", receiveName,groupName);
                }
                else
                {
                    content = String.format("\"%s\"拒绝加入群%s.", receiveName,groupName);
                }
			}
			else 
			if( type == GroupSysMsg.REQUEST_GROUP ) //管理员收到申请加入群
			{
				content = String.format("\"%s\"申请加入群%s.", receiveName,groupName);
			}
			else
			if( type == GroupSysMsg.DISSOLVE_GROUP )
			{
				content = String.format("\"%s\"解散了群%s.", adminName,groupName);
			}
		}
		//不是自己
		else
		{
			if( type == GroupSysMsg.JOIN_GROUP_RESULT )         //其他成员加入群结果
			{
			    if( result == GroupSysMsg.RESULT_OK )
                {
                    content = String.format("\"%s\"同意您加入群\"%s\".", adminName,groupName);
                }
                else
                {
                    content = String.format("\"%s\"拒绝您加入群\"%s\".", adminName,groupName);
                }
				
			}
			else if( type == GroupSysMsg.QUIT_GROUP )
			{
				content = String.format("\"%s\"退出群%s.", adminName,groupName);
			}
			else
			if( type == GroupSysMsg.DISSOLVE_GROUP )
			{
				content = String.format("\"%s\"解散了群%s.", adminName,groupName);
			}
			else
			{
				// This branch catches every remaining type, including JOIN_GROUP, REMOVE_MEMBER,
				// REQUEST_GROUP and unknown values, and shows an invitation from adminName.
				content = String.format("\"%s\"邀请您加入群\"%s\".", adminName,groupName);
			}
		}

		return content;
	}

	@Override
    public String getTitle()
	{
		return "群系统消息";
	}

}
