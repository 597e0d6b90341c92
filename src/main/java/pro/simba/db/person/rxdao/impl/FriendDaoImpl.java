/*
 * Reads and writes the friend rows of the person database through greenDAO. Each write method
 * wraps its greenDAO call in a Runnable passed to runInTx on the session from startAsyncSession,
 * and that Runnable looks the DAO up again through getSession when it runs. Reads call getSession
 * directly and return their result to the caller. The listing and keyword searches keep only rows
 * whose FriendNumber is above zero and sort them by Pinyin2, while the count and the single-row
 * lookups apply no such filter.
 */
package pro.simba.db.person.rxdao.impl;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import pro.simba.db.person.FriendTableDao;
import pro.simba.db.person.bean.FriendTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.db.person.rxdao.IFriendDao;

public class FriendDaoImpl implements IFriendDao
{
    @Override
    public void insert(final FriendTable friendTable)
    {
        // A null friend is dropped without error, so nothing is passed to runInTx; the other write
        // methods make no such check.
        if (friendTable == null)
        {
            return;
        }
        PersonDaoManager.getInstance().startAsyncSession().runInTx(new Runnable()
        {
            @Override
            public void run()
            {
                // insertOrReplace overwrites any row with the same primary key, so inserting a
                // known friend again updates it instead of failing.
                PersonDaoManager.getInstance().getSession().getFriendTableDao().insertOrReplace(friendTable);
            }
        });
    }

    @Override
    public void inserts(final List<FriendTable> list)
    {
        PersonDaoManager.getInstance().startAsyncSession().runInTx(new Runnable()
        {
            @Override
            public void run()
            {
                // The whole list is written as one batch by insertOrReplaceInTx, replacing rows
                // whose keys already exist.
                PersonDaoManager.getInstance().getSession().getFriendTableDao().insertOrReplaceInTx(list);
            }
        });
    }

    @Override
    public void delete()
    {
        // Clears every friend row, the same work that deleteAll below does.
        PersonDaoManager.getInstance().startAsyncSession().runInTx(new Runnable()
        {
            @Override
            public void run()
            {
                PersonDaoManager.getInstance().getSession().getFriendTableDao().deleteAll();
            }
        });
    }

    @Override
    public void delete(final long userId)
    {
        PersonDaoManager.getInstance().startAsyncSession().runInTx(new Runnable()
        {
            @Override
            public void run()
            {
                // deleteByKey matches the primary key, so userId must be the key value the row was
                // stored under; an unknown key deletes nothing.
                PersonDaoManager.getInstance().getSession().getFriendTableDao().deleteByKey(userId);
            }
        });
    }

    @Override
    public FriendTable load(long userId)
    {
        // Runs on the caller's thread as a primary-key lookup and yields null when no row has that
        // key.
        return PersonDaoManager.getInstance().getSession().getFriendTableDao().load(userId);
    }

    @Override
    public List<FriendTable> loadAll()
    {
        // Rows with FriendNumber zero or below are left out and the rest come back sorted by
        // Pinyin2; forCurrentThread ties the built query to the calling thread.
        return PersonDaoManager.getInstance().getSession().getFriendTableDao().queryBuilder()
                .where(FriendTableDao.Properties.FriendNumber.gt(0))
                .orderAsc(FriendTableDao.Properties.Pinyin2)
                .build()
                .forCurrentThread().list();
    }

    @Override
    public void deleteAll()
    {
        PersonDaoManager.getInstance().startAsyncSession().runInTx(new Runnable()
        {
            @Override
            public void run()
            {
                PersonDaoManager.getInstance().getSession().getFriendTableDao().deleteAll();
            }
        });
    }

    @Override
    public FriendTable searchByMobile(String phoneNum) {
        // limit(1) stops at the first match, and with no ordering set, which of several friends
        // sharing a number comes back follows the database's row order.
        List<FriendTable> list = PersonDaoManager.getInstance().getSession().getFriendTableDao().queryBuilder().
                where(FriendTableDao.Properties.Mobile.eq(phoneNum)).limit(1).list();
        // An empty result gives null rather than an empty object.
        return list == null || list.size() <= 0 ? null : list.get(0);
    }

