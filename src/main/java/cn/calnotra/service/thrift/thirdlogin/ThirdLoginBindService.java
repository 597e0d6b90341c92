/*
 * Carries five login-related remote calls over Apache Thrift. Iface declares the operations.
 * Client turns each call into a send of an argument struct followed by a blocking read of a result
 * struct. Processor maps each incoming method name to a handler that unpacks the arguments, calls
 * a server-side Iface and wraps the return value for the reply. Each call has a pair of structs:
 * NAME_args holds the parameters under field ids starting at 1, and NAME_result holds the return
 * value under field id 0. Every struct encodes itself either as tagged fields that a reader can
 * skip when unknown, or as a compact tuple led by a presence bitset, so both ends must agree on
 * method names, field ids and field order.
 */
package cn.calnotra.service.thrift.thirdlogin;

import cn.calnotra.service.thrift.vo.Result;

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
 * Third-party (WeChat) login: exchanging a WeChat code for a login key, checking a login key, binding a mobile by SMS code and registering an account for a third-party user. secretKey is the MD5 of the account number and the shared key.
 */
public class ThirdLoginBindService {

  /**
   * Operations shared by both sides: Client implements them by sending messages, and Processor
   * calls a server implementation of them. Changing a signature here means changing the matching
   * args struct, the Client send method and the Processor handler together.
   */
  public interface Iface {

    /**
     * The three strings become field ids 1, 2 and 3 of checkLoginKey_args in this parameter order;
     * the reply value travels as field 0 of checkLoginKey_result.
     */
    public CheckLoginKeyResult checkLoginKey(String secretKey, String accNbr, String loginKey) throws TException;

    /**
     * Seven strings travel as field ids 1 to 7 of checkThirdLoginValidCode_args. Through the
     * Client this call never yields null, because a reply without a value is turned into a
     * TApplicationException by recv_checkThirdLoginValidCode.
     */
    public ThirdLoginResult checkThirdLoginValidCode(String secretKey, String accNbr, String loginType, String thirdUserId, String mobile, String validCode, String sid) throws TException;

    /**
     * The four strings become field ids 1 to 4 of getWeiXinLoginKey_args; like the other
     * ThirdLoginResult calls, the value comes back under field 0 of its result struct.
     */
    public ThirdLoginResult getWeiXinLoginKey(String secretKey, String accNbr, String code, String appId) throws TException;

    /**
     * This is the only call whose reply is the shared Result type rather than a login-specific
     * struct; mobile and sid are sent as field ids 3 and 4.
     */
    public Result sendThirdLoginValidCode(String secretKey, String accNbr, String mobile, String sid) throws TException;

    /**
     * Nine string parameters and one int. sex is the only primitive argument in the service, so
     * userRegisterForThirdLogin_args tracks whether it is present with a bit flag instead of a
     * null check.
     */
    public ThirdLoginResult userRegisterForThirdLogin(String secretKey, String accNbr, String loginType, String thirdUserId, String mobile, String userName, String userPwd, String headImage, int sex, String sid) throws TException;

  }

  /**
   * Blocking client: each Iface method writes one call message on the output protocol and then
   * reads the reply from the input protocol before returning. The send_ and recv_ halves are
   * public so a caller can split them, as long as every send is followed by its own receive in the
   * same order.
   */
  public static class Client extends TServiceClient implements Iface {
    /**
     * Implements TServiceClientFactory so code that manages connections can create clients from
     * protocols it already holds; the factory keeps no state of its own.
     */
    public static class Factory implements TServiceClientFactory<Client> {
      public Factory() {}
      /**
       * Single-protocol variant, forwarding to the constructor that reads and writes through the
       * same protocol.
       */
      public Client getClient(TProtocol prot) {
        return new Client(prot);
      }
      /**
       * Two-protocol variant, forwarding to the constructor that takes separate input and output
       * protocols.
       */
      public Client getClient(TProtocol iprot, TProtocol oprot) {
        return new Client(iprot, oprot);
      }
    }

    public Client(TProtocol prot)
    {
      // One protocol object serves as both input and output, which suits a single two-way
      // transport such as a socket.
      super(prot, prot);
    }

    public Client(TProtocol iprot, TProtocol oprot) {
      // receiveBase reads from iprot and sendBase writes to oprot; TServiceClient keeps both along
      // with the sequence id it stamps on each call.
      super(iprot, oprot);
    }

    public CheckLoginKeyResult checkLoginKey(String secretKey, String accNbr, String loginKey) throws TException
    {
      // Sends first and then blocks in the receive; a TException from either half reaches the
      // caller unchanged.
      send_checkLoginKey(secretKey, accNbr, loginKey);
      return recv_checkLoginKey();
    }

    public void send_checkLoginKey(String secretKey, String accNbr, String loginKey) throws TException
    {
      // A fresh args struct per call, so no value from an earlier call can leak into this one.
      checkLoginKey_args args = new checkLoginKey_args();
      // Setters store references as given; a null parameter leaves the field unset, and the tagged
      // encoding then leaves that field out of the message altogether.
      args.setSecretKey(secretKey);
      args.setAccNbr(accNbr);
      args.setLoginKey(loginKey);
      // sendBase writes a CALL message named checkLoginKey, then the struct, then flushes. The
      // name must equal the key Processor registers, or the server answers with an unknown-method
      // error.
      sendBase("checkLoginKey", args);
    }

    public CheckLoginKeyResult recv_checkLoginKey() throws TException
    {
      // A new result struct starts with success unset, so isSetSuccess can only become true if the
      // reply really carries field 0.
      checkLoginKey_result result = new checkLoginKey_result();
      // receiveBase reads the reply header and body into result; a reply of exception type is
      // rethrown here as TApplicationException, before the success check runs.
      receiveBase(result, "checkLoginKey");
      // Field 0 present means the handler returned a value, and that value is returned directly
      // without copying.
      if (result.isSetSuccess()) {
        return result.success;
      }
      // Reached when the reply has no field 0, for example when the server implementation returned
      // null; the caller gets MISSING_RESULT rather than a null.
      throw new TApplicationException(TApplicationException.MISSING_RESULT, "checkLoginKey failed: unknown result");
    }

    public ThirdLoginResult checkThirdLoginValidCode(String secretKey, String accNbr, String loginType, String thirdUserId, String mobile, String validCode, String sid) throws TException
    {
      // Same send-then-receive pattern, here with seven arguments.
      send_checkThirdLoginValidCode(secretKey, accNbr, loginType, thirdUserId, mobile, validCode, sid);
      return recv_checkThirdLoginValidCode();
    }

    public void send_checkThirdLoginValidCode(String secretKey, String accNbr, String loginType, String thirdUserId, String mobile, String validCode, String sid) throws TException
    {
      // Blank args struct, so any parameter passed as null stays unset on the wire.
      checkThirdLoginValidCode_args args = new checkThirdLoginValidCode_args();
      args.setSecretKey(secretKey);
      args.setAccNbr(accNbr);
      args.setLoginType(loginType);
      args.setThirdUserId(thirdUserId);
      args.setMobile(mobile);
      // validCode is carried like every other argument, as a plain string under its own field id
      // (6); this struct does not check it in any way.
      args.setValidCode(validCode);
      args.setSid(sid);
      // The message name must match the "checkThirdLoginValidCode" key in Processor.getProcessMap.
      sendBase("checkThirdLoginValidCode", args);
    }

    public ThirdLoginResult recv_checkThirdLoginValidCode() throws TException
    {
      // Fresh result struct; its success field is filled only if the reply decodes a
      // ThirdLoginResult under id 0.
      checkThirdLoginValidCode_result result = new checkThirdLoginValidCode_result();
      // Reads the reply that pairs with the send above; a server-side exception message arrives
      // here as a TApplicationException.
      receiveBase(result, "checkThirdLoginValidCode");
      if (result.isSetSuccess()) {
        return result.success;
      }
      // A reply that decoded without field 0 ends the call with MISSING_RESULT rather than a null
      // ThirdLoginResult.
      throw new TApplicationException(TApplicationException.MISSING_RESULT, "checkThirdLoginValidCode failed: unknown result");
    }

    public ThirdLoginResult getWeiXinLoginKey(String secretKey, String accNbr, String code, String appId) throws TException
    {
      // Sends the four strings, then waits for the ThirdLoginResult.
      send_getWeiXinLoginKey(secretKey, accNbr, code, appId);
      return recv_getWeiXinLoginKey();
    }

    public void send_getWeiXinLoginKey(String secretKey, String accNbr, String code, String appId) throws TException
    {
      // code and appId are set after the two shared fields, in id order 3 and 4, though the order
      // of setter calls does not affect the encoding.
      getWeiXinLoginKey_args args = new getWeiXinLoginKey_args();
      args.setSecretKey(secretKey);
      args.setAccNbr(accNbr);
      args.setCode(code);
      args.setAppId(appId);
      // Written under the method name getWeiXinLoginKey, which the server looks up in its process
      // map.
      sendBase("getWeiXinLoginKey", args);
    }

    public ThirdLoginResult recv_getWeiXinLoginKey() throws TException
    {
      // The result object is sized for a single struct field; other fields in the reply are
      // skipped by its reader.
      getWeiXinLoginKey_result result = new getWeiXinLoginKey_result();
      // Blocks until the reply arrives or the transport fails.
      receiveBase(result, "getWeiXinLoginKey");
      if (result.isSetSuccess()) {
        return result.success;
      }
      // No value in the reply becomes a MISSING_RESULT application exception.
      throw new TApplicationException(TApplicationException.MISSING_RESULT, "getWeiXinLoginKey failed: unknown result");
    }

    public Result sendThirdLoginValidCode(String secretKey, String accNbr, String mobile, String sid) throws TException
    {
      // Returns the generic Result struct that this service shares with the rest of the program.
      send_sendThirdLoginValidCode(secretKey, accNbr, mobile, sid);
      return recv_sendThirdLoginValidCode();
    }

    public void send_sendThirdLoginValidCode(String secretKey, String accNbr, String mobile, String sid) throws TException
    {
      // mobile and sid are the only call-specific fields; the first two match the other requests.
      sendThirdLoginValidCode_args args = new sendThirdLoginValidCode_args();
      args.setSecretKey(secretKey);
      args.setAccNbr(accNbr);
      args.setMobile(mobile);
      args.setSid(sid);
      // The server dispatches on this exact string, so renaming the method on one side only breaks
      // the call.
      sendBase("sendThirdLoginValidCode", args);
    }

    public Result recv_sendThirdLoginValidCode() throws TException
    {
      // Result struct whose success holds a Result once the reply is decoded.
      sendThirdLoginValidCode_result result = new sendThirdLoginValidCode_result();
      // Decodes the reply into result, or throws if the server sent an exception message instead.
      receiveBase(result, "sendThirdLoginValidCode");
      if (result.isSetSuccess()) {
        return result.success;
      }
      // Missing field 0 is reported as an exception rather than a null Result.
      throw new TApplicationException(TApplicationException.MISSING_RESULT, "sendThirdLoginValidCode failed: unknown result");
    }

    public ThirdLoginResult userRegisterForThirdLogin(String secretKey, String accNbr, String loginType, String thirdUserId, String mobile, String userName, String userPwd, String headImage, int sex, String sid) throws TException
    {
      // Ten arguments out, one ThirdLoginResult back.
      send_userRegisterForThirdLogin(secretKey, accNbr, loginType, thirdUserId, mobile, userName, userPwd, headImage, sex, sid);
      return recv_userRegisterForThirdLogin();
    }

    public void send_userRegisterForThirdLogin(String secretKey, String accNbr, String loginType, String thirdUserId, String mobile, String userName, String userPwd, String headImage, int sex, String sid) throws TException
    {
      // A fresh struct starts with sex 0 and its isset bit clear; setSex below marks it present.
      userRegisterForThirdLogin_args args = new userRegisterForThirdLogin_args();
      args.setSecretKey(secretKey);
      args.setAccNbr(accNbr);
      args.setLoginType(loginType);
      args.setThirdUserId(thirdUserId);
      args.setMobile(mobile);
      args.setUserName(userName);
      args.setUserPwd(userPwd);
      args.setHeadImage(headImage);
      // setSex always marks sex as set, so even a 0 passed by the caller is sent as an explicit
      // value.
      args.setSex(sex);
      args.setSid(sid);
      // The message name must equal the "userRegisterForThirdLogin" key registered in
      // Processor.getProcessMap.
      sendBase("userRegisterForThirdLogin", args);
    }

    public ThirdLoginResult recv_userRegisterForThirdLogin() throws TException
    {
      userRegisterForThirdLogin_result result = new userRegisterForThirdLogin_result();
      // Reads the paired reply into a fresh result struct.
      receiveBase(result, "userRegisterForThirdLogin");
      if (result.isSetSuccess()) {
        return result.success;
      }
      // An empty reply is reported as MISSING_RESULT instead of a null ThirdLoginResult.
      throw new TApplicationException(TApplicationException.MISSING_RESULT, "userRegisterForThirdLogin failed: unknown result");
    }

  }
  /**
   * Server-side dispatcher. TBaseProcessor reads each call message, looks up its name in the
   * process map, and lets the matching ProcessFunction decode the args, invoke the wrapped Iface
   * and write the reply.
   */
  public static class Processor<I extends Iface> extends TBaseProcessor<I> implements TProcessor {
    public Processor(I iface) {
      // Starts from an empty map, so only the five calls of this service are registered.
      super(iface, getProcessMap(new HashMap<String, ProcessFunction<I, ? extends TBase>>()));
    }

    protected Processor(I iface, Map<String,  ProcessFunction<I, ? extends  TBase>> processMap) {
      // Takes a map built by the caller, so other handlers can be combined with these; the five
      // entries are added into that same map.
      super(iface, getProcessMap(processMap));
    }

    private static <I extends Iface> Map<String,  ProcessFunction<I, ? extends  TBase>> getProcessMap(Map<String,  ProcessFunction<I, ? extends  TBase>> processMap) {
      // Keys are the exact method names the Client passes to sendBase. HashMap.put replaces any
      // entry already stored under the same name, so these handlers win over a caller's entry of
      // the same name.
      processMap.put("checkLoginKey", new checkLoginKey());
      processMap.put("checkThirdLoginValidCode", new checkThirdLoginValidCode());
      processMap.put("getWeiXinLoginKey", new getWeiXinLoginKey());
      processMap.put("sendThirdLoginValidCode", new sendThirdLoginValidCode());
      processMap.put("userRegisterForThirdLogin", new userRegisterForThirdLogin());
      // Returns the same map it was given, now filled, so the constructors can hand it straight to
      // TBaseProcessor.
      return processMap;
    }

    /**
     * Handler for checkLoginKey; the type parameter lets one handler class serve any Iface
     * implementation.
     */
    public static class checkLoginKey<I extends Iface> extends ProcessFunction<I, checkLoginKey_args> {
      public checkLoginKey() {
        // The name given to the base class is used as the message name when the reply is written.
        super("checkLoginKey");
      }

      public checkLoginKey_args getEmptyArgsInstance() {
        // A new blank args struct per request, so fields absent from one request are never filled
        // from an earlier one.
        return new checkLoginKey_args();
      }

      protected boolean isOneway() {
        // Not one-way, so the base class writes a REPLY message carrying the result struct after
        // getResult returns.
        return false;
      }

      public checkLoginKey_result getResult(I iface, checkLoginKey_args args) throws TException {
        // Result starts with success unset; it becomes set only if the Iface returns a non-null
        // value.
        checkLoginKey_result result = new checkLoginKey_result();
        // Decoded fields are passed straight through, including null for any the client left out.
        // A null return leaves success unset, which the client reports as MISSING_RESULT.
        result.success = iface.checkLoginKey(args.secretKey, args.accNbr, args.loginKey);
        return result;
      }
    }

    /**
     * Handler for checkThirdLoginValidCode, registered under that name in getProcessMap.
     */
    public static class checkThirdLoginValidCode<I extends Iface> extends ProcessFunction<I, checkThirdLoginValidCode_args> {
      public checkThirdLoginValidCode() {
        super("checkThirdLoginValidCode");
      }

      public checkThirdLoginValidCode_args getEmptyArgsInstance() {
        // Blank seven-field args struct for the base class to decode the request into.
        return new checkThirdLoginValidCode_args();
      }

      protected boolean isOneway() {
        // Two-way call, so a reply is always written after the Iface returns.
        return false;
      }

      public checkThirdLoginValidCode_result getResult(I iface, checkThirdLoginValidCode_args args) throws TException {
        checkThirdLoginValidCode_result result = new checkThirdLoginValidCode_result();
        // The seven fields are forwarded in id order; unset ones arrive at the Iface as null.
        result.success = iface.checkThirdLoginValidCode(args.secretKey, args.accNbr, args.loginType, args.thirdUserId, args.mobile, args.validCode, args.sid);
        return result;
      }
    }

    /**
     * Handler for getWeiXinLoginKey.
     */
    public static class getWeiXinLoginKey<I extends Iface> extends ProcessFunction<I, getWeiXinLoginKey_args> {
      public getWeiXinLoginKey() {
        super("getWeiXinLoginKey");
      }

      public getWeiXinLoginKey_args getEmptyArgsInstance() {
        // Blank args struct for the four incoming strings.
        return new getWeiXinLoginKey_args();
      }

      protected boolean isOneway() {
        // A reply carrying the ThirdLoginResult is expected by the client, so this is not one-way.
        return false;
      }

      public getWeiXinLoginKey_result getResult(I iface, getWeiXinLoginKey_args args) throws TException {
        getWeiXinLoginKey_result result = new getWeiXinLoginKey_result();
        // code and appId are forwarded as received; the handler keeps no state between requests.
        result.success = iface.getWeiXinLoginKey(args.secretKey, args.accNbr, args.code, args.appId);
        return result;
      }
    }

    /**
     * Handler for sendThirdLoginValidCode, whose reply carries the shared Result type.
     */
    public static class sendThirdLoginValidCode<I extends Iface> extends ProcessFunction<I, sendThirdLoginValidCode_args> {
      public sendThirdLoginValidCode() {
        super("sendThirdLoginValidCode");
      }

      public sendThirdLoginValidCode_args getEmptyArgsInstance() {
        // Blank args struct for the four incoming strings.
        return new sendThirdLoginValidCode_args();
      }

      protected boolean isOneway() {
        // The client waits in recv_sendThirdLoginValidCode, so a reply must be written.
        return false;
      }

      public sendThirdLoginValidCode_result getResult(I iface, sendThirdLoginValidCode_args args) throws TException {
        sendThirdLoginValidCode_result result = new sendThirdLoginValidCode_result();
        // A null Result from the Iface leaves success unset, and the client then raises
        // MISSING_RESULT.
        result.success = iface.sendThirdLoginValidCode(args.secretKey, args.accNbr, args.mobile, args.sid);
        return result;
      }
    }

    /**
     * Handler for userRegisterForThirdLogin.
     */
    public static class userRegisterForThirdLogin<I extends Iface> extends ProcessFunction<I, userRegisterForThirdLogin_args> {
      public userRegisterForThirdLogin() {
        super("userRegisterForThirdLogin");
      }

