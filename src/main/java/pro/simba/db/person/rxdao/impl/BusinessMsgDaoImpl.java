/*
 * Keeps the table of business messages, keyed by message id. Each row carries a business id, a biz
 * type code, an EnterId, a send time and an IsShow flag. Inserts replace any row with the same
 * key, so storing a message again overwrites it. The update methods move rows from one IsShow
 * value to another, and the count methods tally rows in a given IsShow state per biz type or per
 * business id. Lists by biz type come back newest SendTime first, and searchLastMsg relies on that
 * order to pick the latest message.
 */
package pro.simba.db.person.rxdao.impl;

import java.util.List;

import pro.simba.db.person.BusinessMsgTableDao;
import pro.simba.db.person.bean.BusinessMsgTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.db.person.rxdao.IBusinessMsgDao;

/**
 * Every write here is queued on a greenDAO async session and runs later in its own transaction on
 * a background thread. The method returns before the row changes. Reads use the plain session on
 * the caller's thread, so a read made right after a write may not see it yet. Null arguments make
 * writes do nothing, and reads return null or 0. deleteByBusId alone waits for its rows to go.
 */
public class BusinessMsgDaoImpl implements IBusinessMsgDao {

    /**
     * Queues an insertOrReplace, so a row whose message id already exists is overwritten rather
     * than rejected.
     */
    @Override
    public void insert(final BusinessMsgTable businessMsgTable) {
        if (businessMsgTable != null) {
            PersonDaoManager.getInstance()
                    .startAsyncSession()
                    .runInTx(new Runnable() {
                        @Override
                        public void run() {
                            // The DAO from the plain session works on the same database, so its
                            // write runs inside the transaction opened by runInTx.
                            PersonDaoManager.getInstance()
                                    .getSession()
                                    .getBusinessMsgTableDao()
                                    .insertOrReplace(businessMsgTable);
                        }
                    });
        }
    }

    /**
     * Inserts or replaces the whole list in one batch. An empty list still queues a task, which
     * writes nothing.
     */
    @Override
    public void inserts(final List<BusinessMsgTable> data) {
        if (data != null) {
            PersonDaoManager.getInstance()
                    .startAsyncSession()
                    .runInTx(new Runnable() {
                        @Override
                        public void run() {
                            PersonDaoManager.getInstance()
                                    .getSession()
                                    .getBusinessMsgTableDao()
                                    .insertOrReplaceInTx(data);
                        }
                    });
        }
    }

    /**
     * Removes the row whose primary key equals msgId. A key with no row deletes nothing.
     */
    @Override
    public void deleteByMsgId(final String msgId) {
        if (msgId != null) {
            PersonDaoManager.getInstance()
                    .startAsyncSession()
                    .runInTx(new Runnable() {
                        @Override
                        public void run() {
                            PersonDaoManager.getInstance()
                                    .getSession()
                                    .getBusinessMsgTableDao()
                                    .deleteByKey(msgId);
                        }
                    });
        }
    }

    @Override
    public void deleteByBusId(final String businessId) {
        // Waits for the rows to go: the notice list rereads the type's rows right after it.
        if (businessId != null) {
            // waitForCompletion blocks the calling thread until the background delete has
            // finished.
            PersonDaoManager.getInstance()
                    .startAsyncSession()
                    .runInTx(new Runnable() {
                        @Override
                        public void run() {
                            // Runs one SQL DELETE on BusinessId.
                            // executeDeleteWithoutDetachingEntities leaves objects already loaded
                            // in the session cache untouched.
                            PersonDaoManager.getInstance()
                                    .getSession()
                                    .getBusinessMsgTableDao()
                                    .queryBuilder()
                                    .where(BusinessMsgTableDao.Properties.BusinessId.eq(businessId))
                                    .buildDelete()
                                    .executeDeleteWithoutDetachingEntities();
                        }
                    }).waitForCompletion();
        }
    }

    /**
     * Removes every row of the given biz type in one background DELETE. Unlike deleteByBusId, it
     * returns at once.
     */
    @Override
    public void deleteByBizType(final String bizType) {
        if (bizType != null) {
            PersonDaoManager.getInstance()
                    .startAsyncSession()
                    .runInTx(new Runnable() {
                        @Override
                        public void run() {
                            PersonDaoManager.getInstance()
                                    .getSession()
                                    .getBusinessMsgTableDao()
                                    .queryBuilder()
                                    .where(BusinessMsgTableDao.Properties.BizTypeCode.eq(bizType))
                                    .buildDelete()
                                    .executeDeleteWithoutDetachingEntities();
                        }
                    });
        }
    }

