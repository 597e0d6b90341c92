/*
 * Holds the outcome of a check as a Thrift struct: a required int resultcode and String resultmsg,
 * plus optional commitKey, accNbr and userPwd strings, all kept in public fields. Presence of
 * resultcode is tracked by a bit in __isset_bitfield, while each string counts as present exactly
 * when it is non-null. read and write look up a scheme factory in the schemes map by the
 * protocol's scheme class. The standard scheme writes tagged fields and validates on both ends;
 * the tuple scheme writes the two required values, a 3-bit presence mask and then only the flagged
 * strings. Java serialization reuses the same write and read over TCompactProtocol.
 */
package cn.calnotra.service.thrift.account;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;

/**
 * 校验结果信息
 * 
 */
public class CheckValidCodeResult implements org.apache.thrift.TBase<CheckValidCodeResult, CheckValidCodeResult._Fields>, java.io.Serializable, Cloneable, Comparable<CheckValidCodeResult> {
  /**
   * Struct name passed to writeStructBegin by the standard scheme; the tuple scheme writes no
   * struct or field headers at all.
   */
  private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("CheckValidCodeResult");

  /**
   * Each descriptor pairs a wire name with its type and numeric id; ids 1 to 5 must agree with
   * _Fields, findByThriftId and the case labels in the standard reader, or fields land in the
   * wrong member.
   */
  private static final org.apache.thrift.protocol.TField RESULTCODE_FIELD_DESC = new org.apache.thrift.protocol.TField("resultcode", org.apache.thrift.protocol.TType.I32, (short)1);
  private static final org.apache.thrift.protocol.TField RESULTMSG_FIELD_DESC = new org.apache.thrift.protocol.TField("resultmsg", org.apache.thrift.protocol.TType.STRING, (short)2);
  private static final org.apache.thrift.protocol.TField COMMIT_KEY_FIELD_DESC = new org.apache.thrift.protocol.TField("commitKey", org.apache.thrift.protocol.TType.STRING, (short)3);
  private static final org.apache.thrift.protocol.TField ACC_NBR_FIELD_DESC = new org.apache.thrift.protocol.TField("accNbr", org.apache.thrift.protocol.TType.STRING, (short)4);
  private static final org.apache.thrift.protocol.TField USER_PWD_FIELD_DESC = new org.apache.thrift.protocol.TField("userPwd", org.apache.thrift.protocol.TType.STRING, (short)5);

