/*
 * Holds a bundle of forwarded chat messages: the source session and its type, the forwarder, and
 * Content entries. Each entry holds one original message's id, type, time, sender and raw JSON
 * body. Instead of parcelling field by field, Gson turns the whole object, nested contents
 * included, into one JSON string and reads it back the same way, so Content needs no Parcelable
 * support of its own.
 */
package cn.calnotra.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * 合并转发的聊天记录（消息类型 17 的消息体）：原会话和其中的各条消息。
 */
public class ForwardMsgs implements Parcelable {

	/** 原会话id */
	public long session_id;
	/** 原会话类型 */
	public int session_type;
	/** 转发人 */
	public long sender_id;
	/**
	 * Null until set or filled in by Gson.
	 */
	public List<Content> contents;

	/** 一条被转发的消息 */
	public static class Content {
		public String msg_id;
		/** IM 消息类型（见 MessageType） */
		public int msg_type;
		/** 时间（毫秒） */
		public long msg_time;
		public long sender_id;
		/** 原消息体 */
		public JsonObject content;

		public JsonObject getContent() {
			return content;
		}

		public void setContent(JsonObject content) {
			this.content = content;
		}

		public void setMsg_id(String msg_id) {
			this.msg_id = msg_id;
		}

		public void setMsg_type(int msg_type) {
			this.msg_type = msg_type;
		}

		public void setMsg_time(long msg_time) {
			this.msg_time = msg_time;
		}

		public void setSender_id(long sender_id) {
			this.sender_id = sender_id;
		}
	}

	public ForwardMsgs() {
	}

	public long getSession_id() {
		return session_id;
	}

	public void setSession_id(long session_id) {
		this.session_id = session_id;
	}

	public int getSession_type() {
		return session_type;
	}

	public void setSession_type(int session_type) {
		this.session_type = session_type;
	}

	public long getSender_id() {
		return sender_id;
	}

	public void setSender_id(long sender_id) {
		this.sender_id = sender_id;
	}

	public List<Content> getContents() {
		return contents;
	}

	public void setContents(List<Content> contents) {
		this.contents = contents;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * 整体以 JSON 写入。
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Gson writes every non-transient field it can reach, so a new field is carried across
		// without changing this method.
		dest.writeString(new Gson().toJson(this));
	}

	public static final Creator<ForwardMsgs> CREATOR = new Creator<ForwardMsgs>() {
		@Override
		public ForwardMsgs createFromParcel(Parcel source) {
			// The object is rebuilt by Gson, not by a parcel constructor. A null string read from
			// the parcel gives null.
			return new Gson().fromJson(source.readString(), ForwardMsgs.class);
		}

		@Override
		public ForwardMsgs[] newArray(int size) {
			return new ForwardMsgs[size];
		}
	};
}
