/*
 * Holds the outcome of a login-key check and converts it to and from Apache Thrift protocols. The
 * struct has an int result code, a required message and three optional strings. The read and write
 * methods look up a scheme factory by the protocol's scheme class. The standard scheme writes
 * tagged fields and skips unknown ids; the tuple scheme writes the two required values by
 * position, then a 3-bit presence mask and only the flagged strings. Presence of the int is kept
 * in a bit field, while each string counts as set when non-null, and equality, hashing, ordering
 * and toString follow those same presence rules.
 */
package cn.calnotra.service.thrift.thirdlogin;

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
 * Result of checking a login key: on code 200 the account number and password digest to log in with, and the bound mobile.
 */
public class CheckLoginKeyResult implements TBase<CheckLoginKeyResult, CheckLoginKeyResult._Fields>, java.io.Serializable, Cloneable, Comparable<CheckLoginKeyResult> {
  /**
   * Name passed to writeStructBegin by the standard scheme.
   */
  private static final TStruct STRUCT_DESC = new TStruct("CheckLoginKeyResult");

  /**
   * Each descriptor carries name, wire type and id; the ids 1 to 5 must agree with _Fields and
   * with the case labels in the standard scheme's read, or fields land in the wrong member or get
   * skipped.
   */
  private static final TField RESULTCODE_FIELD_DESC = new TField("resultcode", TType.I32, (short)1);
  private static final TField RESULTMSG_FIELD_DESC = new TField("resultmsg", TType.STRING, (short)2);
  private static final TField LOGIN_USER_NBR_FIELD_DESC = new TField("loginUserNbr", TType.STRING, (short)3);
  private static final TField LOGIN_USER_PWD_FIELD_DESC = new TField("loginUserPwd", TType.STRING, (short)4);
  private static final TField MOBILE_FIELD_DESC = new TField("mobile", TType.STRING, (short)5);

  /**
   * Keyed by scheme class; read and write call schemes.get(protocol.getScheme()), so a protocol
   * whose scheme class is not one of the two registered here gets null back and fails with a
   * NullPointerException.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new CheckLoginKeyResultStandardSchemeFactory());
    schemes.put(TupleScheme.class, new CheckLoginKeyResultTupleSchemeFactory());
  }

  /**
   * Assigning this public field directly does not touch the presence bit, so isSetResultcode and
   * compareTo still see it as unset; setResultcode keeps the two in step.
   */
  public int resultcode;
  /**
   * For the string fields, null means unset; every isSet check on them is a null test, so there is
   * no separate flag to maintain.
   */
  public String resultmsg;
  public String loginUserNbr;
  public String loginUserPwd;
  public String mobile;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    RESULTCODE((short)1, "resultcode"),
    RESULTMSG((short)2, "resultmsg"),
    LOGIN_USER_NBR((short)3, "loginUserNbr"),
    LOGIN_USER_PWD((short)4, "loginUserPwd"),
    MOBILE((short)5, "mobile");

