/*
 * Plain holder for one recent-session entry. The syncType field tells a reader whether the entry
 * is added or updated, or deleted. Its other fields are the session id and type, the last message
 * time and an unread count.
 */
package pro.simba.imsdk.types;

/**
 * @ClassName: RecentSessionInfo
 * @Description: 最近会话：会话、同步类型、最后一条消息的时间和未读数
 */
public class RecentSessionInfo {
    /** 会话ID（单聊为对方用户号，群聊为群号） */
    private int sessionId;
    /** 会话类型 */
    private RecentSessionType sessionType;
    /** 同步类型：新增或更新，或删除 */
    private RecentSessionSyncType syncType;
    /** 最后一条消息的时间 */
    private long timestamp;
    /** 未读数 */
    private int badge;

    /**
     * The sync type defaults to SessionSync_AddOrUpdate, not to a delete, and the session type
     * defaults to UNKNOWN.
     */
    public RecentSessionInfo() {
        this.sessionId = 0;
        this.sessionType = RecentSessionType.UNKNOWN;
        this.syncType = RecentSessionSyncType.SessionSync_AddOrUpdate;
        this.timestamp = 0;
        this.badge = 0;
    }

    public int getSessionId() {
        return sessionId;
    }

    public RecentSessionType getSessionType() {
        return sessionType;
    }

    public RecentSessionSyncType getSyncType() {
        return syncType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getBadge() {
        return badge;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public void setSessionType(RecentSessionType sessionType) {
        this.sessionType = sessionType;
    }

    public void setSyncType(RecentSessionSyncType syncType) {
        this.syncType = syncType;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Stores any int, negatives included; no clamping happens here.
     */
    public void setBadge(int badge) {
        this.badge = badge;
    }
}
