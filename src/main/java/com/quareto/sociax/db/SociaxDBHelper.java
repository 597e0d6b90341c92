/*
 * Opens the social module's SQLite file through one shared helper. On the first open it creates
 * two tables: users keyed by uid with their name and JSON, and drafts with an auto-increment id,
 * content and topic. UserSqlHelper and WeiboDraftSqlHelper reach this helper through getInstance.
 */
package com.quareto.sociax.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The social module's database: users seen on the server, and the post being written.
 */
public class SociaxDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "sociax.db";
    private static final int DB_VERSION = 1;

    static final String TABLE_USER = "sns_user";
    static final String TABLE_DRAFT = "weibo_draft";

    private static SociaxDBHelper instance;

    public static synchronized SociaxDBHelper getInstance(Context context) {
        if (instance == null) {
            // The singleton holds the application context, so it doesn't keep the caller's
            // activity alive.
            instance = new SociaxDBHelper(context.getApplicationContext());
        }
        return instance;
    }

    private SociaxDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Making uid the INTEGER PRIMARY KEY means a second insert of the same uid conflicts, and
        // addUser resolves that conflict by replacing the row.
        db.execSQL("CREATE TABLE " + TABLE_USER + " (uid INTEGER PRIMARY KEY, uname TEXT, json TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_DRAFT + " (id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT, topic TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
