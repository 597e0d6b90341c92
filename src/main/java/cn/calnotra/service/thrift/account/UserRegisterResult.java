/*
 * Holds the outcome of a user registration as a Thrift struct: an int result code, a required
 * message string and an optional account number string. Presence of the int is kept in a bit
 * field, because an int cannot be null, while each string counts as set only when it is non-null.
 * read and write look up a scheme by the protocol's scheme class and hand the work to either the
 * field-tagged standard scheme or the compact tuple scheme. Java serialization is routed through
 * the same write and read calls over a compact protocol.
 */
package cn.calnotra.service.thrift.account;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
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

/*
 * 注册用户返回结果
 */
public class UserRegisterResult implements TBase<UserRegisterResult, UserRegisterResult._Fields>, Serializable, Cloneable, Comparable<UserRegisterResult> {
  /**
   * Struct name written by the standard scheme at the start of each encoded value.
   */
  private static final TStruct STRUCT_DESC = new TStruct("UserRegisterResult");

  /**
   * The ids 1 to 3 and wire types here must match findByThriftId and the cases in the standard
   * read switch, otherwise the reader skips the field instead of storing it.
   */
  private static final TField RESULTCODE_FIELD_DESC = new TField("resultcode", TType.I32, (short)1);
  private static final TField RESULTMSG_FIELD_DESC = new TField("resultmsg", TType.STRING, (short)2);
  private static final TField ACC_NBR_FIELD_DESC = new TField("accNbr", TType.STRING, (short)3);

  /**
   * Only the standard and tuple scheme classes are registered, and read and write pick their
   * factory from this map using the protocol's getScheme().
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new UserRegisterResultStandardSchemeFactory());
    schemes.put(TupleScheme.class, new UserRegisterResultTupleSchemeFactory());
  }

  /**
   * Presence is tracked by bit 0 of __isset_bitfield rather than by the value, so a set 0 can be
   * told apart from an unset field.
   */
  public int resultcode; // required
  /**
   * Must be non-null when written or after a standard read, because validate rejects null.
   */
  public String resultmsg; // required
  /**
   * Written only when non-null; the tuple scheme signals its presence with a bit.
   */
  public String accNbr; // optional

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    RESULTCODE((short)1, "resultcode"),
    RESULTMSG((short)2, "resultmsg"),
    ACC_NBR((short)3, "accNbr");

