/*
 * Holds one open encrypted greenDAO database per user as a process-wide singleton and exposes its
 * DaoMaster, session and async session. initDao opens the file for a userid and records that
 * userid in multi-process SharedPreferences. When a different userid arrives, initDao closes the
 * old database before opening the new one. getInstance needs a context from init or initDao first,
 * and reopens the last recorded user's database whenever the singleton has been dropped.
 */
package pro.simba.db.enter.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.apkfuns.logutils.LogUtils;

import net.sqlcipher.database.SQLiteDatabase;

import org.greenrobot.greendao.async.AsyncSession;

import pro.simba.db.enter.DaoMaster;
import pro.simba.db.enter.DaoSession;
import pro.simba.db.enter.helper.EnterDaoOpenHelper;
import pro.simba.db.person.helper.DES;

/**
 * 企业数据库管理
 */
public class EnterDaoManager {

    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;
    private AsyncSession mAsyncSession;
    private long mUserid;
    /**
     * Static so that getInstance and getSession can reopen a database without being passed a
     * context.
     */
    private static Context mContext;


    private static EnterDaoManager mInstance = null;


    private EnterDaoManager(Context context, long userid) {
        init(context, userid);
    }

    private void init(Context context, long userid) {

        // One file per user: userid 1001 opens a database named enter_1001_db.
        EnterDaoOpenHelper helper = new EnterDaoOpenHelper(context, "enter_" + userid + "_db", null);

        mUserid = userid;
        // The userid is stored before the database is opened, so getLastUserid returns it even if
        // the open below throws.
        saveLastUserid(context, userid);

        // The passphrase comes from getEncrypt, so the same userid always derives the same key and
        // can reopen its own file.
        mDaoMaster = new DaoMaster(helper.getEncryptedWritableDb(getEncrypt(userid)));
        mDaoSession = mDaoMaster.newSession();
        mAsyncSession = mDaoSession.startAsyncSession();


        // Only a SQLCipher SQLiteDatabase raw handle is cast and has its locking turned off; any
        // other raw type is left as it is.
        if (mDaoMaster.getDatabase().getRawDatabase() != null && mDaoMaster.getDatabase().getRawDatabase() instanceof SQLiteDatabase) {
            SQLiteDatabase sqLiteDatabase = (SQLiteDatabase) mDaoMaster.getDatabase().getRawDatabase();
            sqLiteDatabase.setLockingEnabled(false);
        }
    }

    public AsyncSession startAsyncSession(){
        if (mAsyncSession == null) {
            mAsyncSession = mDaoSession.startAsyncSession();
        }
        return mAsyncSession;

    }

    /**
     * 用于保存最后一个初始化数据库的用户
     *
     * @param context
     * @param userId
     */
    private static void saveLastUserid(Context context, long userId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName() + "_MULTI_PROCESS", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putLong("enter_userid", userId);
        edit.commit();

    }

    private static long getLastUserid(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName() + "_MULTI_PROCESS", Context.MODE_MULTI_PROCESS);
        // Returns 0 when no userid has been saved yet; initDao then only logs a warning and still
        // opens a database for userid 0.
        return sharedPreferences.getLong("enter_userid", 0);

    }


    /**
     * Builds the passphrase by appending the userid to a fixed prefix, DES-encrypting those bytes
     * with a fixed key and turning the result back into a String with the platform default
     * charset.
     */
    public String getEncrypt(long userid){
        String dbkey = "DB_ENCRYPT_KEY_PLACEHOLDER" + userid;
        byte[] encrypt = DES.encrypt(dbkey.getBytes(),"DB_ENCRYPT_KEY_PLACEHOLDER");
        return new String(encrypt);
    }
    ;

    public static void initDao(Context context, long userid) {
        if (userid == 0) {
            LogUtils.w("not init userid[0] database fail");
        }
        mContext = context;
        if (mInstance == null) {
            mInstance = new EnterDaoManager(context, userid);
        } else {
            // A repeat call with the same userid keeps the open database; a different userid
            // closes the current one before the replacement is built.
            if (mInstance.mUserid != userid) {
                closeCurrent();
                mInstance = new EnterDaoManager(context, userid);
            }

        }
    }

    public static EnterDaoManager getInstance() {
        if (mContext == null) {
            throw new RuntimeException("PersonDaoManager context must init!");
        }
        if (mInstance == null) {
            initDao(mContext, getLastUserid(mContext));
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

        // If the session is missing, init is rerun on this instance with the last saved userid,
        // which reopens that user's database.
        if (mDaoSession == null) {
            init(mContext, getLastUserid(mContext));
        }

        return mDaoSession;
    }

    public DaoSession getNewSession() {
        return mDaoSession;
    }

    /**
     * 清除当前的数据库单例，方便重新实例
     */
    public static void clear() {

        // This closes the current database and drops the reference. The next getInstance reopens the
        // database using the saved userid.
        closeCurrent();
        mInstance = null;
    }

    private static void closeCurrent() {
        if (mInstance != null && mInstance.mDaoMaster != null) {
            mInstance.mDaoMaster.getDatabase().close();
        }
    }
}
