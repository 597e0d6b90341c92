/*
 * Stores and queries user profile rows in the person database through greenDAO's UserInfoTableDao,
 * reached on each call via the session of the PersonDaoManager singleton. Reads and searches run
 * synchronously and return entities or lists. Every insert, update and delete instead queues a
 * Runnable with runInTx on a new async session, so it returns before the data is written. Keyword
 * searches match nickname, pinyin and mobile by substring and Pinyin2 by prefix; the paged
 * variants sort by Pinyin2 and then apply offset and limit.
 */
package pro.simba.db.person.rxdao.impl;

import java.util.ArrayList;
import java.util.List;

import pro.simba.db.person.UserInfoTableDao;
import pro.simba.db.person.bean.UserInfoTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.db.person.rxdao.IUserInfoDao;

public class UserInfoDaoImpl implements IUserInfoDao {
    @Override
    public void insertOrReplaceUsers(final List<UserInfoTable> list) {
        // Replaces any stored user with the same primary key and inserts the rest, all in one
        // transaction on the async session.
        PersonDaoManager.getInstance().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                PersonDaoManager.getInstance().getSession().getUserInfoTableDao().insertOrReplaceInTx(list);
            }
        });
    }

    @Override
    public void insertOrUpdateUserPublicInfo(final List<UserInfoTable> list) {
        // Runs the same insertOrReplaceInTx as insertOrReplaceUsers, so each listed user's stored
        // row is overwritten in full rather than merged with its existing fields.
        PersonDaoManager.getInstance().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                PersonDaoManager.getInstance().getSession().getUserInfoTableDao().insertOrReplaceInTx(list);
            }
        });
    }

    @Override
    public UserInfoTable searchByUserId(long userid) {
        // Primary-key lookup that returns null when no row has this user number.
        return PersonDaoManager.getInstance().getSession().getUserInfoTableDao().load(userid);
    }

    @Override
    public List<UserInfoTable> searchByKeyAndUserId(String key, long userid) {
        // The user-number equality sits inside the OR, so the user with that id is returned
        // whatever the key, alongside any keyword matches. Unlike the other searches, this one has
        // no UserNumber > 0 filter and no ordering.
        return PersonDaoManager.getInstance().getSession().getUserInfoTableDao().queryBuilder()
                .whereOr(
                        UserInfoTableDao.Properties.NickName.like("%" + key
                                + "%"), UserInfoTableDao.Properties.Pinyin.like("%" + key
                                + "%"),
                        UserInfoTableDao.Properties.Mobile.like("%" + key
                                + "%"),
                        UserInfoTableDao.Properties.Pinyin2.like(key + "%"),
                        UserInfoTableDao.Properties.UserNumber.eq(userid))
                .build().list();
    }


    @Override
    public UserInfoTable searchBySimbaNum(long simbaNum) {
        // Loads by the same primary key as searchByUserId.
        return PersonDaoManager.getInstance().getSession().getUserInfoTableDao().load(simbaNum);

    }

    @Override
    public List<UserInfoTable> searchUserByKey(String key) {
        // Returns every match with a positive user number, sorted by Pinyin2 ascending, with no
        // paging.
        return PersonDaoManager.getInstance().getSession().getUserInfoTableDao().queryBuilder().whereOr(
                UserInfoTableDao.Properties.NickName
                        .like("%" + key + "%"),
                UserInfoTableDao.Properties.Pinyin
                        .like("%" + key + "%"),
                UserInfoTableDao.Properties.Mobile.like("%" + key + "%"),
                UserInfoTableDao.Properties.Pinyin2
                        .like(key + "%"))
                .where(UserInfoTableDao.Properties.UserNumber.gt(0))
                .orderAsc(UserInfoTableDao.Properties.Pinyin2)
                .list();
    }

    @Override
    public List<UserInfoTable> searchUserByKey(String key, int limit) {
        // Delegates with offset -1, which SQLite treats as zero, so the result is the first limit
        // matches in Pinyin2 order.
        return searchUserByKey(key,-1,limit);
    }

    @Override
    public List<UserInfoTable> searchUserByKey(String key, int offset, int limit) {
        // The offset counts rows skipped after the Pinyin2 sort: offset 40 with limit 20 yields
        // matches 41 to 60.
        return PersonDaoManager.getInstance().getSession().getUserInfoTableDao().queryBuilder().whereOr(
                UserInfoTableDao.Properties.NickName
                        .like("%" + key + "%"),
                UserInfoTableDao.Properties.Pinyin
                        .like("%" + key + "%"),
                UserInfoTableDao.Properties.Mobile.like("%" + key + "%"),
                UserInfoTableDao.Properties.Pinyin2
                        .like(key + "%"))
                .where(UserInfoTableDao.Properties.UserNumber.gt(0))
                .orderAsc(UserInfoTableDao.Properties.Pinyin2)
                .offset(offset)
                .limit(limit)
                .list();
    }

    @Override
    public int searchUserCountByKey(String key) {
        // Counts by loading every matching entity and taking the list size, so the cost grows with
        // the number of matches; the ordering does not change the count.
        return PersonDaoManager.getInstance().getSession().getUserInfoTableDao().queryBuilder().whereOr(
                UserInfoTableDao.Properties.NickName
                        .like("%" + key + "%"),
                UserInfoTableDao.Properties.Pinyin
                        .like("%" + key + "%"),
                UserInfoTableDao.Properties.Mobile.like("%" + key + "%"),
                UserInfoTableDao.Properties.Pinyin2
                        .like(key + "%"))
                .where(UserInfoTableDao.Properties.UserNumber.gt(0))
                .orderAsc(UserInfoTableDao.Properties.Pinyin2)
                .list().size();
    }

    @Override
    public void update(final UserInfoTable user) {
        PersonDaoManager.getInstance().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // update changes a row that already exists under the primary key and never inserts
                // a missing user.
                PersonDaoManager.getInstance().getSession().getUserInfoTableDao().update(user);

            }
        });
    }

    @Override
    public void insert(final UserInfoTable user) {
        PersonDaoManager.getInstance().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // insertOrReplace overwrites any existing row with the same key instead of
                // failing.
                PersonDaoManager.getInstance().getSession().getUserInfoTableDao().insertOrReplace(user);

            }
        });
    }

    @Override
    public void deleteByUserId(final long userid) {
        PersonDaoManager.getInstance().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                PersonDaoManager.getInstance().getSession().getUserInfoTableDao().deleteByKey(userid);

            }
        });
    }

    @Override
    public void insertOrIgnoreUsers(final List<UserInfoTable> list) {
        PersonDaoManager.getInstance().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // The existence check and the insert run inside the same async transaction, so the
                // filter sees the table as it stands when the task executes.
                fileterUser(list);
            }
        });
    }

    /**
     * Keeps only users whose user number has no stored row, then inserts them, leaving existing
     * rows untouched. For input users 1, 2 and 3 with 2 already stored, only 1 and 3 are written.
     * Two list entries with the same new user number both pass the check, and the later one
     * replaces the earlier.
     */
    private void fileterUser(List<UserInfoTable> list) {
        List<UserInfoTable> notHave = new ArrayList<>();
        for (UserInfoTable bean : list) {
            if (PersonDaoManager.getInstance().getSession().getUserInfoTableDao().load(bean.getUserNumber()) == null) {
                notHave.add(bean);
            }
        }
        PersonDaoManager.getInstance().getSession().getUserInfoTableDao().insertOrReplaceInTx(notHave);

    }

    @Override
    public List<UserInfoTable> searchByPhoneNum(String phoneNumber) {
        // Uses exact equality, not LIKE, on either the mobile or the home telephone column, so
        // formatting differences such as spaces prevent a match.
        return PersonDaoManager.getInstance().getSession().getUserInfoTableDao().queryBuilder().
                whereOr(UserInfoTableDao.Properties.Mobile.eq(phoneNumber),
                        UserInfoTableDao.Properties.HomeTelephone.eq(phoneNumber)).list();
    }


    @Override
    public List<UserInfoTable> loadUserListByKeyAndInUserIdList(String key, List<Long> inUserIdList, int offset, int limit) {
        // Restricts the keyword search to users whose number is positive and in inUserIdList,
        // ANDed with the OR of the four key patterns, then pages after sorting by Pinyin2.
        return PersonDaoManager.getInstance().getSession().getUserInfoTableDao().
                queryBuilder()
                .where(UserInfoTableDao.Properties.UserNumber.gt(0),UserInfoTableDao.Properties.UserNumber.in(inUserIdList))
                .whereOr(UserInfoTableDao.Properties.NickName
                                .like("%" + key + "%"),
                        UserInfoTableDao.Properties.Pinyin
                                .like("%" + key + "%"),
                        UserInfoTableDao.Properties.Mobile.like("%" + key + "%"),
                        UserInfoTableDao.Properties.Pinyin2
                                .like(key + "%"))
                .offset(offset)
                .limit(limit)
                .orderAsc(UserInfoTableDao.Properties.Pinyin2)
                .list();
    }


    @Override
    public List<UserInfoTable> loadUserListByKeyAndNotInUserIdList(String key, List<Long> noInUserIdList, int offset, int limit) {
        // Mirrors loadUserListByKeyAndInUserIdList but excludes the listed user numbers instead of
        // requiring them.
        return PersonDaoManager.getInstance().getSession().getUserInfoTableDao().
                queryBuilder()
                .where(UserInfoTableDao.Properties.UserNumber.gt(0),UserInfoTableDao.Properties.UserNumber.notIn(noInUserIdList))
                .whereOr(UserInfoTableDao.Properties.NickName
                                .like("%" + key + "%"),
                        UserInfoTableDao.Properties.Pinyin
                                .like("%" + key + "%"),
                        UserInfoTableDao.Properties.Mobile.like("%" + key + "%"),
                        UserInfoTableDao.Properties.Pinyin2
                                .like(key + "%"))
                .offset(offset)
                .limit(limit)
                .orderAsc(UserInfoTableDao.Properties.Pinyin2)
                .list();
    }

    @Override
    public List<UserInfoTable> loadUserListByUserIdList(List<Long> userIdList) {
        // Returns the listed users in Pinyin2 order rather than list order; ids with no stored
        // row, or not above zero, are simply absent from the result.
        return PersonDaoManager.getInstance().getSession().getUserInfoTableDao().
                queryBuilder()
                .where(UserInfoTableDao.Properties.UserNumber.gt(0),UserInfoTableDao.Properties.UserNumber.in(userIdList))
                .orderAsc(UserInfoTableDao.Properties.Pinyin2)
                .list();
    }


}
