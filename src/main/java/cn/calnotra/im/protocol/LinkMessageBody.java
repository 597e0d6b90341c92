/*
 * Message body for a shared link card: link type, title, text, picture url, message url and source
 * label. toMessage adds these to the content JSON from ContentMessageBody. The Parcelable methods
 * carry the six link fields between components, and a Builder with a preset source label assembles
 * an instance.
 */
package cn.calnotra.im.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkMessageBody extends ContentMessageBody implements Parcelable {

	public LinkMessageBody() {
	}

	int linktype;
	String title;
	String text;

	String picUrl;
	String messageUrl;
	String from;

	public static final String LINKTYPE = "linkType";
	public static final String TITLE = "title";
	public static final String TEXT = "text";
	public static final String PICURL = "picUrl";
	public static final String MESSAGEURL = "messageUrl";
	public static final String FROM = "from";
	public static final String BODY = "body";

	public int getLinktype() {
		return linktype;
	}

	public void setLinktype(int linktype) {
		this.linktype = linktype;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getMessageUrl() {
		return messageUrl;
	}

	public void setMessageUrl(String messageUrl) {
		this.messageUrl = messageUrl;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	@Override
	public JSONObject toMessage() {
		// The parent supplies the content array when items exist. org.json drops any key whose
		// value is null, so an unset title, text, picUrl, messageUrl or from is simply absent.
		// linktype is always written, as 0 when unset.
		JSONObject bodyObject = super.toMessage();
		try {
			bodyObject.put(LINKTYPE, linktype);
			bodyObject.put(TITLE, title);
			bodyObject.put(TEXT, text);

			bodyObject.put(PICURL, picUrl);
			bodyObject.put(MESSAGEURL, messageUrl);
			bodyObject.put(FROM, from);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodyObject;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Parcel constructor reads these six values back in this same order; reordering either
		// side mixes up the fields.
		dest.writeInt(this.linktype);
		dest.writeString(this.title);
		dest.writeString(this.text);
		dest.writeString(this.picUrl);
		dest.writeString(this.messageUrl);
		dest.writeString(this.from);
	}

	/**
	 * Called by CREATOR. It restores the six link fields, while the inherited mid and contentMap
	 * keep the values the parent constructors give them.
	 */
	protected LinkMessageBody(Parcel in) {
		this.linktype = in.readInt();
		this.title = in.readString();
		this.text = in.readString();
		this.picUrl = in.readString();
		this.messageUrl = in.readString();
		this.from = in.readString();
	}

	public static final Parcelable.Creator<LinkMessageBody> CREATOR = new Parcelable.Creator<LinkMessageBody>() {
		@Override
		public LinkMessageBody createFromParcel(Parcel source) {
			return new LinkMessageBody(source);
		}

		@Override
		public LinkMessageBody[] newArray(int size) {
			return new LinkMessageBody[size];
		}
	};

	public static class Builder extends MessageBody.Builder {

		/**
		 * Preset source label; build copies it into the body unless setFrom replaced it.
		 */
		String from = "来自今早头条";

		int linktype;
		String title;
		String text;

		String picUrl;
		String messageUrl;

		public Builder() {
		}

		public int getLinktype() {
			return linktype;
		}

		public Builder setLinktype(int linktype) {
			this.linktype = linktype;
			return this;
		}

		public String getTitle() {
			return title;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public String getText() {
			return text;
		}

		public Builder setText(String text) {
			this.text = text;
			return this;
		}

		public String getPicUrl() {
			return picUrl;
		}

		public Builder setPicUrl(String picUrl) {
			this.picUrl = picUrl;
			return this;
		}

		public String getMessageUrl() {
			return messageUrl;
		}

		public Builder setMessageUrl(String messageUrl) {
			this.messageUrl = messageUrl;
			return this;
		}

		public String getFrom() {
			return from;
		}

		public Builder setFrom(String from) {
			this.from = from;
			return this;
		}

		/**
		 * Copies the six builder fields into a new body through its setters.
		 */
		public LinkMessageBody build() {
			LinkMessageBody linkMessage = new LinkMessageBody();

			linkMessage.setPicUrl(picUrl);
			linkMessage.setFrom(from);

			linkMessage.setMessageUrl(messageUrl);

			linkMessage.setLinktype(linktype);
			linkMessage.setTitle(title);
			linkMessage.setText(text);
			return linkMessage;
		}
	}
}
