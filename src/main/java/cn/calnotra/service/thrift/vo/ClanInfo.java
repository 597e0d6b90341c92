/*
 * Holds one clan record as a Thrift struct of eleven numbered fields and moves it to and from any
 * Thrift protocol. Two fields, clanId and clanName, are required and the other nine are optional.
 * The four primitive fields record whether they are present in one shared bit byte, while a string
 * or enum field counts as present exactly when it is non-null. read and write pick a scheme by the
 * protocol's scheme class. The standard scheme streams tagged fields and enforces the required
 * ones, while the tuple scheme writes the two required fields bare, then a nine-bit presence mask,
 * then only the present optionals. Java serialization is routed through the compact protocol
 * instead of default field serialization.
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
import java.util.List;
import java.util.Map;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.EnumMetaData;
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

/**
 * Implementing TBase lets generic Thrift code read, write, copy and inspect this struct field by
 * field through the _Fields constants, and the Comparable ordering is the field-by-field order
 * defined in compareTo.
 */
public class ClanInfo implements TBase<ClanInfo, ClanInfo._Fields>, Serializable, Cloneable, Comparable<ClanInfo> {
  /**
   * Struct descriptor handed to writeStructBegin at the start of the standard write.
   */
  private static final TStruct STRUCT_DESC = new TStruct("ClanInfo");

  /**
   * Each descriptor carries the field name, wire type byte and field id. The id must match the
   * case numbers in the standard reader and the ids in _Fields. The type byte must agree with the
   * TType that reader case checks, or a receiver skips the field.
   */
  private static final TField CLAN_ID_FIELD_DESC = new TField("clanId", (byte)10, (short)1);
  private static final TField CLAN_NAME_FIELD_DESC = new TField("clanName", (byte)11, (short)2);
  private static final TField CLAN_SYNOPSIS_FIELD_DESC = new TField("clanSynopsis", (byte)11, (short)3);
  private static final TField SERVER_ID_FIELD_DESC = new TField("serverId", (byte)8, (short)4);
  private static final TField PIC_URL_FIELD_DESC = new TField("picUrl", (byte)11, (short)5);
  private static final TField ACC_NBR_FIELD_DESC = new TField("accNbr", (byte)11, (short)6);
  private static final TField CREATOR_NAME_FIELD_DESC = new TField("creatorName", (byte)11, (short)7);
  private static final TField CREATOR_INNER_ID_FIELD_DESC = new TField("creatorInnerId", (byte)10, (short)8);
  private static final TField CLAN_BUDDY_NUM_FIELD_DESC = new TField("clanBuddyNum", (byte)8, (short)9);
  private static final TField AUTH_FLAG_FIELD_DESC = new TField("authFlag", (byte)8, (short)10);
  private static final TField EXT1_FIELD_DESC = new TField("ext1", (byte)11, (short)11);

  /**
   * Maps each scheme class to the factory read and write use. A protocol reporting a scheme class
   * that is not a key here gives null from get, and the following getScheme call throws a
   * NullPointerException.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new ClanInfoStandardSchemeFactory());
    schemes.put(TupleScheme.class, new ClanInfoTupleSchemeFactory());
  }

  /**
   * The fields are public and can be assigned directly, but doing so for a primitive field does
   * not set its presence bit. isSet, equals, toString and both writers then treat it as absent,
   * except clanId, which the standard write and the tuple write always emit.
   */
  public long clanId;
  public String clanName;
  public String clanSynopsis;
  public int serverId;
  public String picUrl;
  public String accNbr;
  public String creatorName;
  public long creatorInnerId;
  public int clanBuddyNum;
  /**
   * Starts as AuthFlag.NULL_THRIFT through the no-argument constructor and clear, so a fresh or
   * cleared instance already reports authFlag as present.
   */
  public AuthFlag authFlag;
  public String ext1;

