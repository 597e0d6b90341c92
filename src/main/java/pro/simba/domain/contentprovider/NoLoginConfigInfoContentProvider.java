/*
 * Exposes the account database's config table, readable before login, through the read-only query
 * of DaoContentProvider.
 */
package pro.simba.domain.contentprovider;

import android.net.Uri;

import org.greenrobot.greendao.AbstractDao;

import pro.simba.db.common.manager.AccountDaoManager;

/**
 * 登录前的配置（账号库的 ConfigInfoTable），供其他进程按 urlType 查询
 */
public class NoLoginConfigInfoContentProvider extends DaoContentProvider {

    public static final String AUTHORITY = "com.rmzxonline.activity.nologinconfiginfo";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * An exception in this chain makes query return null instead of a cursor.
     */
    @Override
    protected AbstractDao<?, ?> getDao() {
        return AccountDaoManager.getInstance().getSession().getConfigInfoTableDao();
    }
}
