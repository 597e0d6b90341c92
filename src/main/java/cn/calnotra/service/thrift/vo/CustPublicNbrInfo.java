/*
 * Holds one customer number record (a required accNbr string and three optional strings pubNbr,
 * callNumber and voipAddr) and converts it to and from Thrift protocols. A field counts as set
 * exactly when it is non-null, so the setters, the unset methods and the isSet checks all act on
 * the same null test. read and write look up a scheme by the protocol's scheme class. The standard
 * scheme writes field-id tagged values and validates on both read and write; the tuple scheme
 * writes accNbr, then a three-bit presence mask, then only the optional strings that are set. Java
 * serialization reuses the same write and read through a compact protocol.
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

import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;

/**
 * equals, hashCode, compareTo and toString all walk the four fields in id order (accNbr, pubNbr,
 * callNumber, voipAddr) and treat an unset field as different from any set value.
 */
public class CustPublicNbrInfo implements org.apache.thrift.TBase<CustPublicNbrInfo, CustPublicNbrInfo._Fields>, java.io.Serializable, Cloneable, Comparable<CustPublicNbrInfo> {
  /**
   * Struct header, used only by the standard scheme's write in writeStructBegin.
   */
  private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("CustPublicNbrInfo");

  /**
   * Each descriptor pairs a field name with wire type STRING and an id; ids 1 to 4 must stay in
   * line with _Fields and the case labels of the standard read switch, or values land in the wrong
   * field.
   */
  private static final org.apache.thrift.protocol.TField ACC_NBR_FIELD_DESC = new org.apache.thrift.protocol.TField("accNbr", org.apache.thrift.protocol.TType.STRING, (short)1);
  private static final org.apache.thrift.protocol.TField PUB_NBR_FIELD_DESC = new org.apache.thrift.protocol.TField("pubNbr", org.apache.thrift.protocol.TType.STRING, (short)2);
  private static final org.apache.thrift.protocol.TField CALL_NUMBER_FIELD_DESC = new org.apache.thrift.protocol.TField("callNumber", org.apache.thrift.protocol.TType.STRING, (short)3);
  private static final org.apache.thrift.protocol.TField VOIP_ADDR_FIELD_DESC = new org.apache.thrift.protocol.TField("voipAddr", org.apache.thrift.protocol.TType.STRING, (short)4);

  /**
   * read and write pick a scheme by the class the protocol reports, so only protocols reporting
   * StandardScheme or TupleScheme can be used with this struct.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new CustPublicNbrInfoStandardSchemeFactory());
    schemes.put(TupleScheme.class, new CustPublicNbrInfoTupleSchemeFactory());
  }

  /**
   * Public and read directly by the schemes; null means unset, so assigning a field directly also
   * changes what isSet reports.
   */
  public String accNbr;
  public String pubNbr;
  public String callNumber;
  public String voipAddr;

  /**
   * The set of fields this struct contains, along with convenience methods for finding and manipulating them.
   */
  public enum _Fields implements org.apache.thrift.TFieldIdEnum {
    /**
     * The short ids here are the same as the field descriptor ids and the tuple scheme's field
     * order.
     */
    ACC_NBR((short)1, "accNbr"),
    PUB_NBR((short)2, "pubNbr"),
    CALL_NUMBER((short)3, "callNumber"),
    VOIP_ADDR((short)4, "voipAddr");

