package pro.simba.domain.contentprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.Arrays;

import org.greenrobot.greendao.AbstractDao;

/**
 * Read-only provider over one greenDAO table, for the app's other processes. A selection that is
 * just a column name means "column = ?" with the first selection argument, as the callers pass
 * it; rows come in table order.
 */
public abstract class DaoContentProvider extends ContentProvider {

    /**
     * The table to read, or null while its database is not open (no user logged in yet).
     */
    protected abstract AbstractDao<?, ?> getDao();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        AbstractDao<?, ?> dao;
        try {
            dao = getDao();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (dao == null) {
            return null;
        }
        StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(dao.getTablename()).append('"');
        if (selection != null && selection.length() > 0) {
            sql.append(" WHERE ").append(selection);
            if (Arrays.asList(dao.getAllColumns()).contains(selection)) {
                sql.append(" = ?");
            }
        }
        return dao.getDatabase().rawQuery(sql.toString(), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
