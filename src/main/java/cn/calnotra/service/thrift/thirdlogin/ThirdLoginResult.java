/*
 * Holds the outcome of a third-party login as a Thrift struct: an int result code and a message
 * (both required), plus an optional login key and an optional nested ThirdUserInfo. Reading and
 * writing go through read and write, which pick a scheme by the protocol's scheme class. The
 * standard scheme writes tagged fields ending in a stop marker, while the tuple scheme writes the
 * two required fields by position and then a two-bit presence mask for the optional ones. Whether
 * resultcode is set lives in a bit field, since an int cannot be null; each other field counts as
 * set when it is non-null. Java serialization is routed through the compact protocol, so validate
 * must pass before an instance can be serialized.
 */
package cn.calnotra.service.thrift.thirdlogin;

import cn.calnotra.service.thrift.vo.ThirdUserInfo;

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
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.StructMetaData;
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

public class ThirdLoginResult implements TBase<ThirdLoginResult, ThirdLoginResult._Fields>, java.io.Serializable, Cloneable, Comparable<ThirdLoginResult> {
  /**
   * Struct descriptor that the standard scheme passes to writeStructBegin.
   */
  private static final TStruct STRUCT_DESC = new TStruct("ThirdLoginResult");

  /**
   * The ids 1 to 4 and the wire types here must agree with _Fields and with the cases in the
   * standard scheme's read switch, since peers match fields by id and type.
   */
  private static final TField RESULTCODE_FIELD_DESC = new TField("resultcode", TType.I32, (short)1);
  private static final TField RESULTMSG_FIELD_DESC = new TField("resultmsg", TType.STRING, (short)2);
  private static final TField LOGIN_KEY_FIELD_DESC = new TField("loginKey", TType.STRING, (short)3);
  private static final TField THIRD_USER_FIELD_DESC = new TField("thirdUser", TType.STRUCT, (short)4);

  /**
   * Keyed by the scheme class a TProtocol reports from getScheme(). read and write look up this
   * map, so a protocol reporting any other scheme gets null from the HashMap and fails with a
   * NullPointerException.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new ThirdLoginResultStandardSchemeFactory());
    schemes.put(TupleScheme.class, new ThirdLoginResultTupleSchemeFactory());
  }

  /**
   * A value of 0 is legal, so whether resultcode is present is tracked by bit 0 of
   * __isset_bitfield, not by its value.
   */
  public int resultcode;
  public String resultmsg;
  public String loginKey;
  /**
   * Nested struct; the copy constructor copies it deeply rather than sharing it.
   */
  public ThirdUserInfo thirdUser;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    RESULTCODE((short)1, "resultcode"),
    RESULTMSG((short)2, "resultmsg"),
    LOGIN_KEY((short)3, "loginKey"),
    THIRD_USER((short)4, "thirdUser");

