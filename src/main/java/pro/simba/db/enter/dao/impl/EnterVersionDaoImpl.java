/*
 * Keeps version rows per enterprise (EnterVersionTable), filtered by their Enterid column. Single
 * inserts and all deletes are queued on a new asynchronous session and finish after the call
 * returns. inserts(List) and both reads run synchronously on EnterDaoManager's session.
 */
package pro.simba.db.enter.dao.impl;

import java.util.List;

import pro.simba.db.enter.EnterVersionTableDao;
import pro.simba.db.enter.bean.EnterVersionTable;
import pro.simba.db.enter.dao.IEnterVersionDao;
import pro.simba.db.enter.manager.EnterDaoManager;

public class EnterVersionDaoImpl implements IEnterVersionDao {
    @Override
    public void insert(EnterVersionTable enterVersionTable) {
        EnterDaoManager.getInstance()
                .startAsyncSession().insertOrReplace(enterVersionTable);
    }

    @Override
    public void inserts(List<EnterVersionTable> list) {
        // Runs on the caller's thread, so unlike insert the rows are written by the time this
        // returns and a following search sees them.
        EnterDaoManager.getInstance().getSession().getEnterVersionTableDao()
                .insertOrReplaceInTx(list);
    }

    @Override
    public List<EnterVersionTable> searchAll() {
        EnterVersionTableDao dao = EnterDaoManager.getInstance().getSession()
                .getEnterVersionTableDao();
        return dao.loadAll();
    }

    @Override
    public EnterVersionTable search(long enterid) {
        EnterVersionTableDao dao = EnterDaoManager.getInstance().getSession()
                .getEnterVersionTableDao();
        // limit(1) keeps at most one row, so duplicates for an enterid yield one of them rather
        // than an error, and no match yields null.
        List<EnterVersionTable> list = dao
                .queryBuilder()
                .where(EnterVersionTableDao.Properties.Enterid.eq(enterid))
                .limit(1)
                .list();
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    @Override
    public void delete(final long enterid) {
        // The delete runs later in one transaction on the background thread; loaded instances are
        // not detached from the session cache.
        EnterDaoManager.getInstance()
                .startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                EnterVersionTableDao dao = EnterDaoManager.getInstance().getSession()
                        .getEnterVersionTableDao();
                dao.queryBuilder()
                        .where(EnterVersionTableDao.Properties.Enterid.eq(enterid)).buildDelete()
                        .executeDeleteWithoutDetachingEntities();

            }
        });

    }

    @Override
    public void deleteAll() {
        EnterDaoManager.getInstance()
                .startAsyncSession()
                .deleteAll(EnterVersionTable.class);

    }
}
