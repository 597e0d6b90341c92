package com.BriteTor.tommsframework;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.BriteTor.tommsframework.Native.libSeedx;
import com.BriteTor.tommsframework.codec.NalUnit;
import com.BriteTor.tommsframework.socket.BaseSocket;
import com.BriteTor.tommsframework.socket.TcpSocket;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The hub of a meeting: the session the host app asked for, the connection to the meeting's data
 * server (and to its content server for file transfers), the users and their roles, the shared
 * contents, and the messages that tell the meeting screen what changed.
 *
 * Every packet starts with the header PacketBuffer describes (marker, command, length); the
 * command decides the rest. Media packets (audio 9, video 10) keep the layout the players read;
 * the others carry a type byte at offset 4 followed by their fields, numbers little-endian and
 * texts as length-prefixed strings.
 */
public class MeetingManager {
	private static final String TAG = "Ta.MeetingManager";

	// commands
	public static final byte CMD_LOGIN = 1;
	public static final byte CMD_USER = 2;
	public static final byte CMD_AUTHORITY = 5;
	public static final byte CMD_CALL_PERMISSION = 6;
	public static final byte CMD_CONFERENCE_MODE = 7;
	public static final byte CMD_AUDIO = 9;
	public static final byte CMD_VIDEO = 10;
	public static final byte CMD_VIDEO_CONTROL = 11;
	public static final byte CMD_DRAW = 12;
	public static final byte CMD_CONTENT = 13;
	public static final byte CMD_FILE = 14;
	public static final byte CMD_KEEPALIVE = 16;
	public static final byte CMD_SESSION_END = -2;
	public static final byte CMD_UPLOAD = -55;

	// messages to the meeting screen (besides the numbers the framework's classes post directly)
	public static final int MSG_STATUS_TEXT = 1;
	public static final int MSG_CONNECTED = 2;
	public static final int MSG_DISCONNECTED = 3;
	public static final int MSG_MIC_STATE = 12;
	public static final int MSG_USER_JOINED = 20;
	public static final int MSG_USER_LEFT = 21;
	public static final int MSG_ROLES_CHANGED = 22;
	public static final int MSG_PERMISSION_REQUEST = 23;
	public static final int MSG_DRAW_DATA = 30;
	public static final int MSG_VIEW_MODE = 39;
	public static final int MSG_SESSION_END = 86;

	/** Function bits of the user (HDMeetingActivity's "userfunc"). */
	public static final long FUNC_SPEAK = 1L;
	public static final long FUNC_VIDEO = 2L;

	private static final int SOCKET_DATA = 0;
	private static final int SOCKET_CONTENT = 1;

	private static MeetingManager instance;

	public static synchronized MeetingManager getInstance() {
		if (instance == null) {
			instance = new MeetingManager();
		}
		return instance;
	}

	/**
	 * Interrupts the thread, if any, and returns null for the caller to store in its place.
	 */
	public static Thread interruptThread(Thread thread) {
		if (thread != null && thread != Thread.currentThread()) {
			thread.interrupt();
		}
		return null;
	}

	/** The kind of session: a meeting with audio and video, or a contents-only session. */
	public enum SessionType2 {
		SessionType_Meeting, SessionType_Contents
	}

	/** A 32-bit set of flags read from a packet (see BitsByDword). */
	public static class BitFlags {
		public int value;
	}

	/** Identifies one file of one content: first the content id, second the file id. */
	public static class ContentKey {
		private final long first;
		private final long second;

		public ContentKey(long contentId, long fileId) {
			this.first = contentId;
			this.second = fileId;
		}

		public long getFirst() {
			return first;
		}

		public long getSecond() {
			return second;
		}

		public long getContentId() {
			return first;
		}

		public long getFileId() {
			return second;
		}
	}

	/** How the meeting's video is encoded: kbit/s, frames per second, frames between key frames. */
	public static class EncodingInfo {
		public int bitrate = VideoConfig.getVideoBitrate() / 1024;
		public short frameRate = (short) VideoConfig.getVideoFramerate();
		public int iFrameInterval = VideoConfig.getVideoFramerate() * 4;
	}

	/** The whiteboard tool and pen width last chosen, applied to the next board opened. */
	public static class DrawSettings {
		private int drawMode = 1;
		private int penWidth = 3;

		public void setDrawMode(int drawMode) {
			this.drawMode = drawMode;
		}

		public int getDrawMode() {
			return drawMode;
		}

		public void setPenWidth(int penWidth) {
			this.penWidth = penWidth;
		}

		public int getPenWidth() {
			return penWidth;
		}
	}

	/** What the session is, and this user's part in it. */
	public static class SessionInfo {
		public String dataServerIp = "";
		public int dataServerPort = 0;
		public String contentServerIp = "";
		public int contentServerPort = 0;
		public String sessionId = "";
		public String sessionName = "";
		public String userId = "";
		public String userName = "";
		public int userType = 0;
		public long userFunc = 0;
		public boolean recordEnabled = false;
		public SessionType2 sessionType = SessionType2.SessionType_Meeting;
		/** Folder of this session's documents under the framework's storage. */
		public String folderName = "";
		public UserInfo2 myInfo = null;
		public int myColor = 0;
		public AudioController.AudioCallback micState = MediaManager.getInstance().getMicGain();
		public DrawSettings drawSettings = new DrawSettings();
		/** 1 shows the video, 2 the shared content. */
		public int viewMode = 1;
		/** How a page is fitted, see WhiteBoardView.setScaleMode; -1 fits the screen. */
		public long scaleMode = -1;
		/** While on, only a user with share control may open the microphone. */
		public boolean speakerControl = false;
		/** While on, a role must be asked from the user holding the supremacy. */
		public boolean supremacyEnabled = false;
	}

	/** Meeting-wide dialog slot and the requests for permissions waiting for an answer. */
	public static class CallManager {
		public android.app.Dialog dialog = null;
		private final ArrayList<CallPermissionItem> calls = new ArrayList<CallPermissionItem>();
	}

