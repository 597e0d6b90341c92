/*
 * Holds one permission record with a required purvCode, an optional enterId, an ObjScope value and
 * a list of object ids, and converts it to and from Thrift protocols. Presence is tracked two
 * ways: a bit in __isset_bitfield for the primitive enterId, and non-null for the three reference
 * fields. read and write pick the standard (tagged-field) or tuple (positional) scheme from the
 * protocol in use. Both schemes and Java serialization run validate, so a record without purvCode
 * cannot be written, and the standard scheme also rejects one on read.
 */
package cn.calnotra.service.thrift.vo;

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
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.EnumMetaData;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.ListMetaData;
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
 * Equality, hashing and ordering all look only at fields that are set, so unset values such as the
 * default enterId of -1 never affect them.
 */
public class PurviewInfo implements TBase<PurviewInfo, PurviewInfo._Fields>, Serializable, Cloneable, Comparable<PurviewInfo> {
  private static final TStruct STRUCT_DESC = new TStruct("PurviewInfo");

  /**
   * The standard scheme writes these ids and wire types, and reads fields back by the same ids;
   * the tuple scheme ignores them and relies on field order instead.
   */
  private static final TField PURV_CODE_FIELD_DESC = new TField("purvCode", TType.STRING, (short)1);
  private static final TField ENTER_ID_FIELD_DESC = new TField("enterId", TType.I64, (short)2);
  private static final TField OBJ_SCOPE_FIELD_DESC = new TField("objScope", TType.I32, (short)3);
  private static final TField OBJ_IDS_FIELD_DESC = new TField("objIds", TType.LIST, (short)4);

  /**
   * Maps each scheme class to the factory that builds its reader/writer; read and write look up
   * this map with the protocol's getScheme() result.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new PurviewInfoStandardSchemeFactory());
    schemes.put(TupleScheme.class, new PurviewInfoTupleSchemeFactory());
  }

  /**
   * The fields are public and can be assigned directly, but enterId then bypasses its isset bit,
   * so direct writes to it are not serialized or compared unless setEnterIdIsSet(true) is also
   * called.
   */
  public String purvCode;
  public long enterId;
  public ObjScope objScope;
  public List<String> objIds;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    PURV_CODE((short)1, "purvCode"),
    ENTER_ID((short)2, "enterId"),
    /**
     * 
     * @see ObjScope
     */
    OBJ_SCOPE((short)3, "objScope"),
    OBJ_IDS((short)4, "objIds");

