/*
 * Maps MessageItemTable entities, one row per message with fifteen columns, to a SQLite table
 * through greenDAO, keyed by the text message id in the first column. createTable and dropTable
 * manage the table and its index on session id, session type and timestamp. The bindValues
 * overloads turn an entity into statement parameters, and the readEntity methods turn a cursor row
 * back into an entity. Every method relies on one column order in which the Properties ordinal
 * equals the CREATE TABLE position, the bind index minus one and the cursor offset, so a column
 * change must be made in all of them at once. The session type is nullable and converted through a
 * SessionTypeConverter, and the notify flag is stored as an integer 1 or 0.
 */
package pro.simba.db.message;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import pro.simba.db.message.bean.MessageItemTable;
import pro.simba.db.message.bean.convert.SessionTypeConverter;
import pro.simba.imsdk.types.SessionType;

/**
* DAO for table "MESSAGE_ITEM_TABLE".
*/
public class MessageItemTableDao extends AbstractDao<MessageItemTable, String> {

    public static final String TABLENAME = "MESSAGE_ITEM_TABLE";
    /**
     * Shared by both bind overloads and both readEntity methods; each call site checks for null
     * before converting.
     */
    private final SessionTypeConverter sessionTypeConverter = new SessionTypeConverter();

    /**
     * Properties of entity MessageItemTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Msgid has ordinal 0 and the primary-key flag, so the key is the first column in every
         * statement and cursor row.
         */
        public final static Property Msgid = new Property(0, String.class, "msgid", true, "MSGID");
        public final static Property Timestamp = new Property(1, long.class, "timestamp", false, "TIMESTAMP");
        public final static Property MessageType = new Property(2, int.class, "messageType", false, "MESSAGE_TYPE");
        public final static Property SessionId = new Property(3, int.class, "sessionId", false, "SESSION_ID");
        /**
         * SessionType is the only boxed numeric property, matching the only numeric column without
         * NOT NULL.
         */
        public final static Property SessionType = new Property(4, Integer.class, "sessionType", false, "SESSION_TYPE");
        public final static Property SenderId = new Property(5, int.class, "senderId", false, "SENDER_ID");
        public final static Property Content = new Property(6, String.class, "content", false, "CONTENT");
        public final static Property Font = new Property(7, String.class, "font", false, "FONT");
        /**
         * Declared boolean here but created as an INTEGER column, because SQLite has no boolean
         * type; the bind and read code convert it.
         */
        public final static Property IsNotify = new Property(8, boolean.class, "isNotify", false, "IS_NOTIFY");
        public final static Property ReceiveType = new Property(9, int.class, "receiveType", false, "RECEIVE_TYPE");
        public final static Property Digest = new Property(10, String.class, "digest", false, "DIGEST");
        public final static Property ShowStatus = new Property(11, int.class, "showStatus", false, "SHOW_STATUS");
        public final static Property SendStatus = new Property(12, int.class, "sendStatus", false, "SEND_STATUS");
        public final static Property BodyContent = new Property(13, String.class, "bodyContent", false, "BODY_CONTENT");
        public final static Property MsgSendStatus = new Property(14, int.class, "msgSendStatus", false, "MSG_SEND_STATUS");
    }


    public MessageItemTableDao(DaoConfig config) {
        super(config);
    }
    
    public MessageItemTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix is reused for the CREATE INDEX statement too, so with ifNotExists an existing
        // table and index are both left alone.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the text columns and SESSION_TYPE may hold NULL; every other column is NOT NULL and
        // is bound from a primitive getter, so it always receives a value.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_ITEM_TABLE\" (" +
                "\"MSGID\" TEXT PRIMARY KEY NOT NULL ," + // 0: msgid
                "\"TIMESTAMP\" INTEGER NOT NULL ," + // 1: timestamp
                "\"MESSAGE_TYPE\" INTEGER NOT NULL ," + // 2: messageType
                "\"SESSION_ID\" INTEGER NOT NULL ," + // 3: sessionId
                "\"SESSION_TYPE\" INTEGER," + // 4: sessionType
                "\"SENDER_ID\" INTEGER NOT NULL ," + // 5: senderId
                "\"CONTENT\" TEXT," + // 6: content
                "\"FONT\" TEXT," + // 7: font
                "\"IS_NOTIFY\" INTEGER NOT NULL ," + // 8: isNotify
                "\"RECEIVE_TYPE\" INTEGER NOT NULL ," + // 9: receiveType
                "\"DIGEST\" TEXT," + // 10: digest
                "\"SHOW_STATUS\" INTEGER NOT NULL ," + // 11: showStatus
                "\"SEND_STATUS\" INTEGER NOT NULL ," + // 12: sendStatus
                "\"BODY_CONTENT\" TEXT," + // 13: bodyContent
                "\"MSG_SEND_STATUS\" INTEGER NOT NULL );"); // 14: msgSendStatus
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_MESSAGE_ITEM_TABLE_SESSION_ID_SESSION_TYPE_TIMESTAMP " +
                "ON \"MESSAGE_ITEM_TABLE\"" +
                " (\"SESSION_ID\" ASC,\"SESSION_TYPE\" ASC,\"TIMESTAMP\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is absent makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_ITEM_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageItemTable entity) {
        // A reused statement keeps its earlier bindings, and the null checks below skip binding,
        // so clearing first makes a null content, font, digest or bodyContent store NULL rather
        // than the previous message's text.
        stmt.clearBindings();
 
        String msgid = entity.getMsgid();
        if (msgid != null) {
            // A null msgid leaves parameter 1 as NULL, which the NOT NULL primary key rejects, so
            // the id must be set before insert.
            stmt.bindString(1, msgid);
        }
        stmt.bindLong(2, entity.getTimestamp());
        stmt.bindLong(3, entity.getMessageType());
        stmt.bindLong(4, entity.getSessionId());
 
        SessionType sessionType = entity.getSessionType();
        if (sessionType != null) {
            // SESSION_TYPE is ordinal 4, so it binds at parameter 5; a null session type leaves it
            // NULL, which this column allows.
            stmt.bindLong(5, sessionTypeConverter.convertToDatabaseValue(sessionType));
        }
        stmt.bindLong(6, entity.getSenderId());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
 
        String font = entity.getFont();
        if (font != null) {
            stmt.bindString(8, font);
        }
        // Stored as 1 for true and 0 for false; readEntity treats any non-zero value as true.
        stmt.bindLong(9, entity.getIsNotify() ? 1L: 0L);
        stmt.bindLong(10, entity.getReceiveType());
 
        String digest = entity.getDigest();
        if (digest != null) {
            stmt.bindString(11, digest);
        }
        stmt.bindLong(12, entity.getShowStatus());
        stmt.bindLong(13, entity.getSendStatus());
 
        String bodyContent = entity.getBodyContent();
        if (bodyContent != null) {
            stmt.bindString(14, bodyContent);
        }
        // Parameter 15 is the last column, so an entity fills exactly the fifteen placeholders of
        // the insert statement.
        stmt.bindLong(15, entity.getMsgSendStatus());
    }

    /**
     * Android's raw statement gets exactly the same bindings as the DatabaseStatement overload; an
     * edit to one must be copied to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageItemTable entity) {
        stmt.clearBindings();
 
        String msgid = entity.getMsgid();
        if (msgid != null) {
            stmt.bindString(1, msgid);
        }
        stmt.bindLong(2, entity.getTimestamp());
        stmt.bindLong(3, entity.getMessageType());
        stmt.bindLong(4, entity.getSessionId());
 
        SessionType sessionType = entity.getSessionType();
        if (sessionType != null) {
            stmt.bindLong(5, sessionTypeConverter.convertToDatabaseValue(sessionType));
        }
        stmt.bindLong(6, entity.getSenderId());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
 
        String font = entity.getFont();
        if (font != null) {
            stmt.bindString(8, font);
        }
        stmt.bindLong(9, entity.getIsNotify() ? 1L: 0L);
        stmt.bindLong(10, entity.getReceiveType());
 
        String digest = entity.getDigest();
        if (digest != null) {
            stmt.bindString(11, digest);
        }
        stmt.bindLong(12, entity.getShowStatus());
        stmt.bindLong(13, entity.getSendStatus());
 
        String bodyContent = entity.getBodyContent();
        if (bodyContent != null) {
            stmt.bindString(14, bodyContent);
        }
        stmt.bindLong(15, entity.getMsgSendStatus());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // msgid has ordinal 0, so the key is the column at offset itself; with offset 5 in a
        // joined row it would be cursor column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MessageItemTable readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which matches the column order;
        // inserting a column means shifting every later offset by one.
        MessageItemTable entity = new MessageItemTable(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // msgid
            cursor.getLong(offset + 1), // timestamp
            cursor.getInt(offset + 2), // messageType
            cursor.getInt(offset + 3), // sessionId
            cursor.isNull(offset + 4) ? null : sessionTypeConverter.convertToEntityProperty(cursor.getInt(offset + 4)), // sessionType
            cursor.getInt(offset + 5), // senderId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // content
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // font
            cursor.getShort(offset + 8) != 0, // isNotify
            cursor.getInt(offset + 9), // receiveType
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // digest
            cursor.getInt(offset + 11), // showStatus
            cursor.getInt(offset + 12), // sendStatus
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // bodyContent
            cursor.getInt(offset + 14) // msgSendStatus
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MessageItemTable entity, int offset) {
        // Refills an existing entity in column order, setting nullable text fields and sessionType
        // to null where the column is NULL.
        entity.setMsgid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTimestamp(cursor.getLong(offset + 1));
        entity.setMessageType(cursor.getInt(offset + 2));
        entity.setSessionId(cursor.getInt(offset + 3));
        entity.setSessionType(cursor.isNull(offset + 4) ? null : sessionTypeConverter.convertToEntityProperty(cursor.getInt(offset + 4)));
        entity.setSenderId(cursor.getInt(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFont(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // Uses the same non-zero test as the constructor path, so both readEntity methods give the
        // same flag for the same row.
        entity.setIsNotify(cursor.getShort(offset + 8) != 0);
        entity.setReceiveType(cursor.getInt(offset + 9));
        entity.setDigest(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setShowStatus(cursor.getInt(offset + 11));
        entity.setSendStatus(cursor.getInt(offset + 12));
        entity.setBodyContent(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setMsgSendStatus(cursor.getInt(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(MessageItemTable entity, long rowId) {
        // The insert's rowId is ignored because the key is the caller-supplied msgid text, which
        // is already on the entity.
        return entity.getMsgid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(MessageItemTable entity) {
        // Returns null for a null entity instead of throwing, so callers can ask for a key without
        // checking first.
        if(entity != null) {
            return entity.getMsgid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MessageItemTable entity) {
        // True only once a msgid is set; the entity itself must not be null.
        return entity.getMsgid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to run updates on this table, matching rows by msgid.
        return true;
    }
    
}
