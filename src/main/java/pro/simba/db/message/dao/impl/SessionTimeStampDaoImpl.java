/*
 * Writes each session's fetch time through a queued insertOrReplace on the async session and reads
 * every row back with loadAll on the caller's thread.
 */
package pro.simba.db.message.dao.impl;

import java.util.List;

import pro.simba.db.message.bean.SessionTimeStampTable;
import pro.simba.db.message.dao.ISessionTimeStampDao;
import pro.simba.db.message.manager.MessageDaoManager;

public class SessionTimeStampDaoImpl implements ISessionTimeStampDao {

    @Override
    public void insert(SessionTimeStampTable table) {
        MessageDaoManager.getInstance().startAsyncSession().insertOrReplace(table);
    }

    @Override
    public List<SessionTimeStampTable> searchAll() {
        return MessageDaoManager.getInstance().getSession().getSessionTimeStampTableDao().loadAll();
    }
}