    /**
     * Filled once from every constant so that findByName is a single map lookup; an unknown name
     * yields null.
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
      // Maps the numeric wire id to its constant; for example, id 3 gives OBJ_SCOPE, and any id
      // outside 1 to 4 gives null so callers can skip unknown fields.
      switch(fieldId) {
        case 1: // PURV_CODE
          return PURV_CODE;
        case 2: // ENTER_ID
          return ENTER_ID;
        case 3: // OBJ_SCOPE
          return OBJ_SCOPE;
        case 4: // OBJ_IDS
          return OBJ_IDS;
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
      // For example, id 7 fails here with "Field 7 doesn't exist!".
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
  private static final int __ENTERID_ISSET_ID = 0;
  /**
   * Bit 0 records whether enterId was assigned, because a primitive long cannot be null; the other
   * fields need no bit.
   */
  private byte __isset_bitfield = 0;
  private static final _Fields optionals[] = {_Fields.ENTER_ID,_Fields.OBJ_SCOPE,_Fields.OBJ_IDS};
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    // An EnumMap keeps entries in _Fields declaration order; the result is wrapped read-only and
    // registered with Thrift's global metadata registry under this class.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.PURV_CODE, new FieldMetaData("purvCode", TFieldRequirementType.REQUIRED, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.ENTER_ID, new FieldMetaData("enterId", TFieldRequirementType.OPTIONAL, 
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(_Fields.OBJ_SCOPE, new FieldMetaData("objScope", TFieldRequirementType.OPTIONAL, 
        new EnumMetaData(TType.ENUM, ObjScope.class)));
    tmpMap.put(_Fields.OBJ_IDS, new FieldMetaData("objIds", TFieldRequirementType.OPTIONAL, 
        new ListMetaData(TType.LIST, 
            new FieldValueMetaData(TType.STRING))));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(PurviewInfo.class, metaDataMap);
  }

  public PurviewInfo() {
    // The default of -1 does not set the isset bit, so enterId still counts as unset until
    // setEnterId or a read assigns it.
    this.enterId = -1L;

    // objScope gets a non-null default, so on a new instance isSetObjScope returns true and both
    // schemes send this value unless it is unset.
    this.objScope = cn.calnotra.service.thrift.vo.ObjScope.NULL_THRIFT;

  }

  public PurviewInfo(
    String purvCode)
  {
    // Runs the no-arg constructor first so that enterId and objScope get their defaults before
    // purvCode is assigned.
    this();
    this.purvCode = purvCode;
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public PurviewInfo(PurviewInfo other) {
    // Copying the bit field carries over enterId's presence, which is why enterId itself is copied
    // without checking it.
    __isset_bitfield = other.__isset_bitfield;
    if (other.isSetPurvCode()) {
      this.purvCode = other.purvCode;
    }
    this.enterId = other.enterId;
    if (other.isSetObjScope()) {
      this.objScope = other.objScope;
    }
    if (other.isSetObjIds()) {
      // The list is copied into a new ArrayList, so adding or removing ids on the copy does not
      // touch the original; the String elements themselves are shared.
      List<String> __this__objIds = new ArrayList<String>(other.objIds);
      this.objIds = __this__objIds;
    }
  }

  public PurviewInfo deepCopy() {
    return new PurviewInfo(this);
  }

  @Override
  public void clear() {
    this.purvCode = null;
    this.enterId = -1L;

    this.objScope = cn.calnotra.service.thrift.vo.ObjScope.NULL_THRIFT;

    this.objIds = null;
  }

  public String getPurvCode() {
    return this.purvCode;
  }

  public PurviewInfo setPurvCode(String purvCode) {
    this.purvCode = purvCode;
    return this;
  }

  public void unsetPurvCode() {
    this.purvCode = null;
  }

  /** Returns true if field purvCode is set (has been assigned a value) and false otherwise */
  public boolean isSetPurvCode() {
    return this.purvCode != null;
  }

  /**
   * Passing true does nothing, because presence of purvCode is simply non-null; only false has an
   * effect.
   */
  public void setPurvCodeIsSet(boolean value) {
    if (!value) {
      this.purvCode = null;
    }
  }

  public long getEnterId() {
    return this.enterId;
  }

  public PurviewInfo setEnterId(long enterId) {
    this.enterId = enterId;
    // The bit must be set along with the value; without it the standard and tuple writers would
    // skip enterId and equals would ignore it.
    setEnterIdIsSet(true);
    return this;
  }

  public void unsetEnterId() {
    // Only the bit is cleared; the stored number stays and is still returned by getEnterId.
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __ENTERID_ISSET_ID);
  }

  /** Returns true if field enterId is set (has been assigned a value) and false otherwise */
  public boolean isSetEnterId() {
    return EncodingUtils.testBit(__isset_bitfield, __ENTERID_ISSET_ID);
  }

  public void setEnterIdIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __ENTERID_ISSET_ID, value);
  }

  /**
   * 
   * @see ObjScope
   */
  public ObjScope getObjScope() {
    return this.objScope;
  }

  /**
   * 
   * @see ObjScope
   */
  public PurviewInfo setObjScope(ObjScope objScope) {
    this.objScope = objScope;
    return this;
  }

  public void unsetObjScope() {
    this.objScope = null;
  }

  /** Returns true if field objScope is set (has been assigned a value) and false otherwise */
  public boolean isSetObjScope() {
    return this.objScope != null;
  }

  public void setObjScopeIsSet(boolean value) {
    if (!value) {
      this.objScope = null;
    }
  }

  public int getObjIdsSize() {
    // Treats an absent list as empty, returning 0 instead of failing on null.
    return (this.objIds == null) ? 0 : this.objIds.size();
  }

  public Iterator<String> getObjIdsIterator() {
    // Unlike getObjIdsSize, an absent list yields a null iterator rather than an empty one, so
    // callers must check for null.
    return (this.objIds == null) ? null : this.objIds.iterator();
  }

  /**
   * Creates the list on first use, which also makes isSetObjIds true from then on.
   */
  public void addToObjIds(String elem) {
    if (this.objIds == null) {
      this.objIds = new ArrayList<String>();
    }
    this.objIds.add(elem);
  }

  public List<String> getObjIds() {
    return this.objIds;
  }

  public PurviewInfo setObjIds(List<String> objIds) {
    // Keeps the caller's list itself, not a copy, so later changes made through that reference
    // show up here.
    this.objIds = objIds;
    return this;
  }

  public void unsetObjIds() {
    this.objIds = null;
  }

  /** Returns true if field objIds is set (has been assigned a value) and false otherwise */
  public boolean isSetObjIds() {
    return this.objIds != null;
  }

  public void setObjIdsIsSet(boolean value) {
    if (!value) {
      this.objIds = null;
    }
  }

  /**
   * A null value unsets the field; otherwise the value is cast to the field's type, so a wrong
   * type fails with ClassCastException.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case PURV_CODE:
      if (value == null) {
        unsetPurvCode();
      } else {
        setPurvCode((String)value);
      }
      break;

    case ENTER_ID:
      if (value == null) {
        unsetEnterId();
      } else {
        // The Long is unboxed and goes through setEnterId, so the isset bit is set too.
        setEnterId((Long)value);
      }
      break;

    case OBJ_SCOPE:
      if (value == null) {
        unsetObjScope();
      } else {
        setObjScope((ObjScope)value);
      }
      break;

    case OBJ_IDS:
      if (value == null) {
        unsetObjIds();
      } else {
        setObjIds((List<String>)value);
      }
      break;

    }
  }

  public Object getFieldValue(_Fields field) {
    switch (field) {
    case PURV_CODE:
      return getPurvCode();

    case ENTER_ID:
      // Boxes the stored number whether or not it is set, so an unset enterId comes back as -1 or
      // its last value.
      return Long.valueOf(getEnterId());

    case OBJ_SCOPE:
      return getObjScope();

    case OBJ_IDS:
      return getObjIds();

    }
    // Reached only if a constant is added to _Fields without a matching case here.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // A null field is rejected explicitly, since switching on a null enum would fail less clearly.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case PURV_CODE:
      return isSetPurvCode();
    case ENTER_ID:
      return isSetEnterId();
    case OBJ_SCOPE:
      return isSetObjScope();
    case OBJ_IDS:
      return isSetObjIds();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof PurviewInfo)
      return this.equals((PurviewInfo)that);
    return false;
  }

  public boolean equals(PurviewInfo that) {
    if (that == null)
      return false;

    // For each field: if neither side has it set, it is skipped; if only one has it, the records
    // differ; if both do, the values are compared.
    boolean this_present_purvCode = true && this.isSetPurvCode();
    boolean that_present_purvCode = true && that.isSetPurvCode();
    if (this_present_purvCode || that_present_purvCode) {
      if (!(this_present_purvCode && that_present_purvCode))
        return false;
      if (!this.purvCode.equals(that.purvCode))
        return false;
    }

    boolean this_present_enterId = true && this.isSetEnterId();
    boolean that_present_enterId = true && that.isSetEnterId();
    if (this_present_enterId || that_present_enterId) {
      if (!(this_present_enterId && that_present_enterId))
        return false;
      // For example, two records whose enterId values are 5 and 9 but neither has the bit set are
      // still equal, because this comparison is never reached.
      if (this.enterId != that.enterId)
        return false;
    }

    boolean this_present_objScope = true && this.isSetObjScope();
    boolean that_present_objScope = true && that.isSetObjScope();
    if (this_present_objScope || that_present_objScope) {
      if (!(this_present_objScope && that_present_objScope))
        return false;
      if (!this.objScope.equals(that.objScope))
        return false;
    }

    boolean this_present_objIds = true && this.isSetObjIds();
    boolean that_present_objIds = true && that.isSetObjIds();
    if (this_present_objIds || that_present_objIds) {
      if (!(this_present_objIds && that_present_objIds))
        return false;
      if (!this.objIds.equals(that.objIds))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Builds a list of a presence flag followed by the value for each set field, then hashes that
    // list, so hashCode agrees with equals, which also looks only at set fields.
    List<Object> list = new ArrayList<Object>();

    boolean present_purvCode = true && (isSetPurvCode());
    list.add(present_purvCode);
    if (present_purvCode)
      list.add(purvCode);

    boolean present_enterId = true && (isSetEnterId());
    list.add(present_enterId);
    if (present_enterId)
      list.add(enterId);

    boolean present_objScope = true && (isSetObjScope());
    list.add(present_objScope);
    // The enum's integer value is hashed rather than the constant, giving a hash that depends on
    // the wire value.
    if (present_objScope)
      list.add(objScope.getValue());

    boolean present_objIds = true && (isSetObjIds());
    list.add(present_objIds);
    if (present_objIds)
      list.add(objIds);

    return list.hashCode();
  }

  @Override
  public int compareTo(PurviewInfo other) {
    // Only differs when a subclass is compared; ordering then falls back to class names.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // Boolean ordering puts false before true, so a record lacking a field sorts before one that
    // has it; values are compared only when both have it set.
    lastComparison = Boolean.valueOf(isSetPurvCode()).compareTo(other.isSetPurvCode());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPurvCode()) {
      lastComparison = TBaseHelper.compareTo(this.purvCode, other.purvCode);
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
    lastComparison = Boolean.valueOf(isSetObjScope()).compareTo(other.isSetObjScope());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetObjScope()) {
      lastComparison = TBaseHelper.compareTo(this.objScope, other.objScope);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetObjIds()).compareTo(other.isSetObjIds());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetObjIds()) {
      lastComparison = TBaseHelper.compareTo(this.objIds, other.objIds);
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
    // The scheme class returned by the protocol picks the standard or tuple reader from the
    // schemes map.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(TProtocol oprot) throws TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    // purvCode is always printed, even as "null"; optional fields appear only when set, each
    // preceded by ", ".
    StringBuilder sb = new StringBuilder("PurviewInfo(");
    boolean first = true;

    sb.append("purvCode:");
    if (this.purvCode == null) {
      sb.append("null");
    } else {
      sb.append(this.purvCode);
    }
    first = false;
    if (isSetEnterId()) {
      if (!first) sb.append(", ");
      sb.append("enterId:");
      sb.append(this.enterId);
      first = false;
    }
    if (isSetObjScope()) {
      if (!first) sb.append(", ");
      sb.append("objScope:");
      if (this.objScope == null) {
        sb.append("null");
      } else {
        sb.append(this.objScope);
      }
      first = false;
    }
    if (isSetObjIds()) {
      if (!first) sb.append(", ");
      sb.append("objIds:");
      if (this.objIds == null) {
        sb.append("null");
      } else {
        sb.append(this.objIds);
      }
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  public void validate() throws TException {
    // check for required fields
    if (purvCode == null) {
      throw new TProtocolException("Required field 'purvCode' was not present! Struct: " + toString());
    }
  }

  private void writeObject(ObjectOutputStream out) throws IOException {
    try {
      // Java serialization writes the compact Thrift encoding instead of default field
      // serialization; validate failures surface as IOException.
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    try {
      // reset the isset flags before reading the serialized state
      __isset_bitfield = 0;
      // No constructor of this class runs during deserialization, so fields absent from the stream
      // stay at Java defaults (null or 0), not -1 or the default ObjScope.
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  private static class PurviewInfoStandardSchemeFactory implements SchemeFactory {
    public PurviewInfoStandardScheme getScheme() {
      return new PurviewInfoStandardScheme();
    }
  }

  private static class PurviewInfoStandardScheme extends StandardScheme<PurviewInfo> {

    /**
     * Reads tagged fields in any order until a STOP marker; each known id is read only if its wire
     * type matches, and anything else is skipped.
     */
    public void read(TProtocol iprot, PurviewInfo struct) throws TException {
      TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // PURV_CODE
            if (schemeField.type == TType.STRING) {
              struct.purvCode = iprot.readString();
              // A no-op for a non-null value, kept so all fields follow the same pattern.
              struct.setPurvCodeIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // ENTER_ID
            if (schemeField.type == TType.I64) {
              struct.enterId = iprot.readI64();
              struct.setEnterIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // OBJ_SCOPE
            if (schemeField.type == TType.I32) {
              // The wire integer is turned back into an ObjScope via findByValue; the set flag
              // call afterwards does nothing when the result is non-null.
              struct.objScope = ObjScope.findByValue(iprot.readI32());
              struct.setObjScopeIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // OBJ_IDS
            if (schemeField.type == TType.LIST) {
              {
                TList objIdsList = iprot.readListBegin();
                // The list is presized to the element count from the list header, then filled in
                // order.
                struct.objIds = new ArrayList<String>(objIdsList.size);
                for (int i = 0; i < objIdsList.size; ++i)
                {
                  String elem;
                  elem = iprot.readString();
                  struct.objIds.add(elem);
                }
                iprot.readListEnd();
              }
              struct.setObjIdsIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default:
            // Fields with unknown ids are skipped, so newer senders with extra fields can still be
            // read.
            TProtocolUtil.skip(iprot, schemeField.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // Validation comes after the whole struct is consumed, so a missing purvCode fails only once
      // the stream is past this record.
      struct.validate();
    }

    public void write(TProtocol oprot, PurviewInfo struct) throws TException {
      // Checking first means nothing is written at all for a record without purvCode.
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (struct.purvCode != null) {
        oprot.writeFieldBegin(PURV_CODE_FIELD_DESC);
        oprot.writeString(struct.purvCode);
        oprot.writeFieldEnd();
      }
      // enterId is sent only when its bit is set, never its -1 default by itself.
      if (struct.isSetEnterId()) {
        oprot.writeFieldBegin(ENTER_ID_FIELD_DESC);
        oprot.writeI64(struct.enterId);
        oprot.writeFieldEnd();
      }
      // Both checks test the same non-null condition; the field is written as the enum's integer
      // value.
      if (struct.objScope != null) {
        if (struct.isSetObjScope()) {
          oprot.writeFieldBegin(OBJ_SCOPE_FIELD_DESC);
          oprot.writeI32(struct.objScope.getValue());
          oprot.writeFieldEnd();
        }
      }
      if (struct.objIds != null) {
        if (struct.isSetObjIds()) {
          oprot.writeFieldBegin(OBJ_IDS_FIELD_DESC);
          {
            // The list header carries the element type and count that the reader uses to size its
            // list.
            oprot.writeListBegin(new TList(TType.STRING, struct.objIds.size()));
            for (String objId : struct.objIds)
            {
              oprot.writeString(objId);
            }
            oprot.writeListEnd();
          }
          oprot.writeFieldEnd();
        }
      }
      // The STOP marker ends the field loop in the standard reader.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class PurviewInfoTupleSchemeFactory implements SchemeFactory {
    public PurviewInfoTupleScheme getScheme() {
      return new PurviewInfoTupleScheme();
    }
  }

  private static class PurviewInfoTupleScheme extends TupleScheme<PurviewInfo> {

    @Override
    public void write(TProtocol prot, PurviewInfo struct) throws TException {
      // The tuple scheme writes no field ids or types, so reader and writer must agree exactly on
      // this field order.
      TTupleProtocol oprot = (TTupleProtocol) prot;
      // purvCode goes first with no presence marker, as a required field.
      oprot.writeString(struct.purvCode);
      BitSet optionals = new BitSet();
      if (struct.isSetEnterId()) {
        optionals.set(0);
      }
      if (struct.isSetObjScope()) {
        optionals.set(1);
      }
      if (struct.isSetObjIds()) {
        optionals.set(2);
      }
      // Three bits, in the order enterId, objScope, objIds; for example, a record with only objIds
      // set writes bits 0 and 1 clear and bit 2 set, followed only by the list.
      oprot.writeBitSet(optionals, 3);
      if (struct.isSetEnterId()) {
        oprot.writeI64(struct.enterId);
      }
      if (struct.isSetObjScope()) {
        oprot.writeI32(struct.objScope.getValue());
      }
      if (struct.isSetObjIds()) {
        {
          // Only the element count precedes the strings; the element type is implied.
          oprot.writeI32(struct.objIds.size());
          for (String objId : struct.objIds)
          {
            oprot.writeString(objId);
          }
        }
      }
    }

    @Override
    public void read(TProtocol prot, PurviewInfo struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // purvCode is read unconditionally because the writer always puts it first.
      struct.purvCode = iprot.readString();
      struct.setPurvCodeIsSet(true);
      // The same three bits the writer produced decide which optional values follow, in the same
      // order.
      BitSet incoming = iprot.readBitSet(3);
      if (incoming.get(0)) {
        struct.enterId = iprot.readI64();
        struct.setEnterIdIsSet(true);
      }
      if (incoming.get(1)) {
        struct.objScope = ObjScope.findByValue(iprot.readI32());
        struct.setObjScopeIsSet(true);
      }
      if (incoming.get(2)) {
        {
          // The count is read as a plain integer and wrapped in a TList only to reuse its size for
          // the loop.
          TList objIdsList = new TList(TType.STRING, iprot.readI32());
          struct.objIds = new ArrayList<String>(objIdsList.size);
          for (int i = 0; i < objIdsList.size; ++i)
          {
            String elem;
            elem = iprot.readString();
            struct.objIds.add(elem);
          }
        }
        struct.setObjIdsIsSet(true);
      }
    }
  }

}
