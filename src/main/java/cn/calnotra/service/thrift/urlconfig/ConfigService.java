/*
 * Defines the getConfigUrl remote call, which takes four strings and answers with a ConfigResult,
 * for both the calling and the serving side. On the client, Client.getConfigUrl packs the
 * arguments into getConfigUrl_args, sends them under the method name and then blocks reading a
 * getConfigUrl_result, returning its success field. On the server, Processor maps the name
 * "getConfigUrl" to a ProcessFunction that decodes the arguments, calls the supplied Iface
 * implementation and wraps its return value in a getConfigUrl_result. The args and result structs
 * each choose a standard or tuple encoder from the protocol's scheme, as ConfigResult does, so
 * both ends must use the same protocol.
 */
package cn.calnotra.service.thrift.urlconfig;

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
import org.apache.thrift.ProcessFunction;
import org.apache.thrift.TApplicationException;
import org.apache.thrift.TBaseProcessor;
import org.apache.thrift.TProcessor;
import org.apache.thrift.TServiceClient;
import org.apache.thrift.TServiceClientFactory;

/**
 * Configured addresses by type name, for the client with the given sid. secretKey is the MD5 of the account number and the shared key.
 */
public class ConfigService {

  /**
   * Implemented by Client for calling and by the server-side handler that Processor dispatches to.
   * A handler's return value becomes the reply's success field, so returning null reaches the
   * caller as a MISSING_RESULT TApplicationException.
   */
  public interface Iface {

    public ConfigResult getConfigUrl(String secretKey, String accNbr, String sid, String urlType) throws TException;

  }

  public static class Client extends TServiceClient implements Iface {
    /**
     * Builds Clients for code that creates them through TServiceClientFactory, with one shared
     * protocol or separate input and output protocols.
     */
    public static class Factory implements TServiceClientFactory<Client> {
      public Factory() {}
      public Client getClient(TProtocol prot) {
        return new Client(prot);
      }
      public Client getClient(TProtocol iprot, TProtocol oprot) {
        return new Client(iprot, oprot);
      }
    }

    /**
     * Uses the same protocol for both reading replies and writing calls.
     */
    public Client(TProtocol prot)
    {
      super(prot, prot);
    }

    public Client(TProtocol iprot, TProtocol oprot) {
      super(iprot, oprot);
    }

    public ConfigResult getConfigUrl(String secretKey, String accNbr, String sid, String urlType) throws TException
    {
      // Sending must come before receiving, because recv_getConfigUrl reads the next reply on the
      // input protocol and expects it to answer this call.
      send_getConfigUrl(secretKey, accNbr, sid, urlType);
      return recv_getConfigUrl();
    }

    public void send_getConfigUrl(String secretKey, String accNbr, String sid, String urlType) throws TException
    {
      // Null arguments leave the matching args field unset, and the standard writer then omits it
      // from the message.
      getConfigUrl_args args = new getConfigUrl_args();
      args.setSecretKey(secretKey);
      args.setAccNbr(accNbr);
      args.setSid(sid);
      args.setUrlType(urlType);
      // sendBase writes a CALL message under this name, writes args inside it and flushes the
      // output transport.
      sendBase("getConfigUrl", args);
    }

    public ConfigResult recv_getConfigUrl() throws TException
    {
      getConfigUrl_result result = new getConfigUrl_result();
      // receiveBase reads the reply into result; a reply of exception type is thrown as
      // TApplicationException instead of filling result.
      receiveBase(result, "getConfigUrl");
      if (result.isSetSuccess()) {
        return result.success;
      }
      // Reached when the reply carried no success field, for example when the server's handler
      // returned null.
      throw new TApplicationException(TApplicationException.MISSING_RESULT, "getConfigUrl failed: unknown result");
    }

  }
  /**
   * TBaseProcessor reads each incoming message name and runs the ProcessFunction stored under that
   * name in processMap.
   */
  public static class Processor<I extends Iface> extends TBaseProcessor<I> implements TProcessor {
    public Processor(I iface) {
      super(iface, getProcessMap(new HashMap<String, ProcessFunction<I, ? extends TBase>>()));
    }

