/*
 * Holds a meeting invitation's data and moves it between Android components as a Parcelable. Plain
 * accessors expose the fields, while getTitle composes display text on each call from the sender's
 * cached name and a string resource. writeToParcel and CREATOR must write and read the nine fields
 * in the same order.
 */
package cn.calnotra.im.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import cn.calnotra.activity.R;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.cache.UserCacheManager;

/**
 * 邀请会议Model
 * 
 */
public class InvitationMeetingMessageBody implements Parcelable {

	int id;
	String imgurl;
	int sender;
	long timestamp;
	int op;
	int enterid;
	int deptid;
	private String title;

	int msgType;

	public InvitationMeetingMessageBody() {

	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public int getSender() {
		return sender;
	}

	public void setSender(int sender) {
		this.sender = sender;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public int getOp() {
		return op;
	}

	public void setOp(int op) {
		this.op = op;
	}

	public int getEnterid() {
		return enterid;
	}

	public void setEnterid(int enterid) {
		this.enterid = enterid;
	}

	public int getDeptid() {
		return deptid;
	}

	public void setDeptid(int deptid) {
		this.deptid = deptid;
	}

	/**
	 * Looks up the sender's name with enterid as the contact scope and appends the
	 * initiate_meeting string. It therefore needs SimbaApplication.mContext set and consults the
	 * cache on every call.
	 */
	public String getTitle() {
		return UserCacheManager.getInstance().getNameByContact(sender, enterid)
				+ SimbaApplication.mContext.getResources().getString(R.string.initiate_meeting);
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {

		// Write order is id, imgurl, sender, timestamp, op, enterid, deptid, title, msgType.
		// createFromParcel reads in exactly this order, so an added field must take the same
		// position in both.
		parcel.writeInt(id);
		parcel.writeString(imgurl);
		
		parcel.writeInt(sender);
		parcel.writeLong(timestamp);

		parcel.writeInt(op);
		parcel.writeInt(enterid);
		parcel.writeInt(deptid);
		
		parcel.writeString(title);
		parcel.writeInt(msgType);
		
		
	}

	public static final Creator<InvitationMeetingMessageBody> CREATOR = new Creator<InvitationMeetingMessageBody>() {
		@Override
		public InvitationMeetingMessageBody createFromParcel(Parcel in) {

			// Fills the fields directly, not through setters, mirroring writeToParcel field for
			// field.
			InvitationMeetingMessageBody invitationMeetingMessageBody = new InvitationMeetingMessageBody();
			
			invitationMeetingMessageBody.id = in.readInt();
			invitationMeetingMessageBody.imgurl = in.readString();
			invitationMeetingMessageBody.sender = in.readInt();
			invitationMeetingMessageBody.timestamp = in.readLong();

			invitationMeetingMessageBody.op = in.readInt();
			invitationMeetingMessageBody.enterid = in.readInt();
			invitationMeetingMessageBody.deptid = in.readInt();
			invitationMeetingMessageBody.title = in.readString();
			invitationMeetingMessageBody.msgType = in.readInt();

			
			return invitationMeetingMessageBody;
		}

		@Override
		public InvitationMeetingMessageBody[] newArray(int size) {
			return new InvitationMeetingMessageBody[size];
		}
	};

}
