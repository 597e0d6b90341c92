/*
 * Encodes a group's attribute as the integer codes -1 to 2; GroupInfo stores one of these and
 * starts at GROUP_ATTRIBUTE_NULL.
 */
package pro.simba.imsdk.types;

/**
 * 名称：群属性枚举类
 */
public enum GroupAttribute{
	
	GROUP_ATTRIBUTE_NULL(-1),     //空值
	GROUP_ATTRIBUTE_INNER(0), //组内群
	GROUP_ATTRIBUTE_SECRET(1), //秘密群
	GROUP_ATTRIBUTE_PUBLIC(2);   //公开群
	
	private final int value;
	
	private GroupAttribute(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
	
	
	/**
	 * get group attribute by value
	 * @param value value
	 * @return
	 */
	public static GroupAttribute findByValue(int value) {
        // Reverse lookup of getValue: findByValue(2) gives GROUP_ATTRIBUTE_PUBLIC, and codes
        // outside -1..2 return null rather than throwing.
        switch (value) {
        	case -1:
                return GROUP_ATTRIBUTE_NULL;
            case 0: 
                return GROUP_ATTRIBUTE_INNER;
            case 1:   
                return GROUP_ATTRIBUTE_SECRET;
            case 2:   
                return GROUP_ATTRIBUTE_PUBLIC;
            default:
                return null;
        }
    }
}
