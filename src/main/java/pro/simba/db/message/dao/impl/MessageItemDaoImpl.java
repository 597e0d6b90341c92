/*
 * Stores chat messages with greenDAO and mirrors text messages into the full-text index kept by
 * FtsHelpher, while FtsMessageRecordHelper's record table notes which msgids are already indexed.
 * Each write becomes one runnable run in a transaction: inserts save the rows and then index the
 * new text messages, and deletes remove the rows together with their records and index entries.
 * Bulk status changes are raw UPDATE statements with bound parameters; reads build greenDAO
 * queries ordered by timestamp.
 */
package pro.simba.db.message.dao.impl;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.greendao.query.WhereCondition;

import pro.simba.db.fts.FtsHelpher;
import pro.simba.db.fts.bean.DeleteFilterBean;
import pro.simba.db.message.MessageItemTableDao;
import pro.simba.db.message.bean.FtsMessageRecordTable;
import pro.simba.db.message.bean.MessageItemTable;
import pro.simba.db.message.dao.IFtsMessageRecordDao;
import pro.simba.db.message.dao.IMessageItemDao;
import pro.simba.db.message.helper.FtsMessageRecordHelper;
import pro.simba.db.message.manager.MessageDaoManager;
import pro.simba.imsdk.types.MessageType;
import pro.simba.imsdk.types.SessionType;

/**
 * Writes are queued on MessageDaoManager's async session, so they run one after another in call
 * order; reads run on the caller's thread and may not yet see a write queued just before.
 */
public class MessageItemDaoImpl implements IMessageItemDao {

    /**
     * Taken from the manager's current session on every call, including inside queued runnables.
     */
    private static MessageItemTableDao dao() {
        return MessageDaoManager.getInstance().getSession().getMessageItemTableDao();
    }

    /**
     * runInTx wraps the runnable in a transaction of the message database; a runnable that throws
     * rolls back its steps there.
     */
    private static void queue(Runnable runnable) {
        MessageDaoManager.getInstance().startAsyncSession().runInTx(runnable);
    }

    @Override
    public void insert(MessageItemTable messageItemTable) {
        // A null message becomes a one-element list holding null, which inserts drops before
        // anything is queued.
        inserts(Collections.singletonList(messageItemTable));
    }

    @Override
    public void inserts(List<MessageItemTable> list) {
        if (list == null) {
            return;
        }
        // The mapper gives null for a message without msgid; such entries are left out.
        final List<MessageItemTable> items = new ArrayList<>();
        // Copying into a new list also means a caller changing its own list after this call
        // returns does not change what the queued write stores.
        for (MessageItemTable item : list) {
            if (item != null) {
                items.add(item);
            }
        }
        // An empty list, or one holding only nulls, queues nothing.
        if (items.isEmpty()) {
            return;
        }
        queue(new Runnable() {
            @Override
            public void run() {
                // Rows are written first; the index step then reads the same objects inside the
                // same transaction.
                dao().insertOrReplaceInTx(items);
                addToFullTextIndex(items);
            }
        });
    }

    /**
     * Copies the text messages that are not in the full-text index yet into it, and records them
     * so that a message written again is not indexed twice. As in the migration of
     * MessageDaoOpenHelper, a message without digest is indexed by its content.
     */
    private static void addToFullTextIndex(List<MessageItemTable> items) {
        IFtsMessageRecordDao recordDao = FtsMessageRecordHelper.getInstance().getFtsMessageRecordDao();
        List<MessageItemTable> texts = new ArrayList<>();
        List<FtsMessageRecordTable> records = new ArrayList<>();
        // Tracks the msgids of this batch, since record rows are written only after the loop and
        // recordDao.search cannot see them yet; for [text m1, text m1, non-text m2] with m1
        // unrecorded, only the first m1 is indexed.
        Set<String> seen = new HashSet<>();
        for (MessageItemTable item : items) {
            // Skips non-text types, messages without a session type (the record needs its int
            // value), msgids already taken in this batch and msgids the record table holds;
            // seen.add runs before the lookup, so a repeated msgid costs no query.
            if (item.getMessageType() != MessageType.MSGTYPE_MSG.getValue() || item.getSessionType() == null
                    || !seen.add(item.getMsgid()) || recordDao.search(item.getMsgid()) != null) {
                continue;
            }
            if (TextUtils.isEmpty(item.getDigest())) {
                // This sets the digest on the caller's own object after its row was already
                // written, so the stored row keeps its empty digest while the object handed to the
                // index carries the content.
                item.setDigest(item.getContent());
            }
            texts.add(item);
            records.add(new FtsMessageRecordTable(item.getMsgid(), item.getSessionId(),
                    item.getSessionType().getValue(), 1));
        }
        // Records are written before the index insert, and nothing is touched when the batch holds
        // no new text message.
        if (!texts.isEmpty()) {
            recordDao.insertOrReplace(records);
            FtsHelpher.getInstance().insertData(texts);
        }
    }