      public userRegisterForThirdLogin_args getEmptyArgsInstance() {
        // Blank args struct; sex starts at 0 with its isset bit clear until a value is decoded.
        return new userRegisterForThirdLogin_args();
      }

      protected boolean isOneway() {
        // Two-way call; the reply carries the registration outcome.
        return false;
      }

      public userRegisterForThirdLogin_result getResult(I iface, userRegisterForThirdLogin_args args) throws TException {
        userRegisterForThirdLogin_result result = new userRegisterForThirdLogin_result();
        // sex is passed as a plain int with no presence check. If the request did not carry it,
        // the Iface receives 0, the default of a fresh struct.
        result.success = iface.userRegisterForThirdLogin(args.secretKey, args.accNbr, args.loginType, args.thirdUserId, args.mobile, args.userName, args.userPwd, args.headImage, args.sex, args.sid);
        return result;
      }
    }

  }

  /**
   * Request body for checkLoginKey: three optional strings under field ids 1, 2 and 3. A field
   * counts as present exactly when its value is non-null.
   */
  public static class checkLoginKey_args implements TBase<checkLoginKey_args, checkLoginKey_args._Fields>, java.io.Serializable, Cloneable, Comparable<checkLoginKey_args> {
    /**
     * Struct name handed to writeStructBegin by the tagged scheme.
     */
    private static final TStruct STRUCT_DESC = new TStruct("checkLoginKey_args");

    /**
     * Each descriptor pairs a field name with its wire type and id. In the tagged encoding the id,
     * not the Java declaration order, identifies each value.
     */
    private static final TField SECRET_KEY_FIELD_DESC = new TField("secretKey", TType.STRING, (short)1);
    private static final TField ACC_NBR_FIELD_DESC = new TField("accNbr", TType.STRING, (short)2);
    private static final TField LOGIN_KEY_FIELD_DESC = new TField("loginKey", TType.STRING, (short)3);

    /**
     * Maps a protocol's scheme class to the factory for this struct; read and write choose their
     * encoder by looking up the protocol's getScheme() result here.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    static {
      // Standard scheme for tagged protocols such as the binary and compact ones; tuple scheme for
      // TTupleProtocol.
      schemes.put(StandardScheme.class, new checkLoginKey_argsStandardSchemeFactory());
      schemes.put(TupleScheme.class, new checkLoginKey_argsTupleSchemeFactory());
    }

    /**
     * Public fields are read directly by the Processor handler. Assigning one directly is the same
     * as calling its setter, since presence is only a null check.
     */
    public String secretKey;
    public String accNbr;
    public String loginKey;

    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements TFieldIdEnum {
      /**
       * Each constant pairs a wire id with the name used by findByName; the ids must stay equal to
       * those in the TField descriptors above.
       */
      SECRET_KEY((short)1, "secretKey"),
      ACC_NBR((short)2, "accNbr"),
      LOGIN_KEY((short)3, "loginKey");

      /**
       * Name-to-constant lookup, filled once by the static block below.
       */
      private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

      static {
        // Iterates over every constant, so a new constant becomes findable by name without further
        // code.
        for (_Fields field : EnumSet.allOf(_Fields.class)) {
          byName.put(field.getFieldName(), field);
        }
      }

      /**
       * Find the _Fields constant that matches fieldId, or null if its not found.
       */
      public static _Fields findByThriftId(int fieldId) {
        // Switch on the numeric id; an id this struct does not define, such as 4, returns null
        // instead of failing.
        switch(fieldId) {
          case 1: // SECRET_KEY
            return SECRET_KEY;
          case 2: // ACC_NBR
            return ACC_NBR;
          case 3: // LOGIN_KEY
            return LOGIN_KEY;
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
        // Turns the null from findByThriftId into an IllegalArgumentException that names the id,
        // for example "Field 9 doesn't exist!".
        if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
        return fields;
      }

      /**
       * Find the _Fields constant that matches name, or null if its not found.
       */
      public static _Fields findByName(String name) {
        // Exact, case-sensitive match on the field name; an unknown name gives null.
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
     * Per-field description (name, requirement, value type) for code that works on structs
     * generically.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    static {
      Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
      // DEFAULT requirement: the field may be missing on the wire, and validate does not insist on
      // it.
      tmpMap.put(_Fields.SECRET_KEY, new FieldMetaData("secretKey", TFieldRequirementType.DEFAULT, 
          new FieldValueMetaData(TType.STRING)));
      tmpMap.put(_Fields.ACC_NBR, new FieldMetaData("accNbr", TFieldRequirementType.DEFAULT, 
          new FieldValueMetaData(TType.STRING)));
      tmpMap.put(_Fields.LOGIN_KEY, new FieldMetaData("loginKey", TFieldRequirementType.DEFAULT, 
          new FieldValueMetaData(TType.STRING)));
      // Wrapped as unmodifiable, so callers sharing this static map cannot change it.
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      // Registers the map in FieldMetaData's global registry, keyed by class, so generic code can
      // find it from the class alone.
      FieldMetaData.addStructMetaDataMap(checkLoginKey_args.class, metaDataMap);
    }

    /**
     * Leaves all three fields null, i.e. unset; the Processor decodes requests into instances made
     * this way.
     */
    public checkLoginKey_args() {
    }

    public checkLoginKey_args(
      String secretKey,
      String accNbr,
      String loginKey)
    {
      // Delegates to the empty constructor before assigning, so any future default initialisation
      // still runs; a null argument leaves that field unset.
      this();
      this.secretKey = secretKey;
      this.accNbr = accNbr;
      this.loginKey = loginKey;
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public checkLoginKey_args(checkLoginKey_args other) {
      // Copies references rather than cloning; for immutable String values this gives the same
      // independence as a deep copy.
      if (other.isSetSecretKey()) {
        this.secretKey = other.secretKey;
      }
      if (other.isSetAccNbr()) {
        this.accNbr = other.accNbr;
      }
      if (other.isSetLoginKey()) {
        this.loginKey = other.loginKey;
      }
    }

    public checkLoginKey_args deepCopy() {
      // Delegates to the copy constructor above.
      return new checkLoginKey_args(this);
    }

    @Override
    public void clear() {
      // Resets to the freshly constructed state: all fields null and so all unset.
      this.secretKey = null;
      this.accNbr = null;
      this.loginKey = null;
    }

    public String getSecretKey() {
      return this.secretKey;
    }

    public checkLoginKey_args setSecretKey(String secretKey) {
      // Returns this so setters can be chained. There is no separate isset flag, so setting null
      // is the same as unsetting.
      this.secretKey = secretKey;
      return this;
    }

    public void unsetSecretKey() {
      this.secretKey = null;
    }

    /** Returns true if field secretKey is set (has been assigned a value) and false otherwise */
    public boolean isSetSecretKey() {
      // Presence comes from the value itself: any non-null string counts as set and is sent on the
      // wire.
      return this.secretKey != null;
    }

    public void setSecretKeyIsSet(boolean value) {
      // Only false has an effect; true cannot be recorded without a value, which is why the
      // readers assign the value before calling this.
      if (!value) {
        this.secretKey = null;
      }
    }

    public String getAccNbr() {
      return this.accNbr;
    }

    public checkLoginKey_args setAccNbr(String accNbr) {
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

    public String getLoginKey() {
      return this.loginKey;
    }

    public checkLoginKey_args setLoginKey(String loginKey) {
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

    @SuppressWarnings("unchecked")
    public void setFieldValue(_Fields field, Object value) {
      // Generic setter keyed by _Fields. A null value unsets the field; any other value is cast to
      // String, and a value of another type throws ClassCastException.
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

      case LOGIN_KEY:
        if (value == null) {
          unsetLoginKey();
        } else {
          setLoginKey((String)value);
        }
        break;

      }
    }

    public Object getFieldValue(_Fields field) {
      // Generic getter; an unset field comes back as null.
      switch (field) {
      case SECRET_KEY:
        return getSecretKey();

      case ACC_NBR:
        return getAccNbr();

      case LOGIN_KEY:
        return getLoginKey();

      }
      // Only reachable if a constant has no case above; a null field argument already fails in the
      // switch with a NullPointerException.
      throw new IllegalStateException();
    }

    /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
    public boolean isSet(_Fields field) {
      // Unlike getFieldValue, isSet checks for null itself and throws IllegalArgumentException.
      if (field == null) {
        throw new IllegalArgumentException();
      }

      switch (field) {
      case SECRET_KEY:
        return isSetSecretKey();
      case ACC_NBR:
        return isSetAccNbr();
      case LOGIN_KEY:
        return isSetLoginKey();
      }
      throw new IllegalStateException();
    }

    @Override
    public boolean equals(Object that) {
      if (that == null)
        return false;
      // Any object of another class compares unequal; a matching class is passed to the typed
      // overload.
      if (that instanceof checkLoginKey_args)
        return this.equals((checkLoginKey_args)that);
      return false;
    }

    public boolean equals(checkLoginKey_args that) {
      if (that == null)
        return false;

      // The leading true is a no-op. The two flags let two unset fields match, while one set and
      // one unset field compare unequal.
      boolean this_present_secretKey = true && this.isSetSecretKey();
      boolean that_present_secretKey = true && that.isSetSecretKey();
      if (this_present_secretKey || that_present_secretKey) {
        if (!(this_present_secretKey && that_present_secretKey))
          return false;
        // Both sides are known non-null at this point, so String.equals never sees a null.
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

      boolean this_present_loginKey = true && this.isSetLoginKey();
      boolean that_present_loginKey = true && that.isSetLoginKey();
      if (this_present_loginKey || that_present_loginKey) {
        if (!(this_present_loginKey && that_present_loginKey))
          return false;
        if (!this.loginKey.equals(that.loginKey))
          return false;
      }

      return true;
    }

    @Override
    public int hashCode() {
      // Hash over presence flags and values in field order. With only secretKey set to s, the list
      // is [true, s, false, false], and its List.hashCode is returned.
      List<Object> list = new ArrayList<Object>();

      boolean present_secretKey = true && (isSetSecretKey());
      list.add(present_secretKey);
      if (present_secretKey)
        list.add(secretKey);

      boolean present_accNbr = true && (isSetAccNbr());
      list.add(present_accNbr);
      if (present_accNbr)
        list.add(accNbr);

      boolean present_loginKey = true && (isSetLoginKey());
      list.add(present_loginKey);
      if (present_loginKey)
        list.add(loginKey);

      return list.hashCode();
    }

    @Override
    public int compareTo(checkLoginKey_args other) {
      // Different runtime classes are ordered by class name; for two instances of this class the
      // fields decide.
      if (!getClass().equals(other.getClass())) {
        return getClass().getName().compareTo(other.getClass().getName());
      }

      int lastComparison = 0;

      // Presence is compared first, and false orders before true, so an unset field sorts first:
      // this without secretKey against other with it gives -1.
      lastComparison = Boolean.valueOf(isSetSecretKey()).compareTo(other.isSetSecretKey());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetSecretKey()) {
        // Reached only when both sides have the field, since presence already matched; for strings
        // this comes down to String.compareTo.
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
      // Zero only when every field agrees in presence and value, which matches equals for this
      // struct.
      return 0;
    }

    public _Fields fieldForId(int fieldId) {
      // Lets generic Thrift code map a wire id to a constant; an unknown id gives null.
      return _Fields.findByThriftId(fieldId);
    }

    public void read(TProtocol iprot) throws TException {
      // Dispatches on the protocol's scheme class: tagged protocols use the standard scheme below,
      // and TTupleProtocol uses the tuple scheme.
      schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
      schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
      // Prints every field, writing null for unset ones; the first flag only decides whether a
      // separator goes before the next entry.
      StringBuilder sb = new StringBuilder("checkLoginKey_args(");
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
      sb.append("loginKey:");
      if (this.loginKey == null) {
        sb.append("null");
      } else {
        sb.append(this.loginKey);
      }
      first = false;
      sb.append(")");
      return sb.toString();
    }

    /**
     * No field is required, so there is nothing to check; both schemes still call this when
     * reading and writing.
     */
    public void validate() throws TException {
      // check for required fields
      // check for sub-struct validity
    }

    private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
      try {
        // Java serialization is routed through Thrift: the object writes itself with
        // TCompactProtocol over the stream instead of default field serialization.
        write(new TCompactProtocol(new TIOStreamTransport(out)));
      } catch (TException te) {
        // Wrapped because writeObject may only throw IOException.
        throw new java.io.IOException(te);
      }
    }

    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
      try {
        // Reads back what writeObject produced, using the same protocol type so the byte layout
        // matches.
        read(new TCompactProtocol(new TIOStreamTransport(in)));
      } catch (TException te) {
        throw new java.io.IOException(te);
      }
    }

    /**
     * Each lookup returns a new scheme object; the schemes hold no state between calls.
     */
    private static class checkLoginKey_argsStandardSchemeFactory implements SchemeFactory {
      public checkLoginKey_argsStandardScheme getScheme() {
        return new checkLoginKey_argsStandardScheme();
      }
    }

    private static class checkLoginKey_argsStandardScheme extends StandardScheme<checkLoginKey_args> {

      public void read(TProtocol iprot, checkLoginKey_args struct) throws TException {
        TField schemeField;
        // Tagged read loop: fields may arrive in any order, each with a type and id, until a STOP
        // marker.
        iprot.readStructBegin();
        while (true)
        {
          schemeField = iprot.readFieldBegin();
          // STOP ends the struct; fields that never arrived keep their previous values, which are
          // null on a fresh struct.
          if (schemeField.type == TType.STOP) { 
            break;
          }
          // Dispatch is by wire id, not by name.
          switch (schemeField.id) {
            case 1: // SECRET_KEY
              // Type guard: a field with id 1 but a non-string type is skipped rather than
              // misread, so the value is dropped and the rest of the stream stays aligned.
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
            case 3: // LOGIN_KEY
              if (schemeField.type == TType.STRING) {
                struct.loginKey = iprot.readString();
                struct.setLoginKeyIsSet(true);
              } else { 
                TProtocolUtil.skip(iprot, schemeField.type);
              }
              break;
            default:
              // Unknown ids are skipped as a whole, so a reader can accept messages from a peer
              // that has added fields.
              TProtocolUtil.skip(iprot, schemeField.type);
          }
          // Each field, read or skipped, is closed before the next readFieldBegin.
          iprot.readFieldEnd();
        }
        iprot.readStructEnd();

        // check for required fields of primitive type, which can't be checked in the validate method
        struct.validate();
      }

      public void write(TProtocol oprot, checkLoginKey_args struct) throws TException {
        // validate runs before writeStructBegin; here it has no checks.
        struct.validate();

        oprot.writeStructBegin(STRUCT_DESC);
        // Null fields are left out entirely rather than written as empty, so the reader sees them
        // as unset.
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
        if (struct.loginKey != null) {
          oprot.writeFieldBegin(LOGIN_KEY_FIELD_DESC);
          oprot.writeString(struct.loginKey);
          oprot.writeFieldEnd();
        }
        // The STOP marker is what ends the reader's loop above; without it the reader would take
        // the following bytes as more fields.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
      }

    }

    private static class checkLoginKey_argsTupleSchemeFactory implements SchemeFactory {
      public checkLoginKey_argsTupleScheme getScheme() {
        return new checkLoginKey_argsTupleScheme();
      }
    }

    /**
     * Tuple encoding: no names, ids or types on the wire, only a presence bitset followed by the
     * values in fixed field order, so both ends need the same field list.
     */
    private static class checkLoginKey_argsTupleScheme extends TupleScheme<checkLoginKey_args> {

      @Override
      public void write(TProtocol prot, checkLoginKey_args struct) throws TException {
        TTupleProtocol oprot = (TTupleProtocol) prot;
        // Bit i marks field i in declaration order: secretKey 0, accNbr 1, loginKey 2.
        BitSet optionals = new BitSet();
        if (struct.isSetSecretKey()) {
          optionals.set(0);
        }
        if (struct.isSetAccNbr()) {
          optionals.set(1);
        }
        if (struct.isSetLoginKey()) {
          optionals.set(2);
        }
        // Width 3 fits in one byte. With only accNbr set the bitset is {1} and a single string
        // follows.
        oprot.writeBitSet(optionals, 3);
        // Values follow in the same order as the bits, so the reader can consume them by position.
        if (struct.isSetSecretKey()) {
          oprot.writeString(struct.secretKey);
        }
        if (struct.isSetAccNbr()) {
          oprot.writeString(struct.accNbr);
        }
        if (struct.isSetLoginKey()) {
          oprot.writeString(struct.loginKey);
        }
      }

      @Override
      public void read(TProtocol prot, checkLoginKey_args struct) throws TException {
        TTupleProtocol iprot = (TTupleProtocol) prot;
        // Must read the same width, 3, that the writer used; a different width would shift every
        // value that follows.
        BitSet incoming = iprot.readBitSet(3);
        // A clear bit leaves that field untouched, so fields absent on the wire keep whatever the
        // struct held before the read.
        if (incoming.get(0)) {
          struct.secretKey = iprot.readString();
          struct.setSecretKeyIsSet(true);
        }
        if (incoming.get(1)) {
          struct.accNbr = iprot.readString();
          struct.setAccNbrIsSet(true);
        }
        if (incoming.get(2)) {
          struct.loginKey = iprot.readString();
          struct.setLoginKeyIsSet(true);
        }
      }
    }

  }

  /**
   * Reply body for checkLoginKey: one CheckLoginKeyResult under field id 0, the id the call uses
   * for its return value.
   */
  public static class checkLoginKey_result implements TBase<checkLoginKey_result, checkLoginKey_result._Fields>, java.io.Serializable, Cloneable, Comparable<checkLoginKey_result> {
    private static final TStruct STRUCT_DESC = new TStruct("checkLoginKey_result");

    /**
     * Id 0 with type STRUCT; the nested value writes itself through its own write method.
     */
    private static final TField SUCCESS_FIELD_DESC = new TField("success", TType.STRUCT, (short)0);

    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    static {
      // Same two-scheme registration as the args struct; the protocol in use decides which encoder
      // runs.
      schemes.put(StandardScheme.class, new checkLoginKey_resultStandardSchemeFactory());
      schemes.put(TupleScheme.class, new checkLoginKey_resultTupleSchemeFactory());
    }

    /**
     * Null means the reply carried no value, which recv_checkLoginKey turns into MISSING_RESULT.
     */
    public CheckLoginKeyResult success;

    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements TFieldIdEnum {
      /**
       * A single constant, SUCCESS at id 0.
       */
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
        switch(fieldId) {
          // Id 0 is the only known id; every other id gives null.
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
        // An unknown id becomes an IllegalArgumentException that names the id.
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
      // StructMetaData records the nested class, so generic code can descend into
      // CheckLoginKeyResult.
      tmpMap.put(_Fields.SUCCESS, new FieldMetaData("success", TFieldRequirementType.DEFAULT, 
          new StructMetaData(TType.STRUCT, CheckLoginKeyResult.class)));
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      FieldMetaData.addStructMetaDataMap(checkLoginKey_result.class, metaDataMap);
    }

    public checkLoginKey_result() {
    }

    public checkLoginKey_result(
      CheckLoginKeyResult success)
    {
      this();
      // Stores the reference as given, without copying.
      this.success = success;
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public checkLoginKey_result(checkLoginKey_result other) {
      if (other.isSetSuccess()) {
        // Unlike the args copy, this clones the nested struct through its own copy constructor, so
        // later changes to the copy's success do not reach the original.
        this.success = new CheckLoginKeyResult(other.success);
      }
    }

    public checkLoginKey_result deepCopy() {
      return new checkLoginKey_result(this);
    }

    @Override
    public void clear() {
      // Back to the unset state, the same as a fresh result.
      this.success = null;
    }

    public CheckLoginKeyResult getSuccess() {
      return this.success;
    }

    public checkLoginKey_result setSuccess(CheckLoginKeyResult success) {
      // Returns this for chaining; the reference is shared with the caller, not copied.
      this.success = success;
      return this;
    }

    public void unsetSuccess() {
      this.success = null;
    }

    /** Returns true if field success is set (has been assigned a value) and false otherwise */
    public boolean isSetSuccess() {
      // As with the strings, presence is simply a non-null check.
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
          // The cast throws ClassCastException for any value that is not a CheckLoginKeyResult.
          setSuccess((CheckLoginKeyResult)value);
        }
        break;

      }
    }

    public Object getFieldValue(_Fields field) {
      switch (field) {
      case SUCCESS:
        // Returns the live nested struct, not a copy.
        return getSuccess();

      }
      throw new IllegalStateException();
    }

    /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
    public boolean isSet(_Fields field) {
      if (field == null) {
        // A null selector is rejected explicitly before the switch.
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
      if (that instanceof checkLoginKey_result)
        return this.equals((checkLoginKey_result)that);
      return false;
    }

    public boolean equals(checkLoginKey_result that) {
      if (that == null)
        return false;

      boolean this_present_success = true && this.isSetSuccess();
      boolean that_present_success = true && that.isSetSuccess();
      if (this_present_success || that_present_success) {
        if (!(this_present_success && that_present_success))
          return false;
        // Delegates to the nested struct's own equals once both sides are set.
        if (!this.success.equals(that.success))
          return false;
      }

      return true;
    }

    @Override
    public int hashCode() {
      List<Object> list = new ArrayList<Object>();

      boolean present_success = true && (isSetSuccess());
      // Hash list is [false] when unset, or [true, success] with the nested hash folded in.
      list.add(present_success);
      if (present_success)
        list.add(success);

      return list.hashCode();
    }

    @Override
    public int compareTo(checkLoginKey_result other) {
      if (!getClass().equals(other.getClass())) {
        return getClass().getName().compareTo(other.getClass().getName());
      }

      int lastComparison = 0;

      // An unset success sorts before a set one, because false orders before true.
      lastComparison = Boolean.valueOf(isSetSuccess()).compareTo(other.isSetSuccess());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetSuccess()) {
        // Two set values are ordered by TBaseHelper on the nested struct.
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
      // The scheme lookup chooses tagged or tuple decoding from the protocol in use.
      schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
      schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder("checkLoginKey_result(");
      boolean first = true;

      if (!first) sb.append(", ");
      sb.append("success:");
      if (this.success == null) {
        sb.append("null");
      } else {
        // Appends the nested struct through its own toString.
        sb.append(this.success);
      }
      first = false;
      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
      // check for required fields
      // check for sub-struct validity
      if (success != null) {
        // Runs whatever checks the nested struct defines; a null success skips them.
        success.validate();
      }
    }

    private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
      try {
        // Serialises through TCompactProtocol, the nested struct included.
        write(new TCompactProtocol(new TIOStreamTransport(out)));
      } catch (TException te) {
        throw new java.io.IOException(te);
      }
    }

    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
      try {
        // Decodes the compact form written by writeObject.
        read(new TCompactProtocol(new TIOStreamTransport(in)));
      } catch (TException te) {
        throw new java.io.IOException(te);
      }
    }

    private static class checkLoginKey_resultStandardSchemeFactory implements SchemeFactory {
      public checkLoginKey_resultStandardScheme getScheme() {
        return new checkLoginKey_resultStandardScheme();
      }
    }

    private static class checkLoginKey_resultStandardScheme extends StandardScheme<checkLoginKey_result> {

      public void read(TProtocol iprot, checkLoginKey_result struct) throws TException {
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
              // Any type other than STRUCT under id 0 is skipped, leaving success unset, which the
              // client then reports as MISSING_RESULT.
              if (schemeField.type == TType.STRUCT) {
                // A fresh CheckLoginKeyResult reads its own fields from the same protocol,
                // consuming exactly the nested struct's bytes.
                struct.success = new CheckLoginKeyResult();
                struct.success.read(iprot);
                struct.setSuccessIsSet(true);
              } else { 
                TProtocolUtil.skip(iprot, schemeField.type);
              }
              break;
            default:
              // Extra fields, for example a declared exception this reader does not know, are
              // skipped.
              TProtocolUtil.skip(iprot, schemeField.type);
          }
          iprot.readFieldEnd();
        }
        iprot.readStructEnd();

        // check for required fields of primitive type, which can't be checked in the validate method
        struct.validate();
      }

      public void write(TProtocol oprot, checkLoginKey_result struct) throws TException {
        // Validation happens before any output.
        struct.validate();

        oprot.writeStructBegin(STRUCT_DESC);
        if (struct.success != null) {
          oprot.writeFieldBegin(SUCCESS_FIELD_DESC);
          // The nested struct writes its own struct begin, fields, STOP and end inside this field.
          struct.success.write(oprot);
          oprot.writeFieldEnd();
        }
        // STOP closes the result struct for the reader's loop.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
      }

    }

    private static class checkLoginKey_resultTupleSchemeFactory implements SchemeFactory {
      public checkLoginKey_resultTupleScheme getScheme() {
        return new checkLoginKey_resultTupleScheme();
      }
    }

    private static class checkLoginKey_resultTupleScheme extends TupleScheme<checkLoginKey_result> {

      @Override
      public void write(TProtocol prot, checkLoginKey_result struct) throws TException {
        TTupleProtocol oprot = (TTupleProtocol) prot;
        BitSet optionals = new BitSet();
        if (struct.isSetSuccess()) {
          optionals.set(0);
        }
        // One presence bit; when it is set, the nested struct follows and writes itself through
        // its own write method on the same protocol.
        oprot.writeBitSet(optionals, 1);
        if (struct.isSetSuccess()) {
          struct.success.write(oprot);
        }
      }

      @Override
      public void read(TProtocol prot, checkLoginKey_result struct) throws TException {
        TTupleProtocol iprot = (TTupleProtocol) prot;
        // Reads the one-bit vector; if the bit is clear, success keeps its prior value.
        BitSet incoming = iprot.readBitSet(1);
        if (incoming.get(0)) {
          // A new nested struct per read, so decoded data never overwrites a struct shared with
          // earlier results.
          struct.success = new CheckLoginKeyResult();
          struct.success.read(iprot);
          struct.setSuccessIsSet(true);
        }
      }
    }

  }

