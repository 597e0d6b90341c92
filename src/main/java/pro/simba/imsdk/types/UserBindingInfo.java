/*
 * Mutable record of the contact details bound to one user number: a mobile number and an email
 * address.
 */
package pro.simba.imsdk.types;

public class UserBindingInfo {
	private int		userNumber;			/**<用户号码*/
	private String	mobile;				/**<手机号码*/
	private String	email;				/**<电子邮件*/
	
	/**
	 * Both strings start empty and the number starts at 0, so a fresh instance carries no binding.
	 */
	public UserBindingInfo() {
		userNumber = 0;
		mobile = "";
		email = "";
	}
	
	public int getUserNumber() {
		return userNumber;
	}
	
	public String getMobile() {
		return mobile;
	}
	
	public String getEmail() {
		return email;
	}
	
	public void setUserNumber(int userNumber) {
		this.userNumber = userNumber;
	}
	
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}
};