    /**
     * Lets a subclass pass a map already holding its own functions. getConfigUrl is then added to
     * that map, replacing any entry stored under the same name.
     */
    protected Processor(I iface, Map<String,  ProcessFunction<I, ? extends  TBase>> processMap) {
      super(iface, getProcessMap(processMap));
    }

    private static <I extends Iface> Map<String,  ProcessFunction<I, ? extends  TBase>> getProcessMap(Map<String,  ProcessFunction<I, ? extends  TBase>> processMap) {
      // The key must equal the method name the client sends in sendBase, or the call is not
      // matched.
      processMap.put("getConfigUrl", new getConfigUrl());
      return processMap;
    }

    public static class getConfigUrl<I extends Iface> extends ProcessFunction<I, getConfigUrl_args> {
      public getConfigUrl() {
        super("getConfigUrl");
      }

      /**
       * ProcessFunction fills this empty instance by reading the call's arguments from the input
       * protocol before getResult runs.
       */
      public getConfigUrl_args getEmptyArgsInstance() {
        return new getConfigUrl_args();
      }

      /**
       * false means the server writes a reply, which the client's recv_getConfigUrl waits for.
       */
      protected boolean isOneway() {
        return false;
      }

      public getConfigUrl_result getResult(I iface, getConfigUrl_args args) throws TException {
        getConfigUrl_result result = new getConfigUrl_result();
        // The handler receives the decoded fields as they stand, so any argument the caller left
        // out arrives as null. An exception from the handler propagates out of getResult rather
        // than being stored in the result.
        result.success = iface.getConfigUrl(args.secretKey, args.accNbr, args.sid, args.urlType);
        return result;
      }
    }

  }

  /**
   * Carries the four call arguments. Every field is optional on the wire, and null means not sent.
   */
  public static class getConfigUrl_args implements TBase<getConfigUrl_args, getConfigUrl_args._Fields>, java.io.Serializable, Cloneable, Comparable<getConfigUrl_args> {
    private static final TStruct STRUCT_DESC = new TStruct("getConfigUrl_args");

    /**
     * Ids 1 to 4, all strings. These ids, the _Fields ids and the reader's case numbers must stay
     * aligned with the peer.
     */
    private static final TField SECRET_KEY_FIELD_DESC = new TField("secretKey", TType.STRING, (short)1);
    private static final TField ACC_NBR_FIELD_DESC = new TField("accNbr", TType.STRING, (short)2);
    private static final TField SID_FIELD_DESC = new TField("sid", TType.STRING, (short)3);
    private static final TField URL_TYPE_FIELD_DESC = new TField("urlType", TType.STRING, (short)4);

    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    static {
      schemes.put(StandardScheme.class, new getConfigUrl_argsStandardSchemeFactory());
      schemes.put(TupleScheme.class, new getConfigUrl_argsTupleSchemeFactory());
    }

