/*
 * Holds a user's public profile as a Thrift struct with one required string, accNbr, and six
 * optional fields, and converts it to and from Thrift protocols and Java serialization. Presence
 * of the two primitive fields, innerId and selfInfoVer, is tracked in a bit field, while the
 * object fields count as present when non-null. equals, hashCode, compareTo, toString and both
 * wire formats all test that presence rather than raw values. read and write choose a scheme from
 * the protocol's scheme class: the standard scheme writes tagged fields and skips unknown or
 * mistyped ones, and the tuple scheme writes accNbr, a six-bit presence mask, then the present
 * values in a fixed order. validate runs after a standard read and before a standard write, so a
 * missing accNbr fails in both directions.
 */
package cn.calnotra.service.thrift.vo;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.EnumMetaData;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

/**
 * Every field is public and may be assigned directly. Assigning innerId or selfInfoVer that way
 * does not touch the presence bits, so equals, hashCode, toString and both writers ignore the
 * value until the matching setXIsSet(true) call.
 */
public class UserPublicInfo implements org.apache.thrift.TBase<UserPublicInfo, UserPublicInfo._Fields>, java.io.Serializable, Cloneable, Comparable<UserPublicInfo> {
    /**
     * Bit positions inside __isset_bitfield: bit 0 records whether innerId was assigned, bit 1
     * whether selfInfoVer was.
     */
    private static final int __INNERID_ISSET_ID = 0;
    private static final int __SELFINFOVER_ISSET_ID = 1;
    /**
     * Struct descriptor the standard scheme passes to writeStructBegin.
     */
    private static final TStruct STRUCT_DESC = new TStruct("UserPublicInfo");

    /**
     * Each descriptor pairs a wire name with a Thrift type and a field id. The ids 1 to 7 must
     * agree with _Fields and with the case labels in the standard reader, which matches incoming
     * fields by id and then checks the type.
     */
    private static final TField INNER_ID_FIELD_DESC = new TField("innerId", TType.I64, (short) 1);
    private static final TField ACC_NBR_FIELD_DESC = new TField("accNbr", TType.STRING, (short) 2);
    private static final TField NICK_NAME_FIELD_DESC = new TField("nickName", TType.STRING, (short) 3);
    private static final TField PIC_URL_FIELD_DESC = new TField("picUrl", TType.STRING, (short) 4);
    private static final TField PERSON_LABEL_FIELD_DESC = new TField("personLabel", TType.STRING, (short) 5);
    private static final TField SELF_INFO_VER_FIELD_DESC = new TField("selfInfoVer", TType.I32, (short) 6);
    private static final TField SEX_FIELD_DESC = new TField("sex", TType.I32, (short) 7);

    /**
     * Primitive fields cannot be null, so their presence lives in __isset_bitfield; the object
     * fields below use null to mean unset.
     */
    public long innerId;
    public String accNbr;
    public String nickName;
    public String picUrl;
    public String personLabel;
    public int selfInfoVer;
    /**
     * Set to Sex.UNKNOW_THRIFT by the no-argument constructor and by clear, so a fresh instance
     * already reports sex as set.
     */
    public Sex sex;


    /**
     * Maps a protocol's scheme class to the factory for the matching reader and writer. read and
     * write look it up on every call, and each lookup builds a new scheme object. Only the
     * standard and tuple schemes are registered.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    static {
        schemes.put(StandardScheme.class, new UserPublicInfoStandardSchemeFactory());
        schemes.put(TupleScheme.class, new UserPublicInfoTupleSchemeFactory());
    }

    /**
     * Only the two low bits are used; see the ISSET_ID constants. Example: after setInnerId and
     * setSelfInfoVer the byte is 3, and a following unsetInnerId leaves 2.
     */
    private byte __isset_bitfield = 0;
    /**
     * Lists the six optional fields in the same order as bits 0 to 5 of the tuple scheme's
     * presence mask. accNbr is not listed because it is required.
     */
    private static final _Fields optionals[] = {_Fields.INNER_ID, _Fields.NICK_NAME, _Fields.PIC_URL, _Fields.PERSON_LABEL, _Fields.SELF_INFO_VER, _Fields.SEX};

