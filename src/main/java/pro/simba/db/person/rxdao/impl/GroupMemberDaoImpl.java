/*
 * Reads and writes group-member rows in the person database through greenDAO's
 * GroupMemberTableDao, fetched on each call from the session of the PersonDaoManager singleton.
 * Queries build SQL on the caller's thread and return a list or entity directly. Most writes
 * instead pass a Runnable to runInTx on a new async session, so they return before the change is
 * committed, and a read issued right after may not see it; insertSync and updateMembersName are
 * the synchronous exceptions. The keyword searches share one filter shape: positive UserMember AND
 * a match on nickname, pinyin or a Pinyin2 prefix.
 */
package pro.simba.db.person.rxdao.impl;

import java.util.Collection;
import java.util.List;

import pro.simba.db.person.GroupMemberTableDao;
import pro.simba.db.person.bean.GroupMemberTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.db.person.rxdao.IGroupMemberDao;
import pro.simba.imsdk.types.GroupMemberIdentity;

public class GroupMemberDaoImpl  implements IGroupMemberDao {

    @Override
    public List<GroupMemberTable> searchByGroupNumber(long groupNumber) {
        // Returns the rows of one group sorted by Indexer ascending, or an empty list when the
        // group has no stored members.
        return PersonDaoManager.getInstance().getSession().getGroupMemberTableDao().queryBuilder()
                .where(GroupMemberTableDao.Properties.GroupNumber.eq(groupNumber))
                .orderAsc(GroupMemberTableDao.Properties.Indexer)
                .list();
    }

    @Override
    public List<GroupMemberTable> searchByUserNumber(long userNumber) {
        // Returns every membership row of one user across groups, in no fixed order because no
        // ordering is applied.
        return PersonDaoManager.getInstance().getSession().getGroupMemberTableDao().queryBuilder()
                .where(GroupMemberTableDao.Properties.UserMember.eq(userNumber))
                .list();
    }


    @Override
    public List<GroupMemberTable> searchByKey(String key) {
        // The conditions combine as (NickName contains key OR Pinyin contains key OR Pinyin2
        // starts with key) AND UserMember > 0. For key "li", NickName "Ali" matches by
        // containment, but Pinyin2 must begin with "li". A key holding % or _ acts as a LIKE
        // wildcard, and an empty key matches every row whose compared columns are non-null.
        return PersonDaoManager.getInstance().getSession().getGroupMemberTableDao().queryBuilder().whereOr(GroupMemberTableDao.Properties.NickName
                .like("%" + key + "%"), GroupMemberTableDao.Properties.Pinyin.like("%" + key + "%")
                , GroupMemberTableDao.Properties.Pinyin2.like(key + "%")).where(GroupMemberTableDao.Properties.UserMember.gt(0)).orderAsc(GroupMemberTableDao.Properties.Pinyin2)
                .build().forCurrentThread().list();
    }


    @Override
    public void insertSync(GroupMemberTable groupMemberTable) {
        // Runs on the caller's thread and is committed when it returns, unlike insert; an existing
        // row with the same primary key is replaced.
        PersonDaoManager.getInstance().getSession().getGroupMemberTableDao().insertOrReplace(groupMemberTable);
    }

