/*
 * Maps GroupTable objects to rows of the SQLite table GROUP_TABLE through greenDAO's AbstractDao,
 * with the group number as the long primary key stored in the _id column. The ordinals in
 * Properties, the column order in createTable, the 1-based bind indexes in both bindValues methods
 * and the cursor offsets in readKey and readEntity all describe the same 23 columns in the same
 * order, so a column can only be added or moved by changing all of them together. Ten group and
 * reminder setting types are not stored directly: a converter held by the DAO turns each one into
 * an integer on the way in and back into the entity type on the way out. Columns read as null come
 * back as null entity fields, while the primitive columns are always written and read as numbers.
 * After an insert, the row id SQLite returns is written back into the entity as its group number.
 */
package pro.simba.db.person;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import pro.simba.db.person.bean.GroupTable;
import pro.simba.db.person.bean.convert.GroupAllForbidTalkConverter;
import pro.simba.db.person.bean.convert.GroupAttributeConverter;
import pro.simba.db.person.bean.convert.GroupIdentityVerificationConverter;
import pro.simba.db.person.bean.convert.GroupOpenIvitationConverter;
import pro.simba.db.person.bean.convert.GroupShowRecordConverter;
import pro.simba.db.person.bean.convert.GroupStateConverter;
import pro.simba.db.person.bean.convert.GroupTypeConverter;
import pro.simba.db.person.bean.convert.GroupmMemberIvitationFlagConverter;
import pro.simba.db.person.bean.convert.ReminderConverter;
import pro.simba.db.person.bean.convert.ReminderStrategyConverter;
import pro.simba.imsdk.types.GroupAllForbidTalk;
import pro.simba.imsdk.types.GroupAttribute;
import pro.simba.imsdk.types.GroupIdentityVerification;
import pro.simba.imsdk.types.GroupOpenInvitation;
import pro.simba.imsdk.types.GroupShowRecord;
import pro.simba.imsdk.types.GroupState;
import pro.simba.imsdk.types.GroupType;
import pro.simba.imsdk.types.GroupmMemberInvitationFlag;
import pro.simba.imsdk.types.Reminder;
import pro.simba.imsdk.types.ReminderStrategy;

/** 
 * DAO for table "GROUP_TABLE".
*/
public class GroupTableDao extends AbstractDao<GroupTable, Long> {

    /**
     * Same name as the one quoted in the CREATE and DROP statements below, so all three must be
     * renamed together.
     */
    public static final String TABLENAME = "GROUP_TABLE";

    /**
     * Properties of entity GroupTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first constructor argument is the column ordinal, which is also the cursor offset
         * used when reading and one less than the bind index used when writing; for example Name
         * has ordinal 1, is read at offset + 1 and bound at index 2. The fourth argument marks
         * GroupNumber as the only primary key, stored in the column named _id.
         */
        public final static Property GroupNumber = new Property(0, long.class, "groupNumber", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property UserNumber = new Property(2, long.class, "userNumber", false, "USER_NUMBER");
        public final static Property Numbers = new Property(3, int.class, "numbers", false, "NUMBERS");
        public final static Property Avatar = new Property(4, String.class, "avatar", false, "AVATAR");
        public final static Property Synopsis = new Property(5, String.class, "synopsis", false, "SYNOPSIS");
        public final static Property Bulletin = new Property(6, String.class, "bulletin", false, "BULLETIN");
        /**
         * Properties typed Integer hold the converted form of a setting type, not the setting
         * itself; their columns allow NULL, which stands for a missing setting on the entity.
         */
        public final static Property IdentityVerification = new Property(7, Integer.class, "identityVerification", false, "IDENTITY_VERIFICATION");
        public final static Property OpenIvitation = new Property(8, Integer.class, "openIvitation", false, "OPEN_IVITATION");
        public final static Property ShowRecord = new Property(9, Integer.class, "showRecord", false, "SHOW_RECORD");
        public final static Property Attribute = new Property(10, Integer.class, "attribute", false, "ATTRIBUTE");
        public final static Property GroupType = new Property(11, Integer.class, "groupType", false, "GROUP_TYPE");
        /**
         * GroupSize, like GroupNumber, UserNumber, Numbers and EnterId, is a primitive, so its
         * column is declared NOT NULL and it is always bound.
         */
        public final static Property GroupSize = new Property(12, int.class, "groupSize", false, "GROUP_SIZE");
        public final static Property GroupState = new Property(13, Integer.class, "groupState", false, "GROUP_STATE");
        public final static Property EnterId = new Property(14, int.class, "enterId", false, "ENTER_ID");
        public final static Property DeptId = new Property(15, String.class, "deptId", false, "DEPT_ID");
        public final static Property MemberIvitationFlag = new Property(16, Integer.class, "memberIvitationFlag", false, "MEMBER_IVITATION_FLAG");
        public final static Property AllForbitTalk = new Property(17, Integer.class, "allForbitTalk", false, "ALL_FORBIT_TALK");
        public final static Property Reminder = new Property(18, Integer.class, "reminder", false, "REMINDER");
        public final static Property ReminderStrategy = new Property(19, Integer.class, "reminderStrategy", false, "REMINDER_STRATEGY");
        public final static Property Pinyin = new Property(20, String.class, "pinyin", false, "PINYIN");
        public final static Property Pinyin2 = new Property(21, String.class, "pinyin2", false, "PINYIN2");
        public final static Property Extend = new Property(22, String.class, "extend", false, "EXTEND");
    }

