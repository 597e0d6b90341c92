/*
 * The phone's own address book (Android's contacts provider, ContactsContract), which Robolectric
 * does not have: a small provider over an in-memory SQLite table of phone numbers, one row per
 * number, with the columns of ContactsContract.CommonDataKinds.Phone that the app reads. The host
 * registers it for the contacts authority; a number is added as a person adds one on the phone,
 * through insert on Phone.CONTENT_URI (display_name, data1 the number, data2 its type), and the
 * provider fills what the contacts app would: the contact id and lookup key (one contact per name),
 * the normalized number, the sort key and the phone-book label.
 */
package launcher;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.Locale;

public class PhoneBook extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, contact_id INTEGER, display_name TEXT, lookup TEXT,"
                + " photo_id INTEGER DEFAULT 0, photo_uri TEXT, data1 TEXT, data2 INTEGER DEFAULT 2, data4 TEXT, starred INTEGER DEFAULT 0,"
                + " phonebook_label TEXT, sort_key TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("phones", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        String name = row.getAsString(Phone.DISPLAY_NAME);
        String number = row.getAsString(Phone.NUMBER);
        long contact;
        try (Cursor same = db.query("phones", new String[]{"contact_id"}, "display_name=?", new String[]{name},
                null, null, null)) {
            contact = same.moveToFirst() ? same.getLong(0)
                    : 1 + db.compileStatement("SELECT IFNULL(MAX(contact_id), 0) FROM phones").simpleQueryForLong();
        }
        row.put(Phone.CONTACT_ID, contact);
        row.put(Phone.LOOKUP_KEY, "lookup" + contact);
        row.put(Phone.NORMALIZED_NUMBER, number == null ? null : number.replaceAll("[^0-9+]", ""));
        row.put("sort_key", name);
        row.put("phonebook_label", name == null || name.isEmpty() ? "#" : name.substring(0, 1).toUpperCase(Locale.ROOT));
        return Uri.withAppendedPath(uri, String.valueOf(db.insert("phones", null, row)));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("phones", values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("phones", selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return Phone.CONTENT_TYPE;
    }
}
