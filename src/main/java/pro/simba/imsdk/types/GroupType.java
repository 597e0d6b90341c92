/*
 * Encodes a group's kind as the codes -1 to 4. It is the type of groupType in GroupInfo and
 * GroupPublicInfo, where both start at GROUP_TYPE_NULL.
 */
package pro.simba.imsdk.types;

/**
 * 名称：群类型枚举类
 */
public enum GroupType{
	GROUP_TYPE_NULL(-1),        //空值
	GROUP_TYPE_NORMAL(0), //普通群
	GROUP_TYPE_INNER(1), //组内群
	GROUP_TYPE_ALL(2),         //组织全员群
	GROUP_TYPE_DEPT(3),         //部门群
	GROUP_TYPE_MDEPT(4);         //多部门群
	
	private final int value;
	
	private GroupType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
	
	
	/**
	 * get GroupType by value
	 * @param value value
	 * @return
	 */
	public static GroupType findByValue(int value) {
        // Reverse of getValue: findByValue(3) gives GROUP_TYPE_DEPT and findByValue(-1) gives
        // GROUP_TYPE_NULL, while 5 or any other unlisted code gives null.
        switch (value) {
        	case -1:
                return GROUP_TYPE_NULL;
            case 0: 
                return GROUP_TYPE_NORMAL;
            case 1:   
                return GROUP_TYPE_INNER;
            case 2: 
                return GROUP_TYPE_ALL;
            case 3:
                return GROUP_TYPE_DEPT;
            case 4:
                return GROUP_TYPE_MDEPT;
            default:
                return null;
        }
    }
}
