/*
 * Encodes a member's role in a group as the integer codes -1 to 2, used as the memberIdentity
 * field of GroupMember. getValue and findByValue convert between constant and code.
 */
package pro.simba.imsdk.types;

/**
 * 名称：群成员身份枚举类
 */
public enum GroupMemberIdentity{
	GROUP_MEMBER_IDENTITY_NULL(-1), //空值
	GROUP_MEMBER_IDENTITY_NORMAL(0),//普通成员                     
	GROUP_MEMBER_IDENTITY_ADMIN(1), //管理员             
	GROUP_MEMBER_IDENTITY_SUPER(2);//群主               
	
	private final int value;
	
	private GroupMemberIdentity(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
	
	
	/**
	 * get GroupMemberIdentity by value
	 * @param value  value
	 * @return
	 */
	public static GroupMemberIdentity findByValue(int value) {
        // findByValue(2) yields GROUP_MEMBER_IDENTITY_SUPER; any code outside -1..2 yields null
        // instead of an exception.
        switch (value) {
        	case -1:
                return GROUP_MEMBER_IDENTITY_NULL;
            case 0: 
                return GROUP_MEMBER_IDENTITY_NORMAL;
            case 1:   
                return GROUP_MEMBER_IDENTITY_ADMIN;
            case 2: 
                return GROUP_MEMBER_IDENTITY_SUPER;
            default:
                return null;
        }
    }
	
}
