/*
 * Declares group storage keyed by group number. It supports lookups by enterprise, department,
 * admin user, group type and member count, plus key searches with a count and paging.
 */
package pro.simba.db.person.rxdao;

import java.util.Collection;
import java.util.List;

import pro.simba.db.person.bean.GroupTable;

public interface IGroupDao {
	void insert(GroupTable ft );
	void inserts(List<GroupTable> lists );
	/**
	 * Batch insert declared next to inserts(List). Which one a caller should use depends on the
	 * implementation.
	 */
	void rxInserts(List<GroupTable> list);
	void deleteAll();
	void deleteByGroupNumber(long group_number);
	void deleteByGroupNumbers(Collection<Long> group_numbers );
	void deleteByEnterId(long enterId);
	GroupTable loadByGroupNumber(long group_number);
	List<GroupTable> searchAll();
	List<GroupTable> loadByGroupNumbers(Collection<Long> group_numbers );
	List<GroupTable> loadGroupListByGroupTypeGroupMemberCount( int group_type, int group_member_count );
	GroupTable loadEnterWholeGroupByEnterId( long enter_id );
	GroupTable loadDepartmentGroupByEnterIdAndDepartmentId( long enter_id, String department_id );
	List<GroupTable> searchByAndmin( long userId );
	List<GroupTable> searchByAndminAndType( long userId, int type );
	List<GroupTable> searchByEnterId(long enterId);
	List<GroupTable> searchByKey( String key );
	/**
	 * Three searchByKey overloads exist: key only, key with an index, and key with offset and
	 * limit.
	 */
	List<GroupTable> searchByKey( String key, int index );
	long searchAllCount();
	long searchCountByKey( String key );
	/**
	 * Unlike loadDepartmentGroupByEnterIdAndDepartmentId, this lookup also takes an int named
	 * hasNum.
	 */
	GroupTable searchByEnterIdAndDepartid(long enterId, String argString, int hasNum);
	List<GroupTable> searchByKey(String publicGroupSearchKey, int offset, int limit);

}
