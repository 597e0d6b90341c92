/*
 * Extends the generated greenDAO open helper so that schema upgrades add indexes instead of
 * recreating tables. The step to run is chosen from the old schema version.
 */
package pro.simba.db.person.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;

import pro.simba.db.person.DaoMaster;

public class PersonDaoOpenHelper extends DaoMaster.OpenHelper {
    public PersonDaoOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Cases run cumulatively. Upgrading from 42 falls through and creates both indexes, while
        // upgrading from 43 creates only the group-member index. Any other old version runs
        // nothing here. IF NOT EXISTS makes re-running a step harmless.
        switch (oldVersion) {
            case 42:
                String sql5 = "CREATE INDEX IF NOT EXISTS IDX_CHAT_CONTACT_RECORD_TABLE_IS_TOP_DESC_TIME_DESC ON \"CHAT_CONTACT_RECORD_TABLE\" (\"IS_TOP\" DESC,\"TIME\" DESC);";
                db.execSQL(sql5);
                // falls through so later upgrade steps are applied too
            case 43:
                String sql6 = "CREATE INDEX IF NOT EXISTS IDX_GROUP_MEMBER_TABLE_GROUP_NUMBER_INDEXER_PINYIN_USER_MEMBER ON \"GROUP_MEMBER_TABLE\" (\"GROUP_NUMBER\" ASC,\"INDEXER\" ASC,\"PINYIN\" ASC,\"USER_MEMBER\" ASC);";
                db.execSQL(sql6);
                break;
            default:
                break;
        }
    }
}
