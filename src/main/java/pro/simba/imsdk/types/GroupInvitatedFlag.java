/*
 * Encodes whether an invited user needs approval to join, as the codes -1, 0 and 1 that getValue
 * and findByValue convert between.
 */
package pro.simba.imsdk.types;

/**
 * 名称：群被邀请标志枚举类
 */
public enum GroupInvitatedFlag{
	GROUP_INVITATED_FLAG_NULL(-1),//空值
	GROUP_INVITATED_FLAG_UNWANTED(0),//无需批准
	GROUP_INVITATED_FLAG_NEED(1);//需要批准
	
	private final int value;
	
	private GroupInvitatedFlag(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
	
	
	/**
	 * get GroupInvitatedFlag by value
	 * @param value value
	 * @return
	 */
	public static GroupInvitatedFlag findByValue(int value) {
        // Codes other than -1, 0 and 1 return null; findByValue(0) gives
        // GROUP_INVITATED_FLAG_UNWANTED.
        switch (value) {
            case -1:
                return GROUP_INVITATED_FLAG_NULL;            
            case 0: 
                return GROUP_INVITATED_FLAG_UNWANTED;
            case 1:   
                return GROUP_INVITATED_FLAG_NEED;
           
            default:
                return null;
        }
    }
}
