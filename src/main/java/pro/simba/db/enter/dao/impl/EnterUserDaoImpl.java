/*
 * Stores and queries enterprise member rows (EnterUserTable), in which one user number can occur
 * in more than one row. Inserts, updates and deletes are queued on a new asynchronous greenDAO
 * session per call and run on a background thread after the method returns. Reads use
 * EnterDaoManager's synchronous session, so a read made right after a write may not see it yet.
 * Most searches share one keyword filter: substring matches on real name, pinyin and mobile, plus
 * a prefix match on the second pinyin column, joined with AND to any enterprise or user condition.
 * The paged searches that span enterprises collapse each user to a single row by placing a GROUP
 * BY inside the last where condition.
 */
package pro.simba.db.enter.dao.impl;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

import pro.simba.db.enter.EnterUserTableDao;
import pro.simba.db.enter.bean.EnterUserTable;
import pro.simba.db.enter.dao.IEnterUserDao;
import pro.simba.db.enter.manager.EnterDaoManager;

public class EnterUserDaoImpl implements IEnterUserDao {

    @Override
    public void insertOrReplaceUser(List<EnterUserTable> list) {
        // insertOrReplaceInTx writes the whole list in one transaction on the background thread,
        // replacing rows whose primary key already exists.
        EnterDaoManager.getInstance()
                .startAsyncSession().insertOrReplaceInTx(EnterUserTable.class, list);

    }

    @Override
    public List<EnterUserTable> searchByUserId(long userid) {
        return EnterDaoManager.getInstance().getSession().getEnterUserTableDao()
                .queryBuilder()
                .where(EnterUserTableDao.Properties.UserNumber.eq(userid))
                .build()
                .forCurrentThread().list();

    }

    @Override
    public EnterUserTable searchByUserIdAndEnterId(long userid, long enterId) {
        List<EnterUserTable> userTables = EnterDaoManager
                .getInstance()
                .getSession()
                .getEnterUserTableDao()
                .queryBuilder()
                .where(EnterUserTableDao.Properties.UserNumber.eq(userid),
                        EnterUserTableDao.Properties.EnterId.eq(enterId))
                .build().forCurrentThread().list();
        // Taking the first list element returns one of several matching rows instead of throwing
        // as unique() would, and null when nothing matches.
        return userTables != null && userTables.size() > 0 ? userTables.get(0) : null;
    }

    @Override
    public void deleteOneEnterAllUser(final long enterId) {
        // Deletes every member row of one enterprise in a single transaction that runs later on
        // the background thread; instances already loaded stay in the session cache because
        // nothing is detached.
        EnterDaoManager.getInstance()
                .startAsyncSession().runInTx(
                new Runnable() {
                    @Override
                    public void run() {
                        EnterDaoManager.getInstance().getSession().getEnterUserTableDao()
                                .queryBuilder()
                                .where(EnterUserTableDao.Properties.EnterId.eq(enterId)).buildDelete()
                                .executeDeleteWithoutDetachingEntities();
                    }
                }
        );
    }


    @Override
    public void update(EnterUserTable user) {
        // update writes the entity over the row with its primary key, queued like every other
        // write here.
        EnterDaoManager.getInstance().startAsyncSession().update(user);
    }

    @Override
    public void insert(EnterUserTable user) {
        // insertOrReplace overwrites an existing row with the same key; this is the single-entity
        // form of insertOrReplaceUser.
        EnterDaoManager.getInstance().startAsyncSession().insertOrReplace(user);
    }

    @Override
    public void deleteOne(final long userid) {
        // Removes this user's rows in every enterprise; the two-argument overload below narrows
        // the delete to one enterprise.
        EnterDaoManager.getInstance()
                .startAsyncSession().runInTx(
                new Runnable() {
                    @Override
                    public void run() {
                        EnterDaoManager.getInstance().getSession().getEnterUserTableDao()
                                .queryBuilder()
                                .where(EnterUserTableDao.Properties.UserNumber.eq(userid)).buildDelete()
                                .executeDeleteWithoutDetachingEntities();
                    }
                }
        );

    }

