/*
 * Holds the section titles shown in the member picker; five are read from string resources through
 * the application context and three are fixed literals.
 */
package cn.calnotra.bean;

import cn.calnotra.activity.R;
import cn.calnotra.application.SimbaApplication;

public enum SelectUserTitle {
	/**
	 * Resources are read once when the enum class loads, so SimbaApplication.mContext must be set
	 * before first use, and later locale changes are not picked up.
	 */
	SELECT_DISCUSSION_TITLE(SimbaApplication.mContext.getString(R.string.select_discussion)),
	SELECT_UNIT_TITLE(SimbaApplication.mContext.getString(R.string.select_unit)),
	SELECT_CONTACT_TITLE(SimbaApplication.mContext.getString(R.string.select_contact)),
	SELECT_GROUP_TITLE(SimbaApplication.mContext.getString(R.string.select_group)),
	SELECT_FRIEND_TITLE(SimbaApplication.mContext.getString(R.string.select_friend)),
	SELECT_MANUAL_TITLE("手工输入"),
	SELECT_CONFERENCE_HISTORY_TITLE("历史会议"),
	SELECT_PHONE_CONTACT_TITLE("手机通讯录");
	
	private String title;
	
	private SelectUserTitle(){};
	
	private SelectUserTitle(String title){
		this.title = title;
	}
	
	public String getTitle(){
		return title;
	}
}
