/*
 * Holds one process-wide set of greenDAO objects for the message database of a single user.
 * initDao or init must first store a Context. initDao then opens an encrypted database named after
 * the user id, after initialising the full-text database. The last user id is kept in shared
 * preferences, so getInstance can reopen that user's database when no instance exists. Switching
 * users closes the old database before opening the new one.
 */
package pro.simba.db.message.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.apkfuns.logutils.LogUtils;

import net.sqlcipher.database.SQLiteDatabase;

import org.greenrobot.greendao.async.AsyncSession;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

import pro.simba.db.fts.manager.FtsDbManager;
import pro.simba.db.message.DaoMaster;
import pro.simba.db.message.DaoSession;
import pro.simba.db.message.helper.MessageDaoOpenHelper;
import pro.simba.db.person.helper.DES;

/**
 * 消息模块从应用获取的数据库操作类
 */
public class MessageDaoManager {
    /**
     * Both statics are shared by every caller; mContext outlives clear(), so the instance can
     * later be rebuilt.
     */
    private static MessageDaoManager mInstance;
    private static Context mContext;
    private DaoSession mDaoSession;
    private DaoMaster mDaoMaster;
    private long mUserid;
    private AsyncSession mAsyncSession;

    private MessageDaoManager(Context context, long userid) {
        initData(context, userid);
    }

    /**
     * Any exception is swallowed. mDaoMaster or mDaoSession may then stay null, and getSession
     * retries this method when the session is null.
     */
    private void initData(Context context, long userid) {
        try {
            FtsDbManager.initFtsDb(context, userid);
            MessageDaoOpenHelper devOpenHelper = new MessageDaoOpenHelper(context, "user_message_" + userid + "_db", null);
            mUserid = userid;
            // The user id is persisted before the database opens, so it is recorded even when
            // opening fails.
            saveLastUserid(context,userid);
            mDaoMaster = new DaoMaster(devOpenHelper.getEncryptedWritableDb(getEncrypt(userid)));
            // IdentityScopeType.None disables the entity cache, so each query builds new entity
            // objects.
            mDaoSession = mDaoMaster.newSession(IdentityScopeType.None);
            mAsyncSession = mDaoSession.startAsyncSession();
            //关闭加密数据库的锁
            if (mDaoMaster.getDatabase().getRawDatabase() != null && mDaoMaster.getDatabase().getRawDatabase() instanceof SQLiteDatabase) {
                ((SQLiteDatabase) mDaoMaster.getDatabase().getRawDatabase()).setLockingEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void saveLastUserid(Context context, long userid){
        // Both the save and the read use this multi-process preferences file, so other processes
        // see the same last user.
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName() + "_MULTI_PROCESS", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("message_userid", userid);
        editor.commit();
    }

    private static long getLastUserid(Context context){
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName() + "_MULTI_PROCESS", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        // Returns 0 when no user has ever been saved.
        return sp.getLong("message_userid", 0);
    }

    /**
     * The password is DES output over a fixed prefix plus the user id. It is turned into a String
     * with the platform charset, so the same id always yields the same key.
     */
    public String getEncrypt(long userid) {
        return new String(DES.encrypt(("YOUR_DB_KEY" + userid).getBytes(), "YOUR_DB_KEY"));
    }

    public AsyncSession startAsyncSession() {
        if (mAsyncSession == null) {
            mAsyncSession = mDaoSession.startAsyncSession();
        }
        return mAsyncSession;
    }

    /**
     * A zero id only logs a warning and still opens a database. Calling with 5 and then 5 again
     * reuses the instance; calling with 7 next closes user 5's database first.
     */
    public static void initDao(Context context, long userid){
        if(userid==0) {
            LogUtils.w("not init userid[0] database fail" );
        }
        LogUtils.i("initDao userid=%s", userid );
        mContext = context;
        if (mInstance == null) {
            mInstance = new MessageDaoManager(context, userid);
        } else {
            if (mInstance.mUserid != userid) {
                mInstance.closeDb();
                mInstance = new MessageDaoManager(context, userid);
            }
        }
    }

    /**
     * Throws until a Context has been stored. Without an instance, it reopens the last saved
     * user's database, or user 0 if none was saved.
     */
    public static MessageDaoManager getInstance() {
        if (mContext == null) {
            throw new RuntimeException("MessageDaoManager context must init!");
        } else {
            if(mInstance==null) {
                initDao(mContext, getLastUserid(mContext));
            }
        }
        return mInstance;
    }

    public static void init(Context context) {
        mContext = context;
    }

    public DaoMaster getMaster() {
        return mDaoMaster;
    }

    public DaoSession getSession() {
        if (mDaoSession == null) {
            initData(mContext, getLastUserid(mContext));
        }
        return mDaoSession;
    }

    /**
     * Replaces the shared session with one using greenDAO's default identity scope. mAsyncSession
     * still belongs to the earlier session.
     */
    public DaoSession getNewSession() {
        mDaoSession = mDaoMaster.newSession();
        return mDaoSession;
    }

    /**
     * After this, the next getInstance reopens the last saved user's database through the kept
     * Context.
     */
    public static void clear() {
        if (mInstance != null) {
            mInstance.closeDb();
        }
        mInstance = null;
    }

    /**
     * Only the connection is closed; the fields keep their stale references.
     */
    private void closeDb() {
        if (mDaoMaster != null) {
            mDaoMaster.getDatabase().close();
        }
    }
}
