/*
 * Declares storage for the recent chat contact list. A record is addressed by a session id
 * together with a type, as load, deleteContact and searchContactByIdAndType show. Besides inserts,
 * updates and deletes by key, type or batch, it splits rows by pinned (top) state and offers
 * type-filtered searches, one of which is limited in count.
 */
package pro.simba.db.person.rxdao;

import java.util.Collection;
import java.util.List;

import pro.simba.db.person.bean.ChatContactRecordTable;

public interface IChatContactRecordDao {

	public void deleteContact( long sessionId, int type );
	public void deleteAllContact( );
	public void deleteContactByType( int type );
	public void deleteContact( ChatContactRecordTable cct );
	public void deleteContacts( List<ChatContactRecordTable> bstList );
	/**
	 * Deletes many sessions that all share a single type. Use deleteContacts(List) when records
	 * differ in type.
	 */
	public void deleteContacts( Collection<Long> ids , int type );
	public void updateChatContact( ChatContactRecordTable cct );
	public void updateChatContactByMsgStatus( ChatContactRecordTable cct );
	public ChatContactRecordTable load(long sessionId, int type );
	public List<ChatContactRecordTable> loadAll( );
	/** 删除未置顶的联系人记录 */
	public void removeContactByNoTop();
	public void insert( ChatContactRecordTable cct );
	public void inserts( List<ChatContactRecordTable> bstList );
	public List<ChatContactRecordTable> searchChatContact();
	public List<ChatContactRecordTable> searchContactByContactType( int contactType );
	/**
	 * Overload of the type search that also takes a maximum number of rows.
	 */
	public List<ChatContactRecordTable> searchContactByContactType(int recent_person, int limitCount);
	/**
	 * Same type filter, but it leaves out the record for the given session id.
	 */
	public List<ChatContactRecordTable> searchContactByContactTypeExclusiveSessionId(
			int contactType, long sessionId);
	public List<ChatContactRecordTable> searchContactByIdAndType( long session_id, int type );
	public List<ChatContactRecordTable> loadIsTopList();
	public List<ChatContactRecordTable> loadIsNotTopList();
	/** 获取会话置顶的总数 */
	public int getSetTopCount();
}