  /**
   * Lists the nine fields other than clanId and clanName, in the same order as tuple-scheme bit
   * positions 0 through 8.
   */
  private static final _Fields[] optionals = {
    _Fields.CLAN_SYNOPSIS, _Fields.SERVER_ID, _Fields.PIC_URL, _Fields.ACC_NBR, _Fields.CREATOR_NAME, _Fields.CREATOR_INNER_ID, _Fields.CLAN_BUDDY_NUM, _Fields.AUTH_FLAG, _Fields.EXT1
  };

  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    // EnumMap keeps entries in _Fields declaration order, which is also thrift id order. The
    // requirement byte in each entry separates clanId and clanName, which reading and validation
    // demand, from the nine fields in optionals.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.CLAN_ID, new FieldMetaData("clanId", (byte)1, 
        new FieldValueMetaData((byte)10)));
    tmpMap.put(_Fields.CLAN_NAME, new FieldMetaData("clanName", (byte)1, 
        new FieldValueMetaData((byte)11)));
    tmpMap.put(_Fields.CLAN_SYNOPSIS, new FieldMetaData("clanSynopsis", (byte)2, 
        new FieldValueMetaData((byte)11)));
    tmpMap.put(_Fields.SERVER_ID, new FieldMetaData("serverId", (byte)2, 
        new FieldValueMetaData((byte)8)));
    tmpMap.put(_Fields.PIC_URL, new FieldMetaData("picUrl", (byte)2, 
        new FieldValueMetaData((byte)11)));
    tmpMap.put(_Fields.ACC_NBR, new FieldMetaData("accNbr", (byte)2, 
        new FieldValueMetaData((byte)11)));
    tmpMap.put(_Fields.CREATOR_NAME, new FieldMetaData("creatorName", (byte)2, 
        new FieldValueMetaData((byte)11)));
    tmpMap.put(_Fields.CREATOR_INNER_ID, new FieldMetaData("creatorInnerId", (byte)2, 
        new FieldValueMetaData((byte)10)));
    tmpMap.put(_Fields.CLAN_BUDDY_NUM, new FieldMetaData("clanBuddyNum", (byte)2, 
        new FieldValueMetaData((byte)8)));
    tmpMap.put(_Fields.AUTH_FLAG, new FieldMetaData("authFlag", (byte)2, 
        new EnumMetaData((byte)16, AuthFlag.class)));
    tmpMap.put(_Fields.EXT1, new FieldMetaData("ext1", (byte)2, 
        new FieldValueMetaData((byte)11)));
    // The map is wrapped read-only and registered under ClanInfo.class, so library code can look
    // up this struct's field metadata by class.
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(ClanInfo.class, metaDataMap);
  }

  /**
   * Every constructor except the copy constructor starts here, so authFlag is defaulted before any
   * other assignment. A bare instance fails validate until clanName is given a value.
   */
  public ClanInfo() {
    this.authFlag = AuthFlag.NULL_THRIFT;

  }

  /**
   * Marks clanId present. clanName is present only if the argument is non-null; passing null
   * leaves the struct failing validate on any standard write.
   */
  public ClanInfo(
    long clanId,
    String clanName)
  {
    this();
    this.clanId = clanId;
    setClanIdIsSet(true);
    this.clanName = clanName;
  }

  public ClanInfo(ClanInfo other) {
    // Copying the bit byte first carries over the presence of all four primitive fields at once,
    // which is why those values are then copied without checks. This constructor does not call
    // this(), so when other has no authFlag, the copy's authFlag stays null rather than
    // NULL_THRIFT.
    __isset_bitfield = other.__isset_bitfield;
    this.clanId = other.clanId;
    if (other.isSetClanName()) {
      this.clanName = other.clanName;
    }
    if (other.isSetClanSynopsis()) {
      this.clanSynopsis = other.clanSynopsis;
    }
    this.serverId = other.serverId;
    if (other.isSetPicUrl()) {
      this.picUrl = other.picUrl;
    }
    if (other.isSetAccNbr()) {
      this.accNbr = other.accNbr;
    }
    if (other.isSetCreatorName()) {
      this.creatorName = other.creatorName;
    }
    this.creatorInnerId = other.creatorInnerId;
    this.clanBuddyNum = other.clanBuddyNum;
    if (other.isSetAuthFlag()) {
      this.authFlag = other.authFlag;
    }
    if (other.isSetExt1()) {
      this.ext1 = other.ext1;
    }
  }

  /**
   * Delegates to the copy constructor. The strings and the enum are immutable, so sharing their
   * references still leaves the two copies independent.
   */
  public ClanInfo deepCopy() {
    return new ClanInfo(this);
  }

  @Override
  public void clear() {
    // Clears each primitive's presence bit and zeroes its value, and nulls every string. authFlag
    // is put back to NULL_THRIFT, so after clear it still counts as present, matching a newly
    // built instance.
    setClanIdIsSet(false);
    this.clanId = 0;
    this.clanName = null;
    this.clanSynopsis = null;
    setServerIdIsSet(false);
    this.serverId = 0;
    this.picUrl = null;
    this.accNbr = null;
    this.creatorName = null;
    setCreatorInnerIdIsSet(false);
    this.creatorInnerId = 0;
    setClanBuddyNumIsSet(false);
    this.clanBuddyNum = 0;
    this.authFlag = AuthFlag.NULL_THRIFT;

    this.ext1 = null;
  }

  public long getClanId() {
    return this.clanId;
  }

  /**
   * Returns this so setters can be chained; it also sets the presence bit, which a direct
   * assignment to the public field would not.
   */
  public ClanInfo setClanId(long clanId) {
    this.clanId = clanId;
    setClanIdIsSet(true);
    return this;
  }

  /**
   * Clears only the presence bit and leaves the stored number, so getClanId still returns the old
   * value afterwards. Only isSetClanId and compareTo see the change, because equals, hashCode,
   * toString and both writers use clanId whether or not it is marked.
   */
  public void unsetClanId() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __CLANID_ISSET_ID);
  }

  /** Returns true if field clanId is set (has been assigned a value) and false otherwise */
  public boolean isSetClanId() {
    return EncodingUtils.testBit(__isset_bitfield, __CLANID_ISSET_ID);
  }

  /**
   * The readers assign clanId directly and then call this to mark it present, since the direct
   * assignment alone sets no bit.
   */
  public void setClanIdIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __CLANID_ISSET_ID, value);
  }

  public String getClanName() {
    return this.clanName;
  }

  public ClanInfo setClanName(String clanName) {
    this.clanName = clanName;
    return this;
  }

  /**
   * For string fields, absence is represented only by null, so unsetting and nulling are the same
   * action.
   */
  public void unsetClanName() {
    this.clanName = null;
  }

  /** Returns true if field clanName is set (has been assigned a value) and false otherwise */
  public boolean isSetClanName() {
    return this.clanName != null;
  }

  /**
   * Passing true does nothing: a null clanName cannot be marked present, and a non-null one
   * already is. Only false has an effect, which is to null the field.
   */
  public void setClanNameIsSet(boolean value) {
    if (!value) {
      this.clanName = null;
    }
  }

  public String getClanSynopsis() {
    return this.clanSynopsis;
  }

  public ClanInfo setClanSynopsis(String clanSynopsis) {
    this.clanSynopsis = clanSynopsis;
    return this;
  }

  public void unsetClanSynopsis() {
    this.clanSynopsis = null;
  }

  /** Returns true if field clanSynopsis is set (has been assigned a value) and false otherwise */
  public boolean isSetClanSynopsis() {
    return this.clanSynopsis != null;
  }

  public void setClanSynopsisIsSet(boolean value) {
    if (!value) {
      this.clanSynopsis = null;
    }
  }

  public int getServerId() {
    return this.serverId;
  }

  /**
   * Same presence scheme as clanId, but on bit 1. Unlike clanId, serverId is written, printed,
   * hashed and compared only while that bit is set.
   */
  public ClanInfo setServerId(int serverId) {
    this.serverId = serverId;
    setServerIdIsSet(true);
    return this;
  }

  /**
   * Leaves the stored number in place. getServerId keeps returning it, while writers, equals and
   * toString stop seeing the field.
   */
  public void unsetServerId() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __SERVERID_ISSET_ID);
  }

  /** Returns true if field serverId is set (has been assigned a value) and false otherwise */
  public boolean isSetServerId() {
    return EncodingUtils.testBit(__isset_bitfield, __SERVERID_ISSET_ID);
  }

  public void setServerIdIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __SERVERID_ISSET_ID, value);
  }

  public String getPicUrl() {
    return this.picUrl;
  }

  public ClanInfo setPicUrl(String picUrl) {
    this.picUrl = picUrl;
    return this;
  }

  public void unsetPicUrl() {
    this.picUrl = null;
  }

  /** Returns true if field picUrl is set (has been assigned a value) and false otherwise */
  public boolean isSetPicUrl() {
    return this.picUrl != null;
  }

  public void setPicUrlIsSet(boolean value) {
    if (!value) {
      this.picUrl = null;
    }
  }

  public String getAccNbr() {
    return this.accNbr;
  }

  public ClanInfo setAccNbr(String accNbr) {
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

  public String getCreatorName() {
    return this.creatorName;
  }

  public ClanInfo setCreatorName(String creatorName) {
    this.creatorName = creatorName;
    return this;
  }

  public void unsetCreatorName() {
    this.creatorName = null;
  }

  /** Returns true if field creatorName is set (has been assigned a value) and false otherwise */
  public boolean isSetCreatorName() {
    return this.creatorName != null;
  }

  public void setCreatorNameIsSet(boolean value) {
    if (!value) {
      this.creatorName = null;
    }
  }

  public long getCreatorInnerId() {
    return this.creatorInnerId;
  }

  /**
   * Presence is tracked on bit 2. The setter and the readers are the only paths that set it.
   */
  public ClanInfo setCreatorInnerId(long creatorInnerId) {
    this.creatorInnerId = creatorInnerId;
    setCreatorInnerIdIsSet(true);
    return this;
  }

  public void unsetCreatorInnerId() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __CREATORINNERID_ISSET_ID);
  }

  /** Returns true if field creatorInnerId is set (has been assigned a value) and false otherwise */
  public boolean isSetCreatorInnerId() {
    return EncodingUtils.testBit(__isset_bitfield, __CREATORINNERID_ISSET_ID);
  }

  public void setCreatorInnerIdIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __CREATORINNERID_ISSET_ID, value);
  }

  public int getClanBuddyNum() {
    return this.clanBuddyNum;
  }

  /**
   * Presence is tracked on bit 3, so a clanBuddyNum of 0 that was set explicitly is written and
   * compared, while an unset 0 is not.
   */
  public ClanInfo setClanBuddyNum(int clanBuddyNum) {
    this.clanBuddyNum = clanBuddyNum;
    setClanBuddyNumIsSet(true);
    return this;
  }

  public void unsetClanBuddyNum() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __CLANBUDDYNUM_ISSET_ID);
  }

  /** Returns true if field clanBuddyNum is set (has been assigned a value) and false otherwise */
  public boolean isSetClanBuddyNum() {
    return EncodingUtils.testBit(__isset_bitfield, __CLANBUDDYNUM_ISSET_ID);
  }

  public void setClanBuddyNumIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __CLANBUDDYNUM_ISSET_ID, value);
  }

  public AuthFlag getAuthFlag() {
    return this.authFlag;
  }

  /**
   * Passing null here makes authFlag absent, exactly as unsetAuthFlag does, because its presence
   * is non-nullness.
   */
  public ClanInfo setAuthFlag(AuthFlag authFlag) {
    this.authFlag = authFlag;
    return this;
  }

  /**
   * After this, authFlag is omitted from both writers and from toString, while a new instance or
   * one after clear would still carry NULL_THRIFT.
   */
  public void unsetAuthFlag() {
    this.authFlag = null;
  }

  /** Returns true if field authFlag is set (has been assigned a value) and false otherwise */
  public boolean isSetAuthFlag() {
    return this.authFlag != null;
  }

  public void setAuthFlagIsSet(boolean value) {
    if (!value) {
      this.authFlag = null;
    }
  }

  public String getExt1() {
    return this.ext1;
  }

  public ClanInfo setExt1(String ext1) {
    this.ext1 = ext1;
    return this;
  }

  public void unsetExt1() {
    this.ext1 = null;
  }

  /** Returns true if field ext1 is set (has been assigned a value) and false otherwise */
  public boolean isSetExt1() {
    return this.ext1 != null;
  }

  public void setExt1IsSet(boolean value) {
    if (!value) {
      this.ext1 = null;
    }
  }

  /**
   * Generic setter keyed by field. A null value unsets the field. Any other value is cast to the
   * field's boxed type and unboxed, so passing an Integer for CLAN_ID or CREATOR_INNER_ID, or a
   * Long for SERVER_ID, throws ClassCastException.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case CLAN_ID:
      if (value == null) {
        unsetClanId();
      } else {
        setClanId((Long)value);
      }
      break;

    case CLAN_NAME:
      if (value == null) {
        unsetClanName();
      } else {
        setClanName((String)value);
      }
      break;

    case CLAN_SYNOPSIS:
      if (value == null) {
        unsetClanSynopsis();
      } else {
        setClanSynopsis((String)value);
      }
      break;

    case SERVER_ID:
      if (value == null) {
        unsetServerId();
      } else {
        setServerId((Integer)value);
      }
      break;

    case PIC_URL:
      if (value == null) {
        unsetPicUrl();
      } else {
        setPicUrl((String)value);
      }
      break;

    case ACC_NBR:
      if (value == null) {
        unsetAccNbr();
      } else {
        setAccNbr((String)value);
      }
      break;

    case CREATOR_NAME:
      if (value == null) {
        unsetCreatorName();
      } else {
        setCreatorName((String)value);
      }
      break;

    case CREATOR_INNER_ID:
      if (value == null) {
        unsetCreatorInnerId();
      } else {
        setCreatorInnerId((Long)value);
      }
      break;

    case CLAN_BUDDY_NUM:
      if (value == null) {
        unsetClanBuddyNum();
      } else {
        setClanBuddyNum((Integer)value);
      }
      break;

    case AUTH_FLAG:
      if (value == null) {
        unsetAuthFlag();
      } else {
        setAuthFlag((AuthFlag)value);
      }
      break;

    case EXT1:
      if (value == null) {
        unsetExt1();
      } else {
        setExt1((String)value);
      }
      break;

    }
  }

  /**
   * Boxes primitive fields and returns them even when their presence bit is clear. An unset
   * serverId therefore comes back as 0, and only isSet tells it apart from an explicit 0. A null
   * field makes the switch throw a NullPointerException.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case CLAN_ID:
      return Long.valueOf(getClanId());

    case CLAN_NAME:
      return getClanName();

    case CLAN_SYNOPSIS:
      return getClanSynopsis();

    case SERVER_ID:
      return Integer.valueOf(getServerId());

    case PIC_URL:
      return getPicUrl();

    case ACC_NBR:
      return getAccNbr();

    case CREATOR_NAME:
      return getCreatorName();

    case CREATOR_INNER_ID:
      return Long.valueOf(getCreatorInnerId());

    case CLAN_BUDDY_NUM:
      return Integer.valueOf(getClanBuddyNum());

    case AUTH_FLAG:
      return getAuthFlag();

    case EXT1:
      return getExt1();

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // A null field is rejected up front with IllegalArgumentException instead of failing inside
    // the switch.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case CLAN_ID:
      return isSetClanId();
    case CLAN_NAME:
      return isSetClanName();
    case CLAN_SYNOPSIS:
      return isSetClanSynopsis();
    case SERVER_ID:
      return isSetServerId();
    case PIC_URL:
      return isSetPicUrl();
    case ACC_NBR:
      return isSetAccNbr();
    case CREATOR_NAME:
      return isSetCreatorName();
    case CREATOR_INNER_ID:
      return isSetCreatorInnerId();
    case CLAN_BUDDY_NUM:
      return isSetClanBuddyNum();
    case AUTH_FLAG:
      return isSetAuthFlag();
    case EXT1:
      return isSetExt1();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    // Any non-ClanInfo argument, including a subclass-unrelated object, compares unequal. A
    // ClanInfo argument goes to the typed overload.
    if (that instanceof ClanInfo)
      return this.equals((ClanInfo)that);
    return false;
  }

  public boolean equals(ClanInfo that) {
    if (that == null)
      return false;

    // clanId is treated as always present, so its value is compared even when neither object has
    // its presence bit set.
    boolean this_present_clanId = true;
    boolean that_present_clanId = true;
    if (this_present_clanId || that_present_clanId) {
      if (!(this_present_clanId && that_present_clanId))
        return false;
      if (this.clanId != that.clanId)
        return false;
    }

    // Every later field follows one rule: both absent counts as equal, exactly one absent returns
    // false, and both present compares values. For example, two structs holding serverId 5, one
    // set by setServerId and one assigned directly with no bit, are unequal.
    boolean this_present_clanName = true && this.isSetClanName();
    boolean that_present_clanName = true && that.isSetClanName();
    if (this_present_clanName || that_present_clanName) {
      if (!(this_present_clanName && that_present_clanName))
        return false;
      if (!this.clanName.equals(that.clanName))
        return false;
    }

    boolean this_present_clanSynopsis = true && this.isSetClanSynopsis();
    boolean that_present_clanSynopsis = true && that.isSetClanSynopsis();
    if (this_present_clanSynopsis || that_present_clanSynopsis) {
      if (!(this_present_clanSynopsis && that_present_clanSynopsis))
        return false;
      if (!this.clanSynopsis.equals(that.clanSynopsis))
        return false;
    }

    boolean this_present_serverId = true && this.isSetServerId();
    boolean that_present_serverId = true && that.isSetServerId();
    if (this_present_serverId || that_present_serverId) {
      if (!(this_present_serverId && that_present_serverId))
        return false;
      if (this.serverId != that.serverId)
        return false;
    }

    boolean this_present_picUrl = true && this.isSetPicUrl();
    boolean that_present_picUrl = true && that.isSetPicUrl();
    if (this_present_picUrl || that_present_picUrl) {
      if (!(this_present_picUrl && that_present_picUrl))
        return false;
      if (!this.picUrl.equals(that.picUrl))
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

    boolean this_present_creatorName = true && this.isSetCreatorName();
    boolean that_present_creatorName = true && that.isSetCreatorName();
    if (this_present_creatorName || that_present_creatorName) {
      if (!(this_present_creatorName && that_present_creatorName))
        return false;
      if (!this.creatorName.equals(that.creatorName))
        return false;
    }

    boolean this_present_creatorInnerId = true && this.isSetCreatorInnerId();
    boolean that_present_creatorInnerId = true && that.isSetCreatorInnerId();
    if (this_present_creatorInnerId || that_present_creatorInnerId) {
      if (!(this_present_creatorInnerId && that_present_creatorInnerId))
        return false;
      if (this.creatorInnerId != that.creatorInnerId)
        return false;
    }

    boolean this_present_clanBuddyNum = true && this.isSetClanBuddyNum();
    boolean that_present_clanBuddyNum = true && that.isSetClanBuddyNum();
    if (this_present_clanBuddyNum || that_present_clanBuddyNum) {
      if (!(this_present_clanBuddyNum && that_present_clanBuddyNum))
        return false;
      if (this.clanBuddyNum != that.clanBuddyNum)
        return false;
    }

    boolean this_present_authFlag = true && this.isSetAuthFlag();
    boolean that_present_authFlag = true && that.isSetAuthFlag();
    if (this_present_authFlag || that_present_authFlag) {
      if (!(this_present_authFlag && that_present_authFlag))
        return false;
      // Enum constants compare by identity through equals, so a NULL_THRIFT default equals another
      // NULL_THRIFT, but differs from an unset (null) authFlag.
      if (!this.authFlag.equals(that.authFlag))
        return false;
    }

    boolean this_present_ext1 = true && this.isSetExt1();
    boolean that_present_ext1 = true && that.isSetExt1();
    if (this_present_ext1 || that_present_ext1) {
      if (!(this_present_ext1 && that_present_ext1))
        return false;
      if (!this.ext1.equals(that.ext1))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Builds a list of presence flags, each followed by its value when present, in field order,
    // and returns the list's hash. This mirrors equals, so equal structs hash alike. Primitive
    // values are autoboxed into the list.
    List<Object> list = new ArrayList<Object>();

    // clanId always contributes both its flag and its value, matching the unconditional clanId
    // check in equals.
    boolean present_clanId = true;
    list.add(present_clanId);
    if (present_clanId)
      list.add(clanId);

    boolean present_clanName = true && (isSetClanName());
    list.add(present_clanName);
    if (present_clanName)
      list.add(clanName);

    boolean present_clanSynopsis = true && (isSetClanSynopsis());
    list.add(present_clanSynopsis);
    if (present_clanSynopsis)
      list.add(clanSynopsis);

    boolean present_serverId = true && (isSetServerId());
    list.add(present_serverId);
    if (present_serverId)
      list.add(serverId);

    boolean present_picUrl = true && (isSetPicUrl());
    list.add(present_picUrl);
    if (present_picUrl)
      list.add(picUrl);

    boolean present_accNbr = true && (isSetAccNbr());
    list.add(present_accNbr);
    if (present_accNbr)
      list.add(accNbr);

    boolean present_creatorName = true && (isSetCreatorName());
    list.add(present_creatorName);
    if (present_creatorName)
      list.add(creatorName);

    boolean present_creatorInnerId = true && (isSetCreatorInnerId());
    list.add(present_creatorInnerId);
    if (present_creatorInnerId)
      list.add(creatorInnerId);

    boolean present_clanBuddyNum = true && (isSetClanBuddyNum());
    list.add(present_clanBuddyNum);
    if (present_clanBuddyNum)
      list.add(clanBuddyNum);

    boolean present_authFlag = true && (isSetAuthFlag());
    list.add(present_authFlag);
    // authFlag contributes its int value from getValue rather than the enum object, so the hash
    // depends only on that number.
    if (present_authFlag)
      list.add(authFlag.getValue());

    boolean present_ext1 = true && (isSetExt1());
    list.add(present_ext1);
    if (present_ext1)
      list.add(ext1);

    return list.hashCode();
  }

  @Override
  public int compareTo(ClanInfo other) {
    // Objects of different runtime classes are ordered by class name. A null other throws a
    // NullPointerException here.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // Presence is compared before value, and Boolean.FALSE sorts before TRUE. So if this has no
    // clanSynopsis and other has one, the result is negative and neither synopsis is read.
    lastComparison = Boolean.valueOf(isSetClanId()).compareTo(other.isSetClanId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetClanId()) {
      // Values are compared only when both sides are present. Fields are compared in id order, and
      // the first field that differs decides the result.
      lastComparison = TBaseHelper.compareTo(this.clanId, other.clanId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetClanName()).compareTo(other.isSetClanName());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetClanName()) {
      lastComparison = TBaseHelper.compareTo(this.clanName, other.clanName);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetClanSynopsis()).compareTo(other.isSetClanSynopsis());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetClanSynopsis()) {
      lastComparison = TBaseHelper.compareTo(this.clanSynopsis, other.clanSynopsis);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetServerId()).compareTo(other.isSetServerId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetServerId()) {
      lastComparison = TBaseHelper.compareTo(this.serverId, other.serverId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetPicUrl()).compareTo(other.isSetPicUrl());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPicUrl()) {
      lastComparison = TBaseHelper.compareTo(this.picUrl, other.picUrl);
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
    lastComparison = Boolean.valueOf(isSetCreatorName()).compareTo(other.isSetCreatorName());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetCreatorName()) {
      lastComparison = TBaseHelper.compareTo(this.creatorName, other.creatorName);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetCreatorInnerId()).compareTo(other.isSetCreatorInnerId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetCreatorInnerId()) {
      lastComparison = TBaseHelper.compareTo(this.creatorInnerId, other.creatorInnerId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetClanBuddyNum()).compareTo(other.isSetClanBuddyNum());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetClanBuddyNum()) {
      lastComparison = TBaseHelper.compareTo(this.clanBuddyNum, other.clanBuddyNum);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetAuthFlag()).compareTo(other.isSetAuthFlag());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetAuthFlag()) {
      // Compares the two enum constants by their natural order, which for a Java enum is
      // declaration order, not the wire value.
      lastComparison = TBaseHelper.compareTo(this.authFlag, other.authFlag);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetExt1()).compareTo(other.isSetExt1());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetExt1()) {
      lastComparison = TBaseHelper.compareTo(this.ext1, other.ext1);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  /**
   * Returns null for an id outside 1 to 11.
   */
  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  /**
   * Dispatches to the standard or tuple reader registered for the protocol's scheme class; the
   * chosen reader fills this instance in place.
   */
  public void read(TProtocol iprot) throws TException {
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  /**
   * Mirrors read: the scheme registered for the protocol's scheme class does the encoding.
   */
  public void write(TProtocol oprot) throws TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    // clanId and clanName are always printed, and each optional only when present. For example,
    // clanId 7, clanName "a", serverId 3 set and every other optional absent (authFlag unset)
    // gives ClanInfo(clanId:7, clanName:a, serverId:3).
    StringBuilder sb = new StringBuilder("ClanInfo(");
    boolean first = true;

    sb.append("clanId:");
    sb.append(this.clanId);
    // first is cleared after clanId, so every later field is preceded by ", ". The !first tests
    // that follow are always true.
    first = false;
    if (!first) sb.append(", ");
    sb.append("clanName:");
    if (this.clanName == null) {
      sb.append("null");
    } else {
      sb.append(this.clanName);
    }
    first = false;
    if (isSetClanSynopsis()) {
      if (!first) sb.append(", ");
      sb.append("clanSynopsis:");
      if (this.clanSynopsis == null) {
        sb.append("null");
      } else {
        sb.append(this.clanSynopsis);
      }
      first = false;
    }
    if (isSetServerId()) {
      if (!first) sb.append(", ");
      sb.append("serverId:");
      sb.append(this.serverId);
      first = false;
    }
    if (isSetPicUrl()) {
      if (!first) sb.append(", ");
      sb.append("picUrl:");
      if (this.picUrl == null) {
        sb.append("null");
      } else {
        sb.append(this.picUrl);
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
    if (isSetCreatorName()) {
      if (!first) sb.append(", ");
      sb.append("creatorName:");
      if (this.creatorName == null) {
        sb.append("null");
      } else {
        sb.append(this.creatorName);
      }
      first = false;
    }
    if (isSetCreatorInnerId()) {
      if (!first) sb.append(", ");
      sb.append("creatorInnerId:");
      sb.append(this.creatorInnerId);
      first = false;
    }
    if (isSetClanBuddyNum()) {
      if (!first) sb.append(", ");
      sb.append("clanBuddyNum:");
      sb.append(this.clanBuddyNum);
      first = false;
    }
    if (isSetAuthFlag()) {
      if (!first) sb.append(", ");
      sb.append("authFlag:");
      if (this.authFlag == null) {
        sb.append("null");
      } else {
        sb.append(this.authFlag);
      }
      first = false;
    }
    if (isSetExt1()) {
      if (!first) sb.append(", ");
      sb.append("ext1:");
      if (this.ext1 == null) {
        sb.append("null");
      } else {
        sb.append(this.ext1);
      }
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * Checks only clanName. clanId presence is enforced by the standard reader alone. validate runs
   * at the start of the standard write and the end of the standard read; the tuple scheme never
   * calls it.
   */
  public void validate() throws TException {
    if (!isSetClanName()) {
      throw new TProtocolException("Required field 'clanName' was not present! Struct: " + toString());
    }
  }

  /**
   * Replaces default Java serialization: the whole struct goes through the compact protocol over
   * the object stream, and any TException is wrapped in an IOException so the serialization API
   * can propagate it.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    try {
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    try {
      // Java deserialization runs no ClanInfo constructor, so authFlag stays null unless the
      // stream carries field 10. Zeroing the bit byte means only primitive fields actually read
      // end up marked present.
      __isset_bitfield = 0;
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  /**
   * Each call builds a new scheme instance; the map holds only the factory.
   */
  private static class ClanInfoStandardSchemeFactory implements SchemeFactory {
    public ClanInfoStandardScheme getScheme() {
      return new ClanInfoStandardScheme();
    }
  }

  private static class ClanInfoStandardScheme extends StandardScheme<ClanInfo> {

    /**
     * Reads field headers until a STOP marker. A known id is decoded only if its wire type matches
     * the expected one; otherwise the value is skipped and the field keeps its prior content
     * without error. Unknown ids, such as anything above 11, are skipped, so such a stream still
     * reads.
     */
    public void read(TProtocol iprot, ClanInfo struct) throws TException {
      TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) { 
          break;
        }
        // A repeated field id just overwrites the value read earlier, so the last occurrence in
        // the stream wins.
        switch (schemeField.id) {
          case 1: // CLAN_ID
            if (schemeField.type == TType.I64) {
              struct.clanId = iprot.readI64();
              struct.setClanIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // CLAN_NAME
            if (schemeField.type == TType.STRING) {
              struct.clanName = iprot.readString();
              struct.setClanNameIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // CLAN_SYNOPSIS
            if (schemeField.type == TType.STRING) {
              struct.clanSynopsis = iprot.readString();
              struct.setClanSynopsisIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // SERVER_ID
            if (schemeField.type == TType.I32) {
              struct.serverId = iprot.readI32();
              struct.setServerIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 5: // PIC_URL
            if (schemeField.type == TType.STRING) {
              struct.picUrl = iprot.readString();
              struct.setPicUrlIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 6: // ACC_NBR
            if (schemeField.type == TType.STRING) {
              struct.accNbr = iprot.readString();
              struct.setAccNbrIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 7: // CREATOR_NAME
            if (schemeField.type == TType.STRING) {
              struct.creatorName = iprot.readString();
              struct.setCreatorNameIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 8: // CREATOR_INNER_ID
            if (schemeField.type == TType.I64) {
              struct.creatorInnerId = iprot.readI64();
              struct.setCreatorInnerIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 9: // CLAN_BUDDY_NUM
            if (schemeField.type == TType.I32) {
              struct.clanBuddyNum = iprot.readI32();
              struct.setClanBuddyNumIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 10: // AUTH_FLAG
            if (schemeField.type == TType.I32) {
              // The wire int goes through AuthFlag.findByValue. Presence then follows whatever
              // that call returns, because for authFlag "set" means non-null.
              struct.authFlag = AuthFlag.findByValue(iprot.readI32());
              struct.setAuthFlagIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 11: // EXT1
            if (schemeField.type == TType.STRING) {
              struct.ext1 = iprot.readString();
              struct.setExt1IsSet(true);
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

      // Required-field checks run only after the whole struct is consumed. A stream without field
      // 1 throws here, and one without field 2 throws inside validate.
      if (!struct.isSetClanId()) {
        throw new TProtocolException("Required field 'clanId' was not found in serialized data! Struct: " + toString());
      }
      struct.validate();
    }

    public void write(TProtocol oprot, ClanInfo struct) throws TException {
      // Validating first means a missing clanName throws before any byte reaches the protocol.
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      // clanId is written unconditionally, even when its presence bit is clear, because the reader
      // rejects a struct without it.
      oprot.writeFieldBegin(CLAN_ID_FIELD_DESC);
      oprot.writeI64(struct.clanId);
      oprot.writeFieldEnd();
      if (struct.clanName != null) {
        oprot.writeFieldBegin(CLAN_NAME_FIELD_DESC);
        oprot.writeString(struct.clanName);
        oprot.writeFieldEnd();
      }
      // For string and enum fields, the null check and the isSet check are the same test; either
      // one alone would decide whether the field is written.
      if (struct.clanSynopsis != null) {
        if (struct.isSetClanSynopsis()) {
          oprot.writeFieldBegin(CLAN_SYNOPSIS_FIELD_DESC);
          oprot.writeString(struct.clanSynopsis);
          oprot.writeFieldEnd();
        }
      }
      // Primitive optionals are written only when their bit is set, so a value placed straight
      // into the public field is not sent.
      if (struct.isSetServerId()) {
        oprot.writeFieldBegin(SERVER_ID_FIELD_DESC);
        oprot.writeI32(struct.serverId);
        oprot.writeFieldEnd();
      }
      if (struct.picUrl != null) {
        if (struct.isSetPicUrl()) {
          oprot.writeFieldBegin(PIC_URL_FIELD_DESC);
          oprot.writeString(struct.picUrl);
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
      if (struct.creatorName != null) {
        if (struct.isSetCreatorName()) {
          oprot.writeFieldBegin(CREATOR_NAME_FIELD_DESC);
          oprot.writeString(struct.creatorName);
          oprot.writeFieldEnd();
        }
      }
      if (struct.isSetCreatorInnerId()) {
        oprot.writeFieldBegin(CREATOR_INNER_ID_FIELD_DESC);
        oprot.writeI64(struct.creatorInnerId);
        oprot.writeFieldEnd();
      }
      if (struct.isSetClanBuddyNum()) {
        oprot.writeFieldBegin(CLAN_BUDDY_NUM_FIELD_DESC);
        oprot.writeI32(struct.clanBuddyNum);
        oprot.writeFieldEnd();
      }
      if (struct.authFlag != null) {
        if (struct.isSetAuthFlag()) {
          oprot.writeFieldBegin(AUTH_FLAG_FIELD_DESC);
          // The enum travels as its int from getValue, which the reader maps back through
          // AuthFlag.findByValue.
          oprot.writeI32(struct.authFlag.getValue());
          oprot.writeFieldEnd();
        }
      }
      if (struct.ext1 != null) {
        if (struct.isSetExt1()) {
          oprot.writeFieldBegin(EXT1_FIELD_DESC);
          oprot.writeString(struct.ext1);
          oprot.writeFieldEnd();
        }
      }
      // The stop marker ends the reader's field loop; without it the reader would keep consuming
      // headers past this struct.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  /**
   * Same factory pattern as the standard scheme, producing a new tuple scheme per call.
   */
  private static class ClanInfoTupleSchemeFactory implements SchemeFactory {
    public ClanInfoTupleScheme getScheme() {
      return new ClanInfoTupleScheme();
    }
  }

  private static class ClanInfoTupleScheme extends TupleScheme<ClanInfo> {

    @Override
    public void write(TProtocol prot, ClanInfo struct) throws TException {
      // The cast means this scheme works only with a TTupleProtocol. clanId and clanName follow
      // with no ids, types or presence flags, so the reader must take them in this exact order.
      TTupleProtocol oprot = (TTupleProtocol) prot;
      oprot.writeI64(struct.clanId);
      oprot.writeString(struct.clanName);
      // Bit i marks the i-th entry of optionals as present. For example, a struct with only
      // clanSynopsis and authFlag present sets bits 0 and 7.
      BitSet optionals = new BitSet();
      if (struct.isSetClanSynopsis()) {
        optionals.set(0);
      }
      if (struct.isSetServerId()) {
        optionals.set(1);
      }
      if (struct.isSetPicUrl()) {
        optionals.set(2);
      }
      if (struct.isSetAccNbr()) {
        optionals.set(3);
      }
      if (struct.isSetCreatorName()) {
        optionals.set(4);
      }
      if (struct.isSetCreatorInnerId()) {
        optionals.set(5);
      }
      if (struct.isSetClanBuddyNum()) {
        optionals.set(6);
      }
      if (struct.isSetAuthFlag()) {
        optionals.set(7);
      }
      if (struct.isSetExt1()) {
        optionals.set(8);
      }
      // Exactly nine bits are written. The present values then follow in the same bit order, and
      // the reader must use the same count and order or every later value is misread.
      oprot.writeBitSet(optionals, 9);
      if (struct.isSetClanSynopsis()) {
        oprot.writeString(struct.clanSynopsis);
      }
      if (struct.isSetServerId()) {
        oprot.writeI32(struct.serverId);
      }
      if (struct.isSetPicUrl()) {
        oprot.writeString(struct.picUrl);
      }
      if (struct.isSetAccNbr()) {
        oprot.writeString(struct.accNbr);
      }
      if (struct.isSetCreatorName()) {
        oprot.writeString(struct.creatorName);
      }
      if (struct.isSetCreatorInnerId()) {
        oprot.writeI64(struct.creatorInnerId);
      }
      if (struct.isSetClanBuddyNum()) {
        oprot.writeI32(struct.clanBuddyNum);
      }
      if (struct.isSetAuthFlag()) {
        oprot.writeI32(struct.authFlag.getValue());
      }
      if (struct.isSetExt1()) {
        oprot.writeString(struct.ext1);
      }
    }

    @Override
    public void read(TProtocol prot, ClanInfo struct) throws TException {
      // Reads in precisely the write order. Since the wire holds no ids or types, both ends must
      // share this field layout. Both required fields are marked present without calling validate.
      // Optionals whose bit is clear keep whatever value the instance already held.
      TTupleProtocol iprot = (TTupleProtocol) prot;
      struct.clanId = iprot.readI64();
      struct.setClanIdIsSet(true);
      struct.clanName = iprot.readString();
      struct.setClanNameIsSet(true);
      // The bit count must equal the nine used by the tuple write.
      BitSet incoming = iprot.readBitSet(9);
      if (incoming.get(0)) {
        struct.clanSynopsis = iprot.readString();
        struct.setClanSynopsisIsSet(true);
      }
      if (incoming.get(1)) {
        struct.serverId = iprot.readI32();
        struct.setServerIdIsSet(true);
      }
      if (incoming.get(2)) {
        struct.picUrl = iprot.readString();
        struct.setPicUrlIsSet(true);
      }
      if (incoming.get(3)) {
        struct.accNbr = iprot.readString();
        struct.setAccNbrIsSet(true);
      }
      if (incoming.get(4)) {
        struct.creatorName = iprot.readString();
        struct.setCreatorNameIsSet(true);
      }
      if (incoming.get(5)) {
        struct.creatorInnerId = iprot.readI64();
        struct.setCreatorInnerIdIsSet(true);
      }
      if (incoming.get(6)) {
        struct.clanBuddyNum = iprot.readI32();
        struct.setClanBuddyNumIsSet(true);
      }
      if (incoming.get(7)) {
        struct.authFlag = AuthFlag.findByValue(iprot.readI32());
        struct.setAuthFlagIsSet(true);
      }
      if (incoming.get(8)) {
        struct.ext1 = iprot.readString();
        struct.setExt1IsSet(true);
      }
    }
  }

  /**
   * Ties each field's thrift id to its name. These ids are the ones used in the descriptors, the
   * reader's cases and the metadata map.
   */
  public enum _Fields implements TFieldIdEnum {
    CLAN_ID((short)1, "clanId"),
    CLAN_NAME((short)2, "clanName"),
    CLAN_SYNOPSIS((short)3, "clanSynopsis"),
    SERVER_ID((short)4, "serverId"),
    PIC_URL((short)5, "picUrl"),
    ACC_NBR((short)6, "accNbr"),
    CREATOR_NAME((short)7, "creatorName"),
    CREATOR_INNER_ID((short)8, "creatorInnerId"),
    CLAN_BUDDY_NUM((short)9, "clanBuddyNum"),
    AUTH_FLAG((short)10, "authFlag"),
    EXT1((short)11, "ext1");

    /**
     * Filled once in the static block from every constant, keyed by getFieldName.
     */
    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

    static {
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Returns null for any id outside 1 to 11, which fieldForId passes straight on to callers.
     */
    public static _Fields findByThriftId(int fieldId) {
      switch(fieldId) {
        case 1:
          return CLAN_ID;
        case 2:
          return CLAN_NAME;
        case 3:
          return CLAN_SYNOPSIS;
        case 4:
          return SERVER_ID;
        case 5:
          return PIC_URL;
        case 6:
          return ACC_NBR;
        case 7:
          return CREATOR_NAME;
        case 8:
          return CREATOR_INNER_ID;
        case 9:
          return CLAN_BUDDY_NUM;
        case 10:
          return AUTH_FLAG;
        case 11:
          return EXT1;
        default:
          return null;
      }
    }

    /**
     * Same lookup as findByThriftId, but an unknown id throws IllegalArgumentException naming that
     * id.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Returns null for a name that matches no field.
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
   * Bit positions in __isset_bitfield for the four primitive fields. String and enum fields use
   * null for absence and need no bit.
   */
  private static final int __CLANID_ISSET_ID = 0;
  private static final int __SERVERID_ISSET_ID = 1;
  private static final int __CREATORINNERID_ISSET_ID = 2;
  private static final int __CLANBUDDYNUM_ISSET_ID = 3;
  /**
   * A byte holds eight flags, of which bits 0 to 3 are used. The copy constructor copies the whole
   * byte, and readObject resets it to zero.
   */
  private byte __isset_bitfield = 0;
}