    /**
     * Filled once by the static block below from every constant, keyed by wire name, so findByName
     * returns null for unknown names.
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
      // Maps the fixed wire ids to constants; any other id gives null, which fieldForId passes
      // straight to its caller.
      switch(fieldId) {
        case 1: // RESULTCODE
          return RESULTCODE;
        case 2: // RESULTMSG
          return RESULTMSG;
        case 3: // LOGIN_KEY
          return LOGIN_KEY;
        case 4: // THIRD_USER
          return THIRD_USER;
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
      // For example, id 5 throws with the message "Field 5 doesn't exist!".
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

  // isset id assignments
  private static final int __RESULTCODE_ISSET_ID = 0;
  /**
   * Only bit 0 (__RESULTCODE_ISSET_ID) is used; the string and struct fields derive their
   * set-state from null checks instead.
   */
  private byte __isset_bitfield = 0;
  /**
   * Lists the two fields marked OPTIONAL in metaDataMap, the same two that the tuple scheme's
   * presence mask covers.
   */
  private static final _Fields optionals[] = {_Fields.LOGIN_KEY,_Fields.THIRD_USER};
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    // EnumMap keyed by _Fields. It is wrapped unmodifiable and registered with FieldMetaData so
    // that field metadata can be looked up by struct class.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.RESULTCODE, new FieldMetaData("resultcode", TFieldRequirementType.REQUIRED, 
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(_Fields.RESULTMSG, new FieldMetaData("resultmsg", TFieldRequirementType.REQUIRED, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.LOGIN_KEY, new FieldMetaData("loginKey", TFieldRequirementType.OPTIONAL, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.THIRD_USER, new FieldMetaData("thirdUser", TFieldRequirementType.OPTIONAL, 
        new StructMetaData(TType.STRUCT, ThirdUserInfo.class)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(ThirdLoginResult.class, metaDataMap);
  }

  /**
   * Leaves every field unset: resultcode is 0 with its bit clear, and the rest are null, so
   * validate rejects this instance until resultmsg is set.
   */
  public ThirdLoginResult() {
  }

  /**
   * Sets both required fields and marks resultcode set. A null resultmsg leaves that field unset,
   * and validate will reject it.
   */
  public ThirdLoginResult(
    int resultcode,
    String resultmsg)
  {
    this();
    this.resultcode = resultcode;
    setResultcodeIsSet(true);
    this.resultmsg = resultmsg;
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public ThirdLoginResult(ThirdLoginResult other) {
    // Copying the bit field first carries over resultcode's set-state even when its value is 0.
    // The strings are immutable and can be shared, but thirdUser is rebuilt with its own copy
    // constructor so changes to the copy's nested struct leave the source alone.
    __isset_bitfield = other.__isset_bitfield;
    this.resultcode = other.resultcode;
    if (other.isSetResultmsg()) {
      this.resultmsg = other.resultmsg;
    }
    if (other.isSetLoginKey()) {
      this.loginKey = other.loginKey;
    }
    if (other.isSetThirdUser()) {
      this.thirdUser = new ThirdUserInfo(other.thirdUser);
    }
  }

  public ThirdLoginResult deepCopy() {
    return new ThirdLoginResult(this);
  }

  @Override
  public void clear() {
    // Clears the presence bit as well as zeroing the value, so isSetResultcode is false
    // afterwards.
    setResultcodeIsSet(false);
    this.resultcode = 0;
    this.resultmsg = null;
    this.loginKey = null;
    this.thirdUser = null;
  }

  public int getResultcode() {
    return this.resultcode;
  }

  /**
   * Setters return this so calls can be chained, and this one also marks resultcode set.
   */
  public ThirdLoginResult setResultcode(int resultcode) {
    this.resultcode = resultcode;
    setResultcodeIsSet(true);
    return this;
  }

  public void unsetResultcode() {
    // Clears only the presence bit; the field keeps its old value, and getResultcode still returns
    // it.
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __RESULTCODE_ISSET_ID);
  }

  /** Returns true if field resultcode is set (has been assigned a value) and false otherwise */
  public boolean isSetResultcode() {
    return EncodingUtils.testBit(__isset_bitfield, __RESULTCODE_ISSET_ID);
  }

  public void setResultcodeIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __RESULTCODE_ISSET_ID, value);
  }

  public String getResultmsg() {
    return this.resultmsg;
  }

  public ThirdLoginResult setResultmsg(String resultmsg) {
    // Passing null here is the same as unsetting, because presence is derived from the reference.
    this.resultmsg = resultmsg;
    return this;
  }

  public void unsetResultmsg() {
    this.resultmsg = null;
  }

  /** Returns true if field resultmsg is set (has been assigned a value) and false otherwise */
  public boolean isSetResultmsg() {
    return this.resultmsg != null;
  }

  public void setResultmsgIsSet(boolean value) {
    // Passing true does nothing, since presence follows the reference; only false has an effect,
    // which is to null the field.
    if (!value) {
      this.resultmsg = null;
    }
  }

  public String getLoginKey() {
    return this.loginKey;
  }

  public ThirdLoginResult setLoginKey(String loginKey) {
    this.loginKey = loginKey;
    return this;
  }

  public void unsetLoginKey() {
    this.loginKey = null;
  }

  /** Returns true if field loginKey is set (has been assigned a value) and false otherwise */
  public boolean isSetLoginKey() {
    return this.loginKey != null;
  }

  public void setLoginKeyIsSet(boolean value) {
    if (!value) {
      this.loginKey = null;
    }
  }

  public ThirdUserInfo getThirdUser() {
    return this.thirdUser;
  }

  public ThirdLoginResult setThirdUser(ThirdUserInfo thirdUser) {
    this.thirdUser = thirdUser;
    return this;
  }

  public void unsetThirdUser() {
    this.thirdUser = null;
  }

  /** Returns true if field thirdUser is set (has been assigned a value) and false otherwise */
  public boolean isSetThirdUser() {
    return this.thirdUser != null;
  }

  public void setThirdUserIsSet(boolean value) {
    if (!value) {
      this.thirdUser = null;
    }
  }

  @SuppressWarnings("unchecked")
  public void setFieldValue(_Fields field, Object value) {
    // A null value unsets the field, and otherwise the value is cast to the field's type, so a
    // wrong type throws ClassCastException. For RESULTCODE a null only clears the bit and leaves
    // the old int in place.
    switch (field) {
    case RESULTCODE:
      if (value == null) {
        unsetResultcode();
      } else {
        setResultcode((Integer)value);
      }
      break;

    case RESULTMSG:
      if (value == null) {
        unsetResultmsg();
      } else {
        setResultmsg((String)value);
      }
      break;

    case LOGIN_KEY:
      if (value == null) {
        unsetLoginKey();
      } else {
        setLoginKey((String)value);
      }
      break;

    case THIRD_USER:
      if (value == null) {
        unsetThirdUser();
      } else {
        setThirdUser((ThirdUserInfo)value);
      }
      break;

    }
  }

  public Object getFieldValue(_Fields field) {
    switch (field) {
    case RESULTCODE:
      // Boxed even when unset, so after clear() this returns 0 rather than null.
      return Integer.valueOf(getResultcode());

    case RESULTMSG:
      return getResultmsg();

    case LOGIN_KEY:
      return getLoginKey();

    case THIRD_USER:
      return getThirdUser();

    }
    // Reached by no constant; a null field fails earlier with a NullPointerException from the enum
    // switch.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case RESULTCODE:
      return isSetResultcode();
    case RESULTMSG:
      return isSetResultmsg();
    case LOGIN_KEY:
      return isSetLoginKey();
    case THIRD_USER:
      return isSetThirdUser();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof ThirdLoginResult)
      return this.equals((ThirdLoginResult)that);
    return false;
  }

