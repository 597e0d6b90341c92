package cn.calnotra.service.thrift.vo;

import org.apache.thrift.TEnum;

/**
 * The scope a permission applies to; NULL_THRIFT means no particular objects.
 */
public enum ObjScope implements TEnum {
  NULL_THRIFT(0);

  private final int value;

  private ObjScope(int value) {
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
  public static ObjScope findByValue(int value) { 
    switch (value) {
      case 0:
        return NULL_THRIFT;
      default:
        return null;
    }
  }
}
