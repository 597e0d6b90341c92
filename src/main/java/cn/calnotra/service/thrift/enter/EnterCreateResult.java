/*
 * Carries the reply to an enterprise-creation request as a Thrift struct: a required result code
 * (id 1), a required message (id 2) and an optional enterprise id (id 3). read and write pick the
 * standard or tuple scheme by the protocol's scheme class, and both check the required fields.
 * Presence of the two int fields is tracked in a bit field, while the message counts as present
 * when it is non-null. equals, hashCode, compareTo and toString follow these presence rules, and
 * Java serialization goes through the compact protocol.
 */
package cn.calnotra.service.thrift.enter;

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
 * Result of creating an enterprise: on code 200 the new enterprise id.
 */
public class EnterCreateResult implements TBase<EnterCreateResult, EnterCreateResult._Fields>, java.io.Serializable, Cloneable, Comparable<EnterCreateResult> {
  /**
   * These descriptors give the names, wire types and ids the standard scheme writes; the ids must
   * match _Fields and the read switch.
   */
  private static final TStruct STRUCT_DESC = new TStruct("EnterCreateResult");

  private static final TField RESULTCODE_FIELD_DESC = new TField("resultcode", TType.I32, (short)1);
  private static final TField RESULTMSG_FIELD_DESC = new TField("resultmsg", TType.STRING, (short)2);
  private static final TField ENTER_ID_FIELD_DESC = new TField("enterId", TType.I32, (short)3);

  /**
   * Keyed by scheme class; read and write look up the protocol's getScheme() here, and only the
   * two classes registered below are found.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new EnterCreateResultStandardSchemeFactory());
    schemes.put(TupleScheme.class, new EnterCreateResultTupleSchemeFactory());
  }

  /**
   * Public fields can be assigned directly, but doing that for resultcode or enterId does not mark
   * them present; only the setters and readers set the bits.
   */
  public int resultcode;
  public String resultmsg;
  public int enterId;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    /**
     * Thrift ids 1 to 3, matching the field descriptors above.
     */
    RESULTCODE((short)1, "resultcode"),
    RESULTMSG((short)2, "resultmsg"),
    ENTER_ID((short)3, "enterId");

    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