    /**
     * One constant per struct field, carrying the Thrift id and wire name that the generic
     * accessors setFieldValue, getFieldValue and isSet switch on.
     */
    public enum _Fields implements TFieldIdEnum {
        INNER_ID((short) 1, "innerId"),
        ACC_NBR((short) 2, "accNbr"),
        /**
         * 昵称
         */
        NICK_NAME((short) 3, "nickName"),
        /**
         * 头像图片地址
         */
        PIC_URL((short) 4, "picUrl"),
        /**
         * 标签
         */
        PERSON_LABEL((short) 5, "personLabel"),
        /**
         * 自己信息的版本
         */
        SELF_INFO_VER((short) 6, "selfInfoVer"),
        /**
         * 性别
         */
        SEX((short) 7, "sex");

        /**
         * Keyed by the wire name, such as nickName, not by the constant name NICK_NAME. Filled
         * once when the enum class loads.
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Find the _Fields constant that matches fieldId, or null if its not found.
         */
        public static _Fields findByThriftId(int fieldId) {
            // Ids outside 1 to 7, such as an 8 sent by another writer, give null, and fieldForId
            // passes that null on.
            switch (fieldId) {
                case 1: // INNER_ID
                    return INNER_ID;
                case 2: // ACC_NBR
                    return ACC_NBR;
                case 3: // NICK_NAME
                    return NICK_NAME;
                case 4: // PIC_URL
                    return PIC_URL;
                case 5: // PERSON_LABEL
                    return PERSON_LABEL;
                case 6: // SELF_INFO_VER
                    return SELF_INFO_VER;
                case 7: // SEX
                    return SEX;
                default:
                    return null;
            }
        }

        /**
         * Find the _Fields constant that matches fieldId, throwing an exception
         * if it is not found.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            return fields;
        }

        /**
         * Find the _Fields constant that matches name, or null if its not found.
         */
        public static _Fields findByName(String name) {
            // The lookup is case-sensitive and gives null for unknown names. Example:
            // findByName("nickName") is NICK_NAME, while findByName("NICK_NAME") is null.
            return byName.get(name);
        }

        private final short _thriftId;
        private final String _fieldName;

        /**
         * Each constant's id and name are fixed at class load and never change.
         */
        _Fields(short thriftId, String fieldName) {
            _thriftId = thriftId;
            _fieldName = fieldName;
        }

        public short getThriftFieldId() {
            return _thriftId;
        }

        public String getFieldName() {
            return _fieldName;
        }
    }

    /**
     * Read-only metadata for each field. accNbr is the only field marked REQUIRED, which matches
     * the single check in validate.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    static {
        // EnumMap keeps the entries in declaration order, which is also field-id order.
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        tmpMap.put(_Fields.INNER_ID, new FieldMetaData("innerId", TFieldRequirementType.OPTIONAL,
                new FieldValueMetaData(TType.I64)));
        tmpMap.put(_Fields.ACC_NBR, new FieldMetaData("accNbr", TFieldRequirementType.REQUIRED,
                new FieldValueMetaData(TType.STRING)));
        tmpMap.put(_Fields.NICK_NAME, new FieldMetaData("nickName", TFieldRequirementType.OPTIONAL,
                new FieldValueMetaData(TType.STRING)));
        tmpMap.put(_Fields.PIC_URL, new FieldMetaData("picUrl", TFieldRequirementType.OPTIONAL,
                new FieldValueMetaData(TType.STRING)));
        tmpMap.put(_Fields.PERSON_LABEL, new FieldMetaData("personLabel", TFieldRequirementType.OPTIONAL,
                new FieldValueMetaData(TType.STRING)));
        tmpMap.put(_Fields.SELF_INFO_VER, new FieldMetaData("selfInfoVer", TFieldRequirementType.OPTIONAL,
                new FieldValueMetaData(TType.I32)));
        tmpMap.put(_Fields.SEX, new FieldMetaData("sex", TFieldRequirementType.OPTIONAL,
                new EnumMetaData(TType.ENUM, Sex.class)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers the map in the Thrift library's global struct metadata registry under this
        // class, so generic metadata lookups can find it.
        FieldMetaData.addStructMetaDataMap(UserPublicInfo.class, metaDataMap);
    }

    public UserPublicInfo() {
        // Sex is the only field given a default. innerId and selfInfoVer start at 0 with their
        // presence bits clear.
        this.sex = Sex.UNKNOW_THRIFT;
    }

    public UserPublicInfo(
            String accNbr) {
        // Chaining to this() applies the sex default before accNbr is stored.
        this();
        this.accNbr = accNbr;
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public UserPublicInfo(UserPublicInfo other) {
        // The bit field is copied first so that presence carries over for innerId and selfInfoVer,
        // whose values are then copied unconditionally. This constructor does not chain to this(),
        // so when other.sex is null the copy's sex also stays null instead of taking the default.
        // Strings and the sex constant are assigned by reference, not duplicated.
        __isset_bitfield = other.__isset_bitfield;
        this.innerId = other.innerId;
        if (other.isSetAccNbr()) {
            this.accNbr = other.accNbr;
        }
        if (other.isSetNickName()) {
            this.nickName = other.nickName;
        }
        if (other.isSetPicUrl()) {
            this.picUrl = other.picUrl;
        }
        if (other.isSetPersonLabel()) {
            this.personLabel = other.personLabel;
        }
        this.selfInfoVer = other.selfInfoVer;
        if (other.isSetSex()) {
            this.sex = other.sex;
        }
    }

    /**
     * Goes through the copy constructor, so the same presence rules apply.
     */
    public UserPublicInfo deepCopy() {
        return new UserPublicInfo(this);
    }

