package pro.simba.db.fts;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Opens one user's full-text database: a single FTS5 table holding a copy of each text message,
 * searched by its digest. Column names are those FtsDbManager writes and FtsHelpher reads
 * ("SessionType" as FtsHelpher reads it; SQLite matches column names in any case).
 */
public class DBCipherHelper extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "fts_message_item";

    private static final int DB_VERSION = 1;

    public DBCipherHelper(Context context, String name) {
        super(context, name, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE VIRTUAL TABLE " + TABLE_NAME + " USING fts5(msgid, timestamp, messageType, sessionId,"
                + " SessionType, senderId, content, font, isNotify, receiveType, digest, showStatus, sendStatus,"
                + " bodyContent, msgSendStatus)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
