/*
 * Encodes whether a new member sees earlier chat history, as the codes -1, 0 and 1 that getValue
 * and findByValue convert between.
 */
package pro.simba.imsdk.types;

/**
 * 名称：入群是否显示聊天记录枚举类
 */
public enum GroupShowRecord{
   
	GROUP_SHOW_RECORD_NULL(-1),//空值
	GROUP_SHOW_RECORD_NO(0),//不显示
	GROUP_SHOW_RECORD_YES(1);//显示
	
	private final int value;
	
	private GroupShowRecord(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
	
	
	/**
	 * get GroupShowRecord by value
	 * @param value value
	 * @return
	 */
	public static GroupShowRecord findByValue(int value) {
        // Codes other than -1, 0 and 1 return null rather than throwing.
        switch (value) {
        	case -1:
                return GROUP_SHOW_RECORD_NULL;
            case 0:
                return GROUP_SHOW_RECORD_NO;            
            case 1: 
                return GROUP_SHOW_RECORD_YES;
            default:
                return null;
        }
    }
}
