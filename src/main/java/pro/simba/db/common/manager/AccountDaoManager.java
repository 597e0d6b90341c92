/*
 * Owns the encrypted account database and the greenDAO master, session and async session built on
 * it. init must run before getInstance, which otherwise returns null, and later init calls do
 * nothing. Sessions use IdentityScopeType.None, so loaded entities are not cached between queries.
 */
package pro.simba.db.common.manager;

import android.content.Context;

import org.greenrobot.greendao.async.AsyncSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

import pro.simba.db.common.DaoMaster;
import pro.simba.db.common.DaoSession;
import pro.simba.db.common.helper.AccountDaoOpenHelper;

public class AccountDaoManager {

    private static AccountDaoManager mInstance;

    private DaoMaster mDaoMaster;

    private AsyncSession mAsyncSession;

    private DaoSession mDaoSession;

    /**
     * Opens the database named account-db as encrypted and writable with the key; a failure there
     * propagates out of init.
     */
    private AccountDaoManager(Context context) throws Exception{
        String key = "ACCOUNT_DB_KEY_PLACEHOLDER";
        AccountDaoOpenHelper helper = new AccountDaoOpenHelper(context, "account-db", null);
        Database db = helper.getEncryptedWritableDb(key);
        mDaoMaster = new DaoMaster(db);
        mDaoSession = mDaoMaster.newSession(IdentityScopeType.None);
        mAsyncSession = mDaoSession.startAsyncSession();
    }

    /**
     * Creates an async session only when none exists; since the constructor already sets one, this
     * returns that object.
     */
    public AsyncSession startAsyncSession() {
        if (mAsyncSession == null) {
            mAsyncSession = mDaoSession.startAsyncSession();
        }
        return mAsyncSession;
    }

    public static void init(Context content) throws Exception{
        if (mInstance == null) {
            mInstance = new AccountDaoManager(content);
        }
    }

    public static AccountDaoManager getInstance() {
        return mInstance;
    }

    public DaoMaster getMaster() {
        return mDaoMaster;
    }

    public DaoSession getSession() {
        return mDaoSession;
    }

    /**
     * Replaces the stored session, so later getSession calls return the new one, while the async
     * session stays bound to the earlier session.
     */
    public DaoSession getNewSession() {
        mDaoSession = mDaoMaster.newSession(IdentityScopeType.None);
        return mDaoSession;
    }

}
