/*
 * Stores and queries department rows for the enterprise directory through greenDAO. It also keeps
 * department member rows in step when a department is removed. Writes go through a new async
 * session from EnterDaoManager, so they are queued and the methods return before the rows change;
 * reads run synchronously on the calling thread. Rows are scoped by enterprise id, and some
 * lookups build the primary key from enterprise id, an underscore and department id. Deleting one
 * department either moves its children and members up to its parent or removes the whole subtree,
 * with member rows handled through DeptMemberDaoImpl.
 */
package pro.simba.db.enter.dao.impl;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import pro.simba.db.enter.DepartmentTableDao;
import pro.simba.db.enter.bean.DepartmentTable;
import pro.simba.db.enter.bean.DeptMemberTable;
import pro.simba.db.enter.dao.IDepartmentDao;
import pro.simba.db.enter.manager.EnterDaoManager;

import rx.Observable;

public class DepartmentDaoImpl implements IDepartmentDao {

    @Override
    public void inserts(List<DepartmentTable> list) {
        // Queued on a background session and written in one transaction; the call returns at once,
        // so a read straight after may not see these rows yet.
        EnterDaoManager.getInstance().startAsyncSession().insertOrReplaceInTx(DepartmentTable.class, list);
    }

    @Override
    public void insertOrReplaceTx(List<DepartmentTable> departs) {
        // Null or empty lists are skipped here, while inserts passes its list on as given.
        if (departs != null && departs.size() != 0) {
            EnterDaoManager.getInstance().startAsyncSession().insertOrReplaceInTx(DepartmentTable.class, departs);
        }
    }

    @Override
    public void delete() {
        // Queues removal of the department rows of all enterprises, not just one.
        EnterDaoManager.getInstance().startAsyncSession().deleteAll(DepartmentTable.class);
    }

