/*
 * Holds the app-wide event codes and event types: integer codes for contact loading, version
 * checks and message counts, enums whose constants serve as event values, and an empty marker
 * class for a forced contact update. Everything is static, so the whole process shares the same
 * constants and the one mutable flag.
 */
package cn.calnotra.application;

public class EventConstant {
	
	/**向发布会界面传递获取频道信息是否成功*/
	public final static int CHANNEL_GET_SUCCEE = 0x01001;
	/**添加成员页面选择联系人数据变动*/
	public final static int DATACHANGE_ADDMEMBER_CHOOSE = 0x01002;
	/**获取新版本信息*/
	public final static int NEW_VERSION = 0x01004;
	/**
	 * The codes are hex literals, so 0x0010 to 0x0013 are 16 to 19 and sit above 0x0003 to 0x0009
	 * rather than clashing with them; a new code must be checked against all of them, including
	 * the 0x01xxx and 0x02xxx values.
	 */
	public final static int USERINFO_LOAD_SUCCESS = 0x0008;
	/**无新版本*/
	public final static int ORGLOAD_NOUPDATE = 0x0007;
	/**更新本地联系人数据刷新界面*/
	public final static int ORGLOAD_LOCAL_REFRESH = 0x0009;
	/**开始加载通讯录*/
	public final static int ORGLOAD_START = 0x0004;
	/**加载成功，需要更新*/
	public final static int ORGLOAD_SUCCESS = 0x0006;
	/**加载失败*/
	public final static int ORGLOAD_FAIL = 0x0005;
	/**刷新通讯录*/
	public final static int ORG_DEFAULT_REFRESH = 0x0010;
	/**通讯录自动刷新*/
	public final static int ORG_AUTO_REFRESH = 0x0013;
	
	/**loading状态*/
	public final static int ORGLOAD_LOADING = 0x0003;
	/**内存更新数据变动*/
	public final static int ORGLOAD_NEEDUPDATA = 0x0011;
	
	/**刷新通讯录UI*/
	public final static int ORGLOAD_SHOW_START = 0x0012;
	
	
	/**
	 * Process-wide mutable flag, false at start; nothing in this class sets or reads it.
	 */
	public static boolean onResume_NeedUpOrg = false;
	
	
	/**消息界面点击刷新未读消息*/
	public static enum PushMessageEvent{
		UNREAD_FREFRESH
	}
	
	/** contacts change event */
	public static enum ContactChangeEvent {
		LOAD_CONTACT, NEED_RELOAD
	}
	
	/** phone contacts / call records change event */
	public static enum EventPhoneDB {
		CONTACT_CHANGE, CALLS_RECORD_CHANGE
	}
	
	/** file change event */
	public static enum EventFile {
		FILE_CHANGE
	}
	
	/** 离线文件点击事件, 更新界面 */
	public static enum EventUploadFile {
		FILE_CLICK, UPDATE_ADAPTER
	}

	// start-----------------------------选择联系人页面-------------------------------------
	public static enum SelectContactEvent {
		CONTACT, FRIENDS, GROUPS, UNIT, PHONECONTACT, CONFERENCE_HISTORY, MANUAL_INPUT,
		ALL_SELECTED_MEMBERS, SEARCH, SEARCH_CONTACT, SEARCH_GROUP, SEARCH_ORG;
		/**
		 * Enum constants are singletons, so these fields are shared by every user of a given
		 * constant: a searchKey set on SEARCH stays there for the next sender and reader until it
		 * is overwritten.
		 */
		public long enterId;
		public String searchKey;
		public String departid;
	}
	// end-------------------------------------------------------------------

	// start-----------------------组织架构相关页面------------------------------------
	public static enum EventOrganizationData {
		ORGDATA_DEL_DEPART_FINISH, ORGDATA_DEL_MEMBER_FINISH, ORGDATA_EDIT_MEMBER_FINISH,
		ORGDATA_ADD_MEMBER_FINISH, ORGDATA_ADD_MEMBER_LIST_FINISH, ORGDATA_EDIT_ORG_FINISH,
		ORGDATA_EDIT_DEPART_FINISH, ORGDATA_ADD_DEPART_FINISH
	}
	// end-------------------------------------------------------------------

	/**
	 * force contact update
	 *
	 */
	public static class FouceUpdateEvent{
		
		/**
		 * Carries no data, so receivers can act only on the event's type.
		 */
		public FouceUpdateEvent(){
			
		}
	}
	
	/**
	 * 更新消息计数
	 *
	 */
	
	public static final int CIRCLE_MSG_COUNT = 0x02003;
	public static final int REFRESH_MSG_COUNT = 0x01003;


}
