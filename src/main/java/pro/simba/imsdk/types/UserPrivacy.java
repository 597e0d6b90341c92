/*
 * Mutable pairing of one user number with the setting of a single privacy item, named by the
 * privacyItem string.
 */
package pro.simba.imsdk.types;

public class UserPrivacy {
	private int		userNumber;		/**<用户号码*/
	private String	privacyItem;	/**<隐私项标识*/
	private Privacy privacyValue;	/**<隐私项取值*/
	
	/**
	 * privacyValue defaults to PRIVACY_ALL (visible to everyone) rather than PRIVACY_NULL, so an
	 * item never set reads as fully public.
	 */
	public UserPrivacy() {
		userNumber = 0;
		privacyItem = "";
		privacyValue = Privacy.PRIVACY_ALL;			
	}
	
	public int getUserNumber() {
		return userNumber;
	}
	
	public String getPrivacyItem() {
		return privacyItem;
	}
	
	public Privacy getPrivacyValue() {
		return privacyValue;
	}
	
	public void setUserNumber(int userNumber) {
		this.userNumber = userNumber;
	}
	
	public void setPrivacyItem(String privacyItem) {
		this.privacyItem = privacyItem;
	}
	
	public void setPrivacyValue(Privacy privacyValue) {
		this.privacyValue = privacyValue;
	}
};
