/*
 * Stores and queries the group rows of the person database through greenDAO, keyed by group
 * number. Writes and deletes are wrapped in a Runnable passed to runInTx on the session from
 * startAsyncSession, and each Runnable fetches the DAO inside run. Every read calls getSession
 * directly and returns on the calling thread. Lookups filter by group number, enterprise id,
 * department id, owner UserNumber, group type or a keyword matched against Name and the two pinyin
 * columns. The keyword search also has paged and counting forms, so a caller can fetch one page
 * and know the total.
 */
package pro.simba.db.person.rxdao.impl;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import pro.simba.db.person.GroupTableDao;
import pro.simba.db.person.bean.GroupTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.db.person.rxdao.IGroupDao;

public class GroupDaoImpl implements IGroupDao
{
    @Override
    public void insert(final GroupTable table)
    {
        PersonDaoManager.getInstance().startAsyncSession().runInTx(new Runnable()
        {
            @Override
            public void run()
            {
                GroupTableDao daoNormal = PersonDaoManager.getInstance().getSession().getGroupTableDao();
                // insertOrReplace replaces any existing row with the same primary key instead of
                // failing on a duplicate.
                daoNormal.insertOrReplace(table);
            }
        });
    }

    @Override
    public void inserts(final List<GroupTable> tables) {
        PersonDaoManager.getInstance().startAsyncSession().runInTx(new Runnable()
        {
            @Override
            public void run()
            {
                GroupTableDao daoNormal = PersonDaoManager.getInstance().getSession().getGroupTableDao();
                // The whole list goes in one batched insertOrReplaceInTx call; rxInserts below
                // does the same work.
                daoNormal.insertOrReplaceInTx(tables);
            }
        });
    }

