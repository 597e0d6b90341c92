/*
 * Holds the greenDAO DAOs for the account and config tables within one database session. The
 * constructor clones each DAO's config from the shared map, gives the copy an identity scope of
 * the requested type, builds the DAO on it and registers it under its entity class. clear empties
 * both identity scopes.
 */
package pro.simba.db.common;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import pro.simba.db.common.bean.AccountTable;
import pro.simba.db.common.bean.ConfigInfoTable;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig accountTableDaoConfig;
    private final DaoConfig configInfoTableDaoConfig;

    private final AccountTableDao accountTableDao;
    private final ConfigInfoTableDao configInfoTableDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from other sessions built from the
        // same map; the map must hold an entry for each DAO class or the clone call fails.
        accountTableDaoConfig = daoConfigMap.get(AccountTableDao.class).clone();
        accountTableDaoConfig.initIdentityScope(type);

        configInfoTableDaoConfig = daoConfigMap.get(ConfigInfoTableDao.class).clone();
        configInfoTableDaoConfig.initIdentityScope(type);

        accountTableDao = new AccountTableDao(accountTableDaoConfig, this);
        configInfoTableDao = new ConfigInfoTableDao(configInfoTableDaoConfig, this);

        // Registering by entity class lets class-based calls, such as an async insertOrReplaceInTx
        // with ConfigInfoTable.class, find the right DAO.
        registerDao(AccountTable.class, accountTableDao);
        registerDao(ConfigInfoTable.class, configInfoTableDao);
    }

    public void clear() {
        accountTableDaoConfig.clearIdentityScope();
        configInfoTableDaoConfig.clearIdentityScope();
    }

    public AccountTableDao getAccountTableDao() {
        return accountTableDao;
    }

    public ConfigInfoTableDao getConfigInfoTableDao() {
        return configInfoTableDao;
    }
}
