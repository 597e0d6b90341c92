// Stand-in for SQLCipher for Android (net.sqlcipher), whose native library can't load on the JVM:
// the cursor type its queries return. This stand-in stores nothing encrypted: see
// database/SQLiteDatabase.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
