package pro.simba.db.enter.dao;

import java.util.List;

import pro.simba.db.enter.bean.EnterTable;

/**
 * The three-argument paged searchByKey overload takes offset before param. delete() and
 * delete(long) return boolean, while the other writes return nothing.
 */
public interface IEnterDao {

    /**
     * 插入企业信息
     *
     * @param enterTable
     */
    public void insert(EnterTable enterTable);

    /**
     * 批量插入企业信息
     *
     * @param enterTables
     */
    public void inserts(List<EnterTable> enterTables);

    /**
     * 根据企业ID查询企业信息
     *
     * @param enterId
     * @return
     */
    public EnterTable search(long enterId);

    /*根据用户id查询属于多少个企业*/
    public int searchCreateOrgCount(long userId);

    /**
     * Same long argument as search(long), and only the name tells the two apart.
     */
    public EnterTable searchByEnterid(long enterid);

    /**
     * 根据企业名称查询企业信息
     *
     * @param enterName
     * @return
     */
    public List<EnterTable> searchByKey(String enterName);

    /**
     * 查询所有企业
     *
     * @return
     */
    public List<EnterTable> searchAll();

    /**
     * 删除所有企业信息
     */
    public boolean delete();

    /*分页查询*/
    public List<EnterTable> searchByKey(String key, int param);

    /*分页查询*/
    public List<EnterTable> searchByKey(String key, int offset, int param);

    public int searchCountByKey(String key);

    /*删EnterId*/
    public boolean delete(long enterid);

    /**
     * 更新企业信息
     *
     * @param enterTable
     */
    public void update(EnterTable enterTable);
}
