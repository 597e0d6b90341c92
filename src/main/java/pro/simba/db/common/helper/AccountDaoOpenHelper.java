package pro.simba.db.common.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import pro.simba.db.common.DaoMaster;

/**
 * Opens the account database, which holds every saved login and the global config.
 */
public class AccountDaoOpenHelper extends DaoMaster.OpenHelper {
    public AccountDaoOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }
}
