package com.quareto.sociax.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * The post the user started but didn't send, offered again the next time they write one.
 */
public class WeiboDraftSqlHelper {

    private static WeiboDraftSqlHelper instance;
    private final SociaxDBHelper dbHelper;

    public static synchronized WeiboDraftSqlHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WeiboDraftSqlHelper(context);
        }
        return instance;
    }

    private WeiboDraftSqlHelper(Context context) {
        dbHelper = SociaxDBHelper.getInstance(context);
    }

    public void saveWeiboDraft(String content, String topic) {
        clearWeiboDraft();
        ContentValues values = new ContentValues();
        values.put("content", content);
        values.put("topic", topic == null ? "" : topic);
        dbHelper.getWritableDatabase().insert(SociaxDBHelper.TABLE_DRAFT, null, values);
    }

    /**
     * The draft's text for topic ("" outside a topic), or null when there is none.
     */
    public String getWeiboDraft(String topic) {
        Cursor cursor = dbHelper.getReadableDatabase().query(SociaxDBHelper.TABLE_DRAFT, new String[]{"content"},
                "topic = ?", new String[]{topic == null ? "" : topic}, null, null, "id DESC");
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public void clearWeiboDraft() {
        dbHelper.getWritableDatabase().delete(SociaxDBHelper.TABLE_DRAFT, null, null);
    }
}
