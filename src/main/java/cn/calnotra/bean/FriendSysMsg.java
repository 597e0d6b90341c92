/*
 * Represents a friend-verification system message: either an incoming add-friend request (type
 * 240) or the answer to a request the user sent (type 241). Each instance gets a fresh id from
 * GeneratorMsgIdUtil when it is built. getContent, getTitle and isHandler derive the display text,
 * and whether the user must act, from type, authContent, senderName and result.
 */
package cn.calnotra.bean;

import cn.calnotra.im.util.GeneratorMsgIdUtil;

import java.io.Serializable;

public class FriendSysMsg implements SysMsgNode,Serializable {
	/** 请求添加好友 */
	public final static int REQUESTADDFRIENDTYPE = 240;
	/** 请求添加好友的结果 */
	public final static int ADDFRIENDRESULTTYPE = 241;
	/** 操作出错 */
	public final static int RESULTERROR = 2;
	/** 操作失效 */
	public final static int RESULTINVALID = 3;
	/** 操作成功 */
	public final static int RESULTOK = 1;
	public int result = 0;

	public String         id;
	public int            type;
	public String senderName;
	public long           senderid;
	public long         senderSimbaNum;
	public long           receiveid;
	public String        authContent;
	public long fgid = 0;



	public long           time;
	String json;
	String applyCode;
	String eventType;


	public FriendSysMsg(){
		id = GeneratorMsgIdUtil.generator();
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}

	public String getApplyCode() {
		return applyCode;
	}

	public void setApplyCode(String applyCode) {
		this.applyCode = applyCode;
	}

	@Override
	public String getContent() {
		String content = "";
		switch (type) {
			case REQUESTADDFRIENDTYPE:
				content = authContent;
				break;
			case ADDFRIENDRESULTTYPE:
				// A result of 0 gives the "accepted your friend request" text; every non-zero
				// value gives the "declined" text.
				if(result == 0)
					content = String.format("%s通过了你的添加好友请求", senderName);
				else
					content = String.format("%s拒绝了你的添加好友请求", senderName);
				break;

			default:
				break;
		}
		// authContent may be null for a request message; this keeps the returned text non-null.
		if (content == null) {
			content = "";
		}
		return content;
	}

	@Override
	public String getTitle() {
		String title = "";
		switch (type) {
			case REQUESTADDFRIENDTYPE:
				title = "好友验证消息";
				break;
			case ADDFRIENDRESULTTYPE:
				title = "好友验证消息";
				break;
			default:
				break;
		}
		return title;
	}

	/**
	 * Only add-friend requests need the user to act; result messages and unknown types return
	 * false.
	 */
	public boolean isHandler() {
		boolean flag = false;
		switch (type) {
			case REQUESTADDFRIENDTYPE:
				flag = true;
				break;
			default:
				flag = false;
				break;
		}
		return flag;
	}

	@Override
	public String getSenderName() {
		return senderName;
	}
}