    @Override
    public void insert(final GroupMemberTable groupMemberTable) {
        // Queued on an async session, so this returns at once and the write happens later in its
        // own transaction; exceptions there are not thrown to the caller.
        PersonDaoManager.getInstance().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                GroupMemberTableDao groupMemberTableDao = PersonDaoManager.getInstance().getSession().getGroupMemberTableDao();
                groupMemberTableDao.insertOrReplace(groupMemberTable);
            }
        });
    }

    @Override
    public void inserts(final List<GroupMemberTable> groupMemberTableList) {
        PersonDaoManager.getInstance().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                GroupMemberTableDao groupMemberTableDao = PersonDaoManager.getInstance().getSession().getGroupMemberTableDao();
                // insertOrReplaceInTx writes the whole list in one transaction, and a row whose
                // key already exists is overwritten rather than causing a failure.
                groupMemberTableDao.insertOrReplaceInTx(groupMemberTableList);
            }
        });
    }

    @Override
    public void deleteAll() {
        PersonDaoManager.getInstance().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                GroupMemberTableDao groupMemberTableDao = PersonDaoManager.getInstance().getSession().getGroupMemberTableDao();
                groupMemberTableDao.deleteAll();
            }
        });
    }

    @Override
    public void deleteByGroupNumber(final long groupNumber) {
        PersonDaoManager.getInstance().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // Issues a single SQL DELETE without loading the entities.
                // executeDeleteWithoutDetachingEntities leaves any members already loaded in the
                // DAO's identity scope, so a later load of a deleted key may still return the
                // cached object.
                PersonDaoManager.getInstance().getSession().getGroupMemberTableDao().queryBuilder().where(
                        GroupMemberTableDao.Properties.GroupNumber.eq(groupNumber)
                ).buildDelete().executeDeleteWithoutDetachingEntities();
            }
        });
    }

    @Override
    public void deleteByGroupNumbers(final Collection<Long> groupNumbers) {
        PersonDaoManager.getInstance().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // Performs the same bulk delete as deleteByGroupNumber, but matches any group
                // number in the collection through an SQL IN list.
                PersonDaoManager.getInstance().getSession().getGroupMemberTableDao().queryBuilder().where(
                        GroupMemberTableDao.Properties.GroupNumber.in(groupNumbers)
                ).buildDelete().executeDeleteWithoutDetachingEntities();
            }
        });
    }


    //GroupNumber_UserNumber
    @Override
    public GroupMemberTable searchByGroupNumberAndUserNumber(long groupNumber, long userNumber) {

        // The primary key is the string groupNumber_userNumber, so group 12 and user 345 load key
        // "12_345"; null comes back when no such row exists.
        GroupMemberTable item = PersonDaoManager.getInstance().getSession().getGroupMemberTableDao().load(groupNumber + "_" + userNumber);
        return item;
    }

    @Override
    public void changeMemberType(final String id, final GroupMemberIdentity type) {
        PersonDaoManager.getInstance().startAsyncSession().runInTx(new Runnable() {

            @Override
            public void run() {
                // The id must be the composite key built as in searchByGroupNumberAndUserNumber;
                // an unknown id is silently ignored because the null check skips the update.
                GroupMemberTable temp = PersonDaoManager.getInstance().getSession().getGroupMemberTableDao().load(id);
                if (temp != null) {
                    temp.setMemberIdentity(type);
                    PersonDaoManager.getInstance().getSession().getGroupMemberTableDao().update(temp);
                }
            }
        });
    }

    @Override
    public void updateMembersName(Collection<Long> groupNumbers, long userNumber, String newName, String pinYin, String pinYin2) {
        List<GroupMemberTable> memberTableList;
        // Runs synchronously on the caller's thread. A null or empty group collection returns
        // without querying, which also keeps an empty IN list out of the SQL.
        if (groupNumbers == null || groupNumbers.size() == 0)
            return;
        // Selects this user's row in each listed group, so the name change reaches only those
        // groups.
        memberTableList = PersonDaoManager.getInstance().getSession().getGroupMemberTableDao().queryBuilder().
                where(GroupMemberTableDao.Properties.GroupNumber.in(groupNumbers),
                        GroupMemberTableDao.Properties.UserMember.eq(userNumber)).list();
        if (memberTableList != null && memberTableList.size() > 0) {
            for (GroupMemberTable table : memberTableList) {
                if (table != null) {
                    table.setNickName(newName);
                    table.setPinyin(pinYin);
                    table.setPinyin2(pinYin2);
                }
            }
            // A single updateInTx call commits all changed rows together; it is skipped when no
            // matching rows were found.
            PersonDaoManager.getInstance().getSession().getGroupMemberTableDao().updateInTx(memberTableList);
        }
    }


    @Override
    public void deleteMemberByKey(final String id) {
        PersonDaoManager.getInstance().startAsyncSession().runInTx(new Runnable() {

            @Override
            public void run() {
                // The key is the composite groupNumber_userNumber string; deleting a key that is
                // not stored leaves the table unchanged.
                PersonDaoManager.getInstance().getSession().getGroupMemberTableDao().deleteByKey(id);
            }
        });
    }


    @Override
    public void deleteMemberByKeys(final Collection<String> keys) {
        PersonDaoManager.getInstance().startAsyncSession().runInTx(new Runnable() {

            @Override
            public void run() {
                // All keys are deleted in one transaction on the async session's thread.
                PersonDaoManager.getInstance().getSession().getGroupMemberTableDao().deleteByKeyInTx(keys);
            }
        });
    }



    @Override
    public List<GroupMemberTable> loadUserListByKeyAndNotInUserIdList(String key,List<Long> noInUserIds,int offset,int limit ){
        // Pages through members that match the key and whose UserMember is positive and not in
        // noInUserIds. Rows are sorted by Pinyin2 first, then offset skips rows and limit caps
        // them: offset 20 with limit 10 returns matches 21 through 30.
        return PersonDaoManager.getInstance().getSession().getGroupMemberTableDao().
                queryBuilder()
                .where(GroupMemberTableDao.Properties.UserMember.gt(0),GroupMemberTableDao.Properties.UserMember.notIn(noInUserIds))
                .whereOr(
                        GroupMemberTableDao.Properties.NickName
                                .like("%" + key + "%"), GroupMemberTableDao.Properties.Pinyin
                                .like("%" + key + "%"),
                        GroupMemberTableDao.Properties.Pinyin2.like(key + "%"))
                .offset(offset)
                .limit(limit)
                .orderAsc(GroupMemberTableDao.Properties.Pinyin2)
                .build().forCurrentThread().list();
    }

    @Override
    public List<GroupMemberTable> loadUserListByKey(String key, int offset, int limit) {
        // Uses the same keyword filter and Pinyin2 paging as loadUserListByKeyAndNotInUserIdList,
        // without the user exclusion.
        return PersonDaoManager.getInstance().getSession().getGroupMemberTableDao().
                queryBuilder()
                .where(GroupMemberTableDao.Properties.UserMember.gt(0))
                .whereOr(
                        GroupMemberTableDao.Properties.NickName
                                .like("%" + key + "%"), GroupMemberTableDao.Properties.Pinyin
                                .like("%" + key + "%"),
                        GroupMemberTableDao.Properties.Pinyin2.like(key + "%"))
                .offset(offset)
                .limit(limit)
                .orderAsc(GroupMemberTableDao.Properties.Pinyin2)
                .build().forCurrentThread().list();

    }

    @Override
    public List<GroupMemberTable> loadUserListByKeyAndGroupIdListAndNotInUserIdList(String key, List<Long> groupIdList, List<Long> noInUserIds, int offset, int limit) {

        // Adds two AND conditions to the keyword search: the group number must be in groupIdList,
        // and the user number must not be in noInUserIds.
        return PersonDaoManager.getInstance().getSession().getGroupMemberTableDao().
                queryBuilder()
                .where(GroupMemberTableDao.Properties.UserMember.gt(0),GroupMemberTableDao.Properties.GroupNumber.in(groupIdList),GroupMemberTableDao.Properties.UserMember.notIn(noInUserIds))
                .whereOr(
                        GroupMemberTableDao.Properties.NickName
                                .like("%" + key + "%"), GroupMemberTableDao.Properties.Pinyin
                                .like("%" + key + "%"),
                        GroupMemberTableDao.Properties.Pinyin2.like(key + "%"))
                .offset(offset)
                .limit(limit)
                .orderAsc(GroupMemberTableDao.Properties.Pinyin2)
                .build().forCurrentThread().list();
    }

    @Override
    public List<GroupMemberTable> loadUserListByKeyAndGroupId(String key, List<Long> groupIdList, int offset, int limit) {

        // Keyword search limited to the listed groups; a user who belongs to several of them
        // yields one row per membership.
        return PersonDaoManager.getInstance().getSession().getGroupMemberTableDao().
                queryBuilder()
                .where(GroupMemberTableDao.Properties.UserMember.gt(0),GroupMemberTableDao.Properties.GroupNumber.in(groupIdList))
                .whereOr(
                        GroupMemberTableDao.Properties.NickName
                                .like("%" + key + "%"), GroupMemberTableDao.Properties.Pinyin
                                .like("%" + key + "%"),
                        GroupMemberTableDao.Properties.Pinyin2.like(key + "%"))
                .offset(offset)
                .limit(limit)
                .orderAsc(GroupMemberTableDao.Properties.Pinyin2)
                .build().forCurrentThread().list();

    }

    @Override
    public List<GroupMemberTable> getUserListByGroupIdList(List<Long> groupIdList) {
        // Returns all member rows of the listed groups sorted only by Indexer, so members of
        // different groups interleave by their Indexer values.
        return PersonDaoManager.getInstance().getSession().getGroupMemberTableDao().queryBuilder().where(GroupMemberTableDao.Properties.GroupNumber.in(groupIdList)).orderAsc(GroupMemberTableDao.Properties.Indexer).list();

    }


}