    public String secretKey;
    public String accNbr;
    public String sid;
    public String urlType;

    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements TFieldIdEnum {
      SECRET_KEY((short)1, "secretKey"),
      ACC_NBR((short)2, "accNbr"),
      SID((short)3, "sid"),
      URL_TYPE((short)4, "urlType");

      /**
       * Filled from every constant at class load; lookups by an unknown name return null.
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
        // Only ids 1 to 4 map to a constant; anything else gives null.
        switch(fieldId) {
          case 1: // SECRET_KEY
            return SECRET_KEY;
          case 2: // ACC_NBR
            return ACC_NBR;
          case 3: // SID
            return SID;
          case 4: // URL_TYPE
            return URL_TYPE;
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

    /**
     * All four fields use the DEFAULT requirement, so validate has nothing to enforce and any
     * field may be missing from a message.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    static {
      Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
      tmpMap.put(_Fields.SECRET_KEY, new FieldMetaData("secretKey", TFieldRequirementType.DEFAULT, 
          new FieldValueMetaData(TType.STRING)));
      tmpMap.put(_Fields.ACC_NBR, new FieldMetaData("accNbr", TFieldRequirementType.DEFAULT, 
          new FieldValueMetaData(TType.STRING)));
      tmpMap.put(_Fields.SID, new FieldMetaData("sid", TFieldRequirementType.DEFAULT, 
          new FieldValueMetaData(TType.STRING)));
      tmpMap.put(_Fields.URL_TYPE, new FieldMetaData("urlType", TFieldRequirementType.DEFAULT, 
          new FieldValueMetaData(TType.STRING)));
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      FieldMetaData.addStructMetaDataMap(getConfigUrl_args.class, metaDataMap);
    }

    public getConfigUrl_args() {
    }

    /**
     * Stores all four values as given; any null argument simply leaves that field unset.
     */
    public getConfigUrl_args(
      String secretKey,
      String accNbr,
      String sid,
      String urlType)
    {
      this();
      this.secretKey = secretKey;
      this.accNbr = accNbr;
      this.sid = sid;
      this.urlType = urlType;
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public getConfigUrl_args(getConfigUrl_args other) {
      // Copies only the fields that are set. The strings are immutable, so sharing them still
      // yields an independent copy.
      if (other.isSetSecretKey()) {
        this.secretKey = other.secretKey;
      }
      if (other.isSetAccNbr()) {
        this.accNbr = other.accNbr;
      }
      if (other.isSetSid()) {
        this.sid = other.sid;
      }
      if (other.isSetUrlType()) {
        this.urlType = other.urlType;
      }
    }

    public getConfigUrl_args deepCopy() {
      return new getConfigUrl_args(this);
    }

    @Override
    public void clear() {
      // Returns every field to null, which both writers treat as absent.
      this.secretKey = null;
      this.accNbr = null;
      this.sid = null;
      this.urlType = null;
    }

    public String getSecretKey() {
      return this.secretKey;
    }

    public getConfigUrl_args setSecretKey(String secretKey) {
      this.secretKey = secretKey;
      return this;
    }

    public void unsetSecretKey() {
      this.secretKey = null;
    }

    /** Returns true if field secretKey is set (has been assigned a value) and false otherwise */
    public boolean isSetSecretKey() {
      return this.secretKey != null;
    }

    public void setSecretKeyIsSet(boolean value) {
      if (!value) {
        this.secretKey = null;
      }
    }

    public String getAccNbr() {
      return this.accNbr;
    }

    public getConfigUrl_args setAccNbr(String accNbr) {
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

    public String getSid() {
      return this.sid;
    }

    public getConfigUrl_args setSid(String sid) {
      this.sid = sid;
      return this;
    }

    public void unsetSid() {
      this.sid = null;
    }

    /** Returns true if field sid is set (has been assigned a value) and false otherwise */
    public boolean isSetSid() {
      return this.sid != null;
    }

    public void setSidIsSet(boolean value) {
      if (!value) {
        this.sid = null;
      }
    }

    public String getUrlType() {
      return this.urlType;
    }

    public getConfigUrl_args setUrlType(String urlType) {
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

    public void setUrlTypeIsSet(boolean value) {
      if (!value) {
        this.urlType = null;
      }
    }

    @SuppressWarnings("unchecked")
    public void setFieldValue(_Fields field, Object value) {
      // Each non-null value is cast to String, so a value of another type throws
      // ClassCastException; null unsets the field.
      switch (field) {
      case SECRET_KEY:
        if (value == null) {
          unsetSecretKey();
        } else {
          setSecretKey((String)value);
        }
        break;

      case ACC_NBR:
        if (value == null) {
          unsetAccNbr();
        } else {
          setAccNbr((String)value);
        }
        break;

      case SID:
        if (value == null) {
          unsetSid();
        } else {
          setSid((String)value);
        }
        break;

      case URL_TYPE:
        if (value == null) {
          unsetUrlType();
        } else {
          setUrlType((String)value);
        }
        break;

      }
    }

    public Object getFieldValue(_Fields field) {
      switch (field) {
      case SECRET_KEY:
        return getSecretKey();

      case ACC_NBR:
        return getAccNbr();

      case SID:
        return getSid();

      case URL_TYPE:
        return getUrlType();

      }
      // Reached only if the switch above has no case for field.
      throw new IllegalStateException();
    }

    /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
    public boolean isSet(_Fields field) {
      // Null is rejected up front, since switching on a null enum would throw
      // NullPointerException.
      if (field == null) {
        throw new IllegalArgumentException();
      }

      switch (field) {
      case SECRET_KEY:
        return isSetSecretKey();
      case ACC_NBR:
        return isSetAccNbr();
      case SID:
        return isSetSid();
      case URL_TYPE:
        return isSetUrlType();
      }
      throw new IllegalStateException();
    }

    @Override
    public boolean equals(Object that) {
      if (that == null)
        return false;
      if (that instanceof getConfigUrl_args)
        return this.equals((getConfigUrl_args)that);
      return false;
    }

    public boolean equals(getConfigUrl_args that) {
      if (that == null)
        return false;

      // Each field is present only when non-null. Two nulls match, and null against a value makes
      // the structs unequal.
      boolean this_present_secretKey = true && this.isSetSecretKey();
      boolean that_present_secretKey = true && that.isSetSecretKey();
      if (this_present_secretKey || that_present_secretKey) {
        if (!(this_present_secretKey && that_present_secretKey))
          return false;
        if (!this.secretKey.equals(that.secretKey))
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

      boolean this_present_sid = true && this.isSetSid();
      boolean that_present_sid = true && that.isSetSid();
      if (this_present_sid || that_present_sid) {
        if (!(this_present_sid && that_present_sid))
          return false;
        if (!this.sid.equals(that.sid))
          return false;
      }

      boolean this_present_urlType = true && this.isSetUrlType();
      boolean that_present_urlType = true && that.isSetUrlType();
      if (this_present_urlType || that_present_urlType) {
        if (!(this_present_urlType && that_present_urlType))
          return false;
        if (!this.urlType.equals(that.urlType))
          return false;
      }

      return true;
    }

    @Override
    public int hashCode() {
      // Adds a presence flag and, when present, the value for each of the four fields in id order,
      // following equals. Example: only sid "s" set gives [false, false, true, "s", false].
      List<Object> list = new ArrayList<Object>();

      boolean present_secretKey = true && (isSetSecretKey());
      list.add(present_secretKey);
      if (present_secretKey)
        list.add(secretKey);

      boolean present_accNbr = true && (isSetAccNbr());
      list.add(present_accNbr);
      if (present_accNbr)
        list.add(accNbr);

      boolean present_sid = true && (isSetSid());
      list.add(present_sid);
      if (present_sid)
        list.add(sid);

      boolean present_urlType = true && (isSetUrlType());
      list.add(present_urlType);
      if (present_urlType)
        list.add(urlType);

      return list.hashCode();
    }

    @Override
    public int compareTo(getConfigUrl_args other) {
      // Different runtime classes are ordered by class name before any field is compared.
      if (!getClass().equals(other.getClass())) {
        return getClass().getName().compareTo(other.getClass().getName());
      }

      int lastComparison = 0;

      // Compares secretKey, accNbr, sid and urlType in that order. An unset field sorts before a
      // set one, and the first unequal set pair decides the result.
      lastComparison = Boolean.valueOf(isSetSecretKey()).compareTo(other.isSetSecretKey());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetSecretKey()) {
        lastComparison = TBaseHelper.compareTo(this.secretKey, other.secretKey);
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
      lastComparison = Boolean.valueOf(isSetSid()).compareTo(other.isSetSid());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetSid()) {
        lastComparison = TBaseHelper.compareTo(this.sid, other.sid);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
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
      return 0;
    }

    public _Fields fieldForId(int fieldId) {
      // Returns null for ids outside 1 to 4.
      return _Fields.findByThriftId(fieldId);
    }

    public void read(TProtocol iprot) throws TException {
      // The protocol's scheme class selects the standard or tuple reader.
      schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
      schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
      // Prints all four fields in id order, with null shown as "null", for example
      // "getConfigUrl_args(secretKey:k, accNbr:a, sid:s, urlType:t)".
      StringBuilder sb = new StringBuilder("getConfigUrl_args(");
      boolean first = true;

      if (!first) sb.append(", ");
      sb.append("secretKey:");
      if (this.secretKey == null) {
        sb.append("null");
      } else {
        sb.append(this.secretKey);
      }
      first = false;
      if (!first) sb.append(", ");
      sb.append("accNbr:");
      if (this.accNbr == null) {
        sb.append("null");
      } else {
        sb.append(this.accNbr);
      }
      first = false;
      if (!first) sb.append(", ");
      sb.append("sid:");
      if (this.sid == null) {
        sb.append("null");
      } else {
        sb.append(this.sid);
      }
      first = false;
      if (!first) sb.append(", ");
      sb.append("urlType:");
      if (this.urlType == null) {
        sb.append("null");
      } else {
        sb.append(this.urlType);
      }
      first = false;
      sb.append(")");
      return sb.toString();
    }

    /**
     * No field is required, so the body has nothing to check, though both standard read and write
     * still call it.
     */
    public void validate() throws TException {
      // check for required fields
      // check for sub-struct validity
    }

    /**
     * Java serialization is routed through the compact protocol, with a TException rethrown
     * wrapped in an IOException.
     */
    private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
      try {
        write(new TCompactProtocol(new TIOStreamTransport(out)));
      } catch (TException te) {
        throw new java.io.IOException(te);
      }
    }

    /**
     * This struct has no primitive fields and so no isset bits to reset before reading.
     */
    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
      try {
        read(new TCompactProtocol(new TIOStreamTransport(in)));
      } catch (TException te) {
        throw new java.io.IOException(te);
      }
    }

    /**
     * Returns a new scheme object on each request.
     */
    private static class getConfigUrl_argsStandardSchemeFactory implements SchemeFactory {
      public getConfigUrl_argsStandardScheme getScheme() {
        return new getConfigUrl_argsStandardScheme();
      }
    }

    private static class getConfigUrl_argsStandardScheme extends StandardScheme<getConfigUrl_args> {

      /**
       * Reads field headers until STOP. A string under id 1 to 4 is stored; a wrong type or any
       * other id is skipped, leaving that field at its previous value.
       */
      public void read(TProtocol iprot, getConfigUrl_args struct) throws TException {
        TField schemeField;
        iprot.readStructBegin();
        while (true)
        {
          schemeField = iprot.readFieldBegin();
          if (schemeField.type == TType.STOP) { 
            break;
          }
          switch (schemeField.id) {
            case 1: // SECRET_KEY
              if (schemeField.type == TType.STRING) {
                struct.secretKey = iprot.readString();
                struct.setSecretKeyIsSet(true);
              } else { 
                TProtocolUtil.skip(iprot, schemeField.type);
              }
              break;
            case 2: // ACC_NBR
              if (schemeField.type == TType.STRING) {
                struct.accNbr = iprot.readString();
                struct.setAccNbrIsSet(true);
              } else { 
                TProtocolUtil.skip(iprot, schemeField.type);
              }
              break;
            case 3: // SID
              if (schemeField.type == TType.STRING) {
                struct.sid = iprot.readString();
                struct.setSidIsSet(true);
              } else { 
                TProtocolUtil.skip(iprot, schemeField.type);
              }
              break;
            case 4: // URL_TYPE
              if (schemeField.type == TType.STRING) {
                struct.urlType = iprot.readString();
                struct.setUrlTypeIsSet(true);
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

      /**
       * Each null field is omitted, and the reader then leaves that field null on the other side.
       */
      public void write(TProtocol oprot, getConfigUrl_args struct) throws TException {
        struct.validate();

        oprot.writeStructBegin(STRUCT_DESC);
        if (struct.secretKey != null) {
          oprot.writeFieldBegin(SECRET_KEY_FIELD_DESC);
          oprot.writeString(struct.secretKey);
          oprot.writeFieldEnd();
        }
        if (struct.accNbr != null) {
          oprot.writeFieldBegin(ACC_NBR_FIELD_DESC);
          oprot.writeString(struct.accNbr);
          oprot.writeFieldEnd();
        }
        if (struct.sid != null) {
          oprot.writeFieldBegin(SID_FIELD_DESC);
          oprot.writeString(struct.sid);
          oprot.writeFieldEnd();
        }
        if (struct.urlType != null) {
          oprot.writeFieldBegin(URL_TYPE_FIELD_DESC);
          oprot.writeString(struct.urlType);
          oprot.writeFieldEnd();
        }
        // The STOP marker ends the argument struct so the reader's loop can stop.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
      }

    }

    private static class getConfigUrl_argsTupleSchemeFactory implements SchemeFactory {
      public getConfigUrl_argsTupleScheme getScheme() {
        return new getConfigUrl_argsTupleScheme();
      }
    }

    /**
     * Sends a 4-bit set in which bit i marks that the field with id i+1 follows, then only the set
     * strings in id order. Example: with only accNbr and urlType set, bits 1 and 3 are written,
     * followed by accNbr and then urlType.
     */
    private static class getConfigUrl_argsTupleScheme extends TupleScheme<getConfigUrl_args> {

      @Override
      public void write(TProtocol prot, getConfigUrl_args struct) throws TException {
        TTupleProtocol oprot = (TTupleProtocol) prot;
        BitSet optionals = new BitSet();
        if (struct.isSetSecretKey()) {
          optionals.set(0);
        }
        if (struct.isSetAccNbr()) {
          optionals.set(1);
        }
        if (struct.isSetSid()) {
          optionals.set(2);
        }
        if (struct.isSetUrlType()) {
          optionals.set(3);
        }
        oprot.writeBitSet(optionals, 4);
        if (struct.isSetSecretKey()) {
          oprot.writeString(struct.secretKey);
        }
        if (struct.isSetAccNbr()) {
          oprot.writeString(struct.accNbr);
        }
        if (struct.isSetSid()) {
          oprot.writeString(struct.sid);
        }
        if (struct.isSetUrlType()) {
          oprot.writeString(struct.urlType);
        }
      }

      @Override
      public void read(TProtocol prot, getConfigUrl_args struct) throws TException {
        TTupleProtocol iprot = (TTupleProtocol) prot;
        // The bit width of 4 and the order of the reads must match the writer exactly, or later
        // strings would be taken from the wrong position.
        BitSet incoming = iprot.readBitSet(4);
        if (incoming.get(0)) {
          struct.secretKey = iprot.readString();
          struct.setSecretKeyIsSet(true);
        }
        if (incoming.get(1)) {
          struct.accNbr = iprot.readString();
          struct.setAccNbrIsSet(true);
        }
        if (incoming.get(2)) {
          struct.sid = iprot.readString();
          struct.setSidIsSet(true);
        }
        if (incoming.get(3)) {
          struct.urlType = iprot.readString();
          struct.setUrlTypeIsSet(true);
        }
      }
    }

  }

  /**
   * Holds the reply to getConfigUrl. Field id 0, success, carries the handler's return value, and
   * its absence is what the client reports as MISSING_RESULT.
   */
  public static class getConfigUrl_result implements TBase<getConfigUrl_result, getConfigUrl_result._Fields>, java.io.Serializable, Cloneable, Comparable<getConfigUrl_result> {
    private static final TStruct STRUCT_DESC = new TStruct("getConfigUrl_result");

    /**
     * Id 0 is the slot used for a method's return value, as opposed to the positive ids that
     * argument and struct fields use.
     */
    private static final TField SUCCESS_FIELD_DESC = new TField("success", TType.STRUCT, (short)0);

    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    static {
      schemes.put(StandardScheme.class, new getConfigUrl_resultStandardSchemeFactory());
      schemes.put(TupleScheme.class, new getConfigUrl_resultTupleSchemeFactory());
    }

    /**
     * Null when no value came back; Client.recv_getConfigUrl throws in that case.
     */
    public ConfigResult success;

    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements TFieldIdEnum {
      SUCCESS((short)0, "success");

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
        // Only id 0 maps to a constant; any other id gives null.
        switch(fieldId) {
          case 0: // SUCCESS
            return SUCCESS;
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

    public static final Map<_Fields, FieldMetaData> metaDataMap;
    static {
      Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
      // The DEFAULT requirement lets a reply lack success without this struct itself failing
      // validation.
      tmpMap.put(_Fields.SUCCESS, new FieldMetaData("success", TFieldRequirementType.DEFAULT, 
          new StructMetaData(TType.STRUCT, ConfigResult.class)));
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      FieldMetaData.addStructMetaDataMap(getConfigUrl_result.class, metaDataMap);
    }

    public getConfigUrl_result() {
    }

    public getConfigUrl_result(
      ConfigResult success)
    {
      this();
      this.success = success;
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public getConfigUrl_result(getConfigUrl_result other) {
      // Copies success through ConfigResult's copy constructor, which also copies its list
      // elements.
      if (other.isSetSuccess()) {
        this.success = new ConfigResult(other.success);
      }
    }

    public getConfigUrl_result deepCopy() {
      return new getConfigUrl_result(this);
    }

    @Override
    public void clear() {
      // Leaves the reply empty, which the client treats as a missing result.
      this.success = null;
    }

    public ConfigResult getSuccess() {
      return this.success;
    }

    public getConfigUrl_result setSuccess(ConfigResult success) {
      this.success = success;
      return this;
    }

    public void unsetSuccess() {
      this.success = null;
    }

    /** Returns true if field success is set (has been assigned a value) and false otherwise */
    public boolean isSetSuccess() {
      return this.success != null;
    }

    public void setSuccessIsSet(boolean value) {
      if (!value) {
        this.success = null;
      }
    }

    @SuppressWarnings("unchecked")
    public void setFieldValue(_Fields field, Object value) {
      switch (field) {
      case SUCCESS:
        if (value == null) {
          unsetSuccess();
        } else {
          // A non-null value that is not a ConfigResult throws ClassCastException.
          setSuccess((ConfigResult)value);
        }
        break;

      }
    }

    public Object getFieldValue(_Fields field) {
      switch (field) {
      case SUCCESS:
        return getSuccess();

      }
      throw new IllegalStateException();
    }

    /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
    public boolean isSet(_Fields field) {
      if (field == null) {
        throw new IllegalArgumentException();
      }

      switch (field) {
      case SUCCESS:
        return isSetSuccess();
      }
      throw new IllegalStateException();
    }

    @Override
    public boolean equals(Object that) {
      if (that == null)
        return false;
      if (that instanceof getConfigUrl_result)
        return this.equals((getConfigUrl_result)that);
      return false;
    }

    public boolean equals(getConfigUrl_result that) {
      if (that == null)
        return false;

      boolean this_present_success = true && this.isSetSuccess();
      boolean that_present_success = true && that.isSetSuccess();
      if (this_present_success || that_present_success) {
        if (!(this_present_success && that_present_success))
          return false;
        if (!this.success.equals(that.success))
          return false;
      }

      return true;
    }

    @Override
    public int hashCode() {
      List<Object> list = new ArrayList<Object>();

      // Hashes a presence flag and, when set, the success value, matching the rule in equals.
      boolean present_success = true && (isSetSuccess());
      list.add(present_success);
      if (present_success)
        list.add(success);

      return list.hashCode();
    }

    @Override
    public int compareTo(getConfigUrl_result other) {
      if (!getClass().equals(other.getClass())) {
        return getClass().getName().compareTo(other.getClass().getName());
      }

      int lastComparison = 0;

      // An unset success sorts before a set one; two set values are ordered by
      // ConfigResult.compareTo.
      lastComparison = Boolean.valueOf(isSetSuccess()).compareTo(other.isSetSuccess());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetSuccess()) {
        lastComparison = TBaseHelper.compareTo(this.success, other.success);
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
      schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
      schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
      // Prints the nested ConfigResult through its own toString, or "null" when no value is held.
      StringBuilder sb = new StringBuilder("getConfigUrl_result(");
      boolean first = true;

      if (!first) sb.append(", ");
      sb.append("success:");
      if (this.success == null) {
        sb.append("null");
      } else {
        sb.append(this.success);
      }
      first = false;
      sb.append(")");
      return sb.toString();
    }

    /**
     * Delegating to success.validate means a ConfigResult without resultmsg fails here, both
     * before a write and after a standard read.
     */
    public void validate() throws TException {
      // check for required fields
      // check for sub-struct validity
      if (success != null) {
        success.validate();
      }
    }

    private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
      try {
        write(new TCompactProtocol(new TIOStreamTransport(out)));
      } catch (TException te) {
        throw new java.io.IOException(te);
      }
    }

    /**
     * The compact protocol here uses the standard scheme, so validation runs during
     * deserialization too.
     */
    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
      try {
        read(new TCompactProtocol(new TIOStreamTransport(in)));
      } catch (TException te) {
        throw new java.io.IOException(te);
      }
    }

    /**
     * Returns a new scheme object on each request.
     */
    private static class getConfigUrl_resultStandardSchemeFactory implements SchemeFactory {
      public getConfigUrl_resultStandardScheme getScheme() {
        return new getConfigUrl_resultStandardScheme();
      }
    }

    private static class getConfigUrl_resultStandardScheme extends StandardScheme<getConfigUrl_result> {

      /**
       * Loops over field headers until STOP, keeping only a struct under id 0 and skipping
       * anything else.
       */
      public void read(TProtocol iprot, getConfigUrl_result struct) throws TException {
        TField schemeField;
        iprot.readStructBegin();
        while (true)
        {
          schemeField = iprot.readFieldBegin();
          if (schemeField.type == TType.STOP) { 
            break;
          }
          switch (schemeField.id) {
            case 0: // SUCCESS
              if (schemeField.type == TType.STRUCT) {
                // A new ConfigResult decodes itself from the same protocol, including its own
                // required-field checks.
                struct.success = new ConfigResult();
                struct.success.read(iprot);
                struct.setSuccessIsSet(true);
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

      /**
       * Validating first stops a reply with an invalid ConfigResult before any bytes are written.
       */
      public void write(TProtocol oprot, getConfigUrl_result struct) throws TException {
        struct.validate();

        oprot.writeStructBegin(STRUCT_DESC);
        // success is written only when non-null, so a null handler result produces an empty reply
        // struct.
        if (struct.success != null) {
          oprot.writeFieldBegin(SUCCESS_FIELD_DESC);
          struct.success.write(oprot);
          oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
      }

    }

    private static class getConfigUrl_resultTupleSchemeFactory implements SchemeFactory {
      public getConfigUrl_resultTupleScheme getScheme() {
        return new getConfigUrl_resultTupleScheme();
      }
    }

    private static class getConfigUrl_resultTupleScheme extends TupleScheme<getConfigUrl_result> {

      @Override
      public void write(TProtocol prot, getConfigUrl_result struct) throws TException {
        TTupleProtocol oprot = (TTupleProtocol) prot;
        // One bit records whether success follows. The width must match readBitSet(1) in read.
        BitSet optionals = new BitSet();
        if (struct.isSetSuccess()) {
          optionals.set(0);
        }
        oprot.writeBitSet(optionals, 1);
        if (struct.isSetSuccess()) {
          // The nested struct is written with the same tuple protocol, so it also uses its tuple
          // scheme.
          struct.success.write(oprot);
        }
      }

      @Override
      public void read(TProtocol prot, getConfigUrl_result struct) throws TException {
        TTupleProtocol iprot = (TTupleProtocol) prot;
        BitSet incoming = iprot.readBitSet(1);
        // success is read only when bit 0 is on; otherwise it keeps its prior value.
        if (incoming.get(0)) {
          struct.success = new ConfigResult();
          struct.success.read(iprot);
          struct.setSuccessIsSet(true);
        }
      }
    }

  }

}
