/*
 * Maps BizTemplateTable objects to and from one SQLite table of 27 columns, keyed by a text ID
 * that the entity supplies itself rather than by the SQLite row id. Each column has a fixed
 * position, and the same position is used in four places: its ordinal in Properties, its place in
 * the CREATE TABLE statement, its 1-based parameter index in bindValues (ordinal plus one), and
 * its cursor column in readEntity (offset plus ordinal). Adding, removing or reordering a column
 * means changing all four places together. Text columns may hold NULL, while every int column is
 * declared NOT NULL because the entity holds primitives.
 */
package pro.simba.db.person;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import pro.simba.db.person.bean.BizTemplateTable;

/**
 * DAO for table "BIZ_TEMPLATE_TABLE".
*/
public class BizTemplateTableDao extends AbstractDao<BizTemplateTable, String> {

    /**
     * The same table name is also written as a literal inside createTable and dropTable, so a
     * rename has to touch all three places.
     */
    public static final String TABLENAME = "BIZ_TEMPLATE_TABLE";

    /**
     * Properties of entity BizTemplateTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal and the fourth marks the primary key.
         * Only Id sets that flag, and its ordinal 0 becomes bind parameter 1 and cursor column
         * offset + 0.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property BizTypeCode = new Property(1, String.class, "bizTypeCode", false, "BIZ_TYPE_CODE");
        public final static Property TemplateName = new Property(2, String.class, "templateName", false, "TEMPLATE_NAME");
        public final static Property TemplateCode = new Property(3, String.class, "templateCode", false, "TEMPLATE_CODE");
        public final static Property RequestParametersSet = new Property(4, String.class, "requestParametersSet", false, "REQUEST_PARAMETERS_SET");
        /**
         * This is the first int-typed property. Like every int property below it, its column is
         * NOT NULL in createTable, and bindValues always binds it, with no null check.
         */
        public final static Property OrganizationRelation = new Property(5, int.class, "organizationRelation", false, "ORGANIZATION_RELATION");
        public final static Property MultiImageText = new Property(6, int.class, "multiImageText", false, "MULTI_IMAGE_TEXT");
        public final static Property MultiLimit = new Property(7, int.class, "multiLimit", false, "MULTI_LIMIT");
        public final static Property ImagePosition = new Property(8, int.class, "imagePosition", false, "IMAGE_POSITION");
        public final static Property AllowAttach = new Property(9, int.class, "allowAttach", false, "ALLOW_ATTACH");
        public final static Property AllowAttachLimit = new Property(10, int.class, "allowAttachLimit", false, "ALLOW_ATTACH_LIMIT");
        public final static Property AllowForm = new Property(11, int.class, "allowForm", false, "ALLOW_FORM");
        public final static Property AllowFormLimit = new Property(12, int.class, "allowFormLimit", false, "ALLOW_FORM_LIMIT");
        public final static Property FormParametersSet = new Property(13, String.class, "formParametersSet", false, "FORM_PARAMETERS_SET");
        public final static Property AllowRich = new Property(14, int.class, "allowRich", false, "ALLOW_RICH");
        public final static Property AllowRichLimit = new Property(15, int.class, "allowRichLimit", false, "ALLOW_RICH_LIMIT");
        public final static Property RichParametersSet = new Property(16, String.class, "richParametersSet", false, "RICH_PARAMETERS_SET");
        public final static Property FeedbackFlag = new Property(17, int.class, "feedbackFlag", false, "FEEDBACK_FLAG");
        public final static Property NotifyScopeDesc = new Property(18, String.class, "notifyScopeDesc", false, "NOTIFY_SCOPE_DESC");
        public final static Property PointName = new Property(19, String.class, "pointName", false, "POINT_NAME");
        public final static Property PointUrl = new Property(20, String.class, "pointUrl", false, "POINT_URL");
        public final static Property PointShowFortmat = new Property(21, int.class, "pointShowFortmat", false, "POINT_SHOW_FORTMAT");
        public final static Property UrlType = new Property(22, int.class, "urlType", false, "URL_TYPE");
        public final static Property ContentLengthLimit = new Property(23, int.class, "contentLengthLimit", false, "CONTENT_LENGTH_LIMIT");
        public final static Property SubjectBgcolor = new Property(24, String.class, "subjectBgcolor", false, "SUBJECT_BGCOLOR");
        public final static Property Version = new Property(25, int.class, "version", false, "VERSION");
        public final static Property Remark = new Property(26, String.class, "remark", false, "REMARK");
    }


    /**
     * Creates the DAO without a session.
     */
    public BizTemplateTableDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Creates the DAO with the DaoSession it belongs to; the session is passed straight to the
     * base class.
     */
    public BizTemplateTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, SQLite skips creation if the table already exists; when it is
        // false, CREATE TABLE fails on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The columns here appear in the same order as the Properties ordinals. ID is TEXT PRIMARY
        // KEY NOT NULL, so an entity must have a non-null id before it is inserted, because
        // bindValues leaves that parameter unbound (NULL) when the id is null.
        db.execSQL("CREATE TABLE " + constraint + "\"BIZ_TEMPLATE_TABLE\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"BIZ_TYPE_CODE\" TEXT," + // 1: bizTypeCode
                "\"TEMPLATE_NAME\" TEXT," + // 2: templateName
                "\"TEMPLATE_CODE\" TEXT," + // 3: templateCode
                "\"REQUEST_PARAMETERS_SET\" TEXT," + // 4: requestParametersSet
                "\"ORGANIZATION_RELATION\" INTEGER NOT NULL ," + // 5: organizationRelation
                "\"MULTI_IMAGE_TEXT\" INTEGER NOT NULL ," + // 6: multiImageText
                "\"MULTI_LIMIT\" INTEGER NOT NULL ," + // 7: multiLimit
                "\"IMAGE_POSITION\" INTEGER NOT NULL ," + // 8: imagePosition
                "\"ALLOW_ATTACH\" INTEGER NOT NULL ," + // 9: allowAttach
                "\"ALLOW_ATTACH_LIMIT\" INTEGER NOT NULL ," + // 10: allowAttachLimit
                "\"ALLOW_FORM\" INTEGER NOT NULL ," + // 11: allowForm
                "\"ALLOW_FORM_LIMIT\" INTEGER NOT NULL ," + // 12: allowFormLimit
                "\"FORM_PARAMETERS_SET\" TEXT," + // 13: formParametersSet
                "\"ALLOW_RICH\" INTEGER NOT NULL ," + // 14: allowRich
                "\"ALLOW_RICH_LIMIT\" INTEGER NOT NULL ," + // 15: allowRichLimit
                "\"RICH_PARAMETERS_SET\" TEXT," + // 16: richParametersSet
                "\"FEEDBACK_FLAG\" INTEGER NOT NULL ," + // 17: feedbackFlag
                "\"NOTIFY_SCOPE_DESC\" TEXT," + // 18: notifyScopeDesc
                "\"POINT_NAME\" TEXT," + // 19: pointName
                "\"POINT_URL\" TEXT," + // 20: pointUrl
                "\"POINT_SHOW_FORTMAT\" INTEGER NOT NULL ," + // 21: pointShowFortmat
                "\"URL_TYPE\" INTEGER NOT NULL ," + // 22: urlType
                "\"CONTENT_LENGTH_LIMIT\" INTEGER NOT NULL ," + // 23: contentLengthLimit
                "\"SUBJECT_BGCOLOR\" TEXT," + // 24: subjectBgcolor
                "\"VERSION\" INTEGER NOT NULL ," + // 25: version
                "\"REMARK\" TEXT);"); // 26: remark
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail; with true, the
        // statement does nothing in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BIZ_TEMPLATE_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BizTemplateTable entity) {
        // The statement is reused for many entities, and null text fields below are skipped rather
        // than bound. Clearing first resets every slot to NULL, so a value left over from the
        // previous entity cannot leak into a skipped column.
        stmt.clearBindings();
 
        // The id goes to parameter 1 (ordinal 0 + 1). A null id is left as NULL, which breaks the
        // NOT NULL primary key on insert.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        // Each nullable text field follows the same pattern: bind it only when it is non-null, and
        // otherwise rely on clearBindings having left NULL. For example, bizTypeCode at ordinal 1
        // goes to parameter 2.
        String bizTypeCode = entity.getBizTypeCode();
        if (bizTypeCode != null) {
            stmt.bindString(2, bizTypeCode);
        }
 
        String templateName = entity.getTemplateName();
        if (templateName != null) {
            stmt.bindString(3, templateName);
        }
 
        String templateCode = entity.getTemplateCode();
        if (templateCode != null) {
            stmt.bindString(4, templateCode);
        }
 
        String requestParametersSet = entity.getRequestParametersSet();
        if (requestParametersSet != null) {
            stmt.bindString(5, requestParametersSet);
        }
        // Primitive ints can never be null, so they are bound as longs with no check. For example,
        // organizationRelation at ordinal 5 goes to parameter 6, and allowFormLimit at ordinal 12
        // goes to parameter 13.
        stmt.bindLong(6, entity.getOrganizationRelation());
        stmt.bindLong(7, entity.getMultiImageText());
        stmt.bindLong(8, entity.getMultiLimit());
        stmt.bindLong(9, entity.getImagePosition());
        stmt.bindLong(10, entity.getAllowAttach());
        stmt.bindLong(11, entity.getAllowAttachLimit());
        stmt.bindLong(12, entity.getAllowForm());
        stmt.bindLong(13, entity.getAllowFormLimit());
 
        // Text and int columns are interleaved, so the indexes must follow the ordinals rather
        // than the field types. formParametersSet at ordinal 13 goes to parameter 14, between two
        // runs of int bindings.
        String formParametersSet = entity.getFormParametersSet();
        if (formParametersSet != null) {
            stmt.bindString(14, formParametersSet);
        }
        stmt.bindLong(15, entity.getAllowRich());
        stmt.bindLong(16, entity.getAllowRichLimit());
 
        String richParametersSet = entity.getRichParametersSet();
        if (richParametersSet != null) {
            stmt.bindString(17, richParametersSet);
        }
        stmt.bindLong(18, entity.getFeedbackFlag());
 
        String notifyScopeDesc = entity.getNotifyScopeDesc();
        if (notifyScopeDesc != null) {
            stmt.bindString(19, notifyScopeDesc);
        }
 
        String pointName = entity.getPointName();
        if (pointName != null) {
            stmt.bindString(20, pointName);
        }
 
        String pointUrl = entity.getPointUrl();
        if (pointUrl != null) {
            stmt.bindString(21, pointUrl);
        }
        // pointShowFortmat, urlType and contentLengthLimit are ordinals 21 to 23, so they are
        // bound to parameters 22 to 24.
        stmt.bindLong(22, entity.getPointShowFortmat());
        stmt.bindLong(23, entity.getUrlType());
        stmt.bindLong(24, entity.getContentLengthLimit());
 
        String subjectBgcolor = entity.getSubjectBgcolor();
        if (subjectBgcolor != null) {
            stmt.bindString(25, subjectBgcolor);
        }
        // version is ordinal 25 and is bound to parameter 26.
        stmt.bindLong(26, entity.getVersion());
 
        // remark is the last column (ordinal 26), so 27 is the highest parameter index and matches
        // the column count in createTable.
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(27, remark);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BizTemplateTable entity) {
        // This overload takes the platform SQLiteStatement instead of the greenDAO
        // DatabaseStatement, but its body binds the same fields to the same indexes. Any change to
        // one overload has to be copied into the other.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String bizTypeCode = entity.getBizTypeCode();
        if (bizTypeCode != null) {
            stmt.bindString(2, bizTypeCode);
        }
 
        String templateName = entity.getTemplateName();
        if (templateName != null) {
            stmt.bindString(3, templateName);
        }
 
        String templateCode = entity.getTemplateCode();
        if (templateCode != null) {
            stmt.bindString(4, templateCode);
        }
 
        String requestParametersSet = entity.getRequestParametersSet();
        if (requestParametersSet != null) {
            stmt.bindString(5, requestParametersSet);
        }
        // The int columns use the same indexes as in the DatabaseStatement overload: ordinal plus
        // one, from 6 through 13.
        stmt.bindLong(6, entity.getOrganizationRelation());
        stmt.bindLong(7, entity.getMultiImageText());
        stmt.bindLong(8, entity.getMultiLimit());
        stmt.bindLong(9, entity.getImagePosition());
        stmt.bindLong(10, entity.getAllowAttach());
        stmt.bindLong(11, entity.getAllowAttachLimit());
        stmt.bindLong(12, entity.getAllowForm());
        stmt.bindLong(13, entity.getAllowFormLimit());
 
        String formParametersSet = entity.getFormParametersSet();
        if (formParametersSet != null) {
            stmt.bindString(14, formParametersSet);
        }
        stmt.bindLong(15, entity.getAllowRich());
        stmt.bindLong(16, entity.getAllowRichLimit());
 
        String richParametersSet = entity.getRichParametersSet();
        if (richParametersSet != null) {
            stmt.bindString(17, richParametersSet);
        }
        stmt.bindLong(18, entity.getFeedbackFlag());
 
        String notifyScopeDesc = entity.getNotifyScopeDesc();
        if (notifyScopeDesc != null) {
            stmt.bindString(19, notifyScopeDesc);
        }
 
        String pointName = entity.getPointName();
        if (pointName != null) {
            stmt.bindString(20, pointName);
        }
 
        String pointUrl = entity.getPointUrl();
        if (pointUrl != null) {
            stmt.bindString(21, pointUrl);
        }
        stmt.bindLong(22, entity.getPointShowFortmat());
        stmt.bindLong(23, entity.getUrlType());
        stmt.bindLong(24, entity.getContentLengthLimit());
 
        String subjectBgcolor = entity.getSubjectBgcolor();
        if (subjectBgcolor != null) {
            stmt.bindString(25, subjectBgcolor);
        }
        stmt.bindLong(26, entity.getVersion());
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(27, remark);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start, so the key is always the
        // first of them. A NULL id is returned as null rather than as an empty string.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BizTemplateTable readEntity(Cursor cursor, int offset) {
        // The constructor arguments must appear in ordinal order, because the entity constructor
        // takes them by position. Text columns are checked with isNull so that SQL NULL becomes
        // Java null. Int columns are read directly, since createTable declares them NOT NULL. With
        // offset 3, for example, templateName would be read from cursor column 5.
        BizTemplateTable entity = new BizTemplateTable(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bizTypeCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // templateName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // templateCode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // requestParametersSet
            cursor.getInt(offset + 5), // organizationRelation
            cursor.getInt(offset + 6), // multiImageText
            cursor.getInt(offset + 7), // multiLimit
            cursor.getInt(offset + 8), // imagePosition
            cursor.getInt(offset + 9), // allowAttach
            cursor.getInt(offset + 10), // allowAttachLimit
            cursor.getInt(offset + 11), // allowForm
            cursor.getInt(offset + 12), // allowFormLimit
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // formParametersSet
            cursor.getInt(offset + 14), // allowRich
            cursor.getInt(offset + 15), // allowRichLimit
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // richParametersSet
            cursor.getInt(offset + 17), // feedbackFlag
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // notifyScopeDesc
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // pointName
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // pointUrl
            cursor.getInt(offset + 21), // pointShowFortmat
            cursor.getInt(offset + 22), // urlType
            cursor.getInt(offset + 23), // contentLengthLimit
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // subjectBgcolor
            cursor.getInt(offset + 25), // version
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26) // remark
        );
        // Returns a newly built instance. The overload below fills an existing instance instead.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BizTemplateTable entity, int offset) {
        // Overwrites every field of the given instance in place, using the same
        // offset-plus-ordinal columns and null handling as the constructor path above, so both
        // readers must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBizTypeCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTemplateName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTemplateCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRequestParametersSet(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOrganizationRelation(cursor.getInt(offset + 5));
        entity.setMultiImageText(cursor.getInt(offset + 6));
        entity.setMultiLimit(cursor.getInt(offset + 7));
        entity.setImagePosition(cursor.getInt(offset + 8));
        entity.setAllowAttach(cursor.getInt(offset + 9));
        entity.setAllowAttachLimit(cursor.getInt(offset + 10));
        entity.setAllowForm(cursor.getInt(offset + 11));
        entity.setAllowFormLimit(cursor.getInt(offset + 12));
        // formParametersSet is read from offset + 13, the first text column after the run of int
        // columns from 5 to 12.
        entity.setFormParametersSet(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setAllowRich(cursor.getInt(offset + 14));
        entity.setAllowRichLimit(cursor.getInt(offset + 15));
        entity.setRichParametersSet(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setFeedbackFlag(cursor.getInt(offset + 17));
        entity.setNotifyScopeDesc(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setPointName(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setPointUrl(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setPointShowFortmat(cursor.getInt(offset + 21));
        entity.setUrlType(cursor.getInt(offset + 22));
        entity.setContentLengthLimit(cursor.getInt(offset + 23));
        entity.setSubjectBgcolor(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setVersion(cursor.getInt(offset + 25));
        // remark is read from offset + 26, the last column, which matches the 27 columns bound in
        // bindValues.
        entity.setRemark(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(BizTemplateTable entity, long rowId) {
        // The SQLite rowId is ignored, because the key is the string id the entity already holds.
        // Insert therefore returns whatever id was set before the insert.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(BizTemplateTable entity) {
        // A null entity gives a null key here instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BizTemplateTable entity) {
        // Returns true only when the entity's id has been set; an entity with a null id counts as
        // having no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports that entities of this type can be updated in place, which the base class checks
        // before it allows update operations.
        return true;
    }
    
}
