/*
 * The phone's media store (Android's MediaStore provider), which Robolectric does not have: a small
 * provider over an in-memory SQLite table of the images on the phone's storage, with the columns of
 * MediaStore.Images.Media that the app reads. The host registers it for the media authority; an
 * image is added as the phone's media scanner adds one, through insert on
 * MediaStore.Images.Media.EXTERNAL_CONTENT_URI with its _data path, and the provider fills what the
 * scanner would from the file: its folder (bucket), name, size and dates.
 */
package launcher;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;

import java.io.File;

public class PhoneMedia extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT,"
                + " bucket_id TEXT, bucket_display_name TEXT, _size INTEGER, mime_type TEXT,"
                + " datetaken INTEGER, date_added INTEGER, date_modified INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A content://.../media/N address asks for that one row.
        if (TextUtils.isDigitsOnly(uri.getLastPathSegment())) {
            selection = DatabaseUtils.concatenateWhere(selection, "_id = ?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()});
        }
        return db.query("images", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        File file = new File(row.getAsString(Media.DATA));
        String name = file.getName();
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
        row.put(Media.DISPLAY_NAME, name);
        row.put(Media.TITLE, name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        row.put(Media.BUCKET_ID, String.valueOf(file.getParent().toLowerCase().hashCode()));
        row.put(Media.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        row.put(Media.SIZE, file.length());
        row.put(Media.MIME_TYPE, "image/" + ("jpg".equals(ext) ? "jpeg" : ext));
        row.put(Media.DATE_TAKEN, file.lastModified());
        row.put(Media.DATE_ADDED, file.lastModified() / 1000);
        row.put(Media.DATE_MODIFIED, file.lastModified() / 1000);
        return Uri.withAppendedPath(uri, String.valueOf(db.insert("images", null, row)));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("images", values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("images", selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/image";
    }
}
