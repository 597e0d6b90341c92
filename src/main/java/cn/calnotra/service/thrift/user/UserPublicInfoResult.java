/*
 * Carries an integer result code, a required message string and an optional list of UserPublicInfo
 * records across Thrift, along with the methods that copy, compare and serialize them. read and
 * write pick a scheme from a static map keyed by the protocol's scheme class. The standard scheme
 * writes tagged fields and skips unknown or mistyped ones, while the tuple scheme writes the two
 * fixed fields by position and then a one-bit mask for the list. Because resultcode is a
 * primitive, its presence is kept in a bit field, whereas resultmsg and result treat null as
 * unset. Java serialization is routed through the compact protocol.
 */
package cn.calnotra.service.thrift.user;

import cn.calnotra.service.thrift.vo.UserPublicInfo;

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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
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
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

public class UserPublicInfoResult implements TBase<UserPublicInfoResult, UserPublicInfoResult._Fields>, Serializable ,Cloneable, Comparable<UserPublicInfoResult>
{
  private static final TStruct STRUCT_DESC = new TStruct("UserPublicInfoResult");
  /**
   * Type codes follow Thrift's TType values (8 is i32, 11 is string, 15 is list), and the ids 1 to
   * 3 must match both _Fields and the cases in the standard reader.
   */
  private static final TField RESULTCODE_FIELD_DESC = new TField("resultcode", (byte)8, (short)1);
  private static final TField RESULTMSG_FIELD_DESC = new TField("resultmsg", (byte)11, (short)2);
  private static final TField RESULT_FIELD_DESC = new TField("result", (byte)15, (short)3);

  /**
   * Filled by the static block below; read and write look up the factory using the protocol's
   * getScheme() class, so only the standard and tuple scheme classes registered here are handled.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  /**
   * A value of 0 is legal, so presence is tracked by bit 0 of __isset_bitfield rather than by the
   * value itself.
   */
  public int resultcode;
  public String resultmsg;
  /**
   * Null means unset; an empty list counts as set and is written with a count of zero.
   */
  public List<UserPublicInfo> result;
  private static final _Fields[] optionals = { UserPublicInfoResult._Fields.RESULT };

  static
  {
    schemes.put(StandardScheme.class, new UserPublicInfoResultStandardSchemeFactory());
    schemes.put(TupleScheme.class, new UserPublicInfoResultTupleSchemeFactory());
  }

  /**
   * Assigned in the later static block; in each entry the requirement byte 1 marks a required
   * field and 2 an optional one.
   */
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  /**
   * One presence bit per primitive field; only bit 0, for resultcode, is used.
   */
  private byte __isset_bitfield = 0;
  private static final int __RESULTCODE_ISSET_ID = 0;

  public UserPublicInfoResult()
  {}

  /**
   * Sets both required fields and marks resultcode present; result stays null, so it is left out
   * of the output.
   */
  public UserPublicInfoResult(int resultcode, String resultmsg)
  {
    this();
    this.resultcode = resultcode;
    setResultcodeIsSet(true);
    this.resultmsg = resultmsg;
  }

  /**
   * Copies the presence bits so isSetResultcode matches the source, and builds a new list of
   * UserPublicInfo copies so changes to the copy's elements do not reach the source; strings are
   * immutable and are shared.
   */
  public UserPublicInfoResult(UserPublicInfoResult other)
  {
    __isset_bitfield = other.__isset_bitfield;
    this.resultcode = other.resultcode;
    if (other.isSetResultmsg()) {
      this.resultmsg = other.resultmsg;
    }
    if (other.isSetResult()) {
      List<UserPublicInfo> __this__result = new ArrayList<UserPublicInfo>(other.result.size());
      for (UserPublicInfo other_element : other.result)
      {
        __this__result.add(new UserPublicInfo(other_element));
      }
      this.result = __this__result;
    }
  }
  public UserPublicInfoResult deepCopy() {
    return new UserPublicInfoResult(this);
  }

  /**
   * Returns the object to the state the no-arg constructor gives: resultcode 0 and not set, both
   * references null.
   */
  public void clear()
  {
    setResultcodeIsSet(false);
    this.resultcode = 0;
    this.resultmsg = null;
    this.result = null;
  }

