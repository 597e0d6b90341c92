/*
 * Holds one configuration entry with three optional values: a string type, a 64-bit enterprise id
 * and a string address. It also converts the entry to and from Thrift protocols. Each string
 * counts as set when it is non-null, while the long id tracks presence in a separate bit, and
 * equals, hashCode, compareTo, toString and both wire formats all honour that presence. read and
 * write pick either a field-tagged encoding or a compact tuple encoding from the protocol's
 * scheme, and Java serialization goes through the compact protocol. Instances are mutable and
 * carry no synchronization.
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
 * One configured address: its type name, the enterprise it is for (0 for all) and the address.
 */
public class EnterConfigUrl implements TBase<EnterConfigUrl, EnterConfigUrl._Fields>, java.io.Serializable, Cloneable, Comparable<EnterConfigUrl> {
  /**
   * Name written at the start of each struct by the field-tagged writer.
   */
  private static final TStruct STRUCT_DESC = new TStruct("EnterConfigUrl");

  /**
   * The ids 1, 2, 3 and the types here must match the case labels and type checks in the
   * field-tagged reader, or the reader skips values the writer sent.
   */
  private static final TField URL_TYPE_FIELD_DESC = new TField("urlType", TType.STRING, (short)1);
  private static final TField ENTER_ID_FIELD_DESC = new TField("enterId", TType.I64, (short)2);
  private static final TField URL_FIELD_DESC = new TField("url", TType.STRING, (short)3);

  /**
   * Maps a protocol's scheme class to the factory for this struct; read and write look it up on
   * every call, and it holds exactly the two entries added below.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new EnterConfigUrlStandardSchemeFactory());
    schemes.put(TupleScheme.class, new EnterConfigUrlTupleSchemeFactory());
  }

  /**
   * Public fields may be assigned directly, but assigning enterId that way leaves its presence bit
   * clear, so both writers omit it unless setEnterId or setEnterIdIsSet(true) is used.
   */
  public String urlType;
  public long enterId;
  public String url;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    URL_TYPE((short)1, "urlType"),
    ENTER_ID((short)2, "enterId"),
    URL((short)3, "url");

