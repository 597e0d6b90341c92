/*
 * Encodes a group's lifecycle state as the codes -1 to 2; GroupInfo defaults to GROUP_STATE_ENABLE
 * (code 0), not the NULL constant.
 */
package pro.simba.imsdk.types;

/**
 *  名称：群状态枚举类        
 */
public enum GroupState{
	GROUP_STATE_NULL(-1),//空值
	GROUP_STATE_ENABLE(0), //激活                 
	GROUP_STATE_DISABLE(1), //禁用                 
	GROUP_STATE_DELETED(2);//删除                  
	
	private final int value;
	
	private GroupState(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
	
	
	/**
	 * get GroupState by value
	 * @param value  value
	 * @return
	 */
	public static GroupState findByValue(int value) {
        // findByValue(2) yields GROUP_STATE_DELETED. Codes outside -1..2 return null, so callers
        // must handle an unmapped state themselves.
        switch (value) {
            case -1:
                return GROUP_STATE_NULL;            
            case 0: 
                return GROUP_STATE_ENABLE;
            case 1:   
                return GROUP_STATE_DISABLE;
            case 2:
                return GROUP_STATE_DELETED;
            default:
                return null;
        }
    }
}
