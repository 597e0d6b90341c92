/*
 * Lets other processes read the current user's image table through DaoContentProvider, where a
 * bare column name as selection becomes an equality test on the first argument.
 */
package pro.simba.domain.imagecontent;

import android.net.Uri;

import org.greenrobot.greendao.AbstractDao;

import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.domain.contentprovider.DaoContentProvider;

/**
 * 用户头像地址（当前用户库的 UserImageTable），供其他进程按用户 id 查询
 */
public class UserImageContentProvider extends DaoContentProvider {

    public static final String AUTHORITY = "com.rmzxonline.activity.userimage";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * A failure in this chain, or a null DAO, makes query return null.
     */
    @Override
    protected AbstractDao<?, ?> getDao() {
        return PersonDaoManager.getInstance().getSession().getUserImageTableDao();
    }
}