  /**
   * Request body for checkThirdLoginValidCode: seven optional strings under ids 1 to 7 in
   * declaration order, each present exactly when non-null.
   */
  public static class checkThirdLoginValidCode_args implements TBase<checkThirdLoginValidCode_args, checkThirdLoginValidCode_args._Fields>, java.io.Serializable, Cloneable, Comparable<checkThirdLoginValidCode_args> {
    private static final TStruct STRUCT_DESC = new TStruct("checkThirdLoginValidCode_args");

    /**
     * secretKey and accNbr use ids 1 and 2 here as in every request struct of this service; ids 3
     * to 7 are specific to this call.
     */
    private static final TField SECRET_KEY_FIELD_DESC = new TField("secretKey", TType.STRING, (short)1);
    private static final TField ACC_NBR_FIELD_DESC = new TField("accNbr", TType.STRING, (short)2);
    private static final TField LOGIN_TYPE_FIELD_DESC = new TField("loginType", TType.STRING, (short)3);
    private static final TField THIRD_USER_ID_FIELD_DESC = new TField("thirdUserId", TType.STRING, (short)4);
    private static final TField MOBILE_FIELD_DESC = new TField("mobile", TType.STRING, (short)5);
    private static final TField VALID_CODE_FIELD_DESC = new TField("validCode", TType.STRING, (short)6);
    private static final TField SID_FIELD_DESC = new TField("sid", TType.STRING, (short)7);

