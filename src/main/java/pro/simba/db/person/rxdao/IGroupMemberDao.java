/*
 * Declares group member storage. Rows are found by group number, user number, their pair, or a
 * String key. It also covers bulk deletes, identity changes, name updates across several groups,
 * and paged user searches that can be filtered by group ids and can leave out already-listed user
 * ids.
 */
package pro.simba.db.person.rxdao;

import java.util.Collection;
import java.util.List;

import pro.simba.db.person.bean.GroupMemberTable;
import pro.simba.imsdk.types.GroupMemberIdentity;

public interface IGroupMemberDao {
	public void insert(GroupMemberTable group_member );

	/**
	 * A separate synchronous insert is declared, which implies that insert(GroupMemberTable) may
	 * run asynchronously.
	 */
	public void insertSync(GroupMemberTable group_member);

	void inserts(List<GroupMemberTable> groupMembers);
	public void deleteByGroupNumber( long group_number );
	public void deleteByGroupNumbers( Collection<Long> group_number );
	public void deleteAll();
	/**
	 * Members are also addressed by a String key, which is distinct from the group and user
	 * numbers.
	 */
	public void deleteMemberByKey(String key );
	public void deleteMemberByKeys(Collection<String> keys );
	public List<GroupMemberTable> searchByGroupNumber( long group_number );
	public List<GroupMemberTable> searchByUserNumber( long user_number );
	public GroupMemberTable searchByGroupNumberAndUserNumber( long group_number, long user_number );
	public List<GroupMemberTable> searchByKey( String key );
	public void changeMemberType( String key,
								  GroupMemberIdentity group_member_identity);
	//按昵称,群名称修改群成员信息
	public void updateMembersName(Collection<Long> group_numbers, long user_number, String name, String user_name, String reamrk);
	//根据多个群id查询多个群的成员列表
	public List<GroupMemberTable> getUserListByGroupIdList(List<Long> groupNumbers);
	/**
	 * 搜索用户列表
	 *
	 * @param key           查询的关键字
	 * @param groupIdList   分组id过滤列表
	 * @param existedUserIdList 用户id过滤列表
	 * @param offset        拉取开始的条数
	 * @param limit         每次拉取的条数
	 * @return 返回查询的结果列表
	 */
	List<GroupMemberTable> loadUserListByKeyAndGroupIdListAndNotInUserIdList(String key, List<Long> groupIdList, List<Long> existedUserIdList, int offset, int limit);

	/**
	 * 搜索用户列表
	 *
	 * @param key            查询的关键字
	 * @param existedUserIdList 用户id过滤列表
	 * @param offset         拉取开始的条数
	 * @param limit          每次拉取的条数
	 * @return 返回查询的结果列表
	 */
	List<GroupMemberTable> loadUserListByKeyAndNotInUserIdList(String key, List<Long> existedUserIdList, int offset, int limit);

	/**
	 * Like the group-filtered search above, but without the list of user ids to leave out.
	 */
	List<GroupMemberTable> loadUserListByKeyAndGroupId(String key, List<Long> groupIdList, int offset, int limit);

	/**
	 * The broadest paged search: key only, with no group filter and no exclusion list.
	 */
	List<GroupMemberTable> loadUserListByKey(String key, int offset, int limit);
}