    /**
     * Filled once from each constant's field name; lookups are exact, case-sensitive matches, and
     * any other name yields null.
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
      // Ids outside 1 to 5 return null; fieldForId passes that null straight to its caller.
      switch(fieldId) {
        case 1: // RESULTCODE
          return RESULTCODE;
        case 2: // RESULTMSG
          return RESULTMSG;
        case 3: // LOGIN_USER_NBR
          return LOGIN_USER_NBR;
        case 4: // LOGIN_USER_PWD
          return LOGIN_USER_PWD;
        case 5: // MOBILE
          return MOBILE;
        default:
          return null;
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      // Lets callers treat an unknown id as a programming error instead of checking for null.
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

  // isset id assignments
  private static final int __RESULTCODE_ISSET_ID = 0;
  /**
   * Bit 0 records whether resultcode has been assigned, since an int has no null to signal
   * absence.
   */
  private byte __isset_bitfield = 0;
  private static final _Fields optionals[] = {_Fields.LOGIN_USER_NBR,_Fields.LOGIN_USER_PWD,_Fields.MOBILE};
  /**
   * Marks resultcode and resultmsg REQUIRED and the other three OPTIONAL. The map is registered
   * globally under this class so generic Thrift code can find the field metadata by class.
   */
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.RESULTCODE, new FieldMetaData("resultcode", TFieldRequirementType.REQUIRED, 
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(_Fields.RESULTMSG, new FieldMetaData("resultmsg", TFieldRequirementType.REQUIRED, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.LOGIN_USER_NBR, new FieldMetaData("loginUserNbr", TFieldRequirementType.OPTIONAL, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.LOGIN_USER_PWD, new FieldMetaData("loginUserPwd", TFieldRequirementType.OPTIONAL, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.MOBILE, new FieldMetaData("mobile", TFieldRequirementType.OPTIONAL, 
        new FieldValueMetaData(TType.STRING)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(CheckLoginKeyResult.class, metaDataMap);
  }

  /**
   * Leaves resultcode 0 with its bit clear and resultmsg null, so validate, and with it the
   * standard write, throws until resultmsg is given a value.
   */
  public CheckLoginKeyResult() {
  }

  /**
   * Marks resultcode as set; passing a null message leaves resultmsg unset, and validate will
   * still reject it.
   */
  public CheckLoginKeyResult(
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
  public CheckLoginKeyResult(CheckLoginKeyResult other) {
    // Copying the bit field carries resultcode's presence across; the strings are immutable, so
    // sharing their references gives an independent copy.
    __isset_bitfield = other.__isset_bitfield;
    this.resultcode = other.resultcode;
    if (other.isSetResultmsg()) {
      this.resultmsg = other.resultmsg;
    }
    if (other.isSetLoginUserNbr()) {
      this.loginUserNbr = other.loginUserNbr;
    }
    if (other.isSetLoginUserPwd()) {
      this.loginUserPwd = other.loginUserPwd;
    }
    if (other.isSetMobile()) {
      this.mobile = other.mobile;
    }
  }

  public CheckLoginKeyResult deepCopy() {
    return new CheckLoginKeyResult(this);
  }

  @Override
  public void clear() {
    // Returns the object to the same state the no-argument constructor produces.
    setResultcodeIsSet(false);
    this.resultcode = 0;
    this.resultmsg = null;
    this.loginUserNbr = null;
    this.loginUserPwd = null;
    this.mobile = null;
  }

  public int getResultcode() {
    return this.resultcode;
  }

  public CheckLoginKeyResult setResultcode(int resultcode) {
    this.resultcode = resultcode;
    setResultcodeIsSet(true);
    return this;
  }

  public void unsetResultcode() {
    // Only the bit is cleared: getResultcode keeps returning the old value, and equals and
    // hashCode still use it.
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

  /**
   * Passing null here has the same effect as unsetResultmsg.
   */
  public CheckLoginKeyResult setResultmsg(String resultmsg) {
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

  /**
   * A true argument does nothing, because presence comes only from a non-null value; the readers
   * call it after assigning so all fields are handled alike.
   */
  public void setResultmsgIsSet(boolean value) {
    if (!value) {
      this.resultmsg = null;
    }
  }

  public String getLoginUserNbr() {
    return this.loginUserNbr;
  }

  public CheckLoginKeyResult setLoginUserNbr(String loginUserNbr) {
    this.loginUserNbr = loginUserNbr;
    return this;
  }

  public void unsetLoginUserNbr() {
    this.loginUserNbr = null;
  }

  /** Returns true if field loginUserNbr is set (has been assigned a value) and false otherwise */
  public boolean isSetLoginUserNbr() {
    return this.loginUserNbr != null;
  }

  public void setLoginUserNbrIsSet(boolean value) {
    if (!value) {
      this.loginUserNbr = null;
    }
  }

  public String getLoginUserPwd() {
    return this.loginUserPwd;
  }

  public CheckLoginKeyResult setLoginUserPwd(String loginUserPwd) {
    this.loginUserPwd = loginUserPwd;
    return this;
  }

  public void unsetLoginUserPwd() {
    this.loginUserPwd = null;
  }

  /** Returns true if field loginUserPwd is set (has been assigned a value) and false otherwise */
  public boolean isSetLoginUserPwd() {
    return this.loginUserPwd != null;
  }

  public void setLoginUserPwdIsSet(boolean value) {
    if (!value) {
      this.loginUserPwd = null;
    }
  }

  public String getMobile() {
    return this.mobile;
  }

  public CheckLoginKeyResult setMobile(String mobile) {
    this.mobile = mobile;
    return this;
  }

  public void unsetMobile() {
    this.mobile = null;
  }

  /** Returns true if field mobile is set (has been assigned a value) and false otherwise */
  public boolean isSetMobile() {
    return this.mobile != null;
  }

  public void setMobileIsSet(boolean value) {
    if (!value) {
      this.mobile = null;
    }
  }

  /**
   * A null value unsets the field. For RESULTCODE the value must be an Integer, which is unboxed;
   * any other type throws ClassCastException, as does a non-String for the other fields.
   */
  @SuppressWarnings("unchecked")
  public void setFieldValue(_Fields field, Object value) {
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

    case LOGIN_USER_NBR:
      if (value == null) {
        unsetLoginUserNbr();
      } else {
        setLoginUserNbr((String)value);
      }
      break;

    case LOGIN_USER_PWD:
      if (value == null) {
        unsetLoginUserPwd();
      } else {
        setLoginUserPwd((String)value);
      }
      break;

    case MOBILE:
      if (value == null) {
        unsetMobile();
      } else {
        setMobile((String)value);
      }
      break;

    }
  }

  /**
   * resultcode is boxed even when its bit is clear, so an unset code reads back as 0 or as its
   * last value; a null field throws NullPointerException from the switch.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case RESULTCODE:
      return Integer.valueOf(getResultcode());

    case RESULTMSG:
      return getResultmsg();

    case LOGIN_USER_NBR:
      return getLoginUserNbr();

    case LOGIN_USER_PWD:
      return getLoginUserPwd();

    case MOBILE:
      return getMobile();

    }
    // Reached only if a _Fields constant is not covered by the switch above.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // Unlike getFieldValue, a null field is rejected explicitly with IllegalArgumentException.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case RESULTCODE:
      return isSetResultcode();
    case RESULTMSG:
      return isSetResultmsg();
    case LOGIN_USER_NBR:
      return isSetLoginUserNbr();
    case LOGIN_USER_PWD:
      return isSetLoginUserPwd();
    case MOBILE:
      return isSetMobile();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof CheckLoginKeyResult)
      return this.equals((CheckLoginKeyResult)that);
    return false;
  }

  /**
   * resultcode is compared by value whether or not its bit is set, because both presence flags are
   * fixed to true. Each string must match in both presence and content. For example, one side with
   * mobile "x" and the other with mobile null returns false at the mobile check.
   */
  public boolean equals(CheckLoginKeyResult that) {
    if (that == null)
      return false;

    boolean this_present_resultcode = true;
    boolean that_present_resultcode = true;
    if (this_present_resultcode || that_present_resultcode) {
      if (!(this_present_resultcode && that_present_resultcode))
        return false;
      if (this.resultcode != that.resultcode)
        return false;
    }

    boolean this_present_resultmsg = true && this.isSetResultmsg();
    boolean that_present_resultmsg = true && that.isSetResultmsg();
    if (this_present_resultmsg || that_present_resultmsg) {
      if (!(this_present_resultmsg && that_present_resultmsg))
        return false;
      if (!this.resultmsg.equals(that.resultmsg))
        return false;
    }

    boolean this_present_loginUserNbr = true && this.isSetLoginUserNbr();
    boolean that_present_loginUserNbr = true && that.isSetLoginUserNbr();
    if (this_present_loginUserNbr || that_present_loginUserNbr) {
      if (!(this_present_loginUserNbr && that_present_loginUserNbr))
        return false;
      if (!this.loginUserNbr.equals(that.loginUserNbr))
        return false;
    }

    boolean this_present_loginUserPwd = true && this.isSetLoginUserPwd();
    boolean that_present_loginUserPwd = true && that.isSetLoginUserPwd();
    if (this_present_loginUserPwd || that_present_loginUserPwd) {
      if (!(this_present_loginUserPwd && that_present_loginUserPwd))
        return false;
      if (!this.loginUserPwd.equals(that.loginUserPwd))
        return false;
    }

    boolean this_present_mobile = true && this.isSetMobile();
    boolean that_present_mobile = true && that.isSetMobile();
    if (this_present_mobile || that_present_mobile) {
      if (!(this_present_mobile && that_present_mobile))
        return false;
      if (!this.mobile.equals(that.mobile))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Builds a list of a presence flag followed by the value for each field, so any two objects
    // that equals accepts produce the same list and the same hash; resultcode always contributes
    // its value, just as equals always compares it.
    List<Object> list = new ArrayList<Object>();

    boolean present_resultcode = true;
    list.add(present_resultcode);
    if (present_resultcode)
      list.add(resultcode);

    boolean present_resultmsg = true && (isSetResultmsg());
    list.add(present_resultmsg);
    if (present_resultmsg)
      list.add(resultmsg);

    boolean present_loginUserNbr = true && (isSetLoginUserNbr());
    list.add(present_loginUserNbr);
    if (present_loginUserNbr)
      list.add(loginUserNbr);

    boolean present_loginUserPwd = true && (isSetLoginUserPwd());
    list.add(present_loginUserPwd);
    if (present_loginUserPwd)
      list.add(loginUserPwd);

    boolean present_mobile = true && (isSetMobile());
    list.add(present_mobile);
    if (present_mobile)
      list.add(mobile);

    return list.hashCode();
  }

  @Override
  public int compareTo(CheckLoginKeyResult other) {
    // Objects of different runtime classes are ordered by class name before any field is looked
    // at.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // Fields are compared in id order and the first difference decides. Within a field, unset
    // sorts before set, then set values are compared. For example, a resultcode set to 1 against
    // one set to 2 returns a negative number before any string is examined.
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
      // Set strings are ordered by their natural String ordering.
      lastComparison = TBaseHelper.compareTo(this.resultmsg, other.resultmsg);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetLoginUserNbr()).compareTo(other.isSetLoginUserNbr());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetLoginUserNbr()) {
      lastComparison = TBaseHelper.compareTo(this.loginUserNbr, other.loginUserNbr);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetLoginUserPwd()).compareTo(other.isSetLoginUserPwd());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetLoginUserPwd()) {
      lastComparison = TBaseHelper.compareTo(this.loginUserPwd, other.loginUserPwd);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetMobile()).compareTo(other.isSetMobile());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetMobile()) {
      lastComparison = TBaseHelper.compareTo(this.mobile, other.mobile);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  /**
   * Returns null for an unknown id, as findByThriftId does.
   */
  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  /**
   * Each call asks the factory for a fresh scheme object, which then fills this instance from the
   * protocol.
   */
  public void read(TProtocol iprot) throws TException {
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(TProtocol oprot) throws TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    // resultcode and resultmsg are always printed, the message as "null" when absent; each
    // optional string appears only when set. For example, code 1 and message "ok" with only mobile
    // "m" set print as CheckLoginKeyResult(resultcode:1, resultmsg:ok, mobile:m).
    StringBuilder sb = new StringBuilder("CheckLoginKeyResult(");
    boolean first = true;

    if (!first) sb.append(", ");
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
    if (isSetLoginUserNbr()) {
      if (!first) sb.append(", ");
      sb.append("loginUserNbr:");
      if (this.loginUserNbr == null) {
        sb.append("null");
      } else {
        sb.append(this.loginUserNbr);
      }
      first = false;
    }
    if (isSetLoginUserPwd()) {
      if (!first) sb.append(", ");
      sb.append("loginUserPwd:");
      if (this.loginUserPwd == null) {
        sb.append("null");
      } else {
        sb.append(this.loginUserPwd);
      }
      first = false;
    }
    if (isSetMobile()) {
      if (!first) sb.append(", ");
      sb.append("mobile:");
      if (this.mobile == null) {
        sb.append("null");
      } else {
        sb.append(this.mobile);
      }
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * Only resultmsg can be checked here because it can be null; the int code has no null state, so
   * the standard read checks its presence bit instead.
   */
  public void validate() throws TException {
    // check for required fields
    if (resultmsg == null) {
      throw new TProtocolException("Required field 'resultmsg' was not present! Struct: " + toString());
    }
    // check for sub-struct validity
  }

  /**
   * Java serialization stores the struct as compact-protocol bytes instead of the default field
   * dump, and any TException is wrapped in IOException to fit the stream contract.
   */
  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new java.io.IOException(te);
    }
  }

  /**
   * Clearing the bit field first means a code absent from the stream is not mistaken for one
   * carried over from a previous state.
   */
  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    try {
      // it doesn't seem like you should have to do this, but java serialization is wacky, and doesn't call the default constructor.
      __isset_bitfield = 0;
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new java.io.IOException(te);
    }
  }

  private static class CheckLoginKeyResultStandardSchemeFactory implements SchemeFactory {
    public CheckLoginKeyResultStandardScheme getScheme() {
      return new CheckLoginKeyResultStandardScheme();
    }
  }

  private static class CheckLoginKeyResultStandardScheme extends StandardScheme<CheckLoginKeyResult> {

    /**
     * Reads field headers until the STOP marker. A known id whose wire type matches is stored and
     * marked set; a wrong type or an unknown id is skipped whole with TProtocolUtil.skip, so extra
     * fields from a peer with a wider definition do not break the read. For example, a string
     * field with id 9 is consumed and discarded.
     */
    public void read(TProtocol iprot, CheckLoginKeyResult struct) throws TException {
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
              struct.resultcode = iprot.readI32();
              struct.setResultcodeIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // RESULTMSG
            if (schemeField.type == TType.STRING) {
              struct.resultmsg = iprot.readString();
              struct.setResultmsgIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // LOGIN_USER_NBR
            if (schemeField.type == TType.STRING) {
              struct.loginUserNbr = iprot.readString();
              struct.setLoginUserNbrIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // LOGIN_USER_PWD
            if (schemeField.type == TType.STRING) {
              struct.loginUserPwd = iprot.readString();
              struct.setLoginUserPwdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 5: // MOBILE
            if (schemeField.type == TType.STRING) {
              struct.mobile = iprot.readString();
              struct.setMobileIsSet(true);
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
      // Runs after the loop so that a stream which never carried field 2 ends with a
      // TProtocolException, not a half-filled struct.
      struct.validate();
    }

    public void write(TProtocol oprot, CheckLoginKeyResult struct) throws TException {
      // Validates before emitting anything, so a missing resultmsg throws without writing a
      // partial struct to the protocol.
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      // The code is written unconditionally, even with its bit clear, as 0 or as its last value.
      oprot.writeFieldBegin(RESULTCODE_FIELD_DESC);
      oprot.writeI32(struct.resultcode);
      oprot.writeFieldEnd();
      if (struct.resultmsg != null) {
        oprot.writeFieldBegin(RESULTMSG_FIELD_DESC);
        oprot.writeString(struct.resultmsg);
        oprot.writeFieldEnd();
      }
      // For strings the null test and the isSet test are the same check; a null field is left off
      // the wire entirely, and the reader then sees it as unset.
      if (struct.loginUserNbr != null) {
        if (struct.isSetLoginUserNbr()) {
          oprot.writeFieldBegin(LOGIN_USER_NBR_FIELD_DESC);
          oprot.writeString(struct.loginUserNbr);
          oprot.writeFieldEnd();
        }
      }
      if (struct.loginUserPwd != null) {
        if (struct.isSetLoginUserPwd()) {
          oprot.writeFieldBegin(LOGIN_USER_PWD_FIELD_DESC);
          oprot.writeString(struct.loginUserPwd);
          oprot.writeFieldEnd();
        }
      }
      if (struct.mobile != null) {
        if (struct.isSetMobile()) {
          oprot.writeFieldBegin(MOBILE_FIELD_DESC);
          oprot.writeString(struct.mobile);
          oprot.writeFieldEnd();
        }
      }
      // The STOP marker is what ends the reader's loop, so it must follow the last field.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class CheckLoginKeyResultTupleSchemeFactory implements SchemeFactory {
    public CheckLoginKeyResultTupleScheme getScheme() {
      return new CheckLoginKeyResultTupleScheme();
    }
  }

  private static class CheckLoginKeyResultTupleScheme extends TupleScheme<CheckLoginKeyResult> {

    @Override
    public void write(TProtocol prot, CheckLoginKeyResult struct) throws TException {
      // Throws ClassCastException if the protocol is not a TTupleProtocol; only protocols
      // reporting TupleScheme are routed here through the schemes map.
      TTupleProtocol oprot = (TTupleProtocol) prot;
      // Writes no ids or types: the i32, then the message, then the 3-bit mask, then each present
      // optional string in id order. Writer and reader must therefore agree exactly on order and
      // count. For example, with only mobile set the mask has bit 2 alone and one string follows
      // it.
      oprot.writeI32(struct.resultcode);
      oprot.writeString(struct.resultmsg);
      BitSet optionals = new BitSet();
      if (struct.isSetLoginUserNbr()) {
        optionals.set(0);
      }
      if (struct.isSetLoginUserPwd()) {
        optionals.set(1);
      }
      if (struct.isSetMobile()) {
        optionals.set(2);
      }
      // The width of 3 must match readBitSet(3) on the reading side, one bit per optional field.
      oprot.writeBitSet(optionals, 3);
      if (struct.isSetLoginUserNbr()) {
        oprot.writeString(struct.loginUserNbr);
      }
      if (struct.isSetLoginUserPwd()) {
        oprot.writeString(struct.loginUserPwd);
      }
      if (struct.isSetMobile()) {
        oprot.writeString(struct.mobile);
      }
    }

    @Override
    public void read(TProtocol prot, CheckLoginKeyResult struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // Assumes both required values are always on the wire and marks them set without calling
      // validate, since the tuple format has no way to express their absence.
      struct.resultcode = iprot.readI32();
      struct.setResultcodeIsSet(true);
      struct.resultmsg = iprot.readString();
      struct.setResultmsgIsSet(true);
      // Bits are tested in the same order the writer set them, 0 for loginUserNbr, 1 for
      // loginUserPwd and 2 for mobile, so the strings are consumed in the order they were written.
      BitSet incoming = iprot.readBitSet(3);
      if (incoming.get(0)) {
        struct.loginUserNbr = iprot.readString();
        struct.setLoginUserNbrIsSet(true);
      }
      if (incoming.get(1)) {
        struct.loginUserPwd = iprot.readString();
        struct.setLoginUserPwdIsSet(true);
      }
      if (incoming.get(2)) {
        struct.mobile = iprot.readString();
        struct.setMobileIsSet(true);
      }
    }
  }

}
