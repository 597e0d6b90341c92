/*
 * Declares account-table access, mixing calls that return rx Observables with calls that return
 * results directly.
 */
package pro.simba.db.common.rxdao;

import java.util.List;

import pro.simba.db.common.bean.AccountTable;

import rx.Observable;

public interface AccountDao {
    void insert(AccountTable accountTable);

    Observable<AccountTable> search(long userid);

    Observable<List<AccountTable>> search();

    Observable<AccountTable> searchByUserName(String userName);

    List<AccountTable> searchAll();

    long searchAllCount();

    /**
     * Expected to return the account with the latest login time, or null when there are none.
     */
    AccountTable searchByLastLoginTime();

    void deleteByAccountTable(AccountTable account);
}
