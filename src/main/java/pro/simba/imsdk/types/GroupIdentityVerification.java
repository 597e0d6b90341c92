/*
 * Encodes how requests to join a group are approved, as the integer codes -1 to 2. It is the type
 * of the identityVerification field in GroupInfo and GroupPublicInfo, where both default to the
 * NULL constant.
 */
package pro.simba.imsdk.types;

/**
 * 名称：群申请加入群的批准方式
 */
public enum GroupIdentityVerification{
	GROUP_IDENTITY_VERIFICATION_NULL(-1), //空值
	GROUP_IDENTITY_VERIFICATION_UNWANTED(0), //无需批准                
	GROUP_IDENTITY_VERIFICATION_NEED(1), //需要批准                
	GROUP_IDENTITY_VERIFICATION_REFUSE(2);	//拒绝 
	
	
	private final int value;
	
	private GroupIdentityVerification(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
	
	
	/**
	 * get GroupIdentityVerification by value
	 * @param value value
	 * @return
	 */
	public static GroupIdentityVerification findByValue(int value) {
        // Unmatched codes return null: findByValue(1) yields GROUP_IDENTITY_VERIFICATION_NEED, but
        // findByValue(3) yields null.
        switch (value) {
            case -1:
                return GROUP_IDENTITY_VERIFICATION_NULL;
            case 0: 
                return GROUP_IDENTITY_VERIFICATION_UNWANTED;
            case 1:   
                return GROUP_IDENTITY_VERIFICATION_NEED;
            case 2:
                return GROUP_IDENTITY_VERIFICATION_REFUSE;
            default:
                return null;
        }
    }
}