	/** Receives the media stream of the meeting (see UserVideoView). */
	public interface MediaCallback {
		void setAudioOnly(boolean available);

		void onVideoPacket(PacketBuffer buffer) throws Exception;

		void onAudioPacket(PacketBuffer buffer) throws Exception;

		void enableStream(boolean enableVideo, boolean enableAudio);

		void setOriginalVideoSize(int width, int height);

		int getDecodedCount();

		void onMacAudioPacket(PacketBuffer buffer) throws Exception;

		void startMacAudio(byte codec, int samplerate, byte channel, byte bits);

		void stopMacAudio();

		void setMacVolume(float level);
	}

	/** Receives what other users do to the content on show (see PollContentView). */
	public interface MediaEventListener {
		void onContentReceived(long annId, PollData reply);

		void onPermissionChanged(long annId, byte range, byte flag);
	}

	public final SessionInfo sessionInfo = new SessionInfo();
	public final Map<Long, UserInfo2> usersById = new TreeMap<Long, UserInfo2>();
	public final libSeedx seedCipher = new libSeedx();
	public final CallManager callManager = new CallManager();
	/** True while logged in to the data server, so that shares may be sent. */
	public volatile boolean sendAllowed = false;

	private Context context = null;
	private Handler messageHandler = null;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private final BlockingQueue<byte[]> recvQueue = new LinkedBlockingQueue<byte[]>();
	private BaseSocket dataSocket = null;
	private BaseSocket contentSocket = null;
	private Thread receiveThread = null;
	private Thread keepAliveThread = null;
	private boolean addressRequested = false;
	private volatile boolean leaving = false;

	private ContentManager contentList = new ContentManager();
	private ContentUploadManager contentUploader = new ContentUploadManager();
	private final HashMap<Integer, ContentKey> videoSlots = new HashMap<Integer, ContentKey>();
	private EncodingInfo encodingInfo = new EncodingInfo();
	private MediaCallback mediaCallback = null;
	private MediaEventListener eventListener = null;

	private long myUserCode = 0;
	private long moderatorCode = 0;
	private long presenterCode = 0;
	private long supremacyCode = 0;
	private boolean freeAuthority = true;
	private boolean chatOnly = false;
	private boolean audioOnly = false;
	private boolean macActive = false;
	private boolean screenShareActive = false;
	private long timeOffset = 0;
	private int videoSequence = 0;

	private MeetingManager() {
	}