    /**
     * Sets IsShow to 1 on every row whose IsShow is 0, and leaves rows with any other value alone.
     * For example, rows with IsShow 0, 0 and 1 end as 1, 1 and 1 after two row updates.
     */
    @Override
    public void updateAllMsgIsShow() {
        PersonDaoManager.getInstance()
                .startAsyncSession()
                .runInTx(new Runnable() {
                    @Override
                    public void run() {
                        // The DAO fetched here is used for the null check and the batch update,
                        // and it is fetched again for the query.
                        BusinessMsgTableDao businessMsgTableDao = PersonDaoManager.getInstance().getSession().getBusinessMsgTableDao();
                        if (businessMsgTableDao != null) {
                            List<BusinessMsgTable> businessMsgTableList = PersonDaoManager.getInstance().getSession().getBusinessMsgTableDao()
                                    .queryBuilder()
                                    .where(BusinessMsgTableDao.Properties.IsShow.eq(0))
                                    .list();
                            // An empty result skips the update entirely.
                            if (businessMsgTableList != null && businessMsgTableList.size() > 0) {
                                for (BusinessMsgTable businessMsgTable : businessMsgTableList) {
                                    businessMsgTable.setIsShow(1);
                                }
                                // All changed rows are written in one batch within the same task.
                                businessMsgTableDao.updateInTx(businessMsgTableList);
                            }
                        }
                    }
                });
    }

