package cn.calnotra.service.thrift.vo;

import org.apache.thrift.TEnum;

public enum Cert implements TEnum {
  NULL_THRIFT(-1),
  TRUE_THRIFT(1),
  FALSE_THRIFT(0);

  private final int value;

  private Cert(int value) {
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
  public static Cert findByValue(int value) { 
    // Declaration order is not numeric order. TRUE_THRIFT (1) has a lower ordinal than
    // FALSE_THRIFT (0), so enum comparisons put TRUE first.
    switch (value) {
      case -1:
        return NULL_THRIFT;
      case 1:
        return TRUE_THRIFT;
      case 0:
        return FALSE_THRIFT;
      default:
        return null;
    }
  }
}