  /**
   * Maps the IScheme class a protocol reports to the factory that serializes this struct; only
   * StandardScheme and TupleScheme are registered here.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new CheckValidCodeResultStandardSchemeFactory());
    schemes.put(TupleScheme.class, new CheckValidCodeResultTupleSchemeFactory());
  }

  /**
   * Primitive, so it cannot signal absence by null; bit 0 of __isset_bitfield records whether it
   * was assigned, and a fresh object starts with the value 0 and the bit clear.
   */
  public int resultcode; // required
  /**
   * Required, yet absence is still modelled as null; validate throws when it is null.
   */
  public String resultmsg; // required
  /**
   * The three optional strings are absent when null: the standard writer omits them and the tuple
   * writer leaves their mask bits clear.
   */
  public String commitKey; // optional
  public String accNbr; // optional
  public String userPwd; // optional

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements org.apache.thrift.TFieldIdEnum {
    RESULTCODE((short)1, "resultcode"),
    RESULTMSG((short)2, "resultmsg"),
    COMMIT_KEY((short)3, "commitKey"),
    ACC_NBR((short)4, "accNbr"),
    USER_PWD((short)5, "userPwd");

    /**
     * Filled once at class load from every constant, so findByName is a single lookup; a name not
     * listed, including null, yields null.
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
      // Maps a wire id to its constant; any id outside 1 to 5 gives null, e.g. 6 returns null
      // rather than throwing.
      switch(fieldId) {
        case 1: // RESULTCODE
          return RESULTCODE;
        case 2: // RESULTMSG
          return RESULTMSG;
        case 3: // COMMIT_KEY
          return COMMIT_KEY;
        case 4: // ACC_NBR
          return ACC_NBR;
        case 5: // USER_PWD
          return USER_PWD;
        default:
          return null;
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      // Same lookup, but an unknown id such as 9 becomes an IllegalArgumentException with the
      // message "Field 9 doesn't exist!".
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
   * One byte of presence flags for primitive fields; only bit 0, for resultcode, is used by this
   * struct.
   */
  private byte __isset_bitfield = 0;
  /**
   * Lists the optional fields in the same order as bits 0, 1 and 2 of the tuple scheme's presence
   * mask.
   */
  private static final _Fields optionals[] = {_Fields.COMMIT_KEY,_Fields.ACC_NBR,_Fields.USER_PWD};
  /**
   * Read-only field metadata, built once in the static block below and keyed by _Fields.
   */
  public static final Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;
  static {
    // EnumMap keeps entries in declaration order, so iterating metaDataMap follows ids 1 to 5.
    Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<_Fields, org.apache.thrift.meta_data.FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.RESULTCODE, new org.apache.thrift.meta_data.FieldMetaData("resultcode", org.apache.thrift.TFieldRequirementType.REQUIRED, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
    tmpMap.put(_Fields.RESULTMSG, new org.apache.thrift.meta_data.FieldMetaData("resultmsg", org.apache.thrift.TFieldRequirementType.REQUIRED, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.COMMIT_KEY, new org.apache.thrift.meta_data.FieldMetaData("commitKey", org.apache.thrift.TFieldRequirementType.OPTIONAL, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.ACC_NBR, new org.apache.thrift.meta_data.FieldMetaData("accNbr", org.apache.thrift.TFieldRequirementType.OPTIONAL, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.USER_PWD, new org.apache.thrift.meta_data.FieldMetaData("userPwd", org.apache.thrift.TFieldRequirementType.OPTIONAL, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Registers the map in Thrift's global metadata registry under this class, so library code can
    // find the field descriptions by class.
    org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(CheckValidCodeResult.class, metaDataMap);
  }

  public CheckValidCodeResult() {
  }

  /**
   * Fills both required fields and marks resultcode set; resultmsg only counts as set if the
   * argument is non-null, so passing null still leaves validate failing.
   */
  public CheckValidCodeResult(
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
  public CheckValidCodeResult(CheckValidCodeResult other) {
    // Copying the whole byte carries over resultcode's set flag; Strings are immutable, so sharing
    // the references is all a deep copy needs here.
    __isset_bitfield = other.__isset_bitfield;
    this.resultcode = other.resultcode;
    if (other.isSetResultmsg()) {
      this.resultmsg = other.resultmsg;
    }
    if (other.isSetCommitKey()) {
      this.commitKey = other.commitKey;
    }
    if (other.isSetAccNbr()) {
      this.accNbr = other.accNbr;
    }
    if (other.isSetUserPwd()) {
      this.userPwd = other.userPwd;
    }
  }

  /**
   * Returns an independent copy built by the copy constructor above.
   */
  public CheckValidCodeResult deepCopy() {
    return new CheckValidCodeResult(this);
  }

  @Override
  public void clear() {
    // Clears both the flag and the value; afterwards validate fails until resultmsg is set again.
    setResultcodeIsSet(false);
    this.resultcode = 0;
    this.resultmsg = null;
    this.commitKey = null;
    this.accNbr = null;
    this.userPwd = null;
  }

  public int getResultcode() {
    return this.resultcode;
  }

  /**
   * Setters return this so calls chain, e.g. new
   * CheckValidCodeResult().setResultcode(0).setResultmsg("ok").
   */
  public CheckValidCodeResult setResultcode(int resultcode) {
    this.resultcode = resultcode;
    setResultcodeIsSet(true);
    return this;
  }

  /**
   * Clears only the presence bit; the int keeps its old value, so getResultcode still returns it.
   */
  public void unsetResultcode() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __RESULTCODE_ISSET_ID);
  }

  /** Returns true if field resultcode is set (has been assigned a value) and false otherwise */
  public boolean isSetResultcode() {
    // Reports bit 0 of the flag byte, which is independent of the stored number; a value of 0 can
    // be either set or unset.
    return EncodingUtils.testBit(__isset_bitfield, __RESULTCODE_ISSET_ID);
  }

  public void setResultcodeIsSet(boolean value) {
    // setBit returns a new byte value, which must be stored back because bytes are passed by
    // value.
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __RESULTCODE_ISSET_ID, value);
  }

  public String getResultmsg() {
    return this.resultmsg;
  }

  /**
   * Passing null here leaves the field unset, the same as calling unsetResultmsg.
   */
  public CheckValidCodeResult setResultmsg(String resultmsg) {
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
   * For reference fields presence is non-null, so true is a no-op and only false changes state by
   * clearing the value; the readers call this with true right after assigning.
   */
  public void setResultmsgIsSet(boolean value) {
    if (!value) {
      this.resultmsg = null;
    }
  }

  public String getCommitKey() {
    return this.commitKey;
  }

  public CheckValidCodeResult setCommitKey(String commitKey) {
    this.commitKey = commitKey;
    return this;
  }

  public void unsetCommitKey() {
    this.commitKey = null;
  }

  /** Returns true if field commitKey is set (has been assigned a value) and false otherwise */
  public boolean isSetCommitKey() {
    return this.commitKey != null;
  }

  public void setCommitKeyIsSet(boolean value) {
    if (!value) {
      this.commitKey = null;
    }
  }

  public String getAccNbr() {
    return this.accNbr;
  }

  public CheckValidCodeResult setAccNbr(String accNbr) {
    this.accNbr = accNbr;
    return this;
  }

  public void unsetAccNbr() {
    this.accNbr = null;
  }

  /** Returns true if field accNbr is set (has been assigned a value) and false otherwise */
  public boolean isSetAccNbr() {
    return this.accNbr != null;
  }

  public void setAccNbrIsSet(boolean value) {
    if (!value) {
      this.accNbr = null;
    }
  }

  public String getUserPwd() {
    return this.userPwd;
  }

  public CheckValidCodeResult setUserPwd(String userPwd) {
    this.userPwd = userPwd;
    return this;
  }

  public void unsetUserPwd() {
    this.userPwd = null;
  }

  /** Returns true if field userPwd is set (has been assigned a value) and false otherwise */
  public boolean isSetUserPwd() {
    return this.userPwd != null;
  }

  public void setUserPwdIsSet(boolean value) {
    if (!value) {
      this.userPwd = null;
    }
  }

  /**
   * Generic setter by field constant: null unsets the field, otherwise the value is cast, so a
   * wrong type throws ClassCastException and an Integer is unboxed for resultcode.
   */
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

    case COMMIT_KEY:
      if (value == null) {
        unsetCommitKey();
      } else {
        setCommitKey((String)value);
      }
      break;

    case ACC_NBR:
      if (value == null) {
        unsetAccNbr();
      } else {
        setAccNbr((String)value);
      }
      break;

    case USER_PWD:
      if (value == null) {
        unsetUserPwd();
      } else {
        setUserPwd((String)value);
      }
      break;

    }
  }

  /**
   * Returns resultcode boxed whether or not its flag is set; string fields may come back as null.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case RESULTCODE:
      return Integer.valueOf(getResultcode());

    case RESULTMSG:
      return getResultmsg();

    case COMMIT_KEY:
      return getCommitKey();

    case ACC_NBR:
      return getAccNbr();

    case USER_PWD:
      return getUserPwd();

    }
    // Reached only if the switch returns nothing, which cannot happen for any of the five
    // constants; a null argument already fails in the switch with NullPointerException.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // Rejects null up front with IllegalArgumentException rather than letting the switch throw.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case RESULTCODE:
      return isSetResultcode();
    case RESULTMSG:
      return isSetResultmsg();
    case COMMIT_KEY:
      return isSetCommitKey();
    case ACC_NBR:
      return isSetAccNbr();
    case USER_PWD:
      return isSetUserPwd();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    // Only another CheckValidCodeResult can be equal; anything else, including null, gives false.
    if (that == null)
      return false;
    if (that instanceof CheckValidCodeResult)
      return this.equals((CheckValidCodeResult)that);
    return false;
  }

  public boolean equals(CheckValidCodeResult that) {
    if (that == null)
      return false;

    // resultcode is treated as always present, so its set flag is ignored and only the numbers are
    // compared.
    boolean this_present_resultcode = true;
    boolean that_present_resultcode = true;
    if (this_present_resultcode || that_present_resultcode) {
      if (!(this_present_resultcode && that_present_resultcode))
        return false;
      if (this.resultcode != that.resultcode)
        return false;
    }

    // The leading true has no effect; a string that is present on one side only makes the objects
    // unequal, while two absent strings match.
    boolean this_present_resultmsg = true && this.isSetResultmsg();
    boolean that_present_resultmsg = true && that.isSetResultmsg();
    if (this_present_resultmsg || that_present_resultmsg) {
      if (!(this_present_resultmsg && that_present_resultmsg))
        return false;
      if (!this.resultmsg.equals(that.resultmsg))
        return false;
    }

    boolean this_present_commitKey = true && this.isSetCommitKey();
    boolean that_present_commitKey = true && that.isSetCommitKey();
    if (this_present_commitKey || that_present_commitKey) {
      if (!(this_present_commitKey && that_present_commitKey))
        return false;
      if (!this.commitKey.equals(that.commitKey))
        return false;
    }

    boolean this_present_accNbr = true && this.isSetAccNbr();
    boolean that_present_accNbr = true && that.isSetAccNbr();
    if (this_present_accNbr || that_present_accNbr) {
      if (!(this_present_accNbr && that_present_accNbr))
        return false;
      if (!this.accNbr.equals(that.accNbr))
        return false;
    }

    boolean this_present_userPwd = true && this.isSetUserPwd();
    boolean that_present_userPwd = true && that.isSetUserPwd();
    if (this_present_userPwd || that_present_userPwd) {
      if (!(this_present_userPwd && that_present_userPwd))
        return false;
      if (!this.userPwd.equals(that.userPwd))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Builds a list of each field's presence flag followed by its value when present, so objects
    // equal under equals produce the same list and hash; for example an absent resultmsg
    // contributes only false.
    List<Object> list = new ArrayList<Object>();

    boolean present_resultcode = true;
    list.add(present_resultcode);
    if (present_resultcode)
      list.add(resultcode);

    boolean present_resultmsg = true && (isSetResultmsg());
    list.add(present_resultmsg);
    if (present_resultmsg)
      list.add(resultmsg);

    boolean present_commitKey = true && (isSetCommitKey());
    list.add(present_commitKey);
    if (present_commitKey)
      list.add(commitKey);

    boolean present_accNbr = true && (isSetAccNbr());
    list.add(present_accNbr);
    if (present_accNbr)
      list.add(accNbr);

    boolean present_userPwd = true && (isSetUserPwd());
    list.add(present_userPwd);
    if (present_userPwd)
      list.add(userPwd);

    return list.hashCode();
  }

  @Override
  public int compareTo(CheckValidCodeResult other) {
    // Objects of different runtime classes are ordered by class name; otherwise fields are
    // compared in id order and the first difference decides.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // Boolean ordering puts unset before set, so an object without resultcode sorts first; unlike
    // equals, the set flag matters here.
    lastComparison = Boolean.valueOf(isSetResultcode()).compareTo(other.isSetResultcode());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetResultcode()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.resultcode, other.resultcode);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetResultmsg()).compareTo(other.isSetResultmsg());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetResultmsg()) {
      // Values are compared only when both sides are set, which the preceding presence comparison
      // has already made equal.
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.resultmsg, other.resultmsg);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetCommitKey()).compareTo(other.isSetCommitKey());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetCommitKey()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.commitKey, other.commitKey);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetAccNbr()).compareTo(other.isSetAccNbr());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetAccNbr()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.accNbr, other.accNbr);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetUserPwd()).compareTo(other.isSetUserPwd());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUserPwd()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.userPwd, other.userPwd);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  /**
   * Resolves a wire id through findByThriftId, so unknown ids give null.
   */
  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  /**
   * The factory creates a new scheme object per call, so no reader state is shared between calls.
   */
  public void read(org.apache.thrift.protocol.TProtocol iprot) throws org.apache.thrift.TException {
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("CheckValidCodeResult(");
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
    if (isSetCommitKey()) {
      if (!first) sb.append(", ");
      sb.append("commitKey:");
      if (this.commitKey == null) {
        sb.append("null");
      } else {
        sb.append(this.commitKey);
      }
      first = false;
    }
    if (isSetAccNbr()) {
      if (!first) sb.append(", ");
      sb.append("accNbr:");
      if (this.accNbr == null) {
        sb.append("null");
      } else {
        sb.append(this.accNbr);
      }
      first = false;
    }
    if (isSetUserPwd()) {
      if (!first) sb.append(", ");
      sb.append("userPwd:");
      if (this.userPwd == null) {
        sb.append("null");
      } else {
        sb.append(this.userPwd);
      }
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * Only resultmsg is checked here; resultcode cannot be checked this way because a primitive is
   * never null, so the standard reader tests its flag instead.
   */
  public void validate() throws org.apache.thrift.TException {
    // check for required fields
    if (resultmsg == null) {
      throw new org.apache.thrift.protocol.TProtocolException("Required field 'resultmsg' was not present! Struct: " + toString());
    }
  }

  /**
   * Java serialization stores the compact Thrift encoding instead of the fields, and any
   * TException, such as a failed validate, surfaces as an IOException.
   */
  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      write(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

  /**
   * Resets the flag byte before decoding so resultcode's set bit reflects only what the stream
   * contains.
   */
  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    try {
      // it doesn't seem like you should have to do this, but java serialization is wacky, and doesn't call the default constructor.
      __isset_bitfield = 0;
      read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

  /**
   * Each scheme factory hands out a new scheme instance on every getScheme call.
   */
  private static class CheckValidCodeResultStandardSchemeFactory implements SchemeFactory {
    public CheckValidCodeResultStandardScheme getScheme() {
      return new CheckValidCodeResultStandardScheme();
    }
  }

  private static class CheckValidCodeResultStandardScheme extends StandardScheme<CheckValidCodeResult> {

    /**
     * Reads field headers until STOP; a known id with the expected type is stored and marked set,
     * while a wrong type or an unknown id is skipped, so fields this struct does not know are
     * ignored. Fields missing from the input keep whatever values the struct already held.
     */
    public void read(org.apache.thrift.protocol.TProtocol iprot, CheckValidCodeResult struct) throws org.apache.thrift.TException {
      org.apache.thrift.protocol.TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        // STOP ends the field list; it is written by writeFieldStop on the sending side.
        if (schemeField.type == org.apache.thrift.protocol.TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // RESULTCODE
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.resultcode = iprot.readI32();
              struct.setResultcodeIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // RESULTMSG
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.resultmsg = iprot.readString();
              struct.setResultmsgIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // COMMIT_KEY
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.commitKey = iprot.readString();
              struct.setCommitKeyIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // ACC_NBR
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.accNbr = iprot.readString();
              struct.setAccNbrIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 5: // USER_PWD
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.userPwd = iprot.readString();
              struct.setUserPwdIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default:
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
        }
        // readFieldEnd runs for every field, stored or skipped, to keep the protocol's framing in
        // step.
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // check for required fields of primitive type, which can't be checked in the validate method
      if (!struct.isSetResultcode()) {
        throw new org.apache.thrift.protocol.TProtocolException("Required field 'resultcode' was not found in serialized data! Struct: " + toString());
      }
      struct.validate();
    }

    /**
     * Validates before writing any bytes, so a null resultmsg throws without producing partial
     * output.
     */
    public void write(org.apache.thrift.protocol.TProtocol oprot, CheckValidCodeResult struct) throws org.apache.thrift.TException {
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      oprot.writeFieldBegin(RESULTCODE_FIELD_DESC);
      // resultcode is written unconditionally, even when its set flag is clear, using whatever
      // number it holds.
      oprot.writeI32(struct.resultcode);
      oprot.writeFieldEnd();
      if (struct.resultmsg != null) {
        oprot.writeFieldBegin(RESULTMSG_FIELD_DESC);
        oprot.writeString(struct.resultmsg);
        oprot.writeFieldEnd();
      }
      // The outer null test and isSetCommitKey are the same condition, so the field is written
      // exactly when it is non-null.
      if (struct.commitKey != null) {
        if (struct.isSetCommitKey()) {
          oprot.writeFieldBegin(COMMIT_KEY_FIELD_DESC);
          oprot.writeString(struct.commitKey);
          oprot.writeFieldEnd();
        }
      }
      if (struct.accNbr != null) {
        if (struct.isSetAccNbr()) {
          oprot.writeFieldBegin(ACC_NBR_FIELD_DESC);
          oprot.writeString(struct.accNbr);
          oprot.writeFieldEnd();
        }
      }
      if (struct.userPwd != null) {
        if (struct.isSetUserPwd()) {
          oprot.writeFieldBegin(USER_PWD_FIELD_DESC);
          oprot.writeString(struct.userPwd);
          oprot.writeFieldEnd();
        }
      }
      // The stop marker ends the field list, which is what lets the reader's loop finish.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class CheckValidCodeResultTupleSchemeFactory implements SchemeFactory {
    public CheckValidCodeResultTupleScheme getScheme() {
      return new CheckValidCodeResultTupleScheme();
    }
  }

  private static class CheckValidCodeResultTupleScheme extends TupleScheme<CheckValidCodeResult> {

    @Override
    public void write(org.apache.thrift.protocol.TProtocol prot, CheckValidCodeResult struct) throws org.apache.thrift.TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      oprot.writeI32(struct.resultcode);
      oprot.writeString(struct.resultmsg);
      // Bit 0 stands for commitKey, bit 1 for accNbr and bit 2 for userPwd; the strings below must
      // follow in that same order.
      BitSet optionals = new BitSet();
      if (struct.isSetCommitKey()) {
        optionals.set(0);
      }
      if (struct.isSetAccNbr()) {
        optionals.set(1);
      }
      if (struct.isSetUserPwd()) {
        optionals.set(2);
      }
      // The width of 3 must match readBitSet(3) in the tuple reader.
      oprot.writeBitSet(optionals, 3);
      if (struct.isSetCommitKey()) {
        oprot.writeString(struct.commitKey);
      }
      if (struct.isSetAccNbr()) {
        oprot.writeString(struct.accNbr);
      }
      if (struct.isSetUserPwd()) {
        oprot.writeString(struct.userPwd);
      }
    }

    @Override
    public void read(org.apache.thrift.protocol.TProtocol prot, CheckValidCodeResult struct) throws org.apache.thrift.TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      struct.resultcode = iprot.readI32();
      struct.setResultcodeIsSet(true);
      struct.resultmsg = iprot.readString();
      struct.setResultmsgIsSet(true);
      // Only the mask decides what follows; a bit here must be matched by a string in the stream,
      // or later reads go out of step.
      BitSet incoming = iprot.readBitSet(3);
      if (incoming.get(0)) {
        struct.commitKey = iprot.readString();
        struct.setCommitKeyIsSet(true);
      }
      if (incoming.get(1)) {
        struct.accNbr = iprot.readString();
        struct.setAccNbrIsSet(true);
      }
      if (incoming.get(2)) {
        struct.userPwd = iprot.readString();
        struct.setUserPwdIsSet(true);
      }
    }
  }

}
