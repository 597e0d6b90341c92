/*
 * Keeps one process-wide handle to a per-user encrypted greenDAO database named "user_<id>_db".
 * initDao opens the database for a user and closes the previous one when the user changes. The
 * opened user id is saved in multi-process SharedPreferences, so getInstance and getSession can
 * reopen it later from only the stored Context. A Context must reach the class through init or
 * initDao before getInstance is called.
 */
package pro.simba.db.person.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import net.sqlcipher.database.SQLiteDatabase;

import org.greenrobot.greendao.async.AsyncSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

import pro.simba.db.person.DaoMaster;
import pro.simba.db.person.DaoSession;
import pro.simba.db.person.helper.DES;
import pro.simba.db.person.helper.PersonDaoOpenHelper;

public class PersonDaoManager {

	/**
	 * Id of the user whose database this instance opened. initDao compares it to decide whether to
	 * reopen.
	 */
	private long mUserid;

	/**
	 * Single shared instance. It is replaced when a different user is opened and set to null by
	 * clear().
	 */
	private static PersonDaoManager mInstance = null;

	private DaoMaster mDaoMaster;

	private DaoSession mDaoSession;

	private AsyncSession mAsyncSession;

	/**
	 * Static Context used to reopen the database lazily. If it is never set, getInstance throws.
	 */
	private static Context mContext;

	private PersonDaoManager(Context context, long userid) {
		init(context, userid);
	}

	/**
	 * On any exception the failure is only logged and the DAO fields stay null. getSession and
	 * getInstance then retry init when mDaoSession is found null.
	 */
	private void init(Context context, long userid) {
		try {
			PersonDaoOpenHelper helper = new PersonDaoOpenHelper(context,
					"user_" + userid + "_db", null);
			this.mUserid = userid;
			// The id is saved before the open attempt, so a later lazy reopen targets this user
			// even if opening fails.
			saveLastUserid(context, mUserid);
			Database db;
			db = helper.getEncryptedWritableDb(getEncrypt(userid));
			mDaoMaster = new DaoMaster(db);
			// With IdentityScopeType.None there is no entity cache, so each query builds fresh
			// objects.
			mDaoSession = mDaoMaster.newSession(IdentityScopeType.None);
			mAsyncSession = mDaoSession.startAsyncSession();
			// Locking is turned off only when the raw handle is a SQLCipher SQLiteDatabase.
			if (db.getRawDatabase() != null && db.getRawDatabase() instanceof SQLiteDatabase) {
				((SQLiteDatabase)db.getRawDatabase()).setLockingEnabled(false);
			}
		} catch ( Exception e) {
			Log.e("PersonDaoManager", "open database failed for user " + userid, e);
		}
	}

	/**
	 * Recreates the async session lazily. This needs mDaoSession to be non-null, otherwise it
	 * throws NullPointerException.
	 */
	public AsyncSession startAsyncSession() {
		if (mAsyncSession == null) {
			mAsyncSession = mDaoSession.startAsyncSession();
		}
		return mAsyncSession;
	}

	/**
	 * commit() writes synchronously, so the id is on disk before the database is opened.
	 */
	private static void saveLastUserid(Context context, long userid) {
		SharedPreferences sp = context.getSharedPreferences(
				context.getPackageName() + "_MULTI_PROCESS",
				Context.MODE_MULTI_PROCESS);
		android.content.SharedPreferences.Editor ed = sp.edit();
		ed.putLong("person_userid", userid);
		ed.commit();
	}

	private static long getLastUserid(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				context.getPackageName() + "_MULTI_PROCESS",
				Context.MODE_MULTI_PROCESS);
		// Returns 0 when nothing was saved, in which case a lazy reopen targets "user_0_db".
		return sp.getLong("person_userid", 0);
	}

	/**
	 * 对数据库密码进行加密
	 */
	public String getEncrypt(long userid) {
		// The plaintext is the fixed string followed by the decimal user id, so each user gets a
		// different passphrase. The DES output bytes become a String through the platform default
		// charset, and init passes that String as the key.
		byte[] bkey = DES.encrypt(("R0GJeaCFxwbPrPkqawlb2iXp" + userid).getBytes(),
				"R0GJeaCFxwbPrPkqawlb2iXp");
		return new String(bkey);
	}

	/**
	 * Calling initDao again with the same user id keeps the open instance. A different id closes
	 * the old database before opening the new one.
	 */
	public static void initDao(Context context, long userid) {
		mContext = context;
		if (mInstance == null) {
			mInstance = new PersonDaoManager(context, userid);
		} else {
			if (mInstance.mUserid != userid) {
				closeCurrent();
				mInstance = new PersonDaoManager(context, userid);
			}
		}
	}

	/**
	 * When no instance exists, for example after clear(), this reopens for the last saved user id.
	 * If an instance exists but its earlier open failed, it retries init on that same instance.
	 */
	public static PersonDaoManager getInstance() {
		if (mContext == null) {
			throw new RuntimeException("PersonDaoManager context must init!");
		}
		if (mInstance == null) {
			initDao(mContext, getLastUserid(mContext));
		} else {
			if (mInstance.mDaoSession == null) {
				mInstance.init(mContext, getLastUserid(mContext));
			}
		}
		return mInstance;
	}

	/**
	 * Only records the Context. No database is opened until getInstance, getSession or initDao.
	 */
	public static void init(Context context) {
		mContext = context;
	}

	public DaoMaster getMaster() {
		return mDaoMaster;
	}

	public DaoSession getSession() {
		if (mDaoSession == null) {
			init(mContext, getLastUserid(mContext));
		}
		return mDaoSession;
	}

	/**
	 * Replaces the shared session with one from the no-argument newSession, unlike the None scope
	 * that init requests. mAsyncSession keeps pointing at the session it was started from.
	 */
	public DaoSession getNewSession() {
		mDaoSession = mDaoMaster.newSession();
		return mDaoSession;
	}

	/**
	 * After this, getInstance reopens the last saved user's database, as long as mContext is still
	 * set.
	 */
	public static void clear() {
		closeCurrent();
		mInstance = null;
	}

	/**
	 * Only closes the underlying database. The instance fields keep their references, so callers
	 * replace or null mInstance afterward.
	 */
	private static void closeCurrent() {
		if (mInstance != null && mInstance.mDaoMaster != null) {
			mInstance.mDaoMaster.getDatabase().close();
		}
	}
}
