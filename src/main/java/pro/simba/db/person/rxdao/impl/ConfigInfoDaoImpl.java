/*
 * Stores config entries. Each ConfigInfo is turned into a ConfigInfoTable row through
 * ConfigInfoMapper before writing, and turned back after reading. Writes are queued on greenDAO
 * async sessions and return before the table changes. search runs on the caller's thread and
 * returns the first row for a URL type.
 */
package pro.simba.db.person.rxdao.impl;

import java.util.List;

import pro.simba.db.person.ConfigInfoTableDao;
import pro.simba.db.person.bean.ConfigInfoTable;
import pro.simba.db.person.bean.mapper.ConfigInfoMapper;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.db.person.rxdao.IConfigInfoDao;
import pro.simba.imsdk.types.ConfigInfo;

public class ConfigInfoDaoImpl implements IConfigInfoDao {

    /**
     * The mapping runs inside the task, so the list is read when the task runs. Changes a caller
     * makes to it before then are written too. Rows with the same key are replaced.
     */
    @Override
    public void inserts(final List<ConfigInfo> list) {
        PersonDaoManager.getInstance()
                .startAsyncSession()
                .runInTx(new Runnable() {
                    @Override
                    public void run() {
                        PersonDaoManager.getInstance()
                                .getSession()
                                .getConfigInfoTableDao()
                                .insertOrReplaceInTx(ConfigInfoMapper.transfrom(list));
                    }
                });
    }

    /**
     * The single mapped row goes through the batch insertOrReplaceInTx, which replaces any row
     * with the same key.
     */
    @Override
    public void insert(final ConfigInfo configInfo) {
        PersonDaoManager.getInstance()
                .startAsyncSession()
                .runInTx(new Runnable() {
                    @Override
                    public void run() {
                        PersonDaoManager.getInstance().getSession()
                                .getConfigInfoTableDao()
                                .insertOrReplaceInTx(ConfigInfoMapper.transfrom(configInfo));
                    }
                });
    }

    @Override
    public ConfigInfo search(String urlType) {
        ConfigInfoTableDao localdao = PersonDaoManager.getInstance()
                .getSession()
                .getConfigInfoTableDao();
        // limit(1) with no order means that, if several rows share the URL type, the one returned
        // is whichever the database yields first.
        List<ConfigInfoTable> list_local = localdao
                .queryBuilder()
                .where(ConfigInfoTableDao.Properties.UrlType.eq(urlType))
                .limit(1)
                .list();
        // Returns null when no row matches. Otherwise the row is mapped back to a ConfigInfo.
        return list_local != null && list_local.size() > 0
                ? ConfigInfoMapper.transfrom(list_local.get(0))
                : null;
    }

    /**
     * Clears every config row in the background and returns before the rows are gone.
     */
    @Override
    public void deleteAll() {
        PersonDaoManager.getInstance()
                .startAsyncSession()
                .runInTx(new Runnable() {
                    @Override
                    public void run() {
                        PersonDaoManager.getInstance()
                                .getSession()
                                .getConfigInfoTableDao()
                                .deleteAll();
                    }
                });
    }
}