    @Override
    public void deleteOne(final long userid, final long enterid) {
        EnterDaoManager.getInstance()
                .startAsyncSession().runInTx(
                new Runnable() {
                    @Override
                    public void run() {
                        EnterDaoManager.getInstance().getSession().getEnterUserTableDao()
                                .queryBuilder()
                                .where(EnterUserTableDao.Properties.UserNumber.eq(userid),
                                        EnterUserTableDao.Properties.EnterId.eq(enterid)).buildDelete()
                                .executeDeleteWithoutDetachingEntities();
                    }
                }
        );

    }

    @Override
    public List<EnterUserTable> searchAll() {
        return EnterDaoManager.getInstance().getSession()
                .getEnterUserTableDao().queryBuilder().build().forCurrentThread().list();
    }

    @Override
    public List<EnterUserTable> searchUserByKey(String filter) {
        // Pinyin2 is matched only as a prefix, e.g. key "zs" matches "zsan" but not "azs", while
        // the other three columns match anywhere. Rows with UserNumber 0 or below are dropped, and
        // results are sorted by Pinyin2.
        return EnterDaoManager.getInstance().getSession().getEnterUserTableDao()
                .queryBuilder()
                .whereOr(EnterUserTableDao.Properties.RealName.like("%" + filter + "%"),
                        EnterUserTableDao.Properties.Pinyin.like("%" + filter + "%"),
                        EnterUserTableDao.Properties.Pinyin2.like(filter + "%"),
                        EnterUserTableDao.Properties.Mobile.like("%" + filter + "%")
                )
                .where(EnterUserTableDao.Properties.UserNumber.gt(0))
                .orderAsc(EnterUserTableDao.Properties.Pinyin2)
                .build().forCurrentThread().list();
    }

    @Override
    public List<EnterUserTable> searchUserByKeyFilteUserid(String key, long userid) {
        // Successive where and whereOr calls are joined with AND, so only rows of the given user
        // number that also match the key are returned, sorted by Pinyin.
        return EnterDaoManager.getInstance().getSession().getEnterUserTableDao()
                .queryBuilder()
                .where(EnterUserTableDao.Properties.UserNumber.eq(userid))
                .whereOr(EnterUserTableDao.Properties.RealName.like("%" + key + "%"),
                        EnterUserTableDao.Properties.Pinyin.like("%" + key + "%"),
                        EnterUserTableDao.Properties.Pinyin2.like(key + "%"),
                        EnterUserTableDao.Properties.Mobile.like("%" + key + "%")
                )
                .orderAsc(EnterUserTableDao.Properties.Pinyin)
                .build()
                .forCurrentThread().list();
    }

    @Override
    public EnterUserTable searchUserByKeyAndUserid(String key, long userid) {
        // Same filter as the method above but unordered, so when several rows match, which one is
        // returned first is not fixed; none gives null.
        List<EnterUserTable> users = EnterDaoManager.getInstance().getSession().getEnterUserTableDao()
                .queryBuilder()
                .where(EnterUserTableDao.Properties.UserNumber.eq(userid))
                .whereOr(EnterUserTableDao.Properties.RealName.like("%" + key + "%"),
                        EnterUserTableDao.Properties.Pinyin.like("%" + key + "%"),
                        EnterUserTableDao.Properties.Pinyin2.like(key + "%"),
                        EnterUserTableDao.Properties.Mobile.like("%" + key + "%")
                )

                .build()
                .forCurrentThread().list();
        return users != null && users.size() > 0 ? users.get(0) : null;
    }

    @Override
    public List<EnterUserTable> searchUserByKeyAndEnterId(String key, long enterId, int offset, int limit) {
        // Offset and limit are both set, so the SQL gets LIMIT with OFFSET; e.g. offset 20 and
        // limit 20 return matches 21 to 40 in UserNumber order.
        return EnterDaoManager.getInstance().getSession().getEnterUserTableDao()
                .queryBuilder()
                .where(EnterUserTableDao.Properties.EnterId.eq(enterId))
                .whereOr(EnterUserTableDao.Properties.RealName.like("%" + key + "%"),
                        EnterUserTableDao.Properties.Pinyin.like("%" + key + "%"),
                        EnterUserTableDao.Properties.Pinyin2.like(key + "%"),
                        EnterUserTableDao.Properties.Mobile.like("%" + key + "%")
                )
                .offset(offset).limit(limit)
                .orderAsc(EnterUserTableDao.Properties.UserNumber)
                .build().forCurrentThread().list();
    }

