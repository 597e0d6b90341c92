/*
 * Describes one row of a contact list. The type field selects the kind of row, and each
 * constructor or factory fills only the fields that type needs. The ChatContactBean and Contact
 * constructors set the type themselves and copy the contact's name into title. The static
 * factories build empty rows and title rows.
 */
package cn.calnotra.bean;

import cn.calnotra.util.Contact;

public class NewContactItem {

	/**
	 * Several codes share values: COMMAND_DEPART and EMPTY_TYPE are both 1, and ME_DEPART and
	 * ORG_TYPE are both 2. A check on type cannot tell those pairs apart.
	 */
	public static final int TITLE_TIME = 9;

	public static final int COMMAND_DEPART = 1;

	public static final int ME_DEPART = 2;

	public static final int SUB_DEPART_TYPE = 3;

	public static final int MANUL_INPUT_TYPE = 10;
	/**
	 * 好友样式
	 */
	public static final int FRIEND_TYPE = 4;
	/**
	 * 群样式
	 */
	public static final int GROUP_TYPE = 5;
	/**
	 * 组织样式
	 */
	public static final int ORG_TYPE = 2;
	/**
	 * 电话联系人样式
	 */
	public static final int PHONECONTACT_TYPE = 7;
	/**
	 * 消息的联系人样式
	 */
	public static final int CHATCONTACT_TYPE = 8;
	/**
	 * 电话会议联系人
	 */
	public static final int CONFERENCE_CONTACT_TYPE = 12;
    
    public static final int CONFERENCE_HISTORY_TYPE = 11;
	/**
	 * 空的行
	 */
	public static final int EMPTY_TYPE = 1;
	/**
	 * 创建企业
	 */
	public static final int CREATE_ORG_TYPE = 13;
	
	/**
	 * 加入企业
	 */
	public static final int JOIN_ORG_TYPE = 14;
    /**
     * 下面是提示信息 最近联系人
     */
    public static final String TITLE_COMMAND_CONTACT = "最近联系人";
    /**
     * 组织通讯录
     */
    public static final String TITLE_ENTER_LIST = "组织通讯录";

	/**
	 * 搜索框样式
	 */
	public static final int SEARCH_TYPE = 33;
	/**
	 * 虚拟
	 */
	public static final int VIRTUAL_TYPE = -1;

	public int type;
	public String title;
	public String subtitle;
	/**
	 * 头像资源id
	 */
	public int iconResid;
	/**
	 * 部门ID
	 */
	public String departid;

	public long enterid;

	/**
	 * Defaults to 0; no constructor here sets it.
	 */
	public int departType=0;

	public ChatContactBean mChatContact;

	public Contact mConferenceContact;

	/**
	 * The parameter is a boxed Long, so passing null throws NullPointerException when it is
	 * unboxed.
	 */
	public void setEnterid(Long enterid) {
		this.enterid = enterid;
	}

	/**
	 * Reads the name once at construction; a null contact throws here, and title does not follow
	 * later name changes.
	 */
	public NewContactItem(Contact contact) {
		type = CONFERENCE_CONTACT_TYPE;
		mConferenceContact = contact;
		title = mConferenceContact.getName();
	}

	public NewContactItem(ChatContactBean contact) {
		type = CHATCONTACT_TYPE;
		this.mChatContact = contact;
		title = contact.getContactName();
	}

	public NewContactItem() {

	}

	/**
	 * The argument order is type, departid, res, title, subtitle. Unlike the four-argument
	 * constructor, the icon comes after departid.
	 */
	public NewContactItem(int type, String departid, int res, String title,
			String subtitle) {
		this.type = type;
		this.iconResid = res;
		this.subtitle = subtitle;
		this.title = title;
		this.departid = departid;

	}

	public NewContactItem(int type) {
		this.type = type;
	}

	public NewContactItem(int type, int res, String title, String subtitle) {
		this.type = type;
		this.iconResid = res;
		this.subtitle = subtitle;
		this.title = title;

	}


	/**
	 * 得到一个空的 item
	 */
	public static NewContactItem genertEmpty() {
		// EMPTY_TYPE is 1, the same value as COMMAND_DEPART.
		NewContactItem item = new NewContactItem();
		item.type = EMPTY_TYPE;
		return item;

	}

	/**
	 * 得到一个标题 item
	 */
	public static NewContactItem genertTitle(String title) {
		NewContactItem item = new NewContactItem();
		item.type = TITLE_TIME;
		item.title = title;
		return item;

	}

}