    @Override
    public void rxInserts(final List<GroupTable> tables) {

        PersonDaoManager.getInstance().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                GroupTableDao daoNormal = PersonDaoManager.getInstance().getSession().getGroupTableDao();
                daoNormal.insertOrReplaceInTx(tables);
            }
        });
    }

    @Override
    public void deleteAll() {
        PersonDaoManager.getInstance().startAsyncSession().runInTx(new Runnable()
        {
            @Override
            public void run()
            {
                GroupTableDao daoNormal = PersonDaoManager.getInstance().getSession().getGroupTableDao();
                daoNormal.deleteAll();
            }
        });
    }

    @Override
    public void deleteByGroupNumber(final long groupNumber){
        PersonDaoManager.getInstance().startAsyncSession().runInTx(new Runnable()
        {
            @Override
            public void run()
            {
                GroupTableDao daoNormal = PersonDaoManager.getInstance().getSession().getGroupTableDao();
                // deleteByKey uses the primary key, so the group number is the key; a missing
                // group deletes nothing.
                daoNormal.deleteByKey(groupNumber);
            }
        });
    }

    @Override
    public void deleteByGroupNumbers(final Collection<Long> groupNumbers) {
        PersonDaoManager.getInstance().startAsyncSession().runInTx(new Runnable()
        {
            @Override
            public void run()
            {
                GroupTableDao daoNormal = PersonDaoManager.getInstance().getSession().getGroupTableDao();
                // All given keys are removed by one batched deleteByKeyInTx call.
                daoNormal.deleteByKeyInTx(groupNumbers);
            }
        });
    }

    @Override
    public void deleteByEnterId(final long enterId) {
        // An enterprise id of 0 is ignored, so this call never deletes the groups whose EnterId is
        // 0.
        if (enterId == 0) return;
        PersonDaoManager.getInstance().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // The delete runs as SQL on the matching rows; because entities are not detached,
                // GroupTable objects already held in greenDAO's identity scope stay cached, so a
                // later load may still hand one of them back.
                PersonDaoManager.getInstance().getSession().getGroupTableDao().queryBuilder()
                        .where(GroupTableDao.Properties.EnterId.eq(enterId)).buildDelete().executeDeleteWithoutDetachingEntities();
            }
        });
    }

    @Override
    public GroupTable loadByGroupNumber(long groupNumber) {
        GroupTableDao daoNormal = PersonDaoManager.getInstance().getSession().getGroupTableDao();
        // Primary-key lookup on the calling thread; returns null when the group is absent.
        return daoNormal.load(groupNumber);
    }

    @Override
    public List<GroupTable> loadByGroupNumbers(Collection<Long> groupNumbers) {
        // Matches any group number in the collection; numbers with no row are skipped, so the list
        // can be shorter than the input and follows no set order.
        return PersonDaoManager.getInstance().getSession().getGroupTableDao().queryBuilder().where(GroupTableDao.Properties.GroupNumber.in(groupNumbers)).list();
    }

    @Override
    public List<GroupTable> searchAll() {
        GroupTableDao daoNormal = PersonDaoManager.getInstance().getSession().getGroupTableDao();
        // Rows with group number 0 are excluded, and the rest are ordered by Pinyin, not by
        // Pinyin2 as the friend lists are.
        return daoNormal.queryBuilder().orderAsc(GroupTableDao.Properties.Pinyin).where(GroupTableDao.Properties.GroupNumber.notEq(0)).list();
    }

    @Override
    public long searchAllCount() {
        GroupTableDao daoNormal = PersonDaoManager.getInstance().getSession().getGroupTableDao();
        // Uses the same filter as searchAll, so the count equals that list's size.
        return daoNormal.queryBuilder().where(GroupTableDao.Properties.GroupNumber.notEq(0)).buildCount().count();
    }

    @Override
    public List<GroupTable> searchByKey(String key) {
        // Passing -1 makes the positive-limit check below fail, so every match is returned.
        return searchByKey(key, -1);
    }

    @Override
    public List<GroupTable> searchByKey(String key, int limit) {
        QueryBuilder<GroupTable> daoQueryNormal = PersonDaoManager.getInstance().getSession().getGroupTableDao().queryBuilder();
        // Contains-match on the name and both pinyin columns; unlike searchAll there is no
        // GroupNumber filter and no ordering, and % or _ in the key act as LIKE wildcards.
        QueryBuilder<GroupTable> queryBuilder = daoQueryNormal.whereOr(
                GroupTableDao.Properties.Name.like("%" + key + "%"),
                GroupTableDao.Properties.Pinyin.like("%" + key + "%"),
                GroupTableDao.Properties.Pinyin2.like("%" + key + "%")
        );
        // Only a positive limit is applied; zero or a negative value returns all matches.
        if(limit > 0){
            queryBuilder.limit(limit);
        }
        return queryBuilder.build().list();
    }

    @Override
    public GroupTable searchByEnterIdAndDepartid(long enterid, String departid, int groupType) {
        List<GroupTable> groupTableList;

        // An empty or null departid drops the department condition, so any group of that
        // enterprise and type can match: for enterid 5, departid "" and type 3, the first type-3
        // group of enterprise 5 is returned, whatever its department.
        if (TextUtils.isEmpty(departid)){
            groupTableList = PersonDaoManager.getInstance().getSession().getGroupTableDao().queryBuilder().
                    where(GroupTableDao.Properties.EnterId.eq(enterid),GroupTableDao.Properties.GroupType.eq(groupType)).
                    limit(1).list();
        }else {
            groupTableList = PersonDaoManager.getInstance().getSession().getGroupTableDao().queryBuilder().
                    where(GroupTableDao.Properties.EnterId.eq(enterid),GroupTableDao.Properties.DeptId.eq(departid),GroupTableDao.Properties.GroupType.eq(groupType)).
                    limit(1).list();
        }

        // Null when no group matches, otherwise the single row that limit(1) kept.
        return groupTableList == null || groupTableList.size() <= 0 ? null : groupTableList.get(0);
    }

    @Override
    public List<GroupTable> searchByKey(String key, int offset, int limit) {
        QueryBuilder<GroupTable> daoQueryNormal = PersonDaoManager.getInstance().getSession().getGroupTableDao().queryBuilder();
        QueryBuilder<GroupTable> queryBuilder = daoQueryNormal.whereOr(
                GroupTableDao.Properties.Name.like("%" + key + "%"),
                GroupTableDao.Properties.Pinyin.like("%" + key + "%"),
                GroupTableDao.Properties.Pinyin2.like("%" + key + "%")
        );
        // Offset and limit are always set, such as offset 0 and limit 20 for the first page; with
        // no orderAsc, the page boundaries follow the database's row order.
        queryBuilder.offset(offset).limit(limit);
        return queryBuilder.build().list();
    }

    @Override
    public long searchCountByKey(String key) {
        QueryBuilder<GroupTable> daoQueryNormal = PersonDaoManager.getInstance().getSession().getGroupTableDao().queryBuilder();
        QueryBuilder<GroupTable> queryBuilder = daoQueryNormal.whereOr(
                GroupTableDao.Properties.Name.like("%" + key + "%"),
                GroupTableDao.Properties.Pinyin.like("%" + key + "%"),
                GroupTableDao.Properties.Pinyin2.like("%" + key + "%")
        );
        // Counts with the same OR filter as the keyword searches, giving the total a caller needs
        // for paging.
        return queryBuilder.count();
    }

    @Override
    public List<GroupTable> searchByAndmin(long adminId) {
        // Returns every group whose UserNumber equals adminId, on the calling thread.
        return PersonDaoManager.getInstance().getSession().getGroupTableDao().queryBuilder().where(GroupTableDao.Properties.UserNumber.eq(adminId)).list();
    }


    @Override
    public List<GroupTable> searchByAndminAndType(long adminId, int groupType) {
        return PersonDaoManager.getInstance().getSession().getGroupTableDao().queryBuilder()
                .where(GroupTableDao.Properties.UserNumber.eq(adminId), GroupTableDao.Properties.GroupType.eq(groupType)).list();
    }

    @Override
    public List<GroupTable> searchByEnterId(long enterId) {
        // An enterId of 0 returns null rather than an empty list, so callers must check for null.
        return enterId != 0 ? PersonDaoManager.getInstance().getSession().getGroupTableDao().queryBuilder().where(GroupTableDao.Properties.EnterId.eq(enterId)).list() : null;
    }

    @Override
    public List<GroupTable> loadGroupListByGroupTypeGroupMemberCount(int groupType, int memberCount) {
        List<GroupTable> list = new ArrayList<>();
        // memberCount takes no part in the query itself: zero or below yields the empty list, and
        // any positive value returns every group of groupType.
        return memberCount <= 0 ? list : PersonDaoManager.getInstance().getSession().getGroupTableDao().queryBuilder()
                .where(GroupTableDao.Properties.GroupType.eq(groupType))
                .list();
    }

    @Override
    public GroupTable loadEnterWholeGroupByEnterId(long enterId) {
        // group type 2: the whole-enterprise group
        List<GroupTable> list = PersonDaoManager.getInstance().getSession().getGroupTableDao().queryBuilder()
                .where(GroupTableDao.Properties.EnterId.eq(enterId), GroupTableDao.Properties.GroupType.eq(2))
                .list();
        // All matching rows are loaded and only the first is returned, or null when there is none.
        return list == null || list.size() == 0 ? null : list.get(0);
    }

    @Override
    public GroupTable loadDepartmentGroupByEnterIdAndDepartmentId(long enterId, String departmentId) {
        // group type 3: a department group
        List<GroupTable> list = PersonDaoManager.getInstance().getSession().getGroupTableDao().queryBuilder()
                .where(GroupTableDao.Properties.EnterId.eq(enterId)
                        , GroupTableDao.Properties.DeptId.eq(departmentId)
                        , GroupTableDao.Properties.GroupType.eq(3))
                .list();
        // Null when the enterprise has no type-3 group for that department; otherwise only the
        // first match is returned.
        return list == null || list.size() == 0 ? null : list.get(0);
    }
}
