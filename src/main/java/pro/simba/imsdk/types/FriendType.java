/*
 * Maps friend categories to the integer codes -1 through 2; getValue gives the code and
 * findByValue turns a code back into a constant.
 */
package pro.simba.imsdk.types;

/**
 *  名称：好友分类类型枚举类
 */

public enum FriendType{
	FRIEND_TYPE_NULL(-1),    //空值
	FRIEND_TYPE_SYSTEM(0),  //系统好友
	FRIEND_TYPE_DEFAULT(1), //默认好友
	FRIEND_TYPE_CUSTOM(2);   //自定义好友
	
	private final int value;
	
	private FriendType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * get Type by value
	 * @param value value
	 * @return
	 */
	public static FriendType findByValue(int value) {
        // Unknown codes fall through to null, so findByValue(3) returns null. By contrast, -1
        // yields the FRIEND_TYPE_NULL constant, not null.
        switch (value) {
            case -1:
                return FRIEND_TYPE_NULL;            
            case 0: 
                return FRIEND_TYPE_SYSTEM;
            case 1:   
                return FRIEND_TYPE_DEFAULT;
            case 2:
                return FRIEND_TYPE_CUSTOM;
            default:
                return null;
        }
    }
}