    /**
     * Filled once from every constant in the static block, so findByName is a single map lookup
     * and an unknown name gives null.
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
      // Ids are the wire field numbers, so an unknown id yields null here.
      switch(fieldId) {
        case 1: // URL_TYPE
          return URL_TYPE;
        case 2: // ENTER_ID
          return ENTER_ID;
        case 3: // URL
          return URL;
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
  private static final int __ENTER_ID_ISSET_ID = 0;
  /**
   * Presence bits for primitive fields; only enterId needs one, at bit 0, because a long cannot be
   * null, while both strings use null to mean unset.
   */
  private byte __isset_bitfield = 0;
  private static final _Fields optionals[] = {_Fields.URL_TYPE,_Fields.ENTER_ID,_Fields.URL};
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    // All three fields are declared OPTIONAL, which matches validate checking nothing and the
    // writers omitting unset values.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.URL_TYPE, new FieldMetaData("urlType", TFieldRequirementType.OPTIONAL, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.ENTER_ID, new FieldMetaData("enterId", TFieldRequirementType.OPTIONAL, 
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(_Fields.URL, new FieldMetaData("url", TFieldRequirementType.OPTIONAL, 
        new FieldValueMetaData(TType.STRING)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Registers the map under this class so Thrift metadata lookups by class can find it.
    FieldMetaData.addStructMetaDataMap(EnterConfigUrl.class, metaDataMap);
  }

  /**
   * Starts with all three fields unset: both strings null and the enterId bit clear.
   */
  public EnterConfigUrl() {
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public EnterConfigUrl(EnterConfigUrl other) {
    // Copying the bit field carries enterId's presence over; the strings are shared by reference,
    // which suffices because String is immutable.
    __isset_bitfield = other.__isset_bitfield;
    if (other.isSetUrlType()) {
      this.urlType = other.urlType;
    }
    this.enterId = other.enterId;
    if (other.isSetUrl()) {
      this.url = other.url;
    }
  }

  public EnterConfigUrl deepCopy() {
    return new EnterConfigUrl(this);
  }

  @Override
  public void clear() {
    // Returns every field to unset, and also zeroes enterId so an unset id reads back as 0.
    this.urlType = null;
    setEnterIdIsSet(false);
    this.enterId = 0;
    this.url = null;
  }

  public String getUrlType() {
    return this.urlType;
  }

  public EnterConfigUrl setUrlType(String urlType) {
    this.urlType = urlType;
    return this;
  }

  public void unsetUrlType() {
    this.urlType = null;
  }

  /** Returns true if field urlType is set (has been assigned a value) and false otherwise */
  public boolean isSetUrlType() {
    return this.urlType != null;
  }

  /**
   * Passing true does nothing, since a string's presence is just being non-null; the readers call
   * it with true only after assigning the value.
   */
  public void setUrlTypeIsSet(boolean value) {
    if (!value) {
      this.urlType = null;
    }
  }

  public long getEnterId() {
    return this.enterId;
  }

  /**
   * Setting the value also sets bit 0, so even setEnterId(0) makes the field present and written.
   */
  public EnterConfigUrl setEnterId(long enterId) {
    this.enterId = enterId;
    setEnterIdIsSet(true);
    return this;
  }

  public void unsetEnterId() {
    // Clears only the presence bit; the old value stays in the field and getEnterId still returns
    // it.
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __ENTER_ID_ISSET_ID);
  }

  /** Returns true if field enterId is set (has been assigned a value) and false otherwise */
  public boolean isSetEnterId() {
    return EncodingUtils.testBit(__isset_bitfield, __ENTER_ID_ISSET_ID);
  }

  public void setEnterIdIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __ENTER_ID_ISSET_ID, value);
  }

  public String getUrl() {
    return this.url;
  }

  public EnterConfigUrl setUrl(String url) {
    this.url = url;
    return this;
  }

  public void unsetUrl() {
    this.url = null;
  }

  /** Returns true if field url is set (has been assigned a value) and false otherwise */
  public boolean isSetUrl() {
    return this.url != null;
  }

  public void setUrlIsSet(boolean value) {
    if (!value) {
      this.url = null;
    }
  }

  @SuppressWarnings("unchecked")
  public void setFieldValue(_Fields field, Object value) {
    // A null value unsets the field; for ENTER_ID a non-null value must be a Long, because the
    // cast throws ClassCastException for other types such as Integer.
    switch (field) {
    case URL_TYPE:
      if (value == null) {
        unsetUrlType();
      } else {
        setUrlType((String)value);
      }
      break;

    case ENTER_ID:
      if (value == null) {
        unsetEnterId();
      } else {
        setEnterId((Long)value);
      }
      break;

    case URL:
      if (value == null) {
        unsetUrl();
      } else {
        setUrl((String)value);
      }
      break;

    }
  }

  public Object getFieldValue(_Fields field) {
    switch (field) {
    case URL_TYPE:
      return getUrlType();

    case ENTER_ID:
      // Boxes the current value even when the field is unset, so this returns 0, or a stale value
      // after unsetEnterId, rather than null.
      return Long.valueOf(getEnterId());

    case URL:
      return getUrl();

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case URL_TYPE:
      return isSetUrlType();
    case ENTER_ID:
      return isSetEnterId();
    case URL:
      return isSetUrl();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof EnterConfigUrl)
      return this.equals((EnterConfigUrl)that);
    return false;
  }

  /**
   * Fields count as equal when unset on both sides, and the objects differ when a field is set on
   * one side only. For example, an instance after setEnterId(0) differs from one whose id was
   * never set, although both hold 0.
   */
  public boolean equals(EnterConfigUrl that) {
    if (that == null)
      return false;

    boolean this_present_urlType = true && this.isSetUrlType();
    boolean that_present_urlType = true && that.isSetUrlType();
    if (this_present_urlType || that_present_urlType) {
      if (!(this_present_urlType && that_present_urlType))
        return false;
      if (!this.urlType.equals(that.urlType))
        return false;
    }

    boolean this_present_enterId = true && this.isSetEnterId();
    boolean that_present_enterId = true && that.isSetEnterId();
    if (this_present_enterId || that_present_enterId) {
      if (!(this_present_enterId && that_present_enterId))
        return false;
      if (this.enterId != that.enterId)
        return false;
    }

    boolean this_present_url = true && this.isSetUrl();
    boolean that_present_url = true && that.isSetUrl();
    if (this_present_url || that_present_url) {
      if (!(this_present_url && that_present_url))
        return false;
      if (!this.url.equals(that.url))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals: each field adds its presence flag and, only when present, its value (enterId
    // boxed as Long), so equal objects build equal lists and hash codes.
    List<Object> list = new ArrayList<Object>();

    boolean present_urlType = true && (isSetUrlType());
    list.add(present_urlType);
    if (present_urlType)
      list.add(urlType);

    boolean present_enterId = true && (isSetEnterId());
    list.add(present_enterId);
    if (present_enterId)
      list.add(enterId);

    boolean present_url = true && (isSetUrl());
    list.add(present_url);
    if (present_url)
      list.add(url);

    return list.hashCode();
  }

  @Override
  public int compareTo(EnterConfigUrl other) {
    // Different runtime classes are ordered by class name before any field is compared.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // For each field, unset sorts before set because false compares below true, and values are
    // compared only when both are set, in the order urlType, enterId, url. For example, an
    // instance with unset urlType is smaller than one with urlType "a", whatever the later fields
    // hold.
    lastComparison = Boolean.valueOf(isSetUrlType()).compareTo(other.isSetUrlType());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUrlType()) {
      lastComparison = TBaseHelper.compareTo(this.urlType, other.urlType);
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
    lastComparison = Boolean.valueOf(isSetUrl()).compareTo(other.isSetUrl());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUrl()) {
      lastComparison = TBaseHelper.compareTo(this.url, other.url);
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
    // The protocol's scheme class selects the field-tagged or tuple encoder; read fills this
    // instance in place, and fields absent from the input keep their current values.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(TProtocol oprot) throws TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    // Unset fields are left out, so an empty instance prints as "EnterConfigUrl()".
    StringBuilder sb = new StringBuilder("EnterConfigUrl(");
    boolean first = true;

    if (isSetUrlType()) {
      if (!first) sb.append(", ");
      sb.append("urlType:");
      if (this.urlType == null) {
        sb.append("null");
      } else {
        sb.append(this.urlType);
      }
      first = false;
    }
    if (isSetEnterId()) {
      if (!first) sb.append(", ");
      sb.append("enterId:");
      sb.append(this.enterId);
      first = false;
    }
    if (isSetUrl()) {
      if (!first) sb.append(", ");
      sb.append("url:");
      if (this.url == null) {
        sb.append("null");
      } else {
        sb.append(this.url);
      }
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * Accepts every combination of set and unset fields; the field-tagged read and write both call
   * it, so checks added here take effect there.
   */
  public void validate() throws TException {
    // check for required fields
    // check for sub-struct validity
  }

  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      // Java serialization delegates to the compact protocol, and any protocol error surfaces as
      // an IOException with the TException as its cause.
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new java.io.IOException(te);
    }
  }

  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    try {
      // it doesn't seem like you should have to do this, but java serialization is wacky, and doesn't call the default constructor.
      __isset_bitfield = 0;
      // Decodes with the same compact encoding that writeObject uses, so the two must stay in
      // step.
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new java.io.IOException(te);
    }
  }

  private static class EnterConfigUrlStandardSchemeFactory implements SchemeFactory {
    /**
     * Returns a new scheme object on each call.
     */
    public EnterConfigUrlStandardScheme getScheme() {
      return new EnterConfigUrlStandardScheme();
    }
  }

  private static class EnterConfigUrlStandardScheme extends StandardScheme<EnterConfigUrl> {

    public void read(TProtocol iprot, EnterConfigUrl struct) throws TException {
      TField schemeField;
      iprot.readStructBegin();
      // Reads field headers until STOP; a value is taken only when both its id and its wire type
      // match, and anything else is passed to TProtocolUtil.skip, so unknown or mistyped fields do
      // not stop decoding.
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // URL_TYPE
            if (schemeField.type == TType.STRING) {
              struct.urlType = iprot.readString();
              struct.setUrlTypeIsSet(true);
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
          case 3: // URL
            if (schemeField.type == TType.STRING) {
              struct.url = iprot.readString();
              struct.setUrlIsSet(true);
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

    public void write(TProtocol oprot, EnterConfigUrl struct) throws TException {
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      // Null strings are never written, so no header is sent for them.
      if (struct.urlType != null) {
        if (struct.isSetUrlType()) {
          oprot.writeFieldBegin(URL_TYPE_FIELD_DESC);
          oprot.writeString(struct.urlType);
          oprot.writeFieldEnd();
        }
      }
      // enterId is written according to its presence bit, not its value, so a set 0 is still sent.
      if (struct.isSetEnterId()) {
        oprot.writeFieldBegin(ENTER_ID_FIELD_DESC);
        oprot.writeI64(struct.enterId);
        oprot.writeFieldEnd();
      }
      if (struct.url != null) {
        if (struct.isSetUrl()) {
          oprot.writeFieldBegin(URL_FIELD_DESC);
          oprot.writeString(struct.url);
          oprot.writeFieldEnd();
        }
      }
      // The stop marker is what ends the reader's field loop.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class EnterConfigUrlTupleSchemeFactory implements SchemeFactory {
    public EnterConfigUrlTupleScheme getScheme() {
      return new EnterConfigUrlTupleScheme();
    }
  }

  private static class EnterConfigUrlTupleScheme extends TupleScheme<EnterConfigUrl> {

    @Override
    public void write(TProtocol prot, EnterConfigUrl struct) throws TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      // Bits 0, 1 and 2 flag urlType, enterId and url. After the 3-bit set come only the present
      // values, untagged and in that order. For example, with only url set the output is the set
      // {2} followed by one string.
      BitSet optionals = new BitSet();
      if (struct.isSetUrlType()) {
        optionals.set(0);
      }
      if (struct.isSetEnterId()) {
        optionals.set(1);
      }
      if (struct.isSetUrl()) {
        optionals.set(2);
      }
      oprot.writeBitSet(optionals, 3);
      if (struct.isSetUrlType()) {
        oprot.writeString(struct.urlType);
      }
      if (struct.isSetEnterId()) {
        oprot.writeI64(struct.enterId);
      }
      if (struct.isSetUrl()) {
        oprot.writeString(struct.url);
      }
    }

    @Override
    public void read(TProtocol prot, EnterConfigUrl struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // With no field headers, decoding depends on the writer using the same bit count and value
      // order. A mismatch shifts every later value instead of skipping a field.
      BitSet incoming = iprot.readBitSet(3);
      if (incoming.get(0)) {
        struct.urlType = iprot.readString();
        struct.setUrlTypeIsSet(true);
      }
      if (incoming.get(1)) {
        struct.enterId = iprot.readI64();
        struct.setEnterIdIsSet(true);
      }
      if (incoming.get(2)) {
        struct.url = iprot.readString();
        struct.setUrlIsSet(true);
      }
    }
  }

}
