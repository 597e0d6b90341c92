/*
 * Manages rows that link users to departments within enterprises, filtered by enterprise id,
 * department id and user number. Every write and delete is wrapped in a runnable and queued on a
 * new async session. It runs later on a background thread while the method returns first, and any
 * boolean result is fixed in advance. Reads and counts run synchronously on the calling thread.
 * DepartmentDaoImpl uses searchDeptMembersByDepartId, updateDeptMember with an old id, and
 * deleteOneDepart to move or remove members when a department is deleted.
 */
package pro.simba.db.enter.dao.impl;

import java.util.ArrayList;
import java.util.List;

import pro.simba.db.enter.DeptMemberTableDao;
import pro.simba.db.enter.bean.DeptMemberTable;
import pro.simba.db.enter.dao.IDeptMemberDao;
import pro.simba.db.enter.manager.EnterDaoManager;

public class DeptMemberDaoImpl implements IDeptMemberDao {
    /**
     * 插入企业和部门成员关系
     */
    @Override
    public void insert(final DeptMemberTable table) {
        EnterDaoManager.getInstance().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // insertOrReplace semantics: a row with the same primary key is replaced rather
                // than duplicated.
                EnterDaoManager.getInstance().getSession().getDeptMemberTableDao().insertOrReplaceInTx(table);
            }
        });
    }

    @Override
    public void delete() {
        EnterDaoManager.getInstance().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // Clears the member rows of all enterprises and users.
                EnterDaoManager.getInstance().getSession().getDeptMemberTableDao().deleteAll();
            }
        });
    }

    @Override
    public void inserts(final List<DeptMemberTable> list) {
        EnterDaoManager.getInstance().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // The list is read only when the queued runnable runs, so changes made to it after
                // this call returns may be written too.
                EnterDaoManager.getInstance().getSession().getDeptMemberTableDao().insertOrReplaceInTx(list);
            }
        });
    }

    @Override
    public void deleteOneEnterRealtion(final long enterId) {
        EnterDaoManager.getInstance().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                DeptMemberTableDao departmentDaoNormal = EnterDaoManager.getInstance().getSession().getDeptMemberTableDao();
                // The same delete as deleteByEnterId: all member rows of the enterprise.
                departmentDaoNormal.queryBuilder().where(DeptMemberTableDao.Properties.EnterId.eq(enterId)).buildDelete().executeDeleteWithoutDetachingEntities();
            }
        });
    }

    @Override
    public void deleteByKey(final String key) {
        EnterDaoManager.getInstance().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // key must be the stored primary key; its format is not built here.
                EnterDaoManager.getInstance().getSession().getDeptMemberTableDao().deleteByKey(key);
            }
        });
    }

    @Override
    public List<DeptMemberTable> searchDeptMembersByDepartId(long enterid, String departid) {
        DeptMemberTableDao departmentDaoNormal = EnterDaoManager.getInstance().getSession().getDeptMemberTableDao();
        // Member rows of one department in one enterprise, including rows with a null user number;
        // no ORDER BY is applied.
        return departmentDaoNormal.queryBuilder().where(
                DeptMemberTableDao.Properties.EnterId.eq(enterid),
                DeptMemberTableDao.Properties.DeptId.eq(departid)
        ).build().forCurrentThread().list();
    }

    @Override
    public List<DeptMemberTable> searchDeptMembersByDepartIds(long enterid, List<String> deptIds) {
        List<DeptMemberTable> list = new ArrayList<DeptMemberTable>();
        DeptMemberTableDao departmentDaoNormal = EnterDaoManager.getInstance().getSession().getDeptMemberTableDao();
        // 分批进行 IN 查询，每批最多 step 个部门 id
        int step = 500;
        // Example: 1200 ids give batches of 500, 500 and 200, so three IN queries, with results
        // appended in batch order. Empty input returns an empty list, and null input fails.
        for (int i = 0; i < deptIds.size(); i += step) {
            int end;
            if (i + step < deptIds.size()) {
                end = i + step;
            } else {
                end = deptIds.size();
            }
            List<DeptMemberTable> tempList = departmentDaoNormal.queryBuilder().where(
                    DeptMemberTableDao.Properties.EnterId.eq(enterid),
                    DeptMemberTableDao.Properties.DeptId.in(deptIds.subList(i, end))
            ).build().forCurrentThread().list();
            if (tempList != null) {
                list.addAll(tempList);
            }
        }
        return list;
    }

    @Override
    public List<DeptMemberTable> searchDeptMembersByEnterId(long enterid) {
        DeptMemberTableDao departmentDaoNormal = EnterDaoManager.getInstance().getSession().getDeptMemberTableDao();
        return departmentDaoNormal.queryBuilder().where(
                DeptMemberTableDao.Properties.EnterId.eq(enterid)
        ).build().forCurrentThread().list();
    }

    /**
     * 根据用户ID查询自己所有加入的企业及其部门关系
     */
    @Override
    public List<DeptMemberTable> searchDeptMembersByUserId(long userId) {
        DeptMemberTableDao departmentDaoNormal = EnterDaoManager.getInstance().getSession().getDeptMemberTableDao();
        // Rows from all enterprises for the user, highest EnterId first; a user in two departments
        // of one enterprise yields two rows.
        return departmentDaoNormal.queryBuilder().where(DeptMemberTableDao.Properties.UserNumber.eq(userId)).orderDesc(DeptMemberTableDao.Properties.EnterId).build().forCurrentThread().list();
    }

    /**
     * 根据用户id和企业id查询对应关系
     */
    @Override
    public List<DeptMemberTable> searchDeptMembersByUserId(long entid, long userId) {
        DeptMemberTableDao departmentDaoNormal = EnterDaoManager.getInstance().getSession().getDeptMemberTableDao();
        // One row for each department the user belongs to in that enterprise.
        return departmentDaoNormal.queryBuilder().where(DeptMemberTableDao.Properties.UserNumber.eq(userId), DeptMemberTableDao.Properties.EnterId.eq(entid)).build().forCurrentThread().list();
    }

    @Override
    public List<DeptMemberTable> filterSearchDeptMembersByDepartId(long enterid, String departid, long userid) {
        DeptMemberTableDao departmentDaoNormal = EnterDaoManager.getInstance().getSession().getDeptMemberTableDao();
        // Leaves out the given user and orders the rest by SortNo ascending.
        return departmentDaoNormal.queryBuilder().where(DeptMemberTableDao.Properties.EnterId.eq(enterid), DeptMemberTableDao.Properties.DeptId.eq(departid), DeptMemberTableDao.Properties.UserNumber.notEq(userid)).orderAsc(DeptMemberTableDao.Properties.SortNo).build().forCurrentThread().list();
    }

    @Override
    public long searchDeptMemberCount(long userid) {
        DeptMemberTableDao departmentDaoNormal = EnterDaoManager.getInstance().getSession().getDeptMemberTableDao();
        // Counts the user's membership rows across all enterprises and departments, not distinct
        // enterprises.
        return departmentDaoNormal.queryBuilder().where(DeptMemberTableDao.Properties.UserNumber.eq(userid)).count();
    }

    @Override
    public DeptMemberTable searchDeptMember(long enterid, String departid, long currentUserId) {
        DeptMemberTableDao departmentDaoNormal = EnterDaoManager.getInstance().getSession().getDeptMemberTableDao();
        // Uses limit(1) with a list rather than unique(): returns the first match, or null when
        // there is none.
        List<DeptMemberTable> list = departmentDaoNormal.queryBuilder().where(DeptMemberTableDao.Properties.EnterId.eq(enterid), DeptMemberTableDao.Properties.DeptId.eq(departid), DeptMemberTableDao.Properties.UserNumber.eq(currentUserId)).limit(1).build().forCurrentThread().list();
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    @Override
    public void updateDeptMember(final DeptMemberTable bean) {
        EnterDaoManager.getInstance().startAsyncSession().runInTx(
                new Runnable() {
                    @Override
                    public void run() {
                        // Updates the stored row whose primary key equals the bean's.
                        EnterDaoManager.getInstance().getSession().getDeptMemberTableDao().update(bean);
                    }
                }
        );
    }

    @Override
    public void updateDeptMember(final DeptMemberTable bean, final String oldid) {
        EnterDaoManager.getInstance().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                DeptMemberTableDao departmentDaoNormal = EnterDaoManager.getInstance().getSession().getDeptMemberTableDao();
                // Rows are matched by the old department id plus the bean's user and enterprise,
                // so the bean may already carry the new department id, as DepartmentDaoImpl passes
                // it.
                List<DeptMemberTable> tables = departmentDaoNormal.queryBuilder().where(
                        DeptMemberTableDao.Properties.DeptId.eq(oldid),
                        DeptMemberTableDao.Properties.UserNumber.eq(bean.getUserNumber()),
                        DeptMemberTableDao.Properties.EnterId.eq(bean.getEnterId())
                ).build().forCurrentThread().list();

                // Each match takes the bean's enterprise, department, user and sort number; its
                // other columns keep the values loaded from the database.
                for (DeptMemberTable table : tables) {
                    table.setEnterId(bean.getEnterId());
                    table.setDeptId(bean.getDeptId());
                    table.setUserNumber(bean.getUserNumber());
                    table.setSortNo(bean.getSortNo());
                }
                // Written as one batch; an empty match list writes nothing.
                departmentDaoNormal.updateInTx(tables);
            }
        });
    }

    @Override
    public boolean deleteOneDepart(final long enterid, final String departid) {
        EnterDaoManager.getInstance().startAsyncSession().runInTx(
                new Runnable() {
                    @Override
                    public void run() {
                        DeptMemberTableDao departmentDaoNormal = EnterDaoManager.getInstance().getSession().getDeptMemberTableDao();
                        // Removes all member rows of the department in that enterprise with one
                        // SQL delete, without detaching cached entities.
                        departmentDaoNormal.queryBuilder().where(DeptMemberTableDao.Properties.EnterId.eq(enterid), DeptMemberTableDao.Properties.DeptId.eq(departid)).buildDelete().executeDeleteWithoutDetachingEntities();
                    }
                }
        );
        // Fixed result; the delete has only been queued.
        return true;
    }

    @Override
    public boolean deleteOneDepartUser(final String departid, final long userid) {
        EnterDaoManager.getInstance().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                DeptMemberTableDao departmentDaoNormal = EnterDaoManager.getInstance().getSession().getDeptMemberTableDao();
                // No enterprise filter: the user's rows under this department id in any enterprise
                // are removed, with one delete per row.
                List<DeptMemberTable> list = departmentDaoNormal.queryBuilder().where(DeptMemberTableDao.Properties.DeptId.eq(departid), DeptMemberTableDao.Properties.UserNumber.eq(userid)).build().forCurrentThread().list();
                for (DeptMemberTable deptMemberTable : list) {
                    departmentDaoNormal.delete(deptMemberTable);
                }
            }
        });
        // Always false, whether or not rows are removed later.
        return false;
    }

    @Override
    public boolean deleteOneUser(final long userid) {
        EnterDaoManager.getInstance().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                DeptMemberTableDao departmentDaoNormal = EnterDaoManager.getInstance().getSession().getDeptMemberTableDao();
                // Removes the user from every department of every enterprise.
                departmentDaoNormal.queryBuilder().where(DeptMemberTableDao.Properties.UserNumber.eq(userid)).buildDelete().executeDeleteWithoutDetachingEntities();
            }
        });
        return true;
    }

    @Override
    public boolean deleteOneUserOneEnter(final long userid, final long enterid) {
        EnterDaoManager.getInstance().startAsyncSession().runInTx(
                new Runnable() {
                    @Override
                    public void run() {
                        DeptMemberTableDao departmentDaoNormal = EnterDaoManager.getInstance().getSession().getDeptMemberTableDao();
                        // Removes the user from all departments of one enterprise only.
                        departmentDaoNormal.queryBuilder().where(DeptMemberTableDao.Properties.UserNumber.eq(userid), DeptMemberTableDao.Properties.EnterId.eq(enterid)).buildDelete().executeDeleteWithoutDetachingEntities();
                    }
                }
        );
        return true;
    }

    @Override
    public int searchMemberCountByDepartId(long enterId, String deptId) {
        // Counts rows directly, so rows with a null user number are included, unlike
        // getUserListById.
        return (int) EnterDaoManager.getInstance().getSession().getDeptMemberTableDao().queryBuilder().where(DeptMemberTableDao.Properties.EnterId.eq(enterId), DeptMemberTableDao.Properties.DeptId.eq(deptId)).count();
    }

    @Override
    public void deleteByEnterId(final long enterId) {
        EnterDaoManager.getInstance().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // Queued like every write here, so a count run right after this call may still
                // include these rows.
                EnterDaoManager.getInstance().getSession().getDeptMemberTableDao().queryBuilder().where(DeptMemberTableDao.Properties.EnterId.eq(enterId)).buildDelete().executeDeleteWithoutDetachingEntities();
            }
        });
    }

    @Override
    public List<DeptMemberTable> getUserListById(long enterId, String departmentId) {
        DeptMemberTableDao departmentDaoNormal = EnterDaoManager.getInstance().getSession().getDeptMemberTableDao();
        // Only rows that have a user number; no ORDER BY is applied.
        return departmentDaoNormal.queryBuilder().where(
                DeptMemberTableDao.Properties.EnterId.eq(enterId),
                DeptMemberTableDao.Properties.DeptId.eq(departmentId),
                DeptMemberTableDao.Properties.UserNumber.isNotNull()
        ).build().forCurrentThread().list();
    }

    @Override
    public List<DeptMemberTable> getUserListByIdAndNoInUserIdList(long enterId, String departmentId, List<Long> noInUserIdList) {
        DeptMemberTableDao departmentDaoNormal = EnterDaoManager.getInstance().getSession().getDeptMemberTableDao();
        // Same as getUserListById but also drops the listed users; the whole noInUserIdList goes
        // into one NOT IN clause, with no batching.
        return departmentDaoNormal.queryBuilder().where(
                DeptMemberTableDao.Properties.EnterId.eq(enterId),
                DeptMemberTableDao.Properties.DeptId.eq(departmentId),
                DeptMemberTableDao.Properties.UserNumber.notIn(noInUserIdList),
                DeptMemberTableDao.Properties.UserNumber.isNotNull()
        ).build().forCurrentThread().list();
    }
}
