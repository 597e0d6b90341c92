/*
 * Stores per-enterprise configuration rows keyed by enterprise id and a url type string. Writes
 * are queued on a new async session and return before the row changes, while search and searchAll
 * read synchronously.
 */
package pro.simba.db.enter.dao.impl;

import java.util.List;

import pro.simba.db.enter.EnterConfigTableDao;
import pro.simba.db.enter.bean.EnterConfigTable;
import pro.simba.db.enter.dao.IEnterConfigDao;
import pro.simba.db.enter.manager.EnterDaoManager;

public class EnterConfigDaoImpl implements IEnterConfigDao {
    @Override
    public void insert(EnterConfigTable table) {
        EnterDaoManager.getInstance().startAsyncSession().insertOrReplace(table);
    }

    @Override
    public void delete(final long enterId, final String urlType) {
        EnterDaoManager.getInstance().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // The key is enterId, an underscore and urlType, e.g. 12 and "chat" give
                // "12_chat", the same form search loads.
                EnterDaoManager.getInstance().getSession().getEnterConfigTableDao().deleteByKey(enterId + "_" + urlType);
            }
        });
    }

    @Override
    public void update(EnterConfigTable table) {
        // Queued update by primary key; unlike insert, it does not create a missing row.
        EnterDaoManager.getInstance().startAsyncSession().update(table);
    }

    @Override
    public EnterConfigTable search(long enterId, String urlType) {
        return EnterDaoManager.getInstance().getSession().getEnterConfigTableDao().load(enterId + "_" + urlType);
    }

    @Override
    public List<EnterConfigTable> searchAll(long enterId) {
        // All config rows of one enterprise, with no ORDER BY.
        return EnterDaoManager.getInstance().getSession().getEnterConfigTableDao().queryBuilder().where(EnterConfigTableDao.Properties.EnterId.eq(enterId)).build().forCurrentThread().list();
    }

    @Override
    public void inserts(List<EnterConfigTable> configInfos) {
        EnterDaoManager.getInstance().startAsyncSession().insertOrReplaceInTx(EnterConfigTable.class, configInfos);
    }
}
