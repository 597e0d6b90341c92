/*
 * Declares user info storage keyed by user id. It supports lookups by simba number, phone number,
 * id lists and search keys, paged and counted key searches, and several bulk write modes.
 */
package pro.simba.db.person.rxdao;

import java.util.List;

import pro.simba.db.person.bean.UserInfoTable;

public interface IUserInfoDao {
	List<UserInfoTable> loadUserListByKeyAndNotInUserIdList( String key, List<Long> existedUserIdList, int offset, int limit );
	List<UserInfoTable> loadUserListByUserIdList( List<Long> userIdList );
	/**
	 * Same signature shape as the NotIn variant, but here the id list restricts results to those
	 * users instead of leaving them out.
	 */
	List<UserInfoTable> loadUserListByKeyAndInUserIdList( String key, List<Long> existedUserIdList, int offset, int limit );
	void insert( UserInfoTable uit );
	List<UserInfoTable> searchByKeyAndUserId( String userName, long user_id );
	List<UserInfoTable> searchUserByKey( String key );
	List<UserInfoTable> searchUserByKey( String key, int index );
	List<UserInfoTable> searchUserByKey( String key, int offset, int limit );
	int searchUserCountByKey( String key );
	UserInfoTable searchBySimbaNum( long simba_num );
	void deleteByUserId( long user );
	UserInfoTable searchByUserId( long userId );
	List<UserInfoTable> searchByPhoneNum( String phoneNum );
	/**
	 * Three bulk writes with different conflict handling are declared here: replace, update of
	 * public info, and ignore. Pick one according to whether existing rows should be overwritten,
	 * partly updated or kept.
	 */
	void insertOrReplaceUsers( List<UserInfoTable> list );
	void insertOrUpdateUserPublicInfo( List<UserInfoTable> list );
	void insertOrIgnoreUsers( List<UserInfoTable> list );
	void update( UserInfoTable uit );
}