    /**
     * Filled once in the static block from getFieldName, so findByName matches the field name
     * exactly, e.g. "accNbr" finds ACC_NBR but "ACC_NBR" returns null.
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
      // Maps a wire id to its constant; any id outside 1 to 4, such as 5, returns null.
      switch(fieldId) {
        case 1: // ACC_NBR
          return ACC_NBR;
        case 2: // PUB_NBR
          return PUB_NBR;
        case 3: // CALL_NUMBER
          return CALL_NUMBER;
        case 4: // VOIP_ADDR
          return VOIP_ADDR;
        default:
          return null;
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      // Same lookup, but an unknown id such as 7 throws IllegalArgumentException with the message
      // "Field 7 doesn't exist!".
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

  private static final _Fields optionals[] = {_Fields.PUB_NBR,_Fields.CALL_NUMBER,_Fields.VOIP_ADDR};
  public static final Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;
  static {
    // EnumMap keyed by _Fields; accNbr is marked REQUIRED, matching the check in validate, and the
    // other three are OPTIONAL.
    Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<_Fields, org.apache.thrift.meta_data.FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.ACC_NBR, new org.apache.thrift.meta_data.FieldMetaData("accNbr", org.apache.thrift.TFieldRequirementType.REQUIRED, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.PUB_NBR, new org.apache.thrift.meta_data.FieldMetaData("pubNbr", org.apache.thrift.TFieldRequirementType.OPTIONAL, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.CALL_NUMBER, new org.apache.thrift.meta_data.FieldMetaData("callNumber", org.apache.thrift.TFieldRequirementType.OPTIONAL, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.VOIP_ADDR, new org.apache.thrift.meta_data.FieldMetaData("voipAddr", org.apache.thrift.TFieldRequirementType.OPTIONAL, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    // Wrapped unmodifiable before it is published and registered globally by class, so metadata
    // lookups can neither add nor replace entries.
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(CustPublicNbrInfo.class, metaDataMap);
  }

  /**
   * Leaves every field null, so validate, and therefore standard write, throws until accNbr is
   * set.
   */
  public CustPublicNbrInfo() {
  }

