package cn.calnotra.service.thrift.vo;

import org.apache.thrift.TEnum;

/**
 * These numbers are what goes on the wire. Changing one breaks peers that still send the old
 * value.
 */
public enum ReceiveType implements TEnum {
  BUDDY_THRIFT(1),
  CLAN_THRIFT(2),
  ALL_SEND_THRIFT(3),
  ALL_RECEIVED_THRIFT(4),
  ALL_CLAN_THRIFT(5);

  private final int value;

  private ReceiveType(int value) {
    this.value = value;
  }

  /**
   * Get the integer value of this enum value, as defined in the Thrift IDL.
   */
  public int getValue() {
    return value;
  }

  /**
   * Find a the enum type by its integer value, as defined in the Thrift IDL.
   * @return null if the value is not found.
   */
  public static ReceiveType findByValue(int value) { 
    // Unknown numbers return null, so callers must handle values from newer peers.
    switch (value) {
      case 1:
        return BUDDY_THRIFT;
      case 2:
        return CLAN_THRIFT;
      case 3:
        return ALL_SEND_THRIFT;
      case 4:
        return ALL_RECEIVED_THRIFT;
      case 5:
        return ALL_CLAN_THRIFT;
      default:
        return null;
    }
  }
}
