/*
 * Stores and reads config entries in the account database, mapping between ConfigInfo and
 * ConfigInfoTable with ConfigInfoMapper. Writes and deleteAll are queued on the manager's async
 * session and return before they finish, while search runs a query on the calling thread.
 */
package pro.simba.db.common.rxdao.rximpl;

import java.util.List;

import pro.simba.db.common.ConfigInfoTableDao;
import pro.simba.db.common.DaoSession;
import pro.simba.db.common.bean.ConfigInfoTable;
import pro.simba.db.common.bean.mapper.ConfigInfoMapper;
import pro.simba.db.common.manager.AccountDaoManager;
import pro.simba.db.common.rxdao.IGlobarConfigInfoDao;
import pro.simba.imsdk.types.ConfigInfo;

public class GlobarConfigInfoDaoImpl implements IGlobarConfigInfoDao {

    @Override
    public void inserts(List<ConfigInfo> lists) {
        // Each write is one transaction in which rows with an existing key are replaced.
        AccountDaoManager.getInstance().
                startAsyncSession().
                insertOrReplaceInTx(ConfigInfoTable.class, ConfigInfoMapper.transfrom(lists));
    }

    @Override
    public void insert(ConfigInfo configInfo) {
        AccountDaoManager.getInstance().
                startAsyncSession().
                insertOrReplaceInTx(ConfigInfoTable.class, ConfigInfoMapper.transfrom(configInfo));
    }

    @Override
    public ConfigInfo search(String urlType) {

        ConfigInfo configInfo;
        DaoSession daoSession = AccountDaoManager.getInstance().getSession();
        ConfigInfoTableDao configInfoTableDao = daoSession.getConfigInfoTableDao();
        // Takes the first row whose urlType equals the argument, or null when none matches.
        List<ConfigInfoTable> searchResults = configInfoTableDao.queryBuilder()
                .where(ConfigInfoTableDao.Properties.UrlType.eq(urlType))
                .limit(1)
                .list();

        configInfo = searchResults != null && searchResults.size() > 0 ? ConfigInfoMapper.transfrom(searchResults.get(0))
                : null;

        return configInfo;
    }

    @Override
    public void deleteAll() {
        // Because the delete is queued, a search right after this call can still see old rows.
        AccountDaoManager.getInstance().startAsyncSession().deleteAll(ConfigInfoTable.class);
    }
}
