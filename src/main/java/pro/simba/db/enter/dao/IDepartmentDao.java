package pro.simba.db.enter.dao;

import java.util.List;

import pro.simba.db.enter.bean.DepartmentTable;

import rx.Observable;

/**
 * Department storage. Several methods come in pairs that differ only by an enterId argument, such
 * as searchDepart and searchDepartByParentId. The three-argument paged searchByKey overload takes
 * offset before param.
 */
public interface IDepartmentDao {

    /**
     * 插入部门数据
     *
     * @param departmentTable
     */
    public void insert(DepartmentTable departmentTable);

    /**
     * 批量插入部门数据
     *
     * @param departmentTables
     */
    public void inserts(List<DepartmentTable> departmentTables);

    /**
     * 全量插入部门数据
     *
     * @param departmentTables
     */
    public void insertOrReplaceTx(List<DepartmentTable> departmentTables);

    /**
     * 查询部门信息
     *
     * @param deptId
     * @return
     */
    public DepartmentTable searchDepart(String deptId);

    /**
     * 查询部门信息
     *
     * @param dptId
     * @return
     */
    public DepartmentTable searchDepart(String dptId, long enterId);

    /**
     * 根据父部门ID查找子部门
     *
     * @param parentId
     * @return
     */
    public List<DepartmentTable> searchDepartByParentId(long enterId, String parentId);

    /**
     * 根据父部门ID查找子部门 rx
     *
     * @param parentId
     * @return
     */
    public Observable<List<DepartmentTable>> searchDepartByParentId(String parentId);

    /**
     * 根据父部门id查找父部门以下所有关联部门
     *
     * @param parentIds
     * @return
     */
    public List<DepartmentTable> searchDepartByParentIds(long enterId, List<String> parentIds);

    /**
     * Same parameters as searchDepartByParentId(long, String), and only the name tells them apart.
     * Check which one a caller means before changing either.
     */
    public List<DepartmentTable> searchDepartmentByParentid(long enterId, String parentId);

    /**
     * 根据仅参，模糊本部门名字查询出所有部门的id
     *
     * @param key
     * @return
     */
    public List<DepartmentTable> searchByKey(String key);

    /**
     * 根据仅参，模糊本部门名字查询出所有部门的id
     *
     * @param key
     * @return
     */
    public int searchCountByKey(String key);

    /*分页查询*/
    public List<DepartmentTable> searchByKey(String key, int param);

    /*分页查询*/
    public List<DepartmentTable> searchByKey(String key, int offset, int param);


    /**
     * 删除所有数据
     */
    public void delete();

    /**
     * 通过id删除单个部门
     *
     * @param id
     */
    public void deleteOne(String id);

    /**
     * 根据父部门删除子部门
     *
     * @param deptId
     */
    public void deleteOneDepart(String deptId, int level);

    /**
     * 更新部门信息
     *
     * @param departmentTable
     */
    public void update(DepartmentTable departmentTable);

    /**
     * 查询该企业下部门数据
     *
     * @return
     */
    public int searchDptCountByEnterId(long enterId);

    /**
     * 查询该企业下，某部门下的子部门个数
     *
     * @param enterId
     * @param parentId
     * @return
     */
    public int searchDptCountByEnterIdAndParentId(long enterId, String parentId);

    /**
     * Returns a boolean result, unlike the void deleteOne and deleteOneDepart.
     */
    public boolean deleteOneEnter(long id);

    /**
     * 批量删除部门
     */
    public void deleteEnterDepart(final long enterId, final String sql);

}
