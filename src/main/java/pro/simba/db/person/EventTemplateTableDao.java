/*
 * Maps EventTemplateTable objects to rows of the EVENT_TEMPLATE_TABLE SQLite table through
 * greenDAO, keyed by a String id. The Properties ordinals 0 to 10 fix one column order that
 * createTable, both bindValues methods and both readEntity methods rely on. Statement parameters
 * use ordinal plus one, and cursor reads use offset plus ordinal. Writes go through bindValues,
 * and reads go through readEntity and readKey. The base AbstractDao uses getKey and hasKey to keep
 * the identity scope in step with the rows.
 */
package pro.simba.db.person;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import pro.simba.db.person.bean.EventTemplateTable;

/** 
 * DAO for table "EVENT_TEMPLATE_TABLE".
*/
public class EventTemplateTableDao extends AbstractDao<EventTemplateTable, String> {

    public static final String TABLENAME = "EVENT_TEMPLATE_TABLE";

    /**
     * Properties of entity EventTemplateTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position in the table and the cursor. The boolean
         * marks the primary key, which is true only for Id at ordinal 10, the last column.
         */
        public final static Property BizTypeCode = new Property(0, String.class, "bizTypeCode", false, "BIZ_TYPE_CODE");
        public final static Property EventName = new Property(1, String.class, "eventName", false, "EVENT_NAME");
        public final static Property EventCode = new Property(2, String.class, "eventCode", false, "EVENT_CODE");
        public final static Property ContentFormat = new Property(3, String.class, "contentFormat", false, "CONTENT_FORMAT");
        /**
         * Short-typed fields are Java primitives, so their columns are INTEGER NOT NULL and are
         * bound on every write without a null check.
         */
        public final static Property ActionType = new Property(4, short.class, "actionType", false, "ACTION_TYPE");
        public final static Property ActionUrl = new Property(5, String.class, "actionUrl", false, "ACTION_URL");
        public final static Property NotifyScopeDesc = new Property(6, String.class, "notifyScopeDesc", false, "NOTIFY_SCOPE_DESC");
        public final static Property FeedbackFlag = new Property(7, short.class, "feedbackFlag", false, "FEEDBACK_FLAG");
        public final static Property Version = new Property(8, short.class, "version", false, "VERSION");
        public final static Property Remark = new Property(9, String.class, "remark", false, "REMARK");
        public final static Property Id = new Property(10, String.class, "id", true, "ID");
    }


    /**
     * DaoSession in this document always uses the two-argument constructor below instead.
     */
    public EventTemplateTableDao(DaoConfig config) {
        super(config);
    }
    
    public EventTemplateTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties ordinals, since bind indices and cursor
        // offsets are derived from them.
        db.execSQL("CREATE TABLE " + constraint + "\"EVENT_TEMPLATE_TABLE\" (" + //
                "\"BIZ_TYPE_CODE\" TEXT," + // 0: bizTypeCode
                "\"EVENT_NAME\" TEXT," + // 1: eventName
                "\"EVENT_CODE\" TEXT," + // 2: eventCode
                "\"CONTENT_FORMAT\" TEXT," + // 3: contentFormat
                "\"ACTION_TYPE\" INTEGER NOT NULL ," + // 4: actionType
                "\"ACTION_URL\" TEXT," + // 5: actionUrl
                "\"NOTIFY_SCOPE_DESC\" TEXT," + // 6: notifyScopeDesc
                "\"FEEDBACK_FLAG\" INTEGER NOT NULL ," + // 7: feedbackFlag
                "\"VERSION\" INTEGER NOT NULL ," + // 8: version
                "\"REMARK\" TEXT," + // 9: remark
                "\"ID\" TEXT PRIMARY KEY NOT NULL );"); // 10: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EVENT_TEMPLATE_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EventTemplateTable entity) {
        // Clearing first matters because statements are reused. A null field is skipped rather
        // than bound, and without clearing it would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();
 
        String bizTypeCode = entity.getBizTypeCode();
        if (bizTypeCode != null) {
            stmt.bindString(1, bizTypeCode);
        }
 
        String eventName = entity.getEventName();
        if (eventName != null) {
            stmt.bindString(2, eventName);
        }
 
        String eventCode = entity.getEventCode();
        if (eventCode != null) {
            stmt.bindString(3, eventCode);
        }
 
        String contentFormat = entity.getContentFormat();
        if (contentFormat != null) {
            stmt.bindString(4, contentFormat);
        }
        // The bind index is ordinal plus one, since SQLite parameters are 1-based: actionType, at
        // ordinal 4, goes to parameter 5.
        stmt.bindLong(5, entity.getActionType());
 
        String actionUrl = entity.getActionUrl();
        if (actionUrl != null) {
            stmt.bindString(6, actionUrl);
        }
 
        String notifyScopeDesc = entity.getNotifyScopeDesc();
        if (notifyScopeDesc != null) {
            stmt.bindString(7, notifyScopeDesc);
        }
        stmt.bindLong(8, entity.getFeedbackFlag());
        stmt.bindLong(9, entity.getVersion());
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(10, remark);
        }
 
        // A null id leaves parameter 11 NULL, which the ID column's NOT NULL constraint rejects,
        // so an entity needs an id before it is inserted.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(11, id);
        }
    }

    /**
     * This binds the same values as the method above, but on a raw Android SQLiteStatement, so the
     * two methods must be changed together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EventTemplateTable entity) {
        stmt.clearBindings();
 
        String bizTypeCode = entity.getBizTypeCode();
        if (bizTypeCode != null) {
            stmt.bindString(1, bizTypeCode);
        }
 
        String eventName = entity.getEventName();
        if (eventName != null) {
            stmt.bindString(2, eventName);
        }
 
        String eventCode = entity.getEventCode();
        if (eventCode != null) {
            stmt.bindString(3, eventCode);
        }
 
        String contentFormat = entity.getContentFormat();
        if (contentFormat != null) {
            stmt.bindString(4, contentFormat);
        }
        stmt.bindLong(5, entity.getActionType());
 
        String actionUrl = entity.getActionUrl();
        if (actionUrl != null) {
            stmt.bindString(6, actionUrl);
        }
 
        String notifyScopeDesc = entity.getNotifyScopeDesc();
        if (notifyScopeDesc != null) {
            stmt.bindString(7, notifyScopeDesc);
        }
        stmt.bindLong(8, entity.getFeedbackFlag());
        stmt.bindLong(9, entity.getVersion());
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(10, remark);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(11, id);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the last column. With offset 0 it is read from column 10; with offset 5,
        // where the entity's columns start later in a joined cursor, it is read from column 15.
        return cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
    }    

    /** @inheritdoc */
    @Override
    public EventTemplateTable readEntity(Cursor cursor, int offset) {
        // Column nullability decides each read. TEXT columns check isNull and yield null, while
        // the three NOT NULL short columns are read directly with getShort.
        EventTemplateTable entity = new EventTemplateTable( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // bizTypeCode
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // eventName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // eventCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // contentFormat
            cursor.getShort(offset + 4), // actionType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // actionUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // notifyScopeDesc
            cursor.getShort(offset + 7), // feedbackFlag
            cursor.getShort(offset + 8), // version
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // remark
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EventTemplateTable entity, int offset) {
        // Overwrites every field of an existing instance from the row, id included, so an object
        // already held can be refreshed in place.
        entity.setBizTypeCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setEventName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEventCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContentFormat(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setActionType(cursor.getShort(offset + 4));
        entity.setActionUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNotifyScopeDesc(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFeedbackFlag(cursor.getShort(offset + 7));
        entity.setVersion(cursor.getShort(offset + 8));
        entity.setRemark(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(EventTemplateTable entity, long rowId) {
        // The key is the entity's own String id, so the SQLite rowId from the insert is ignored.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(EventTemplateTable entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(EventTemplateTable entity) {
        // Unlike getKey, this expects a non-null entity and reports whether an id has been set.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows existing rows to be updated through this DAO.
        return true;
    }
    
}