    /**
     * Scheme registry for this struct: tagged or tuple encoding, picked per protocol.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    static {
      schemes.put(StandardScheme.class, new checkThirdLoginValidCode_argsStandardSchemeFactory());
      schemes.put(TupleScheme.class, new checkThirdLoginValidCode_argsTupleSchemeFactory());
    }

    /**
     * All seven are nullable strings whose null state means unset; the Processor hands them to the
     * Iface in this order.
     */
    public String secretKey;
    public String accNbr;
    public String loginType;
    public String thirdUserId;
    public String mobile;
    public String validCode;
    public String sid;

    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements TFieldIdEnum {
      /**
       * Constants in id order; the tuple scheme's bit positions follow this same order, starting
       * at 0.
       */
      SECRET_KEY((short)1, "secretKey"),
      ACC_NBR((short)2, "accNbr"),
      LOGIN_TYPE((short)3, "loginType"),
      THIRD_USER_ID((short)4, "thirdUserId"),
      MOBILE((short)5, "mobile"),
      VALID_CODE((short)6, "validCode"),
      SID((short)7, "sid");

      /**
       * Built once from all seven constants by the static block below.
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
        // Ids 1 to 7 map to constants; 0, 8 and anything else map to null.
        switch(fieldId) {
          case 1: // SECRET_KEY
            return SECRET_KEY;
          case 2: // ACC_NBR
            return ACC_NBR;
          case 3: // LOGIN_TYPE
            return LOGIN_TYPE;
          case 4: // THIRD_USER_ID
            return THIRD_USER_ID;
          case 5: // MOBILE
            return MOBILE;
          case 6: // VALID_CODE
            return VALID_CODE;
          case 7: // SID
            return SID;
          default:
            return null;
        }
      }

      /**
       * Find the _Fields constant that matches fieldId, throwing an exception
       * if it is not found.
       */
      public static _Fields findByThriftIdOrThrow(int fieldId) {
        // Unknown ids fail loudly here instead of returning null.
        _Fields fields = findByThriftId(fieldId);
        if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
        return fields;
      }

      /**
       * Find the _Fields constant that matches name, or null if its not found.
       */
      public static _Fields findByName(String name) {
        // Lookup by the exact names given in the constants, such as "validCode".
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
      // EnumMap keeps the metadata entries in constant order, which matches id order here.
      Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
      tmpMap.put(_Fields.SECRET_KEY, new FieldMetaData("secretKey", TFieldRequirementType.DEFAULT, 
          new FieldValueMetaData(TType.STRING)));
      tmpMap.put(_Fields.ACC_NBR, new FieldMetaData("accNbr", TFieldRequirementType.DEFAULT, 
          new FieldValueMetaData(TType.STRING)));
      tmpMap.put(_Fields.LOGIN_TYPE, new FieldMetaData("loginType", TFieldRequirementType.DEFAULT, 
          new FieldValueMetaData(TType.STRING)));
      tmpMap.put(_Fields.THIRD_USER_ID, new FieldMetaData("thirdUserId", TFieldRequirementType.DEFAULT, 
          new FieldValueMetaData(TType.STRING)));
      tmpMap.put(_Fields.MOBILE, new FieldMetaData("mobile", TFieldRequirementType.DEFAULT, 
          new FieldValueMetaData(TType.STRING)));
      tmpMap.put(_Fields.VALID_CODE, new FieldMetaData("validCode", TFieldRequirementType.DEFAULT, 
          new FieldValueMetaData(TType.STRING)));
      tmpMap.put(_Fields.SID, new FieldMetaData("sid", TFieldRequirementType.DEFAULT, 
          new FieldValueMetaData(TType.STRING)));
      // Read-only view shared by every caller.
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      // Global registration keyed by this class.
      FieldMetaData.addStructMetaDataMap(checkThirdLoginValidCode_args.class, metaDataMap);
    }

    public checkThirdLoginValidCode_args() {
    }

    public checkThirdLoginValidCode_args(
      String secretKey,
      String accNbr,
      String loginType,
      String thirdUserId,
      String mobile,
      String validCode,
      String sid)
    {
      // Delegates to the empty constructor, then assigns all seven; nulls stay unset.
      // send_checkThirdLoginValidCode uses the setters instead.
      this();
      this.secretKey = secretKey;
      this.accNbr = accNbr;
      this.loginType = loginType;
      this.thirdUserId = thirdUserId;
      this.mobile = mobile;
      this.validCode = validCode;
      this.sid = sid;
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public checkThirdLoginValidCode_args(checkThirdLoginValidCode_args other) {
      // Unset fields in other stay null here too, so presence carries over exactly.
      if (other.isSetSecretKey()) {
        this.secretKey = other.secretKey;
      }
      if (other.isSetAccNbr()) {
        this.accNbr = other.accNbr;
      }
      if (other.isSetLoginType()) {
        this.loginType = other.loginType;
      }
      if (other.isSetThirdUserId()) {
        this.thirdUserId = other.thirdUserId;
      }
      if (other.isSetMobile()) {
        this.mobile = other.mobile;
      }
      if (other.isSetValidCode()) {
        this.validCode = other.validCode;
      }
      if (other.isSetSid()) {
        this.sid = other.sid;
      }
    }

    public checkThirdLoginValidCode_args deepCopy() {
      // A copy whose seven strings can be reassigned without touching the original.
      return new checkThirdLoginValidCode_args(this);
    }

    @Override
    public void clear() {
      // Clears all seven references; the struct then encodes as an empty field list.
      this.secretKey = null;
      this.accNbr = null;
      this.loginType = null;
      this.thirdUserId = null;
      this.mobile = null;
      this.validCode = null;
      this.sid = null;
    }

    public String getSecretKey() {
      return this.secretKey;
    }

    public checkThirdLoginValidCode_args setSecretKey(String secretKey) {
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

    public checkThirdLoginValidCode_args setAccNbr(String accNbr) {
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

    public String getLoginType() {
      return this.loginType;
    }

    public checkThirdLoginValidCode_args setLoginType(String loginType) {
      this.loginType = loginType;
      return this;
    }

    public void unsetLoginType() {
      this.loginType = null;
    }

    /** Returns true if field loginType is set (has been assigned a value) and false otherwise */
    public boolean isSetLoginType() {
      // Same null-means-unset rule as the other six strings.
      return this.loginType != null;
    }

    public void setLoginTypeIsSet(boolean value) {
      if (!value) {
        this.loginType = null;
      }
    }

    public String getThirdUserId() {
      return this.thirdUserId;
    }

    public checkThirdLoginValidCode_args setThirdUserId(String thirdUserId) {
      this.thirdUserId = thirdUserId;
      return this;
    }

    public void unsetThirdUserId() {
      this.thirdUserId = null;
    }

    /** Returns true if field thirdUserId is set (has been assigned a value) and false otherwise */
    public boolean isSetThirdUserId() {
      return this.thirdUserId != null;
    }

    public void setThirdUserIdIsSet(boolean value) {
      if (!value) {
        this.thirdUserId = null;
      }
    }

    public String getMobile() {
      return this.mobile;
    }

    public checkThirdLoginValidCode_args setMobile(String mobile) {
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

    public String getValidCode() {
      return this.validCode;
    }

    public checkThirdLoginValidCode_args setValidCode(String validCode) {
      // Chaining setter; a later call replaces the previous value.
      this.validCode = validCode;
      return this;
    }

    public void unsetValidCode() {
      this.validCode = null;
    }

    /** Returns true if field validCode is set (has been assigned a value) and false otherwise */
    public boolean isSetValidCode() {
      return this.validCode != null;
    }

    public void setValidCodeIsSet(boolean value) {
      if (!value) {
        this.validCode = null;
      }
    }

    public String getSid() {
      return this.sid;
    }

    public checkThirdLoginValidCode_args setSid(String sid) {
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

    @SuppressWarnings("unchecked")
    public void setFieldValue(_Fields field, Object value) {
      // Generic setter; each case either unsets on null or casts to String.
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

      case LOGIN_TYPE:
        if (value == null) {
          unsetLoginType();
        } else {
          setLoginType((String)value);
        }
        break;

      case THIRD_USER_ID:
        if (value == null) {
          unsetThirdUserId();
        } else {
          setThirdUserId((String)value);
        }
        break;

      case MOBILE:
        if (value == null) {
          unsetMobile();
        } else {
          setMobile((String)value);
        }
        break;

      case VALID_CODE:
        if (value == null) {
          unsetValidCode();
        } else {
          setValidCode((String)value);
        }
        break;

      case SID:
        if (value == null) {
          unsetSid();
        } else {
          setSid((String)value);
        }
        break;

      }
    }

    public Object getFieldValue(_Fields field) {
      // Returns the raw value, null for unset fields.
      switch (field) {
      case SECRET_KEY:
        return getSecretKey();

      case ACC_NBR:
        return getAccNbr();

      case LOGIN_TYPE:
        return getLoginType();

      case THIRD_USER_ID:
        return getThirdUserId();

      case MOBILE:
        return getMobile();

      case VALID_CODE:
        return getValidCode();

      case SID:
        return getSid();

      }
      throw new IllegalStateException();
    }

    /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
    public boolean isSet(_Fields field) {
      // Rejects a null selector before the switch.
      if (field == null) {
        throw new IllegalArgumentException();
      }

      switch (field) {
      case SECRET_KEY:
        return isSetSecretKey();
      case ACC_NBR:
        return isSetAccNbr();
      case LOGIN_TYPE:
        return isSetLoginType();
      case THIRD_USER_ID:
        return isSetThirdUserId();
      case MOBILE:
        return isSetMobile();
      case VALID_CODE:
        return isSetValidCode();
      case SID:
        return isSetSid();
      }
      throw new IllegalStateException();
    }

    @Override
    public boolean equals(Object that) {
      if (that == null)
        return false;
      if (that instanceof checkThirdLoginValidCode_args)
        return this.equals((checkThirdLoginValidCode_args)that);
      return false;
    }

    public boolean equals(checkThirdLoginValidCode_args that) {
      if (that == null)
        return false;

      // Fields are compared one by one in id order, returning false at the first mismatch in
      // presence or value.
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

      boolean this_present_loginType = true && this.isSetLoginType();
      boolean that_present_loginType = true && that.isSetLoginType();
      if (this_present_loginType || that_present_loginType) {
        if (!(this_present_loginType && that_present_loginType))
          return false;
        if (!this.loginType.equals(that.loginType))
          return false;
      }

      boolean this_present_thirdUserId = true && this.isSetThirdUserId();
      boolean that_present_thirdUserId = true && that.isSetThirdUserId();
      if (this_present_thirdUserId || that_present_thirdUserId) {
        if (!(this_present_thirdUserId && that_present_thirdUserId))
          return false;
        if (!this.thirdUserId.equals(that.thirdUserId))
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

      boolean this_present_validCode = true && this.isSetValidCode();
      boolean that_present_validCode = true && that.isSetValidCode();
      if (this_present_validCode || that_present_validCode) {
        if (!(this_present_validCode && that_present_validCode))
          return false;
        if (!this.validCode.equals(that.validCode))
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

      return true;
    }

    @Override
    public int hashCode() {
      // With only mobile and validCode set, the hashed list is [false, false, false, false, true,
      // mobile, true, validCode, false].
      List<Object> list = new ArrayList<Object>();

      boolean present_secretKey = true && (isSetSecretKey());
      list.add(present_secretKey);
      if (present_secretKey)
        list.add(secretKey);

      boolean present_accNbr = true && (isSetAccNbr());
      list.add(present_accNbr);
      if (present_accNbr)
        list.add(accNbr);

      boolean present_loginType = true && (isSetLoginType());
      list.add(present_loginType);
      if (present_loginType)
        list.add(loginType);

      boolean present_thirdUserId = true && (isSetThirdUserId());
      list.add(present_thirdUserId);
      if (present_thirdUserId)
        list.add(thirdUserId);

      boolean present_mobile = true && (isSetMobile());
      list.add(present_mobile);
      if (present_mobile)
        list.add(mobile);

      boolean present_validCode = true && (isSetValidCode());
      list.add(present_validCode);
      if (present_validCode)
        list.add(validCode);

      boolean present_sid = true && (isSetSid());
      list.add(present_sid);
      if (present_sid)
        list.add(sid);

      return list.hashCode();
    }

    @Override
    public int compareTo(checkThirdLoginValidCode_args other) {
      // Instances of different classes are ordered by class name.
      if (!getClass().equals(other.getClass())) {
        return getClass().getName().compareTo(other.getClass().getName());
      }

      int lastComparison = 0;

      // Fields are compared in id order, so secretKey decides before sid: two requests differing
      // only in sid are ordered by String.compareTo on sid.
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
      lastComparison = Boolean.valueOf(isSetLoginType()).compareTo(other.isSetLoginType());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetLoginType()) {
        lastComparison = TBaseHelper.compareTo(this.loginType, other.loginType);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = Boolean.valueOf(isSetThirdUserId()).compareTo(other.isSetThirdUserId());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetThirdUserId()) {
        lastComparison = TBaseHelper.compareTo(this.thirdUserId, other.thirdUserId);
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
      // validCode takes part in ordering like any other field, first by presence and then by
      // value.
      lastComparison = Boolean.valueOf(isSetValidCode()).compareTo(other.isSetValidCode());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetValidCode()) {
        lastComparison = TBaseHelper.compareTo(this.validCode, other.validCode);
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
      return 0;
    }

    public _Fields fieldForId(int fieldId) {
      return _Fields.findByThriftId(fieldId);
    }

    public void read(TProtocol iprot) throws TException {
      // Picks the decoding scheme from the protocol in use.
      schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
      schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
      // Lists all seven fields in id order, writing null for unset ones.
      StringBuilder sb = new StringBuilder("checkThirdLoginValidCode_args(");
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
      sb.append("loginType:");
      if (this.loginType == null) {
        sb.append("null");
      } else {
        sb.append(this.loginType);
      }
      first = false;
      if (!first) sb.append(", ");
      sb.append("thirdUserId:");
      if (this.thirdUserId == null) {
        sb.append("null");
      } else {
        sb.append(this.thirdUserId);
      }
      first = false;
      if (!first) sb.append(", ");
      sb.append("mobile:");
      if (this.mobile == null) {
        sb.append("null");
      } else {
        sb.append(this.mobile);
      }
      first = false;
      if (!first) sb.append(", ");
      sb.append("validCode:");
      if (this.validCode == null) {
        sb.append("null");
      } else {
        sb.append(this.validCode);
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
      sb.append(")");
      return sb.toString();
    }

    /**
     * No field is required, so this accepts any combination of set and unset fields.
     */
    public void validate() throws TException {
      // check for required fields
      // check for sub-struct validity
    }

    private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
      try {
        // Serialises through TCompactProtocol rather than default Java field serialization.
        write(new TCompactProtocol(new TIOStreamTransport(out)));
      } catch (TException te) {
        throw new java.io.IOException(te);
      }
    }

    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
      try {
        // Restores from the compact form written by writeObject.
        read(new TCompactProtocol(new TIOStreamTransport(in)));
      } catch (TException te) {
        throw new java.io.IOException(te);
      }
    }

    private static class checkThirdLoginValidCode_argsStandardSchemeFactory implements SchemeFactory {
      /**
       * A stateless scheme object per request.
       */
      public checkThirdLoginValidCode_argsStandardScheme getScheme() {
        return new checkThirdLoginValidCode_argsStandardScheme();
      }
    }

    private static class checkThirdLoginValidCode_argsStandardScheme extends StandardScheme<checkThirdLoginValidCode_args> {

      public void read(TProtocol iprot, checkThirdLoginValidCode_args struct) throws TException {
        TField schemeField;
        // Values may arrive in any id order; each case assigns the value and then marks it set.
        iprot.readStructBegin();
        while (true)
        {
          schemeField = iprot.readFieldBegin();
          if (schemeField.type == TType.STOP) { 
            break;
          }
          switch (schemeField.id) {
            case 1: // SECRET_KEY
              // Only a STRING under id 1 is accepted; anything else with that id is skipped.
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
            case 3: // LOGIN_TYPE
              if (schemeField.type == TType.STRING) {
                struct.loginType = iprot.readString();
                struct.setLoginTypeIsSet(true);
              } else { 
                TProtocolUtil.skip(iprot, schemeField.type);
              }
              break;
            case 4: // THIRD_USER_ID
              if (schemeField.type == TType.STRING) {
                struct.thirdUserId = iprot.readString();
                struct.setThirdUserIdIsSet(true);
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
            case 6: // VALID_CODE
              // validCode is accepted as whatever string arrives, with no length or format check.
              if (schemeField.type == TType.STRING) {
                struct.validCode = iprot.readString();
                struct.setValidCodeIsSet(true);
              } else { 
                TProtocolUtil.skip(iprot, schemeField.type);
              }
              break;
            case 7: // SID
              if (schemeField.type == TType.STRING) {
                struct.sid = iprot.readString();
                struct.setSidIsSet(true);
              } else { 
                TProtocolUtil.skip(iprot, schemeField.type);
              }
              break;
            default:
              // Ids 0, 8 or higher are skipped, so peers with more fields still decode.
              TProtocolUtil.skip(iprot, schemeField.type);
          }
          iprot.readFieldEnd();
        }
        iprot.readStructEnd();

        // check for required fields of primitive type, which can't be checked in the validate method
        struct.validate();
      }

      public void write(TProtocol oprot, checkThirdLoginValidCode_args struct) throws TException {
        // Nothing is checked before writing, since validate has no rules here.
        struct.validate();

        oprot.writeStructBegin(STRUCT_DESC);
        // Unset fields are simply not written, which the reader sees as unset.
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
        if (struct.loginType != null) {
          oprot.writeFieldBegin(LOGIN_TYPE_FIELD_DESC);
          oprot.writeString(struct.loginType);
          oprot.writeFieldEnd();
        }
        if (struct.thirdUserId != null) {
          oprot.writeFieldBegin(THIRD_USER_ID_FIELD_DESC);
          oprot.writeString(struct.thirdUserId);
          oprot.writeFieldEnd();
        }
        if (struct.mobile != null) {
          oprot.writeFieldBegin(MOBILE_FIELD_DESC);
          oprot.writeString(struct.mobile);
          oprot.writeFieldEnd();
        }
        if (struct.validCode != null) {
          oprot.writeFieldBegin(VALID_CODE_FIELD_DESC);
          oprot.writeString(struct.validCode);
          oprot.writeFieldEnd();
        }
        // sid is written last among the fields, matching its id of 7.
        if (struct.sid != null) {
          oprot.writeFieldBegin(SID_FIELD_DESC);
          oprot.writeString(struct.sid);
          oprot.writeFieldEnd();
        }
        // Terminates the field list for the reader's STOP check.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
      }

    }

    private static class checkThirdLoginValidCode_argsTupleSchemeFactory implements SchemeFactory {
      public checkThirdLoginValidCode_argsTupleScheme getScheme() {
        return new checkThirdLoginValidCode_argsTupleScheme();
      }
    }

    /**
     * Positional encoding: a 7-bit presence vector followed by the set values in id order.
     */
    private static class checkThirdLoginValidCode_argsTupleScheme extends TupleScheme<checkThirdLoginValidCode_args> {

      @Override
      public void write(TProtocol prot, checkThirdLoginValidCode_args struct) throws TException {
        TTupleProtocol oprot = (TTupleProtocol) prot;
        // Seven presence bits, secretKey at 0 through sid at 6.
        BitSet optionals = new BitSet();
        if (struct.isSetSecretKey()) {
          optionals.set(0);
        }
        if (struct.isSetAccNbr()) {
          optionals.set(1);
        }
        if (struct.isSetLoginType()) {
          optionals.set(2);
        }
        if (struct.isSetThirdUserId()) {
          optionals.set(3);
        }
        if (struct.isSetMobile()) {
          optionals.set(4);
        }
        if (struct.isSetValidCode()) {
          optionals.set(5);
        }
        if (struct.isSetSid()) {
          optionals.set(6);
        }
        // Width 7 fits in one byte and must match readBitSet(7) below.
        oprot.writeBitSet(optionals, 7);
        // Values follow in the same order as their bits.
        if (struct.isSetSecretKey()) {
          oprot.writeString(struct.secretKey);
        }
        if (struct.isSetAccNbr()) {
          oprot.writeString(struct.accNbr);
        }
        if (struct.isSetLoginType()) {
          oprot.writeString(struct.loginType);
        }
        if (struct.isSetThirdUserId()) {
          oprot.writeString(struct.thirdUserId);
        }
        if (struct.isSetMobile()) {
          oprot.writeString(struct.mobile);
        }
        if (struct.isSetValidCode()) {
          oprot.writeString(struct.validCode);
        }
        if (struct.isSetSid()) {
          oprot.writeString(struct.sid);
        }
      }

      @Override
      public void read(TProtocol prot, checkThirdLoginValidCode_args struct) throws TException {
        TTupleProtocol iprot = (TTupleProtocol) prot;
        // Same width as the writer; a mismatch would misalign every value that follows.
        BitSet incoming = iprot.readBitSet(7);
        if (incoming.get(0)) {
          struct.secretKey = iprot.readString();
          struct.setSecretKeyIsSet(true);
        }
        if (incoming.get(1)) {
          struct.accNbr = iprot.readString();
          struct.setAccNbrIsSet(true);
        }
        if (incoming.get(2)) {
          struct.loginType = iprot.readString();
          struct.setLoginTypeIsSet(true);
        }
        if (incoming.get(3)) {
          struct.thirdUserId = iprot.readString();
          struct.setThirdUserIdIsSet(true);
        }
        if (incoming.get(4)) {
          struct.mobile = iprot.readString();
          struct.setMobileIsSet(true);
        }
        if (incoming.get(5)) {
          struct.validCode = iprot.readString();
          struct.setValidCodeIsSet(true);
        }
        // Bit 6 is sid, the last field in both the bitset and the value sequence.
        if (incoming.get(6)) {
          struct.sid = iprot.readString();
          struct.setSidIsSet(true);
        }
      }
    }

  }

  /**
   * Reply body for checkThirdLoginValidCode: a ThirdLoginResult under field id 0.
   */
  public static class checkThirdLoginValidCode_result implements TBase<checkThirdLoginValidCode_result, checkThirdLoginValidCode_result._Fields>, java.io.Serializable, Cloneable, Comparable<checkThirdLoginValidCode_result> {
    private static final TStruct STRUCT_DESC = new TStruct("checkThirdLoginValidCode_result");

    /**
     * STRUCT-typed field 0; the nested struct encodes itself.
     */
    private static final TField SUCCESS_FIELD_DESC = new TField("success", TType.STRUCT, (short)0);

    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    static {
      schemes.put(StandardScheme.class, new checkThirdLoginValidCode_resultStandardSchemeFactory());
      schemes.put(TupleScheme.class, new checkThirdLoginValidCode_resultTupleSchemeFactory());
    }

    /**
     * Null until a reply decodes a value; the client treats null as MISSING_RESULT.
     */
    public ThirdLoginResult success;

    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements TFieldIdEnum {
      /**
       * Single constant for the return value.
       */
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
        // Only id 0 is known to this struct.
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
      // Metadata names ThirdLoginResult as the nested type.
      tmpMap.put(_Fields.SUCCESS, new FieldMetaData("success", TFieldRequirementType.DEFAULT, 
          new StructMetaData(TType.STRUCT, ThirdLoginResult.class)));
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      FieldMetaData.addStructMetaDataMap(checkThirdLoginValidCode_result.class, metaDataMap);
    }

    public checkThirdLoginValidCode_result() {
    }

    public checkThirdLoginValidCode_result(
      ThirdLoginResult success)
    {
      this();
      this.success = success;
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public checkThirdLoginValidCode_result(checkThirdLoginValidCode_result other) {
      if (other.isSetSuccess()) {
        // Deep-copies the nested ThirdLoginResult through its copy constructor.
        this.success = new ThirdLoginResult(other.success);
      }
    }

    public checkThirdLoginValidCode_result deepCopy() {
      return new checkThirdLoginValidCode_result(this);
    }

    @Override
    public void clear() {
      this.success = null;
    }

    public ThirdLoginResult getSuccess() {
      return this.success;
    }

    public checkThirdLoginValidCode_result setSuccess(ThirdLoginResult success) {
      // Stores the given reference; the caller and the struct then share it.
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
          // The cast rejects any non-ThirdLoginResult value with ClassCastException.
          setSuccess((ThirdLoginResult)value);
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
      if (that instanceof checkThirdLoginValidCode_result)
        return this.equals((checkThirdLoginValidCode_result)that);
      return false;
    }

    public boolean equals(checkThirdLoginValidCode_result that) {
      if (that == null)
        return false;

      boolean this_present_success = true && this.isSetSuccess();
      boolean that_present_success = true && that.isSetSuccess();
      if (this_present_success || that_present_success) {
        if (!(this_present_success && that_present_success))
          return false;
        // Equality of a set success defers to ThirdLoginResult.equals.
        if (!this.success.equals(that.success))
          return false;
      }

      return true;
    }

    @Override
    public int hashCode() {
      List<Object> list = new ArrayList<Object>();

      boolean present_success = true && (isSetSuccess());
      // Presence flag first, then the nested value if present.
      list.add(present_success);
      if (present_success)
        list.add(success);

      return list.hashCode();
    }

    @Override
    public int compareTo(checkThirdLoginValidCode_result other) {
      if (!getClass().equals(other.getClass())) {
        return getClass().getName().compareTo(other.getClass().getName());
      }

      int lastComparison = 0;

      lastComparison = Boolean.valueOf(isSetSuccess()).compareTo(other.isSetSuccess());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetSuccess()) {
        // Orders two set values through TBaseHelper on the nested struct.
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
      StringBuilder sb = new StringBuilder("checkThirdLoginValidCode_result(");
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

    public void validate() throws TException {
      // check for required fields
      // check for sub-struct validity
      if (success != null) {
        // Validation cascades into the nested struct when one is present.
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

    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
      try {
        read(new TCompactProtocol(new TIOStreamTransport(in)));
      } catch (TException te) {
        throw new java.io.IOException(te);
      }
    }

    private static class checkThirdLoginValidCode_resultStandardSchemeFactory implements SchemeFactory {
      public checkThirdLoginValidCode_resultStandardScheme getScheme() {
        return new checkThirdLoginValidCode_resultStandardScheme();
      }
    }

    private static class checkThirdLoginValidCode_resultStandardScheme extends StandardScheme<checkThirdLoginValidCode_result> {

      public void read(TProtocol iprot, checkThirdLoginValidCode_result struct) throws TException {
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
              // Any type other than STRUCT under id 0 is skipped, leaving success null.
              if (schemeField.type == TType.STRUCT) {
                // New nested instance per decode, filled from the same protocol.
                struct.success = new ThirdLoginResult();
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

      public void write(TProtocol oprot, checkThirdLoginValidCode_result struct) throws TException {
        struct.validate();

        oprot.writeStructBegin(STRUCT_DESC);
        if (struct.success != null) {
          // The nested struct writes its own begin, fields and end inside this field.
          oprot.writeFieldBegin(SUCCESS_FIELD_DESC);
          struct.success.write(oprot);
          oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
      }

    }

    private static class checkThirdLoginValidCode_resultTupleSchemeFactory implements SchemeFactory {
      public checkThirdLoginValidCode_resultTupleScheme getScheme() {
        return new checkThirdLoginValidCode_resultTupleScheme();
      }
    }

    private static class checkThirdLoginValidCode_resultTupleScheme extends TupleScheme<checkThirdLoginValidCode_result> {

      @Override
      public void write(TProtocol prot, checkThirdLoginValidCode_result struct) throws TException {
        TTupleProtocol oprot = (TTupleProtocol) prot;
        BitSet optionals = new BitSet();
        if (struct.isSetSuccess()) {
          optionals.set(0);
        }
        // One-bit presence vector ahead of the optional nested struct.
        oprot.writeBitSet(optionals, 1);
        if (struct.isSetSuccess()) {
          struct.success.write(oprot);
        }
      }

      @Override
      public void read(TProtocol prot, checkThirdLoginValidCode_result struct) throws TException {
        TTupleProtocol iprot = (TTupleProtocol) prot;
        // A clear bit leaves success as it was before the read.
        BitSet incoming = iprot.readBitSet(1);
        if (incoming.get(0)) {
          struct.success = new ThirdLoginResult();
          struct.success.read(iprot);
          struct.setSuccessIsSet(true);
        }
      }
    }

  }

  /**
   * Request body for getWeiXinLoginKey: four optional strings under ids 1 to 4.
   */
  public static class getWeiXinLoginKey_args implements TBase<getWeiXinLoginKey_args, getWeiXinLoginKey_args._Fields>, java.io.Serializable, Cloneable, Comparable<getWeiXinLoginKey_args> {
    private static final TStruct STRUCT_DESC = new TStruct("getWeiXinLoginKey_args");

    private static final TField SECRET_KEY_FIELD_DESC = new TField("secretKey", TType.STRING, (short)1);
    private static final TField ACC_NBR_FIELD_DESC = new TField("accNbr", TType.STRING, (short)2);
    /**
     * code is the third field, id 3, between the shared account fields and appId.
     */
    private static final TField CODE_FIELD_DESC = new TField("code", TType.STRING, (short)3);
    private static final TField APP_ID_FIELD_DESC = new TField("appId", TType.STRING, (short)4);

    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    static {
      // Standard scheme for tagged protocols, tuple scheme for TTupleProtocol.
      schemes.put(StandardScheme.class, new getWeiXinLoginKey_argsStandardSchemeFactory());
      schemes.put(TupleScheme.class, new getWeiXinLoginKey_argsTupleSchemeFactory());
    }

    /**
     * Nullable strings; null means unset, and unset fields reach the server Iface as null.
     */
    public String secretKey;
    public String accNbr;
    public String code;
    public String appId;

    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements TFieldIdEnum {
      SECRET_KEY((short)1, "secretKey"),
      ACC_NBR((short)2, "accNbr"),
      CODE((short)3, "code"),
      /**
       * appId at id 4 is the last field; the tuple bit for it is 3.
       */
      APP_ID((short)4, "appId");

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
        // Ids 1 to 4 map to constants; any other id maps to null.
        switch(fieldId) {
          case 1: // SECRET_KEY
            return SECRET_KEY;
          case 2: // ACC_NBR
            return ACC_NBR;
          case 3: // CODE
            return CODE;
          case 4: // APP_ID
            return APP_ID;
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
        // Unknown id becomes an IllegalArgumentException carrying that id.
        if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
        return fields;
      }

      /**
       * Find the _Fields constant that matches name, or null if its not found.
       */
      public static _Fields findByName(String name) {
        // Name lookup covering all four constants.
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
      // Metadata in constant order, all four STRING with DEFAULT requirement.
      Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
      tmpMap.put(_Fields.SECRET_KEY, new FieldMetaData("secretKey", TFieldRequirementType.DEFAULT, 
          new FieldValueMetaData(TType.STRING)));
      tmpMap.put(_Fields.ACC_NBR, new FieldMetaData("accNbr", TFieldRequirementType.DEFAULT, 
          new FieldValueMetaData(TType.STRING)));
      tmpMap.put(_Fields.CODE, new FieldMetaData("code", TFieldRequirementType.DEFAULT, 
          new FieldValueMetaData(TType.STRING)));
      tmpMap.put(_Fields.APP_ID, new FieldMetaData("appId", TFieldRequirementType.DEFAULT, 
          new FieldValueMetaData(TType.STRING)));
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      FieldMetaData.addStructMetaDataMap(getWeiXinLoginKey_args.class, metaDataMap);
    }

    public getWeiXinLoginKey_args() {
    }

    public getWeiXinLoginKey_args(
      String secretKey,
      String accNbr,
      String code,
      String appId)
    {
      // Four-argument constructor in Iface parameter order; nulls stay unset.
      this();
      this.secretKey = secretKey;
      this.accNbr = accNbr;
      this.code = code;
      this.appId = appId;
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public getWeiXinLoginKey_args(getWeiXinLoginKey_args other) {
      // String references are shared with other; Strings being immutable, this is a full copy.
      if (other.isSetSecretKey()) {
        this.secretKey = other.secretKey;
      }
      if (other.isSetAccNbr()) {
        this.accNbr = other.accNbr;
      }
      if (other.isSetCode()) {
        this.code = other.code;
      }
      if (other.isSetAppId()) {
        this.appId = other.appId;
      }
    }

    public getWeiXinLoginKey_args deepCopy() {
      return new getWeiXinLoginKey_args(this);
    }

    @Override
    public void clear() {
      // All four fields back to null, i.e. unset.
      this.secretKey = null;
      this.accNbr = null;
      this.code = null;
      this.appId = null;
    }

    public String getSecretKey() {
      return this.secretKey;
    }

    public getWeiXinLoginKey_args setSecretKey(String secretKey) {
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

    public getWeiXinLoginKey_args setAccNbr(String accNbr) {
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

    public String getCode() {
      return this.code;
    }

    public getWeiXinLoginKey_args setCode(String code) {
      // Chaining setter for the id-3 value.
      this.code = code;
      return this;
    }

    public void unsetCode() {
      this.code = null;
    }

    /** Returns true if field code is set (has been assigned a value) and false otherwise */
    public boolean isSetCode() {
      return this.code != null;
    }

    public void setCodeIsSet(boolean value) {
      if (!value) {
        this.code = null;
      }
    }

    public String getAppId() {
      return this.appId;
    }

    public getWeiXinLoginKey_args setAppId(String appId) {
      // Chaining setter for the id-4 value.
      this.appId = appId;
      return this;
    }

    public void unsetAppId() {
      this.appId = null;
    }

    /** Returns true if field appId is set (has been assigned a value) and false otherwise */
    public boolean isSetAppId() {
      return this.appId != null;
    }

    public void setAppIdIsSet(boolean value) {
      if (!value) {
        this.appId = null;
      }
    }

    @SuppressWarnings("unchecked")
    public void setFieldValue(_Fields field, Object value) {
      // A null value unsets; otherwise the value is cast to String.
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

      case CODE:
        if (value == null) {
          unsetCode();
        } else {
          setCode((String)value);
        }
        break;

      case APP_ID:
        if (value == null) {
          unsetAppId();
        } else {
          setAppId((String)value);
        }
        break;

      }
    }

    public Object getFieldValue(_Fields field) {
      // Null for any unset field.
      switch (field) {
      case SECRET_KEY:
        return getSecretKey();

      case ACC_NBR:
        return getAccNbr();

      case CODE:
        return getCode();

      case APP_ID:
        return getAppId();

      }
      throw new IllegalStateException();
    }

    /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
    public boolean isSet(_Fields field) {
      // Null selector rejected before the switch.
      if (field == null) {
        throw new IllegalArgumentException();
      }

      switch (field) {
      case SECRET_KEY:
        return isSetSecretKey();
      case ACC_NBR:
        return isSetAccNbr();
      case CODE:
        return isSetCode();
      case APP_ID:
        return isSetAppId();
      }
      throw new IllegalStateException();
    }

    @Override
    public boolean equals(Object that) {
      if (that == null)
        return false;
      if (that instanceof getWeiXinLoginKey_args)
        return this.equals((getWeiXinLoginKey_args)that);
      return false;
    }

    public boolean equals(getWeiXinLoginKey_args that) {
      if (that == null)
        return false;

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

      // code is compared only when both sides have it; one-sided presence is a mismatch.
      boolean this_present_code = true && this.isSetCode();
      boolean that_present_code = true && that.isSetCode();
      if (this_present_code || that_present_code) {
        if (!(this_present_code && that_present_code))
          return false;
        if (!this.code.equals(that.code))
          return false;
      }

      boolean this_present_appId = true && this.isSetAppId();
      boolean that_present_appId = true && that.isSetAppId();
      if (this_present_appId || that_present_appId) {
        if (!(this_present_appId && that_present_appId))
          return false;
        if (!this.appId.equals(that.appId))
          return false;
      }

      return true;
    }

    @Override
    public int hashCode() {
      // With only code set to c, the list is [false, false, true, c, false].
      List<Object> list = new ArrayList<Object>();

      boolean present_secretKey = true && (isSetSecretKey());
      list.add(present_secretKey);
      if (present_secretKey)
        list.add(secretKey);

      boolean present_accNbr = true && (isSetAccNbr());
      list.add(present_accNbr);
      if (present_accNbr)
        list.add(accNbr);

      boolean present_code = true && (isSetCode());
      list.add(present_code);
      if (present_code)
        list.add(code);

      boolean present_appId = true && (isSetAppId());
      list.add(present_appId);
      if (present_appId)
        list.add(appId);

      return list.hashCode();
    }

    @Override
    public int compareTo(getWeiXinLoginKey_args other) {
      // Class-name ordering applies only across different runtime classes.
      if (!getClass().equals(other.getClass())) {
        return getClass().getName().compareTo(other.getClass().getName());
      }

      int lastComparison = 0;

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
      // Unset code sorts before set code; two set values compare as strings.
      lastComparison = Boolean.valueOf(isSetCode()).compareTo(other.isSetCode());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetCode()) {
        lastComparison = TBaseHelper.compareTo(this.code, other.code);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = Boolean.valueOf(isSetAppId()).compareTo(other.isSetAppId());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetAppId()) {
        lastComparison = TBaseHelper.compareTo(this.appId, other.appId);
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
      // Tagged or tuple decoding chosen from the protocol's scheme class.
      schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
      schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
      // Prints all four fields, writing null for unset ones.
      StringBuilder sb = new StringBuilder("getWeiXinLoginKey_args(");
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
      sb.append("code:");
      if (this.code == null) {
        sb.append("null");
      } else {
        sb.append(this.code);
      }
      first = false;
      if (!first) sb.append(", ");
      sb.append("appId:");
      if (this.appId == null) {
        sb.append("null");
      } else {
        sb.append(this.appId);
      }
      first = false;
      sb.append(")");
      return sb.toString();
    }

    /**
     * Nothing to check; every field is optional.
     */
    public void validate() throws TException {
      // check for required fields
      // check for sub-struct validity
    }

    private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
      try {
        // Java serialization goes through TCompactProtocol.
        write(new TCompactProtocol(new TIOStreamTransport(out)));
      } catch (TException te) {
        throw new java.io.IOException(te);
      }
    }

    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
      try {
        // Decodes what writeObject wrote.
        read(new TCompactProtocol(new TIOStreamTransport(in)));
      } catch (TException te) {
        throw new java.io.IOException(te);
      }
    }

    private static class getWeiXinLoginKey_argsStandardSchemeFactory implements SchemeFactory {
      public getWeiXinLoginKey_argsStandardScheme getScheme() {
        return new getWeiXinLoginKey_argsStandardScheme();
      }
    }

    private static class getWeiXinLoginKey_argsStandardScheme extends StandardScheme<getWeiXinLoginKey_args> {

      public void read(TProtocol iprot, getWeiXinLoginKey_args struct) throws TException {
        TField schemeField;
        // Reads fields until STOP, in whatever order the sender used.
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
            case 3: // CODE
              // Accepts only a STRING under id 3; a wrong type is skipped.
              if (schemeField.type == TType.STRING) {
                struct.code = iprot.readString();
                struct.setCodeIsSet(true);
              } else { 
                TProtocolUtil.skip(iprot, schemeField.type);
              }
              break;
            case 4: // APP_ID
              // appId arrives under id 4 and is marked set after assignment.
              if (schemeField.type == TType.STRING) {
                struct.appId = iprot.readString();
                struct.setAppIdIsSet(true);
              } else { 
                TProtocolUtil.skip(iprot, schemeField.type);
              }
              break;
            default:
              // Fields this struct does not define are skipped whole.
              TProtocolUtil.skip(iprot, schemeField.type);
          }
          iprot.readFieldEnd();
        }
        iprot.readStructEnd();

        // check for required fields of primitive type, which can't be checked in the validate method
        struct.validate();
      }

      public void write(TProtocol oprot, getWeiXinLoginKey_args struct) throws TException {
        // validate has no rules here, so writing always proceeds.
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
        // code is written only when non-null.
        if (struct.code != null) {
          oprot.writeFieldBegin(CODE_FIELD_DESC);
          oprot.writeString(struct.code);
          oprot.writeFieldEnd();
        }
        if (struct.appId != null) {
          oprot.writeFieldBegin(APP_ID_FIELD_DESC);
          oprot.writeString(struct.appId);
          oprot.writeFieldEnd();
        }
        // STOP ends the field list for the reader.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
      }

    }

    private static class getWeiXinLoginKey_argsTupleSchemeFactory implements SchemeFactory {
      public getWeiXinLoginKey_argsTupleScheme getScheme() {
        return new getWeiXinLoginKey_argsTupleScheme();
      }
    }

    /**
     * Positional encoding with a 4-bit presence vector.
     */
    private static class getWeiXinLoginKey_argsTupleScheme extends TupleScheme<getWeiXinLoginKey_args> {

      @Override
      public void write(TProtocol prot, getWeiXinLoginKey_args struct) throws TException {
        TTupleProtocol oprot = (TTupleProtocol) prot;
        // Bits: secretKey 0, accNbr 1, code 2, appId 3.
        BitSet optionals = new BitSet();
        if (struct.isSetSecretKey()) {
          optionals.set(0);
        }
        if (struct.isSetAccNbr()) {
          optionals.set(1);
        }
        if (struct.isSetCode()) {
          optionals.set(2);
        }
        if (struct.isSetAppId()) {
          optionals.set(3);
        }
        // Width 4 fits in one byte; readBitSet(4) below must match it.
        oprot.writeBitSet(optionals, 4);
        if (struct.isSetSecretKey()) {
          oprot.writeString(struct.secretKey);
        }
        if (struct.isSetAccNbr()) {
          oprot.writeString(struct.accNbr);
        }
        if (struct.isSetCode()) {
          oprot.writeString(struct.code);
        }
        if (struct.isSetAppId()) {
          oprot.writeString(struct.appId);
        }
      }

      @Override
      public void read(TProtocol prot, getWeiXinLoginKey_args struct) throws TException {
        TTupleProtocol iprot = (TTupleProtocol) prot;
        // Reads the same 4 bits and then only the values they announce.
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
          // Bit 2 is code, matching the writer's order.
          struct.code = iprot.readString();
          struct.setCodeIsSet(true);
        }
        if (incoming.get(3)) {
          struct.appId = iprot.readString();
          struct.setAppIdIsSet(true);
        }
      }
    }

  }

  /**
   * Reply body for getWeiXinLoginKey: a ThirdLoginResult under id 0.
   */
  public static class getWeiXinLoginKey_result implements TBase<getWeiXinLoginKey_result, getWeiXinLoginKey_result._Fields>, java.io.Serializable, Cloneable, Comparable<getWeiXinLoginKey_result> {
    private static final TStruct STRUCT_DESC = new TStruct("getWeiXinLoginKey_result");

    /**
     * Field 0, STRUCT-typed.
     */
    private static final TField SUCCESS_FIELD_DESC = new TField("success", TType.STRUCT, (short)0);

    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    static {
      schemes.put(StandardScheme.class, new getWeiXinLoginKey_resultStandardSchemeFactory());
      schemes.put(TupleScheme.class, new getWeiXinLoginKey_resultTupleSchemeFactory());
    }

    /**
     * Null until decoded; the client treats null as a missing result.
     */
    public ThirdLoginResult success;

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
        // Only id 0 is recognised.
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
      // Metadata naming the nested ThirdLoginResult class.
      tmpMap.put(_Fields.SUCCESS, new FieldMetaData("success", TFieldRequirementType.DEFAULT, 
          new StructMetaData(TType.STRUCT, ThirdLoginResult.class)));
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      FieldMetaData.addStructMetaDataMap(getWeiXinLoginKey_result.class, metaDataMap);
    }

    public getWeiXinLoginKey_result() {
    }

    public getWeiXinLoginKey_result(
      ThirdLoginResult success)
    {
      this();
      this.success = success;
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public getWeiXinLoginKey_result(getWeiXinLoginKey_result other) {
      if (other.isSetSuccess()) {
        // Nested value deep-copied through its copy constructor.
        this.success = new ThirdLoginResult(other.success);
      }
    }

    public getWeiXinLoginKey_result deepCopy() {
      return new getWeiXinLoginKey_result(this);
    }

    @Override
    public void clear() {
      this.success = null;
    }

    public ThirdLoginResult getSuccess() {
      return this.success;
    }

    public getWeiXinLoginKey_result setSuccess(ThirdLoginResult success) {
      // Shares the reference with the caller.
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
          // Cast to ThirdLoginResult; other types throw.
          setSuccess((ThirdLoginResult)value);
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
      if (that instanceof getWeiXinLoginKey_result)
        return this.equals((getWeiXinLoginKey_result)that);
      return false;
    }

    public boolean equals(getWeiXinLoginKey_result that) {
      if (that == null)
        return false;

      boolean this_present_success = true && this.isSetSuccess();
      boolean that_present_success = true && that.isSetSuccess();
      if (this_present_success || that_present_success) {
        if (!(this_present_success && that_present_success))
          return false;
        // Delegates to ThirdLoginResult.equals.
        if (!this.success.equals(that.success))
          return false;
      }

      return true;
    }

    @Override
    public int hashCode() {
      List<Object> list = new ArrayList<Object>();

      boolean present_success = true && (isSetSuccess());
      // [false] when unset, otherwise [true, success].
      list.add(present_success);
      if (present_success)
        list.add(success);

      return list.hashCode();
    }

    @Override
    public int compareTo(getWeiXinLoginKey_result other) {
      if (!getClass().equals(other.getClass())) {
        return getClass().getName().compareTo(other.getClass().getName());
      }

      int lastComparison = 0;

      lastComparison = Boolean.valueOf(isSetSuccess()).compareTo(other.isSetSuccess());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetSuccess()) {
        // Two set values are ordered through TBaseHelper.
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
      StringBuilder sb = new StringBuilder("getWeiXinLoginKey_result(");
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

    public void validate() throws TException {
      // check for required fields
      // check for sub-struct validity
      if (success != null) {
        // Cascades validation into the nested struct if present.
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

    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
      try {
        // Compact-protocol decode for Java deserialization.
        read(new TCompactProtocol(new TIOStreamTransport(in)));
      } catch (TException te) {
        throw new java.io.IOException(te);
      }
    }

    private static class getWeiXinLoginKey_resultStandardSchemeFactory implements SchemeFactory {
      public getWeiXinLoginKey_resultStandardScheme getScheme() {
        return new getWeiXinLoginKey_resultStandardScheme();
      }
    }

    private static class getWeiXinLoginKey_resultStandardScheme extends StandardScheme<getWeiXinLoginKey_result> {

      public void read(TProtocol iprot, getWeiXinLoginKey_result struct) throws TException {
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
              // Any type other than STRUCT under id 0 is skipped, leaving success unset.
              if (schemeField.type == TType.STRUCT) {
                // Fresh nested struct decoded from the same protocol.
                struct.success = new ThirdLoginResult();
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

      public void write(TProtocol oprot, getWeiXinLoginKey_result struct) throws TException {
        struct.validate();

        oprot.writeStructBegin(STRUCT_DESC);
        if (struct.success != null) {
          oprot.writeFieldBegin(SUCCESS_FIELD_DESC);
          // Nested struct writes itself inside field 0.
          struct.success.write(oprot);
          oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
      }

    }

    private static class getWeiXinLoginKey_resultTupleSchemeFactory implements SchemeFactory {
      public getWeiXinLoginKey_resultTupleScheme getScheme() {
        return new getWeiXinLoginKey_resultTupleScheme();
      }
    }

    private static class getWeiXinLoginKey_resultTupleScheme extends TupleScheme<getWeiXinLoginKey_result> {

      @Override
      public void write(TProtocol prot, getWeiXinLoginKey_result struct) throws TException {
        TTupleProtocol oprot = (TTupleProtocol) prot;
        BitSet optionals = new BitSet();
        if (struct.isSetSuccess()) {
          optionals.set(0);
        }
        // One presence bit, then the nested struct if set.
        oprot.writeBitSet(optionals, 1);
        if (struct.isSetSuccess()) {
          struct.success.write(oprot);
        }
      }

      @Override
      public void read(TProtocol prot, getWeiXinLoginKey_result struct) throws TException {
        TTupleProtocol iprot = (TTupleProtocol) prot;
        // A clear bit leaves success unchanged.
        BitSet incoming = iprot.readBitSet(1);
        if (incoming.get(0)) {
          struct.success = new ThirdLoginResult();
          struct.success.read(iprot);
          struct.setSuccessIsSet(true);
        }
      }
    }

  }

  /**
   * Request body for sendThirdLoginValidCode: four optional strings under ids 1 to 4.
   */
  public static class sendThirdLoginValidCode_args implements TBase<sendThirdLoginValidCode_args, sendThirdLoginValidCode_args._Fields>, java.io.Serializable, Cloneable, Comparable<sendThirdLoginValidCode_args> {
    private static final TStruct STRUCT_DESC = new TStruct("sendThirdLoginValidCode_args");

    private static final TField SECRET_KEY_FIELD_DESC = new TField("secretKey", TType.STRING, (short)1);
    private static final TField ACC_NBR_FIELD_DESC = new TField("accNbr", TType.STRING, (short)2);
    /**
     * mobile takes id 3 here, while in the two seven- and ten-field requests it sits at id 5.
     */
    private static final TField MOBILE_FIELD_DESC = new TField("mobile", TType.STRING, (short)3);
    private static final TField SID_FIELD_DESC = new TField("sid", TType.STRING, (short)4);

    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    static {
      // Scheme registry for tagged and tuple encodings.
      schemes.put(StandardScheme.class, new sendThirdLoginValidCode_argsStandardSchemeFactory());
      schemes.put(TupleScheme.class, new sendThirdLoginValidCode_argsTupleSchemeFactory());
    }

    /**
     * All nullable; null means the field is left off the wire.
     */
    public String secretKey;
    public String accNbr;
    public String mobile;
    public String sid;

    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements TFieldIdEnum {
      SECRET_KEY((short)1, "secretKey"),
      ACC_NBR((short)2, "accNbr"),
      MOBILE((short)3, "mobile"),
      /**
       * sid at id 4 closes the list; its tuple bit is 3.
       */
      SID((short)4, "sid");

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
        // Ids 1 to 4 only; any other id gives null.
        switch(fieldId) {
          case 1: // SECRET_KEY
            return SECRET_KEY;
          case 2: // ACC_NBR
            return ACC_NBR;
          case 3: // MOBILE
            return MOBILE;
          case 4: // SID
            return SID;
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
        // An unknown id is reported with an IllegalArgumentException.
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
      // Four STRING entries with DEFAULT requirement.
      Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
      tmpMap.put(_Fields.SECRET_KEY, new FieldMetaData("secretKey", TFieldRequirementType.DEFAULT, 
          new FieldValueMetaData(TType.STRING)));
      tmpMap.put(_Fields.ACC_NBR, new FieldMetaData("accNbr", TFieldRequirementType.DEFAULT, 
          new FieldValueMetaData(TType.STRING)));
      tmpMap.put(_Fields.MOBILE, new FieldMetaData("mobile", TFieldRequirementType.DEFAULT, 
          new FieldValueMetaData(TType.STRING)));
      tmpMap.put(_Fields.SID, new FieldMetaData("sid", TFieldRequirementType.DEFAULT, 
          new FieldValueMetaData(TType.STRING)));
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      FieldMetaData.addStructMetaDataMap(sendThirdLoginValidCode_args.class, metaDataMap);
    }

    public sendThirdLoginValidCode_args() {
    }

    public sendThirdLoginValidCode_args(
      String secretKey,
      String accNbr,
      String mobile,
      String sid)
    {
      // Constructor in Iface parameter order; nulls stay unset.
      this();
      this.secretKey = secretKey;
      this.accNbr = accNbr;
      this.mobile = mobile;
      this.sid = sid;
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public sendThirdLoginValidCode_args(sendThirdLoginValidCode_args other) {
      // Copies only fields that are set in other; the rest stay null.
      if (other.isSetSecretKey()) {
        this.secretKey = other.secretKey;
      }
      if (other.isSetAccNbr()) {
        this.accNbr = other.accNbr;
      }
      if (other.isSetMobile()) {
        this.mobile = other.mobile;
      }
      if (other.isSetSid()) {
        this.sid = other.sid;
      }
    }

    public sendThirdLoginValidCode_args deepCopy() {
      return new sendThirdLoginValidCode_args(this);
    }

    @Override
    public void clear() {
      // Resets all four to unset.
      this.secretKey = null;
      this.accNbr = null;
      this.mobile = null;
      this.sid = null;
    }

    public String getSecretKey() {
      return this.secretKey;
    }

    public sendThirdLoginValidCode_args setSecretKey(String secretKey) {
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

    public sendThirdLoginValidCode_args setAccNbr(String accNbr) {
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

    public String getMobile() {
      return this.mobile;
    }

    public sendThirdLoginValidCode_args setMobile(String mobile) {
      // Chaining setter; null here makes mobile unset.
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

    public String getSid() {
      return this.sid;
    }

    public sendThirdLoginValidCode_args setSid(String sid) {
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

    @SuppressWarnings("unchecked")
    public void setFieldValue(_Fields field, Object value) {
      // Null unsets; anything else is cast to String.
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

      case MOBILE:
        if (value == null) {
          unsetMobile();
        } else {
          setMobile((String)value);
        }
        break;

      case SID:
        if (value == null) {
          unsetSid();
        } else {
          setSid((String)value);
        }
        break;

      }
    }

    public Object getFieldValue(_Fields field) {
      // Returns the raw value, null when unset.
      switch (field) {
      case SECRET_KEY:
        return getSecretKey();

      case ACC_NBR:
        return getAccNbr();

      case MOBILE:
        return getMobile();

      case SID:
        return getSid();

      }
      throw new IllegalStateException();
    }

    /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
    public boolean isSet(_Fields field) {
      // Null selector rejected before the switch.
      if (field == null) {
        throw new IllegalArgumentException();
      }

      switch (field) {
      case SECRET_KEY:
        return isSetSecretKey();
      case ACC_NBR:
        return isSetAccNbr();
      case MOBILE:
        return isSetMobile();
      case SID:
        return isSetSid();
      }
      throw new IllegalStateException();
    }

    @Override
    public boolean equals(Object that) {
      if (that == null)
        return false;
      if (that instanceof sendThirdLoginValidCode_args)
        return this.equals((sendThirdLoginValidCode_args)that);
      return false;
    }

    public boolean equals(sendThirdLoginValidCode_args that) {
      if (that == null)
        return false;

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

      // mobile must match in presence and, if present, in value.
      boolean this_present_mobile = true && this.isSetMobile();
      boolean that_present_mobile = true && that.isSetMobile();
      if (this_present_mobile || that_present_mobile) {
        if (!(this_present_mobile && that_present_mobile))
          return false;
        if (!this.mobile.equals(that.mobile))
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

      return true;
    }

    @Override
    public int hashCode() {
      // With only mobile m and sid s set, the list is [false, false, true, m, true, s].
      List<Object> list = new ArrayList<Object>();

      boolean present_secretKey = true && (isSetSecretKey());
      list.add(present_secretKey);
      if (present_secretKey)
        list.add(secretKey);

      boolean present_accNbr = true && (isSetAccNbr());
      list.add(present_accNbr);
      if (present_accNbr)
        list.add(accNbr);

      boolean present_mobile = true && (isSetMobile());
      list.add(present_mobile);
      if (present_mobile)
        list.add(mobile);

      boolean present_sid = true && (isSetSid());
      list.add(present_sid);
      if (present_sid)
        list.add(sid);

      return list.hashCode();
    }

    @Override
    public int compareTo(sendThirdLoginValidCode_args other) {
      // Ordering across classes falls back to class names.
      if (!getClass().equals(other.getClass())) {
        return getClass().getName().compareTo(other.getClass().getName());
      }

      int lastComparison = 0;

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
      // Unset mobile sorts before set; two set values compare as strings.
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
      return 0;
    }

    public _Fields fieldForId(int fieldId) {
      return _Fields.findByThriftId(fieldId);
    }

    public void read(TProtocol iprot) throws TException {
      // Scheme chosen from the protocol, as in every struct here.
      schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
      schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
      // Prints all four fields with null for unset ones.
      StringBuilder sb = new StringBuilder("sendThirdLoginValidCode_args(");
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
      sb.append("mobile:");
      if (this.mobile == null) {
        sb.append("null");
      } else {
        sb.append(this.mobile);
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
      sb.append(")");
      return sb.toString();
    }

    /**
     * No rules to check; every combination of fields is accepted.
     */
    public void validate() throws TException {
      // check for required fields
      // check for sub-struct validity
    }

    private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
      try {
        // Java serialization via TCompactProtocol.
        write(new TCompactProtocol(new TIOStreamTransport(out)));
      } catch (TException te) {
        throw new java.io.IOException(te);
      }
    }

    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
      try {
        // Compact decode of the writeObject output.
        read(new TCompactProtocol(new TIOStreamTransport(in)));
      } catch (TException te) {
        throw new java.io.IOException(te);
      }
    }

    private static class sendThirdLoginValidCode_argsStandardSchemeFactory implements SchemeFactory {
      public sendThirdLoginValidCode_argsStandardScheme getScheme() {
        return new sendThirdLoginValidCode_argsStandardScheme();
      }
    }

    private static class sendThirdLoginValidCode_argsStandardScheme extends StandardScheme<sendThirdLoginValidCode_args> {

      public void read(TProtocol iprot, sendThirdLoginValidCode_args struct) throws TException {
        TField schemeField;
        // Tagged loop reading fields until STOP.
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
            case 3: // MOBILE
              // Only a STRING under id 3 fills mobile.
              if (schemeField.type == TType.STRING) {
                struct.mobile = iprot.readString();
                struct.setMobileIsSet(true);
              } else { 
                TProtocolUtil.skip(iprot, schemeField.type);
              }
              break;
            case 4: // SID
              // sid arrives under id 4.
              if (schemeField.type == TType.STRING) {
                struct.sid = iprot.readString();
                struct.setSidIsSet(true);
              } else { 
                TProtocolUtil.skip(iprot, schemeField.type);
              }
              break;
            default:
              // Unknown ids are skipped for forward compatibility.
              TProtocolUtil.skip(iprot, schemeField.type);
          }
          iprot.readFieldEnd();
        }
        iprot.readStructEnd();

        // check for required fields of primitive type, which can't be checked in the validate method
        struct.validate();
      }

      public void write(TProtocol oprot, sendThirdLoginValidCode_args struct) throws TException {
        // validate has no rules here.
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
        // mobile is written only when non-null.
        if (struct.mobile != null) {
          oprot.writeFieldBegin(MOBILE_FIELD_DESC);
          oprot.writeString(struct.mobile);
          oprot.writeFieldEnd();
        }
        if (struct.sid != null) {
          oprot.writeFieldBegin(SID_FIELD_DESC);
          oprot.writeString(struct.sid);
          oprot.writeFieldEnd();
        }
        // STOP ends the struct for the reader.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
      }

    }

    private static class sendThirdLoginValidCode_argsTupleSchemeFactory implements SchemeFactory {
      public sendThirdLoginValidCode_argsTupleScheme getScheme() {
        return new sendThirdLoginValidCode_argsTupleScheme();
      }
    }

    /**
     * Tuple form: 4-bit presence vector, then the set values in field order.
     */
    private static class sendThirdLoginValidCode_argsTupleScheme extends TupleScheme<sendThirdLoginValidCode_args> {

      @Override
      public void write(TProtocol prot, sendThirdLoginValidCode_args struct) throws TException {
        TTupleProtocol oprot = (TTupleProtocol) prot;
        // Bits: secretKey 0, accNbr 1, mobile 2, sid 3.
        BitSet optionals = new BitSet();
        if (struct.isSetSecretKey()) {
          optionals.set(0);
        }
        if (struct.isSetAccNbr()) {
          optionals.set(1);
        }
        if (struct.isSetMobile()) {
          optionals.set(2);
        }
        if (struct.isSetSid()) {
          optionals.set(3);
        }
        // Width 4 must match readBitSet(4) below.
        oprot.writeBitSet(optionals, 4);
        if (struct.isSetSecretKey()) {
          oprot.writeString(struct.secretKey);
        }
        if (struct.isSetAccNbr()) {
          oprot.writeString(struct.accNbr);
        }
        if (struct.isSetMobile()) {
          oprot.writeString(struct.mobile);
        }
        if (struct.isSetSid()) {
          oprot.writeString(struct.sid);
        }
      }

      @Override
      public void read(TProtocol prot, sendThirdLoginValidCode_args struct) throws TException {
        TTupleProtocol iprot = (TTupleProtocol) prot;
        // Same width as the writer; the bits decide which strings follow.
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
          // Bit 2 is mobile.
          struct.mobile = iprot.readString();
          struct.setMobileIsSet(true);
        }
        if (incoming.get(3)) {
          struct.sid = iprot.readString();
          struct.setSidIsSet(true);
        }
      }
    }

  }

  /**
   * Reply body for sendThirdLoginValidCode: a shared Result struct under id 0.
   */
  public static class sendThirdLoginValidCode_result implements TBase<sendThirdLoginValidCode_result, sendThirdLoginValidCode_result._Fields>, java.io.Serializable, Cloneable, Comparable<sendThirdLoginValidCode_result> {
    private static final TStruct STRUCT_DESC = new TStruct("sendThirdLoginValidCode_result");

    /**
     * Field 0, STRUCT-typed, holding a Result.
     */
    private static final TField SUCCESS_FIELD_DESC = new TField("success", TType.STRUCT, (short)0);

    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    static {
      schemes.put(StandardScheme.class, new sendThirdLoginValidCode_resultStandardSchemeFactory());
      schemes.put(TupleScheme.class, new sendThirdLoginValidCode_resultTupleSchemeFactory());
    }

    /**
     * Null until a reply decodes a value.
     */
    public Result success;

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
        // Only id 0 is known.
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
      // Metadata names the shared Result class as the nested type.
      tmpMap.put(_Fields.SUCCESS, new FieldMetaData("success", TFieldRequirementType.DEFAULT, 
          new StructMetaData(TType.STRUCT, Result.class)));
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      FieldMetaData.addStructMetaDataMap(sendThirdLoginValidCode_result.class, metaDataMap);
    }

    public sendThirdLoginValidCode_result() {
    }

    public sendThirdLoginValidCode_result(
      Result success)
    {
      this();
      this.success = success;
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public sendThirdLoginValidCode_result(sendThirdLoginValidCode_result other) {
      if (other.isSetSuccess()) {
        // Deep-copies the Result through its copy constructor.
        this.success = new Result(other.success);
      }
    }

    public sendThirdLoginValidCode_result deepCopy() {
      return new sendThirdLoginValidCode_result(this);
    }

    @Override
    public void clear() {
      this.success = null;
    }

    public Result getSuccess() {
      return this.success;
    }

    public sendThirdLoginValidCode_result setSuccess(Result success) {
      // Stores the given Result reference without copying.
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
          // Cast to Result; other types throw ClassCastException.
          setSuccess((Result)value);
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
      if (that instanceof sendThirdLoginValidCode_result)
        return this.equals((sendThirdLoginValidCode_result)that);
      return false;
    }

    public boolean equals(sendThirdLoginValidCode_result that) {
      if (that == null)
        return false;

      boolean this_present_success = true && this.isSetSuccess();
      boolean that_present_success = true && that.isSetSuccess();
      if (this_present_success || that_present_success) {
        if (!(this_present_success && that_present_success))
          return false;
        // Defers to Result.equals when both sides are set.
        if (!this.success.equals(that.success))
          return false;
      }

      return true;
    }

    @Override
    public int hashCode() {
      List<Object> list = new ArrayList<Object>();

      boolean present_success = true && (isSetSuccess());
      // Presence flag, then the Result's own hash.
      list.add(present_success);
      if (present_success)
        list.add(success);

      return list.hashCode();
    }

    @Override
    public int compareTo(sendThirdLoginValidCode_result other) {
      if (!getClass().equals(other.getClass())) {
        return getClass().getName().compareTo(other.getClass().getName());
      }

      int lastComparison = 0;

      lastComparison = Boolean.valueOf(isSetSuccess()).compareTo(other.isSetSuccess());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetSuccess()) {
        // Two set Results are ordered through TBaseHelper.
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
      StringBuilder sb = new StringBuilder("sendThirdLoginValidCode_result(");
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

    public void validate() throws TException {
      // check for required fields
      // check for sub-struct validity
      if (success != null) {
        // Cascades validation into the Result if present.
        success.validate();
      }
    }

    private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
      try {
        // Serialises through TCompactProtocol.
        write(new TCompactProtocol(new TIOStreamTransport(out)));
      } catch (TException te) {
        throw new java.io.IOException(te);
      }
    }

    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
      try {
        read(new TCompactProtocol(new TIOStreamTransport(in)));
      } catch (TException te) {
        throw new java.io.IOException(te);
      }
    }

    private static class sendThirdLoginValidCode_resultStandardSchemeFactory implements SchemeFactory {
      public sendThirdLoginValidCode_resultStandardScheme getScheme() {
        return new sendThirdLoginValidCode_resultStandardScheme();
      }
    }

    private static class sendThirdLoginValidCode_resultStandardScheme extends StandardScheme<sendThirdLoginValidCode_result> {

      public void read(TProtocol iprot, sendThirdLoginValidCode_result struct) throws TException {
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
              // Any type other than STRUCT under id 0 is skipped.
              if (schemeField.type == TType.STRUCT) {
                // New Result decoded from the same protocol.
                struct.success = new Result();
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

      public void write(TProtocol oprot, sendThirdLoginValidCode_result struct) throws TException {
        struct.validate();

        oprot.writeStructBegin(STRUCT_DESC);
        if (struct.success != null) {
          oprot.writeFieldBegin(SUCCESS_FIELD_DESC);
          // The Result writes itself inside field 0.
          struct.success.write(oprot);
          oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
      }

    }

    private static class sendThirdLoginValidCode_resultTupleSchemeFactory implements SchemeFactory {
      public sendThirdLoginValidCode_resultTupleScheme getScheme() {
        return new sendThirdLoginValidCode_resultTupleScheme();
      }
    }

    private static class sendThirdLoginValidCode_resultTupleScheme extends TupleScheme<sendThirdLoginValidCode_result> {

      @Override
      public void write(TProtocol prot, sendThirdLoginValidCode_result struct) throws TException {
        TTupleProtocol oprot = (TTupleProtocol) prot;
        BitSet optionals = new BitSet();
        if (struct.isSetSuccess()) {
          optionals.set(0);
        }
        // One presence bit, then the Result if set.
        oprot.writeBitSet(optionals, 1);
        if (struct.isSetSuccess()) {
          struct.success.write(oprot);
        }
      }

      @Override
      public void read(TProtocol prot, sendThirdLoginValidCode_result struct) throws TException {
        TTupleProtocol iprot = (TTupleProtocol) prot;
        // A clear bit leaves success unchanged.
        BitSet incoming = iprot.readBitSet(1);
        if (incoming.get(0)) {
          struct.success = new Result();
          struct.success.read(iprot);
          struct.setSuccessIsSet(true);
        }
      }
    }

  }

  /**
   * Request body for userRegisterForThirdLogin: eight strings, an int and a final string under ids
   * 1 to 10. sex at id 9 is the only field whose presence is tracked by a bit rather than a null
   * check.
   */
  public static class userRegisterForThirdLogin_args implements TBase<userRegisterForThirdLogin_args, userRegisterForThirdLogin_args._Fields>, java.io.Serializable, Cloneable, Comparable<userRegisterForThirdLogin_args> {
    private static final TStruct STRUCT_DESC = new TStruct("userRegisterForThirdLogin_args");

    private static final TField SECRET_KEY_FIELD_DESC = new TField("secretKey", TType.STRING, (short)1);
    private static final TField ACC_NBR_FIELD_DESC = new TField("accNbr", TType.STRING, (short)2);
    private static final TField LOGIN_TYPE_FIELD_DESC = new TField("loginType", TType.STRING, (short)3);
    private static final TField THIRD_USER_ID_FIELD_DESC = new TField("thirdUserId", TType.STRING, (short)4);
    private static final TField MOBILE_FIELD_DESC = new TField("mobile", TType.STRING, (short)5);
    private static final TField USER_NAME_FIELD_DESC = new TField("userName", TType.STRING, (short)6);
    private static final TField USER_PWD_FIELD_DESC = new TField("userPwd", TType.STRING, (short)7);
    private static final TField HEAD_IMAGE_FIELD_DESC = new TField("headImage", TType.STRING, (short)8);
    /**
     * The only I32 descriptor in the service; every other argument is a string.
     */
    private static final TField SEX_FIELD_DESC = new TField("sex", TType.I32, (short)9);
    private static final TField SID_FIELD_DESC = new TField("sid", TType.STRING, (short)10);

    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    static {
      // Same two-scheme registry as the other structs.
      schemes.put(StandardScheme.class, new userRegisterForThirdLogin_argsStandardSchemeFactory());
      schemes.put(TupleScheme.class, new userRegisterForThirdLogin_argsTupleSchemeFactory());
    }

    public String secretKey;
    public String accNbr;
    public String loginType;
    public String thirdUserId;
    public String mobile;
    public String userName;
    public String userPwd;
    public String headImage;
    /**
     * A primitive defaulting to 0, so an unset sex and a sex set to 0 hold the same value and
     * differ only in the isset bit.
     */
    public int sex;
    public String sid;

    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements TFieldIdEnum {
      SECRET_KEY((short)1, "secretKey"),
      ACC_NBR((short)2, "accNbr"),
      LOGIN_TYPE((short)3, "loginType"),
      THIRD_USER_ID((short)4, "thirdUserId"),
      MOBILE((short)5, "mobile"),
      USER_NAME((short)6, "userName"),
      USER_PWD((short)7, "userPwd"),
      HEAD_IMAGE((short)8, "headImage"),
      /**
       * Id 9 sits between headImage and sid; its tuple bit index is 8 because bits count from 0.
       */
      SEX((short)9, "sex"),
      SID((short)10, "sid");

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
        // Ids 1 to 10 map to constants; 0 and 11 or higher map to null.
        switch(fieldId) {
          case 1: // SECRET_KEY
            return SECRET_KEY;
          case 2: // ACC_NBR
            return ACC_NBR;
          case 3: // LOGIN_TYPE
            return LOGIN_TYPE;
          case 4: // THIRD_USER_ID
            return THIRD_USER_ID;
          case 5: // MOBILE
            return MOBILE;
          case 6: // USER_NAME
            return USER_NAME;
          case 7: // USER_PWD
            return USER_PWD;
          case 8: // HEAD_IMAGE
            return HEAD_IMAGE;
          case 9: // SEX
            return SEX;
          case 10: // SID
            return SID;
          default:
            return null;
        }
      }

      /**
       * Find the _Fields constant that matches fieldId, throwing an exception
       * if it is not found.
       */
      public static _Fields findByThriftIdOrThrow(int fieldId) {
        // An unknown id fails with an IllegalArgumentException naming it.
        _Fields fields = findByThriftId(fieldId);
        if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
        return fields;
      }

      /**
       * Find the _Fields constant that matches name, or null if its not found.
       */
      public static _Fields findByName(String name) {
        // Lookup covering all ten field names.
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
    private static final int __SEX_ISSET_ID = 0;
    /**
     * One byte of presence flags for primitive fields; only bit 0, __SEX_ISSET_ID, is used here.
     */
    private byte __isset_bitfield = 0;
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    static {
      // Metadata map in constant order for all ten fields.
      Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
      tmpMap.put(_Fields.SECRET_KEY, new FieldMetaData("secretKey", TFieldRequirementType.DEFAULT, 
          new FieldValueMetaData(TType.STRING)));
      tmpMap.put(_Fields.ACC_NBR, new FieldMetaData("accNbr", TFieldRequirementType.DEFAULT, 
          new FieldValueMetaData(TType.STRING)));
      tmpMap.put(_Fields.LOGIN_TYPE, new FieldMetaData("loginType", TFieldRequirementType.DEFAULT, 
          new FieldValueMetaData(TType.STRING)));
      tmpMap.put(_Fields.THIRD_USER_ID, new FieldMetaData("thirdUserId", TFieldRequirementType.DEFAULT, 
          new FieldValueMetaData(TType.STRING)));
      tmpMap.put(_Fields.MOBILE, new FieldMetaData("mobile", TFieldRequirementType.DEFAULT, 
          new FieldValueMetaData(TType.STRING)));
      tmpMap.put(_Fields.USER_NAME, new FieldMetaData("userName", TFieldRequirementType.DEFAULT, 
          new FieldValueMetaData(TType.STRING)));
      tmpMap.put(_Fields.USER_PWD, new FieldMetaData("userPwd", TFieldRequirementType.DEFAULT, 
          new FieldValueMetaData(TType.STRING)));
      tmpMap.put(_Fields.HEAD_IMAGE, new FieldMetaData("headImage", TFieldRequirementType.DEFAULT, 
          new FieldValueMetaData(TType.STRING)));
      // I32 metadata for sex, with the same DEFAULT requirement as the strings.
      tmpMap.put(_Fields.SEX, new FieldMetaData("sex", TFieldRequirementType.DEFAULT, 
          new FieldValueMetaData(TType.I32)));
      tmpMap.put(_Fields.SID, new FieldMetaData("sid", TFieldRequirementType.DEFAULT, 
          new FieldValueMetaData(TType.STRING)));
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      FieldMetaData.addStructMetaDataMap(userRegisterForThirdLogin_args.class, metaDataMap);
    }

    public userRegisterForThirdLogin_args() {
    }

    public userRegisterForThirdLogin_args(
      String secretKey,
      String accNbr,
      String loginType,
      String thirdUserId,
      String mobile,
      String userName,
      String userPwd,
      String headImage,
      int sex,
      String sid)
    {
      // The empty constructor leaves sex 0 with its bit clear; this one then fills every field.
      this();
      this.secretKey = secretKey;
      this.accNbr = accNbr;
      this.loginType = loginType;
      this.thirdUserId = thirdUserId;
      this.mobile = mobile;
      this.userName = userName;
      this.userPwd = userPwd;
      this.headImage = headImage;
      this.sex = sex;
      // Needed because assigning the primitive alone leaves the bit clear, and isSetSex would then
      // report false even though a value was passed.
      setSexIsSet(true);
      this.sid = sid;
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public userRegisterForThirdLogin_args(userRegisterForThirdLogin_args other) {
      // Copies the whole bitfield first, so the copy's isSetSex matches the original's.
      __isset_bitfield = other.__isset_bitfield;
      if (other.isSetSecretKey()) {
        this.secretKey = other.secretKey;
      }
      if (other.isSetAccNbr()) {
        this.accNbr = other.accNbr;
      }
      if (other.isSetLoginType()) {
        this.loginType = other.loginType;
      }
      if (other.isSetThirdUserId()) {
        this.thirdUserId = other.thirdUserId;
      }
      if (other.isSetMobile()) {
        this.mobile = other.mobile;
      }
      if (other.isSetUserName()) {
        this.userName = other.userName;
      }
      if (other.isSetUserPwd()) {
        this.userPwd = other.userPwd;
      }
      if (other.isSetHeadImage()) {
        this.headImage = other.headImage;
      }
      // sex is copied whether or not it is set, because its presence travels in the bitfield
      // copied above.
      this.sex = other.sex;
      if (other.isSetSid()) {
        this.sid = other.sid;
      }
    }

    public userRegisterForThirdLogin_args deepCopy() {
      // A copy whose fields and sex flag can change without touching the original.
      return new userRegisterForThirdLogin_args(this);
    }

    @Override
    public void clear() {
      this.secretKey = null;
      this.accNbr = null;
      this.loginType = null;
      this.thirdUserId = null;
      this.mobile = null;
      this.userName = null;
      this.userPwd = null;
      this.headImage = null;
      // Clears the bit and also zeroes the value, returning sex to the no-arg constructor state.
      setSexIsSet(false);
      this.sex = 0;
      this.sid = null;
    }

    public String getSecretKey() {
      return this.secretKey;
    }

    public userRegisterForThirdLogin_args setSecretKey(String secretKey) {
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

    public userRegisterForThirdLogin_args setAccNbr(String accNbr) {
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

    public String getLoginType() {
      return this.loginType;
    }

    public userRegisterForThirdLogin_args setLoginType(String loginType) {
      this.loginType = loginType;
      return this;
    }

    public void unsetLoginType() {
      this.loginType = null;
    }

    /** Returns true if field loginType is set (has been assigned a value) and false otherwise */
    public boolean isSetLoginType() {
      return this.loginType != null;
    }

    public void setLoginTypeIsSet(boolean value) {
      if (!value) {
        this.loginType = null;
      }
    }

    public String getThirdUserId() {
      return this.thirdUserId;
    }

    public userRegisterForThirdLogin_args setThirdUserId(String thirdUserId) {
      this.thirdUserId = thirdUserId;
      return this;
    }

    public void unsetThirdUserId() {
      this.thirdUserId = null;
    }

    /** Returns true if field thirdUserId is set (has been assigned a value) and false otherwise */
    public boolean isSetThirdUserId() {
      return this.thirdUserId != null;
    }

    public void setThirdUserIdIsSet(boolean value) {
      if (!value) {
        this.thirdUserId = null;
      }
    }

    public String getMobile() {
      return this.mobile;
    }

    public userRegisterForThirdLogin_args setMobile(String mobile) {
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

    public String getUserName() {
      return this.userName;
    }

    public userRegisterForThirdLogin_args setUserName(String userName) {
      this.userName = userName;
      return this;
    }

    public void unsetUserName() {
      this.userName = null;
    }

    /** Returns true if field userName is set (has been assigned a value) and false otherwise */
    public boolean isSetUserName() {
      // userName follows the usual null-means-unset rule.
      return this.userName != null;
    }

    public void setUserNameIsSet(boolean value) {
      if (!value) {
        this.userName = null;
      }
    }

    public String getUserPwd() {
      return this.userPwd;
    }

    public userRegisterForThirdLogin_args setUserPwd(String userPwd) {
      this.userPwd = userPwd;
      return this;
    }

    public void unsetUserPwd() {
      this.userPwd = null;
    }

    /** Returns true if field userPwd is set (has been assigned a value) and false otherwise */
    public boolean isSetUserPwd() {
      // userPwd is a plain string field with the same null-means-unset rule; this struct does
      // nothing else with it.
      return this.userPwd != null;
    }

    public void setUserPwdIsSet(boolean value) {
      if (!value) {
        this.userPwd = null;
      }
    }

    public String getHeadImage() {
      return this.headImage;
    }

    public userRegisterForThirdLogin_args setHeadImage(String headImage) {
      this.headImage = headImage;
      return this;
    }

    public void unsetHeadImage() {
      this.headImage = null;
    }

    /** Returns true if field headImage is set (has been assigned a value) and false otherwise */
    public boolean isSetHeadImage() {
      return this.headImage != null;
    }

    public void setHeadImageIsSet(boolean value) {
      if (!value) {
        this.headImage = null;
      }
    }

    public int getSex() {
      // Returns 0 for an unset sex; use isSetSex to tell that apart from an explicit 0.
      return this.sex;
    }

    public userRegisterForThirdLogin_args setSex(int sex) {
      // Setting always marks sex present, so setSex(0) makes isSetSex true.
      this.sex = sex;
      setSexIsSet(true);
      return this;
    }

    public void unsetSex() {
      // Clears only the bit; the old value stays in the field and getSex still returns it.
      __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __SEX_ISSET_ID);
    }

    /** Returns true if field sex is set (has been assigned a value) and false otherwise */
    public boolean isSetSex() {
      // Tests bit 0 of the bitfield: after setSex(2) the byte is 1 and this returns true, after
      // unsetSex it is 0 and this returns false.
      return EncodingUtils.testBit(__isset_bitfield, __SEX_ISSET_ID);
    }

    public void setSexIsSet(boolean value) {
      // EncodingUtils.setBit sets or clears bit 0 according to value, leaving any other bits
      // unchanged.
      __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __SEX_ISSET_ID, value);
    }

    public String getSid() {
      return this.sid;
    }

    public userRegisterForThirdLogin_args setSid(String sid) {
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

    @SuppressWarnings("unchecked")
    public void setFieldValue(_Fields field, Object value) {
      // Generic setter across all ten fields; strings take String, sex takes Integer.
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

      case LOGIN_TYPE:
        if (value == null) {
          unsetLoginType();
        } else {
          setLoginType((String)value);
        }
        break;

      case THIRD_USER_ID:
        if (value == null) {
          unsetThirdUserId();
        } else {
          setThirdUserId((String)value);
        }
        break;

      case MOBILE:
        if (value == null) {
          unsetMobile();
        } else {
          setMobile((String)value);
        }
        break;

      case USER_NAME:
        if (value == null) {
          unsetUserName();
        } else {
          setUserName((String)value);
        }
        break;

      case USER_PWD:
        if (value == null) {
          unsetUserPwd();
        } else {
          setUserPwd((String)value);
        }
        break;

      case HEAD_IMAGE:
        if (value == null) {
          unsetHeadImage();
        } else {
          setHeadImage((String)value);
        }
        break;

      // A null value unsets sex; any other value must be an Integer, which is unboxed and marked
      // set.
      case SEX:
        if (value == null) {
          unsetSex();
        } else {
          setSex((Integer)value);
        }
        break;

      case SID:
        if (value == null) {
          unsetSid();
        } else {
          setSid((String)value);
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

      case LOGIN_TYPE:
        return getLoginType();

      case THIRD_USER_ID:
        return getThirdUserId();

      case MOBILE:
        return getMobile();

      case USER_NAME:
        return getUserName();

      case USER_PWD:
        return getUserPwd();

      case HEAD_IMAGE:
        return getHeadImage();

      // Boxed so the generic getter can return Object; an unset sex comes back as 0, not null.
      case SEX:
        return Integer.valueOf(getSex());

      case SID:
        return getSid();

      }
      throw new IllegalStateException();
    }

    /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
    public boolean isSet(_Fields field) {
      if (field == null) {
        throw new IllegalArgumentException();
      }

      switch (field) {
      case SECRET_KEY:
        return isSetSecretKey();
      case ACC_NBR:
        return isSetAccNbr();
      case LOGIN_TYPE:
        return isSetLoginType();
      case THIRD_USER_ID:
        return isSetThirdUserId();
      case MOBILE:
        return isSetMobile();
      case USER_NAME:
        return isSetUserName();
      case USER_PWD:
        return isSetUserPwd();
      case HEAD_IMAGE:
        return isSetHeadImage();
      case SEX:
        // The only case answered from the bitfield rather than a null check.
        return isSetSex();
      case SID:
        return isSetSid();
      }
      throw new IllegalStateException();
    }

    @Override
    public boolean equals(Object that) {
      if (that == null)
        return false;
      if (that instanceof userRegisterForThirdLogin_args)
        return this.equals((userRegisterForThirdLogin_args)that);
      return false;
    }

    public boolean equals(userRegisterForThirdLogin_args that) {
      if (that == null)
        return false;

      // String fields compare presence first and then value, in id order.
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

      boolean this_present_loginType = true && this.isSetLoginType();
      boolean that_present_loginType = true && that.isSetLoginType();
      if (this_present_loginType || that_present_loginType) {
        if (!(this_present_loginType && that_present_loginType))
          return false;
        if (!this.loginType.equals(that.loginType))
          return false;
      }

      boolean this_present_thirdUserId = true && this.isSetThirdUserId();
      boolean that_present_thirdUserId = true && that.isSetThirdUserId();
      if (this_present_thirdUserId || that_present_thirdUserId) {
        if (!(this_present_thirdUserId && that_present_thirdUserId))
          return false;
        if (!this.thirdUserId.equals(that.thirdUserId))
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

      boolean this_present_userName = true && this.isSetUserName();
      boolean that_present_userName = true && that.isSetUserName();
      if (this_present_userName || that_present_userName) {
        if (!(this_present_userName && that_present_userName))
          return false;
        if (!this.userName.equals(that.userName))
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

      boolean this_present_headImage = true && this.isSetHeadImage();
      boolean that_present_headImage = true && that.isSetHeadImage();
      if (this_present_headImage || that_present_headImage) {
        if (!(this_present_headImage && that_present_headImage))
          return false;
        if (!this.headImage.equals(that.headImage))
          return false;
      }

      // sex is treated as always present here, so equality compares only the int values: two
      // structs holding sex 0 are equal whether or not either has it marked set.
      boolean this_present_sex = true;
      boolean that_present_sex = true;
      if (this_present_sex || that_present_sex) {
        if (!(this_present_sex && that_present_sex))
          return false;
        // Primitive comparison; no null check is needed.
        if (this.sex != that.sex)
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

      return true;
    }

    @Override
    public int hashCode() {
      List<Object> list = new ArrayList<Object>();

      boolean present_secretKey = true && (isSetSecretKey());
      list.add(present_secretKey);
      if (present_secretKey)
        list.add(secretKey);

      boolean present_accNbr = true && (isSetAccNbr());
      list.add(present_accNbr);
      if (present_accNbr)
        list.add(accNbr);

      boolean present_loginType = true && (isSetLoginType());
      list.add(present_loginType);
      if (present_loginType)
        list.add(loginType);

      boolean present_thirdUserId = true && (isSetThirdUserId());
      list.add(present_thirdUserId);
      if (present_thirdUserId)
        list.add(thirdUserId);

      boolean present_mobile = true && (isSetMobile());
      list.add(present_mobile);
      if (present_mobile)
        list.add(mobile);

      boolean present_userName = true && (isSetUserName());
      list.add(present_userName);
      if (present_userName)
        list.add(userName);

      boolean present_userPwd = true && (isSetUserPwd());
      list.add(present_userPwd);
      if (present_userPwd)
        list.add(userPwd);

      boolean present_headImage = true && (isSetHeadImage());
      list.add(present_headImage);
      if (present_headImage)
        list.add(headImage);

      // The hash also always includes sex, for example [true, 0] for a fresh struct.
      boolean present_sex = true;
      list.add(present_sex);
      if (present_sex)
        list.add(sex);

      boolean present_sid = true && (isSetSid());
      list.add(present_sid);
      if (present_sid)
        list.add(sid);

      return list.hashCode();
    }

    @Override
    public int compareTo(userRegisterForThirdLogin_args other) {
      // Different runtime classes are ordered by class name.
      if (!getClass().equals(other.getClass())) {
        return getClass().getName().compareTo(other.getClass().getName());
      }

      int lastComparison = 0;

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
      lastComparison = Boolean.valueOf(isSetLoginType()).compareTo(other.isSetLoginType());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetLoginType()) {
        lastComparison = TBaseHelper.compareTo(this.loginType, other.loginType);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = Boolean.valueOf(isSetThirdUserId()).compareTo(other.isSetThirdUserId());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetThirdUserId()) {
        lastComparison = TBaseHelper.compareTo(this.thirdUserId, other.thirdUserId);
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
      lastComparison = Boolean.valueOf(isSetUserName()).compareTo(other.isSetUserName());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetUserName()) {
        lastComparison = TBaseHelper.compareTo(this.userName, other.userName);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = Boolean.valueOf(isSetUserPwd()).compareTo(other.isSetUserPwd());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetUserPwd()) {
        lastComparison = TBaseHelper.compareTo(this.userPwd, other.userPwd);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = Boolean.valueOf(isSetHeadImage()).compareTo(other.isSetHeadImage());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetHeadImage()) {
        lastComparison = TBaseHelper.compareTo(this.headImage, other.headImage);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      // In ordering the isset bit does take part: a struct with sex unset sorts before one with
      // sex set, even when both hold 0.
      lastComparison = Boolean.valueOf(isSetSex()).compareTo(other.isSetSex());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetSex()) {
        // Two set sex values compare numerically through TBaseHelper.
        lastComparison = TBaseHelper.compareTo(this.sex, other.sex);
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
      return 0;
    }

    public _Fields fieldForId(int fieldId) {
      return _Fields.findByThriftId(fieldId);
    }

    public void read(TProtocol iprot) throws TException {
      // Tagged or tuple decoding chosen from the protocol.
      schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
      schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
      // Prints every field in id order with null for unset strings.
      StringBuilder sb = new StringBuilder("userRegisterForThirdLogin_args(");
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
      sb.append("loginType:");
      if (this.loginType == null) {
        sb.append("null");
      } else {
        sb.append(this.loginType);
      }
      first = false;
      if (!first) sb.append(", ");
      sb.append("thirdUserId:");
      if (this.thirdUserId == null) {
        sb.append("null");
      } else {
        sb.append(this.thirdUserId);
      }
      first = false;
      if (!first) sb.append(", ");
      sb.append("mobile:");
      if (this.mobile == null) {
        sb.append("null");
      } else {
        sb.append(this.mobile);
      }
      first = false;
      if (!first) sb.append(", ");
      sb.append("userName:");
      if (this.userName == null) {
        sb.append("null");
      } else {
        sb.append(this.userName);
      }
      first = false;
      if (!first) sb.append(", ");
      sb.append("userPwd:");
      if (this.userPwd == null) {
        sb.append("null");
      } else {
        sb.append(this.userPwd);
      }
      first = false;
      if (!first) sb.append(", ");
      sb.append("headImage:");
      if (this.headImage == null) {
        sb.append("null");
      } else {
        sb.append(this.headImage);
      }
      first = false;
      if (!first) sb.append(", ");
      sb.append("sex:");
      // sex is printed as its number even when unset, so this output cannot tell an unset sex from
      // 0.
      sb.append(this.sex);
      first = false;
      if (!first) sb.append(", ");
      sb.append("sid:");
      if (this.sid == null) {
        sb.append("null");
      } else {
        sb.append(this.sid);
      }
      first = false;
      sb.append(")");
      return sb.toString();
    }

    /**
     * No required fields; sex is not checked either.
     */
    public void validate() throws TException {
      // check for required fields
      // check for sub-struct validity
    }

    private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
      try {
        // Java serialization via TCompactProtocol, so the isset bit travels as part of the encoded
        // fields.
        write(new TCompactProtocol(new TIOStreamTransport(out)));
      } catch (TException te) {
        throw new java.io.IOException(te);
      }
    }

    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
      try {
        // it doesn't seem like you should have to do this, but java serialization is wacky, and doesn't call the default constructor.
        __isset_bitfield = 0;
        // The read that follows sets bit 0 again only if a sex value arrives in the stream.
        read(new TCompactProtocol(new TIOStreamTransport(in)));
      } catch (TException te) {
        throw new java.io.IOException(te);
      }
    }

    private static class userRegisterForThirdLogin_argsStandardSchemeFactory implements SchemeFactory {
      public userRegisterForThirdLogin_argsStandardScheme getScheme() {
        return new userRegisterForThirdLogin_argsStandardScheme();
      }
    }

    private static class userRegisterForThirdLogin_argsStandardScheme extends StandardScheme<userRegisterForThirdLogin_args> {

      public void read(TProtocol iprot, userRegisterForThirdLogin_args struct) throws TException {
        TField schemeField;
        // Tagged loop over all ten ids, until STOP.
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
            case 3: // LOGIN_TYPE
              if (schemeField.type == TType.STRING) {
                struct.loginType = iprot.readString();
                struct.setLoginTypeIsSet(true);
              } else { 
                TProtocolUtil.skip(iprot, schemeField.type);
              }
              break;
            case 4: // THIRD_USER_ID
              if (schemeField.type == TType.STRING) {
                struct.thirdUserId = iprot.readString();
                struct.setThirdUserIdIsSet(true);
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
            case 6: // USER_NAME
              if (schemeField.type == TType.STRING) {
                struct.userName = iprot.readString();
                struct.setUserNameIsSet(true);
              } else { 
                TProtocolUtil.skip(iprot, schemeField.type);
              }
              break;
            case 7: // USER_PWD
              // userPwd arrives under id 7 as a plain string like the others.
              if (schemeField.type == TType.STRING) {
                struct.userPwd = iprot.readString();
                struct.setUserPwdIsSet(true);
              } else { 
                TProtocolUtil.skip(iprot, schemeField.type);
              }
              break;
            case 8: // HEAD_IMAGE
              if (schemeField.type == TType.STRING) {
                struct.headImage = iprot.readString();
                struct.setHeadImageIsSet(true);
              } else { 
                TProtocolUtil.skip(iprot, schemeField.type);
              }
              break;
            case 9: // SEX
              // An I32 under id 9 is read and marked set; the same id with another type is
              // skipped, leaving sex and its bit as they were.
              if (schemeField.type == TType.I32) {
                struct.sex = iprot.readI32();
                struct.setSexIsSet(true);
              } else { 
                TProtocolUtil.skip(iprot, schemeField.type);
              }
              break;
            case 10: // SID
              if (schemeField.type == TType.STRING) {
                // sid is the last field, id 10.
                struct.sid = iprot.readString();
                struct.setSidIsSet(true);
              } else { 
                TProtocolUtil.skip(iprot, schemeField.type);
              }
              break;
            default:
              // Ids 0 and 11 or higher are skipped.
              TProtocolUtil.skip(iprot, schemeField.type);
          }
          iprot.readFieldEnd();
        }
        iprot.readStructEnd();

        // check for required fields of primitive type, which can't be checked in the validate method
        struct.validate();
      }

      public void write(TProtocol oprot, userRegisterForThirdLogin_args struct) throws TException {
        // validate has no rules here.
        struct.validate();

        oprot.writeStructBegin(STRUCT_DESC);
        // Each string is written only when non-null, in id order.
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
        if (struct.loginType != null) {
          oprot.writeFieldBegin(LOGIN_TYPE_FIELD_DESC);
          oprot.writeString(struct.loginType);
          oprot.writeFieldEnd();
        }
        if (struct.thirdUserId != null) {
          oprot.writeFieldBegin(THIRD_USER_ID_FIELD_DESC);
          oprot.writeString(struct.thirdUserId);
          oprot.writeFieldEnd();
        }
        if (struct.mobile != null) {
          oprot.writeFieldBegin(MOBILE_FIELD_DESC);
          oprot.writeString(struct.mobile);
          oprot.writeFieldEnd();
        }
        if (struct.userName != null) {
          oprot.writeFieldBegin(USER_NAME_FIELD_DESC);
          oprot.writeString(struct.userName);
          oprot.writeFieldEnd();
        }
        if (struct.userPwd != null) {
          oprot.writeFieldBegin(USER_PWD_FIELD_DESC);
          oprot.writeString(struct.userPwd);
          oprot.writeFieldEnd();
        }
        if (struct.headImage != null) {
          oprot.writeFieldBegin(HEAD_IMAGE_FIELD_DESC);
          oprot.writeString(struct.headImage);
          oprot.writeFieldEnd();
        }
        // sex is written without checking isSetSex, so the tagged form always carries id 9, and an
        // unset sex goes out as whatever the field holds (0 on a fresh struct).
        oprot.writeFieldBegin(SEX_FIELD_DESC);
        oprot.writeI32(struct.sex);
        oprot.writeFieldEnd();
        if (struct.sid != null) {
          oprot.writeFieldBegin(SID_FIELD_DESC);
          oprot.writeString(struct.sid);
          oprot.writeFieldEnd();
        }
        // STOP ends the list for the reader.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
      }

    }

    private static class userRegisterForThirdLogin_argsTupleSchemeFactory implements SchemeFactory {
      public userRegisterForThirdLogin_argsTupleScheme getScheme() {
        return new userRegisterForThirdLogin_argsTupleScheme();
      }
    }

    /**
     * Tuple form: a 10-bit presence vector, then the set values in field order.
     */
    private static class userRegisterForThirdLogin_argsTupleScheme extends TupleScheme<userRegisterForThirdLogin_args> {

      @Override
      public void write(TProtocol prot, userRegisterForThirdLogin_args struct) throws TException {
        TTupleProtocol oprot = (TTupleProtocol) prot;
        // Ten bits: secretKey 0 through headImage 7, sex 8, sid 9.
        BitSet optionals = new BitSet();
        if (struct.isSetSecretKey()) {
          optionals.set(0);
        }
        if (struct.isSetAccNbr()) {
          optionals.set(1);
        }
        if (struct.isSetLoginType()) {
          optionals.set(2);
        }
        if (struct.isSetThirdUserId()) {
          optionals.set(3);
        }
        if (struct.isSetMobile()) {
          optionals.set(4);
        }
        if (struct.isSetUserName()) {
          optionals.set(5);
        }
        if (struct.isSetUserPwd()) {
          optionals.set(6);
        }
        if (struct.isSetHeadImage()) {
          optionals.set(7);
        }
        // Unlike the tagged scheme, the tuple form sends sex only when its bit is set.
        if (struct.isSetSex()) {
          optionals.set(8);
        }
        if (struct.isSetSid()) {
          optionals.set(9);
        }
        // Width 10 needs two bytes of bitset on the wire; readBitSet(10) below must match.
        oprot.writeBitSet(optionals, 10);
        if (struct.isSetSecretKey()) {
          oprot.writeString(struct.secretKey);
        }
        if (struct.isSetAccNbr()) {
          oprot.writeString(struct.accNbr);
        }
        if (struct.isSetLoginType()) {
          oprot.writeString(struct.loginType);
        }
        if (struct.isSetThirdUserId()) {
          oprot.writeString(struct.thirdUserId);
        }
        if (struct.isSetMobile()) {
          oprot.writeString(struct.mobile);
        }
        if (struct.isSetUserName()) {
          oprot.writeString(struct.userName);
        }
        if (struct.isSetUserPwd()) {
          oprot.writeString(struct.userPwd);
        }
        if (struct.isSetHeadImage()) {
          oprot.writeString(struct.headImage);
        }
        // An int value in the value sequence, between headImage and sid.
        if (struct.isSetSex()) {
          oprot.writeI32(struct.sex);
        }
        if (struct.isSetSid()) {
          oprot.writeString(struct.sid);
        }
      }

      @Override
      public void read(TProtocol prot, userRegisterForThirdLogin_args struct) throws TException {
        TTupleProtocol iprot = (TTupleProtocol) prot;
        // Same 10-bit width as the writer; each set bit announces one value in order.
        BitSet incoming = iprot.readBitSet(10);
        if (incoming.get(0)) {
          struct.secretKey = iprot.readString();
          struct.setSecretKeyIsSet(true);
        }
        if (incoming.get(1)) {
          struct.accNbr = iprot.readString();
          struct.setAccNbrIsSet(true);
        }
        if (incoming.get(2)) {
          struct.loginType = iprot.readString();
          struct.setLoginTypeIsSet(true);
        }
        if (incoming.get(3)) {
          struct.thirdUserId = iprot.readString();
          struct.setThirdUserIdIsSet(true);
        }
        if (incoming.get(4)) {
          struct.mobile = iprot.readString();
          struct.setMobileIsSet(true);
        }
        if (incoming.get(5)) {
          struct.userName = iprot.readString();
          struct.setUserNameIsSet(true);
        }
        if (incoming.get(6)) {
          struct.userPwd = iprot.readString();
          struct.setUserPwdIsSet(true);
        }
        if (incoming.get(7)) {
          struct.headImage = iprot.readString();
          struct.setHeadImageIsSet(true);
        }
        if (incoming.get(8)) {
          // A set bit 8 reads an int and marks sex present; a clear bit leaves both value and flag
          // untouched.
          struct.sex = iprot.readI32();
          struct.setSexIsSet(true);
        }
        if (incoming.get(9)) {
          // Bit 9, sid, is the final value.
          struct.sid = iprot.readString();
          struct.setSidIsSet(true);
        }
      }
    }

  }

  /**
   * Reply body for userRegisterForThirdLogin: a ThirdLoginResult under id 0.
   */
  public static class userRegisterForThirdLogin_result implements TBase<userRegisterForThirdLogin_result, userRegisterForThirdLogin_result._Fields>, java.io.Serializable, Cloneable, Comparable<userRegisterForThirdLogin_result> {
    private static final TStruct STRUCT_DESC = new TStruct("userRegisterForThirdLogin_result");

    /**
     * Field 0, STRUCT-typed.
     */
    private static final TField SUCCESS_FIELD_DESC = new TField("success", TType.STRUCT, (short)0);

    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    static {
      schemes.put(StandardScheme.class, new userRegisterForThirdLogin_resultStandardSchemeFactory());
      schemes.put(TupleScheme.class, new userRegisterForThirdLogin_resultTupleSchemeFactory());
    }

    /**
     * Null until a reply decodes a value; the client treats null as MISSING_RESULT.
     */
    public ThirdLoginResult success;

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
        // Only id 0 is recognised.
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
      // Metadata naming ThirdLoginResult as the nested type.
      tmpMap.put(_Fields.SUCCESS, new FieldMetaData("success", TFieldRequirementType.DEFAULT, 
          new StructMetaData(TType.STRUCT, ThirdLoginResult.class)));
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      FieldMetaData.addStructMetaDataMap(userRegisterForThirdLogin_result.class, metaDataMap);
    }

    public userRegisterForThirdLogin_result() {
    }

    public userRegisterForThirdLogin_result(
      ThirdLoginResult success)
    {
      this();
      this.success = success;
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public userRegisterForThirdLogin_result(userRegisterForThirdLogin_result other) {
      if (other.isSetSuccess()) {
        // Deep-copies the nested result through its copy constructor.
        this.success = new ThirdLoginResult(other.success);
      }
    }

    public userRegisterForThirdLogin_result deepCopy() {
      return new userRegisterForThirdLogin_result(this);
    }

    @Override
    public void clear() {
      this.success = null;
    }

    public ThirdLoginResult getSuccess() {
      return this.success;
    }

    public userRegisterForThirdLogin_result setSuccess(ThirdLoginResult success) {
      // Stores the caller's reference without copying.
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
          // Cast to ThirdLoginResult; other types throw ClassCastException.
          setSuccess((ThirdLoginResult)value);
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
      if (that instanceof userRegisterForThirdLogin_result)
        return this.equals((userRegisterForThirdLogin_result)that);
      return false;
    }

    public boolean equals(userRegisterForThirdLogin_result that) {
      if (that == null)
        return false;

      boolean this_present_success = true && this.isSetSuccess();
      boolean that_present_success = true && that.isSetSuccess();
      if (this_present_success || that_present_success) {
        if (!(this_present_success && that_present_success))
          return false;
        // Defers to ThirdLoginResult.equals.
        if (!this.success.equals(that.success))
          return false;
      }

      return true;
    }

    @Override
    public int hashCode() {
      List<Object> list = new ArrayList<Object>();

      // [false] when unset, otherwise [true, success].
      boolean present_success = true && (isSetSuccess());
      list.add(present_success);
      if (present_success)
        list.add(success);

      return list.hashCode();
    }

    @Override
    public int compareTo(userRegisterForThirdLogin_result other) {
      if (!getClass().equals(other.getClass())) {
        return getClass().getName().compareTo(other.getClass().getName());
      }

      int lastComparison = 0;

      lastComparison = Boolean.valueOf(isSetSuccess()).compareTo(other.isSetSuccess());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetSuccess()) {
        // Two set values are ordered through TBaseHelper.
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
      StringBuilder sb = new StringBuilder("userRegisterForThirdLogin_result(");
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

    public void validate() throws TException {
      // check for required fields
      // check for sub-struct validity
      if (success != null) {
        // Cascades validation into the nested struct if present.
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

    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
      try {
        // Compact-protocol decode for Java deserialization.
        read(new TCompactProtocol(new TIOStreamTransport(in)));
      } catch (TException te) {
        throw new java.io.IOException(te);
      }
    }

    private static class userRegisterForThirdLogin_resultStandardSchemeFactory implements SchemeFactory {
      public userRegisterForThirdLogin_resultStandardScheme getScheme() {
        return new userRegisterForThirdLogin_resultStandardScheme();
      }
    }

    private static class userRegisterForThirdLogin_resultStandardScheme extends StandardScheme<userRegisterForThirdLogin_result> {

      public void read(TProtocol iprot, userRegisterForThirdLogin_result struct) throws TException {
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
              // Any type other than STRUCT under id 0 is skipped, leaving success unset.
              if (schemeField.type == TType.STRUCT) {
                // Fresh nested struct decoded from the same protocol.
                struct.success = new ThirdLoginResult();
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

      public void write(TProtocol oprot, userRegisterForThirdLogin_result struct) throws TException {
        struct.validate();

        oprot.writeStructBegin(STRUCT_DESC);
        if (struct.success != null) {
          oprot.writeFieldBegin(SUCCESS_FIELD_DESC);
          // The nested struct writes itself inside field 0.
          struct.success.write(oprot);
          oprot.writeFieldEnd();
        }
        // STOP closes the reply struct.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
      }

    }

    private static class userRegisterForThirdLogin_resultTupleSchemeFactory implements SchemeFactory {
      public userRegisterForThirdLogin_resultTupleScheme getScheme() {
        return new userRegisterForThirdLogin_resultTupleScheme();
      }
    }

    private static class userRegisterForThirdLogin_resultTupleScheme extends TupleScheme<userRegisterForThirdLogin_result> {

      @Override
      public void write(TProtocol prot, userRegisterForThirdLogin_result struct) throws TException {
        TTupleProtocol oprot = (TTupleProtocol) prot;
        BitSet optionals = new BitSet();
        if (struct.isSetSuccess()) {
          optionals.set(0);
        }
        // One presence bit ahead of the optional nested struct.
        oprot.writeBitSet(optionals, 1);
        if (struct.isSetSuccess()) {
          struct.success.write(oprot);
        }
      }

      @Override
      public void read(TProtocol prot, userRegisterForThirdLogin_result struct) throws TException {
        TTupleProtocol iprot = (TTupleProtocol) prot;
        // A clear bit leaves success as it was; a set bit decodes a new ThirdLoginResult.
        BitSet incoming = iprot.readBitSet(1);
        if (incoming.get(0)) {
          struct.success = new ThirdLoginResult();
          struct.success.read(iprot);
          struct.setSuccessIsSet(true);
        }
      }
    }

  }

}
