/*
 * Exposes the current user's user info table through the generic DAO-backed provider, which serves
 * queries from the DAO returned here.
 */
package pro.simba.domain.userinfocontent;

import android.net.Uri;

import org.greenrobot.greendao.AbstractDao;

import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.domain.contentprovider.DaoContentProvider;

/**
 * 用户资料（当前用户库的 UserInfoTable），供其他进程按用户号查询
 */
public class UserInfoContentProvider extends DaoContentProvider {

    public static final String AUTHORITY = "com.rmzxonline.activity.userinfo";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    @Override
    protected AbstractDao<?, ?> getDao() {
        // Fetched on each call from the person session, so it follows whichever user database is
        // open.
        return PersonDaoManager.getInstance().getSession().getUserInfoTableDao();
    }
}
