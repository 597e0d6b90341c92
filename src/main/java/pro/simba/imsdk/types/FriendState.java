/*
 * Maps friend states to the integer codes -1, 0 and 1; getValue gives a constant's code and
 * findByValue turns a code back into a constant.
 */
package pro.simba.imsdk.types;

/**
 * 好友状态
 */
public enum FriendState{
	FRIEND_STATE_NULL(-1),//空值
	FRIEND_STATE_NORMAL(0),//正常
	FRIEND_STATE_DELETED(1);//逻辑删除
	
	private final int value;
	
	private FriendState(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
	
	
	/**
	 * get FriendState by value 
	 * @param value value
	 * @return
	 */
	public static FriendState findByValue(int value) {
        // Any code outside -1..1 yields null instead of an exception, so findByValue(2) returns
        // null and callers must check for it.
        switch (value) {
            case -1:
                return FRIEND_STATE_NULL;            
            case 0: 
                return FRIEND_STATE_NORMAL;
            case 1:   
                return FRIEND_STATE_DELETED;
            default:
                return null;
        }
    }
}
