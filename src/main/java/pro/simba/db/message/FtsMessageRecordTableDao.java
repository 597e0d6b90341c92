/*
 * Maps FtsMessageRecordTable entities to rows of FTS_MESSAGE_RECORD_TABLE for greenDAO, keyed by
 * the text column msgid. Properties lists the four columns with their ordinals and names, and
 * createTable and dropTable manage the schema. The two bindValues overloads write an entity into a
 * statement by 1-based parameter position, and readKey and readEntity read it back by 0-based
 * column index plus an offset. The key is the msgid itself, so an insert never takes its key from
 * the row id.
 */
package pro.simba.db.message;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import pro.simba.db.message.bean.FtsMessageRecordTable;

/** 
 * DAO for table "FTS_MESSAGE_RECORD_TABLE".
*/
public class FtsMessageRecordTableDao extends AbstractDao<FtsMessageRecordTable, String> {

    public static final String TABLENAME = "FTS_MESSAGE_RECORD_TABLE";

    /**
     * Properties of entity FtsMessageRecordTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property ordinal must match the column order in createTable, the bind positions
         * minus one, and the offsets used when reading.
         */
        public final static Property Msgid = new Property(0, String.class, "msgid", true, "MSGID");
        public final static Property Sessionid = new Property(1, long.class, "sessionid", false, "SESSIONID");
        public final static Property ContactType = new Property(2, int.class, "contactType", false, "CONTACT_TYPE");
        public final static Property IsExist = new Property(3, int.class, "isExist", false, "IS_EXIST");
    }


    public FtsMessageRecordTableDao(DaoConfig config) {
        super(config);
    }
    
    public FtsMessageRecordTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // an existing schema does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FTS_MESSAGE_RECORD_TABLE\" (" + //
                "\"MSGID\" TEXT PRIMARY KEY NOT NULL ," + // 0: msgid
                "\"SESSIONID\" INTEGER NOT NULL ," + // 1: sessionid
                "\"CONTACT_TYPE\" INTEGER NOT NULL ," + // 2: contactType
                "\"IS_EXIST\" INTEGER NOT NULL );"); // 3: isExist
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FTS_MESSAGE_RECORD_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FtsMessageRecordTable entity) {
        // Clearing first means a null msgid, whose bind is skipped, leaves parameter 1 NULL
        // instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        String msgid = entity.getMsgid();
        if (msgid != null) {
            stmt.bindString(1, msgid);
        }
        stmt.bindLong(2, entity.getSessionid());
        stmt.bindLong(3, entity.getContactType());
        stmt.bindLong(4, entity.getIsExist());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FtsMessageRecordTable entity) {
        // Same binding as the DatabaseStatement overload but for the platform SQLiteStatement;
        // both must change together.
        stmt.clearBindings();
 
        String msgid = entity.getMsgid();
        if (msgid != null) {
            stmt.bindString(1, msgid);
        }
        stmt.bindLong(2, entity.getSessionid());
        stmt.bindLong(3, entity.getContactType());
        stmt.bindLong(4, entity.getIsExist());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset lets entity columns start partway into a joined cursor; with offset 4 the
        // msgid is read from column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public FtsMessageRecordTable readEntity(Cursor cursor, int offset) {
        FtsMessageRecordTable entity = new FtsMessageRecordTable( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // msgid
            cursor.getLong(offset + 1), // sessionid
            cursor.getInt(offset + 2), // contactType
            cursor.getInt(offset + 3) // isExist
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FtsMessageRecordTable entity, int offset) {
        entity.setMsgid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSessionid(cursor.getLong(offset + 1));
        entity.setContactType(cursor.getInt(offset + 2));
        entity.setIsExist(cursor.getInt(offset + 3));
     }
    
    /**
     * Returns the existing msgid and ignores rowId, since the key is not generated by the
     * database.
     */
    @Override
    protected final String updateKeyAfterInsert(FtsMessageRecordTable entity, long rowId) {
        return entity.getMsgid();
    }
    
    @Override
    public String getKey(FtsMessageRecordTable entity) {
        return entity != null  ? entity.getMsgid()  : null;
    }

    @Override    
    public boolean hasKey(FtsMessageRecordTable entity) {
        // Throws NullPointerException on a null entity, unlike getKey, which returns null.
        return entity.getMsgid() != null;
    }

    /**
     * Returning true allows greenDAO update calls on these entities.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
