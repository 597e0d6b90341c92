// Stand-in for SQLCipher for Android (net.sqlcipher): a cursor of Android's own SQLite seen as an
// SQLCipher cursor. This stand-in stores nothing encrypted: see database/SQLiteDatabase.
package net.sqlcipher;

public class CursorWrapper extends android.database.CursorWrapper implements Cursor {

    public CursorWrapper(android.database.Cursor cursor) {
        super(cursor);
    }
}