  public int getResultcode() {
    return this.resultcode;
  }

  public UserPublicInfoResult setResultcode(int resultcode) {
    this.resultcode = resultcode;
    setResultcodeIsSet(true);
    return this;
  }

  /**
   * Only clears the presence bit; the stored number remains and getResultcode still returns it.
   */
  public void unsetResultcode() {
    this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 0);
  }

  /** Returns true if field resultcode is set (has been assigned a value) and false otherwise */
  public boolean isSetResultcode() {
    return EncodingUtils.testBit(this.__isset_bitfield, 0);
  }

  public void setResultcodeIsSet(boolean value) {
    this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 0, value);
  }

  public String getResultmsg() {
    return this.resultmsg;
  }

  public UserPublicInfoResult setResultmsg(String resultmsg) {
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
   * Passing true does nothing, because presence is simply a non-null value; the reader calls it
   * only after it has assigned the string.
   */
  public void setResultmsgIsSet(boolean value) {
    if (!value)
      this.resultmsg = null;
  }

  /**
   * Treats an unset list and an empty one alike, returning 0 for both.
   */
  public int getResultSize()
  {
    return this.result == null ? 0 : this.result.size();
  }

  /**
   * Returns null rather than an empty iterator when the list is unset, so callers must check
   * before iterating.
   */
  public Iterator<UserPublicInfo> getResultIterator() {
    return this.result == null ? null : this.result.iterator();
  }

  /**
   * Creates the list on first add, which also makes isSetResult true.
   */
  public void addToResult(UserPublicInfo elem) {
    if (this.result == null) {
      this.result = new ArrayList<UserPublicInfo>();
    }
    this.result.add(elem);
  }

  public List<UserPublicInfo> getResult() {
    return this.result;
  }

  /**
   * Stores the caller's list reference itself, so later changes by the caller show up in this
   * object.
   */
  public UserPublicInfoResult setResult(List<UserPublicInfo> result) {
    this.result = result;
    return this;
  }

  public void unsetResult() {
    this.result = null;
  }

  public boolean isSetResult() {
    return this.result != null;
  }

  public void setResultIsSet(boolean value) {
    if (!value)
      this.result = null;
  }

  /**
   * Null unsets the chosen field; any other value is cast to the field's type, so a wrong type
   * raises ClassCastException, and an Integer for RESULTCODE is unboxed and marks the field set.
   */
  public void setFieldValue(_Fields field, Object value)
  {
    switch (field)
    {
    case RESULTCODE:
      if (value == null)
        unsetResultcode();
      else {
        setResultcode((Integer)value);
      }
      break;
    case RESULTMSG:
      if (value == null)
        unsetResultmsg();
      else {
        setResultmsg((String)value);
      }
      break;
    case RESULT:
      if (value == null)
        unsetResult();
      else
        setResult((List)value);
      break;
    default:
      break;
    }
  }

  /**
   * Boxes resultcode as an Integer; its presence bit is ignored here, so an unset code returns its
   * stored value.
   */
  public Object getFieldValue(_Fields field)
  {
    switch (field)
    {
    case RESULTCODE:
      return getResultcode();
    case RESULTMSG:
      return getResultmsg();
    case RESULT:
      return getResult();
    }
    throw new IllegalStateException();
  }

  /**
   * Routes to the per-field isSet methods; a null field is rejected before the switch.
   */
  public boolean isSet(_Fields field)
  {
    if (field == null) {
      throw new IllegalArgumentException();
    }
    switch (field)
    {
    case RESULTCODE:
      return isSetResultcode();
    case RESULTMSG:
      return isSetResultmsg();
    case RESULT:
      return isSetResult();
    }
    throw new IllegalStateException();
  }

  public boolean equals(Object that) {
    if (that == null)
      return false;
    if ((that instanceof UserPublicInfoResult))
      return equals((UserPublicInfoResult)that);
    return false;
  }

  /**
   * resultcode is always compared by value, whatever its presence bit, so an unset 0 equals a set
   * 0. The other two fields match only if both are unset, or both are set with equal contents; a
   * set message against a null one is unequal.
   */
  public boolean equals(UserPublicInfoResult that) {
    if (that == null) {
      return false;
    }

    boolean this_present_resultcode = true;
    boolean that_present_resultcode = true;
    if ((this_present_resultcode) || (that_present_resultcode)) {
      if ((!this_present_resultcode) || (!that_present_resultcode))
        return false;
      if (this.resultcode != that.resultcode)
        return false;
    }
    boolean this_present_resultmsg = isSetResultmsg();
    boolean that_present_resultmsg = that.isSetResultmsg();
    if ((this_present_resultmsg) || (that_present_resultmsg)) {
      if ((!this_present_resultmsg) || (!that_present_resultmsg))
        return false;
      if (!this.resultmsg.equals(that.resultmsg))
        return false;
    }
    boolean this_present_result = isSetResult();
    boolean that_present_result = that.isSetResult();
    if ((this_present_result) || (that_present_result)) {
      if ((!this_present_result) || (!that_present_result))
        return false;
      if (!this.result.equals(that.result))
        return false;
    }
    return true;
  }

  /**
   * Mixes a presence flag and each present value in field order, matching equals: resultcode
   * always counts as present, so its presence bit does not change the hash.
   */
  public int hashCode()
  {
    List<Object> list = new ArrayList<Object>();

    boolean present_resultcode = true;
    list.add(Boolean.valueOf(present_resultcode));
    if (present_resultcode) {
      list.add(Integer.valueOf(this.resultcode));
    }
    boolean present_resultmsg = isSetResultmsg();
    list.add(Boolean.valueOf(present_resultmsg));
    if (present_resultmsg) {
      list.add(this.resultmsg);
    }
    boolean present_result = isSetResult();
    list.add(Boolean.valueOf(present_result));
    if (present_result) {
      list.add(this.result);
    }

    return list.hashCode();
  }

  /**
   * Unlike equals, this compares resultcode's presence bit first, so an unset code sorts before a
   * set one even when both values are 0. After that, fields are compared in id order and the first
   * difference decides; for example, set codes 5 and 7 give a negative result.
   */
  public int compareTo(UserPublicInfoResult other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    lastComparison = Boolean.valueOf(isSetResultcode()).compareTo(Boolean.valueOf(other.isSetResultcode()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetResultcode()) {
      lastComparison = TBaseHelper.compareTo(this.resultcode, other.resultcode);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetResultmsg()).compareTo(Boolean.valueOf(other.isSetResultmsg()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetResultmsg()) {
      lastComparison = TBaseHelper.compareTo(this.resultmsg, other.resultmsg);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetResult()).compareTo(Boolean.valueOf(other.isSetResult()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetResult()) {
      lastComparison = TBaseHelper.compareTo(this.result, other.result);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  public _Fields fieldForId(int fieldId) { return _Fields.findByThriftId(fieldId);
  }
  /**
   * Data fills this object in place; any value not in the stream keeps whatever it held before.
   */
  public void read(TProtocol iprot) throws TException {
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(TProtocol oprot) throws TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  /**
   * Always prints resultcode and resultmsg, but prints result only when it is set; a fresh object
   * gives UserPublicInfoResult(resultcode:0, resultmsg:null).
   */
  public String toString() {
    StringBuilder sb = new StringBuilder("UserPublicInfoResult(");
    boolean first = true;

    sb.append("resultcode:");
    sb.append(this.resultcode);
    first = false;
    if (!first) sb.append(", ");
    sb.append("resultmsg:");
    if (this.resultmsg == null)
      sb.append("null");
    else {
      sb.append(this.resultmsg);
    }
    first = false;
    if (isSetResult()) {
      if (!first) sb.append(", ");
      sb.append("result:");
      if (this.result == null)
        sb.append("null");
      else {
        sb.append(this.result);
      }
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * Checks only resultmsg; resultcode cannot be checked this way because an unset int still holds
   * 0, so the standard reader tests its presence bit separately.
   */
  public void validate() throws TException
  {
    if (this.resultmsg == null)
      throw new TProtocolException("Required field 'resultmsg' was not present! Struct: " + toString());
  }

  private void writeObject(ObjectOutputStream out)
    throws IOException
  {
    try
    {
      // Java serialization stores the compact Thrift encoding instead of the fields, and any
      // TException is wrapped in an IOException.
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    try {
      // Clears the presence bits before reading, so resultcode is marked set only if the stream
      // supplies it.
      this.__isset_bitfield = 0;
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  static
  {
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(UserPublicInfoResult._Fields.class);
    // A FieldValueMetaData type code of 8 is i32 and 11 is string; result is described as a list
    // (15) of structs (12) of UserPublicInfo.
    tmpMap.put(UserPublicInfoResult._Fields.RESULTCODE, new FieldMetaData("resultcode", (byte)1, new FieldValueMetaData((byte)8)));

    tmpMap.put(UserPublicInfoResult._Fields.RESULTMSG, new FieldMetaData("resultmsg", (byte)1, new FieldValueMetaData((byte)11)));

    tmpMap.put(UserPublicInfoResult._Fields.RESULT, new FieldMetaData("result", (byte)2, new ListMetaData((byte)15, new StructMetaData((byte)12, UserPublicInfo.class))));

    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Registers the map globally, so Thrift utilities can look up this class's field metadata.
    FieldMetaData.addStructMetaDataMap(UserPublicInfoResult.class, metaDataMap);
  }

  /**
   * Links each Thrift field id and wire name to a constant, used for generic access and to look up
   * fields by id or name.
   */
  public static enum _Fields
    implements TFieldIdEnum
  {
    RESULTCODE((short)1, "resultcode"), 
    RESULTMSG((short)2, "resultmsg"), 
    RESULT((short)3, "result");

    /**
     * Filled by the enum's static block, which runs after all constants are built, so findByName
     * covers all three.
     */
    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();
    private final short _thriftId;
    private final String _fieldName;

    /**
     * Returns null for an unknown id, so fieldForId also returns null instead of throwing.
     */
    public static _Fields findByThriftId(int fieldId)
    {
      switch (fieldId)
      {
      case 1:
        return RESULTCODE;
      case 2:
        return RESULTMSG;
      case 3:
        return RESULT;
      }

      return null;
    }

    /**
     * For callers that want an unknown id to fail; for example, id 4 raises
     * IllegalArgumentException with the id in its message.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId)
    {
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    public static _Fields findByName(String name)
    {
      return byName.get(name);
    }

    private _Fields(short thriftId, String fieldName) {
      this._thriftId = thriftId;
      this._fieldName = fieldName;
    }

    public short getThriftFieldId() {
      return this._thriftId;
    }

    public String getFieldName() {
      return this._fieldName;
    }

    static
    {
      Iterator<_Fields> fieldIterator = EnumSet.allOf(_Fields.class).iterator();
      while (fieldIterator.hasNext()) {
        _Fields field = fieldIterator.next();
        byName.put(field.getFieldName(), field);
      }
    }
  }

  /**
   * Tagged-field format: each value comes with an id and type, so fields may arrive in any order
   * and unknown ones can be skipped.
   */
  private static class UserPublicInfoResultStandardScheme extends StandardScheme<UserPublicInfoResult>
  {
    public void read(TProtocol iprot, UserPublicInfoResult struct)
      throws TException
    {
      iprot.readStructBegin();
      while (true)
      {
        TField schemeField = iprot.readFieldBegin();
        // Type 0 is the STOP marker that ends the struct's field list.
        if (schemeField.type == 0) {
          break;
        }
        switch (schemeField.id)
        {
        case 1:
          // A known id with an unexpected type is skipped rather than rejected, so that field
          // stays unset and may later fail the required checks.
          if (schemeField.type == 8) {
            struct.resultcode = iprot.readI32();
            struct.setResultcodeIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 2:
          if (schemeField.type == 11) {
            struct.resultmsg = iprot.readString();
            struct.setResultmsgIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 3:
          if (schemeField.type == 15) {
            TList _list0 = iprot.readListBegin();
            // Sized to the count in the list header; each element reads itself from the same
            // protocol.
            struct.result = new ArrayList<UserPublicInfo>(_list0.size);
            for (int _i2 = 0; _i2 < _list0.size; _i2++)
            {
              UserPublicInfo _elem1;
              _elem1 = new UserPublicInfo();
              _elem1.read(iprot);
              struct.result.add(_elem1);
            }
            iprot.readListEnd();
            struct.setResultIsSet(true);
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

      // resultcode has no null state, so this presence bit is the only way to tell it was absent
      // from the stream.
      if (!struct.isSetResultcode()) {
        throw new TProtocolException("Required field 'resultcode' was not found in serialized data! Struct: " + toString());
      }

      // Checks the required message after reading, so a stream without field 2 is rejected even
      // though the loop accepted it.
      struct.validate();
    }

    public void write(TProtocol oprot, UserPublicInfoResult struct) throws TException
    {
      // Validates first, so nothing is written when resultmsg is null.
      struct.validate();

      oprot.writeStructBegin(UserPublicInfoResult.STRUCT_DESC);
      // resultcode is always written, even when its presence bit is clear, because it is required.
      oprot.writeFieldBegin(UserPublicInfoResult.RESULTCODE_FIELD_DESC);
      oprot.writeI32(struct.resultcode);
      oprot.writeFieldEnd();
      if (struct.resultmsg != null) {
        oprot.writeFieldBegin(UserPublicInfoResult.RESULTMSG_FIELD_DESC);
        oprot.writeString(struct.resultmsg);
        oprot.writeFieldEnd();
      }
      if ((struct.result != null) && 
        (struct.isSetResult())) {
        oprot.writeFieldBegin(UserPublicInfoResult.RESULT_FIELD_DESC);
        // The header records element type 12 (struct) and the count, and then each UserPublicInfo
        // writes itself.
        oprot.writeListBegin(new TList((byte)12, struct.result.size()));
        for (UserPublicInfo _iter3 : struct.result)
        {
          _iter3.write(oprot);
        }
        oprot.writeListEnd();
        oprot.writeFieldEnd();
      }
      // Writes the STOP marker that the reader's loop waits for.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }

  private static class UserPublicInfoResultStandardSchemeFactory implements SchemeFactory {
    public UserPublicInfoResultStandardScheme getScheme() {
      return new UserPublicInfoResultStandardScheme();
    }
  }

  /**
   * Positional format with no field headers, so the writer and reader must follow the same order:
   * resultcode, resultmsg, a one-bit mask, and then the list only if the mask bit is set.
   */
  private static class UserPublicInfoResultTupleScheme extends TupleScheme<UserPublicInfoResult> {
    public void write(TProtocol prot, UserPublicInfoResult struct) throws TException {
      TTupleProtocol oprot = (TTupleProtocol)prot;
      oprot.writeI32(struct.resultcode);
      oprot.writeString(struct.resultmsg);
      BitSet optionals = new BitSet();
      if (struct.isSetResult()) {
        optionals.set(0);
      }
      // Bit 0 marks whether result is present; for example, with result unset the bit is clear and
      // nothing follows it.
      oprot.writeBitSet(optionals, 1);
      if (struct.isSetResult()) {
        oprot.writeI32(struct.result.size());
        for (UserPublicInfo _iter4 : struct.result)
        {
          _iter4.write(oprot);
        }
      }
    }

    public void read(TProtocol prot, UserPublicInfoResult struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol)prot;
      // Both fixed fields are always present in this format, so they are marked set without a
      // check; unlike the standard reader, this path does not call validate.
      struct.resultcode = iprot.readI32();
      struct.setResultcodeIsSet(true);
      struct.resultmsg = iprot.readString();
      struct.setResultmsgIsSet(true);
      BitSet incoming = iprot.readBitSet(1);
      if (incoming.get(0)) {
        // Only the count is on the wire, so the element type 12 is supplied here, and the list is
        // then read element by element as the writer wrote it.
        TList _list5 = new TList((byte)12, iprot.readI32());
        struct.result = new ArrayList<UserPublicInfo>(_list5.size);
        for (int _i7 = 0; _i7 < _list5.size; _i7++)
        {
          UserPublicInfo _elem6;
          _elem6 = new UserPublicInfo();
          _elem6.read(iprot);
          struct.result.add(_elem6);
        }
        struct.setResultIsSet(true);
      }
    }
  }

  private static class UserPublicInfoResultTupleSchemeFactory implements SchemeFactory {
    public UserPublicInfoResultTupleScheme getScheme() {
      return new UserPublicInfoResultTupleScheme();
    }
  }
}
