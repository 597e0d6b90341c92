package cn.calnotra.service.thrift.vo;

import org.apache.thrift.TEnum;

/**
 * Sex on the wire: 0 unknown, 1 male, 2 female.
 */
public enum Sex implements TEnum {
  UNKNOW_THRIFT(0),
  MALE_THRIFT(1),
  FEMALE_THRIFT(2);

  private final int value;

  private Sex(int value) {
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
  public static Sex findByValue(int value) { 
    switch (value) {
      case 0:
        return UNKNOW_THRIFT;
      case 1:
        return MALE_THRIFT;
      case 2:
        return FEMALE_THRIFT;
      default:
        return null;
    }
  }
}