    /**
     * One converter per setting column, created with the DAO and shared by the write path
     * (convertToDatabaseValue) and both read paths (convertToEntityProperty); a value only
     * survives a save and reload if each pair of methods maps it back to the same setting.
     */
    private final GroupIdentityVerificationConverter identityVerificationConverter = new GroupIdentityVerificationConverter();
    private final GroupOpenIvitationConverter openIvitationConverter = new GroupOpenIvitationConverter();
    private final GroupShowRecordConverter showRecordConverter = new GroupShowRecordConverter();
    private final GroupAttributeConverter attributeConverter = new GroupAttributeConverter();
    private final GroupTypeConverter groupTypeConverter = new GroupTypeConverter();
    private final GroupStateConverter groupStateConverter = new GroupStateConverter();
    private final GroupmMemberIvitationFlagConverter memberIvitationFlagConverter = new GroupmMemberIvitationFlagConverter();
    private final GroupAllForbidTalkConverter allForbitTalkConverter = new GroupAllForbidTalkConverter();
    private final ReminderConverter reminderConverter = new ReminderConverter();
    private final ReminderStrategyConverter reminderStrategyConverter = new ReminderStrategyConverter();

    /**
     * Builds the DAO from a DaoConfig alone, with no session passed to the base class.
     */
    public GroupTableDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also hands the DaoSession to the base class along with the configuration.
     */
    public GroupTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here fixes the positions that the readers use as offsets, so it must follow
        // the Properties ordinals exactly; the trailing comment on each line gives that ordinal.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_TABLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: groupNumber
                "\"NAME\" TEXT," + // 1: name
                "\"USER_NUMBER\" INTEGER NOT NULL ," + // 2: userNumber
                "\"NUMBERS\" INTEGER NOT NULL ," + // 3: numbers
                "\"AVATAR\" TEXT," + // 4: avatar
                "\"SYNOPSIS\" TEXT," + // 5: synopsis
                "\"BULLETIN\" TEXT," + // 6: bulletin
                "\"IDENTITY_VERIFICATION\" INTEGER," + // 7: identityVerification
                "\"OPEN_IVITATION\" INTEGER," + // 8: openIvitation
                "\"SHOW_RECORD\" INTEGER," + // 9: showRecord
                "\"ATTRIBUTE\" INTEGER," + // 10: attribute
                "\"GROUP_TYPE\" INTEGER," + // 11: groupType
                "\"GROUP_SIZE\" INTEGER NOT NULL ," + // 12: groupSize
                "\"GROUP_STATE\" INTEGER," + // 13: groupState
                "\"ENTER_ID\" INTEGER NOT NULL ," + // 14: enterId
                "\"DEPT_ID\" TEXT," + // 15: deptId
                "\"MEMBER_IVITATION_FLAG\" INTEGER," + // 16: memberIvitationFlag
                "\"ALL_FORBIT_TALK\" INTEGER," + // 17: allForbitTalk
                "\"REMINDER\" INTEGER," + // 18: reminder
                "\"REMINDER_STRATEGY\" INTEGER," + // 19: reminderStrategy
                "\"PINYIN\" TEXT," + // 20: pinyin
                "\"PINYIN2\" TEXT," + // 21: pinyin2
                "\"EXTEND\" TEXT);"); // 22: extend
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail; with it
        // true, the DROP is skipped silently.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupTable entity) {
        // Nullable fields that are null are skipped rather than bound, so a reused statement would
        // otherwise keep the previous entity's value at that index; after clearing, every
        // parameter left unbound is written as NULL.
        stmt.clearBindings();
        // Bind indexes start at 1, so the key at ordinal 0 goes to index 1; being a primitive
        // long, it is bound on every call.
        stmt.bindLong(1, entity.getGroupNumber());
 
        String name = entity.getName();
        if (name != null) {
            // A null name leaves index 2 unbound, which stores NULL because of the clearBindings
            // call above.
            stmt.bindString(2, name);
        }
        // userNumber and numbers are primitives, so indexes 3 and 4 are always bound and meet the
        // NOT NULL columns.
        stmt.bindLong(3, entity.getUserNumber());
        stmt.bindLong(4, entity.getNumbers());
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }
 
        String synopsis = entity.getSynopsis();
        if (synopsis != null) {
            stmt.bindString(6, synopsis);
        }
 
        String bulletin = entity.getBulletin();
        if (bulletin != null) {
            stmt.bindString(7, bulletin);
        }
 
        GroupIdentityVerification identityVerification = entity.getIdentityVerification();
        if (identityVerification != null) {
            // The converter turns the setting into its integer form, which is bound as a long; a
            // null setting skips the converter and leaves the column NULL.
            stmt.bindLong(8, identityVerificationConverter.convertToDatabaseValue(identityVerification));
        }
 
        GroupOpenInvitation openIvitation = entity.getOpenIvitation();
        if (openIvitation != null) {
            stmt.bindLong(9, openIvitationConverter.convertToDatabaseValue(openIvitation));
        }
 
        GroupShowRecord showRecord = entity.getShowRecord();
        if (showRecord != null) {
            stmt.bindLong(10, showRecordConverter.convertToDatabaseValue(showRecord));
        }
 
        GroupAttribute attribute = entity.getAttribute();
        if (attribute != null) {
            stmt.bindLong(11, attributeConverter.convertToDatabaseValue(attribute));
        }
 
        GroupType groupType = entity.getGroupType();
        if (groupType != null) {
            stmt.bindLong(12, groupTypeConverter.convertToDatabaseValue(groupType));
        }
        // groupSize has ordinal 12, so it goes to index 13 between the groupType and groupState
        // settings.
        stmt.bindLong(13, entity.getGroupSize());
 
        GroupState groupState = entity.getGroupState();
        if (groupState != null) {
            stmt.bindLong(14, groupStateConverter.convertToDatabaseValue(groupState));
        }
        // enterId, ordinal 14, is bound at index 15 on every call, as its column is NOT NULL.
        stmt.bindLong(15, entity.getEnterId());
 
        String deptId = entity.getDeptId();
        if (deptId != null) {
            stmt.bindString(16, deptId);
        }
 
        GroupmMemberInvitationFlag memberIvitationFlag = entity.getMemberIvitationFlag();
        if (memberIvitationFlag != null) {
            stmt.bindLong(17, memberIvitationFlagConverter.convertToDatabaseValue(memberIvitationFlag));
        }
 
        GroupAllForbidTalk allForbitTalk = entity.getAllForbitTalk();
        if (allForbitTalk != null) {
            stmt.bindLong(18, allForbitTalkConverter.convertToDatabaseValue(allForbitTalk));
        }
 
        Reminder reminder = entity.getReminder();
        if (reminder != null) {
            stmt.bindLong(19, reminderConverter.convertToDatabaseValue(reminder));
        }
 
        ReminderStrategy reminderStrategy = entity.getReminderStrategy();
        if (reminderStrategy != null) {
            stmt.bindLong(20, reminderStrategyConverter.convertToDatabaseValue(reminderStrategy));
        }
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(21, pinyin);
        }
 
        String pinyin2 = entity.getPinyin2();
        if (pinyin2 != null) {
            stmt.bindString(22, pinyin2);
        }
 
        String extend = entity.getExtend();
        if (extend != null) {
            // extend is the last column, ordinal 22, bound at index 23; it is the highest index
            // either bindValues method uses.
            stmt.bindString(23, extend);
        }
    }

    /**
     * Same binding as the DatabaseStatement version, for Android's own SQLiteStatement; the two
     * methods must be changed together or rows written through one would differ from rows written
     * through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupTable entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getGroupNumber());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getUserNumber());
        stmt.bindLong(4, entity.getNumbers());
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }
 
        String synopsis = entity.getSynopsis();
        if (synopsis != null) {
            stmt.bindString(6, synopsis);
        }
 
        String bulletin = entity.getBulletin();
        if (bulletin != null) {
            stmt.bindString(7, bulletin);
        }
 
        GroupIdentityVerification identityVerification = entity.getIdentityVerification();
        if (identityVerification != null) {
            stmt.bindLong(8, identityVerificationConverter.convertToDatabaseValue(identityVerification));
        }
 
        GroupOpenInvitation openIvitation = entity.getOpenIvitation();
        if (openIvitation != null) {
            stmt.bindLong(9, openIvitationConverter.convertToDatabaseValue(openIvitation));
        }
 
        GroupShowRecord showRecord = entity.getShowRecord();
        if (showRecord != null) {
            stmt.bindLong(10, showRecordConverter.convertToDatabaseValue(showRecord));
        }
 
        GroupAttribute attribute = entity.getAttribute();
        if (attribute != null) {
            stmt.bindLong(11, attributeConverter.convertToDatabaseValue(attribute));
        }
 
        GroupType groupType = entity.getGroupType();
        if (groupType != null) {
            stmt.bindLong(12, groupTypeConverter.convertToDatabaseValue(groupType));
        }
        stmt.bindLong(13, entity.getGroupSize());
 
        GroupState groupState = entity.getGroupState();
        if (groupState != null) {
            stmt.bindLong(14, groupStateConverter.convertToDatabaseValue(groupState));
        }
        stmt.bindLong(15, entity.getEnterId());
 
        String deptId = entity.getDeptId();
        if (deptId != null) {
            stmt.bindString(16, deptId);
        }
 
        GroupmMemberInvitationFlag memberIvitationFlag = entity.getMemberIvitationFlag();
        if (memberIvitationFlag != null) {
            stmt.bindLong(17, memberIvitationFlagConverter.convertToDatabaseValue(memberIvitationFlag));
        }
 
        GroupAllForbidTalk allForbitTalk = entity.getAllForbitTalk();
        if (allForbitTalk != null) {
            stmt.bindLong(18, allForbitTalkConverter.convertToDatabaseValue(allForbitTalk));
        }
 
        Reminder reminder = entity.getReminder();
        if (reminder != null) {
            stmt.bindLong(19, reminderConverter.convertToDatabaseValue(reminder));
        }
 
        ReminderStrategy reminderStrategy = entity.getReminderStrategy();
        if (reminderStrategy != null) {
            stmt.bindLong(20, reminderStrategyConverter.convertToDatabaseValue(reminderStrategy));
        }
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(21, pinyin);
        }
 
        String pinyin2 = entity.getPinyin2();
        if (pinyin2 != null) {
            stmt.bindString(22, pinyin2);
        }
 
        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(23, extend);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is always the first of this entity's columns; offset lets the row be read from a
        // cursor whose columns for this table start later, such as after another table's columns.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public GroupTable readEntity(Cursor cursor, int offset) {
        // Arguments go to the GroupTable constructor in column order, so they must match that
        // constructor's parameter order. Each nullable column is checked with isNull first; for
        // example a NULL at offset + 8 yields a null openIvitation without calling the converter,
        // while a stored 2 is read with getInt and passed to openIvitationConverter.
        GroupTable entity = new GroupTable( //
            cursor.getLong(offset + 0), // groupNumber
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getLong(offset + 2), // userNumber
            cursor.getInt(offset + 3), // numbers
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // avatar
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // synopsis
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // bulletin
            cursor.isNull(offset + 7) ? null : identityVerificationConverter.convertToEntityProperty(cursor.getInt(offset + 7)), // identityVerification
            cursor.isNull(offset + 8) ? null : openIvitationConverter.convertToEntityProperty(cursor.getInt(offset + 8)), // openIvitation
            cursor.isNull(offset + 9) ? null : showRecordConverter.convertToEntityProperty(cursor.getInt(offset + 9)), // showRecord
            cursor.isNull(offset + 10) ? null : attributeConverter.convertToEntityProperty(cursor.getInt(offset + 10)), // attribute
            cursor.isNull(offset + 11) ? null : groupTypeConverter.convertToEntityProperty(cursor.getInt(offset + 11)), // groupType
            cursor.getInt(offset + 12), // groupSize
            cursor.isNull(offset + 13) ? null : groupStateConverter.convertToEntityProperty(cursor.getInt(offset + 13)), // groupState
            cursor.getInt(offset + 14), // enterId
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // deptId
            cursor.isNull(offset + 16) ? null : memberIvitationFlagConverter.convertToEntityProperty(cursor.getInt(offset + 16)), // memberIvitationFlag
            cursor.isNull(offset + 17) ? null : allForbitTalkConverter.convertToEntityProperty(cursor.getInt(offset + 17)), // allForbitTalk
            cursor.isNull(offset + 18) ? null : reminderConverter.convertToEntityProperty(cursor.getInt(offset + 18)), // reminder
            cursor.isNull(offset + 19) ? null : reminderStrategyConverter.convertToEntityProperty(cursor.getInt(offset + 19)), // reminderStrategy
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // pinyin
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // pinyin2
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22) // extend
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GroupTable entity, int offset) {
        // Fills an existing entity from the current row with the same offsets and null checks as
        // the constructing reader, overwriting every field including the key.
        entity.setGroupNumber(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserNumber(cursor.getLong(offset + 2));
        entity.setNumbers(cursor.getInt(offset + 3));
        entity.setAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSynopsis(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBulletin(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // isNull is tested before getInt, so the converter only ever receives a stored integer and
        // never has to handle a missing value.
        entity.setIdentityVerification(cursor.isNull(offset + 7) ? null : identityVerificationConverter.convertToEntityProperty(cursor.getInt(offset + 7)));
        entity.setOpenIvitation(cursor.isNull(offset + 8) ? null : openIvitationConverter.convertToEntityProperty(cursor.getInt(offset + 8)));
        entity.setShowRecord(cursor.isNull(offset + 9) ? null : showRecordConverter.convertToEntityProperty(cursor.getInt(offset + 9)));
        entity.setAttribute(cursor.isNull(offset + 10) ? null : attributeConverter.convertToEntityProperty(cursor.getInt(offset + 10)));
        entity.setGroupType(cursor.isNull(offset + 11) ? null : groupTypeConverter.convertToEntityProperty(cursor.getInt(offset + 11)));
        entity.setGroupSize(cursor.getInt(offset + 12));
        entity.setGroupState(cursor.isNull(offset + 13) ? null : groupStateConverter.convertToEntityProperty(cursor.getInt(offset + 13)));
        entity.setEnterId(cursor.getInt(offset + 14));
        entity.setDeptId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setMemberIvitationFlag(cursor.isNull(offset + 16) ? null : memberIvitationFlagConverter.convertToEntityProperty(cursor.getInt(offset + 16)));
        entity.setAllForbitTalk(cursor.isNull(offset + 17) ? null : allForbitTalkConverter.convertToEntityProperty(cursor.getInt(offset + 17)));
        entity.setReminder(cursor.isNull(offset + 18) ? null : reminderConverter.convertToEntityProperty(cursor.getInt(offset + 18)));
        entity.setReminderStrategy(cursor.isNull(offset + 19) ? null : reminderStrategyConverter.convertToEntityProperty(cursor.getInt(offset + 19)));
        entity.setPinyin(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setPinyin2(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setExtend(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GroupTable entity, long rowId) {
        // The key column is an INTEGER PRIMARY KEY, which SQLite uses as the row id, so an insert
        // of groupNumber 42 returns row id 42 and writing it back keeps the entity and its row in
        // step.
        entity.setGroupNumber(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GroupTable entity) {
        // For a non-null entity the primitive groupNumber is boxed, so the result is never null
        // then; a null entity gives a null key.
        if(entity != null) {
            return entity.getGroupNumber();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupTable entity) {
        // groupNumber is a primitive long and always has a value, and this method throws
        // UnsupportedOperationException on every call instead of answering.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the greenDAO base class that entities of this type may be changed
        // and written back after they are loaded.
        return true;
    }
    
}
