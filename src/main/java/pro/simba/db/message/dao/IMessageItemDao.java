package pro.simba.db.message.dao;

import java.util.List;

import pro.simba.db.message.bean.MessageItemTable;

/**
 * Chat messages of one user. Writes are queued, in call order, on the message database's async
 * session and return at once; reads run on the caller's thread. Text messages are also kept in
 * the full-text index that message search reads.
 */
public interface IMessageItemDao {

    /** Adds the message, or replaces the stored one with the same msgid. Null is ignored. */
    void insert(MessageItemTable messageItemTable);

    /** As insert, for each non-null element, in one transaction. */
    void inserts(List<MessageItemTable> list);

    /** Rewrites the stored row with the same msgid; does nothing when there is none. */
    void updateMsg(MessageItemTable messageItemTable);

    /** Marks every message of the session as shown (show status 0 becomes 1). */
    void updateMsgIsShow(long sessionId, int sessionType);

    /** Marks every message of every session as shown. */
    void updateAllMsgIsShow();

    /** Every message whose send status is oldStatus gets newStatus. */
    void updateMsgSendStatus(int oldStatus, int newStatus);

    MessageItemTable search(String msgid);

    MessageItemTable searchByMsgid(String msgid);

    /**
     * One page of a session's messages, oldest first: rows offset to offset + limit - 1 of the
     * session ordered by time. With 100 stored messages, offset 80 and limit 20 give the newest 20.
     */
    List<MessageItemTable> search(long sessionId, int sessionType, int offset, int limit);

    long searchCount(long sessionId, int sessionType);

    /** The newest message of the session, or null. */
    MessageItemTable searchLastSingleMsg(long sessionId, int sessionType);

    /** The session's messages from time on, oldest first; a negative limit reads them all. */
    List<MessageItemTable> searchByMsgTime(long time, long sessionId, int limit);

    /** The last limit messages of the session before time, oldest first. */
    List<MessageItemTable> searchPreMsgByTime(long time, long sessionId, int limit);

    /**
     * Messages of the session whose digest holds key, newest first. key comes escaped as for a
     * quoted SQL LIKE pattern: ' doubled, and % and _ behind the escape character /.
     */
    List<MessageItemTable> searchByKey(String key, long sessionId, int offset, int limit);

    /** The number of messages searchByKey finds in the session of this type. */
    long searchCountByKey(String key, long sessionId, int sessionType);

    /** Deletes every message of the session. */
    void delete(long sessionId, int sessionType);

    /** Deletes one message. */
    void delete(String msgid);

    /** Takes one message out of the full-text index only; its row stays (a recall replaces it). */
    void deleteMsgByid(String msgid);
}