	public void initContext(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public Context getContext() {
		return context;
	}

	public Resources getResources() {
		return context.getResources();
	}

	public String getStringRes(int id) {
		return context.getString(id);
	}

	public String getStringResFormat(int id, Object[] args) {
		return context.getString(id, args);
	}

	/** The meeting screen receives the posted messages through this handler. */
	public void setMessageHandler(Handler handler) {
		this.messageHandler = handler;
	}

	// ------------------------------------------------------------------------------------------
	// messages to the meeting screen
	// ------------------------------------------------------------------------------------------

	public void postEmptyMessage(int what) {
		postMessage(what, null);
	}

	public void postMessageInt(int what, int arg) {
		Handler h = messageHandler;
		if (h != null) {
			h.sendMessage(h.obtainMessage(what, arg, 0));
		}
	}

	public void postMessage(int what, Object obj) {
		Handler h = messageHandler;
		if (h != null) {
			h.sendMessage(h.obtainMessage(what, obj));
		}
	}

	public void postStatusText(String text) {
		postMessage(MSG_STATUS_TEXT, text);
	}

	public void postStatusResource(int id) {
		postStatusText(getStringRes(id));
	}

	/**
	 * Reports a broken expectation: when ok is false the text is logged as an error.
	 */
	public void onStatusText(boolean ok, String text) {
		if (!ok) {
			Logger2.error(TAG, "check failed : " + text);
		}
	}

	// ------------------------------------------------------------------------------------------
	// session
	// ------------------------------------------------------------------------------------------

	private static String value(HashMap<String, String> params, String key) {
		String v = params == null ? null : params.get(key);
		return v == null ? "" : v.trim();
	}

	private static long number(HashMap<String, String> params, String key) {
		try {
			return Long.parseLong(value(params, key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Takes the session the host app describes (keys as HDMeetingActivity writes them). The
	 * session id is also the key of the meeting's media encryption.
	 */
	public void createLaunchParams(HashMap<String, String> params) {
		SessionInfo s = sessionInfo;
		s.dataServerIp = value(params, "dtsip");
		s.dataServerPort = (int) number(params, "dtsport");
		s.contentServerIp = value(params, "contentip");
		s.contentServerPort = (int) number(params, "contentport");
		s.sessionId = value(params, "sessionid");
		s.sessionName = value(params, "sessionname");
		s.userId = value(params, "userid");
		s.userName = value(params, "username");
		s.userType = (int) number(params, "usertype");
		s.userFunc = number(params, "userfunc");
		s.recordEnabled = number(params, "enablerecord") != 0;
		s.sessionType = number(params, "session_type") == 1 ? SessionType2.SessionType_Contents : SessionType2.SessionType_Meeting;
		s.folderName = s.sessionId.length() == 0 ? "session" : s.sessionId.replaceAll("[^A-Za-z0-9_.-]", "_");

		byte[] key = new byte[16];
		byte[] id = s.sessionId.getBytes();
		System.arraycopy(id, 0, key, 0, Math.min(id.length, key.length));
		seedCipher.SeedxInit(key);
	}

	public String getSessionName() {
		return sessionInfo.sessionName;
	}

	public long getMyUserCode() {
		return myUserCode;
	}

	public String getMyUserId() {
		return sessionInfo.userId;
	}

	public String getMyUserName() {
		return sessionInfo.userName;
	}

	/** The color this user draws with; received shapes take their sender's color the same way. */
	public void setMyUserType(int color) {
		sessionInfo.myColor = color;
		if (sessionInfo.myInfo != null) {
			sessionInfo.myInfo.setColor(color);
		}
	}

	public void setTimeOffset(long timestamp) {
		timeOffset = timestamp;
	}

	public boolean isAudioOnly() {
		return audioOnly;
	}

	public boolean isMacActive() {
		return macActive;
	}

	public boolean isScreenShareActive() {
		return screenShareActive;
	}

	public EncodingInfo getEncodingInfoSlot() {
		return encodingInfo;
	}

	public ContentKey getVideoSlot(int slot) {
		synchronized (videoSlots) {
			return videoSlots.get(slot);
		}
	}

	public void setVideoSlot(int slot, ContentKey key) {
		synchronized (videoSlots) {
			if (key == null) {
				videoSlots.remove(slot);
			} else {
				videoSlots.put(slot, key);
			}
		}
	}

	public ContentManager getContentList() {
		return contentList;
	}

	public ContentUploadManager getContentUploader() {
		return contentUploader;
	}

	public void setMediaCallback(MediaCallback callback) {
		this.mediaCallback = callback;
	}

	public void setEventListener(MediaEventListener listener) {
		this.eventListener = listener;
	}

	public String getDocumentPath(String name) {
		return ContentManager.getBasePath() + "/" + name;
	}

	/** Writes the data, encrypted with the session key, as an encrypted document file. */
	public boolean saveEncryptedFile(ByteArrayOutputStream data, String path) {
		try {
			return seedCipher.DataToEncodedFile(data, path);
		} catch (Exception e) {
			Logger2.error(TAG, "saveEncryptedFile fail : " + path, e);
			return false;
		}
	}

	// ------------------------------------------------------------------------------------------
	// users and roles (a code of 0 stands for this user)
	// ------------------------------------------------------------------------------------------

	private long resolve(long userCode) {
		return userCode == 0 ? myUserCode : userCode;
	}

	public UserInfo2 findUser(long userCode) {
		long code = resolve(userCode);
		if (code != 0 && code == myUserCode && sessionInfo.myInfo != null) {
			return sessionInfo.myInfo;
		}
		synchronized (usersById) {
			return usersById.get(code);
		}
	}

	public UserInfo2 findUserById(String userId) {
		if (userId == null) {
			return null;
		}
		if (userId.equals(sessionInfo.userId) && sessionInfo.myInfo != null) {
			return sessionInfo.myInfo;
		}
		synchronized (usersById) {
			for (UserInfo2 u : usersById.values()) {
				if (userId.equals(u.getUserId())) {
					return u;
				}
			}
		}
		return null;
	}

	public String getUserName(long userCode) {
		if (userCode == 0) {
			return "";
		}
		UserInfo2 u = findUser(userCode);
		if (u != null) {
			return u.getDisplayName();
		}
		return userCode == myUserCode ? sessionInfo.userName : "";
	}

	/** The visible user whose video covers the point, or null. */
	public UserInfo2 findUserAtPosition(Point p) {
		synchronized (usersById) {
			for (UserInfo2 u : usersById.values()) {
				if (u.isVisible() && u.containsPoint(p)) {
					return u;
				}
			}
		}
		return null;
	}

	/** The layer of the user's video at the point, or -1 where no video is. */
	public int findLayoutAtPosition(Point p) {
		UserInfo2 u = findUserAtPosition(p);
		return u == null ? -1 : u.getLayer();
	}

	public long getModeratorCode() {
		return moderatorCode;
	}

	public long getPresenterCode() {
		return presenterCode;
	}

	public long getSupremacyCode() {
		return supremacyCode;
	}

	public boolean isModerator(long userCode) {
		long code = resolve(userCode);
		return code != 0 && code == moderatorCode;
	}

	public boolean isPresenter(long userCode) {
		long code = resolve(userCode);
		return code != 0 && code == presenterCode;
	}

	public boolean isFreeAuthority() {
		return freeAuthority;
	}

	public boolean isChatEnabled(long userCode) {
		return chatOnly;
	}

	public boolean canSpeak(long userCode) {
		long code = resolve(userCode);
		if (code == 0 || code == myUserCode) {
			return (sessionInfo.userFunc & FUNC_SPEAK) != 0;
		}
		UserInfo2 u = findUser(code);
		return u != null && u.isEligible();
	}

	public boolean canVideo(long userCode) {
		long code = resolve(userCode);
		if (code == 0 || code == myUserCode) {
			return (sessionInfo.userFunc & FUNC_VIDEO) != 0 && !audioOnly;
		}
		UserInfo2 u = findUser(code);
		return u != null && u.hasCamera();
	}

	public boolean isCamOnAir(long userCode) {
		UserInfo2 u = findUser(userCode);
		return u != null && u.isActive();
	}

	/**
	 * The presenter and the moderator control what is shared; while nobody presents under free
	 * authority, everyone does.
	 */
	public boolean isShareControlEnabled(long userCode) {
		if (isPresenter(userCode) || isModerator(userCode)) {
			return true;
		}
		return freeAuthority && presenterCode == 0;
	}

	public ArrayList<CallPermissionItem> getPermissionCalls() {
		return callManager.calls;
	}

	public void clearPermissionCalls() {
		callManager.calls.clear();
	}

	// ------------------------------------------------------------------------------------------
	// connection
	// ------------------------------------------------------------------------------------------

	private final BaseSocket.SocketCallback socketCallback = new BaseSocket.SocketCallback() {
		@Override
		public void onConnected(BaseSocket owner) {
			Logger2.info(TAG, "socket #" + owner.getSocketId() + " connected.");
			if (owner == dataSocket) {
				addressRequested = false;
				sendLogin();
			}
		}

		@Override
		public void onConnectFailed(BaseSocket owner) {
			onSocketLost(owner, true);
		}

		@Override
		public void onError(BaseSocket owner) {
			onSocketLost(owner, false);
		}
	};

	/**
	 * A data server that can't be reached is asked for again from the host once (it answers with
	 * recoveryConferenceSession); after that the failure is only shown.
	 */
	private void onSocketLost(BaseSocket owner, boolean connectFailed) {
		if (leaving) {
			return;
		}
		final String code = owner == contentSocket ? "C" : "D";
		if (owner == dataSocket) {
			sendAllowed = false;
			postEmptyMessage(MSG_DISCONNECTED);
		}
		if (!addressRequested) {
			addressRequested = true;
			postStatusResource(connectFailed
					? R.string.conference_network_connection_failed_please_check_the_network
					: R.string.conference_disconnected_conference_reconnecting_now_please_try_again_later);
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					TommsClient.getInstance().updateServerAddress(code);
				}
			});
		} else {
			postStatusResource(R.string.conference_network_connection_failed_please_check_the_network);
		}
	}

	/**
	 * Connects to the data server of the session. Nothing is connected while no server address is
	 * set.
	 */
	public synchronized boolean connectConference() {
		leaving = false;
		if (sessionInfo.dataServerIp.length() == 0 || sessionInfo.dataServerPort <= 0) {
			Logger2.warn(TAG, "no data server address.");
			postStatusResource(R.string.conference_network_connection_failed_please_check_the_network);
			return false;
		}
		startReceiver();
		dataSocket = new TcpSocket(SOCKET_DATA, recvQueue, socketCallback);
		return dataSocket.connect(sessionInfo.dataServerIp, sessionInfo.dataServerPort);
	}

	/** Traffic of the data connection since the last call, or null while not connected. */
	public BaseSocket.Stats takeSocketStats() {
		BaseSocket s = dataSocket;
		return s == null ? null : s.takeStats();
	}

	private void closeSockets() {
		sendAllowed = false;
		if (dataSocket != null) {
			dataSocket.disconnect2();
			dataSocket = null;
		}
		if (contentSocket != null) {
			contentSocket.disconnect2();
			contentSocket = null;
		}
		keepAliveThread = interruptThread(keepAliveThread);
	}

	/**
	 * Drops the connection and the state it brought; while the meeting screen is open the session
	 * is joined again with the current session info.
	 */
	public synchronized void disconnectConference() {
		closeSockets();
		resetSessionState();
		postEmptyMessage(MSG_DISCONNECTED);
		if (messageHandler != null && !leaving) {
			mainHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (messageHandler != null && !leaving) {
						connectConference();
					}
				}
			}, 1000);
		}
	}

	/** Leaves the meeting for good: the connection closes and nothing is joined again. */
	public synchronized void leaveConference() {
		leaving = true;
		closeSockets();
		receiveThread = interruptThread(receiveThread);
		recvQueue.clear();
		resetSessionState();
	}

	private void resetSessionState() {
		synchronized (usersById) {
			usersById.clear();
		}
		sessionInfo.myInfo = null;
		myUserCode = moderatorCode = presenterCode = supremacyCode = 0;
		freeAuthority = true;
		chatOnly = audioOnly = macActive = screenShareActive = false;
		callManager.calls.clear();
		contentList.clear2();
		contentUploader.clear();
		synchronized (videoSlots) {
			videoSlots.clear();
		}
	}

	private void startReceiver() {
		if (receiveThread != null) {
			return;
		}
		receiveThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (!Thread.currentThread().isInterrupted()) {
						handlePacket(recvQueue.take());
					}
				} catch (InterruptedException e) {
				}
			}
		}, "meeting-receiver");
		receiveThread.start();
	}

	private void startKeepAlive() {
		keepAliveThread = interruptThread(keepAliveThread);
		keepAliveThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (!Thread.currentThread().isInterrupted()) {
						Thread.sleep(5000);
						BaseSocket s = dataSocket;
						// the server is only reminded of this user when nothing else was sent
						if (s != null && s.isConnected() && s.tryResetSentCount()) {
							PacketBuffer p = createPacket(CMD_KEEPALIVE);
							p.updateLength();
							s.send2(p.getBuffer());
						}
					}
				} catch (InterruptedException e) {
				}
			}
		}, "meeting-keepalive");
		keepAliveThread.start();
	}

	// ------------------------------------------------------------------------------------------
	// sending
	// ------------------------------------------------------------------------------------------

	/** An empty packet of the command, written up to its header. */
	public PacketBuffer createPacket(byte command) {
		PacketBuffer p = new PacketBuffer(PacketBuffer.getMaxPacketSize());
		p.writeHeader(command);
		return p;
	}

	/** Sends a packet whose length is already set to the data server. */
	public void sendPacket(PacketBuffer packet) {
		BaseSocket s = dataSocket;
		if (s != null) {
			s.send2(packet.getBuffer());
		}
	}

	/** Sends a file-transfer packet to the content server, when it holds more than a header. */
	public void sendIfNotEmpty(PacketBuffer packet) {
		if (packet.getWriteIndex() <= 4) {
			return;
		}
		BaseSocket s = contentSocket != null ? contentSocket : dataSocket;
		if (s != null) {
			s.send2(packet.getBuffer());
		}
	}

	private void send(PacketBuffer packet) {
		packet.updateLength();
		sendPacket(packet);
	}

	private PacketBuffer packet(byte command, int type) {
		PacketBuffer p = createPacket(command);
		p.writeByte((byte) type);
		return p;
	}

	private void sendLogin() {
		PacketBuffer p = packet(CMD_LOGIN, 0);
		p.writeAscii(sessionInfo.sessionId);
		p.writeAscii(sessionInfo.userId);
		writeEncodedString(p, sessionInfo.userName);
		p.writeByte((byte) sessionInfo.userType);
		p.writeInt((int) sessionInfo.userFunc);
		p.writeByte((byte) 1); // mobile app
		send(p);
	}

	public void sendAuthorityRequest(long userCode, byte role) {
		PacketBuffer p = packet(CMD_AUTHORITY, 1);
		p.writeInt((int) userCode);
		p.writeByte(role);
		send(p);
	}

	/** Asks the user holding the supremacy for a permission (type as CallPermissionItem). */
	public void sendCallPermission(long holderCode, byte type) {
		PacketBuffer p = packet(CMD_CALL_PERMISSION, 1);
		p.writeInt((int) holderCode);
		p.writeInt((int) myUserCode);
		p.writeByte(type);
		send(p);
	}

	/** Grants a request answered in the permission dialog. */
	public void applyPermission(CallPermissionItem item) {
		PacketBuffer p = packet(CMD_AUTHORITY, 2);
		p.writeInt((int) item.userId);
		p.writeByte((byte) item.permissionType);
		send(p);
	}

	public void sendConferenceMode(byte viewMode) {
		PacketBuffer p = packet(CMD_CONFERENCE_MODE, 0);
		p.writeByte(viewMode);
		send(p);
	}

	public void sendCamStopRequest(int target) {
		PacketBuffer p = packet(CMD_VIDEO_CONTROL, 1);
		p.writeInt(target);
		send(p);
	}

	public void sendVideoKeyFrameRequest() {
		send(packet(CMD_VIDEO_CONTROL, 0));
	}

	/**
	 * Sends one encoded camera frame in the packet layout VideoPacketAssembler reads: after the
	 * header a type byte, the flags (2 first packet, 4 key frame, 1 last packet), the timestamp and
	 * the packet's sequence, then from offset 17 the frame size (first packet only) and records of
	 * start code length, size and bytes of each NAL unit. A unit too long for one packet goes on in
	 * records without a start code.
	 */
	public void sendVideoFrame(byte[] frame, ArrayList<NalUnit> units, boolean keyFrame, int width, int height, long timestamp) {
		if (dataSocket == null || units.isEmpty()) {
			return;
		}
		final int limit = PacketBuffer.getMaxPacketSize() - 8;
		ArrayList<PacketBuffer> packets = new ArrayList<PacketBuffer>();
		PacketBuffer p = videoPacket(timestamp);
		p.writeShort((short) width);
		p.writeShort((short) height);
		for (NalUnit unit : units) {
			int offset = unit.getOffset();
			int remaining = unit.getLength();
			int codeLength = unit.getLength() - unit.getDataLength();
			while (remaining > 0) {
				if (p.getWriteIndex() + 3 + Math.min(remaining, 16) > limit) {
					packets.add(p);
					p = videoPacket(timestamp);
				}
				int chunk = Math.min(remaining, limit - p.getWriteIndex() - 3);
				p.writeByte((byte) codeLength);
				p.writeShort((short) chunk);
				p.writeBytesRange(frame, offset, chunk);
				offset += chunk;
				remaining -= chunk;
				codeLength = 0;
			}
		}
		packets.add(p);
		for (int i = 0; i < packets.size(); i++) {
			PacketBuffer q = packets.get(i);
			byte flags = 0;
			if (i == 0) {
				flags |= keyFrame ? 6 : 2;
			}
			if (i == packets.size() - 1) {
				flags |= 1;
			}
			q.setSubTypeValue(flags);
			// the receivers decrypt what follows the header with the session key (MpsPlayer)
			seedCipher.encryptVideoData(q.getBuffer(), (int) PacketBuffer.getEndIndex(), q.getWriteIndex() - (int) PacketBuffer.getEndIndex());
			send(q);
		}
	}

	private PacketBuffer videoPacket(long timestamp) {
		PacketBuffer p = packet(CMD_VIDEO, 0);
		p.writeByte((byte) 0);
		p.writeInt((int) timestamp);
		p.writeShort((short) (videoSequence++ & 0xffff));
		while (p.getWriteIndex() < PacketBuffer.getEndIndex()) {
			p.writeByte((byte) 0);
		}
		return p;
	}

	private PacketBuffer drawPacket(long contentId, long fileId) {
		PacketBuffer p = packet(CMD_DRAW, 0);
		p.writeInt((int) myUserCode);
		p.writeInt((int) contentId);
		p.writeInt((int) fileId);
		return p;
	}

	/** Sends a finished shape to the others showing the same page. */
	public void sendAnnotation(int target, byte range, long contentId, long fileId, Annotation annotation) {
		PacketByteBuffer shape = annotation.serialize();
		PacketBuffer p = drawPacket(contentId, fileId);
		p.writeBytesRange(shape.getData(), 0, shape.getWriteIndex());
		send(p);
	}

	/** Sends the pointing hand; it goes to the page on show. */
	public void sendHandMark(int target, byte range, int contentId, int fileId, Annotation annotation) {
		ContentKey key = getVideoSlot(1);
		long c = contentId != 0 || key == null ? contentId : key.getContentId();
		long f = fileId != 0 || key == null ? fileId : key.getFileId();
		sendAnnotation(target, range, c, f, annotation);
	}

	/** Tells the others that every shape of the page on show was deleted (option type 12). */
	public void sendAudioIfEnabled() {
		ContentKey key = getVideoSlot(1);
		if (key == null) {
			return;
		}
		PacketBuffer p = drawPacket(key.getContentId(), key.getFileId());
		p.writeByte((byte) 0);
		p.writeByte((byte) 12);
		send(p);
	}

	/** Sends this user's poll reply for the content on show. */
	public void sendContentData(int target, byte range, boolean save, PollData reply) {
		ContentKey key = getVideoSlot(1);
		PacketBuffer p = packet(CMD_CONTENT, 6);
		p.writeInt(key == null ? 0 : (int) key.getContentId());
		p.writeUtf16(reply.getLabel());
		p.writeInt((int) reply.getDurationMs());
		p.writeInt((int) (reply.getDurationMs() >>> 32));
		p.writeBytes(reply.getAnswers(), (short) reply.getAnswers().length);
		p.writeUtf16(reply.getCode());
		send(p);
	}

	/** Opens or closes voting on the poll on show (range 2 restarts it, 3 ends it). */
	public void sendSetOnAirFlag(int target, byte range, byte fileId, boolean flag) {
		ContentKey key = getVideoSlot(1);
		PacketBuffer p = packet(CMD_CONTENT, 7);
		p.writeInt(key == null ? 0 : (int) key.getContentId());
		p.writeByte(fileId);
		p.writeByte(flag ? (byte) 1 : (byte) 0);
		send(p);
	}

	/** Shows a file of a content on everyone's page view. */
	public void sendContentOpen(long contentId, long fileId) {
		PacketBuffer p = packet(CMD_CONTENT, 4);
		p.writeInt((int) contentId);
		p.writeInt((int) fileId);
		send(p);
	}

	/** Closes a shared content for everyone. */
	public void sendContentRemove(long contentId, byte contentType) {
		PacketBuffer p = packet(CMD_CONTENT, 3);
		p.writeInt((int) contentId);
		p.writeByte(contentType);
		send(p);
	}

	/** Asks for the file list of a content; the files arrive one by one (onFileReceived). */
	public void requestContentFiles(long contentId) {
		PacketBuffer p = packet(CMD_CONTENT, 1);
		p.writeInt((int) contentId);
		send(p);
	}

	/**
	 * Opens the content server connection, if needed, and asks it to transfer a file: to this
	 * device (download) or, for its annotations, from it (upload).
	 */
	public synchronized void connectAudioSocket(long contentId, long fileId, boolean upload, byte kind) {
		if (contentSocket == null && sessionInfo.contentServerIp.length() != 0 && sessionInfo.contentServerPort > 0) {
			contentSocket = new TcpSocket(SOCKET_CONTENT, recvQueue, socketCallback);
			contentSocket.connect(sessionInfo.contentServerIp, sessionInfo.contentServerPort);
		}
		PacketBuffer p = packet(CMD_FILE, upload ? 2 : 1);
		p.writeInt((int) contentId);
		p.writeInt((int) fileId);
		p.writeByte(kind);
		p.updateLength();
		sendIfNotEmpty(p);
	}

	private void sendFileControl(int type, long contentId, long fileId) {
		PacketBuffer p = packet(CMD_FILE, type);
		p.writeInt((int) contentId);
		p.writeInt((int) fileId);
		p.updateLength();
		sendIfNotEmpty(p);
	}

	public void sendContentFileDownload(long contentId, long fileId, long state) {
		PacketBuffer p = packet(CMD_FILE, 3);
		p.writeInt((int) contentId);
		p.writeInt((int) fileId);
		p.writeInt((int) state);
		p.updateLength();
		sendIfNotEmpty(p);
	}

	public void sendFileDownloadAbort(long contentId, long fileId) {
		sendFileControl(4, contentId, fileId);
	}

	public void sendUploadPrepare(byte contentType, String name, long fileCount, boolean shared, boolean visible, boolean retryable) {
		PacketBuffer p = packet(CMD_UPLOAD, 1);
		p.writeByte(contentType);
		p.writeUtf16(name);
		p.writeInt((int) fileCount);
		p.writeByte((byte) ((shared ? 1 : 0) | (visible ? 2 : 0) | (retryable ? 4 : 0)));
		p.updateLength();
		sendIfNotEmpty(p);
	}

	public void sendFileUploadPrepare(long contentId, long fileSeq, long fileId, long size, byte kind, String name) {
		PacketBuffer p = packet(CMD_UPLOAD, 10);
		p.writeInt((int) contentId);
		p.writeInt((int) fileSeq);
		p.writeInt((int) fileId);
		p.writeInt((int) size);
		p.writeByte(kind);
		p.writeUtf16(name);
		p.updateLength();
		sendIfNotEmpty(p);
	}

	private void sendUploadControl(int type, long contentId, long fileId) {
		PacketBuffer p = packet(CMD_UPLOAD, type);
		p.writeInt((int) contentId);
		p.writeInt((int) fileId);
		p.updateLength();
		sendIfNotEmpty(p);
	}

	public void sendFileUploadComplete(long contentId, long fileId) {
		sendUploadControl(13, contentId, fileId);
	}

	public void sendFileUploadAbort(long contentId, long fileId) {
		sendUploadControl(14, contentId, fileId);
	}

	public void sendUploadComplete(long contentId) {
		sendUploadControl(15, contentId, 0);
	}

	public void sendUploadAbort(long contentId) {
		sendUploadControl(16, contentId, 0);
	}

	// ------------------------------------------------------------------------------------------
	// strings in packets and files
	// ------------------------------------------------------------------------------------------

	/**
	 * A string field: its byte length (32 bits) and its UTF-16 bytes, encrypted with the session
	 * key when asked (then the bytes are libSeedx's header, size and encrypted data).
	 */
	public void writeStringToField(String value, PacketByteBuffer buffer, boolean encrypt) {
		byte[] data = encodeString(value, encrypt);
		buffer.writeInt(data.length);
		buffer.writeBytes(data);
	}

	public String readStringField(PacketByteBuffer buffer) throws Exception {
		return readEncryptedString(buffer, true);
	}

	/**
	 * Reads a string field, decrypting it when it is encrypted; wide tells UTF-16 from ASCII text.
	 * Returns null when no field is left.
	 */
	public String readEncryptedString(PacketByteBuffer buffer, boolean wide) throws Exception {
		if (buffer.remaining() < 4) {
			return null;
		}
		int length = buffer.readInt();
		if (length < 0 || length > buffer.remaining()) {
			throw new IllegalArgumentException("invalid field length : " + length);
		}
		byte[] data = new byte[length];
		buffer.readBytes(data);
		return decodeString(data, wide);
	}

	/** A name field of a packet: 16-bit length and UTF-16 bytes, possibly encrypted. */
	public String readEncodedString(PacketBuffer packet) throws Exception {
		int length = packet.readShort();
		byte[] data = new byte[length];
		packet.readFully(data);
		return decodeString(data, true);
	}

	private void writeEncodedString(PacketBuffer packet, String value) {
		byte[] data = encodeString(value, true);
		packet.writeWithLength(data, (short) data.length);
	}

	private byte[] encodeString(String value, boolean encrypt) {
		if (value == null) {
			value = "";
		}
		if (encrypt && value.length() > 0) {
			byte[] data = seedCipher.EncoderStringW(value);
			if (data != null) {
				return data;
			}
		}
		try {
			return value.getBytes("UTF-16LE");
		} catch (Exception e) {
			return new byte[0];
		}
	}

	private String decodeString(byte[] data, boolean wide) throws Exception {
		String charset = wide ? "UTF-16LE" : "US-ASCII";
		if (data.length >= 21 && seedCipher.IsEncrypted(data[0])
				&& ByteUtils.readIntLE(data, 1) == data.length - 5) {
			int size = seedCipher.Decoder(data, 0, data.length);
			if (size >= 0) {
				return new String(data, 5, size, charset);
			}
		}
		return new String(data, charset);
	}

	// ------------------------------------------------------------------------------------------
	// receiving
	// ------------------------------------------------------------------------------------------

	/**
	 * Handles one packet from a server. Media goes to the media callback, the rest updates the
	 * meeting's state and tells the meeting screen.
	 */
	public void handlePacket(byte[] data) {
		if (PacketBuffer.getPacketLength(data) < 4) {
			return;
		}
		PacketBuffer p = new PacketBuffer(data);
		p.markEnd();
		p.skipRead(4);
		try {
			switch (p.getCommandValue()) {
				case CMD_AUDIO:
					if (mediaCallback != null) {
						mediaCallback.onAudioPacket(p);
					}
					break;
				case CMD_VIDEO:
					if (mediaCallback != null) {
						mediaCallback.onVideoPacket(p);
					}
					break;
				case CMD_LOGIN:
					onLogin(p);
					break;
				case CMD_USER:
					onUser(p);
					break;
				case CMD_AUTHORITY:
					onAuthority(p);
					break;
				case CMD_CALL_PERMISSION:
					onCallPermission(p);
					break;
				case CMD_CONFERENCE_MODE:
					p.readByte();
					sessionInfo.viewMode = p.readByte();
					postMessageInt(MSG_VIEW_MODE, sessionInfo.viewMode);
					break;
				case CMD_VIDEO_CONTROL:
					onVideoControl(p);
					break;
				case CMD_DRAW:
					onDraw(p);
					break;
				case CMD_CONTENT:
					onContent(p);
					break;
				case CMD_FILE:
					onFile(p);
					break;
				case CMD_UPLOAD:
					onUpload(p);
					break;
				case CMD_SESSION_END:
					postEmptyMessage(MSG_SESSION_END);
					break;
				default:
					break;
			}
		} catch (Exception e) {
			Logger2.error(TAG, "packet " + p.getCommandValue() + " fail.", e);
		}
	}

	/**
	 * Login answer: result (0 joined), this user's code, session flags (1 audio only, 2 contents
	 * only), the encoding of the meeting's video and this user's own record.
	 */
	private void onLogin(PacketBuffer p) throws Exception {
		int result = p.readByte();
		if (result != 0) {
			Logger2.warn(TAG, "login refused : " + result);
			postStatusResource(R.string.conference_network_request_failed_please_try_again_later);
			postEmptyMessage(MSG_SESSION_END);
			return;
		}
		myUserCode = p.readUInt();
		int flags = p.readInt();
		audioOnly = (flags & 1) != 0;
		if ((flags & 2) != 0) {
			sessionInfo.sessionType = SessionType2.SessionType_Contents;
		}
		encodingInfo.bitrate = p.readInt();
		encodingInfo.frameRate = (short) p.readShort();
		encodingInfo.iFrameInterval = p.readShort();
		sessionInfo.myInfo = UserInfo2.parse(myUserCode, p, true);
		sessionInfo.myInfo.setColor(sessionInfo.myColor);
		sendAllowed = true;
		startKeepAlive();
		if (mediaCallback != null) {
			mediaCallback.setAudioOnly(audioOnly);
		}
		postEmptyMessage(MSG_CONNECTED);
	}

	/** Type 0 a user joined (code and record), 1 left (code), 2 changed state (code, bits). */
	private void onUser(PacketBuffer p) throws Exception {
		int type = p.readByte();
		long code = p.readUInt();
		if (type == 0) {
			UserInfo2 user = UserInfo2.parse(code, p, true);
			if (code == myUserCode) {
				user.setColor(sessionInfo.myColor);
				sessionInfo.myInfo = user;
				return;
			}
			synchronized (usersById) {
				usersById.put(code, user);
			}
			postMessage(MSG_USER_JOINED, user);
		} else if (type == 1) {
			UserInfo2 user;
			synchronized (usersById) {
				user = usersById.remove(code);
			}
			if (user != null) {
				postMessage(MSG_USER_LEFT, user);
			}
		} else if (type == 2) {
			UserInfo2 user = findUser(code);
			BitFlags bits = new BitFlags();
			bits.value = p.readFixedInt();
			if (user != null) {
				user.setHasCamera(BitsByDword.getBits(bits.value, 0, 1) != 0);
				user.setEnableDraw(BitsByDword.getBits(bits.value, 2, 1) != 0);
				user.setHand(BitsByDword.getBits(bits.value, 3, 1) != 0);
				user.setMode((int) BitsByDword.getBits(bits.value, 4, 2));
				user.setVisible(BitsByDword.getBits(bits.value, 7, 1) != 0);
			}
		}
	}

	/**
	 * Roles: moderator, presenter and supremacy holder codes, then flags (1 free authority, 2
	 * supremacy, 4 speaker control, 8 chat only, 16 PC screen share, 32 PC sound).
	 */
	private void onAuthority(PacketBuffer p) throws Exception {
		p.readByte();
		moderatorCode = p.readUInt();
		presenterCode = p.readUInt();
		supremacyCode = p.readUInt();
		int flags = p.readByte();
		freeAuthority = (flags & 1) != 0;
		sessionInfo.supremacyEnabled = (flags & 2) != 0;
		sessionInfo.speakerControl = (flags & 4) != 0;
		chatOnly = (flags & 8) != 0;
		screenShareActive = (flags & 16) != 0;
		macActive = (flags & 32) != 0;
		postEmptyMessage(MSG_ROLES_CHANGED);
	}

	/** A user asks this user (holding the supremacy) for a permission. */
	private void onCallPermission(PacketBuffer p) throws Exception {
		p.readByte();
		p.readUInt();
		long from = p.readUInt();
		int type = p.readByte();
		callManager.calls.add(new CallPermissionItem(from, type));
		postEmptyMessage(MSG_PERMISSION_REQUEST);
	}

	/**
	 * Type 0 send a key frame, 1 stop the camera, 2 enable streams (video, audio), 3 size of the
	 * received video, 4 audio only, 5 PC sound start (codec, rate, channels, bits), 6 PC sound
	 * stop, 7 PC sound volume (percent), 8 PC sound data.
	 */
	private void onVideoControl(PacketBuffer p) throws Exception {
		int type = p.readByte();
		MediaCallback cb = mediaCallback;
		if (cb == null) {
			return;
		}
		switch (type) {
			case 1:
				cb.enableStream(false, true);
				break;
			case 2:
				cb.enableStream(p.readByte() != 0, p.readByte() != 0);
				break;
			case 3:
				cb.setOriginalVideoSize(p.readShort(), p.readShort());
				break;
			case 4:
				audioOnly = p.readByte() != 0;
				cb.setAudioOnly(audioOnly);
				break;
			case 5:
				cb.startMacAudio(p.readByte(), p.readInt(), p.readByte(), p.readByte());
				break;
			case 6:
				cb.stopMacAudio();
				break;
			case 7:
				cb.setMacVolume(p.readByte() / 100f);
				break;
			case 8:
				cb.onMacAudioPacket(p);
				break;
			default:
				break;
		}
	}

	/** A shape drawn by another user: sender, content and file, then the shape from its option. */
	private void onDraw(PacketBuffer p) throws Exception {
		p.readByte();
		long sender = p.readUInt();
		long contentId = p.readUInt();
		long fileId = p.readUInt();
		ContentKey key = getVideoSlot(1);
		if (key == null || key.getContentId() != contentId || key.getFileId() != fileId) {
			return;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("sender", Integer.valueOf((int) sender));
		params.put("buffer", p);
		postMessage(MSG_DRAW_DATA, params);
	}

	/**
	 * Type 0 a content is shared (id, type, file count, visible, deleted, title), 1 one of its files
	 * (content, file, has annotations, CRC, display name, file name), 2 a content changed (id, type,
	 * visible, deleted, title), 3 removed (id, type), 4 open a file on the page view, 5 its rotation,
	 * 6 a poll reply, 7 a poll opened or closed.
	 */
	private void onContent(PacketBuffer p) throws Exception {
		int type = p.readByte();
		long contentId = p.readUInt();
		switch (type) {
			case 0: {
				byte contentType = p.readByte();
				long files = p.readUInt();
				boolean visible = p.readByte() != 0;
				byte deleted = p.readByte();
				String title = p.readUtf16String();
				ContentInfo ci = new ContentInfo(contentId, title, contentType, files, true, visible, (byte) 0);
				ci.update(null, (byte) 0xFF, deleted, (byte) 0);
				contentList.enqueueDownload(ci);
				contentList.startDownloadQueue();
				break;
			}
			case 1: {
				long fileId = p.readUInt();
				boolean annotated = p.readByte() != 0;
				int crc = p.readInt();
				String displayName = p.readUtf16String();
				String fileName = p.readUtf16String();
				contentList.onFileReceived(contentId, fileId, displayName, fileName, annotated, crc);
				break;
			}
			case 2: {
				byte contentType = p.readByte();
				byte visible = p.readByte();
				byte deleted = p.readByte();
				contentList.updateContentInfo(contentId, contentType, visible, deleted, p.readUtf16String());
				break;
			}
			case 3:
				contentList.removeContent(contentId, p.readByte());
				break;
			case 4: {
				long fileId = p.readUInt();
				setVideoSlot(1, new ContentKey(contentId, fileId));
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("contentID", contentId);
				params.put("fileID", fileId);
				params.put("viewNum", 1);
				postMessage(37, params);
				break;
			}
			case 5:
				contentList.setContentState(contentId, p.readByte());
				break;
			case 6:
				if (eventListener != null) {
					eventListener.onContentReceived(contentId, PollData.fromRecord(p));
				}
				break;
			case 7: {
				byte range = p.readByte();
				byte flag = p.readByte();
				if (eventListener != null) {
					eventListener.onPermissionChanged(contentId, range, flag);
				}
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Type 1 result of a file request (result, content, file, size), 2 file data (content, file,
	 * offset, size, bytes).
	 */
	private void onFile(PacketBuffer p) throws Exception {
		int type = p.readByte();
		if (type == 1) {
			long result = p.readUInt();
			long contentId = p.readUInt();
			long fileId = p.readUInt();
			contentList.onFileDownloadResult(result, contentId, fileId, p.readUInt());
		} else if (type == 2) {
			long contentId = p.readUInt();
			long fileId = p.readUInt();
			long offset = p.readUInt();
			long size = p.readUInt();
			contentList.onFileDownloadData(contentId, fileId, offset, size, p);
		}
	}

	/** Type 1 status of an upload (event, content), 2 progress of a file (event, content, file). */
	private void onUpload(PacketBuffer p) throws Exception {
		int type = p.readByte();
		long evt = p.readUInt();
		long contentId = p.readUInt();
		if (type == 1) {
			contentUploader.onStatus(evt, contentId);
		} else if (type == 2) {
			contentUploader.onProgress(evt, contentId, p.readUInt());
		}
	}
}