  public boolean equals(ThirdLoginResult that) {
    if (that == null)
      return false;

    // resultcode is treated as always present, so its value is compared whatever its set bit says:
    // an unset 0 equals a set 0.
    boolean this_present_resultcode = true;
    boolean that_present_resultcode = true;
    if (this_present_resultcode || that_present_resultcode) {
      if (!(this_present_resultcode && that_present_resultcode))
        return false;
      if (this.resultcode != that.resultcode)
        return false;
    }

    // For each optional or object field, both sides must agree on presence and then on value. For
    // example, one side with a loginKey and the other without makes the structs unequal.
    boolean this_present_resultmsg = true && this.isSetResultmsg();
    boolean that_present_resultmsg = true && that.isSetResultmsg();
    if (this_present_resultmsg || that_present_resultmsg) {
      if (!(this_present_resultmsg && that_present_resultmsg))
        return false;
      if (!this.resultmsg.equals(that.resultmsg))
        return false;
    }

    boolean this_present_loginKey = true && this.isSetLoginKey();
    boolean that_present_loginKey = true && that.isSetLoginKey();
    if (this_present_loginKey || that_present_loginKey) {
      if (!(this_present_loginKey && that_present_loginKey))
        return false;
      if (!this.loginKey.equals(that.loginKey))
        return false;
    }

    boolean this_present_thirdUser = true && this.isSetThirdUser();
    boolean that_present_thirdUser = true && that.isSetThirdUser();
    if (this_present_thirdUser || that_present_thirdUser) {
      if (!(this_present_thirdUser && that_present_thirdUser))
        return false;
      if (!this.thirdUser.equals(that.thirdUser))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Each field adds its presence flag and then its value if present, mirroring equals, so
    // structs that compare equal yield the same list and hash. resultcode is always added.
    List<Object> list = new ArrayList<Object>();

    boolean present_resultcode = true;
    list.add(present_resultcode);
    if (present_resultcode)
      list.add(resultcode);

    boolean present_resultmsg = true && (isSetResultmsg());
    list.add(present_resultmsg);
    if (present_resultmsg)
      list.add(resultmsg);

    boolean present_loginKey = true && (isSetLoginKey());
    list.add(present_loginKey);
    if (present_loginKey)
      list.add(loginKey);

    boolean present_thirdUser = true && (isSetThirdUser());
    list.add(present_thirdUser);
    if (present_thirdUser)
      list.add(thirdUser);

    return list.hashCode();
  }

  @Override
  public int compareTo(ThirdLoginResult other) {
    // Instances of different runtime classes are ordered by class name before any field is looked
    // at.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // Each field compares set-state first, with unset sorting before set because Boolean false is
    // less than true, and only then compares values. For example, if only this has a loginKey and
    // all earlier fields are equal, the result is 1.
    lastComparison = Boolean.valueOf(isSetResultcode()).compareTo(other.isSetResultcode());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetResultcode()) {
      lastComparison = TBaseHelper.compareTo(this.resultcode, other.resultcode);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetResultmsg()).compareTo(other.isSetResultmsg());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetResultmsg()) {
      lastComparison = TBaseHelper.compareTo(this.resultmsg, other.resultmsg);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetLoginKey()).compareTo(other.isSetLoginKey());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetLoginKey()) {
      lastComparison = TBaseHelper.compareTo(this.loginKey, other.loginKey);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetThirdUser()).compareTo(other.isSetThirdUser());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetThirdUser()) {
      lastComparison = TBaseHelper.compareTo(this.thirdUser, other.thirdUser);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  public void read(TProtocol iprot) throws TException {
    // The scheme is chosen by the protocol, so the same struct can be decoded from either tagged
    // or tuple encodings.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(TProtocol oprot) throws TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    // resultcode and resultmsg are always printed, with a null message shown as "null"; the
    // optional fields are printed only when set. For example, a struct with code 0 and message ok
    // prints "ThirdLoginResult(resultcode:0, resultmsg:ok)".
    StringBuilder sb = new StringBuilder("ThirdLoginResult(");
    boolean first = true;

    sb.append("resultcode:");
    sb.append(this.resultcode);
    first = false;
    if (!first) sb.append(", ");
    sb.append("resultmsg:");
    if (this.resultmsg == null) {
      sb.append("null");
    } else {
      sb.append(this.resultmsg);
    }
    first = false;
    if (isSetLoginKey()) {
      if (!first) sb.append(", ");
      sb.append("loginKey:");
      if (this.loginKey == null) {
        sb.append("null");
      } else {
        sb.append(this.loginKey);
      }
      first = false;
    }
    if (isSetThirdUser()) {
      if (!first) sb.append(", ");
      sb.append("thirdUser:");
      if (this.thirdUser == null) {
        sb.append("null");
      } else {
        sb.append(this.thirdUser);
      }
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * Only resultmsg can be checked here, because an int always has a value. The standard scheme's
   * read checks resultcode's bit separately, and a present thirdUser is validated recursively.
   */
  public void validate() throws TException {
    // check for required fields
    if (resultmsg == null) {
      throw new TProtocolException("Required field 'resultmsg' was not present! Struct: " + toString());
    }
    // check for sub-struct validity
    if (thirdUser != null) {
      thirdUser.validate();
    }
  }

  /**
   * Java serialization writes this struct as compact-protocol bytes, and any TException is wrapped
   * in an IOException so that ObjectOutputStream can propagate it.
   */
  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new java.io.IOException(te);
    }
  }

  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    try {
      // it doesn't seem like you should have to do this, but java serialization is wacky, and doesn't call the default constructor.
      __isset_bitfield = 0;
      // The compact protocol reports the standard scheme, so this decodes the tagged fields
      // written by writeObject.
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new java.io.IOException(te);
    }
  }

  private static class ThirdLoginResultStandardSchemeFactory implements SchemeFactory {
    public ThirdLoginResultStandardScheme getScheme() {
      return new ThirdLoginResultStandardScheme();
    }
  }

  private static class ThirdLoginResultStandardScheme extends StandardScheme<ThirdLoginResult> {

    /**
     * Loops over tagged fields until STOP. Fields with a known id but the wrong type are skipped,
     * as are unknown ids, so extra fields from a peer do not stop decoding. A field absent from
     * the input keeps whatever value the struct already held.
     */
    public void read(TProtocol iprot, ThirdLoginResult struct) throws TException {
      TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // RESULTCODE
            if (schemeField.type == TType.I32) {
              // The bit must be set here, because the check after the loop is the only place a
              // missing resultcode is detected.
              struct.resultcode = iprot.readI32();
              struct.setResultcodeIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // RESULTMSG
            if (schemeField.type == TType.STRING) {
              struct.resultmsg = iprot.readString();
              // This call does nothing when given true, since the non-null string already marks
              // the field present.
              struct.setResultmsgIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // LOGIN_KEY
            if (schemeField.type == TType.STRING) {
              struct.loginKey = iprot.readString();
              struct.setLoginKeyIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // THIRD_USER
            if (schemeField.type == TType.STRUCT) {
              // A fresh ThirdUserInfo is created so that no nested data held earlier is merged
              // into the new value.
              struct.thirdUser = new ThirdUserInfo();
              struct.thirdUser.read(iprot);
              struct.setThirdUserIsSet(true);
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
      if (!struct.isSetResultcode()) {
        throw new TProtocolException("Required field 'resultcode' was not found in serialized data! Struct: " + toString());
      }
      struct.validate();
    }

    public void write(TProtocol oprot, ThirdLoginResult struct) throws TException {
      // Validation runs before any bytes are written, so an instance without resultmsg writes
      // nothing.
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      // resultcode is written unconditionally, even when its bit is clear, and then carries
      // whatever int the field holds.
      oprot.writeFieldBegin(RESULTCODE_FIELD_DESC);
      oprot.writeI32(struct.resultcode);
      oprot.writeFieldEnd();
      if (struct.resultmsg != null) {
        oprot.writeFieldBegin(RESULTMSG_FIELD_DESC);
        oprot.writeString(struct.resultmsg);
        oprot.writeFieldEnd();
      }
      if (struct.loginKey != null) {
        // A non-null reference already means set, so this inner test always agrees with the outer
        // one.
        if (struct.isSetLoginKey()) {
          oprot.writeFieldBegin(LOGIN_KEY_FIELD_DESC);
          oprot.writeString(struct.loginKey);
          oprot.writeFieldEnd();
        }
      }
      if (struct.thirdUser != null) {
        if (struct.isSetThirdUser()) {
          oprot.writeFieldBegin(THIRD_USER_FIELD_DESC);
          struct.thirdUser.write(oprot);
          oprot.writeFieldEnd();
        }
      }
      // The stop marker is what ends the field loop in the standard scheme's read.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class ThirdLoginResultTupleSchemeFactory implements SchemeFactory {
    public ThirdLoginResultTupleScheme getScheme() {
      return new ThirdLoginResultTupleScheme();
    }
  }

  /**
   * Writes no field ids or types; reader and writer must agree on the exact field order. The casts
   * mean this scheme only works with a TTupleProtocol.
   */
  private static class ThirdLoginResultTupleScheme extends TupleScheme<ThirdLoginResult> {

    @Override
    public void write(TProtocol prot, ThirdLoginResult struct) throws TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      // The required fields come first, in fixed order, with no presence information.
      oprot.writeI32(struct.resultcode);
      oprot.writeString(struct.resultmsg);
      // Bit 0 flags loginKey and bit 1 flags thirdUser. For example, with only thirdUser set, bit
      // 1 alone is written and the login key string is left out.
      BitSet optionals = new BitSet();
      if (struct.isSetLoginKey()) {
        optionals.set(0);
      }
      if (struct.isSetThirdUser()) {
        optionals.set(1);
      }
      // Exactly two bits are written, matching readBitSet(2) on the reading side.
      oprot.writeBitSet(optionals, 2);
      if (struct.isSetLoginKey()) {
        oprot.writeString(struct.loginKey);
      }
      if (struct.isSetThirdUser()) {
        struct.thirdUser.write(oprot);
      }
    }

    @Override
    public void read(TProtocol prot, ThirdLoginResult struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // Reading mirrors the write order exactly, and both required fields are marked set because
      // the tuple form always carries them.
      struct.resultcode = iprot.readI32();
      struct.setResultcodeIsSet(true);
      struct.resultmsg = iprot.readString();
      struct.setResultmsgIsSet(true);
      // The same two-bit mask decides which optional values follow, in the same order they were
      // written.
      BitSet incoming = iprot.readBitSet(2);
      if (incoming.get(0)) {
        struct.loginKey = iprot.readString();
        struct.setLoginKeyIsSet(true);
      }
      if (incoming.get(1)) {
        struct.thirdUser = new ThirdUserInfo();
        struct.thirdUser.read(iprot);
        struct.setThirdUserIsSet(true);
      }
    }
  }

}
