/*
 * Maps MessageImageItemTable entities to rows of one SQLite table through greenDAO, keyed by the
 * text message id. The static createTable and dropTable methods build and remove the table and its
 * composite index. The bindValues overloads write an entity's fields into statement parameters,
 * and the readEntity methods rebuild entities from cursor rows. All of these rely on one shared
 * column order: the Properties ordinal, the CREATE TABLE position, the bind index minus one and
 * the cursor offset name the same column, so adding or moving a column means changing all four
 * together. The session type goes through a SessionTypeConverter held by the DAO, stored as an
 * integer and read back as the enum.
 */
package pro.simba.db.message;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import pro.simba.db.message.bean.MessageImageItemTable;
import pro.simba.db.message.bean.convert.SessionTypeConverter;
import pro.simba.imsdk.types.SessionType;

/**
* DAO for table "MESSAGE_IMAGE_ITEM_TABLE".
*/
public class MessageImageItemTableDao extends AbstractDao<MessageImageItemTable, String> {

    public static final String TABLENAME = "MESSAGE_IMAGE_ITEM_TABLE";
    /**
     * Used by both the bind and the read paths; every caller checks for null first, so the
     * converter only ever sees a present value.
     */
    private final SessionTypeConverter sessionTypeConverter = new SessionTypeConverter();

    /**
     * Properties of entity MessageImageItemTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The boxed Integer type marks SESSION_TYPE as nullable, unlike the primitive-typed
         * properties whose columns are NOT NULL; the true flag on Msgid makes it the primary key.
         */
        public final static Property SessionType = new Property(0, Integer.class, "sessionType", false, "SESSION_TYPE");
        public final static Property Sessionid = new Property(1, int.class, "sessionid", false, "SESSIONID");
        public final static Property Msgid = new Property(2, String.class, "msgid", true, "MSGID");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        public final static Property VideoUrl = new Property(5, String.class, "videoUrl", false, "VIDEO_URL");
        public final static Property Timestamp = new Property(6, long.class, "timestamp", false, "TIMESTAMP");
    }


    public MessageImageItemTableDao(DaoConfig config) {
        super(config);
    }
    
    public MessageImageItemTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix guards both the table and the index, so with ifNotExists a second call
        // on an existing schema leaves both untouched instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The index on session id, then session type, then timestamp lets queries that filter on
        // one session and order by time read rows in index order instead of sorting them.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_IMAGE_ITEM_TABLE\" (" +
                "\"SESSION_TYPE\" INTEGER," + // 0: sessionType
                "\"SESSIONID\" INTEGER NOT NULL ," + // 1: sessionid
                "\"MSGID\" TEXT PRIMARY KEY NOT NULL ," + // 2: msgid
                "\"URL\" TEXT," + // 3: url
                "\"TYPE\" INTEGER NOT NULL ," + // 4: type
                "\"VIDEO_URL\" TEXT," + // 5: videoUrl
                "\"TIMESTAMP\" INTEGER NOT NULL );"); // 6: timestamp
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_MESSAGE_IMAGE_ITEM_TABLE_SESSIONID_SESSION_TYPE_TIMESTAMP " +
                "ON \"MESSAGE_IMAGE_ITEM_TABLE\"" +
                " (\"SESSIONID\" ASC,\"SESSION_TYPE\" ASC,\"TIMESTAMP\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_IMAGE_ITEM_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageImageItemTable entity) {
        // Statements are reused between entities, and a null field leaves its parameter unbound,
        // so clearing comes first; without it, an entity with a null url bound after one with a
        // url would store the earlier url.
        stmt.clearBindings();
 
        SessionType sessionType = entity.getSessionType();
        if (sessionType != null) {
            // The bind index is the ordinal plus one, so SESSION_TYPE, ordinal 0, is parameter 1.
            stmt.bindLong(1, sessionTypeConverter.convertToDatabaseValue(sessionType));
        }
        stmt.bindLong(2, entity.getSessionid());
 
        String msgid = entity.getMsgid();
        if (msgid != null) {
            // MSGID is NOT NULL, so a null msgid leaves parameter 3 as NULL and the row is
            // rejected; callers must set the id before inserting.
            stmt.bindString(3, msgid);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
        stmt.bindLong(5, entity.getType());
 
        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(6, videoUrl);
        }
        stmt.bindLong(7, entity.getTimestamp());
    }

    /**
     * Android's raw statement type gets exactly the same bindings as the DatabaseStatement
     * overload, and the two must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageImageItemTable entity) {
        stmt.clearBindings();
 
        SessionType sessionType = entity.getSessionType();
        if (sessionType != null) {
            stmt.bindLong(1, sessionTypeConverter.convertToDatabaseValue(sessionType));
        }
        stmt.bindLong(2, entity.getSessionid());
 
        String msgid = entity.getMsgid();
        if (msgid != null) {
            stmt.bindString(3, msgid);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
        stmt.bindLong(5, entity.getType());
 
        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(6, videoUrl);
        }
        stmt.bindLong(7, entity.getTimestamp());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits at ordinal 2, so with offset 0 it is cursor column 2, and with offset 7,
        // where another entity's seven columns come first in a joined row, it is column 9.
        return cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
    }    

    /** @inheritdoc */
    @Override
    public MessageImageItemTable readEntity(Cursor cursor, int offset) {
        // Each argument reads offset plus its ordinal in constructor order; nullable columns are
        // checked with isNull, and the NOT NULL ones are read directly as primitives.
        MessageImageItemTable entity = new MessageImageItemTable(
            cursor.isNull(offset + 0) ? null : sessionTypeConverter.convertToEntityProperty(cursor.getInt(offset + 0)), // sessionType
            cursor.getInt(offset + 1), // sessionid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // msgid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // url
            cursor.getInt(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // videoUrl
            cursor.getLong(offset + 6) // timestamp
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MessageImageItemTable entity, int offset) {
        // Overwrites every field of the existing entity, including setting url, videoUrl, msgid or
        // sessionType to null when the column is NULL.
        entity.setSessionType(cursor.isNull(offset + 0) ? null : sessionTypeConverter.convertToEntityProperty(cursor.getInt(offset + 0)));
        entity.setSessionid(cursor.getInt(offset + 1));
        entity.setMsgid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
        entity.setVideoUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTimestamp(cursor.getLong(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(MessageImageItemTable entity, long rowId) {
        // The rowId from the insert is ignored because the key is the text msgid the caller
        // already supplied, not SQLite's row id.
        return entity.getMsgid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(MessageImageItemTable entity) {
        if(entity != null) {
            return entity.getMsgid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MessageImageItemTable entity) {
        // Reports only whether the msgid has been set; the entity itself must be non-null here,
        // unlike in getKey.
        return entity.getMsgid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to run updates against this table, matching rows by
        // msgid.
        return true;
    }
    
}
