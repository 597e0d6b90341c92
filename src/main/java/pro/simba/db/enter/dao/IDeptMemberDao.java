package pro.simba.db.enter.dao;

import java.util.List;

import pro.simba.db.enter.bean.DeptMemberTable;

/**
 * Department membership rows. Keys from DeptMemberTable.generatePrimaryKey take the form
 * enterId_deptId_userNumber, e.g. "5_d1_1001", and deleteByKey takes a key string. The delete
 * methods return boolean except delete, deleteByEnterId, deleteByKey and deleteOneEnterRealtion.
 */
public interface IDeptMemberDao {

    /**
     * 插入部门员工数据
     *
     * @param deptMemberTable
     */
    public void insert(DeptMemberTable deptMemberTable);

    /**
     * 批量插入部门员工数据
     *
     * @param deptMemberTables
     */
    public void inserts(List<DeptMemberTable> deptMemberTables);

    /**
     * 查询部门员工信息
     *
     * @param departId
     * @return
     */
    public DeptMemberTable searchDeptMember(long enterId, String departId, long userId);

    /**
     * 根据部门ID查询所有部门员工信息
     *
     * @param departId
     * @return
     */
    public List<DeptMemberTable> searchDeptMembersByDepartId(long enterId, String departId);

    /**
     * Takes a list of department ids within one enterprise. It is the plural counterpart of
     * searchDeptMembersByDepartId.
     */
    public List<DeptMemberTable> searchDeptMembersByDepartIds(long enterId, List<String> params);

    /**
     * 过滤掉特定user,查询所有部门员工信息
     *
     * @param userId
     * @return
     */
    public List<DeptMemberTable> filterSearchDeptMembersByDepartId(long enterId, String departId, long userId);

    /**
     * 查询用户所归属的部门列表
     *
     * @param userId
     * @return
     */
    public List<DeptMemberTable> searchDeptMembersByUserId(long userId);

    /**
     * Enterprise-scoped overload of searchDeptMembersByUserId(long).
     */
    public List<DeptMemberTable> searchDeptMembersByUserId(long userId, long enterId);

    /**
     * 查询企业下所有员工
     *
     * @param enterId
     * @return
     */
    public List<DeptMemberTable> searchDeptMembersByEnterId(long enterId);

    /**
     * 查询该企业下所有员工个数
     *
     * @param enterId
     * @return
     */
    public long searchDeptMemberCount(long enterId);

    /**
     * 查询该企业下部门员工个数
     *
     * @param enterId
     * @param deptId
     * @return
     */
    public int searchMemberCountByDepartId(long enterId, String deptId);


    /**
     * 删除所有数据
     */
    public void delete();

    /**
     * 根据用户ID删除关联的部门
     */
    public boolean deleteOneUser(long userId);

    /**
     * 根据用户ID和企业ID删除关联的部门
     */
    public boolean deleteOneUserOneEnter(long userId, long enterId);


    /**
     * 根据部门ID删除关联的用户
     */
    public boolean deleteOneDepart(long enterId, String deptId);

    /**
     * 根据部门ID和用户ID删除关联
     */
    public boolean deleteOneDepartUser(String deptId, long userId);

    /**
     * 修改部门成员信息
     *
     * @param deptMemberTable
     */
    public void updateDeptMember(DeptMemberTable deptMemberTable);

    /**
     * 修改部门成员信息
     *
     * @param deptMemberTable
     * @param oldDeptId
     */
    public void updateDeptMember(DeptMemberTable deptMemberTable, String oldDeptId);

    /**
     * 根据企业id删除该企业下员工信息和部门id
     *
     * @param enterId
     */
    public void deleteByEnterId(long enterId);
    
    /**
     * 根据主键删除部门成员信息
     *
     * @param keyJoinValues
     */
    public void deleteByKey(String keyJoinValues);

    public void deleteOneEnterRealtion(long enterId);

    /**
     * Same parameters as searchDeptMembersByDepartId(long, String), and only the name tells them
     * apart.
     */
    public List<DeptMemberTable> getUserListById(long enterId, String deptId);

    /**
     * Adds a list of user ids to the enterprise and department arguments of getUserListById.
     */
    public List<DeptMemberTable> getUserListByIdAndNoInUserIdList(long enterId, String deptId, List<Long> userids);
}
