/*
 * Declares storage for verification entries, addressed by business id and type. It offers paged
 * and filtered reads, show-flag updates, counts and deletes.
 */
package pro.simba.db.person.rxdao;

import java.util.List;

import pro.simba.db.person.bean.VerifyInfoTable;

public interface VerifyInfoDao {
    void insert( VerifyInfoTable info );
    List<VerifyInfoTable> search( );
	List<VerifyInfoTable> search( int offset, int limit);
	List<VerifyInfoTable> searchByType( String type );
	VerifyInfoTable searchByBusinessId( String business_id );
	void updeateAllShow( );
	void deleteAll();

	void delete(String businessId);

	void deleteByType(String type);
    void updeateShow( String business_id );
	List<VerifyInfoTable> searchAllNoShow();
	/**
	 * The two update overloads differ only in their second parameter type. An int argument selects
	 * the sendStatus version, so an enterprise id must be passed as a long to reach the other.
	 */
	int update( String business_id, int sendStatus );
	int update( String business_id, long enterId );
	VerifyInfoTable search(String business_id);
	/**
	 * Returns one entry matching both the type and the show flag.
	 */
	VerifyInfoTable searchSingle(int type, int isShow);

	VerifyInfoTable searchLastMsg();

    int searchCount();
}
