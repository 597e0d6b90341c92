/*
 * Stores and queries enterprise rows (EnterTable) through the greenDAO session that
 * EnterDaoManager provides. Each write starts a new asynchronous session, so it is queued and runs
 * on a background thread after the method returns. Every read uses the synchronous session and
 * sees only writes that have already run. Keyword searches match a substring of the name and of
 * both pinyin columns with one shared filter, so searchByKey and searchCountByKey describe the
 * same rows for a given key.
 */
package pro.simba.db.enter.dao.impl;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import pro.simba.db.enter.EnterTableDao;
import pro.simba.db.enter.bean.EnterTable;
import pro.simba.db.enter.dao.IEnterDao;
import pro.simba.db.enter.manager.EnterDaoManager;

public class EnterDaoImpl implements IEnterDao {

    @Override
    public boolean delete() {
        EnterDaoManager.getInstance().startAsyncSession()
                .deleteAll(EnterTable.class);
        // true is returned as soon as deleteAll is queued, not after it has run, so it does not
        // report whether the table was actually cleared.
        return true;
    }

    @Override
    public boolean delete(final long enterId) {
        // The Runnable runs later on the async session's background thread inside a single
        // transaction; the true below is returned before it has run.
        EnterDaoManager.getInstance().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // Instances already loaded into the session cache are detached after the delete
                // so load() does not return them.
                EnterDaoManager.getInstance().getSession().getEnterTableDao().queryBuilder().
                        where(EnterTableDao.Properties.EnterId.eq(enterId)).buildDelete()
                        .executeDeleteWithoutDetachingEntities();
                EnterDaoManager.getInstance().getSession().getEnterTableDao().detachAll();

            }
        });
        return true;
    }

    @Override
    public void insert(EnterTable company) {
        // insertOrReplace overwrites an existing row with the same primary key instead of failing,
        // so inserting the same entity twice leaves one row.
        EnterDaoManager.getInstance().startAsyncSession()
                .insertOrReplace(company);
    }

    @Override
    public void inserts(final List<EnterTable> enterTableList) {
        EnterDaoManager.getInstance()
                .startAsyncSession()
                .insertOrReplaceInTx(EnterTable.class, enterTableList);
    }

    @Override
    public EnterTable searchByEnterid(long enterid) {
        // unique() returns null when no row has this EnterId and throws if more than one does;
        // search(long) below instead looks the row up by primary key through load() and may answer
        // from the session cache.
        return EnterDaoManager.getInstance().getSession().getEnterTableDao().queryBuilder().where(EnterTableDao
                .Properties.EnterId.eq(enterid)).build().forCurrentThread().unique();

    }


    @Override
    public EnterTable search(long enterid) {
        return EnterDaoManager.getInstance().getSession().getEnterTableDao().load(enterid);
    }

    @Override
    public void update(EnterTable company) {
        EnterDaoManager.getInstance().startAsyncSession().update(company);
    }

    @Override
    public List<EnterTable> searchAll() {
        // Rows come back by JoinTime ascending, earliest first.
        return EnterDaoManager.getInstance().getSession().getEnterTableDao().queryBuilder()
                .orderAsc(EnterTableDao.Properties.JoinTime)
                .build().forCurrentThread().list();
    }

    @Override
    public List<EnterTable> searchByKey(String filter) {
        // A limit of -1 fails the limit > 0 test in the overload below, so every match is
        // returned.
        return searchByKey(filter, -1);
    }

    @Override
    public List<EnterTable> searchByKey(String key, int limit) {
        // Wrapping the key in % makes each LIKE a substring match, e.g. key "ab" matches a name
        // "Crab Co"; a % or _ inside the key also acts as a wildcard. Results come highest EnterId
        // first.
        QueryBuilder<EnterTable> queryBuilder = EnterDaoManager.getInstance().getSession().getEnterTableDao().queryBuilder()
                .whereOr(EnterTableDao.Properties.EnterName.like("%" + key + "%"),
                        EnterTableDao.Properties.Pinyin.like("%" + key + "%"),
                        EnterTableDao.Properties.Pinyin2.like("%" + key + "%"))
                .orderDesc(EnterTableDao.Properties.EnterId);
        // A zero or negative limit adds no LIMIT clause at all.
        if (limit > 0) {
            queryBuilder.limit(limit);
        }
        return queryBuilder.build().forCurrentThread().list();

    }

    @Override
    public List<EnterTable> searchByKey(String key, int offset, int limit) {
        QueryBuilder<EnterTable> queryBuilder = EnterDaoManager.getInstance().getSession().getEnterTableDao().queryBuilder()
                .whereOr(EnterTableDao.Properties.EnterName.like("%" + key + "%"),
                        EnterTableDao.Properties.Pinyin.like("%" + key + "%"),
                        EnterTableDao.Properties.Pinyin2.like("%" + key + "%"))
                .orderDesc(EnterTableDao.Properties.EnterId);
        // Unlike the two-argument overload, the limit is always applied, so a paging caller passes
        // offset = page * pageSize, e.g. page 2 with size 20 gives offset 40 and returns matches
        // 41 to 60.
        queryBuilder.offset(offset).limit(limit);
        return queryBuilder.build().forCurrentThread().list();
    }

    @Override
    public int searchCountByKey(String key) {
        QueryBuilder<EnterTable> queryBuilder = EnterDaoManager.getInstance().getSession().getEnterTableDao().queryBuilder()
                .whereOr(EnterTableDao.Properties.EnterName.like("%" + key + "%"),
                        EnterTableDao.Properties.Pinyin.like("%" + key + "%"),
                        EnterTableDao.Properties.Pinyin2.like("%" + key + "%"))
                .orderDesc(EnterTableDao.Properties.EnterId);
        // count() returns a long, and the cast wraps around for counts above Integer.MAX_VALUE.
        return (int) queryBuilder.count();
    }

    @Override
    public int searchCreateOrgCount(long userNumber) {
        // Counts rows whose UserNumber equals the given number, narrowed from long to int the same
        // way.
        return (int) EnterDaoManager.getInstance().getSession().getEnterTableDao().queryBuilder()
                .where(EnterTableDao.Properties.UserNumber.eq(userNumber))
                .count();
    }
}