    @Override
    public int searchUserCountByKeyAndEnterId(String key, long enterId) {
        // Uses exactly the conditions of searchUserByKeyAndEnterId, so callers can size pages from
        // it, e.g. 45 matches at limit 20 make 3 pages.
        return (int) EnterDaoManager.getInstance().getSession().getEnterUserTableDao()
                .queryBuilder()
                .where(EnterUserTableDao.Properties.EnterId.eq(enterId))
                .whereOr(EnterUserTableDao.Properties.RealName.like("%" + key + "%"),
                        EnterUserTableDao.Properties.Pinyin.like("%" + key + "%"),
                        EnterUserTableDao.Properties.Pinyin2.like(key + "%"),
                        EnterUserTableDao.Properties.Mobile.like("%" + key + "%")
                )
                .count();
    }

    @Override
    public int searchUserCountByEnterId(long enterId) {
        return (int) EnterDaoManager.getInstance().getSession().getEnterUserTableDao()
                .queryBuilder()
                .where(EnterUserTableDao.Properties.EnterId.eq(enterId))
                .count();
    }

    @Override
    public void delete() {
        // Returns before the table is emptied, because deleteAll is only queued.
        EnterDaoManager.getInstance().startAsyncSession()
                .deleteAll(EnterUserTable.class);
    }

    @Override
    public int getUserTotal() {
        // Counts rows, not distinct users, so a user listed in two enterprises counts twice.
        return (int) EnterDaoManager.getInstance().getSession().getEnterUserTableDao()
                .queryBuilder().count();
    }

    @Override
    public List<EnterUserTable> searchByPhoneNum(String num) {
        // Each of the four columns is compared for exact equality, so a number stored with
        // different formatting, such as spaces or a country prefix, is not found.
        return EnterDaoManager.getInstance().getSession().getEnterUserTableDao()
                .queryBuilder().whereOr(
                        EnterUserTableDao.Properties.OfficePhome.eq(num),
                        EnterUserTableDao.Properties.OfficePhomeExt.eq(num),
                        EnterUserTableDao.Properties.Mobile.eq(num),
                        EnterUserTableDao.Properties.Fax.eq(num)
                )
                .build().forCurrentThread().list();
    }

    @Override
    public List<EnterUserTable> getUserListByEnterIdAndUserIds(long enterId, List<Long> userId) {
        // User numbers with no row in this enterprise are simply absent, so the result can be
        // shorter than the given list.
        return EnterDaoManager.getInstance().getSession().getEnterUserTableDao()
                .queryBuilder()
                .where(EnterUserTableDao.Properties.EnterId.eq(enterId),
                        EnterUserTableDao.Properties.UserNumber.in(userId)
                )
                .build().list();
    }

    @Override
    public List<EnterUserTable> searchUserByKeyAndEnterIdList(String key, List<Long> enterIdList, int offset, int limit) {
        // The GROUP BY travels inside a raw where condition: greenDAO joins where conditions with
        // AND and appends ORDER BY and LIMIT after them, giving "... AND <column> > 0 GROUP BY
        // <column> ORDER BY ... LIMIT ...". It must stay the last where call, or a later condition
        // would be joined after the GROUP BY.
        String groupBy = " GROUP BY " + EnterUserTableDao.Properties.UserNumber.columnName;
        // Each user number yields one row even if the user belongs to several listed enterprises;
        // which of those rows supplies the other columns is not fixed by the query, and offset and
        // limit count users rather than rows.
        return EnterDaoManager.getInstance().getSession().getEnterUserTableDao()
                .queryBuilder()
                .where(EnterUserTableDao.Properties.EnterId.in(enterIdList))
                .whereOr(EnterUserTableDao.Properties.RealName.like("%" + key + "%"),
                        EnterUserTableDao.Properties.Pinyin.like("%" + key + "%"),
                        EnterUserTableDao.Properties.Pinyin2.like(key + "%"),
                        EnterUserTableDao.Properties.Mobile.like("%" + key + "%")
                )

                .where(new WhereCondition.StringCondition(EnterUserTableDao.Properties.UserNumber.columnName + " > 0" + groupBy))
                .offset(offset).limit(limit)
                .orderAsc(EnterUserTableDao.Properties.UserNumber)
                .build().forCurrentThread().list();
    }

