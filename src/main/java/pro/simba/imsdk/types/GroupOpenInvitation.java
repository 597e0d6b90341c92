/*
 * Encodes whether ordinary members may invite others into a group, as the codes -1, 0 and 1 that
 * getValue and findByValue convert between.
 */
package pro.simba.imsdk.types;

/**
 * 名称： 群是否允许成员邀请他人加入群枚举类
 */
public enum GroupOpenInvitation{
	GROUP_OPEN_INVITATION_NULL(-1),  //空值
	GROUP_OPEN_INVITATION_DISABLE(0), //不允许
	GROUP_OPEN_INVITATION_ENABLE(1);//允许
	
	private final int value;
	
	private GroupOpenInvitation(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
	
	
	/**
	 * get GroupOpenInvitation by value 
	 * @param value value
	 * @return
	 */
	public static GroupOpenInvitation findByValue(int value) {
        // Returns null for any code outside -1..1, e.g. findByValue(2), while -1 maps to
        // GROUP_OPEN_INVITATION_NULL.
        switch (value) {
            case -1:
                return GROUP_OPEN_INVITATION_NULL;           
            case 0: 
                return GROUP_OPEN_INVITATION_DISABLE;
            case 1:   
                return GROUP_OPEN_INVITATION_ENABLE;
           
            default:
                return null;
        }
    }
}
