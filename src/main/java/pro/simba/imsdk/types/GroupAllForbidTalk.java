/*
 * Encodes the group-wide mute flag as the integer codes -1, 0 and 1, with findByValue reversing
 * getValue.
 */
package pro.simba.imsdk.types;

/**
 * 名称：全员禁言标记枚举类
 */
public enum GroupAllForbidTalk{
	GROUP_ALL_FORBID_TALK_NULL(-1),//空值
	GROUP_ALL_FORBID_TALK_NO(0), //不禁言               
	GROUP_ALL_FORBID_TALK_YES(1);//禁言
	
	private final int value;
	
	private GroupAllForbidTalk(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
	
	
	/**
	 * get GroupAllForbidTalk by value  
	 * @param value value
	 * @return
	 */
	public static GroupAllForbidTalk findByValue(int value) {
        // Only -1, 0 and 1 map to constants: findByValue(-1) gives GROUP_ALL_FORBID_TALK_NULL,
        // while any other code, such as 2, returns null.
        switch (value) {
            case -1:
                return GROUP_ALL_FORBID_TALK_NULL;           
            case 0: 
                return GROUP_ALL_FORBID_TALK_NO;
            case 1:   
                return GROUP_ALL_FORBID_TALK_YES;
           
            default:
                return null;
        }
    }
}
