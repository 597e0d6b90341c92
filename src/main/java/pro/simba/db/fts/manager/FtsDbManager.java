/*
 * Owns one SQLCipher full-text message index per user and runs inserts, MATCH searches and deletes
 * against it. A static singleton holds the current user's helper; initFtsDb swaps it when the user
 * id changes, closing the old helper first, and the id is saved in multi-process shared
 * preferences so getInstance can reopen the last user's database after clear. init or initFtsDb
 * must run before getInstance, which otherwise throws. Query methods return an open Cursor, or
 * null on any error, and the write methods swallow or log their failures.
 */
package pro.simba.db.fts.manager;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import pro.simba.db.fts.DBCipherHelper;
import pro.simba.db.fts.bean.DeleteFilterBean;
import pro.simba.db.message.bean.MessageItemTable;
import pro.simba.db.person.helper.DES;

public class FtsDbManager {

    /**
     * Stays null if creating the helper throws in the constructor; the database methods then throw
     * inside their own try blocks and end quietly or with a log line.
     */
    DBCipherHelper devOpenHelper;
    private long mUserid;
    private static FtsDbManager mInstance;

    /**
     * Set by init or initFtsDb; getInstance needs it to rebuild the singleton lazily.
     */
    private static Context mContext;

    /**
     * The database name embeds the user id, so user 42 opens fts_user_message_42_db and each user
     * gets a separate database.
     */
    private FtsDbManager(Context context, long userid) {
        try {
            devOpenHelper = new DBCipherHelper(context,
                    "fts_user_message_" + userid + "_db");
            mUserid = userid;
            // Runs only after the helper was created, so a failed open does not overwrite the
            // previously saved id.
            saveLastUserid(context, userid);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * MODE_MULTI_PROCESS lets other processes of the app read the stored id, and commit writes
     * synchronously before returning.
     */
    private static void saveLastUserid(Context context, long userid) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName() + "_MULTI_PROCESS",
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();

        editor.putLong("message_userid", userid);
        editor.commit();
    }

    private static long getLastUserid(Context context) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName() + "_MULTI_PROCESS",
                Context.MODE_MULTI_PROCESS);
        // Returns 0 when no id has been saved yet.
        long userid = sp.getLong("message_userid", 0);
        return userid;
    }

    public String getEncrypt(long userid) {
        return new String(DES.encrypt(("DES_KEY_PLACEHOLDER" + userid).getBytes(), "DES_KEY_PLACEHOLDER"));
    }

    /**
     * A user id of 0 only logs a warning; the database is still opened, under the name
     * fts_user_message_0_db.
     */
    public static void initFtsDb(Context context, long userid) {
        if (userid == 0) {
            Log.w("FtsDbManager", "not init userid[0] database fail");
        }
        mContext = context;
        if (mInstance == null) {
            mInstance = new FtsDbManager(context, userid);
        } else {
            // Same user id keeps the existing instance; a different id closes the old helper
            // before replacing the singleton, so the previous user's database is not left open.
            if (mInstance.mUserid != userid) {
                if (mInstance.devOpenHelper != null) {
                    mInstance.devOpenHelper.close();
                }
                mInstance = new FtsDbManager(context, userid);
            }
        }
    }

    public static FtsDbManager getInstance() {
        if (mContext == null) {
            throw new RuntimeException("FtsDbManager context must init!");
        }
        if (mInstance == null) {
            // Reached after clear, or when only init was called; it reopens using the last saved
            // id, which is 0 if none was ever saved.
            initFtsDb(mContext, getLastUserid(mContext));
        }
        return mInstance;
    }


    public static void init(Context context) {
        mContext = context;
    }

    /**
     * Writes the whole list in one transaction: an exception inside the loop skips
     * setTransactionSuccessful, so endTransaction in the finally rolls back rows already inserted,
     * and the error is then logged.
     */
    public void insert(List<MessageItemTable> list) {
        try {
            SQLiteDatabase db = devOpenHelper.getWritableDatabase("DB_PASSWORD_PLACEHOLDER");
            if (db == null || list == null || list.isEmpty()) {
                return;
            }
            // One ContentValues is reused for every row; clearing it per message keeps columns
            // from the previous message out of the next insert.
            ContentValues values = new ContentValues();
            db.beginTransaction();
            try {
            for (int i = 0; i < list.size(); i++) {
                MessageItemTable bean = list.get(i);
                values.clear();
                values.put("msgid", bean.getMsgid());
                values.put("timestamp", bean.getTimestamp());
                values.put("messageType", bean.getMessageType());
                values.put("sessionId", bean.getSessionId());
                // getSessionType must be non-null, or this row throws and the batch rolls back.
                values.put("sessionType", bean.getSessionType().getValue());
                values.put("senderId", bean.getSenderId());
                values.put("content", bean.getContent());
                values.put("font", bean.getFont());
                values.put("isNotify", bean.getIsNotify());
                values.put("receiveType", bean.getReceiveType());
                values.put("digest", bean.getDigest());
                values.put("showStatus", bean.getShowStatus());
                values.put("sendStatus", bean.getSendStatus());
                values.put("bodyContent", bean.getBodyContent());
                values.put("msgSendStatus", bean.getMsgSendStatus());
                db.insert(DBCipherHelper.TABLE_NAME, null, values);

            }
            db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            Log.e("FtsDbManager", "insert failed", e);
        }

    }

    /**
     * 根据查询过滤
     */
    public Cursor queryAll(String filter, int limit) {

        Cursor cursor = null;
        try {
            net.sqlcipher.database.SQLiteDatabase db = devOpenHelper.getReadableDatabase("DB_PASSWORD_PLACEHOLDER");
            // COUNT(*) with group by gives one row per session, carrying the number of matching
            // messages in column count; limit caps the number of sessions returned, not messages.
            String sql = "SELECT * , COUNT(*) as 'count' FROM " + DBCipherHelper.TABLE_NAME + " WHERE " + DBCipherHelper.TABLE_NAME + " MATCH ?"
                    + " group by sessionId,sessionType order by timestamp desc limit " + limit;
            // Builds the MATCH expression from a digest column prefix and the filter, so filter
            // hello becomes "digest" : hello.
            cursor = db.rawQuery(sql, new String[]{"\"digest\" : " + filter});
        } catch (Exception e) {
        }
        return cursor;
    }

    /**
     * 根据查询过滤
     */
    public Cursor queryAllByFilter(String filter, int sessionType, String sessionId) {

        Cursor cursor = null;
        try {
            net.sqlcipher.database.SQLiteDatabase db = devOpenHelper.getReadableDatabase("DB_PASSWORD_PLACEHOLDER");

                         // No limit, so every hit in the session comes back; queryAllByFilterPage
                         // is the paged variant.
                         String sql = "SELECT * FROM " + DBCipherHelper.TABLE_NAME + " WHERE " + DBCipherHelper.TABLE_NAME + " MATCH ?"
                                    + " order by timestamp desc";
            // For filter hi, sessionId 7 and sessionType 1 this yields "digest" : hi AND
            // "sessionId" : 7 AND "sessionType" : 1.
            String match = "\"digest\" : "
                    + filter + " AND \"sessionId\" : "
                                    +sessionId +" AND \"sessionType\" : "
                                    +sessionType +" ";

            cursor = db.rawQuery(sql, new String[]{match});
        } catch (Exception e) {
        }
        return cursor;
    }

    /**
     * 根据查询过滤，并且分页
     */
    public Cursor queryAllByFilterPage(String filter, int sessionType, String sessionId, int startSize, int pageSize) {

        Cursor cursor = null;
        try {
            net.sqlcipher.database.SQLiteDatabase db = devOpenHelper.getReadableDatabase("DB_PASSWORD_PLACEHOLDER");

            // startSize is a row offset: startSize 20 with pageSize 20 returns rows 21 to 40.
            // Like queryAllByFilter, the rows are ordered by timestamp, newest first.
            String sql = "SELECT * FROM " + DBCipherHelper.TABLE_NAME + " WHERE " + DBCipherHelper.TABLE_NAME + " MATCH ?"
                    + " order by timestamp desc limit "+pageSize+" offset "+startSize;
            // Unlike queryAllByFilter, the session id and type are wrapped in double quotes here,
            // so the same input yields "sessionId" : "7" AND "sessionType" : "1".
            String match = "\"digest\" : "
                    + filter + " AND \"sessionId\" : \""
                    +sessionId +"\" AND \"sessionType\" : \""
                    +sessionType +"\" ";

            cursor = db.rawQuery(sql, new String[]{match});
        } catch (Exception e) {
        }
        return cursor;
    }

    /**
     * 根据条件删除一条数据
     *
     * @param deleteFilterBean 删除条件，必须包含sessionId以及sessionType
     */
    public void deleteDataByFilter(DeleteFilterBean deleteFilterBean) {
        try {
            SQLiteDatabase db = devOpenHelper.getWritableDatabase("DB_PASSWORD_PLACEHOLDER");

            // Deletes every row whose session id and type match, not only one; the values are
            // concatenated into the SQL, and any exception is swallowed without a log.
            String sql = "delete from " + DBCipherHelper.TABLE_NAME + " where sessionId = " + deleteFilterBean.getSessionId() + " and sessionType = " + deleteFilterBean.getSessionType().getValue();
            db.execSQL(sql);
        } catch (Exception e) {

        }

    }

    /**
     * 根据条件删除数据
     *
     * @param list 删除数据的条件（sessionId，sessionType）的list
     */
    public void deleteDataByFilter(List<DeleteFilterBean> list) {
        try {
            SQLiteDatabase db = devOpenHelper.getWritableDatabase("DB_PASSWORD_PLACEHOLDER");
            if (db == null || list == null || list.isEmpty()) {
                return;
            }
            ContentValues values = new ContentValues();
            // All listed sessions are deleted in one transaction; an exception on any item skips
            // setTransactionSuccessful, rolls back the earlier deletions and is logged.
            db.beginTransaction();
            try {
            for (int i = 0; i < list.size(); i++) {
                DeleteFilterBean deleteFilterBean = list.get(i);
                String sql = "delete from " + DBCipherHelper.TABLE_NAME + " where sessionId = " + deleteFilterBean.getSessionId() + " and sessionType = " + deleteFilterBean.getSessionType().getValue();
                db.execSQL(sql);

            }
            db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            Log.e("FtsDbManager", "delete failed", e);
        }

    }

    /**
     * 根据消息Id删除一条数据
     *
     * @param msgId 消息的Id
     */
    public void deleteDataByMsgId(String msgId) {
        try {
            SQLiteDatabase db = devOpenHelper.getWritableDatabase("DB_PASSWORD_PLACEHOLDER");

            // msgid is bound as a parameter; every row with that id is removed, and an unknown id
            // deletes nothing.
            String sql = "delete from " + DBCipherHelper.TABLE_NAME + " where msgid = ?";
            db.execSQL(sql, new Object[]{msgId});
        } catch (Exception e) {

        }

    }

    public DBCipherHelper getDevOpenHelper() {
        return devOpenHelper;
    }

    /**
     * Closes the helper and drops the reference. The next getInstance reopens the database using the saved user id.
     */
    public static void clear() {
        if (mInstance != null && mInstance.devOpenHelper != null) {
            mInstance.devOpenHelper.close();
        }
        mInstance = null;
    }

}
