/*
 * Exposes the logged-in user's config table through the read-only query of DaoContentProvider, so
 * other processes can read it by content URI.
 */
package pro.simba.domain.contentprovider;

import android.net.Uri;

import org.greenrobot.greendao.AbstractDao;

import pro.simba.db.person.manager.PersonDaoManager;

/**
 * 登录后的配置（当前用户库的 ConfigInfoTable），供其他进程按 urlType 查询
 */
public class LoginConfigInfoContentProvider extends DaoContentProvider {

    public static final String AUTHORITY = "com.rmzxonline.activity.loginconfiginfo";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * Any exception from this chain is caught by query, which then returns a null cursor.
     */
    @Override
    protected AbstractDao<?, ?> getDao() {
        return PersonDaoManager.getInstance().getSession().getConfigInfoTableDao();
    }
}
