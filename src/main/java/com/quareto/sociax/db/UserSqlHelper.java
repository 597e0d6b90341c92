/*
 * Stores users in sns_user, each with uid, name and the server's JSON, and rebuilds ModelUser
 * objects from that JSON on lookup. Writes and reads go through the shared SociaxDBHelper. Lookups
 * by uid or by name share one query, which returns the first match or null.
 */
package com.quareto.sociax.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quareto.sociax.t4.model.ModelUser;

import org.json.JSONObject;

/**
 * The users the social server has shown, kept to open their profiles at once.
 */
public class UserSqlHelper {

    private static UserSqlHelper instance;
    private final SociaxDBHelper dbHelper;

    public static synchronized UserSqlHelper getInstance(Context context) {
        if (instance == null) {
            instance = new UserSqlHelper(context);
        }
        return instance;
    }

    private UserSqlHelper(Context context) {
        dbHelper = SociaxDBHelper.getInstance(context);
    }

    /**
     * Keeps user under its uid, with the JSON the server sent.
     */
    public void addUser(ModelUser user, JSONObject json) {
        ContentValues values = new ContentValues();
        values.put("uid", user.getUid());
        values.put("uname", user.getUserName());
        values.put("json", json.toString());
        // With CONFLICT_REPLACE, storing a uid already present replaces its row, so the latest
        // JSON wins.
        dbHelper.getWritableDatabase().insertWithOnConflict(SociaxDBHelper.TABLE_USER, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public ModelUser getUserById(int uid) {
        return query("uid = ?", String.valueOf(uid));
    }

    /**
     * Names aren't a key of the table, so when several rows share a name, the first row the cursor
     * returns is used.
     */
    public ModelUser getUserByName(String name) {
        return query("uname = ?", name);
    }

    /**
     * Only the json column is read; the ModelUser is rebuilt from it rather than from the uid and
     * uname columns.
     */
    private ModelUser query(String selection, String arg) {
        Cursor cursor = dbHelper.getReadableDatabase().query(SociaxDBHelper.TABLE_USER, new String[]{"json"},
                selection, new String[]{arg}, null, null, null);
        try {
            // A missing row and JSON that can't be parsed both end in null; the finally block
            // closes the cursor either way.
            if (cursor.moveToFirst()) {
                return new ModelUser(new JSONObject(cursor.getString(0)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return null;
    }
}
