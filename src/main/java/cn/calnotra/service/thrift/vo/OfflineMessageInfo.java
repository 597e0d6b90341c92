/*
 * Holds one offline message record as a Thrift struct with eight numbered fields, and reads and
 * writes it through Thrift protocols. The primitive fields msgId, receiveId, sendTime and
 * messageType record presence in one shared bit mask, while the reference fields count as present
 * when they are non-null. read and write look up a scheme factory by the protocol's scheme class.
 * The standard scheme writes tagged fields and skips unknown or mistyped ones on input; the tuple
 * scheme writes msgId and receiveType by position, then a six-bit mask of which optional fields
 * follow. Java serialization goes through the compact protocol, so both sides depend on the same
 * field numbering.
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
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

/**
 * Required fields are msgId (id 1) and receiveType (id 3); the other six are optional and are
 * written only when present.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class OfflineMessageInfo
  implements TBase<OfflineMessageInfo, OfflineMessageInfo._Fields>, Serializable, Cloneable, Comparable<OfflineMessageInfo>
{
  // Struct name passed to writeStructBegin by the standard scheme.
  private static final TStruct STRUCT_DESC = new TStruct("OfflineMessageInfo");
  // Each descriptor holds the wire name, the Thrift type code and the field id. The ids must match
  // _Fields and the case labels in the standard scheme's read loop, or fields land in the wrong
  // slot.
  private static final TField MSG_ID_FIELD_DESC = new TField("msgId", (byte)10, (short)1);
  private static final TField SEND_ACC_NBR_FIELD_DESC = new TField("sendAccNbr", (byte)11, (short)2);
  private static final TField RECEIVE_TYPE_FIELD_DESC = new TField("receiveType", (byte)8, (short)3);
  private static final TField RECEIVE_ID_FIELD_DESC = new TField("receiveId", (byte)10, (short)4);
  private static final TField SEND_TIME_FIELD_DESC = new TField("sendTime", (byte)10, (short)5);
  private static final TField MESSAGE_FIELD_DESC = new TField("message", (byte)11, (short)6);
  private static final TField MESSAGE_TYPE_FIELD_DESC = new TField("messageType", (byte)8, (short)7);
  private static final TField MESSAGE_MID_FIELD_DESC = new TField("messageMid", (byte)11, (short)8);

  // Filled in the static block with factories for StandardScheme and TupleScheme only; read and
  // write pick the factory keyed by the protocol's getScheme() class.
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap();

  // Lists the six non-required fields in the same order as bits 0 to 5 of the tuple scheme's
  // presence mask.
  private static final _Fields[] optionals = { OfflineMessageInfo._Fields.SEND_ACC_NBR, OfflineMessageInfo._Fields.RECEIVE_ID, OfflineMessageInfo._Fields.SEND_TIME, OfflineMessageInfo._Fields.MESSAGE, OfflineMessageInfo._Fields.MESSAGE_TYPE, OfflineMessageInfo._Fields.MESSAGE_MID };

  // Presence bits for primitive fields, which can't be null: bit 0 msgId, bit 1 receiveId, bit 2
  // sendTime, bit 3 messageType. A byte leaves room for four more.
  private byte __isset_bitfield = 0;
  public long msgId;
  public String sendAccNbr;
  // Required; validate throws when this is null, so unsetReceiveType leaves the object unwritable
  // until a value is set again.
  public ReceiveType receiveType;
  public long receiveId;
  public long sendTime;
  public String message;
  public int messageType;
  public String messageMid;
  // Unmodifiable per-field metadata built in the static block and also registered with
  // FieldMetaData under this class.
  public static final Map<_Fields, FieldMetaData> metaDataMap;

  // Presets receiveType so a fresh object already passes validate's receiveType check; msgId
  // starts at 0 but is not marked set.
  public OfflineMessageInfo()
  {
    this.receiveType = ReceiveType.BUDDY_THRIFT;
  }

  // Sets both required fields and marks msgId present, so the result passes the standard reader's
  // required-field checks once written.
  public OfflineMessageInfo(long msgId, ReceiveType receiveType)
  {
    this();
    this.msgId = msgId;
    setMsgIdIsSet(true);
    this.receiveType = receiveType;
  }

  // Copies the whole presence mask first, so the primitive fields keep their set or unset state.
  // It doesn't call this(), so receiveType stays null when other's is null rather than taking the
  // default. Strings and enum constants are immutable, so sharing those references still gives an
  // independent copy.
  public OfflineMessageInfo(OfflineMessageInfo other)
  {
    this.__isset_bitfield = other.__isset_bitfield;
    this.msgId = other.msgId;
    if (other.isSetSendAccNbr()) {
      this.sendAccNbr = other.sendAccNbr;
    }
    if (other.isSetReceiveType()) {
      this.receiveType = other.receiveType;
    }
    this.receiveId = other.receiveId;

    this.sendTime = other.sendTime;
    if (other.isSetMessage()) {
      this.message = other.message;
    }
    this.messageType = other.messageType;
    if (other.isSetMessageMid())
      this.messageMid = other.messageMid;
  }

  // Returns an independent copy built with the copy constructor.
  public OfflineMessageInfo deepCopy()
  {
    return new OfflineMessageInfo(this);
  }

  // Returns the object to its no-arg-constructor state: receiveType goes back to BUDDY_THRIFT, not
  // null, so it still counts as set afterwards.
  public void clear()
  {
    setMsgIdIsSet(false);
    this.msgId = 0L;
    this.sendAccNbr = null;
    this.receiveType = ReceiveType.BUDDY_THRIFT;

    setReceiveIdIsSet(false);
    this.receiveId = 0L;

    setSendTimeIsSet(false);
    this.sendTime = 0L;
    this.message = null;
    setMessageTypeIsSet(false);
    this.messageType = 0;
    this.messageMid = null;
  }

  public long getMsgId()
  {
    return this.msgId;
  }

  // Setting the value through this method also marks it present. Assigning the public field
  // directly does not, so isSetMsgId, compareTo and the tuple reader would not see it as set.
  public OfflineMessageInfo setMsgId(long msgId) {
    this.msgId = msgId;
    setMsgIdIsSet(true);
    return this;
  }

  // Clears only the presence bit; the stored value is left unchanged.
  public void unsetMsgId() {
    this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 0);
  }

  public boolean isSetMsgId()
  {
    return EncodingUtils.testBit(this.__isset_bitfield, 0);
  }

  // EncodingUtils.setBit returns a new byte with bit 0 forced to value; the result must be stored
  // back because a byte is passed by value.
  public void setMsgIdIsSet(boolean value) {
    this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 0, value);
  }

  public String getSendAccNbr()
  {
    return this.sendAccNbr;
  }

  // Passing null here is the same as unsetSendAccNbr, because presence is defined by non-null.
  public OfflineMessageInfo setSendAccNbr(String sendAccNbr) {
    this.sendAccNbr = sendAccNbr;
    return this;
  }

  public void unsetSendAccNbr() {
    this.sendAccNbr = null;
  }

  public boolean isSetSendAccNbr()
  {
    return this.sendAccNbr != null;
  }

  // For reference fields, true does nothing; presence comes only from assigning a non-null value.
  public void setSendAccNbrIsSet(boolean value) {
    if (!value)
      this.sendAccNbr = null;
  }

  public ReceiveType getReceiveType()
  {
    return this.receiveType;
  }

  // Passing null unsets the field and makes validate, and so both writers' checks, fail.
  public OfflineMessageInfo setReceiveType(ReceiveType receiveType) {
    this.receiveType = receiveType;
    return this;
  }

  public void unsetReceiveType() {
    this.receiveType = null;
  }

  public boolean isSetReceiveType()
  {
    return this.receiveType != null;
  }

  public void setReceiveTypeIsSet(boolean value) {
    if (!value)
      this.receiveType = null;
  }

  public long getReceiveId()
  {
    return this.receiveId;
  }

  // Marks bit 1 so the value is written and counted in equals and hashCode, even when it is 0.
  public OfflineMessageInfo setReceiveId(long receiveId) {
    this.receiveId = receiveId;
    setReceiveIdIsSet(true);
    return this;
  }

  public void unsetReceiveId() {
    // Only the bit is cleared; getReceiveId still returns the old value.
    this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 1);
  }

  public boolean isSetReceiveId()
  {
    return EncodingUtils.testBit(this.__isset_bitfield, 1);
  }

  public void setReceiveIdIsSet(boolean value) {
    this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 1, value);
  }

  public long getSendTime()
  {
    return this.sendTime;
  }

  // Also sets bit 2; an unset sendTime is omitted on the wire rather than sent as 0.
  public OfflineMessageInfo setSendTime(long sendTime) {
    this.sendTime = sendTime;
    setSendTimeIsSet(true);
    return this;
  }

  // Clears bit 2 only; the stored sendTime remains.
  public void unsetSendTime() {
    this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 2);
  }

  public boolean isSetSendTime()
  {
    return EncodingUtils.testBit(this.__isset_bitfield, 2);
  }

  public void setSendTimeIsSet(boolean value) {
    this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 2, value);
  }

  public String getMessage()
  {
    return this.message;
  }

  // A null argument leaves the field absent.
  public OfflineMessageInfo setMessage(String message) {
    this.message = message;
    return this;
  }

  public void unsetMessage() {
    this.message = null;
  }

  public boolean isSetMessage()
  {
    return this.message != null;
  }

  public void setMessageIsSet(boolean value) {
    if (!value)
      this.message = null;
  }

  public int getMessageType()
  {
    return this.messageType;
  }

  // Also sets bit 3, so messageType 0 that was set explicitly differs from an unset one in equals.
  public OfflineMessageInfo setMessageType(int messageType) {
    this.messageType = messageType;
    setMessageTypeIsSet(true);
    return this;
  }

  public void unsetMessageType() {
    // Clears bit 3; the int value is kept.
    this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 3);
  }

  public boolean isSetMessageType()
  {
    return EncodingUtils.testBit(this.__isset_bitfield, 3);
  }

  public void setMessageTypeIsSet(boolean value) {
    this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 3, value);
  }

  public String getMessageMid()
  {
    return this.messageMid;
  }

  // Null leaves messageMid absent, so both writers omit it.
  public OfflineMessageInfo setMessageMid(String messageMid) {
    this.messageMid = messageMid;
    return this;
  }

  public void unsetMessageMid() {
    this.messageMid = null;
  }

  public boolean isSetMessageMid()
  {
    return this.messageMid != null;
  }

  public void setMessageMidIsSet(boolean value) {
    if (!value)
      this.messageMid = null;
  }

  // Generic setter used by field-driven code: null means unset, and otherwise the box type must
  // match exactly. For example MSG_ID needs a Long, so passing Integer 5 throws
  // ClassCastException; MESSAGE_TYPE needs an Integer.
  public void setFieldValue(_Fields field, Object value) { switch (field) {
    case MSG_ID:
      if (value == null) {
        unsetMsgId();
      }
      else
        setMsgId(((Long)value).longValue());
      break;
    case SEND_ACC_NBR:
      if (value == null) {
        unsetSendAccNbr();
      }
      else
        setSendAccNbr((String)value);
      break;
    case RECEIVE_TYPE:
      if (value == null) {
        unsetReceiveType();
      }
      else
        setReceiveType((ReceiveType)value);
      break;
    case RECEIVE_ID:
      if (value == null) {
        unsetReceiveId();
      }
      else
        setReceiveId(((Long)value).longValue());
      break;
    case SEND_TIME:
      if (value == null) {
        unsetSendTime();
      }
      else
        setSendTime(((Long)value).longValue());
      break;
    case MESSAGE:
      if (value == null) {
        unsetMessage();
      }
      else
        setMessage((String)value);
      break;
    case MESSAGE_TYPE:
      if (value == null) {
        unsetMessageType();
      }
      else
        setMessageType(((Integer)value).intValue());
      break;
    case MESSAGE_MID:
      if (value == null)
        unsetMessageMid();
      else
        setMessageMid((String)value);
      break;
    default:
      break;
    }
  }

  // Boxes primitives whether or not they are set; an unset receiveId comes back as 0L, so use
  // isSet to tell absence from zero.
  public Object getFieldValue(_Fields field)
  {
    switch (field) {
    case MSG_ID:
      return Long.valueOf(getMsgId());
    case SEND_ACC_NBR:
      return getSendAccNbr();
    case RECEIVE_TYPE:
      return getReceiveType();
    case RECEIVE_ID:
      return Long.valueOf(getReceiveId());
    case SEND_TIME:
      return Long.valueOf(getSendTime());
    case MESSAGE:
      return getMessage();
    case MESSAGE_TYPE:
      return Integer.valueOf(getMessageType());
    case MESSAGE_MID:
      return getMessageMid();
    }
    throw new IllegalStateException();
  }

  // Rejects a null field with IllegalArgumentException before the switch.
  public boolean isSet(_Fields field)
  {
    if (field == null)
    {
      throw new IllegalArgumentException();
    }
    switch (field) {
    case MSG_ID:
      return isSetMsgId();
    case SEND_ACC_NBR:
      return isSetSendAccNbr();
    case RECEIVE_TYPE:
      return isSetReceiveType();
    case RECEIVE_ID:
      return isSetReceiveId();
    case SEND_TIME:
      return isSetSendTime();
    case MESSAGE:
      return isSetMessage();
    case MESSAGE_TYPE:
      return isSetMessageType();
    case MESSAGE_MID:
      return isSetMessageMid();
    }
    throw new IllegalStateException();
  }

  // Only an instance of this class is compared field by field; anything else, including null, is
  // unequal.
  public boolean equals(Object that)
  {
    if ((that == null) || (!(that instanceof OfflineMessageInfo))) {
      return false;
    }
    return equals((OfflineMessageInfo)that);
  }

  // For each field: both absent counts as equal, exactly one present is unequal, and both present
  // compares the values. Example: two objects with receiveId 0, one set through setReceiveId and
  // one never set, are unequal.
  public boolean equals(OfflineMessageInfo that)
  {
    if (that == null) {
      return false;
    }

    // msgId is treated as always present, so its presence bit is ignored here and only the values
    // are compared.
    boolean this_present_msgId = true;
    boolean that_present_msgId = true;
    if ((this_present_msgId) || (that_present_msgId)) {
      if ((!this_present_msgId) || (!that_present_msgId))
        return false;
      if (this.msgId != that.msgId) {
        return false;
      }

    }

    boolean this_present_sendAccNbr = isSetSendAccNbr();
    boolean that_present_sendAccNbr = that.isSetSendAccNbr();
    if ((this_present_sendAccNbr) || (that_present_sendAccNbr)) {
      if ((!this_present_sendAccNbr) || (!that_present_sendAccNbr))
        return false;
      if (!this.sendAccNbr.equals(that.sendAccNbr)) {
        return false;
      }

    }

    boolean this_present_receiveType = isSetReceiveType();
    boolean that_present_receiveType = that.isSetReceiveType();
    if ((this_present_receiveType) || (that_present_receiveType)) {
      if ((!this_present_receiveType) || (!that_present_receiveType))
        return false;
      if (!this.receiveType.equals(that.receiveType)) {
        return false;
      }

    }

    boolean this_present_receiveId = isSetReceiveId();
    boolean that_present_receiveId = that.isSetReceiveId();
    if ((this_present_receiveId) || (that_present_receiveId)) {
      if ((!this_present_receiveId) || (!that_present_receiveId))
        return false;
      if (this.receiveId != that.receiveId) {
        return false;
      }

    }

    boolean this_present_sendTime = isSetSendTime();
    boolean that_present_sendTime = that.isSetSendTime();
    if ((this_present_sendTime) || (that_present_sendTime)) {
      if ((!this_present_sendTime) || (!that_present_sendTime))
        return false;
      if (this.sendTime != that.sendTime) {
        return false;
      }

    }

    boolean this_present_message = isSetMessage();
    boolean that_present_message = that.isSetMessage();
    if ((this_present_message) || (that_present_message)) {
      if ((!this_present_message) || (!that_present_message))
        return false;
      if (!this.message.equals(that.message)) {
        return false;
      }

    }

    boolean this_present_messageType = isSetMessageType();
    boolean that_present_messageType = that.isSetMessageType();
    if ((this_present_messageType) || (that_present_messageType)) {
      if ((!this_present_messageType) || (!that_present_messageType))
        return false;
      if (this.messageType != that.messageType) {
        return false;
      }

    }

    boolean this_present_messageMid = isSetMessageMid();
    boolean that_present_messageMid = that.isSetMessageMid();
    if ((this_present_messageMid) || (that_present_messageMid)) {
      if ((!this_present_messageMid) || (!that_present_messageMid))
        return false;
      if (!this.messageMid.equals(that.messageMid)) {
        return false;
      }

    }

    return true;
  }

  // Hashes a list of a presence flag followed by the value for each present field, the same
  // presence rules as equals, so equal objects hash alike. receiveType contributes its integer
  // value rather than the enum object.
  public int hashCode()
  {
    List list = new ArrayList();

    // Always true, matching equals, which ignores msgId's presence bit.
    boolean present_msgId = true;
    list.add(Boolean.valueOf(present_msgId));
    if (present_msgId) {
      list.add(Long.valueOf(this.msgId));
    }

    boolean present_sendAccNbr = isSetSendAccNbr();
    list.add(Boolean.valueOf(present_sendAccNbr));
    if (present_sendAccNbr) {
      list.add(this.sendAccNbr);
    }

    boolean present_receiveType = isSetReceiveType();
    list.add(Boolean.valueOf(present_receiveType));
    if (present_receiveType) {
      list.add(Integer.valueOf(this.receiveType.getValue()));
    }

    boolean present_receiveId = isSetReceiveId();
    list.add(Boolean.valueOf(present_receiveId));
    if (present_receiveId) {
      list.add(Long.valueOf(this.receiveId));
    }

    boolean present_sendTime = isSetSendTime();
    list.add(Boolean.valueOf(present_sendTime));
    if (present_sendTime) {
      list.add(Long.valueOf(this.sendTime));
    }

    boolean present_message = isSetMessage();
    list.add(Boolean.valueOf(present_message));
    if (present_message) {
      list.add(this.message);
    }

    boolean present_messageType = isSetMessageType();
    list.add(Boolean.valueOf(present_messageType));
    if (present_messageType) {
      list.add(Integer.valueOf(this.messageType));
    }

    boolean present_messageMid = isSetMessageMid();
    list.add(Boolean.valueOf(present_messageMid));
    if (present_messageMid) {
      list.add(this.messageMid);
    }

    return list.hashCode();
  }

  // Orders field by field in id order: for each field an unset value sorts before a set one
  // (Boolean false before true), then set values are compared. Unlike equals, msgId's presence bit
  // counts here. other must not be null.
  public int compareTo(OfflineMessageInfo other)
  {
    // Objects of different runtime classes, such as subclasses, are ordered by class name before
    // any field is looked at.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    lastComparison = Boolean.valueOf(isSetMsgId()).compareTo(Boolean.valueOf(other.isSetMsgId()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetMsgId()) {
      lastComparison = TBaseHelper.compareTo(this.msgId, other.msgId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetSendAccNbr()).compareTo(Boolean.valueOf(other.isSetSendAccNbr()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSendAccNbr()) {
      lastComparison = TBaseHelper.compareTo(this.sendAccNbr, other.sendAccNbr);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetReceiveType()).compareTo(Boolean.valueOf(other.isSetReceiveType()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetReceiveType()) {
      lastComparison = TBaseHelper.compareTo(this.receiveType, other.receiveType);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetReceiveId()).compareTo(Boolean.valueOf(other.isSetReceiveId()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetReceiveId()) {
      lastComparison = TBaseHelper.compareTo(this.receiveId, other.receiveId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetSendTime()).compareTo(Boolean.valueOf(other.isSetSendTime()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSendTime()) {
      lastComparison = TBaseHelper.compareTo(this.sendTime, other.sendTime);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetMessage()).compareTo(Boolean.valueOf(other.isSetMessage()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetMessage()) {
      lastComparison = TBaseHelper.compareTo(this.message, other.message);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetMessageType()).compareTo(Boolean.valueOf(other.isSetMessageType()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetMessageType()) {
      lastComparison = TBaseHelper.compareTo(this.messageType, other.messageType);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetMessageMid()).compareTo(Boolean.valueOf(other.isSetMessageMid()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetMessageMid()) {
      lastComparison = TBaseHelper.compareTo(this.messageMid, other.messageMid);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  // Returns null for an id outside 1 to 8.
  public _Fields fieldForId(int fieldId)
  {
    return _Fields.findByThriftId(fieldId);
  }

  // Picks the scheme registered for the protocol's scheme class (standard or tuple) and lets it
  // fill this object.
  public void read(TProtocol iprot) throws TException
  {
    ((SchemeFactory)schemes.get(iprot.getScheme())).getScheme().read(iprot, this);
  }

  // Same dispatch as read; the chosen scheme decides the byte layout.
  public void write(TProtocol oprot) throws TException {
    ((SchemeFactory)schemes.get(oprot.getScheme())).getScheme().write(oprot, this);
  }

  // msgId and receiveType are always printed; the other fields appear only when set. The first
  // flag places the comma separators.
  public String toString() {
    StringBuilder sb = new StringBuilder("OfflineMessageInfo(");
    boolean first = true;

    sb.append("msgId:");
    sb.append(this.msgId);
    first = false;
    if (isSetSendAccNbr()) {
      if (!first) sb.append(", ");
      sb.append("sendAccNbr:");
      if (this.sendAccNbr == null)
        sb.append("null");
      else {
        sb.append(this.sendAccNbr);
      }
      first = false;
    }
    if (!first) sb.append(", ");
    sb.append("receiveType:");
    if (this.receiveType == null)
      sb.append("null");
    else {
      sb.append(this.receiveType);
    }
    first = false;
    if (isSetReceiveId()) {
      if (!first) sb.append(", ");
      sb.append("receiveId:");
      sb.append(this.receiveId);
      first = false;
    }
    if (isSetSendTime()) {
      if (!first) sb.append(", ");
      sb.append("sendTime:");
      sb.append(this.sendTime);
      first = false;
    }
    if (isSetMessage()) {
      if (!first) sb.append(", ");
      sb.append("message:");
      if (this.message == null)
        sb.append("null");
      else {
        sb.append(this.message);
      }
      first = false;
    }
    if (isSetMessageType()) {
      if (!first) sb.append(", ");
      sb.append("messageType:");
      sb.append(this.messageType);
      first = false;
    }
    if (isSetMessageMid()) {
      if (!first) sb.append(", ");
      sb.append("messageMid:");
      if (this.messageMid == null)
        sb.append("null");
      else {
        sb.append(this.messageMid);
      }
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  // Checks only receiveType. msgId's presence is checked by the standard reader instead, because a
  // primitive can't be null.
  public void validate()
    throws TException
  {
    if (this.receiveType == null)
      throw new TProtocolException("Required field 'receiveType' was not present! Struct: " + toString());
  }

  // Java serialization writes this object's compact-protocol bytes instead of its default field
  // layout; a TException is wrapped so the method keeps the IOException signature.
  private void writeObject(ObjectOutputStream out)
    throws IOException
  {
    try
    {
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    }
    catch (TException te) {
      throw new IOException(te);
    }
  }

  // Deserialization doesn't run this class's constructors, so the mask is zeroed to make presence
  // come only from the stream. Compact protocol uses the standard scheme, so the read enforces
  // both required fields.
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    try {
      this.__isset_bitfield = 0;
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    }
    catch (TException te) {
      throw new IOException(te);
    }
  }

  static {
    // Both factories must be registered before any read or write, which the static initializer
    // guarantees.
    schemes.put(StandardScheme.class, new OfflineMessageInfoStandardSchemeFactory());

    schemes.put(TupleScheme.class, new OfflineMessageInfoTupleSchemeFactory());

    Map tmpMap = new EnumMap(_Fields.class);
    // In FieldMetaData the second argument is the requirement (1 required, 2 optional) and the
    // last argument is the value's Thrift type; receiveType uses EnumMetaData to record its enum
    // class.
    tmpMap.put(OfflineMessageInfo._Fields.MSG_ID, new FieldMetaData("msgId", (byte)1, new FieldValueMetaData((byte)10)));

    tmpMap.put(OfflineMessageInfo._Fields.SEND_ACC_NBR, new FieldMetaData("sendAccNbr", (byte)2, new FieldValueMetaData((byte)11)));

    tmpMap.put(OfflineMessageInfo._Fields.RECEIVE_TYPE, new FieldMetaData("receiveType", (byte)1, new EnumMetaData((byte)16, ReceiveType.class)));

    tmpMap.put(OfflineMessageInfo._Fields.RECEIVE_ID, new FieldMetaData("receiveId", (byte)2, new FieldValueMetaData((byte)10)));

    tmpMap.put(OfflineMessageInfo._Fields.SEND_TIME, new FieldMetaData("sendTime", (byte)2, new FieldValueMetaData((byte)10)));

    tmpMap.put(OfflineMessageInfo._Fields.MESSAGE, new FieldMetaData("message", (byte)2, new FieldValueMetaData((byte)11)));

    tmpMap.put(OfflineMessageInfo._Fields.MESSAGE_TYPE, new FieldMetaData("messageType", (byte)2, new FieldValueMetaData((byte)8)));

    tmpMap.put(OfflineMessageInfo._Fields.MESSAGE_MID, new FieldMetaData("messageMid", (byte)2, new FieldValueMetaData((byte)11)));

    metaDataMap = Collections.unmodifiableMap(tmpMap);

    // Registers this class's metadata globally so Thrift utilities can look it up by struct class.
    FieldMetaData.addStructMetaDataMap(OfflineMessageInfo.class, metaDataMap);
  }

  // Maps each field to its wire id and name; Thrift's generic code uses it to address fields
  // without reflection.
  public static enum _Fields
    implements TFieldIdEnum
  {
    MSG_ID((short)1, "msgId"), 
    SEND_ACC_NBR((short)2, "sendAccNbr"), 
    RECEIVE_TYPE((short)3, "receiveType"), 
    RECEIVE_ID((short)4, "receiveId"), 
    SEND_TIME((short)5, "sendTime"), 
    MESSAGE((short)6, "message"), 
    MESSAGE_TYPE((short)7, "messageType"), 
    MESSAGE_MID((short)8, "messageMid");

    /**
     * Filled from every constant by the static block at the end of the enum.
     */
    private static final Map<String, _Fields> byName = new HashMap();
    private final short _thriftId;
    private final String _fieldName;

    /**
     * Used by the generic field-by-id lookup; an id with no field gives null rather than an
     * exception.
     */
    public static _Fields findByThriftId(int fieldId)
    {
      switch (fieldId) {
      case 1:
        return MSG_ID;
      case 2:
        return SEND_ACC_NBR;
      case 3:
        return RECEIVE_TYPE;
      case 4:
        return RECEIVE_ID;
      case 5:
        return SEND_TIME;
      case 6:
        return MESSAGE;
      case 7:
        return MESSAGE_TYPE;
      case 8:
        return MESSAGE_MID;
      }
      return null;
    }

    /**
     * Same lookup, but an unknown id such as 9 throws IllegalArgumentException("Field 9 doesn't
     * exist!").
     */
    public static _Fields findByThriftIdOrThrow(int fieldId)
    {
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Matches the exact wire name, e.g. "msgId", not the constant name MSG_ID; an unknown name
     * gives null.
     */
    public static _Fields findByName(String name)
    {
      return (_Fields)byName.get(name);
    }

    private _Fields(short thriftId, String fieldName) {
      this._thriftId = thriftId;
      this._fieldName = fieldName;
    }

    public short getThriftFieldId()
    {
      return this._thriftId;
    }

    public String getFieldName()
    {
      return this._fieldName;
    }

    static
    {
      // Builds the name index once, when the enum class is initialized.
      for (_Fields field : EnumSet.allOf(_Fields.class))
        byName.put(field.getFieldName(), field);
    }
  }

  private static class OfflineMessageInfoTupleSchemeFactory
    implements SchemeFactory
  {
    public OfflineMessageInfo.OfflineMessageInfoTupleScheme getScheme()
    {
      return new OfflineMessageInfo.OfflineMessageInfoTupleScheme();
    }
  }

  // Compact layout without field headers: reader and writer must agree on the exact order, and
  // adding a field means changing both methods and the mask width together.
  private static class OfflineMessageInfoTupleScheme extends TupleScheme<OfflineMessageInfo>
  {
    public void write(TProtocol prot, OfflineMessageInfo struct)
      throws TException
    {
      TTupleProtocol oprot = (TTupleProtocol)prot;
      // The required fields come first with no presence bit, so the reader always expects an i64
      // and then an i32.
      oprot.writeI64(struct.msgId);
      oprot.writeI32(struct.receiveType.getValue());
      // Bit i is set for the i-th optional field in id order: 0 sendAccNbr, 1 receiveId, 2
      // sendTime, 3 message, 4 messageType, 5 messageMid.
      BitSet optionals = new BitSet();
      if (struct.isSetSendAccNbr()) {
        optionals.set(0);
      }
      if (struct.isSetReceiveId()) {
        optionals.set(1);
      }
      if (struct.isSetSendTime()) {
        optionals.set(2);
      }
      if (struct.isSetMessage()) {
        optionals.set(3);
      }
      if (struct.isSetMessageType()) {
        optionals.set(4);
      }
      if (struct.isSetMessageMid()) {
        optionals.set(5);
      }
      // Writes exactly six bits; the reader must call readBitSet with the same width.
      oprot.writeBitSet(optionals, 6);
      // Values follow in the same order as the bits, so the reader can take them one after
      // another.
      if (struct.isSetSendAccNbr()) {
        oprot.writeString(struct.sendAccNbr);
      }
      if (struct.isSetReceiveId()) {
        oprot.writeI64(struct.receiveId);
      }
      if (struct.isSetSendTime()) {
        oprot.writeI64(struct.sendTime);
      }
      if (struct.isSetMessage()) {
        oprot.writeString(struct.message);
      }
      if (struct.isSetMessageType()) {
        oprot.writeI32(struct.messageType);
      }
      if (struct.isSetMessageMid())
        oprot.writeString(struct.messageMid);
    }

    /**
     * Mirrors write step for step. Any change in order or types here misreads every later value.
     */
    public void read(TProtocol prot, OfflineMessageInfo struct)
      throws TException
    {
      TTupleProtocol iprot = (TTupleProtocol)prot;
      // msgId is always present in this layout, so it is marked set without checking.
      struct.msgId = iprot.readI64();
      struct.setMsgIdIsSet(true);
      struct.receiveType = ReceiveType.findByValue(iprot.readI32());
      struct.setReceiveTypeIsSet(true);
      // Example: if bits 0 and 4 are set, the reader takes one string into sendAccNbr and then one
      // i32 into messageType, and leaves the other four fields as they were.
      BitSet incoming = iprot.readBitSet(6);
      if (incoming.get(0)) {
        struct.sendAccNbr = iprot.readString();
        struct.setSendAccNbrIsSet(true);
      }
      if (incoming.get(1)) {
        struct.receiveId = iprot.readI64();
        struct.setReceiveIdIsSet(true);
      }
      if (incoming.get(2)) {
        struct.sendTime = iprot.readI64();
        struct.setSendTimeIsSet(true);
      }
      if (incoming.get(3)) {
        struct.message = iprot.readString();
        struct.setMessageIsSet(true);
      }
      if (incoming.get(4)) {
        struct.messageType = iprot.readI32();
        struct.setMessageTypeIsSet(true);
      }
      if (incoming.get(5)) {
        struct.messageMid = iprot.readString();
        struct.setMessageMidIsSet(true);
      }
    }
  }

  private static class OfflineMessageInfoStandardSchemeFactory
    implements SchemeFactory
  {
    public OfflineMessageInfo.OfflineMessageInfoStandardScheme getScheme()
    {
      return new OfflineMessageInfo.OfflineMessageInfoStandardScheme();
    }
  }

  // Tagged layout: each value carries its id and type, so fields may arrive in any order and
  // unknown ones can be skipped.
  private static class OfflineMessageInfoStandardScheme extends StandardScheme<OfflineMessageInfo>
  {
    public void read(TProtocol iprot, OfflineMessageInfo struct)
      throws TException
    {
      iprot.readStructBegin();
      while (true)
      {
        TField schemeField = iprot.readFieldBegin();
        // Type 0 is Thrift's stop marker, which ends the struct's field list.
        if (schemeField.type == 0) {
          break;
        }
        // Each id is stored only when its type code matches the expected one; otherwise the value
        // is skipped and the field is left as it was.
        switch (schemeField.id) {
        case 1:
          if (schemeField.type == 10) {
            struct.msgId = iprot.readI64();
            struct.setMsgIdIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 2:
          if (schemeField.type == 11) {
            struct.sendAccNbr = iprot.readString();
            struct.setSendAccNbrIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 3:
          if (schemeField.type == 8) {
            struct.receiveType = ReceiveType.findByValue(iprot.readI32());
            struct.setReceiveTypeIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 4:
          if (schemeField.type == 10) {
            struct.receiveId = iprot.readI64();
            struct.setReceiveIdIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 5:
          if (schemeField.type == 10) {
            struct.sendTime = iprot.readI64();
            struct.setSendTimeIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 6:
          if (schemeField.type == 11) {
            struct.message = iprot.readString();
            struct.setMessageIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 7:
          if (schemeField.type == 8) {
            struct.messageType = iprot.readI32();
            struct.setMessageTypeIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 8:
          if (schemeField.type == 11) {
            struct.messageMid = iprot.readString();
            struct.setMessageMidIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        // Ids this class doesn't know are skipped, so input with extra fields still reads.
        default:TProtocolUtil.skip(iprot, schemeField.type);
        }

        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // Checked only after the loop because msgId may appear anywhere among the fields.
      if (!struct.isSetMsgId())
        throw new TProtocolException("Required field 'msgId' was not found in serialized data! Struct: " + toString());

      // receiveType is checked by validate. When reading into a no-arg-constructed object, its
      // preset default satisfies this even if field 3 was absent.
      struct.validate();
    }

    public void write(TProtocol oprot, OfflineMessageInfo struct)
      throws TException
    {
      // Validating first means a null receiveType throws before any bytes reach the protocol.
      struct.validate();

      oprot.writeStructBegin(OfflineMessageInfo.STRUCT_DESC);
      // msgId is written unconditionally, whether or not its presence bit is set.
      oprot.writeFieldBegin(OfflineMessageInfo.MSG_ID_FIELD_DESC);
      oprot.writeI64(struct.msgId);
      oprot.writeFieldEnd();
      // For string fields the null check and isSet are the same condition.
      if ((struct.sendAccNbr != null) && 
        (struct.isSetSendAccNbr())) {
        oprot.writeFieldBegin(OfflineMessageInfo.SEND_ACC_NBR_FIELD_DESC);
        oprot.writeString(struct.sendAccNbr);
        oprot.writeFieldEnd();
      }
      if (struct.receiveType != null) {
        oprot.writeFieldBegin(OfflineMessageInfo.RECEIVE_TYPE_FIELD_DESC);
        oprot.writeI32(struct.receiveType.getValue());
        oprot.writeFieldEnd();
      }
      // Primitive optionals are written only when their bit is set, so an unset value is omitted
      // rather than sent as 0.
      if (struct.isSetReceiveId()) {
        oprot.writeFieldBegin(OfflineMessageInfo.RECEIVE_ID_FIELD_DESC);
        oprot.writeI64(struct.receiveId);
        oprot.writeFieldEnd();
      }
      if (struct.isSetSendTime()) {
        oprot.writeFieldBegin(OfflineMessageInfo.SEND_TIME_FIELD_DESC);
        oprot.writeI64(struct.sendTime);
        oprot.writeFieldEnd();
      }
      if ((struct.message != null) && 
        (struct.isSetMessage())) {
        oprot.writeFieldBegin(OfflineMessageInfo.MESSAGE_FIELD_DESC);
        oprot.writeString(struct.message);
        oprot.writeFieldEnd();
      }
      if (struct.isSetMessageType()) {
        oprot.writeFieldBegin(OfflineMessageInfo.MESSAGE_TYPE_FIELD_DESC);
        oprot.writeI32(struct.messageType);
        oprot.writeFieldEnd();
      }
      if ((struct.messageMid != null) && 
        (struct.isSetMessageMid())) {
        oprot.writeFieldBegin(OfflineMessageInfo.MESSAGE_MID_FIELD_DESC);
        oprot.writeString(struct.messageMid);
        oprot.writeFieldEnd();
      }
      // Ends the field list; the reader's loop stops when it sees this marker.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }
}
