/*
 * Keeps the chat contact list. Each row has a contact type, a session id, a pin level IsTop, a
 * Time and an IsDelete flag. Writes are queued on greenDAO async sessions and return before the
 * table changes, while reads run their query on the caller's thread. Most list reads drop rows
 * whose IsDelete is not 0 and sort pinned rows first, then newest Time first. Insert refuses
 * contacts of types 1 and 2 with session id 0, and loadAll hides them, but inserts and
 * updateChatContact store such rows as given.
 */
package pro.simba.db.person.rxdao.impl;

import java.util.Collection;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import pro.simba.db.person.ChatContactRecordTableDao;
import pro.simba.db.person.bean.ChatContactRecordTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.db.person.rxdao.IChatContactRecordDao;

public class ChatContactRedordDaoImpl implements IChatContactRecordDao {
    /**
     * validateId and the type check both run later on the background thread, so the contact object
     * is read when the task runs, not when insert is called. For example, type 1 with session id 0
     * is dropped, while type 3 with session id 0 is stored.
     */
    @Override
    public void insert(final ChatContactRecordTable contact) {
        PersonDaoManager.getInstance()
                .startAsyncSession()
                .runInTx(new java.lang.Runnable() {
                    @Override
                    public void run() {
                        contact.validateId();
                        // contact types 1 and 2 are only stored with a session id
                        if (contact.getSessionId() != 0 || (contact.contactType != 1 && contact.contactType != 2))
                            PersonDaoManager.getInstance()
                                    .getSession()
                                    .getChatContactRecordTableDao()
                                    .insertOrReplace(contact);
                    }
                });
    }

    @Override
    public List<ChatContactRecordTable> loadAll() {
        // Each where call adds a condition, and the conditions are joined by AND.
        QueryBuilder<ChatContactRecordTable> queryBuilder = PersonDaoManager.getInstance()
                .getSession()
                .getChatContactRecordTableDao()
                .queryBuilder();
        queryBuilder
                .where(ChatContactRecordTableDao.Properties.IsDelete.eq(0));
        // queryBuilder.and only builds a condition, and whereOr adds it. Rows of types 1 and 2 are
        // kept only when their session id is not 0, and every other type is kept whatever its
        // session id.
        queryBuilder
                .whereOr(queryBuilder.and(ChatContactRecordTableDao.Properties.SessionId.notEq(0)
                        , ChatContactRecordTableDao.Properties.ContactType.in(1, 2)),
                        ChatContactRecordTableDao.Properties.ContactType.notIn(1, 2));
        // Sorting IsTop descending puts pinned rows ahead, and Time descending then orders each
        // group newest first.
        queryBuilder
                .orderDesc(ChatContactRecordTableDao.Properties.IsTop)
                .orderDesc(ChatContactRecordTableDao.Properties.Time);
        return queryBuilder.list();
    }

    /**
     * Unlike loadAll, this also returns rows of types 1 and 2 with session id 0.
     */
    @Override
    public List<ChatContactRecordTable> searchContactByContactType(int contactType) {
        return PersonDaoManager.getInstance()
                .getSession()
                .getChatContactRecordTableDao()
                .queryBuilder()
                .where(ChatContactRecordTableDao.Properties.ContactType.eq(contactType))
                .where(ChatContactRecordTableDao.Properties.IsDelete.eq(0))
                .orderDesc(ChatContactRecordTableDao.Properties.IsTop)
                .orderDesc(ChatContactRecordTableDao.Properties.Time)
                .list();
    }

    /**
     * Works like the one-argument search, except that rows whose session id equals exclusiveSssion
     * are left out.
     */
    @Override
    public List<ChatContactRecordTable> searchContactByContactTypeExclusiveSessionId(int contactType, long exclusiveSssion) {
        return PersonDaoManager.getInstance()
                .getSession()
                .getChatContactRecordTableDao()
                .queryBuilder()
                .where(ChatContactRecordTableDao.Properties.ContactType.eq(contactType))
                .where(ChatContactRecordTableDao.Properties.SessionId.notEq(exclusiveSssion))
                .where(ChatContactRecordTableDao.Properties.IsDelete.eq(0))
                .orderDesc(ChatContactRecordTableDao.Properties.IsTop)
                .orderDesc(ChatContactRecordTableDao.Properties.Time)
                .list();
    }

