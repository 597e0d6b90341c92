/*
 * Stores one SessionTimeStampTable row per text id through greenDAO, holding a session type, a
 * session id and a message timestamp. createTable builds the four-column table without any index,
 * and dropTable removes it. The bindValues overloads write an entity to statement parameters, and
 * readEntity rebuilds one from a cursor. All of these depend on one column order in which the
 * Properties ordinal, the table position, the bind index minus one and the cursor offset agree.
 */
package pro.simba.db.message;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import pro.simba.db.message.bean.SessionTimeStampTable;

/**
* DAO for table "SESSION_TIME_STAMP_TABLE".
*/
public class SessionTimeStampTableDao extends AbstractDao<SessionTimeStampTable, String> {

    public static final String TABLENAME = "SESSION_TIME_STAMP_TABLE";

    /**
     * Properties of entity SessionTimeStampTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The session type is a plain int here with no converter, and the column is NOT NULL,
         * unlike in the message tables.
         */
        public final static Property SessionType = new Property(0, int.class, "sessionType", false, "SESSION_TYPE");
        public final static Property Sessionid = new Property(1, long.class, "sessionid", false, "SESSIONID");
        public final static Property MsgTimestamp = new Property(2, long.class, "msgTimestamp", false, "MSG_TIMESTAMP");
        /**
         * The key is the last property, ordinal 3, so readKey and the id binding both use position
         * 3 or 4 rather than the start of the row.
         */
        public final static Property Id = new Property(3, String.class, "id", true, "ID");
    }


    public SessionTimeStampTableDao(DaoConfig config) {
        super(config);
    }
    
    public SessionTimeStampTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, calling this on a database that already has the table does nothing
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SESSION_TIME_STAMP_TABLE\" (" +
                "\"SESSION_TYPE\" INTEGER NOT NULL ," + // 0: sessionType
                "\"SESSIONID\" INTEGER NOT NULL ," + // 1: sessionid
                "\"MSG_TIMESTAMP\" INTEGER NOT NULL ," + // 2: msgTimestamp
                "\"ID\" TEXT PRIMARY KEY NOT NULL );"); // 3: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SESSION_TIME_STAMP_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SessionTimeStampTable entity) {
        // Clearing first means a null id leaves parameter 4 as NULL and does not carry over an
        // earlier id; that NULL is rejected by the NOT NULL primary key.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getSessionType());
        // Sessionid is bound as a full long, so values beyond the int range used by the message
        // tables fit here.
        stmt.bindLong(2, entity.getSessionid());
        stmt.bindLong(3, entity.getMsgTimestamp());
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(4, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SessionTimeStampTable entity) {
        // Android's raw statement gets exactly the same bindings as the DatabaseStatement
        // overload, and the two must stay identical.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getSessionType());
        stmt.bindLong(2, entity.getSessionid());
        stmt.bindLong(3, entity.getMsgTimestamp());
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(4, id);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The id is ordinal 3, so with offset 0 it is cursor column 3, and with offset 4 it is
        // column 7.
        return cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
    }    

    /** @inheritdoc */
    @Override
    public SessionTimeStampTable readEntity(Cursor cursor, int offset) {
        // The three numeric columns are NOT NULL and read directly; only the id is checked for
        // NULL.
        SessionTimeStampTable entity = new SessionTimeStampTable(
            cursor.getInt(offset + 0), // sessionType
            cursor.getLong(offset + 1), // sessionid
            cursor.getLong(offset + 2), // msgTimestamp
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SessionTimeStampTable entity, int offset) {
        entity.setSessionType(cursor.getInt(offset + 0));
        entity.setSessionid(cursor.getLong(offset + 1));
        entity.setMsgTimestamp(cursor.getLong(offset + 2));
        entity.setId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(SessionTimeStampTable entity, long rowId) {
        // The insert's rowId is ignored because the key is the text id the caller already set.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(SessionTimeStampTable entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SessionTimeStampTable entity) {
        // True only when the id has been set; the entity must be non-null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to run updates on this table, matching rows by id.
        return true;
    }
    
}
