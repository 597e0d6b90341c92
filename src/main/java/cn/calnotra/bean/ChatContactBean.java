/*
 * One row of the conversation list, keyed by chat type and sessionId. The display name is worked
 * out when it is asked for, from the user or group caches, from string resources, or from the
 * stored contactName for push rows. Equality uses type, sessionId and bizGroupCode, and hashCode
 * uses only type, so equal rows always hash alike. getLastTime formats the message time and caches
 * the text, and the Parcelable methods move a fixed subset of fields.
 */
package cn.calnotra.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.calnotra.activity.R;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.util.PinYinHelper;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.TimeUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class ChatContactBean implements Parcelable, Serializable {
	
	public ChatContactBean() {}
	
	public ChatContactBean(int type) {
		this.type = type;
	}
	
	public ChatContactBean(long sessionid,int mtype){
		this.sessionId = sessionid;
		this.type = mtype;
	}
	
	public int msgSendStatus;//现在没用
	
	public String contactName;
	
	public int type;//聊天类型，见ContactType
	
	public String msgid;//用于更新未读消息数
	
	/**
	 * 0 by default. Push rows built by BusiMessageBean.getContact hold the hash of the message
	 * type here.
	 */
	public long sessionId;//有可能是用户id，也有可能是代表其他意义的sessionId
	
	/**
	 * getIsTop treats any non-zero value as pinned.
	 */
	public long isTop = 0;//不为0则将联系人置顶
	
	public String content;//消息内容
	
	public String lastTimeStr;//上一次的时间
	
	/**
	 * getLastTime may rewrite this in place: any value above 10^15 is divided by 1000.
	 */
	public long time = 0;//消息产生时间
	
	public String pinyin = "";//用于搜索联系人
	
	public String pinyin2 = "";//用于搜索联系人
	
	public int unReadCount = 0;//消息未读数
	
	public String msgTypeUrl;//公众号图标url
	
	public String bizGroupCode;//公众号code目标code
	
	public String pushMsgType;//消息类别
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them. msgSendStatus, msgid, pinyin,
	 * pinyin2 and unReadCount are not parceled and come back at their defaults.
	 */
	protected ChatContactBean(Parcel in) {  
		contactName = in.readString();
		type = in.readInt();
		sessionId = in.readLong();
		isTop = in.readLong();
		content = in.readString();
		lastTimeStr = in.readString();
		time = in.readLong();
		msgTypeUrl = in.readString();
		bizGroupCode = in.readString();
		pushMsgType = in.readString();
    } 
	
	/**设置contactName*/
	public void setContactName(String name){
		this.contactName=name;
	}
	
	/**获取contactName，推送消息直接返回，其他类型由sessionId从缓存中取名字*/
	public String getContactName(){
		// Push rows have no cache entry, so their stored name is returned unchanged.
		if(type==ContactType.PUSHMSGTYPE){
			return contactName;
		}
		return getContactName(this.sessionId, this.type);
	}
	
	/**根据sessionid和type获取contactName*/
	public String getContactName(long sessionId,int type){
		// A type with no case below, such as MULTIDEVICETYPE, leaves this empty, and the stored
		// contactName is returned instead.
		String contactNameTemp = "";

		switch (type) {
		case ContactType.USERTYPE:
			// The current user's own session gets a fixed label, not a nickname.
			if(sessionId==GlobalVarData.getInstance().getCurrentSimbaId()){
				contactNameTemp = "文件传输助手";
			}else{
				// If the cache has no nickname, the numeric id is shown, so session 12345 displays
				// as "12345".
				contactNameTemp = UserCacheManager.getInstance().getNickName(sessionId);
				if (TextUtil.isEmpty(contactNameTemp)) {
					contactNameTemp = sessionId + "";
				}
			}
			break;
		case ContactType.GROUPTYPE:
			GroupBean group = GroupCacheManager.getInstance().getGroup(sessionId,true);
			// The gid check rejects a cached group whose id differs from the one asked for.
			if (group != null && group.gid == sessionId) {
				contactNameTemp = group.groupName;
			} else {
				contactNameTemp = sessionId + "";
			}
			break;
		case ContactType.SYSTEMMSGTYPE:
			contactNameTemp = SimbaApplication.mContext.getString(R.string.system_message);
			break;
		case ContactType.NETWORK_DISCONNECT:
			contactNameTemp = SimbaApplication.mContext.getString(R.string.network_disconnect);
			break;
		case ContactType.PUSHMSGTYPE:
			contactNameTemp = this.contactName;
			break;
		}
		
		// A non-empty result is trimmed and written back to contactName, so a later lookup miss
		// still has the last good name.
		if(!TextUtils.isEmpty(contactNameTemp)){
			contactNameTemp = contactNameTemp.trim();
			//将contactName放入contact属性
			this.contactName = contactNameTemp;
		}else{
			contactNameTemp = this.contactName;
		}
		
		return contactNameTemp;
	}
	
	/**得到sessionid*/
	public long getSessionId() {
		return sessionId;
	}
	
	@Override
	public boolean equals(Object other) {
		if (this==other) {
			return true;
		}else if(other instanceof ChatContactBean){
			ChatContactBean contactBean = (ChatContactBean) other;
			// Rows match when type and sessionId are equal and their bizGroupCode values are both
			// null or equal strings.
			if (this.type==contactBean.type && this.sessionId==contactBean.sessionId) {
				if(this.bizGroupCode !=null){
					return this.bizGroupCode.equals(contactBean.bizGroupCode);
				}else{
					return !(contactBean.bizGroupCode != null);
				}
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Returns only the type. This keeps hashCode consistent with equals, which always requires
		// equal types, but every row of one type lands in the same hash bucket.
		return type;
	}
	
	/**是否置顶*/
	public boolean getIsTop() {
		return this.isTop!=0;
	}
	
	/**返回时间*/
	public Date getDate()
	{
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		return cal.getTime();
	}
	
	/**获取最新的时间*/
	public String getLastTime(){
		// An unset time shows as an empty string.
		if(time == 0)
		{
			return "";
		}
		else if(this.time > 1000000000000000L){
			this.time =  this.time / 1000;
		}
	    
		// The cached text is reused only while the message is under 60 seconds old and the text
		// already exists. Older messages are reformatted on every call.
		if(lastTimeStr==null || System.currentTimeMillis()-this.time>60*1000 )
		{
			lastTimeStr = TimeUtils.parseDate(getDate(), 4);
		}
		return lastTimeStr;
	}
	
	/**设置拼音*/
	public void initPinYin() {
		String[] arrays = null;
		// Uses getContactName, which may refresh contactName as a side effect before the pinyin is
		// derived.
		if (!TextUtils.isEmpty(this.getContactName())) {
			arrays = PinYinHelper.getPinYinToArrays(this.getContactName()); // String[]{全拼，拼音首字母}
		}
		if (arrays != null && arrays.length == 2) {
			this.pinyin = arrays[0];
			this.pinyin2 = arrays[1];
		}
	}
	
	
	
	
	 @Override 
	    public int describeContents() { 
	        return 0;
	    } 

     @Override public void writeToParcel(Parcel dest, int flags) {
   	  // Must stay in step with the Parcel constructor, field for field and type for type.
   	  dest.writeString(contactName);
     dest.writeInt(type);
     dest.writeLong(sessionId);
     dest.writeLong(isTop);
     dest.writeString(content);
     dest.writeString(lastTimeStr);
     dest.writeLong(time);
     dest.writeString(msgTypeUrl);
     dest.writeString(bizGroupCode);
     dest.writeString(pushMsgType);
	    } 

	    public static final Creator<ChatContactBean> CREATOR = new Creator<ChatContactBean>() { 
	        @Override 
	        public ChatContactBean createFromParcel(Parcel source) { 
	            return new ChatContactBean(source); 
	        } 

	        @Override 
	        public ChatContactBean[] newArray(int size) { 
	            return new ChatContactBean[size]; 
	        } 
	    };
	    static public final String USERID = "userid";
		static public final String GROUPID = "groupid";
		static public final String CONTACTNAME = "contactname";
		static public final String CONTACTTYPE = "contacttype";
		
		@Override
		public String toString() {
			return "type=" + type + "sessionId=" + sessionId;
		}
}
