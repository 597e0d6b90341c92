/*
 * Backs the index record with the FtsMessageRecordTable DAO of MessageDaoManager's session,
 * fetched again on every call so it uses whatever session the manager returns at that moment.
 */
package pro.simba.db.message.dao.impl;

import java.util.List;

import pro.simba.db.message.FtsMessageRecordTableDao;
import pro.simba.db.message.bean.FtsMessageRecordTable;
import pro.simba.db.message.dao.IFtsMessageRecordDao;
import pro.simba.db.message.manager.MessageDaoManager;

public class FtsMessageRecordDaoImpl implements IFtsMessageRecordDao {

    private static FtsMessageRecordTableDao dao() {
        return MessageDaoManager.getInstance().getSession().getFtsMessageRecordTableDao();
    }

    @Override
    public void insertOrReplace(List<FtsMessageRecordTable> list) {
        // insertOrReplaceInTx writes the whole list in one transaction, replacing any row that has
        // the same key.
        dao().insertOrReplaceInTx(list);
    }

    @Override
    public FtsMessageRecordTable search(String msgid) {
        return dao().load(msgid);
    }

    @Override
    public void delete(String msgid) {
        dao().deleteByKey(msgid);
    }

    @Override
    public void delete(long sessionid, int contactType) {
        // One DELETE matches both session id and contact type; entities already loaded stay in the
        // session cache.
        dao().queryBuilder()
                .where(FtsMessageRecordTableDao.Properties.Sessionid.eq(sessionid),
                        FtsMessageRecordTableDao.Properties.ContactType.eq(contactType))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }
}
