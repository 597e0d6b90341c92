/*
 * Holds a four-field Thrift struct describing an external account: an id, a nickname, an image
 * address and a Sex value. It encodes this struct with Thrift's standard or tuple scheme. Every
 * field is optional and object-typed, so a field is present exactly when it is non-null, and no
 * presence bit field is kept. The standard scheme writes only non-null fields with their ids and,
 * on read, skips unknown or mistyped fields. The tuple scheme sends a four-bit presence mask
 * followed by the present values in field order. Sex travels as its int value and is mapped back
 * with Sex.findByValue.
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
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.EnumMetaData;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.ListMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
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
 * A third-party (WeChat) account: its id there, nickname, avatar address and sex.
 */
public class ThirdUserInfo implements TBase<ThirdUserInfo, ThirdUserInfo._Fields>, java.io.Serializable, Cloneable, Comparable<ThirdUserInfo> {
  /**
   * Struct name passed to writeStructBegin. The ids 1 to 4 in these descriptors must match _Fields
   * and the read switch.
   */
  private static final TStruct STRUCT_DESC = new TStruct("ThirdUserInfo");

  private static final TField THIRD_USER_ID_FIELD_DESC = new TField("thirdUserId", TType.STRING, (short)1);
  private static final TField NICK_NAME_FIELD_DESC = new TField("nickName", TType.STRING, (short)2);
  private static final TField HEAD_IMG_URL_FIELD_DESC = new TField("headImgUrl", TType.STRING, (short)3);
  private static final TField SEX_FIELD_DESC = new TField("sex", TType.I32, (short)4);

  /**
   * One factory per supported scheme class. Each read or write call gets a fresh scheme object
   * from the factory.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new ThirdUserInfoStandardSchemeFactory());
    schemes.put(TupleScheme.class, new ThirdUserInfoTupleSchemeFactory());
  }

  /**
   * Public fields: null means absent for every field here, so assigning a field directly has the
   * same effect as calling its setter.
   */
  public String thirdUserId;
  public String nickName;
  public String headImgUrl;
  /**
   * Stored as the enum and sent as its int value (0, 1 or 2). A received number with no matching
   * constant becomes null, which means absent.
   */
  public Sex sex;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    THIRD_USER_ID((short)1, "thirdUserId"),
    NICK_NAME((short)2, "nickName"),
    HEAD_IMG_URL((short)3, "headImgUrl"),
    SEX((short)4, "sex");

    /**
     * Built once from the field names, so findByName("headImgUrl") returns HEAD_IMG_URL. The
     * lookup is case-sensitive, and an unknown name gives null.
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
      switch(fieldId) {
        case 1: // THIRD_USER_ID
          return THIRD_USER_ID;
        case 2: // NICK_NAME
          return NICK_NAME;
        case 3: // HEAD_IMG_URL
          return HEAD_IMG_URL;
        case 4: // SEX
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
      // For callers that treat an unknown id as an error; for example, id 5 throws
      // IllegalArgumentException.
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Find the _Fields constant that matches name, or null if its not found.
     */
    public static _Fields findByName(String name) {
      return byName.get(name);
    }