    /**
     * The limit is applied after ordering, so the result is the first limit rows in
     * pinned-then-newest order.
     */
    @Override
    public List<ChatContactRecordTable> searchContactByContactType(int contactType, int limit) {
        return PersonDaoManager.getInstance()
                .getSession()
                .getChatContactRecordTableDao()
                .queryBuilder()
                .where(ChatContactRecordTableDao.Properties.ContactType.eq(contactType))
                .where(ChatContactRecordTableDao.Properties.IsDelete.eq(0))
                .orderDesc(ChatContactRecordTableDao.Properties.IsTop)
                .orderDesc(ChatContactRecordTableDao.Properties.Time)
                .limit(limit)
                .list();
    }

    /**
     * Matches one session of one type among rows not flagged deleted, in no requested order.
     */
    @Override
    public List<ChatContactRecordTable> searchContactByIdAndType(long sessionId, int contactType) {
        return PersonDaoManager.getInstance()
                .getSession()
                .getChatContactRecordTableDao()
                .queryBuilder()
                .where(ChatContactRecordTableDao.Properties.IsDelete.eq(0))
                .where(ChatContactRecordTableDao.Properties.ContactType.eq(contactType),
                        ChatContactRecordTableDao.Properties.SessionId.eq(sessionId))
                .list();
    }

    /**
     * Clears the whole table, including rows flagged deleted.
     */
    @Override
    public void deleteAllContact() {
        PersonDaoManager.getInstance()
                .startAsyncSession()
                .runInTx(new Runnable() {
                    @Override
                    public void run() {
                        PersonDaoManager.getInstance()
                                .getSession()
                                .getChatContactRecordTableDao()
                                .deleteAll();
                    }
                });
    }

    /**
     * Deletes by the entity's primary key.
     */
    @Override
    public void deleteContact(final ChatContactRecordTable contact) {
        PersonDaoManager.getInstance()
                .startAsyncSession()
                .runInTx(new Runnable() {
                    @Override
                    public void run() {
                        PersonDaoManager.getInstance()
                                .getSession()
                                .getChatContactRecordTableDao()
                                .delete(contact);
                    }
                });
    }

    /**
     * Deletes by type and session id whatever the IsDelete flag, and returns before the delete
     * runs.
     */
    @Override
    public void deleteContact(final long sessionid, final int contacttype) {
        PersonDaoManager.getInstance()
                .startAsyncSession()
                .runInTx(new Runnable() {
                    @Override
                    public void run() {
                        PersonDaoManager.getInstance()
                                .getSession()
                                .getChatContactRecordTableDao()
                                .queryBuilder()
                                .where(ChatContactRecordTableDao.Properties.ContactType.eq(contacttype),
                                        ChatContactRecordTableDao.Properties.SessionId.eq(sessionid))
                                .buildDelete()
                                .executeDeleteWithoutDetachingEntities();
                    }
                });
    }

    /**
     * Works like the two-argument delete, but removes every session id in ids.
     */
    @Override
    public void deleteContacts(final Collection<Long> ids, final int contacttype) {
        PersonDaoManager.getInstance()
                .startAsyncSession()
                .runInTx(new Runnable() {
                    @Override
                    public void run() {
                        PersonDaoManager.getInstance()
                                .getSession()
                                .getChatContactRecordTableDao()
                                .queryBuilder()
                                .where(ChatContactRecordTableDao.Properties.ContactType.eq(contacttype),
                                        ChatContactRecordTableDao.Properties.SessionId.in(ids))
                                .buildDelete()
                                .executeDeleteWithoutDetachingEntities();
                    }
                });
    }

