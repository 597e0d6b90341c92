package pro.simba.db.enter.dao;

import java.util.List;

import pro.simba.db.enter.bean.EnterVersionTable;

/**
 * Works on EnterVersionTable rows. search and delete take the enterprise id held in its enterid
 * field, and deleteAll takes none.
 */
public interface IEnterVersionDao {

    /**
     * 插入企业version
     *
     * @param enterVersionTable
     */
    public void insert(EnterVersionTable enterVersionTable);

    /**
     * 批量插入企业version
     *
     * @param enterVersionTables
     */
    public void inserts(List<EnterVersionTable> enterVersionTables);

    /**
     * 查询企业version
     *
     * @param enterId
     * @return
     */
    public EnterVersionTable search(long enterId);

    /**
     * 查询企业version集合
     *
     * @return
     */
    public List<EnterVersionTable> searchAll();

    /**
     * 删除version
     *
     * @param enterId
     */
    public void delete(long enterId);

    /**
     * 删除所有version
     */
    public void deleteAll();

}