    static {
      // Filled once when the enum loads, so findByName is a plain map lookup.
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, or null if its not found.
     */
    public static _Fields findByThriftId(int fieldId) {
      // An unknown id such as 4 gives null; findByThriftIdOrThrow turns that null into
      // IllegalArgumentException.
      switch(fieldId) {
        case 1: // RESULTCODE
          return RESULTCODE;
        case 2: // RESULTMSG
          return RESULTMSG;
        case 3: // ENTER_ID
          return ENTER_ID;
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
   * Bit 0 of __isset_bitfield marks resultcode present and bit 1 marks enterId; resultmsg needs no
   * bit because null means absent.
   */
  private static final int __ENTER_ID_ISSET_ID = 1;
  private byte __isset_bitfield = 0;
  private static final _Fields optionals[] = {_Fields.ENTER_ID};
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    // Records each field's name, requirement and type; the map is made read-only and registered
    // under this class with FieldMetaData.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.RESULTCODE, new FieldMetaData("resultcode", TFieldRequirementType.REQUIRED, 
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(_Fields.RESULTMSG, new FieldMetaData("resultmsg", TFieldRequirementType.REQUIRED, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.ENTER_ID, new FieldMetaData("enterId", TFieldRequirementType.OPTIONAL, 
        new FieldValueMetaData(TType.I32)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(EnterCreateResult.class, metaDataMap);
  }

  public EnterCreateResult() {
  }

  /**
   * Sets both required fields and marks resultcode present; enterId stays unset.
   */
  public EnterCreateResult(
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
  public EnterCreateResult(EnterCreateResult other) {
    // Copying the bit field carries both presence bits at once; the message String is shared,
    // which needs no copy because a String cannot change.
    __isset_bitfield = other.__isset_bitfield;
    this.resultcode = other.resultcode;
    if (other.isSetResultmsg()) {
      this.resultmsg = other.resultmsg;
    }
    this.enterId = other.enterId;
  }

  public EnterCreateResult deepCopy() {
    return new EnterCreateResult(this);
  }

  @Override
  public void clear() {
    // Returns the struct to the state of a new instance: both bits cleared and every value zero or
    // null.
    setResultcodeIsSet(false);
    this.resultcode = 0;
    this.resultmsg = null;
    setEnterIdIsSet(false);
    this.enterId = 0;
  }

  public int getResultcode() {
    return this.resultcode;
  }

  public EnterCreateResult setResultcode(int resultcode) {
    this.resultcode = resultcode;
    setResultcodeIsSet(true);
    return this;
  }

  public void unsetResultcode() {
    // Only the presence bit is cleared and the int keeps its value; equals, hashCode and toString
    // ignore this bit and still use the value.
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

  public EnterCreateResult setResultmsg(String resultmsg) {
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
    // Passing true does nothing, since the message is present exactly when it is non-null.
    if (!value) {
      this.resultmsg = null;
    }
  }

  public int getEnterId() {
    return this.enterId;
  }

  public EnterCreateResult setEnterId(int enterId) {
    this.enterId = enterId;
    setEnterIdIsSet(true);
    return this;
  }

  public void unsetEnterId() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __ENTER_ID_ISSET_ID);
  }

  /** Returns true if field enterId is set (has been assigned a value) and false otherwise */
  public boolean isSetEnterId() {
    return EncodingUtils.testBit(__isset_bitfield, __ENTER_ID_ISSET_ID);
  }

  public void setEnterIdIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __ENTER_ID_ISSET_ID, value);
  }

  @SuppressWarnings("unchecked")
  public void setFieldValue(_Fields field, Object value) {
    // A null value unsets the field; any other value is cast, so for example a Long passed for
    // RESULTCODE throws ClassCastException.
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

    case ENTER_ID:
      if (value == null) {
        unsetEnterId();
      } else {
        setEnterId((Integer)value);
      }
      break;

    }
  }

  public Object getFieldValue(_Fields field) {
    switch (field) {
    case RESULTCODE:
      // The ints are boxed whether or not they are set, so an unset field reads as 0.
      return Integer.valueOf(getResultcode());

    case RESULTMSG:
      return getResultmsg();

    case ENTER_ID:
      return Integer.valueOf(getEnterId());

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // A null field is rejected before the switch is reached.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case RESULTCODE:
      return isSetResultcode();
    case RESULTMSG:
      return isSetResultmsg();
    case ENTER_ID:
      return isSetEnterId();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof EnterCreateResult)
      return this.equals((EnterCreateResult)that);
    return false;
  }

  public boolean equals(EnterCreateResult that) {
    if (that == null)
      return false;

    // resultcode is always treated as present, so two results with different codes differ even
    // when neither has its bit set.
    boolean this_present_resultcode = true;
    boolean that_present_resultcode = true;
    if (this_present_resultcode || that_present_resultcode) {
      if (!(this_present_resultcode && that_present_resultcode))
        return false;
      if (this.resultcode != that.resultcode)
        return false;
    }

    // The message and enterId match only when both are absent, or both are present and equal.
    boolean this_present_resultmsg = true && this.isSetResultmsg();
    boolean that_present_resultmsg = true && that.isSetResultmsg();
    if (this_present_resultmsg || that_present_resultmsg) {
      if (!(this_present_resultmsg && that_present_resultmsg))
        return false;
      if (!this.resultmsg.equals(that.resultmsg))
        return false;
    }

    // enterId is compared only when its bit is set on both sides; a value left behind after
    // unsetEnterId is ignored.
    boolean this_present_enterId = true && this.isSetEnterId();
    boolean that_present_enterId = true && that.isSetEnterId();
    if (this_present_enterId || that_present_enterId) {
      if (!(this_present_enterId && that_present_enterId))
        return false;
      if (this.enterId != that.enterId)
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Hashes presence flags and values in field order, so equal structs hash equally; code 200
    // with no message and no enterId hashes the list [true, 200, false, false].
    List<Object> list = new ArrayList<Object>();

    boolean present_resultcode = true;
    list.add(present_resultcode);
    if (present_resultcode)
      list.add(resultcode);

    boolean present_resultmsg = true && (isSetResultmsg());
    list.add(present_resultmsg);
    if (present_resultmsg)
      list.add(resultmsg);

    boolean present_enterId = true && (isSetEnterId());
    list.add(present_enterId);
    if (present_enterId)
      list.add(enterId);

    return list.hashCode();
  }

  @Override
  public int compareTo(EnterCreateResult other) {
    // Structs of different classes are ordered by class name before any field is looked at.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // Fields are compared in id order. For each field, an unset one sorts before a set one (false
    // before true), and values are compared only when both are set.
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
    lastComparison = Boolean.valueOf(isSetEnterId()).compareTo(other.isSetEnterId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetEnterId()) {
      lastComparison = TBaseHelper.compareTo(this.enterId, other.enterId);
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
    // Dispatches on the protocol's scheme class to the standard or tuple reader below, which fills
    // this instance in place.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(TProtocol oprot) throws TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    // The message is printed even when null, as "null", and enterId only when it is set, giving
    // for example EnterCreateResult(resultcode:200, resultmsg:ok, enterId:7).
    StringBuilder sb = new StringBuilder("EnterCreateResult(");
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
    if (isSetEnterId()) {
      if (!first) sb.append(", ");
      sb.append("enterId:");
      sb.append(this.enterId);
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  public void validate() throws TException {
    // check for required fields
    if (resultmsg == null) {
      // Only the message can be checked here, because an int has no null; the standard reader
      // checks resultcode's bit itself.
      throw new TProtocolException("Required field 'resultmsg' was not present! Struct: " + toString());
    }
    // check for sub-struct validity
  }

  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      // Java serialization stores the struct in compact Thrift form, and any Thrift error surfaces
      // as IOException.
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new java.io.IOException(te);
    }
  }

  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    try {
      // it doesn't seem like you should have to do this, but java serialization is wacky, and doesn't call the default constructor.
      __isset_bitfield = 0;
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new java.io.IOException(te);
    }
  }

  private static class EnterCreateResultStandardSchemeFactory implements SchemeFactory {
    public EnterCreateResultStandardScheme getScheme() {
      return new EnterCreateResultStandardScheme();
    }
  }

  private static class EnterCreateResultStandardScheme extends StandardScheme<EnterCreateResult> {

    public void read(TProtocol iprot, EnterCreateResult struct) throws TException {
      TField schemeField;
      iprot.readStructBegin();
      // Fields are read in any order until the STOP marker. An unknown id, or a known id with the
      // wrong wire type, is skipped rather than failing.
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
              // setResultmsgIsSet(true) has no effect here; the non-null string just read already
              // marks the message present.
              struct.setResultmsgIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // ENTER_ID
            if (schemeField.type == TType.I32) {
              struct.enterId = iprot.readI32();
              struct.setEnterIdIsSet(true);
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
        // A struct without field 1 is rejected only after the whole struct has been consumed;
        // validate then rejects a missing message.
        throw new TProtocolException("Required field 'resultcode' was not found in serialized data! Struct: " + toString());
      }
      struct.validate();
    }

    public void write(TProtocol oprot, EnterCreateResult struct) throws TException {
      // Validation runs first, so a null message throws before any bytes are written.
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      // resultcode is written even when its bit is clear; the message and enterId are written only
      // when present.
      oprot.writeFieldBegin(RESULTCODE_FIELD_DESC);
      oprot.writeI32(struct.resultcode);
      oprot.writeFieldEnd();
      if (struct.resultmsg != null) {
        oprot.writeFieldBegin(RESULTMSG_FIELD_DESC);
        oprot.writeString(struct.resultmsg);
        oprot.writeFieldEnd();
      }
      if (struct.isSetEnterId()) {
        oprot.writeFieldBegin(ENTER_ID_FIELD_DESC);
        oprot.writeI32(struct.enterId);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class EnterCreateResultTupleSchemeFactory implements SchemeFactory {
    public EnterCreateResultTupleScheme getScheme() {
      return new EnterCreateResultTupleScheme();
    }
  }

  private static class EnterCreateResultTupleScheme extends TupleScheme<EnterCreateResult> {

    @Override
    public void write(TProtocol prot, EnterCreateResult struct) throws TException {
      // The tuple form writes no ids or types: resultcode and resultmsg in fixed order, then one
      // bit saying whether enterId follows. The reader below must keep this exact order.
      TTupleProtocol oprot = (TTupleProtocol) prot;
      oprot.writeI32(struct.resultcode);
      oprot.writeString(struct.resultmsg);
      BitSet optionals = new BitSet();
      if (struct.isSetEnterId()) {
        optionals.set(0);
      }
      // With enterId 7 set, bit 0 is written as 1 and then 7 follows; when enterId is unset, only
      // the bit is written.
      oprot.writeBitSet(optionals, 1);
      if (struct.isSetEnterId()) {
        oprot.writeI32(struct.enterId);
      }
    }

    @Override
    public void read(TProtocol prot, EnterCreateResult struct) throws TException {
      // Reads the same fixed layout the writer produces; both required fields are marked set as
      // read, and validate is not called on this path.
      TTupleProtocol iprot = (TTupleProtocol) prot;
      struct.resultcode = iprot.readI32();
      struct.setResultcodeIsSet(true);
      struct.resultmsg = iprot.readString();
      struct.setResultmsgIsSet(true);
      BitSet incoming = iprot.readBitSet(1);
      if (incoming.get(0)) {
        struct.enterId = iprot.readI32();
        struct.setEnterIdIsSet(true);
      }
    }
  }

}