    @Override
    public List<FriendTable> searchByKey(final String key) {
        // A row matches if the key appears anywhere in the alias, nickname, Pinyin or mobile, or
        // if Pinyin2 starts with it: for key "zh", Pinyin2 "zhangsan" matches, but "azhu" matches
        // only through another field. That OR group is ANDed with FriendNumber above zero. The key
        // goes straight into LIKE, so % and _ in it act as wildcards, and a null key becomes the
        // text "null".
        return PersonDaoManager.getInstance().getSession().getFriendTableDao().queryBuilder()
                .whereOr(FriendTableDao.Properties.FriendAlias.like("%" + key + "%"),
                        FriendTableDao.Properties.NickName.like("%" + key + "%"),
                        FriendTableDao.Properties.Pinyin.like("%" + key + "%"),
                        FriendTableDao.Properties.Pinyin2.like(key + "%"),
                        FriendTableDao.Properties.Mobile.like("%" + key + "%"))
                .where(FriendTableDao.Properties.FriendNumber.gt(0))
                .orderAsc(FriendTableDao.Properties.Pinyin2)
                .build()
                .forCurrentThread().list();
    }

    @Override
    public long searchAllCount()
    {
        // Counts every row, including those with FriendNumber zero or below that loadAll and the
        // searches skip, so it can exceed the length of those lists.
        return PersonDaoManager.getInstance().getSession().getFriendTableDao().queryBuilder().buildCount().count();
    }

    @Override
    public List<FriendTable> loadFriendListByKey(String key, int offset, int limit) {
        QueryBuilder<FriendTable> builder = PersonDaoManager.getInstance().getSession().getFriendTableDao().queryBuilder();
        // Uses the same filter and order as searchByKey, taken one page at a time: offset 20 with
        // limit 10 returns the 21st to 30th matches in Pinyin2 order.
        return builder.where(FriendTableDao.Properties.FriendNumber.gt(0))
                .whereOr(FriendTableDao.Properties.FriendAlias.like("%" + key + "%"),
                        FriendTableDao.Properties.NickName.like("%" + key + "%"),
                        FriendTableDao.Properties.Pinyin.like("%" + key + "%"),
                        FriendTableDao.Properties.Pinyin2.like(key + "%"),
                        FriendTableDao.Properties.Mobile.like("%" + key + "%"))
                .offset(offset)
                .limit(limit)
                .orderAsc(FriendTableDao.Properties.Pinyin2)
                .build()
                .forCurrentThread().list();
    }

    @Override
    public List<FriendTable> loadFriendListByKeyAndNotInUserIdList(String key, List<Long> noInUserIds, int offset, int limit) {
        QueryBuilder<FriendTable> builder = PersonDaoManager.getInstance().getSession().getFriendTableDao().queryBuilder();
        // FriendNumber must also lie outside noInUserIds, so the given ids are compared with
        // FriendNumber; a friend listed there never appears, even when the key matches.
        return builder.where(FriendTableDao.Properties.FriendNumber.gt(0), FriendTableDao.Properties.FriendNumber.notIn(noInUserIds))
                .whereOr(FriendTableDao.Properties.FriendAlias.like("%" + key + "%"),
                        FriendTableDao.Properties.NickName.like("%" + key + "%"),
                        FriendTableDao.Properties.Pinyin.like("%" + key + "%"),
                        FriendTableDao.Properties.Pinyin2.like(key + "%"),
                        FriendTableDao.Properties.Mobile.like("%" + key + "%"))
                .offset(offset)
                .limit(limit)
                .orderAsc(FriendTableDao.Properties.Pinyin2)
                .build()
                .forCurrentThread().list();
    }
}