    /**
     * Clears the record first, so that a later insert of the same msgid, if it is a text message,
     * is indexed again; then drops the index entry.
     */
    private static void removeFromFullTextIndex(String msgid) {
        FtsMessageRecordHelper.getInstance().getFtsMessageRecordDao().delete(msgid);
        FtsHelpher.getInstance().deleteData(msgid);
    }

    @Override
    public void updateMsg(final MessageItemTable messageItemTable) {
        if (messageItemTable == null) {
            return;
        }
        queue(new Runnable() {
            @Override
            public void run() {
                dao().update(messageItemTable);
            }
        });
    }

    @Override
    public void updateMsgIsShow(final long sessionId, final int sessionType) {
        queue(new Runnable() {
            @Override
            public void run() {
                // Only rows still at 0 change, so a session with statuses 0, 1 and 2 ends with 1,
                // 1 and 2; the values are bound in the order of the two placeholders.
                dao().getDatabase().execSQL("UPDATE " + MessageItemTableDao.TABLENAME
                        + " SET " + MessageItemTableDao.Properties.ShowStatus.columnName + " = 1"
                        + " WHERE " + MessageItemTableDao.Properties.SessionId.columnName + " = ?"
                        + " AND " + MessageItemTableDao.Properties.SessionType.columnName + " = ?"
                        + " AND " + MessageItemTableDao.Properties.ShowStatus.columnName + " = 0",
                        new Object[]{sessionId, sessionType});
            }
        });
    }

    @Override
    public void updateAllMsgIsShow() {
        queue(new Runnable() {
            @Override
            public void run() {
                dao().getDatabase().execSQL("UPDATE " + MessageItemTableDao.TABLENAME
                        + " SET " + MessageItemTableDao.Properties.ShowStatus.columnName + " = 1"
                        + " WHERE " + MessageItemTableDao.Properties.ShowStatus.columnName + " = 0");
            }
        });
    }

    @Override
    public void updateMsgSendStatus(final int oldStatus, final int newStatus) {
        queue(new Runnable() {
            @Override
            public void run() {
                // newStatus comes first in the array because the SET placeholder precedes the
                // WHERE one; oldStatus 1 and newStatus 3 move every row at 1 to 3.
                dao().getDatabase().execSQL("UPDATE " + MessageItemTableDao.TABLENAME
                        + " SET " + MessageItemTableDao.Properties.MsgSendStatus.columnName + " = ?"
                        + " WHERE " + MessageItemTableDao.Properties.MsgSendStatus.columnName + " = ?",
                        new Object[]{newStatus, oldStatus});
            }
        });
    }

    @Override
    public MessageItemTable search(String msgid) {
        return dao().load(msgid);
    }

    @Override
    public MessageItemTable searchByMsgid(String msgid) {
        return dao().load(msgid);
    }

    @Override
    public List<MessageItemTable> search(long sessionId, int sessionType, int offset, int limit) {
        // greenDAO rejects an offset without a limit; both are always set here.
        return dao().queryBuilder()
                .where(MessageItemTableDao.Properties.SessionId.eq(sessionId),
                        MessageItemTableDao.Properties.SessionType.eq(sessionType))
                .orderAsc(MessageItemTableDao.Properties.Timestamp)
                .offset(offset)
                .limit(limit)
                .list();
    }

    @Override
    public long searchCount(long sessionId, int sessionType) {
        return dao().queryBuilder()
                .where(MessageItemTableDao.Properties.SessionId.eq(sessionId),
                        MessageItemTableDao.Properties.SessionType.eq(sessionType))
                .count();
    }

