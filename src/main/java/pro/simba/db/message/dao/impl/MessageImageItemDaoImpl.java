/*
 * Keeps message pictures in greenDAO, reaching all pictures of one message through a LIKE prefix
 * match on the msgid column built by ofMessage instead of a key lookup. Session reads and deletes
 * match both the session type's int value and the session id. The queued time update reads and
 * writes inside one transaction, so a message's pictures change together.
 */
package pro.simba.db.message.dao.impl;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

import pro.simba.db.message.MessageImageItemTableDao;
import pro.simba.db.message.bean.MessageImageItemTable;
import pro.simba.db.message.dao.IMessageImageItemDao;
import pro.simba.db.message.manager.MessageDaoManager;
import pro.simba.imsdk.types.SessionType;

/**
 * inserts and search run on the caller's thread; the other writes are queued on
 * MessageDaoManager's async session, behind the message writes queued before them.
 */
public class MessageImageItemDaoImpl implements IMessageImageItemDao {

    /**
     * Fetched from the manager's current session on every call, including inside the queued
     * runnables.
     */
    private static MessageImageItemTableDao dao() {
        return MessageDaoManager.getInstance().getSession().getMessageImageItemTableDao();
    }

    /** Rows of the message msgid: their ids are msgid followed by the picture's index. */
    private static WhereCondition ofMessage(String msgid) {
        // The escape character is doubled before % and _ get one, since doubling it afterwards
        // would also double those escapes; "a_1" becomes "a/_1", so the pattern "a/_1%" matches
        // "a_10" but not "ab10".
        String prefix = msgid.replace("/", "//").replace("%", "/%").replace("_", "/_");
        return new WhereCondition.StringCondition(MessageImageItemTableDao.Properties.Msgid.columnName
                + " LIKE ? ESCAPE '/'", prefix + "%");
    }

    @Override
    public void inserts(List<MessageImageItemTable> list) {
        dao().insertOrReplaceInTx(list);
    }

    @Override
    public List<MessageImageItemTable> search(SessionType sessionType, int sessionid) {
        // Compares with the int the enum stands for, as it is stored in the column.
        return dao().queryBuilder()
                .where(MessageImageItemTableDao.Properties.SessionType.eq(sessionType.getValue()),
                        MessageImageItemTableDao.Properties.Sessionid.eq(sessionid))
                .orderAsc(MessageImageItemTableDao.Properties.Timestamp)
                .list();
    }

    @Override
    public void updateTimeByMsgId(final String msgid, final long timestamp) {
        // Loading and updating run in one transaction, so they commit together, and a runnable
        // that throws rolls both back.
        MessageDaoManager.getInstance().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                List<MessageImageItemTable> list = dao().queryBuilder().where(ofMessage(msgid)).list();
                for (MessageImageItemTable table : list) {
                    // Only the timestamp changes; updateInTx then rewrites each loaded row, and an
                    // empty list writes nothing.
                    table.setTimestamp(timestamp);
                }
                dao().updateInTx(list);
            }
        });
    }

    @Override
    public void deleteByMsgid(final String msgid) {
        MessageDaoManager.getInstance().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // Removes every picture row whose id starts with msgid, in a single DELETE.
                dao().queryBuilder().where(ofMessage(msgid)).buildDelete().executeDeleteWithoutDetachingEntities();
            }
        });
    }

    @Override
    public void deleteBySession(final int sessionid, final SessionType sessionType) {
        MessageDaoManager.getInstance().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                dao().queryBuilder()
                        .where(MessageImageItemTableDao.Properties.SessionType.eq(sessionType.getValue()),
                                MessageImageItemTableDao.Properties.Sessionid.eq(sessionid))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();
            }
        });
    }

    @Override
    public void deleteAll() {
        // Empties the whole picture table, not one session.
        MessageDaoManager.getInstance().startAsyncSession().deleteAll(MessageImageItemTable.class);
    }
}