    /**
     * Ignores IsDelete and asks for no order, so with several matches it uses whichever row the
     * database returns first. Returns null when none match.
     */
    @Override
    public ChatContactRecordTable load(long sessionid, int contacttype) {
        List<ChatContactRecordTable> list = PersonDaoManager.getInstance()
                .getSession()
                .getChatContactRecordTableDao()
                .queryBuilder()
                .where(ChatContactRecordTableDao.Properties.ContactType.eq(contacttype),
                        ChatContactRecordTableDao.Properties.SessionId.eq(sessionid))
                .list();
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    /**
     * Counts pinned rows by loading them all. Rows flagged deleted are counted too.
     */
    @Override
    public int getSetTopCount() {
        List<ChatContactRecordTable> list = PersonDaoManager.getInstance()
                .getSession()
                .getChatContactRecordTableDao()
                .queryBuilder()
                .where(ChatContactRecordTableDao.Properties.IsTop.gt(0))
                .list();
        return list != null ? list.size() : 0;
    }

    /**
     * Lists contacts of types 1, 2, 4 and 7 that are not flagged deleted, pinned first and then
     * newest first. Unlike loadAll, it does not filter on session id.
     */
    @Override
    public List<ChatContactRecordTable> searchChatContact() {
        return PersonDaoManager.getInstance()
                .getSession()
                .getChatContactRecordTableDao()
                .queryBuilder()
                .where(ChatContactRecordTableDao.Properties.ContactType.in(
                        1,
                        2,
                        4,
                        7))
                .where(ChatContactRecordTableDao.Properties.IsDelete.eq(0))
                .orderDesc(ChatContactRecordTableDao.Properties.IsTop)
                .orderDesc(ChatContactRecordTableDao.Properties.Time)
                .list();
    }

    /**
     * Writes the contact as given, without the validateId call and type check that insert makes.
     */
    @Override
    public void updateChatContact(final ChatContactRecordTable contact) {
        PersonDaoManager.getInstance()
                .startAsyncSession()
                .runInTx(new Runnable() {
                    @Override
                    public void run() {
                        PersonDaoManager.getInstance()
                                .getSession()
                                .getChatContactRecordTableDao()
                                .insertOrReplace(contact);
                    }
                });
    }

    /**
     * Writes exactly as updateChatContact does.
     */
    @Override
    public void updateChatContactByMsgStatus(final ChatContactRecordTable contact) {
        PersonDaoManager.getInstance()
                .startAsyncSession()
                .runInTx(new Runnable() {

                    @Override
                    public void run() {
                        PersonDaoManager.getInstance()
                                .getSession()
                                .getChatContactRecordTableDao()
                                .insertOrReplace(contact);
                    }
                });
    }

    /**
     * Removes only rows of this type whose IsDelete is 0. Rows already flagged deleted stay.
     */
    @Override
    public void deleteContactByType(final int contactType) {
        PersonDaoManager.getInstance()
                .startAsyncSession()
                .runInTx(new Runnable() {
                    @Override
                    public void run() {
                        PersonDaoManager.getInstance().getSession()
                                .getChatContactRecordTableDao()
                                .queryBuilder()
                                .where(ChatContactRecordTableDao.Properties.ContactType.eq(contactType))
                                .where(ChatContactRecordTableDao.Properties.IsDelete.eq(0))
                                .buildDelete()
                                .executeDeleteWithoutDetachingEntities();
                    }
                });
    }

    /**
     * Stores the whole list in one batch, without insert's type and session id check.
     */
    @Override
    public void inserts(final List<ChatContactRecordTable> list) {
        PersonDaoManager.getInstance()
                .startAsyncSession()
                .runInTx(new Runnable() {
                    @Override
                    public void run() {
                        PersonDaoManager.getInstance()
                                .getSession()
                                .getChatContactRecordTableDao()
                                .insertOrReplaceInTx(list);
                    }
                });

    }

    /**
     * Deletes the given entities by their keys in one batch.
     */
    @Override
    public void deleteContacts(final List<ChatContactRecordTable> removeList) {
        PersonDaoManager.getInstance()
                .startAsyncSession()
                .runInTx(new Runnable() {
                    @Override
                    public void run() {
                        PersonDaoManager.getInstance()
                                .getSession()
                                .getChatContactRecordTableDao()
                                .deleteInTx(removeList);
                    }
                });
    }

    /**
     * Returns every row with IsTop above 0, in no requested order, including rows flagged deleted.
     */
    @Override
    public List<ChatContactRecordTable> loadIsTopList() {

        return PersonDaoManager.getInstance()
                .getSession()
                .getChatContactRecordTableDao()
                .queryBuilder()
                .where(ChatContactRecordTableDao.Properties.IsTop.gt(0))
                .build()
                .list();
    }

    /**
     * Returns rows with IsTop exactly 0. Together with loadIsTopList, it leaves out only rows with
     * a negative IsTop.
     */
    @Override
    public List<ChatContactRecordTable> loadIsNotTopList() {

        return PersonDaoManager.getInstance()
                .getSession()
                .getChatContactRecordTableDao()
                .queryBuilder()
                .where(ChatContactRecordTableDao.Properties.IsTop.eq(0))
                .build()
                .list();
    }

    /**
     * Deletes every row with IsTop 0, of any type and whatever its IsDelete flag.
     */
    @Override
    public void removeContactByNoTop() {
        PersonDaoManager.getInstance()
                .startAsyncSession()
                .runInTx(new Runnable() {
                    @Override
                    public void run() {
                        PersonDaoManager.getInstance()
                                .getSession()
                                .getChatContactRecordTableDao()
                                .queryBuilder()
                                .where(ChatContactRecordTableDao.Properties.IsTop.eq(0))
                                .buildDelete()
                                .executeDeleteWithoutDetachingEntities();
                    }
                });
    }
}