  /**
   * Sets only the required field; the optional fields stay unset.
   */
  public CustPublicNbrInfo(
    String accNbr)
  {
    this();
    this.accNbr = accNbr;
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public CustPublicNbrInfo(CustPublicNbrInfo other) {
    // Only set fields are copied, and unset ones stay null; a reference copy is enough because
    // String is immutable.
    if (other.isSetAccNbr()) {
      this.accNbr = other.accNbr;
    }
    if (other.isSetPubNbr()) {
      this.pubNbr = other.pubNbr;
    }
    if (other.isSetCallNumber()) {
      this.callNumber = other.callNumber;
    }
    if (other.isSetVoipAddr()) {
      this.voipAddr = other.voipAddr;
    }
  }

  /**
   * Goes through the copy constructor, so the copy's set fields are the same as this one's.
   */
  public CustPublicNbrInfo deepCopy() {
    return new CustPublicNbrInfo(this);
  }

  @Override
  public void clear() {
    // Also nulls the required accNbr, so the struct fails validate until accNbr is assigned again.
    this.accNbr = null;
    this.pubNbr = null;
    this.callNumber = null;
    this.voipAddr = null;
  }

  public String getAccNbr() {
    return this.accNbr;
  }

  /**
   * Returns this so calls can be chained, e.g. new
   * CustPublicNbrInfo().setAccNbr("a").setPubNbr("b"); passing null has the same effect as
   * unsetAccNbr.
   */
  public CustPublicNbrInfo setAccNbr(String accNbr) {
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

  /**
   * Presence comes from the field being non-null, so true does nothing here and only false clears
   * the value; the readers call it with true right after assigning the field.
   */
  public void setAccNbrIsSet(boolean value) {
    if (!value) {
      this.accNbr = null;
    }
  }

  public String getPubNbr() {
    return this.pubNbr;
  }

  public CustPublicNbrInfo setPubNbr(String pubNbr) {
    this.pubNbr = pubNbr;
    return this;
  }

  public void unsetPubNbr() {
    this.pubNbr = null;
  }

  /** Returns true if field pubNbr is set (has been assigned a value) and false otherwise */
  public boolean isSetPubNbr() {
    return this.pubNbr != null;
  }

  public void setPubNbrIsSet(boolean value) {
    if (!value) {
      this.pubNbr = null;
    }
  }

  public String getCallNumber() {
    return this.callNumber;
  }

  public CustPublicNbrInfo setCallNumber(String callNumber) {
    this.callNumber = callNumber;
    return this;
  }

  public void unsetCallNumber() {
    this.callNumber = null;
  }

  /** Returns true if field callNumber is set (has been assigned a value) and false otherwise */
  public boolean isSetCallNumber() {
    return this.callNumber != null;
  }

  public void setCallNumberIsSet(boolean value) {
    if (!value) {
      this.callNumber = null;
    }
  }

  public String getVoipAddr() {
    return this.voipAddr;
  }

  public CustPublicNbrInfo setVoipAddr(String voipAddr) {
    this.voipAddr = voipAddr;
    return this;
  }

  public void unsetVoipAddr() {
    this.voipAddr = null;
  }

  /** Returns true if field voipAddr is set (has been assigned a value) and false otherwise */
  public boolean isSetVoipAddr() {
    return this.voipAddr != null;
  }

  public void setVoipAddrIsSet(boolean value) {
    if (!value) {
      this.voipAddr = null;
    }
  }

  /**
   * A null value unsets the chosen field; any other value is cast to String, so a value of another
   * type throws ClassCastException.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case ACC_NBR:
      if (value == null) {
        unsetAccNbr();
      } else {
        setAccNbr((String)value);
      }
      break;

    case PUB_NBR:
      if (value == null) {
        unsetPubNbr();
      } else {
        setPubNbr((String)value);
      }
      break;

    case CALL_NUMBER:
      if (value == null) {
        unsetCallNumber();
      } else {
        setCallNumber((String)value);
      }
      break;

    case VOIP_ADDR:
      if (value == null) {
        unsetVoipAddr();
      } else {
        setVoipAddr((String)value);
      }
      break;

    }
  }

  /**
   * Returns the raw field, which is null when the field is unset.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case ACC_NBR:
      return getAccNbr();

    case PUB_NBR:
      return getPubNbr();

    case CALL_NUMBER:
      return getCallNumber();

    case VOIP_ADDR:
      return getVoipAddr();

    }
    // Java does not count a switch on an enum as complete, so this throw is needed for the method
    // to compile; none of the four current constants reaches it.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // A null field is rejected here with IllegalArgumentException before the switch is reached.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case ACC_NBR:
      return isSetAccNbr();
    case PUB_NBR:
      return isSetPubNbr();
    case CALL_NUMBER:
      return isSetCallNumber();
    case VOIP_ADDR:
      return isSetVoipAddr();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    // Any non-CustPublicNbrInfo argument is unequal; otherwise the typed overload below decides.
    if (that == null)
      return false;
    if (that instanceof CustPublicNbrInfo)
      return this.equals((CustPublicNbrInfo)that);
    return false;
  }

  /**
   * For each field: both unset counts as a match, exactly one set gives false, and both set
   * compares with String.equals. For example, accNbr "1" on both sides with pubNbr unset on one
   * side and "2" on the other gives false.
   */
  public boolean equals(CustPublicNbrInfo that) {
    if (that == null)
      return false;

    // The leading true && has no effect; the flag is just isSetAccNbr().
    boolean this_present_accNbr = true && this.isSetAccNbr();
    boolean that_present_accNbr = true && that.isSetAccNbr();
    if (this_present_accNbr || that_present_accNbr) {
      if (!(this_present_accNbr && that_present_accNbr))
        return false;
      if (!this.accNbr.equals(that.accNbr))
        return false;
    }

    boolean this_present_pubNbr = true && this.isSetPubNbr();
    boolean that_present_pubNbr = true && that.isSetPubNbr();
    if (this_present_pubNbr || that_present_pubNbr) {
      if (!(this_present_pubNbr && that_present_pubNbr))
        return false;
      if (!this.pubNbr.equals(that.pubNbr))
        return false;
    }

    boolean this_present_callNumber = true && this.isSetCallNumber();
    boolean that_present_callNumber = true && that.isSetCallNumber();
    if (this_present_callNumber || that_present_callNumber) {
      if (!(this_present_callNumber && that_present_callNumber))
        return false;
      if (!this.callNumber.equals(that.callNumber))
        return false;
    }

    boolean this_present_voipAddr = true && this.isSetVoipAddr();
    boolean that_present_voipAddr = true && that.isSetVoipAddr();
    if (this_present_voipAddr || that_present_voipAddr) {
      if (!(this_present_voipAddr && that_present_voipAddr))
        return false;
      if (!this.voipAddr.equals(that.voipAddr))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Builds a list of a presence flag, followed by the value if present, for each field, so
    // objects that are equal under equals give equal lists. For example, only accNbr "a" set gives
    // [true, "a", false, false, false].
    List<Object> list = new ArrayList<Object>();

    boolean present_accNbr = true && (isSetAccNbr());
    list.add(present_accNbr);
    if (present_accNbr)
      list.add(accNbr);

    boolean present_pubNbr = true && (isSetPubNbr());
    list.add(present_pubNbr);
    if (present_pubNbr)
      list.add(pubNbr);

    boolean present_callNumber = true && (isSetCallNumber());
    list.add(present_callNumber);
    if (present_callNumber)
      list.add(callNumber);

    boolean present_voipAddr = true && (isSetVoipAddr());
    list.add(present_voipAddr);
    if (present_voipAddr)
      list.add(voipAddr);

    return list.hashCode();
  }

  @Override
  public int compareTo(CustPublicNbrInfo other) {
    // Instances of different runtime classes are ordered by class name; other must be non-null,
    // since getClass is called on it.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // Boolean false sorts before true, so an unset field orders ahead of a set one; only when both
    // are set are the strings compared through TBaseHelper.compareTo.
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
    lastComparison = Boolean.valueOf(isSetPubNbr()).compareTo(other.isSetPubNbr());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPubNbr()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.pubNbr, other.pubNbr);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetCallNumber()).compareTo(other.isSetCallNumber());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetCallNumber()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.callNumber, other.callNumber);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetVoipAddr()).compareTo(other.isSetVoipAddr());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetVoipAddr()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.voipAddr, other.voipAddr);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  /**
   * Returns null for ids outside 1 to 4, the same as findByThriftId.
   */
  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  /**
   * The factory builds a new scheme object on every call, so read and write keep no state between
   * messages.
   */
  public void read(org.apache.thrift.protocol.TProtocol iprot) throws org.apache.thrift.TException {
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    // accNbr is always printed, as "null" when unset; optional fields appear only when set.
    // Because first becomes false after accNbr, every optional entry is preceded by ", ". For
    // example, accNbr "1" and voipAddr "v" give "CustPublicNbrInfo(accNbr:1, voipAddr:v)".
    StringBuilder sb = new StringBuilder("CustPublicNbrInfo(");
    boolean first = true;

    sb.append("accNbr:");
    if (this.accNbr == null) {
      sb.append("null");
    } else {
      sb.append(this.accNbr);
    }
    first = false;
    if (isSetPubNbr()) {
      if (!first) sb.append(", ");
      sb.append("pubNbr:");
      if (this.pubNbr == null) {
        sb.append("null");
      } else {
        sb.append(this.pubNbr);
      }
      first = false;
    }
    if (isSetCallNumber()) {
      if (!first) sb.append(", ");
      sb.append("callNumber:");
      if (this.callNumber == null) {
        sb.append("null");
      } else {
        sb.append(this.callNumber);
      }
      first = false;
    }
    if (isSetVoipAddr()) {
      if (!first) sb.append(", ");
      sb.append("voipAddr:");
      if (this.voipAddr == null) {
        sb.append("null");
      } else {
        sb.append(this.voipAddr);
      }
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * Only the required accNbr is checked; the exception message carries the toString output for
   * diagnosis.
   */
  public void validate() throws org.apache.thrift.TException {
    // check for required fields
    if (accNbr == null) {
      throw new org.apache.thrift.protocol.TProtocolException("Required field 'accNbr' was not present! Struct: " + toString());
    }
  }

  /**
   * Java serialization writes the Thrift compact encoding to the object stream instead of default
   * field serialization; because write validates first, an instance without accNbr cannot be
   * serialized.
   */
  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      write(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
    } catch (org.apache.thrift.TException te) {
      // TException is not an IOException, so it is wrapped to fit the writeObject signature.
      throw new java.io.IOException(te);
    }
  }

  /**
   * Must mirror writeObject, reading the same compact encoding back into this instance.
   */
  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    try {
      read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

  /**
   * Supplies the standard scheme registered in the schemes map.
   */
  private static class CustPublicNbrInfoStandardSchemeFactory implements SchemeFactory {
    public CustPublicNbrInfoStandardScheme getScheme() {
      return new CustPublicNbrInfoStandardScheme();
    }
  }

  private static class CustPublicNbrInfoStandardScheme extends StandardScheme<CustPublicNbrInfo> {

    /**
     * Reads field headers until a STOP marker. Ids 1 to 4 carrying STRING are stored; a wrong type
     * or an unknown id is skipped with TProtocolUtil.skip, so extra fields from peers do not break
     * decoding. If an id appears twice, the later value wins.
     */
    public void read(org.apache.thrift.protocol.TProtocol iprot, CustPublicNbrInfo struct) throws org.apache.thrift.TException {
      org.apache.thrift.protocol.TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == org.apache.thrift.protocol.TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // ACC_NBR
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.accNbr = iprot.readString();
              struct.setAccNbrIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // PUB_NBR
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.pubNbr = iprot.readString();
              struct.setPubNbrIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // CALL_NUMBER
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.callNumber = iprot.readString();
              struct.setCallNumberIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // VOIP_ADDR
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.voipAddr = iprot.readString();
              struct.setVoipAddrIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default:
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // Runs after all fields are assigned, so a message without field 1 throws here even though
      // the struct already holds the other decoded values.
      struct.validate();
    }

    public void write(org.apache.thrift.protocol.TProtocol oprot, CustPublicNbrInfo struct) throws org.apache.thrift.TException {
      // Validates before anything is written, so a missing accNbr produces no partial output.
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (struct.accNbr != null) {
        oprot.writeFieldBegin(ACC_NBR_FIELD_DESC);
        oprot.writeString(struct.accNbr);
        oprot.writeFieldEnd();
      }
      // Unset optional fields are not written at all, and a standard reader leaves them null.
      if (struct.pubNbr != null) {
        if (struct.isSetPubNbr()) {
          oprot.writeFieldBegin(PUB_NBR_FIELD_DESC);
          oprot.writeString(struct.pubNbr);
          oprot.writeFieldEnd();
        }
      }
      if (struct.callNumber != null) {
        if (struct.isSetCallNumber()) {
          oprot.writeFieldBegin(CALL_NUMBER_FIELD_DESC);
          oprot.writeString(struct.callNumber);
          oprot.writeFieldEnd();
        }
      }
      if (struct.voipAddr != null) {
        if (struct.isSetVoipAddr()) {
          oprot.writeFieldBegin(VOIP_ADDR_FIELD_DESC);
          oprot.writeString(struct.voipAddr);
          oprot.writeFieldEnd();
        }
      }
      // The STOP marker ends the reader's loop; without it the reader would go on reading field
      // headers past this struct.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  /**
   * Supplies the tuple scheme registered in the schemes map.
   */
  private static class CustPublicNbrInfoTupleSchemeFactory implements SchemeFactory {
    public CustPublicNbrInfoTupleScheme getScheme() {
      return new CustPublicNbrInfoTupleScheme();
    }
  }

  /**
   * Uses no field ids or STOP marker, so writer and reader must agree exactly on field order and
   * mask width; the casts require the protocol to be a TTupleProtocol.
   */
  private static class CustPublicNbrInfoTupleScheme extends TupleScheme<CustPublicNbrInfo> {

    @Override
    public void write(org.apache.thrift.protocol.TProtocol prot, CustPublicNbrInfo struct) throws org.apache.thrift.TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      // accNbr is written first with no presence bit, because the reader always expects it; this
      // write path does not call validate.
      oprot.writeString(struct.accNbr);
      // Bit 0 is pubNbr, bit 1 callNumber and bit 2 voipAddr. For example, with pubNbr and
      // voipAddr set, bits 0 and 2 are set, and two strings follow in the order pubNbr, voipAddr.
      BitSet optionals = new BitSet();
      if (struct.isSetPubNbr()) {
        optionals.set(0);
      }
      if (struct.isSetCallNumber()) {
        optionals.set(1);
      }
      if (struct.isSetVoipAddr()) {
        optionals.set(2);
      }
      // The width of 3 must equal the width passed to readBitSet in read, or the two sides
      // disagree on where the strings start.
      oprot.writeBitSet(optionals, 3);
      if (struct.isSetPubNbr()) {
        oprot.writeString(struct.pubNbr);
      }
      if (struct.isSetCallNumber()) {
        oprot.writeString(struct.callNumber);
      }
      if (struct.isSetVoipAddr()) {
        oprot.writeString(struct.voipAddr);
      }
    }

    @Override
    public void read(org.apache.thrift.protocol.TProtocol prot, CustPublicNbrInfo struct) throws org.apache.thrift.TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // Reads accNbr unconditionally to match the write order; unlike the standard scheme, this
      // read does not call validate.
      struct.accNbr = iprot.readString();
      struct.setAccNbrIsSet(true);
      // Each set bit means one string follows, read in the same bit order it was written.
      BitSet incoming = iprot.readBitSet(3);
      if (incoming.get(0)) {
        struct.pubNbr = iprot.readString();
        struct.setPubNbrIsSet(true);
      }
      if (incoming.get(1)) {
        struct.callNumber = iprot.readString();
        struct.setCallNumberIsSet(true);
      }
      if (incoming.get(2)) {
        struct.voipAddr = iprot.readString();
        struct.setVoipAddrIsSet(true);
      }
    }
  }

}
