package pro.simba.db.message.dao;

import java.util.List;

import pro.simba.db.message.bean.MessageImageItemTable;
import pro.simba.imsdk.types.SessionType;

/**
 * The pictures of chat messages. A message's pictures are stored under its msgid followed by
 * their index ("a0", "a1" for message "a"), so the by-msgid calls act on all of them.
 */
public interface IMessageImageItemDao {

    /** Stores the rows at once, on the caller's thread. */
    void inserts(List<MessageImageItemTable> list);

    /** The session's pictures, oldest first. */
    List<MessageImageItemTable> search(SessionType sessionType, int sessionid);

    void updateTimeByMsgId(String msgid, long timestamp);

    void deleteByMsgid(String msgid);

    void deleteBySession(int sessionid, SessionType sessionType);

    void deleteAll();
}
