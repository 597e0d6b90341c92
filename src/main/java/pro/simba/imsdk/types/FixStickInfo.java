/*
 * Plain holder for one pinned session: its id, its RecentSessionType and a timestamp.
 */
package pro.simba.imsdk.types;

/**
 * @ClassName: FixStickInfo
 * @Description: 置顶会话
 */
public class FixStickInfo {
    /** 会话ID */
    private int sessionId;
    /** 会话类型 */
    private RecentSessionType sessionType;
    /** 置顶时间 */
    private long timestamp;

    /**
     * Starts as session 0 with type UNKNOWN and timestamp 0, so an unset entry can be told apart
     * by its UNKNOWN type.
     */
    public FixStickInfo() {
        this.sessionId = 0;
        this.sessionType = RecentSessionType.UNKNOWN;
        this.timestamp = 0;
    }

    public int getSessionId() {
        return sessionId;
    }

    public RecentSessionType getSessionType() {
        return sessionType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public void setSessionType(RecentSessionType sessionType) {
        this.sessionType = sessionType;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