    @Override
    public MessageItemTable searchLastSingleMsg(long sessionId, int sessionType) {
        // Descending order with limit 1 leaves only the newest row.
        List<MessageItemTable> list = dao().queryBuilder()
                .where(MessageItemTableDao.Properties.SessionId.eq(sessionId),
                        MessageItemTableDao.Properties.SessionType.eq(sessionType))
                .orderDesc(MessageItemTableDao.Properties.Timestamp)
                .limit(1)
                .list();
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public List<MessageItemTable> searchByMsgTime(long time, long sessionId, int limit) {
        // ge keeps a message stamped exactly at time; only session id and time are matched.
        return dao().queryBuilder()
                .where(MessageItemTableDao.Properties.SessionId.eq(sessionId),
                        MessageItemTableDao.Properties.Timestamp.ge(time))
                .orderAsc(MessageItemTableDao.Properties.Timestamp)
                .limit(limit)
                .list();
    }

    @Override
    public List<MessageItemTable> searchPreMsgByTime(long time, long sessionId, int limit) {
        // Descending with the limit picks the newest rows before time: with stamps 10, 20, 30, 40,
        // time 35 and limit 2 the query gives 30, 20, and the reverse turns that into 20, 30.
        List<MessageItemTable> list = dao().queryBuilder()
                .where(MessageItemTableDao.Properties.SessionId.eq(sessionId),
                        MessageItemTableDao.Properties.Timestamp.lt(time))
                .orderDesc(MessageItemTableDao.Properties.Timestamp)
                .limit(limit)
                .list();
        Collections.reverse(list);
        return list;
    }

    /**
     * The digest LIKE condition; the key is bound as a parameter, so the quotes a caller doubled
     * for an SQL literal are undone first.
     */
    private static WhereCondition digestLike(String escapedKey) {
        // Wildcards on both sides match the key anywhere; "it''s 5/%" becomes the pattern "%it's
        // 5/%%", which matches a digest holding "it's 5%".
        return new WhereCondition.StringCondition(MessageItemTableDao.Properties.Digest.columnName
                + " LIKE ? ESCAPE '/'", "%" + escapedKey.replace("''", "'") + "%");
    }

    @Override
    public List<MessageItemTable> searchByKey(String key, long sessionId, int offset, int limit) {
        return dao().queryBuilder()
                .where(MessageItemTableDao.Properties.SessionId.eq(sessionId), digestLike(key))
                .orderDesc(MessageItemTableDao.Properties.Timestamp)
                .offset(offset)
                .limit(limit)
                .list();
    }

    @Override
    public long searchCountByKey(String key, long sessionId, int sessionType) {
        // This key comes unescaped; it is escaped as searchByKey's callers do, so that both
        // match the same rows.
        String escapedKey = key == null ? "" : key.replace("%", "/%").replace("_", "/_").trim();
        // A null key yields the pattern "%%", which counts each message of the session whose
        // digest is not null.
        return dao().queryBuilder()
                .where(MessageItemTableDao.Properties.SessionId.eq(sessionId),
                        MessageItemTableDao.Properties.SessionType.eq(sessionType), digestLike(escapedKey))
                .count();
    }

    @Override
    public void delete(final long sessionId, final int sessionType) {
        queue(new Runnable() {
            @Override
            public void run() {
                // Rows, record entries and index entries of the session go in that order inside
                // one runnable; SessionType.findByValue turns the int back into the enum that the
                // index filter takes.
                dao().queryBuilder()
                        .where(MessageItemTableDao.Properties.SessionId.eq(sessionId),
                                MessageItemTableDao.Properties.SessionType.eq(sessionType))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();
                FtsMessageRecordHelper.getInstance().getFtsMessageRecordDao().delete(sessionId, sessionType);
                FtsHelpher.getInstance().deleteData(new DeleteFilterBean(sessionId, SessionType.findByValue(sessionType)));
            }
        });
    }

    @Override
    public void delete(final String msgid) {
        queue(new Runnable() {
            @Override
            public void run() {
                // The row goes first, then its record and index entry, in the same runnable.
                dao().deleteByKey(msgid);
                removeFromFullTextIndex(msgid);
            }
        });
    }

    @Override
    public void deleteMsgByid(final String msgid) {
        queue(new Runnable() {
            @Override
            public void run() {
                // Dropping the record as well lets the message that replaces a recalled one be
                // indexed when it is written with the same msgid and is a text message.
                removeFromFullTextIndex(msgid);
            }
        });
    }
}
