/*
 * Implements AccountDao with greenDAO on the session held by AccountDaoManager. RxDao and RxQuery
 * calls return Observables, the plain DAO and a prebuilt query give direct results, and inserts
 * are queued on the shared async session.
 */
package pro.simba.db.common.rxdao.rximpl;

import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.rx.RxDao;
import org.greenrobot.greendao.rx.RxQuery;

import pro.simba.db.common.AccountTableDao;
import pro.simba.db.common.bean.AccountTable;
import pro.simba.db.common.manager.AccountDaoManager;
import pro.simba.db.common.rxdao.AccountDao;

import rx.Observable;

public class AccountRxDaoImpl implements AccountDao {
    /**
     * These fields are resolved when the object is built, so AccountDaoManager.init must have run
     * first, and they stay tied to the session current at that moment even if getNewSession is
     * called later.
     */
    private AccountTableDao accountNormal = AccountDaoManager.getInstance().getSession().getAccountTableDao();
    private Query<AccountTable> accountQuery = AccountDaoManager.getInstance().getSession().getAccountTableDao()
            .queryBuilder().orderAsc(AccountTableDao.Properties.LoginTime).build();

    private RxDao<AccountTable, Long> noteDao = AccountDaoManager.getInstance().getSession().getAccountTableDao().rx();
    private RxQuery<AccountTable> notesQuery = AccountDaoManager.getInstance().getSession().getAccountTableDao()
            .queryBuilder().orderDesc(AccountTableDao.Properties.LoginTime).rx();

    @Override
    public void insert(AccountTable accountTable) {
        // Accounts with user id 0 are skipped; others are inserted or replace the row with the
        // same key.
        if (accountTable.getUserId() != 0)
            AccountDaoManager.getInstance().startAsyncSession().insertOrReplace(accountTable);
    }

    @Override
    public Observable<AccountTable> search(long userid) {
        return noteDao.load(userid);
    }

    @Override
    public Observable<List<AccountTable>> search() {
        return notesQuery.list();
    }

    @Override
    public long searchAllCount() {
        return accountNormal.count();
    }

    @Override
    public List<AccountTable> searchAll() {
        return accountNormal.loadAll();
    }

    @Override
    public Observable<AccountTable> searchByUserName(String userName) {
        return AccountDaoManager.getInstance().getSession().getAccountTableDao().queryBuilder()
                .where(AccountTableDao.Properties.Username.eq(userName))
                .limit(1)
                .rx()
                .unique();
    }

    @Override
    public AccountTable searchByLastLoginTime() {
        // forCurrentThread gives a copy of the ascending query usable on the calling thread; the
        // last element has the largest login time, so login times 10, 30 and 20 sort to 10, 20, 30
        // and the row with 30 is returned.
        List<AccountTable> list = accountQuery.forCurrentThread().list();
        return list.size() > 0 ? list.get(list.size() - 1) : null;
    }

    @Override
    public void deleteByAccountTable(AccountTable accountTable) {
        accountNormal.delete(accountTable);
    }
}