    /**
     * Moves rows of one biz type from oldStatus to newStatus. Equal statuses return before
     * anything is queued, since no row would change. For example, oldStatus 0 and newStatus 1
     * turns every matching IsShow 0 row into an IsShow 1 row.
     */
    @Override
    public void updateMsgShow(final String bizTypeCode, final int oldStatus, final int newStatus) {
        if (bizTypeCode != null && oldStatus != newStatus) {
            PersonDaoManager.getInstance()
                    .startAsyncSession()
                    .runInTx(new Runnable() {
                        @Override
                        public void run() {
                            BusinessMsgTableDao businessMsgTableDao = PersonDaoManager.getInstance().getSession().getBusinessMsgTableDao();
                            if (businessMsgTableDao != null) {
                                List<BusinessMsgTable> businessMsgTableList = businessMsgTableDao
                                        .queryBuilder()
                                        .where(BusinessMsgTableDao.Properties.BizTypeCode.eq(bizTypeCode),
                                                BusinessMsgTableDao.Properties.IsShow.eq(oldStatus))
                                        .list();
                                // An empty result still reaches updateInTx, which then has nothing
                                // to write.
                                if (businessMsgTableList != null) {
                                    for (BusinessMsgTable businessMsgTable : businessMsgTableList) {
                                        businessMsgTable.setIsShow(newStatus);
                                    }
                                    businessMsgTableDao
                                            .updateInTx(businessMsgTableList);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * The null check on businessId sits inside the task, unlike the other writes, so a task is
     * queued even for null and then does nothing.
     */
    @Override
    public void updateMsgShowByBusid(final String businessId) {
        PersonDaoManager.getInstance()
                .startAsyncSession()
                .runInTx(new Runnable() {
                    @Override
                    public void run() {
                        if (businessId != null) {
                            BusinessMsgTableDao businessMsgTableDao = PersonDaoManager.getInstance().getSession().getBusinessMsgTableDao();
                            if (businessMsgTableDao != null) {
                                // Every row for this business id is marked shown.
                                List<BusinessMsgTable> businessMsgTableList = businessMsgTableDao
                                        .queryBuilder()
                                        .where(BusinessMsgTableDao.Properties.BusinessId.eq(businessId))
                                        .list();
                                if (businessMsgTableList != null && businessMsgTableList.size() > 0) {
                                    for (BusinessMsgTable businessMsgTable : businessMsgTableList) {
                                        // Each row is written back on its own with
                                        // insertOrReplace. It is keyed by its message id, so it
                                        // replaces its own row inside the same task.
                                        if (businessMsgTable != null) {
                                            businessMsgTable.setIsShow(1);
                                            businessMsgTableDao.insertOrReplace(businessMsgTable);
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Loads every row, with no filter and no requested order.
     */
    @Override
    public List<BusinessMsgTable> searchAll() {
        return PersonDaoManager.getInstance()
                .getSession()
                .getBusinessMsgTableDao()
                .loadAll();
    }

    /**
     * Returns the rows whose IsShow equals show, in no requested order.
     */
    @Override
    public List<BusinessMsgTable> searchByShow(int show) {
        return PersonDaoManager.getInstance()
                .getSession()
                .getBusinessMsgTableDao()
                .queryBuilder()
                .where(BusinessMsgTableDao.Properties.IsShow.eq(show))
                .list();
    }

    /**
     * Counts rows that match both the biz type and an IsShow equal to need_read. The database
     * count is a long and is narrowed to int. A null biz type skips the query and yields 0.
     */
    @Override
    public int searchUnreadMsgByBizType(String bizTypeCode, int need_read) {
        int readCount = 0;
        if (bizTypeCode != null) {
            readCount = (int) PersonDaoManager.getInstance()
                    .getSession()
                    .getBusinessMsgTableDao()
                    .queryBuilder()
                    .where(BusinessMsgTableDao.Properties.BizTypeCode.eq(bizTypeCode)
                            , BusinessMsgTableDao.Properties.IsShow.eq(need_read))
                    .count();
        }
        return readCount;
    }

    /**
     * Gives the same count as searchUnreadMsgByBizType, matched on business id instead of biz
     * type.
     */
    @Override
    public int searchUnreadMsgByBusId(String busid, int query_read_status) {
        int readCount = 0;
        if (busid != null) {
            readCount = (int) PersonDaoManager.getInstance()
                    .getSession()
                    .getBusinessMsgTableDao()
                    .queryBuilder()
                    .where(BusinessMsgTableDao.Properties.BusinessId.eq(busid)
                            , BusinessMsgTableDao.Properties.IsShow.eq(query_read_status))
                    .count();
        }
        return readCount;
    }

    /**
     * Returns the biz type's rows newest SendTime first. When bizTypeCode is null it returns null,
     * not an empty list.
     */
    @Override
    public List<BusinessMsgTable> searchByBizType(String bizTypeCode) {
        List<BusinessMsgTable> businessMsgTables = null;
        if (bizTypeCode != null) {
            businessMsgTables = PersonDaoManager.getInstance()
                    .getSession()
                    .getBusinessMsgTableDao()
                    .queryBuilder()
                    .where(BusinessMsgTableDao.Properties.BizTypeCode.eq(bizTypeCode))
                    .orderDesc(BusinessMsgTableDao.Properties.SendTime)
                    .list();
        }
        return businessMsgTables;
    }

    @Override
    public BusinessMsgTable searchLastMsg(String bizTypeCode) {
        if (bizTypeCode != null) {
            // Loads the full matching list, sorted by the database, then keeps only its first
            // usable entry.
            List<BusinessMsgTable> businessMsgTables = PersonDaoManager.getInstance()
                    .getSession()
                    .getBusinessMsgTableDao()
                    .queryBuilder()
                    .where(BusinessMsgTableDao.Properties.BizTypeCode.eq(bizTypeCode))
                    .orderDesc(BusinessMsgTableDao.Properties.SendTime)
                    .list();
            if (businessMsgTables != null && businessMsgTables.size() > 0) {
                // newest first; return the first non-null entry
                for (BusinessMsgTable businessMsgTable : businessMsgTables) {
                    if (businessMsgTable != null) {
                        return businessMsgTable;
                    }
                }
            }
        }
        // Reached when the biz type is null, when no rows match, or when every entry is null.
        return null;
    }

    /**
     * Rows must match both the biz type and enterId. The result is null for a null biz type, and
     * otherwise comes in no requested order.
     */
    @Override
    public List<BusinessMsgTable> searchByBizTypeAndEnterId(String bizTypeCode, long enterId) {
        List<BusinessMsgTable> measurechange = null;
        if (bizTypeCode != null) {
            BusinessMsgTableDao businessMsgTableDao = PersonDaoManager.getInstance().getSession().getBusinessMsgTableDao();
            measurechange = businessMsgTableDao
                    .queryBuilder()
                    .where(BusinessMsgTableDao.Properties.BizTypeCode.eq(bizTypeCode),
                            BusinessMsgTableDao.Properties.EnterId.eq(enterId))
                    .list();
        }
        return measurechange;
    }

    /**
     * Looks up the row by primary key. Returns null both when msgId is null and when no row has
     * that key.
     */
    @Override
    public BusinessMsgTable load(String msgId) {
        BusinessMsgTable businessMsgTable = null;
        if (msgId != null) {
            businessMsgTable = PersonDaoManager.getInstance()
                    .getSession()
                    .getBusinessMsgTableDao()
                    .load(msgId);
        }
        return businessMsgTable;
    }
}
