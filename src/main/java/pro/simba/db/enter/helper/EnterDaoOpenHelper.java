/*
 * Supplies the schema-upgrade step for the per-user enterprise database that greenDAO's DaoMaster
 * helper opens. An upgrade that starts from schema version 26 adds lookup indexes to the
 * department, department-member and enterprise-user tables. Every other starting version passes
 * through with no change.
 */
package pro.simba.db.enter.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;

import pro.simba.db.enter.DaoMaster;

public class EnterDaoOpenHelper  extends DaoMaster.OpenHelper {
    public EnterDaoOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {

        // Only the old version picks the branch, so moving from 26 to any newer version runs the
        // same five statements, and no other starting version adds anything.
        switch (oldVersion){
            case 26:

                // IF NOT EXISTS makes each statement a no-op when the index is already there, so a
                // repeated or partly finished upgrade does not fail on these lines.
                db.execSQL("CREATE INDEX IF NOT EXISTS IDX_DEPARTMENT_TABLE_ENTERPRISE_ID_DEPT_ID " +
                        "ON \"DEPARTMENT_TABLE\" (\"ENTERPRISE_ID\" ASC,\"DEPT_ID\" ASC);");

                db.execSQL("CREATE INDEX IF NOT EXISTS IDX_DEPT_MEMBER_TABLE_ENTER_ID " +
                        "ON \"DEPT_MEMBER_TABLE\" (\"ENTER_ID\" ASC);");
                db.execSQL("CREATE INDEX IF NOT EXISTS IDX_DEPT_MEMBER_TABLE_DEPT_ID " +
                        "ON \"DEPT_MEMBER_TABLE\" (\"DEPT_ID\" ASC);");
                db.execSQL("CREATE INDEX IF NOT EXISTS IDX_DEPT_MEMBER_TABLE_ENTER_ID_DEPT_ID_USER_NUMBER " +
                        "ON \"DEPT_MEMBER_TABLE\" (\"ENTER_ID\" ASC,\"DEPT_ID\" ASC,\"USER_NUMBER\" ASC);");

                db.execSQL("CREATE INDEX IF NOT EXISTS IDX_ENTER_USER_TABLE_ENTER_ID_USER_NUMBER " +
                        "ON \"ENTER_USER_TABLE\" (\"ENTER_ID\" ASC,\"USER_NUMBER\" ASC);");

                break;

            default:
                break;
        }

    }
}
