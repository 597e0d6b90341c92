/*
 * Declares the storage contract for business message rows: lookups by show flag, business id, biz
 * type and enterprise id, unread counts, inserts, show/read flag updates and deletes. All results
 * are returned synchronously, with no Observable wrappers.
 */
package pro.simba.db.person.rxdao;

import java.util.List;

import pro.simba.db.person.bean.BusinessMsgTable;

//businessmsgTable相关操作
public interface IBusinessMsgDao {

	List<BusinessMsgTable> searchByShow( int is_show );
	/**
	 * Here bizType is an int, whereas every other method in this interface takes it as a String.
	 */
	int searchUnreadMsgByBusId(String busId, int bizType );
	int searchUnreadMsgByBizType(String bizType, int is_read );
	BusinessMsgTable searchLastMsg(String bizType );
	void insert(BusinessMsgTable bst );
	void inserts( List<BusinessMsgTable> bstList );
	void updateMsgShow( String msgId, int is_show, int is_read );
	void updateAllMsgIsShow( );
	void updateMsgShowByBusid( String busId );

	List<BusinessMsgTable> searchByBizType(String bizType);

	List<BusinessMsgTable> searchAll();

	void deleteByBizType(String bizType);
	void deleteByBusId(String busId);

	BusinessMsgTable load(String msgId);

	void deleteByMsgId(String msgId);

	List<BusinessMsgTable> searchByBizTypeAndEnterId(String bizType, long enterId);
}