    @Override
    public List<EnterUserTable> searchUserByKeyAndEnterIdListAndNotInUserIdList(String key, List<Long> enterIdList, List<Long> userIdList, int offset, int limit) {
        // Same grouping as searchUserByKeyAndEnterIdList; the notIn condition also drops the
        // listed user numbers before rows are grouped.
        String groupBy = " GROUP BY " + EnterUserTableDao.Properties.UserNumber.columnName;
        return EnterDaoManager.getInstance().getSession().getEnterUserTableDao()
                .queryBuilder()
                .where(EnterUserTableDao.Properties.EnterId.in(enterIdList), EnterUserTableDao.Properties.UserNumber.notIn(userIdList))
                .whereOr(EnterUserTableDao.Properties.RealName.like("%" + key + "%"),
                        EnterUserTableDao.Properties.Pinyin.like("%" + key + "%"),
                        EnterUserTableDao.Properties.Pinyin2.like(key + "%"),
                        EnterUserTableDao.Properties.Mobile.like("%" + key + "%")
                )

                .where(new WhereCondition.StringCondition(EnterUserTableDao.Properties.UserNumber.columnName + " > 0" + groupBy))
                .offset(offset).limit(limit)
                .orderAsc(EnterUserTableDao.Properties.UserNumber)
                .build().forCurrentThread().list();
    }

    @Override
    public List<EnterUserTable> searchUserByKey(String key, int offset, int limit) {
        // The same grouped, paged search with no enterprise condition, so one row per user across
        // the whole table.
        String groupBy = " GROUP BY " + EnterUserTableDao.Properties.UserNumber.columnName;
        return EnterDaoManager.getInstance().getSession().getEnterUserTableDao()
                .queryBuilder()
                .whereOr(EnterUserTableDao.Properties.RealName.like("%" + key + "%"),
                        EnterUserTableDao.Properties.Pinyin.like("%" + key + "%"),
                        EnterUserTableDao.Properties.Pinyin2.like(key + "%"),
                        EnterUserTableDao.Properties.Mobile.like("%" + key + "%")
                )
                .where(new WhereCondition.StringCondition(EnterUserTableDao.Properties.UserNumber.columnName + " > 0" + groupBy))
                .offset(offset).limit(limit)
                .orderAsc(EnterUserTableDao.Properties.UserNumber)
                .build().forCurrentThread().list();
    }

    @Override
    public List<EnterUserTable> searchUserByKeyAndNotInUserIdList(String key, List<Long> notInUserIdList, int offset, int limit) {
        // Like the three-argument searchUserByKey but excluding the listed user numbers; the raw
        // GROUP BY condition is again the last where call.
        String groupBy = " GROUP BY " + EnterUserTableDao.Properties.UserNumber.columnName;
        return EnterDaoManager.getInstance().getSession().getEnterUserTableDao()
                .queryBuilder()
                .where(EnterUserTableDao.Properties.UserNumber.notIn(notInUserIdList))
                .whereOr(EnterUserTableDao.Properties.RealName.like("%" + key + "%"),
                        EnterUserTableDao.Properties.Pinyin.like("%" + key + "%"),
                        EnterUserTableDao.Properties.Pinyin2.like(key + "%"),
                        EnterUserTableDao.Properties.Mobile.like("%" + key + "%")
                )
                .where(new WhereCondition.StringCondition(EnterUserTableDao.Properties.UserNumber.columnName + " > 0" + groupBy))
                .offset(offset).limit(limit)
                .orderAsc(EnterUserTableDao.Properties.UserNumber)
                .build().forCurrentThread().list();
    }
}
