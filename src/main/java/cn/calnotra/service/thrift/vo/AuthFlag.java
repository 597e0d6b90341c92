package cn.calnotra.service.thrift.vo;

import org.apache.thrift.TEnum;

public enum AuthFlag implements TEnum {
  NULL_THRIFT(-1),
  UNWANTED_THRIFT(0),
  NEED_THRIFT(1),
  REFUSE_THRIFT(2);

  private final int value;

  private AuthFlag(int value) {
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
  public static AuthFlag findByValue(int value) { 
    // Any value other than -1, 0, 1 or 2 returns null instead of throwing, so callers must
    // null-check. NULL_THRIFT is the real code -1, not this null.
    switch (value) {
      case -1:
        return NULL_THRIFT;
      case 0:
        return UNWANTED_THRIFT;
      case 1:
        return NEED_THRIFT;
      case 2:
        return REFUSE_THRIFT;
      default:
        return null;
    }
  }
}
