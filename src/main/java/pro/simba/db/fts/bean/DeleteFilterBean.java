package pro.simba.db.fts.bean;

import pro.simba.imsdk.types.SessionType;

/**
 * Names one session whose rows are deleted from the full-text index.
 */
public class DeleteFilterBean {
    private long sessionId;
    private SessionType sessionType;

    public DeleteFilterBean(long sessionId, SessionType sessionType) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
    }

    public long getSessionId() {
        return sessionId;
    }

    public SessionType getSessionType() {
        return sessionType;
    }
}