    @Override
    public boolean deleteOneEnter(final long enterId) {
        EnterDaoManager.getInstance().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // Runs later on the async session's thread; the delete goes straight to SQL
                // without detaching entities, so objects already in the session cache stay there
                // and a key load may still return them.
                EnterDaoManager.getInstance().getSession().getDepartmentTableDao().queryBuilder().where(DepartmentTableDao.Properties.EnterpriseId.eq(enterId)).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
            }
        });
        // The result is fixed and says nothing about the queued delete, which has not run yet.
        return true;
    }

    @Override
    public void insert(DepartmentTable depart) {
        EnterDaoManager.getInstance().startAsyncSession().insertOrReplace(depart);
    }

    @Override
    public List<DepartmentTable> searchDepartByParentId(long enterId, String parentid) {
        // Direct children of parentid within one enterprise, ordered by SortNo ascending;
        // forCurrentThread gives a query instance bound to the calling thread, as greenDAO
        // requires.
        return EnterDaoManager.getInstance().getSession().getDepartmentTableDao().queryBuilder().where(DepartmentTableDao.Properties.EnterpriseId.eq(enterId), DepartmentTableDao.Properties.ParentId.eq(parentid)).orderAsc(DepartmentTableDao.Properties.SortNo).build().forCurrentThread().list();
    }

    @Override
    public List<DepartmentTable> searchDepartByParentIds(long enterid, List<String> parentIds) {
        List<DepartmentTable> list = new ArrayList<DepartmentTable>();
        DepartmentTableDao departmentDaoNormal = EnterDaoManager.getInstance().getSession().getDepartmentTableDao();
        // 分批进行 IN 查询，每批最多 step 个父部门 id
        int step = 200;
        // Example: 450 ids give batches [0,200), [200,400) and [400,450), so three queries. An
        // empty list runs no query and returns an empty list, and a null list fails here.
        for (int i = 0; i < parentIds.size(); i += step) {
            int end;
            if (i + step < parentIds.size()) {
                end = i + step;
            } else {
                end = parentIds.size();
            }
            // SortNo order holds only inside each batch; the combined list is not re-sorted across
            // batches.
            List<DepartmentTable> tempList = departmentDaoNormal.queryBuilder().where(
                    DepartmentTableDao.Properties.EnterpriseId.eq(enterid),
                    DepartmentTableDao.Properties.ParentId.in(parentIds.subList(i, end))
            ).orderAsc(DepartmentTableDao.Properties.SortNo).build().forCurrentThread().list();
            if (tempList != null) {
                list.addAll(tempList);
            }
        }
        return list;
    }

    @Override
    public Observable<List<DepartmentTable>> searchDepartByParentId(String parentid) {
        // Not scoped by enterprise, so children with this parent id from several enterprises are
        // mixed; the list is delivered through an RxJava Observable.
        return EnterDaoManager.getInstance().getSession().getDepartmentTableDao().queryBuilder().where(DepartmentTableDao.Properties.ParentId.eq(parentid)).orderAsc(DepartmentTableDao.Properties.SortNo).rx().list();
    }

    @Override
    public DepartmentTable searchDepart(String departid) {
        // Matches the department id in any enterprise and returns the first row found, or null;
        // limit(1) keeps unique() from seeing more than one match.
        return EnterDaoManager.getInstance().getSession().getDepartmentTableDao().queryBuilder().where(DepartmentTableDao.Properties.DeptId.eq(departid)).limit(1).build().forCurrentThread().unique();
    }

    @Override
    public DepartmentTable searchDepart(String departid, long enterId) {
        // Primary-key lookup: enterId 12 and departid "d7" give key "12_d7", so a row is found
        // only if its key was stored in that form.
        return EnterDaoManager.getInstance().getSession().getDepartmentTableDao().load(enterId + "_" + departid);
    }

    @Override
    public void update(final DepartmentTable depart) {
        EnterDaoManager.getInstance().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // Matches by the entity's primary key and runs on the async thread after the call
                // has returned.
                EnterDaoManager.getInstance().getSession().getDepartmentTableDao().update(depart);
            }
        });
    }

    @Override
    public void deleteOneDepart(final String depid, final int type) {
        // The department is found by id alone, so the first matching row decides which enterprise
        // is affected; an unknown id does nothing.
        final DepartmentTable bean = searchDepart(depid);
        if (bean == null) {
            return;
        }
        String parent = bean.getParentId();
        final DeptMemberDaoImpl dept = new DeptMemberDaoImpl();
        // Type 1 keeps the subtree by moving children and member rows to the parent and then
        // deleting only this row. Type 2 deletes the whole subtree, and any other type deletes
        // nothing.
        if (type == 1) {
            List<DepartmentTable> list_sub = EnterDaoManager.getInstance().getSession().getDepartmentTableDao().queryBuilder().where(DepartmentTableDao.Properties.EnterpriseId.eq(bean.getEnterpriseId()), DepartmentTableDao.Properties.ParentId.eq(depid)).build().forCurrentThread().list();
            List<DepartmentTable> departmentTables = new ArrayList<>();
            for (DepartmentTable b : list_sub) {
                if (b != null) {
                    // If the deleted department's parent id is null, its children get a null
                    // parent id too.
                    b.setParentId(parent);
                    departmentTables.add(b);
                }
            }
            // Queued write; it and the member updates below are separate async operations from the
            // delete queued afterwards.
            insertOrReplaceTx(departmentTables);

            List<DeptMemberTable> list_subrela = dept.searchDeptMembersByDepartId(bean.getEnterpriseId(), depid);
            for (DeptMemberTable rbean : list_subrela) {
                // The loaded row is changed in memory first; updateDeptMember then finds the
                // stored row by the old department id and copies the new values onto it.
                rbean.setDeptId(parent);
                dept.updateDeptMember(rbean, depid);
            }
        }
        //后台线程进行数据库操作
        EnterDaoManager.getInstance().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                if (type == 1) {
                    // Removes only this department's own row; with type 1 its children were
                    // already pointed at the parent.
                    EnterDaoManager.getInstance().getSession().getDepartmentTableDao().queryBuilder().where(DepartmentTableDao.Properties.EnterpriseId.eq(bean.getEnterpriseId()), DepartmentTableDao.Properties.DeptId.eq(depid)).buildDelete().executeDeleteWithoutDetachingEntities();
                } else if (type == 2) {
                    // The recursion runs inside this transaction on the async thread.
                    deleteOneDepartAll(bean.getEnterpriseId(), depid, dept);
                }
            }
        });
    }

    /**
     * Deletes the department row and its member rows, then recurses into every child, so recursion
     * depth equals the depth of the subtree. Child lookup is by parent id within the given
     * enterprise.
     */
    public void deleteOneDepartAll(long enterId, final String depid, DeptMemberDaoImpl dept) {
        // Removing the row first is harmless because children are found by their ParentId, which
        // still holds depid.
        EnterDaoManager.getInstance().getSession().getDepartmentTableDao().queryBuilder().where(DepartmentTableDao.Properties.EnterpriseId.eq(enterId), DepartmentTableDao.Properties.DeptId.eq(depid)).buildDelete().executeDeleteWithoutDetachingEntities();

        List<DeptMemberTable> list_rlbean = dept.searchDeptMembersByDepartId(enterId, depid);
        List<Long> list_userid = new ArrayList<>();
        for (DeptMemberTable bean : list_rlbean) {
            // bean.getDeptId() equals depid here, so each member row found queues a delete of all
            // this department's member rows in the enterprise; a department with no members queues
            // none.
            dept.deleteOneDepart(enterId, bean.getDeptId());
            list_userid.add(bean.getUserNumber());
        }

        List<DepartmentTable> list_depbean = EnterDaoManager.getInstance().getSession().getDepartmentTableDao().queryBuilder().where(DepartmentTableDao.Properties.EnterpriseId.eq(enterId), DepartmentTableDao.Properties.ParentId.eq(depid)).list();
        for (DepartmentTable bean : list_depbean) {
            // Depth first: each child's own subtree is cleared before the next child is visited.
            deleteOneDepartAll(enterId, bean.getDeptId(), dept);
        }
    }

    @Override
    public void deleteOne(String depid) {
        EnterDaoManager.getInstance().getSession().getDepartmentTableDao().queryBuilder().where(DepartmentTableDao.Properties.DeptId.eq(depid)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    @Override
    public List<DepartmentTable> searchByKey(String key) {
        // An offset and limit of -1 mean no paging: the offset is clamped to 0, and SQLite treats
        // a negative LIMIT as no upper bound.
        return searchByKey(key, -1, -1);
    }

    @Override
    public List<DepartmentTable> searchByKey(String key, int limit) {
        return searchByKey(key, -1, limit);
    }

    @Override
    public List<DepartmentTable> searchByKey(String key, int offset, int limit) {
        // key is matched as a substring of the name or either pinyin column; % and _ inside key
        // act as LIKE wildcards, and no enterprise filter is applied.
        return EnterDaoManager.getInstance().getSession().getDepartmentTableDao()
                .queryBuilder()
                .whereOr(DepartmentTableDao.Properties.DeptName.like("%" + key + "%"),
                        DepartmentTableDao.Properties.Pinyin.like("%" + key + "%"),
                        DepartmentTableDao.Properties.Pinyin2.like("%" + key + "%")).limit(limit).offset(Math.max(offset, 0)).list();
    }

    @Override
    public int searchCountByKey(String key) {
        // Same conditions as searchByKey but without offset or limit, so it counts every match.
        return (int) EnterDaoManager.getInstance().getSession().getDepartmentTableDao().queryBuilder().whereOr(DepartmentTableDao.Properties.DeptName.like("%" + key + "%"), DepartmentTableDao.Properties.Pinyin.like("%" + key + "%"), DepartmentTableDao.Properties.Pinyin2.like("%" + key + "%")).count();
    }

    @Override
    public List<DepartmentTable> searchDepartmentByParentid(long enterid, String departid) {
        // Same rows and order as searchDepartByParentId(long, String), built here without
        // forCurrentThread.
        return EnterDaoManager.getInstance().getSession().getDepartmentTableDao().queryBuilder()
                .where(DepartmentTableDao.Properties.EnterpriseId.eq(enterid),
                        DepartmentTableDao.Properties.ParentId.eq(departid))
                .orderAsc(DepartmentTableDao.Properties.SortNo)
                .list();
    }

    @Override
    public void deleteEnterDepart(final long enterid, final String departid) {
        EnterDaoManager.getInstance().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // Deletes by composite key, e.g. enterid 12 and departid "d7" give "12_d7"; member
                // rows and child departments are left as they are.
                EnterDaoManager.getInstance().getSession().getDepartmentTableDao().deleteByKey(enterid + "_" + departid);
            }
        });
    }

    @Override
    public int searchDptCountByEnterIdAndParentId(long enterId, String parentId) {
        final QueryBuilder<DepartmentTable> queryBuilder =
                EnterDaoManager.getInstance().getSession().getDepartmentTableDao().queryBuilder();
        // Counts direct children only; grandchildren are not included.
        return (int) queryBuilder.where(DepartmentTableDao.Properties.EnterpriseId.eq(enterId),
                DepartmentTableDao.Properties.ParentId.eq(parentId)).count();
    }

    @Override
    public int searchDptCountByEnterId(long enterId) {
        final QueryBuilder<DepartmentTable> queryBuilder =
                EnterDaoManager.getInstance().getSession().getDepartmentTableDao().queryBuilder();
        return (int) queryBuilder.where(DepartmentTableDao.Properties.EnterpriseId.eq(enterId)).count();
    }

}
