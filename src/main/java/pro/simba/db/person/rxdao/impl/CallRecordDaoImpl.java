/*
 * Stores call records and serves them as RxJava Observables. Writes are queued on greenDAO async
 * sessions and return before the row changes. Each search wraps its query with greenDAO's rx(), so
 * the query runs when the Observable is subscribed. No method checks its arguments for null.
 * searchByNumbers reuses the full-table query and filters in memory rather than in SQL.
 */
package pro.simba.db.person.rxdao.impl;

import java.util.List;

import pro.simba.db.person.CallRecordTableDao;
import pro.simba.db.person.bean.CallRecordTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.db.person.rxdao.ICallRecordDao;

import rx.Observable;
import rx.functions.Func1;

public class CallRecordDaoImpl implements ICallRecordDao {
    /**
     * insertOrReplace overwrites any record whose primary key already exists.
     */
    @Override
    public void insert(final CallRecordTable callRecordTable) {
        PersonDaoManager.getInstance()
                .startAsyncSession()
                .runInTx(new Runnable() {
                    @Override
                    public void run() {
                        PersonDaoManager.getInstance()
                                .getSession()
                                .getCallRecordTableDao()
                                .insertOrReplace(callRecordTable);
                    }
                });
    }

    @Override
    public Observable<List<CallRecordTable>> searchByCallType(String call_type) {
        return PersonDaoManager.getInstance()
                .getSession()
                .getCallRecordTableDao()
                .queryBuilder()
                .where(CallRecordTableDao.Properties.CallType.eq(call_type))
                .rx()
                .list();
    }

    /**
     * Deletes every record with this phone number in one SQL DELETE. Objects already loaded stay
     * in the session cache.
     */
    @Override
    public void deleteByNumber(final String phone_number) {
        PersonDaoManager.getInstance()
                .startAsyncSession()
                .runInTx(new Runnable() {
                    @Override
                    public void run() {
                        PersonDaoManager.getInstance()
                                .getSession()
                                .getCallRecordTableDao()
                                .queryBuilder()
                                .where(CallRecordTableDao.Properties.PhoneNumber.eq(phone_number))
                                .buildDelete()
                                .executeDeleteWithoutDetachingEntities();
                    }
                });
    }

    /**
     * Removes the single record whose primary key is id. The long is boxed to a Long for
     * deleteByKey.
     */
    @Override
    public void deleteById(final long id) {
        PersonDaoManager.getInstance()
                .startAsyncSession()
                .runInTx(new Runnable() {
                    @Override
                    public void run() {
                        PersonDaoManager.getInstance()
                                .getSession()
                                .getCallRecordTableDao()
                                .deleteByKey(id);
                    }
                });
    }

    /**
     * Emits one list holding every record.
     */
    @Override
    public Observable<List<CallRecordTable>> searchAll() {
        return PersonDaoManager.getInstance()
                .getSession()
                .getCallRecordTableDao()
                .queryBuilder()
                .rx()
                .list();
    }

    @Override
    public Observable<List<CallRecordTable>> searchByNumber(String number) {
        return PersonDaoManager.getInstance()
                .getSession()
                .getCallRecordTableDao()
                .queryBuilder()
                .where(CallRecordTableDao.Properties.PhoneNumber.eq(number))
                .rx()
                .list();
    }

    /**
     * Emits each record whose phone number is in lst_numbers, one at a time, in load order. For
     * example, numbers ["a", "b"] with stored records a, c, b emit the a and b records. Every row
     * is loaded first, and each membership test scans the whole list, so the cost grows with rows
     * times numbers.
     */
    @Override
    public Observable<CallRecordTable> searchByNumbers(final List<String> lst_numbers) {
        return PersonDaoManager.getInstance()
                .getSession()
                .getCallRecordTableDao()
                .queryBuilder()
                .rx()
                .list()
                .concatMap(new Func1<List<CallRecordTable>, Observable<CallRecordTable>>() {
                    @Override
                    public Observable<CallRecordTable> call(List<CallRecordTable> callRecordTables) {
                        // concatMap turns the single emitted list into separate item emissions, so
                        // filter can test the records one by one.
                        return Observable.from(callRecordTables);
                    }
                })
                .filter(new Func1<CallRecordTable, Boolean>() {
                    @Override
                    public Boolean call(CallRecordTable callRecordTable) {
                        // indexOf compares with equals, so a record with a null phone number
                        // passes only if lst_numbers holds null.
                        return lst_numbers.indexOf(callRecordTable.getPhoneNumber()) >= 0;
                    }
                });
    }
}
