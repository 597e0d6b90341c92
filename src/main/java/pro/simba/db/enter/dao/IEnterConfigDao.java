package pro.simba.db.enter.dao;

import java.util.List;

import pro.simba.db.enter.bean.EnterConfigTable;

/**
 * Configuration items are addressed by an enterprise id together with a configKey for single
 * lookups and deletes. searchAll needs only the enterprise id.
 */
public interface IEnterConfigDao {

    /**
     * 新增
     *
     * @param enterConfigTable
     */
    public void insert(EnterConfigTable enterConfigTable);

    /**
     * 批量新增
     *
     * @param enterConfigTables
     */
    public void inserts(List<EnterConfigTable> enterConfigTables);

    /**
     * 查询企业配置项
     *
     * @param enterId
     * @param configKey
     * @return
     */
    public EnterConfigTable search(long enterId, String configKey);

    /**
     * 查询所有企业配置项信息
     *
     * @param enterId
     * @return
     */
    public List<EnterConfigTable> searchAll(long enterId);

    /**
     * 删除企业配置
     *
     * @param enterId
     * @param configKey
     */
    public void delete(long enterId, String configKey);

    /**
     * 更新配置
     *
     * @param enterConfigTable
     */
    public void update(EnterConfigTable enterConfigTable);
}
