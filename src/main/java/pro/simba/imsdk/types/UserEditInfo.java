/*
 * Mutable set of editable profile fields for one user number. It carries a subset of UserInfo's
 * fields, leaving out real name, avatar, mobile, email, extend and the four flag enums.
 */
package pro.simba.imsdk.types;

public class UserEditInfo {
	private int	userNumber;				/**<用户号码*/
	private String nickName;			/**<用户昵称*/
	private String personalSignature;	/**<个人签名*/
	private Sex	   sex;					/**<性别*/
	private String	homeTelephone;		/**<家庭电话*/
	/**
	 * Stored as a plain String; nothing here parses or checks its format, so callers must supply
	 * the expected form themselves.
	 */
	private String	birthday;			/**<生日(年-月-日)*/
	private String	personalIntro;		/**<个人简介*/
	
	/**
	 * Strings default to empty, and sex defaults to SEX_UNKNOWN rather than SEX_NULL, matching
	 * UserInfo's default, so an untouched instance reports a defined gender value.
	 */
	public UserEditInfo() {
		userNumber = 0;	
		nickName = "";
		personalSignature = "";
		sex = Sex.SEX_UNKNOWN;
		homeTelephone = "";
		birthday = "";
		personalIntro = "";	
	}
	
	public int getUserNumber() {
		return userNumber;
	}
	
	public String getNickName() {
		return nickName;
	}
	
	public String getPersonalSignature() {
		return personalSignature;
	}
	
	public Sex getSex() {
		return sex;
	}
	
	public String getHomeTelephone() {
		return homeTelephone;
	}
	
	public String getBirthday() {
		return birthday;
	}
	
	public String getPersonalIntro() {
		return personalIntro;
	}
	
	public void setUserNumber(int userNumber) {
		this.userNumber = userNumber;
	}
	
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	
	public void setPersonalSignature(String personalSignature) {
		this.personalSignature = personalSignature;
	}
	
	public void setSex(Sex sex) {
		this.sex = sex;
	}
	
	public void setHomeTelephone(String homeTelephone) {
		this.homeTelephone = homeTelephone;
	}
	
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	
	public void setPersonalIntro(String personalIntro) {
		this.personalIntro = personalIntro;
	}	
};