    /**
     * Filled once from every constant in the static block below and used only by findByName.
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
        case 1: // RESULTCODE
          return RESULTCODE;
        case 2: // RESULTMSG
          return RESULTMSG;
        case 3: // ACC_NBR
          return ACC_NBR;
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
      // For example, findByThriftIdOrThrow(4) gets null from findByThriftId and throws "Field 4
      // doesn't exist!".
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
   * Only bit 0, for resultcode, is used; a new instance starts at 0, so resultcode begins unset.
   */
  private byte __isset_bitfield = 0;
  private static final _Fields optionals[] = {_Fields.ACC_NBR};
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.RESULTCODE, new FieldMetaData("resultcode", TFieldRequirementType.REQUIRED, 
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(_Fields.RESULTMSG, new FieldMetaData("resultmsg", TFieldRequirementType.REQUIRED, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.ACC_NBR, new FieldMetaData("accNbr", TFieldRequirementType.OPTIONAL, 
        new FieldValueMetaData(TType.STRING)));
    // The map is made read-only and then registered with FieldMetaData under this class, so it can
    // be looked up by class.
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(UserRegisterResult.class, metaDataMap);
  }

  /**
   * Leaves resultcode unset and both strings null, so validate fails until resultmsg is given a
   * value.
   */
  public UserRegisterResult() {
  }

  public UserRegisterResult(
    int resultcode,
    String resultmsg)
  {
    this();
    this.resultcode = resultcode;
    // Marks resultcode as set even when the value passed is 0; a null resultmsg simply leaves that
    // field unset.
    setResultcodeIsSet(true);
    this.resultmsg = resultmsg;
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public UserRegisterResult(UserRegisterResult other) {
    // Copying the bit field carries over whether resultcode is set; sharing the string references
    // is enough for a deep copy because Java strings are immutable.
    __isset_bitfield = other.__isset_bitfield;
    this.resultcode = other.resultcode;
    if (other.isSetResultmsg()) {
      this.resultmsg = other.resultmsg;
    }
    if (other.isSetAccNbr()) {
      this.accNbr = other.accNbr;
    }
  }

  public UserRegisterResult deepCopy() {
    return new UserRegisterResult(this);
  }

  @Override
  public void clear() {
    // Clears the presence bit and zeroes the value, so both the flag and the number match a new
    // instance.
    setResultcodeIsSet(false);
    this.resultcode = 0;
    this.resultmsg = null;
    this.accNbr = null;
  }

  public int getResultcode() {
    return this.resultcode;
  }

  public UserRegisterResult setResultcode(int resultcode) {
    this.resultcode = resultcode;
    // Any assignment through this setter counts as set, and returning this lets calls be chained.
    setResultcodeIsSet(true);
    return this;
  }

  public void unsetResultcode() {
    // Only the flag is cleared; getResultcode still returns the old value afterwards.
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

  public UserRegisterResult setResultmsg(String resultmsg) {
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
   * Passing true does nothing, because presence is taken only from resultmsg being non-null.
   */
  public void setResultmsgIsSet(boolean value) {
    if (!value) {
      this.resultmsg = null;
    }
  }

  public String getAccNbr() {
    return this.accNbr;
  }

  public UserRegisterResult setAccNbr(String accNbr) {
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

  /**
   * A null value unsets the field; otherwise the value is cast, so an object of the wrong type
   * throws ClassCastException, and resultcode needs an Integer to unbox.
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

    case ACC_NBR:
      if (value == null) {
        unsetAccNbr();
      } else {
        setAccNbr((String)value);
      }
      break;

    }
  }

  public Object getFieldValue(_Fields field) {
    switch (field) {
    case RESULTCODE:
      // Boxed and returned whether or not the presence bit is set.
      return Integer.valueOf(getResultcode());

    case RESULTMSG:
      return getResultmsg();

    case ACC_NBR:
      return getAccNbr();

    }
    // Reached only if a constant has no case in the switch above.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // A null field is rejected here, before the switch would throw NullPointerException on it.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case RESULTCODE:
      return isSetResultcode();
    case RESULTMSG:
      return isSetResultmsg();
    case ACC_NBR:
      return isSetAccNbr();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof UserRegisterResult)
      return this.equals((UserRegisterResult)that);
    return false;
  }

  /**
   * resultcode is compared by value alone, ignoring its presence bit, while each string must be
   * set on both sides or on neither, and then have equal content.
   */
  public boolean equals(UserRegisterResult that) {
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

    boolean this_present_accNbr = true && this.isSetAccNbr();
    boolean that_present_accNbr = true && that.isSetAccNbr();
    if (this_present_accNbr || that_present_accNbr) {
      if (!(this_present_accNbr && that_present_accNbr))
        return false;
      if (!this.accNbr.equals(that.accNbr))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Builds a list of a presence flag followed by the value for each field; for instance, code 0,
    // message "ok" and no account gives [true, 0, true, "ok", false], and its hash is the result.
    List<Object> list = new ArrayList<Object>();

    boolean present_resultcode = true;
    list.add(present_resultcode);
    if (present_resultcode)
      list.add(resultcode);

    boolean present_resultmsg = true && (isSetResultmsg());
    list.add(present_resultmsg);
    if (present_resultmsg)
      list.add(resultmsg);

    boolean present_accNbr = true && (isSetAccNbr());
    list.add(present_accNbr);
    if (present_accNbr)
      list.add(accNbr);

    return list.hashCode();
  }

  @Override
  public int compareTo(UserRegisterResult other) {
    // Objects of different classes are ordered by class name instead.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // Boolean false sorts before true, so an object whose field is unset sorts ahead of one where
    // it is set; values are compared only when both are set.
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
    return 0;
  }

  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  /**
   * The protocol's scheme class picks a factory, which makes a new scheme object that fills this
   * struct.
   */
  public void read(TProtocol iprot) throws TException {
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(TProtocol oprot) throws TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("UserRegisterResult(");
    boolean first = true;

    // resultcode and resultmsg are always printed, and accNbr only when set; first is false before
    // every separator test, so each field after the first is preceded by ", ".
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
    sb.append(")");
    return sb.toString();
  }

  /**
   * Only resultmsg can be checked here, because resultcode is a primitive with no null state; its
   * presence is checked in the standard read instead.
   */
  public void validate() throws TException {
    // check for required fields
    if (resultmsg == null) {
      throw new TProtocolException("Required field 'resultmsg' was not present! Struct: " + toString());
    }
  }

  private void writeObject(ObjectOutputStream out) throws IOException {
    try {
      // TCompactProtocol reports the standard scheme, so Java serialization calls validate and
      // fails with an IOException when resultmsg is null.
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    try {
      // java serialization doesn't call the default constructor, so the isset flags are reset here
      __isset_bitfield = 0;
      // Any TException from the decode, such as a missing required field, comes back wrapped in an
      // IOException.
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  private static class UserRegisterResultStandardSchemeFactory implements SchemeFactory {
    public UserRegisterResultStandardScheme getScheme() {
      // A new scheme object is made for each read or write call.
      return new UserRegisterResultStandardScheme();
    }
  }

  private static class UserRegisterResultStandardScheme extends StandardScheme<UserRegisterResult> {

    /**
     * Reads field headers until STOP, storing a field only when its id and wire type both match,
     * and skipping unknown ids or wrong types, so data with extra fields still decodes; required
     * fields are checked only after the loop.
     */
    public void read(TProtocol iprot, UserRegisterResult struct) throws TException {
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
              // Setting the bit here is what lets the check after the loop prove that field 1 was
              // present.
              struct.setResultcodeIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // RESULTMSG
            if (schemeField.type == TType.STRING) {
              struct.resultmsg = iprot.readString();
              // A no-op for true; presence comes from readString returning a non-null value.
              struct.setResultmsgIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // ACC_NBR
            if (schemeField.type == TType.STRING) {
              struct.accNbr = iprot.readString();
              struct.setAccNbrIsSet(true);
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
        throw new TProtocolException("Required field 'resultcode' was not found in serialized data! Struct: " + struct.toString());
      }
      struct.validate();
    }

    public void write(TProtocol oprot, UserRegisterResult struct) throws TException {
      // Checking first means nothing is written when resultmsg is null.
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      // resultcode is always written, even when its presence bit is clear, in which case the value
      // is 0 or whatever it last held.
      oprot.writeFieldBegin(RESULTCODE_FIELD_DESC);
      oprot.writeI32(struct.resultcode);
      oprot.writeFieldEnd();
      if (struct.resultmsg != null) {
        oprot.writeFieldBegin(RESULTMSG_FIELD_DESC);
        oprot.writeString(struct.resultmsg);
        oprot.writeFieldEnd();
      }
      if (struct.accNbr != null) {
        if (struct.isSetAccNbr()) {
          oprot.writeFieldBegin(ACC_NBR_FIELD_DESC);
          oprot.writeString(struct.accNbr);
          oprot.writeFieldEnd();
        }
      }
      // The stop marker is what ends the field loop in the standard read.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class UserRegisterResultTupleSchemeFactory implements SchemeFactory {
    public UserRegisterResultTupleScheme getScheme() {
      return new UserRegisterResultTupleScheme();
    }
  }

  /**
   * Writes fields in a fixed order with no ids or type tags, so both sides must use the same
   * layout; neither method calls validate.
   */
  private static class UserRegisterResultTupleScheme extends TupleScheme<UserRegisterResult> {

    @Override
    public void write(TProtocol prot, UserRegisterResult struct) throws TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      // The two required fields go first and unconditionally, and the reader takes them in the
      // same order.
      oprot.writeI32(struct.resultcode);
      oprot.writeString(struct.resultmsg);
      // A one-bit set records whether accNbr follows; for example, with accNbr "123" bit 0 is set
      // and the string is written after the bit set.
      BitSet optionals = new BitSet();
      if (struct.isSetAccNbr()) {
        optionals.set(0);
      }
      oprot.writeBitSet(optionals, 1);
      if (struct.isSetAccNbr()) {
        oprot.writeString(struct.accNbr);
      }
    }

    @Override
    public void read(TProtocol prot, UserRegisterResult struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // Both required fields are assumed present and marked set without any check, and the bit set
      // then decides whether an account number string follows.
      struct.resultcode = iprot.readI32();
      struct.setResultcodeIsSet(true);
      struct.resultmsg = iprot.readString();
      struct.setResultmsgIsSet(true);
      BitSet incoming = iprot.readBitSet(1);
      if (incoming.get(0)) {
        struct.accNbr = iprot.readString();
        struct.setAccNbrIsSet(true);
      }
    }
  }

}