    private final short _thriftId;
    private final String _fieldName;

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
   * Lists all four fields, matching the OPTIONAL requirement each one has in metaDataMap.
   */
  private static final _Fields optionals[] = {_Fields.THIRD_USER_ID,_Fields.NICK_NAME,_Fields.HEAD_IMG_URL,_Fields.SEX};
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.THIRD_USER_ID, new FieldMetaData("thirdUserId", TFieldRequirementType.OPTIONAL, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.NICK_NAME, new FieldMetaData("nickName", TFieldRequirementType.OPTIONAL, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.HEAD_IMG_URL, new FieldMetaData("headImgUrl", TFieldRequirementType.OPTIONAL, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.SEX, new FieldMetaData("sex", TFieldRequirementType.OPTIONAL, 
        new EnumMetaData(TType.ENUM, Sex.class)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Registers the metadata under ThirdUserInfo.class so generic Thrift helpers can look up field
    // types, including the Sex enum class, by struct class.
    FieldMetaData.addStructMetaDataMap(ThirdUserInfo.class, metaDataMap);
  }

  /**
   * Every field starts null, so a new instance has no field present.
   */
  public ThirdUserInfo() {
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public ThirdUserInfo(ThirdUserInfo other) {
    // Copies only non-null fields. Strings and the Sex constant are immutable, so sharing the
    // references gives the copy the same values.
    if (other.isSetThirdUserId()) {
      this.thirdUserId = other.thirdUserId;
    }
    if (other.isSetNickName()) {
      this.nickName = other.nickName;
    }
    if (other.isSetHeadImgUrl()) {
      this.headImgUrl = other.headImgUrl;
    }
    if (other.isSetSex()) {
      this.sex = other.sex;
    }
  }

  public ThirdUserInfo deepCopy() {
    return new ThirdUserInfo(this);
  }

  /**
   * Nulling every field returns the struct to the same state the no-argument constructor produces.
   */
  @Override
  public void clear() {
    this.thirdUserId = null;
    this.nickName = null;
    this.headImgUrl = null;
    this.sex = null;
  }

  public String getThirdUserId() {
    return this.thirdUserId;
  }

  /**
   * Returns this so calls can be chained, for example new
   * ThirdUserInfo().setNickName(n).setSex(s); passing null makes the field absent.
   */
  public ThirdUserInfo setThirdUserId(String thirdUserId) {
    this.thirdUserId = thirdUserId;
    return this;
  }

  public void unsetThirdUserId() {
    this.thirdUserId = null;
  }

  /** Returns true if field thirdUserId is set (has been assigned a value) and false otherwise */
  public boolean isSetThirdUserId() {
    return this.thirdUserId != null;
  }

  /**
   * true is ignored, as in the other IsSet setters here; a field becomes present only by assigning
   * a non-null value.
   */
  public void setThirdUserIdIsSet(boolean value) {
    if (!value) {
      this.thirdUserId = null;
    }
  }

  public String getNickName() {
    return this.nickName;
  }

  public ThirdUserInfo setNickName(String nickName) {
    this.nickName = nickName;
    return this;
  }

  public void unsetNickName() {
    this.nickName = null;
  }

  /** Returns true if field nickName is set (has been assigned a value) and false otherwise */
  public boolean isSetNickName() {
    return this.nickName != null;
  }

  public void setNickNameIsSet(boolean value) {
    if (!value) {
      this.nickName = null;
    }
  }

  public String getHeadImgUrl() {
    return this.headImgUrl;
  }

  public ThirdUserInfo setHeadImgUrl(String headImgUrl) {
    this.headImgUrl = headImgUrl;
    return this;
  }

  public void unsetHeadImgUrl() {
    this.headImgUrl = null;
  }

  /** Returns true if field headImgUrl is set (has been assigned a value) and false otherwise */
  public boolean isSetHeadImgUrl() {
    return this.headImgUrl != null;
  }

  public void setHeadImgUrlIsSet(boolean value) {
    if (!value) {
      this.headImgUrl = null;
    }
  }

  public Sex getSex() {
    return this.sex;
  }

  public ThirdUserInfo setSex(Sex sex) {
    this.sex = sex;
    return this;
  }

  public void unsetSex() {
    this.sex = null;
  }

  /** Returns true if field sex is set (has been assigned a value) and false otherwise */
  public boolean isSetSex() {
    return this.sex != null;
  }

  public void setSexIsSet(boolean value) {
    if (!value) {
      this.sex = null;
    }
  }

  @SuppressWarnings("unchecked")
  public void setFieldValue(_Fields field, Object value) {
    // A null value unsets the field. Otherwise the value is cast to String or Sex, so a value of
    // the wrong type throws ClassCastException.
    switch (field) {
    case THIRD_USER_ID:
      if (value == null) {
        unsetThirdUserId();
      } else {
        setThirdUserId((String)value);
      }
      break;

    case NICK_NAME:
      if (value == null) {
        unsetNickName();
      } else {
        setNickName((String)value);
      }
      break;

    case HEAD_IMG_URL:
      if (value == null) {
        unsetHeadImgUrl();
      } else {
        setHeadImgUrl((String)value);
      }
      break;

    case SEX:
      if (value == null) {
        unsetSex();
      } else {
        setSex((Sex)value);
      }
      break;

    }
  }

  public Object getFieldValue(_Fields field) {
    switch (field) {
    case THIRD_USER_ID:
      return getThirdUserId();

    case NICK_NAME:
      return getNickName();

    case HEAD_IMG_URL:
      return getHeadImgUrl();

    case SEX:
      return getSex();

    }
    // Reached only for a constant with no case above; all four current constants are handled.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // Rejects a null field before the switch, which would otherwise throw NullPointerException.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case THIRD_USER_ID:
      return isSetThirdUserId();
    case NICK_NAME:
      return isSetNickName();
    case HEAD_IMG_URL:
      return isSetHeadImgUrl();
    case SEX:
      return isSetSex();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof ThirdUserInfo)
      return this.equals((ThirdUserInfo)that);
    return false;
  }

  public boolean equals(ThirdUserInfo that) {
    if (that == null)
      return false;

    // Every field follows the same rule: absent on both sides matches, present on only one side
    // does not, and present on both compares with equals. For example, nickName "a" against an
    // unset nickName returns false.
    boolean this_present_thirdUserId = true && this.isSetThirdUserId();
    boolean that_present_thirdUserId = true && that.isSetThirdUserId();
    if (this_present_thirdUserId || that_present_thirdUserId) {
      if (!(this_present_thirdUserId && that_present_thirdUserId))
        return false;
      if (!this.thirdUserId.equals(that.thirdUserId))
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

    boolean this_present_headImgUrl = true && this.isSetHeadImgUrl();
    boolean that_present_headImgUrl = true && that.isSetHeadImgUrl();
    if (this_present_headImgUrl || that_present_headImgUrl) {
      if (!(this_present_headImgUrl && that_present_headImgUrl))
        return false;
      if (!this.headImgUrl.equals(that.headImgUrl))
        return false;
    }

    boolean this_present_sex = true && this.isSetSex();
    boolean that_present_sex = true && that.isSetSex();
    if (this_present_sex || that_present_sex) {
      if (!(this_present_sex && that_present_sex))
        return false;
      // Enum equals is identity, so this checks that both sides hold the same Sex constant.
      if (!this.sex.equals(that.sex))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Adds a presence flag for each field and appends the value only when present. For example, a
    // struct with only sex set to MALE_THRIFT hashes [false, false, false, true, 1].
    List<Object> list = new ArrayList<Object>();

    boolean present_thirdUserId = true && (isSetThirdUserId());
    list.add(present_thirdUserId);
    if (present_thirdUserId)
      list.add(thirdUserId);

    boolean present_nickName = true && (isSetNickName());
    list.add(present_nickName);
    if (present_nickName)
      list.add(nickName);

    boolean present_headImgUrl = true && (isSetHeadImgUrl());
    list.add(present_headImgUrl);
    if (present_headImgUrl)
      list.add(headImgUrl);

    boolean present_sex = true && (isSetSex());
    list.add(present_sex);
    // Hashes the enum's int value rather than the constant itself, whose hash code is
    // identity-based, so equal structs get the same hash in every JVM run.
    if (present_sex)
      list.add(sex.getValue());

    return list.hashCode();
  }

  @Override
  public int compareTo(ThirdUserInfo other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // Fields are compared in id order. At each step an absent field sorts before a present one, so
    // a struct without thirdUserId sorts first regardless of its later fields.
    lastComparison = Boolean.valueOf(isSetThirdUserId()).compareTo(other.isSetThirdUserId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetThirdUserId()) {
      lastComparison = TBaseHelper.compareTo(this.thirdUserId, other.thirdUserId);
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
    lastComparison = Boolean.valueOf(isSetHeadImgUrl()).compareTo(other.isSetHeadImgUrl());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetHeadImgUrl()) {
      lastComparison = TBaseHelper.compareTo(this.headImgUrl, other.headImgUrl);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetSex()).compareTo(other.isSetSex());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSex()) {
      // Enum constants compare by declaration order, which here matches their int values 0, 1 and
      // 2.
      lastComparison = TBaseHelper.compareTo(this.sex, other.sex);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  /**
   * Unknown ids give null rather than throwing.
   */
  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  public void read(TProtocol iprot) throws TException {
    // Dispatches on the protocol's scheme class to the matching standard or tuple scheme.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(TProtocol oprot) throws TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    // Only present fields are printed, separated by ", ". For example, nickName "x" with sex
    // FEMALE_THRIFT gives ThirdUserInfo(nickName:x, sex:FEMALE_THRIFT), and an empty struct gives
    // ThirdUserInfo().
    StringBuilder sb = new StringBuilder("ThirdUserInfo(");
    boolean first = true;

    if (isSetThirdUserId()) {
      if (!first) sb.append(", ");
      sb.append("thirdUserId:");
      if (this.thirdUserId == null) {
        sb.append("null");
      } else {
        sb.append(this.thirdUserId);
      }
      first = false;
    }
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
    if (isSetHeadImgUrl()) {
      if (!first) sb.append(", ");
      sb.append("headImgUrl:");
      if (this.headImgUrl == null) {
        sb.append("null");
      } else {
        sb.append(this.headImgUrl);
      }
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
   * Every field is optional, so any state passes, and the standard scheme can send an entirely
   * empty struct.
   */
  public void validate() throws TException {
    // check for required fields
    // check for sub-struct validity
  }

  /**
   * Encodes through Thrift's compact protocol over the object stream, and wraps any TException in
   * IOException, the exception type Java serialization expects.
   */
  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new java.io.IOException(te);
    }
  }

  /**
   * Decodes into the object built by deserialization; fields missing from the encoded data stay
   * null, that is, absent.
   */
  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    try {
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new java.io.IOException(te);
    }
  }

  private static class ThirdUserInfoStandardSchemeFactory implements SchemeFactory {
    public ThirdUserInfoStandardScheme getScheme() {
      return new ThirdUserInfoStandardScheme();
    }
  }

  private static class ThirdUserInfoStandardScheme extends StandardScheme<ThirdUserInfo> {

    /**
     * Reads until a STOP field. Unknown ids, and known ids with an unexpected wire type, are
     * skipped, so data from a sender with more fields still decodes.
     */
    public void read(TProtocol iprot, ThirdUserInfo struct) throws TException {
      TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // THIRD_USER_ID
            if (schemeField.type == TType.STRING) {
              struct.thirdUserId = iprot.readString();
              struct.setThirdUserIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // NICK_NAME
            if (schemeField.type == TType.STRING) {
              struct.nickName = iprot.readString();
              struct.setNickNameIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // HEAD_IMG_URL
            if (schemeField.type == TType.STRING) {
              struct.headImgUrl = iprot.readString();
              struct.setHeadImgUrlIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // SEX
            if (schemeField.type == TType.I32) {
              // An int with no Sex constant, for example 7, yields null. The next call with true
              // does not change that, so sex ends up absent.
              struct.sex = Sex.findByValue(iprot.readI32());
              struct.setSexIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default:
            TProtocolUtil.skip(iprot, schemeField.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // check for required fields of primitive type, which can't be checked in the validate method
      struct.validate();
    }

    public void write(TProtocol oprot, ThirdUserInfo struct) throws TException {
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      // Each field is written only when non-null; the null test and the isSet test are the same
      // condition here, so absent fields are left out of the encoding.
      if (struct.thirdUserId != null) {
        if (struct.isSetThirdUserId()) {
          oprot.writeFieldBegin(THIRD_USER_ID_FIELD_DESC);
          oprot.writeString(struct.thirdUserId);
          oprot.writeFieldEnd();
        }
      }
      if (struct.nickName != null) {
        if (struct.isSetNickName()) {
          oprot.writeFieldBegin(NICK_NAME_FIELD_DESC);
          oprot.writeString(struct.nickName);
          oprot.writeFieldEnd();
        }
      }
      if (struct.headImgUrl != null) {
        if (struct.isSetHeadImgUrl()) {
          oprot.writeFieldBegin(HEAD_IMG_URL_FIELD_DESC);
          oprot.writeString(struct.headImgUrl);
          oprot.writeFieldEnd();
        }
      }
      if (struct.sex != null) {
        if (struct.isSetSex()) {
          oprot.writeFieldBegin(SEX_FIELD_DESC);
          // Sex goes out as its int value, for example FEMALE_THRIFT as 2.
          oprot.writeI32(struct.sex.getValue());
          oprot.writeFieldEnd();
        }
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class ThirdUserInfoTupleSchemeFactory implements SchemeFactory {
    public ThirdUserInfoTupleScheme getScheme() {
      return new ThirdUserInfoTupleScheme();
    }
  }

  private static class ThirdUserInfoTupleScheme extends TupleScheme<ThirdUserInfo> {

    @Override
    public void write(TProtocol prot, ThirdUserInfo struct) throws TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      // Bit i marks field id i+1 as present. For example, with only nickName and sex set, bits 1
      // and 3 are set, and then the two values follow in field order.
      BitSet optionals = new BitSet();
      if (struct.isSetThirdUserId()) {
        optionals.set(0);
      }
      if (struct.isSetNickName()) {
        optionals.set(1);
      }
      if (struct.isSetHeadImgUrl()) {
        optionals.set(2);
      }
      if (struct.isSetSex()) {
        optionals.set(3);
      }
      // Exactly four bits are written; the reader's readBitSet(4) must use the same count to stay
      // aligned with the values that follow.
      oprot.writeBitSet(optionals, 4);
      if (struct.isSetThirdUserId()) {
        oprot.writeString(struct.thirdUserId);
      }
      if (struct.isSetNickName()) {
        oprot.writeString(struct.nickName);
      }
      if (struct.isSetHeadImgUrl()) {
        oprot.writeString(struct.headImgUrl);
      }
      if (struct.isSetSex()) {
        oprot.writeI32(struct.sex.getValue());
      }
    }

    @Override
    public void read(TProtocol prot, ThirdUserInfo struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // Values are read in the order the writer appended them; a bit set here without its value
      // following would shift every later read.
      BitSet incoming = iprot.readBitSet(4);
      if (incoming.get(0)) {
        struct.thirdUserId = iprot.readString();
        struct.setThirdUserIdIsSet(true);
      }
      if (incoming.get(1)) {
        struct.nickName = iprot.readString();
        struct.setNickNameIsSet(true);
      }
      if (incoming.get(2)) {
        struct.headImgUrl = iprot.readString();
        struct.setHeadImgUrlIsSet(true);
      }
      if (incoming.get(3)) {
        // As in the standard read, a number with no Sex constant becomes null, so sex ends up
        // absent.
        struct.sex = Sex.findByValue(iprot.readI32());
        struct.setSexIsSet(true);
      }
    }
  }

}
