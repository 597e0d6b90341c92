/*
 * Declares friend storage keyed by user id. It covers single and batch inserts, lookups by id,
 * mobile number or search key, paged key searches and a total count.
 */
package pro.simba.db.person.rxdao;

import java.util.List;

import pro.simba.db.person.bean.FriendTable;

//好友表
public interface IFriendDao {
	void insert( FriendTable ft );
	void inserts( List<FriendTable> lists );
	void delete( long userId );
	FriendTable load( long userId );
	/**
	 * Two no-argument deletes are declared, delete() and deleteAll(). Their difference rests with
	 * the implementation.
	 */
	void delete();
	void deleteAll();
	List<FriendTable> searchByKey(String key);
	FriendTable searchByMobile(String mobile);
	List<FriendTable> loadAll();
	List<FriendTable> loadFriendListByKey(String key, int offset, int limit);

	/**
	 * Paged key search that also leaves out the given user ids.
	 */
	List<FriendTable> loadFriendListByKeyAndNotInUserIdList(String key, List<Long> existedUserIdList, int offset, int limit);

	long searchAllCount();
}
