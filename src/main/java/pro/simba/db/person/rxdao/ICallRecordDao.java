/*
 * Declares call record storage. Writes and deletes return void, while every read returns an RxJava
 * Observable, so callers must subscribe to receive results.
 */
package pro.simba.db.person.rxdao;

import java.util.List;

import pro.simba.db.person.bean.CallRecordTable;

import rx.Observable;

public interface ICallRecordDao {
	void insert(CallRecordTable crt);
	Observable<List<CallRecordTable>> searchAll();
	Observable<List<CallRecordTable>> searchByCallType(String type);
	Observable<List<CallRecordTable>> searchByNumber(String number);
	void deleteByNumber(String number);
	void deleteById(long id);
	/**
	 * Unlike the other reads, this emits single CallRecordTable items rather than one list.
	 */
	Observable<CallRecordTable> searchByNumbers(List<String> numbers);
}