    @Override
    public void clear() {
        // Restores the no-argument constructor's state: both presence bits cleared and zeroed,
        // object fields nulled, and sex back to UNKNOW_THRIFT so it still counts as set. Because
        // accNbr is now null, a later standard write fails validate.
        setInnerIdIsSet(false);
        this.innerId = 0;
        this.accNbr = null;
        this.nickName = null;
        this.picUrl = null;
        this.personLabel = null;
        setSelfInfoVerIsSet(false);
        this.selfInfoVer = 0;
        this.sex = Sex.UNKNOW_THRIFT;
    }

    public long getInnerId() {
        return this.innerId;
    }

    /**
     * Stores the value and raises bit 0, then returns this so setters can be chained.
     */
    public UserPublicInfo setInnerId(long innerId) {
        this.innerId = innerId;
        setInnerIdIsSet(true);
        return this;
    }

    /**
     * Clears only the presence bit. innerId keeps its old value, which getInnerId still returns
     * but equals, hashCode, compareTo and the writers ignore.
     */
    public void unsetInnerId() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __INNERID_ISSET_ID);
    }

    /**
     * Returns true if field innerId is set (has been assigned a value) and false otherwise
     */
    public boolean isSetInnerId() {
        return EncodingUtils.testBit(__isset_bitfield, __INNERID_ISSET_ID);
    }

    /**
     * Lets code that assigned the public field directly mark it present, as both schemes do after
     * reading.
     */
    public void setInnerIdIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __INNERID_ISSET_ID, value);
    }

    public String getAccNbr() {
        return this.accNbr;
    }

    /**
     * Passing null has the same effect as unsetAccNbr and leaves the struct failing validate.
     */
    public UserPublicInfo setAccNbr(String accNbr) {
        this.accNbr = accNbr;
        return this;
    }

    public void unsetAccNbr() {
        this.accNbr = null;
    }

    /**
     * Returns true if field accNbr is set (has been assigned a value) and false otherwise
     */
    public boolean isSetAccNbr() {
        return this.accNbr != null;
    }

    /**
     * Only false has an effect. true cannot make a null field present, because presence is the
     * non-null test in isSetAccNbr. The same holds for the setXIsSet methods of nickName, picUrl,
     * personLabel and sex.
     */
    public void setAccNbrIsSet(boolean value) {
        if (!value) {
            this.accNbr = null;
        }
    }

    /**
     * 昵称
     */
    public String getNickName() {
        return this.nickName;
    }

    /**
     * 昵称
     */
    public UserPublicInfo setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public void unsetNickName() {
        this.nickName = null;
    }

    /**
     * Returns true if field nickName is set (has been assigned a value) and false otherwise
     */
    public boolean isSetNickName() {
        return this.nickName != null;
    }

    public void setNickNameIsSet(boolean value) {
        if (!value) {
            this.nickName = null;
        }
    }

    /**
     * 头像图片地址
     */
    public String getPicUrl() {
        return this.picUrl;
    }

    /**
     * 头像图片地址
     */
    public UserPublicInfo setPicUrl(String picUrl) {
        this.picUrl = picUrl;
        return this;
    }

    public void unsetPicUrl() {
        this.picUrl = null;
    }

    /**
     * Returns true if field picUrl is set (has been assigned a value) and false otherwise
     */
    public boolean isSetPicUrl() {
        return this.picUrl != null;
    }

    public void setPicUrlIsSet(boolean value) {
        if (!value) {
            this.picUrl = null;
        }
    }

    /**
     * 标签
     */
    public String getPersonLabel() {
        return this.personLabel;
    }

    /**
     * 标签
     */
    public UserPublicInfo setPersonLabel(String personLabel) {
        this.personLabel = personLabel;
        return this;
    }

    public void unsetPersonLabel() {
        this.personLabel = null;
    }

    /**
     * Returns true if field personLabel is set (has been assigned a value) and false otherwise
     */
    public boolean isSetPersonLabel() {
        return this.personLabel != null;
    }

    public void setPersonLabelIsSet(boolean value) {
        if (!value) {
            this.personLabel = null;
        }
    }

    /**
     * 自己信息的版本
     */
    public int getSelfInfoVer() {
        return this.selfInfoVer;
    }

    /**
     * 自己信息的版本
     */
    public UserPublicInfo setSelfInfoVer(int selfInfoVer) {
        // Unlike the string setters, this one must raise bit 1, because 0 is a valid version and
        // cannot signal absence.
        this.selfInfoVer = selfInfoVer;
        setSelfInfoVerIsSet(true);
        return this;
    }

    /**
     * Like unsetInnerId, this leaves the stored number in place.
     */
    public void unsetSelfInfoVer() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __SELFINFOVER_ISSET_ID);
    }

    /**
     * Returns true if field selfInfoVer is set (has been assigned a value) and false otherwise
     */
    public boolean isSetSelfInfoVer() {
        return EncodingUtils.testBit(__isset_bitfield, __SELFINFOVER_ISSET_ID);
    }

    public void setSelfInfoVerIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __SELFINFOVER_ISSET_ID, value);
    }

    /**
     * 性别
     */
    public Sex getSex() {
        return this.sex;
    }

    /**
     * 性别
     */
    public UserPublicInfo setSex(Sex sex) {
        // Null is accepted here and leaves sex unset, the same as unsetSex.
        this.sex = sex;
        return this;
    }

    /**
     * After this sex is null, so the writers skip it and toString leaves it out. clear or the
     * no-argument constructor bring back UNKNOW_THRIFT.
     */
    public void unsetSex() {
        this.sex = null;
    }

    /**
     * Returns true if field sex is set (has been assigned a value) and false otherwise
     */
    public boolean isSetSex() {
        return this.sex != null;
    }

    public void setSexIsSet(boolean value) {
        if (!value) {
            this.sex = null;
        }
    }

    /**
     * Generic setter keyed by _Fields. A null value unsets the field, and any other value is cast
     * to the field's Java type, so a wrong type, such as an Integer for INNER_ID, throws
     * ClassCastException. A null field throws NullPointerException at the switch.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case INNER_ID:
                if (value == null) {
                    unsetInnerId();
                } else {
                    // Unboxing the Long and calling setInnerId also raises the presence bit.
                    setInnerId((Long) value);
                }
                break;

            case ACC_NBR:
                if (value == null) {
                    unsetAccNbr();
                } else {
                    setAccNbr((String) value);
                }
                break;

            case NICK_NAME:
                if (value == null) {
                    unsetNickName();
                } else {
                    setNickName((String) value);
                }
                break;

            case PIC_URL:
                if (value == null) {
                    unsetPicUrl();
                } else {
                    setPicUrl((String) value);
                }
                break;

            case PERSON_LABEL:
                if (value == null) {
                    unsetPersonLabel();
                } else {
                    setPersonLabel((String) value);
                }
                break;

            case SELF_INFO_VER:
                if (value == null) {
                    unsetSelfInfoVer();
                } else {
                    setSelfInfoVer((Integer) value);
                }
                break;

            case SEX:
                if (value == null) {
                    unsetSex();
                } else {
                    setSex((Sex) value);
                }
                break;

        }
    }

    /**
     * Returns the stored value whether or not the field is set, boxing the primitives. An unset
     * innerId reads as its last value, which is 0 on a fresh struct.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case INNER_ID:
                return Long.valueOf(getInnerId());

            case ACC_NBR:
                return getAccNbr();

            case NICK_NAME:
                return getNickName();

            case PIC_URL:
                return getPicUrl();

            case PERSON_LABEL:
                return getPersonLabel();

            case SELF_INFO_VER:
                return Integer.valueOf(getSelfInfoVer());

            case SEX:
                return getSex();

        }
        // Reached only for a constant that no case handles; every current constant returns above.
        throw new IllegalStateException();
    }

    /**
     * Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise
     */
    public boolean isSet(_Fields field) {
        // A null field is rejected explicitly here, unlike in setFieldValue and getFieldValue,
        // where the switch itself fails.
        if (field == null) {
            throw new IllegalArgumentException();
        }

        switch (field) {
            case INNER_ID:
                return isSetInnerId();
            case ACC_NBR:
                return isSetAccNbr();
            case NICK_NAME:
                return isSetNickName();
            case PIC_URL:
                return isSetPicUrl();
            case PERSON_LABEL:
                return isSetPersonLabel();
            case SELF_INFO_VER:
                return isSetSelfInfoVer();
            case SEX:
                return isSetSex();
        }
        throw new IllegalStateException();
    }

    /**
     * Accepts only UserPublicInfo instances and hands them to the typed overload.
     */
    @Override
    public boolean equals(Object that) {
        if (that == null)
            return false;
        if (that instanceof UserPublicInfo)
            return this.equals((UserPublicInfo) that);
        return false;
    }

    /**
     * For each field, both sides must agree on presence, and values are compared only when both
     * are present. Example: two structs with innerId unset match on that field even if one still
     * holds 5 after unsetInnerId.
     */
    public boolean equals(UserPublicInfo that) {
        if (that == null)
            return false;

        // The true && prefix does not change the result; the same pattern repeats for every field.
        boolean this_present_innerId = true && this.isSetInnerId();
        boolean that_present_innerId = true && that.isSetInnerId();
        if (this_present_innerId || that_present_innerId) {
            if (!(this_present_innerId && that_present_innerId))
                return false;
            if (this.innerId != that.innerId)
                return false;
        }

        boolean this_present_accNbr = true && this.isSetAccNbr();
        boolean that_present_accNbr = true && that.isSetAccNbr();
        if (this_present_accNbr || that_present_accNbr) {
            if (!(this_present_accNbr && that_present_accNbr))
                return false;
            // Both presence flags are true here, so neither string is null.
            if (!this.accNbr.equals(that.accNbr))
                return false;
        }

        boolean this_present_nickName = true && this.isSetNickName();
        boolean that_present_nickName = true && that.isSetNickName();
        if (this_present_nickName || that_present_nickName) {
            if (!(this_present_nickName && that_present_nickName))
                return false;
            if (!this.nickName.equals(that.nickName))
                return false;
        }

        boolean this_present_picUrl = true && this.isSetPicUrl();
        boolean that_present_picUrl = true && that.isSetPicUrl();
        if (this_present_picUrl || that_present_picUrl) {
            if (!(this_present_picUrl && that_present_picUrl))
                return false;
            if (!this.picUrl.equals(that.picUrl))
                return false;
        }

        boolean this_present_personLabel = true && this.isSetPersonLabel();
        boolean that_present_personLabel = true && that.isSetPersonLabel();
        if (this_present_personLabel || that_present_personLabel) {
            if (!(this_present_personLabel && that_present_personLabel))
                return false;
            if (!this.personLabel.equals(that.personLabel))
                return false;
        }

        boolean this_present_selfInfoVer = true && this.isSetSelfInfoVer();
        boolean that_present_selfInfoVer = true && that.isSetSelfInfoVer();
        if (this_present_selfInfoVer || that_present_selfInfoVer) {
            if (!(this_present_selfInfoVer && that_present_selfInfoVer))
                return false;
            if (this.selfInfoVer != that.selfInfoVer)
                return false;
        }

        boolean this_present_sex = true && this.isSetSex();
        boolean that_present_sex = true && that.isSetSex();
        if (this_present_sex || that_present_sex) {
            if (!(this_present_sex && that_present_sex))
                return false;
            if (!this.sex.equals(that.sex))
                return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Collects each field's presence flag, followed by its value only when it is present, so
        // unset values never reach the hash and the result stays consistent with equals.
        List<Object> list = new ArrayList<Object>();

        boolean present_innerId = true && (isSetInnerId());
        list.add(present_innerId);
        if (present_innerId)
            list.add(innerId);

        boolean present_accNbr = true && (isSetAccNbr());
        list.add(present_accNbr);
        if (present_accNbr)
            list.add(accNbr);

        boolean present_nickName = true && (isSetNickName());
        list.add(present_nickName);
        if (present_nickName)
            list.add(nickName);

        boolean present_picUrl = true && (isSetPicUrl());
        list.add(present_picUrl);
        if (present_picUrl)
            list.add(picUrl);

        boolean present_personLabel = true && (isSetPersonLabel());
        list.add(present_personLabel);
        if (present_personLabel)
            list.add(personLabel);

        boolean present_selfInfoVer = true && (isSetSelfInfoVer());
        list.add(present_selfInfoVer);
        if (present_selfInfoVer)
            list.add(selfInfoVer);

        boolean present_sex = true && (isSetSex());
        list.add(present_sex);
        // Adds the enum's integer value rather than the constant itself.
        if (present_sex)
            list.add(sex.getValue());

        // List.hashCode combines the element hashes in order, so the position of each flag and
        // value matters.
        return list.hashCode();
    }

    /**
     * Compares field by field in id order. For each field, an unset value sorts before a set one
     * because false compares below true, and values are compared only when both are set. Example:
     * a struct without innerId sorts before one with innerId 1, whatever the remaining fields
     * hold.
     */
    @Override
    public int compareTo(UserPublicInfo other) {
        // This branch matters only for subclasses, where the class names decide the order.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }

        int lastComparison = 0;

        lastComparison = Boolean.valueOf(isSetInnerId()).compareTo(other.isSetInnerId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetInnerId()) {
            lastComparison = TBaseHelper.compareTo(this.innerId, other.innerId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetAccNbr()).compareTo(other.isSetAccNbr());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetAccNbr()) {
            lastComparison = TBaseHelper.compareTo(this.accNbr, other.accNbr);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetNickName()).compareTo(other.isSetNickName());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetNickName()) {
            lastComparison = TBaseHelper.compareTo(this.nickName, other.nickName);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetPicUrl()).compareTo(other.isSetPicUrl());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetPicUrl()) {
            lastComparison = TBaseHelper.compareTo(this.picUrl, other.picUrl);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetPersonLabel()).compareTo(other.isSetPersonLabel());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetPersonLabel()) {
            lastComparison = TBaseHelper.compareTo(this.personLabel, other.personLabel);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetSelfInfoVer()).compareTo(other.isSetSelfInfoVer());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetSelfInfoVer()) {
            lastComparison = TBaseHelper.compareTo(this.selfInfoVer, other.selfInfoVer);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetSex()).compareTo(other.isSetSex());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetSex()) {
            lastComparison = TBaseHelper.compareTo(this.sex, other.sex);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    /**
     * Used by the Thrift library to map a wire id to a field; unknown ids give null.
     */
    @Override
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        // The protocol's scheme class selects the standard or tuple format.
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        // Prints accNbr every time, even when it is null, and prints the other fields only when
        // set. Example: new UserPublicInfo("a") gives UserPublicInfo(accNbr:a, sex:…), with sex
        // printed through its own toString.
        StringBuilder sb = new StringBuilder("UserPublicInfo(");
        boolean first = true;

        if (isSetInnerId()) {
            sb.append("innerId:");
            sb.append(this.innerId);
            first = false;
        }
        // The separator is needed only when innerId was printed, because otherwise accNbr is the
        // first entry. From here on first is always false.
        if (!first) sb.append(", ");
        sb.append("accNbr:");
        if (this.accNbr == null) {
            sb.append("null");
        } else {
            sb.append(this.accNbr);
        }
        first = false;
        if (isSetNickName()) {
            if (!first) sb.append(", ");
            sb.append("nickName:");
            if (this.nickName == null) {
                sb.append("null");
            } else {
                sb.append(this.nickName);
            }
            first = false;
        }
        if (isSetPicUrl()) {
            if (!first) sb.append(", ");
            sb.append("picUrl:");
            if (this.picUrl == null) {
                sb.append("null");
            } else {
                sb.append(this.picUrl);
            }
            first = false;
        }
        if (isSetPersonLabel()) {
            if (!first) sb.append(", ");
            sb.append("personLabel:");
            if (this.personLabel == null) {
                sb.append("null");
            } else {
                sb.append(this.personLabel);
            }
            first = false;
        }
        if (isSetSelfInfoVer()) {
            if (!first) sb.append(", ");
            sb.append("selfInfoVer:");
            sb.append(this.selfInfoVer);
            first = false;
        }
        if (isSetSex()) {
            if (!first) sb.append(", ");
            sb.append("sex:");
            if (this.sex == null) {
                sb.append("null");
            } else {
                sb.append(this.sex);
            }
            first = false;
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Checks only the required accNbr; the optional fields may be in any state. The standard
     * scheme calls this on both read and write.
     */
    public void validate() throws TException {
        // check for required fields
        if (accNbr == null) {
            throw new TProtocolException("Required field 'accNbr' was not present! Struct: " + toString());
        }
    }

    /**
     * Java serialization is routed through the Thrift compact protocol, so the byte stream holds
     * the struct's Thrift encoding and must pass validate. A TException is wrapped in an
     * IOException.
     */
    private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
        try {
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new java.io.IOException(te);
        }
    }

    /**
     * Deserialization does not run this class's constructors, so fields start at JVM defaults. The
     * bit field is reset explicitly, and sex stays null unless the stream carries it.
     */
    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
        try {
            // Java serialization does not call the default constructor.
            __isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new java.io.IOException(te);
        }
    }

    /**
     * Builds a new standard scheme instance on each request.
     */
    private static class UserPublicInfoStandardSchemeFactory implements SchemeFactory {
        public UserPublicInfoStandardScheme getScheme() {
            return new UserPublicInfoStandardScheme();
        }
    }

    /**
     * Tagged format: each field goes out with its id and type, and the reader dispatches on the
     * id.
     */
    private static class UserPublicInfoStandardScheme extends StandardScheme<UserPublicInfo> {

        /**
         * Reads fields in any order until STOP. An unknown id, or a known id arriving with a
         * different type, is skipped rather than failing, so extra fields from other writers are
         * tolerated. Fields absent from the input keep the value and presence the struct already
         * had.
         */
        public void read(TProtocol iprot, UserPublicInfo struct) throws TException {
            TField schemeField;
            iprot.readStructBegin();
            while (true) {
                schemeField = iprot.readFieldBegin();
                if (schemeField.type == TType.STOP) {
                    break;
                }
                switch (schemeField.id) {
                    case 1: // INNER_ID
                        if (schemeField.type == TType.I64) {
                            struct.innerId = iprot.readI64();
                            // Needed because assigning the public field leaves the presence bit
                            // alone; without it, write and equals would drop the value.
                            struct.setInnerIdIsSet(true);
                        } else {
                            // Skipping consumes the value according to its actual wire type, which
                            // keeps the stream aligned for the next field.
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2: // ACC_NBR
                        if (schemeField.type == TType.STRING) {
                            struct.accNbr = iprot.readString();
                            // Has no effect: the non-null string already counts as set.
                            struct.setAccNbrIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3: // NICK_NAME
                        if (schemeField.type == TType.STRING) {
                            struct.nickName = iprot.readString();
                            struct.setNickNameIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 4: // PIC_URL
                        if (schemeField.type == TType.STRING) {
                            struct.picUrl = iprot.readString();
                            struct.setPicUrlIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 5: // PERSON_LABEL
                        if (schemeField.type == TType.STRING) {
                            struct.personLabel = iprot.readString();
                            struct.setPersonLabelIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 6: // SELF_INFO_VER
                        if (schemeField.type == TType.I32) {
                            struct.selfInfoVer = iprot.readI32();
                            struct.setSelfInfoVerIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 7: // SEX
                        if (schemeField.type == TType.I32) {
                            // Sex.findByValue turns the wire integer into a constant.
                            struct.sex = Sex.findByValue(iprot.readI32());
                            struct.setSexIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                }
                // Called after every field, skipped ones included.
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();

            // Runs only after the whole struct has been consumed, so input without accNbr fails
            // even though all its bytes were read.
            struct.validate();
        }

        /**
         * Validates first, so a struct without accNbr throws before anything is written. Fields go
         * out in id order, and each optional field is written only when present.
         */
        public void write(TProtocol oprot, UserPublicInfo struct) throws TException {
            struct.validate();

            oprot.writeStructBegin(STRUCT_DESC);
            if (struct.isSetInnerId()) {
                oprot.writeFieldBegin(INNER_ID_FIELD_DESC);
                oprot.writeI64(struct.innerId);
                oprot.writeFieldEnd();
            }
            // validate above has already rejected a null accNbr.
            if (struct.accNbr != null) {
                oprot.writeFieldBegin(ACC_NBR_FIELD_DESC);
                oprot.writeString(struct.accNbr);
                oprot.writeFieldEnd();
            }
            // The null test and isSetNickName check the same condition; the same is true for
            // picUrl, personLabel and sex below.
            if (struct.nickName != null) {
                if (struct.isSetNickName()) {
                    oprot.writeFieldBegin(NICK_NAME_FIELD_DESC);
                    oprot.writeString(struct.nickName);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.picUrl != null) {
                if (struct.isSetPicUrl()) {
                    oprot.writeFieldBegin(PIC_URL_FIELD_DESC);
                    oprot.writeString(struct.picUrl);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.personLabel != null) {
                if (struct.isSetPersonLabel()) {
                    oprot.writeFieldBegin(PERSON_LABEL_FIELD_DESC);
                    oprot.writeString(struct.personLabel);
                    oprot.writeFieldEnd();
                }
            }
            // A selfInfoVer of 0 is still written when its bit is set, and a non-zero value is
            // left out when the bit is clear.
            if (struct.isSetSelfInfoVer()) {
                oprot.writeFieldBegin(SELF_INFO_VER_FIELD_DESC);
                oprot.writeI32(struct.selfInfoVer);
                oprot.writeFieldEnd();
            }
            if (struct.sex != null) {
                if (struct.isSetSex()) {
                    oprot.writeFieldBegin(SEX_FIELD_DESC);
                    // Sent as the enum's integer value, the counterpart of Sex.findByValue in
                    // read.
                    oprot.writeI32(struct.sex.getValue());
                    oprot.writeFieldEnd();
                }
            }
            // The STOP marker ends the reader's field loop.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }

    }

    /**
     * Builds a new tuple scheme instance on each request.
     */
    private static class UserPublicInfoTupleSchemeFactory implements SchemeFactory {
        public UserPublicInfoTupleScheme getScheme() {
            return new UserPublicInfoTupleScheme();
        }
    }

    /**
     * Positional format with no ids or types on the wire, so both sides must agree on field order
     * and on the meaning of each mask bit. Reordering, adding or removing a field here changes how
     * existing data decodes.
     */
    private static class UserPublicInfoTupleScheme extends TupleScheme<UserPublicInfo> {

        @Override
        public void write(TProtocol prot, UserPublicInfo struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            // Written with no presence bit because the field is required.
            oprot.writeString(struct.accNbr);
            BitSet optionals = new BitSet();
            if (struct.isSetInnerId()) {
                optionals.set(0);
            }
            if (struct.isSetNickName()) {
                optionals.set(1);
            }
            if (struct.isSetPicUrl()) {
                optionals.set(2);
            }
            if (struct.isSetPersonLabel()) {
                optionals.set(3);
            }
            if (struct.isSetSelfInfoVer()) {
                optionals.set(4);
            }
            if (struct.isSetSex()) {
                optionals.set(5);
            }
            // The width 6 must equal the reader's readBitSet(6).
            oprot.writeBitSet(optionals, 6);
            if (struct.isSetInnerId()) {
                oprot.writeI64(struct.innerId);
            }
            if (struct.isSetNickName()) {
                oprot.writeString(struct.nickName);
            }
            if (struct.isSetPicUrl()) {
                oprot.writeString(struct.picUrl);
            }
            if (struct.isSetPersonLabel()) {
                oprot.writeString(struct.personLabel);
            }
            if (struct.isSetSelfInfoVer()) {
                oprot.writeI32(struct.selfInfoVer);
            }
            if (struct.isSetSex()) {
                oprot.writeI32(struct.sex.getValue());
            }
        }

        @Override
        public void read(TProtocol prot, UserPublicInfo struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            struct.accNbr = iprot.readString();
            struct.setAccNbrIsSet(true);
            // Bit n here means the same field as bit n set in write.
            BitSet incoming = iprot.readBitSet(6);
            if (incoming.get(0)) {
                struct.innerId = iprot.readI64();
                struct.setInnerIdIsSet(true);
            }
            if (incoming.get(1)) {
                struct.nickName = iprot.readString();
                struct.setNickNameIsSet(true);
            }
            if (incoming.get(2)) {
                struct.picUrl = iprot.readString();
                struct.setPicUrlIsSet(true);
            }
            if (incoming.get(3)) {
                struct.personLabel = iprot.readString();
                struct.setPersonLabelIsSet(true);
            }
            if (incoming.get(4)) {
                struct.selfInfoVer = iprot.readI32();
                struct.setSelfInfoVerIsSet(true);
            }
            if (incoming.get(5)) {
                // Read back through Sex.findByValue, matching the getValue integer that write
                // sent.
                struct.sex = Sex.findByValue(iprot.readI32());
                struct.setSexIsSet(true);
            }
        }
    }

}
