/*
 * Holds one meeting participant's state, filled from a packet by parse, which builds an instance
 * through the private constructor, applies the reset defaults and then calls readFrom. readFrom
 * consumes fields in a fixed order, so the packet's read cursor must already sit at the user
 * record. The mode field packs video as 1 and audio as 2, with 3 for both. setMode and
 * setVideoFlag post message 42 to MeetingManager when the value changes, while setAudioFlag
 * changes it without posting. isEligible combines kind, appType and bit 0 of flags.
 */
package com.BriteTor.tommsframework;

import android.graphics.Point;
import android.graphics.Rect;

public class UserInfo2 {
	private long userCode;
	private long timestamp;
	private String userId;
	private String displayName;
	private byte kind;
	private long flags;

	private boolean enableDraw;
	private boolean visible;
	private int mode;// 0x01:video, 0x02:audio, 0x03:v&a
	private boolean recording;
	private boolean hasCamera;
	private boolean muted;
	private boolean hand;

	private int quality;
	private int priority;
	private int layer;
	private byte codec;

	private byte appType;

	private int color;

	private Rect bounds = null;

	private UserInfo2() {
		reset();
	}

	public long getUserCode() {
		return userCode;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getUserId() {
		return userId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public long getFlags() {
		return flags;
	}

	public byte getAppType() {
		return appType;
	}

	public boolean isEnableDraw() {
		return enableDraw;
	}

	public void setEnableDraw(boolean enableDraw) {
		this.enableDraw = enableDraw;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isRecording() {
		return recording;
	}

	public void setRecording(boolean recording) {
		this.recording = recording;
	}

	/**
	 * True for modes 1, 2 and 3; 0 and any value outside 1 to 3 give false.
	 */
	public boolean isActive()
	{
		return (mode == 0x01 || mode == 0x03 || mode == 0x02);
	}

	/**
	 * Turning video on keeps an audio bit (2 becomes 3), and turning it off keeps it too (3 becomes 2).
	 * Message 42 is posted only when mode changes.
	 */
	public void setVideoFlag(boolean flag) {
		int oldMode = mode;
		if (flag) {
			if (mode == 0 || mode == 1) {
				mode = 0x01;
			} else {
				mode = 0x03;
			}
		} else {
			if (mode == 0 || mode == 1) {
				mode = 0x00;
			} else {
				mode = 0x02;
			}
		}
		if (oldMode != mode) {
			MeetingManager.getInstance().postEmptyMessage(42);
		}
	}

	/**
	 * Audio counterpart of setVideoFlag: turning it on moves 0 to 2 and 1 to 3, and turning it off
	 * moves 2 to 0 and 3 to 1. No message is posted.
	 */
	public void setAudioFlag(boolean flag) {
		if (flag) {
			if (mode == 0 || mode == 2) {
				mode = 0x02;
			} else {
				mode = 0x03;
			}
		} else {
			if (mode == 0 || mode == 2) {
				mode = 0x00;
			} else {
				mode = 0x01;
			}
		}
	}

	public boolean hasCamera() {
		return hasCamera;
	}

	public void setHasCamera(boolean hasCamera) {
		this.hasCamera = hasCamera;
	}

	public boolean isMuted() {
		return muted;
	}

	public void setMuted(boolean muted) {
		this.muted = muted;
	}

	public boolean isHand() {
		return hand;
	}

	public void setHand(boolean hand) {
		this.hand = hand;
	}

	public int getQuality() {
		return quality;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getLayer() {
		return layer;
	}

	public void setLayer(int layer) {
		this.layer = layer;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public byte getCodec() {
		return codec;
	}

	public void setCodec(byte codec) {
		this.codec = codec;
	}

	public static UserInfo2 parse(long userCode, PacketBuffer packet,
			boolean useVariableSize) throws Exception {
		UserInfo2 userInfo = new UserInfo2();
		if (userInfo != null) {
			userInfo.readFrom(userCode, packet, useVariableSize);
		}
		return userInfo;
	}
	
	public void onUpdate(boolean updateMode, boolean bExist) {
	}

	public void reset() {
		userCode = 0;
		timestamp = 0;
		userId = "";
		displayName = "";

		enableDraw = false;
		visible = false;
		mode = 0;
		recording = false;
		hasCamera = false;
		muted = false;
		hand = false;

		// The quality default comes from SettingsReader rather than a constant.
		quality = SettingsReader.getInt(Annotation.QUALITY);
		priority = 3;
		layer = 1;
		appType = 0;
	}

	/**
	 * Reads in this order: an 8-byte timestamp, a length-prefixed ASCII id, a name read through
	 * MeetingManager of which only the text before the first ';' is kept, a kind byte, 4-byte
	 * flags, one skipped byte, and then the optional variable part. A read past the buffer throws
	 * out of this method, except for the app type read.
	 */
	public void readFrom(long userCode, PacketBuffer packet,
			boolean useVariableSize) throws Exception {

		this.timestamp = packet.readLong();
		this.userId = packet.readAsciiString();
		this.displayName = MeetingManager.getInstance()
				.readEncodedString(packet).split(";")[0];

		this.kind = packet.readByte();
		this.flags = packet.readUInt();
		if (this.kind == 3) {
			// kind 3 users always get flag bit 0
			this.flags |= 1L;
		}
		packet.readByte();
		if (useVariableSize) {
			// A marker byte of 1 is followed by a big-endian 32-bit field that is split with
			// BitsByDword.getBits into camera, draw, hand, mode and a recording bit that is only
			// logged; any other marker value means that field is absent.
			int flag = packet.readByte();
			if (flag == 1) {
				MeetingManager.BitFlags nVideoInfo = new MeetingManager.BitFlags();
				nVideoInfo.value = packet.readFixedInt();
				this.hasCamera = BitsByDword.getBits(nVideoInfo.value,
						0, 1) != 0 ? true
						: false;
				this.enableDraw = BitsByDword.getBits(nVideoInfo.value,
						2, 1) != 0 ? true
						: false;
				this.hand = BitsByDword.getBits(nVideoInfo.value,
						3, 1) != 0 ? true
						: false;
				// setMode posts message 42 only if the decoded mode differs from the current one.
				this.setMode((int) BitsByDword.getBits(nVideoInfo.value,
						4, 2));
				boolean isRecording = BitsByDword.getBits(nVideoInfo.value,
						6, 1) != 0 ? true
						: false;
				Logger2.debug(
						"TUser",
						"WB TFXUser setInfo => ID : "
								+ this.userId
								+ " / cam : "
								+ (this.hasCamera ? "YES" : "NO")
								+ " / enableDraw : "
								+ (this.enableDraw ? "YES" : "NO")
								+ " / isHand : "
								+ (this.hand ? "YES" : "NO")
								+ " / mute : "
								+ Integer.toHexString(this.mode)
								+ " / record : "
								+ (isRecording ? "YES" : "NO"));
			}
			// A failed app type read is logged, and appType keeps its reset value of 0; without
			// variable size it is set to 2.
			try {
				this.appType = packet.readByte();
			} catch (Exception e) {
				Logger2.error("TUser", "## app type read fail.");
			}
		} else {
			this.appType = 2;
		}

		this.userCode = userCode;

		// appType indexes these four labels; a byte can be negative, so both bounds are checked
		// before indexing.
		String[] codes = new String[] { "Tw", "Ti", "Ta", "MGS" };
		if (this.appType >= 0 && this.appType < codes.length) {
			Logger2.info("TUser", "## New User - ID : : " + this.userId
					+ ", DisplayName : " + this.displayName + ", Code : "
					+ this.userCode + ", APP : " + codes[this.appType] + " ("
					+ this.appType + ")");
		} else {
			Logger2.info("TUser", "## New User - ID : : " + this.userId
					+ ", DisplayName : " + this.displayName + ", Code : "
					+ this.userCode + ", APP : Unknown (" + this.appType + ")");
		}
	}

	public boolean isKindOne() {
		return kind == 1;
	}

	public boolean isKindTwo() {
		return kind == 2;
	}

	public boolean isKindThree() {
		return kind == 3;
	}

	public boolean isAppTypeThree() {
		return appType == 3;
	}

	/**
	 * Convert kind 2 and kind 3 users to kind 1.
	 * 
	 * @return true if the conversion succeeded, otherwise false.
	 */
	public boolean convertToKindOne() {
		boolean ret = true;
		if (kind == 2
				|| kind == 3) {
			kind = 1;
		} else {
			ret = false;
		}
		return ret;
	}

	/**
	 * Check whether the user is eligible to present on meeting.
	 */
	public boolean isEligible() {
		// For example, kind 1 with appType 0 and flags 0x2 gives false because bit 0 is off, the
		// same with flags 0x3 gives true, and kind 2 always gives false.
		boolean ret = true;
		if (kind == 3) {
			// kind 3 users are always eligible
		} else if (kind == 1) {
			if (appType == 3) {
				// MGS kind one user is allowed always
			} else if ((flags & 1L) != 1L) {
				// flag bit 0 must be on
				ret = false;
			}
		} else {
			ret = false;
		}
		return ret;
	}

	public void setMode(int iMode) {
		int oldMode = this.mode;
		this.mode = iMode;
		if (oldMode != this.mode) {
			MeetingManager.getInstance().postEmptyMessage(42);
		}
	}

	public int getMode() {
		return mode;
	}

	public long getMaskedFlags(long nMask) {
		return flags & nMask;
	}

	public void setBounds(Rect rt) {
		Logger2.debug("TUser", userId + " user video position change " + bounds
				+ " -> " + rt);
		bounds = rt;
	}

	/**
	 * A visible user needs bounds set through setBounds first, since bounds starts as null. The
	 * left, right and bottom edges count but the top edge does not: with bounds (0,0,100,50),
	 * point (0,0) is outside and (100,50) is inside.
	 */
	public boolean containsPoint(Point p) {
		if (visible && (bounds.left <= p.x)
				&& (p.x <= bounds.left + bounds.width())
				&& (bounds.top < p.y)
				&& (p.y <= bounds.top + bounds.height())) {
			return true;
		}
		return false;
	}
}
