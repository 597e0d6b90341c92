/*
 * Mutable full profile for one user number: identity and contact strings, a gender, and four enum
 * flags covering authorization, open invitation, open information and stranger friend requests.
 * Every field has a getter and setter with no checks, so the object holds whatever is set,
 * including null. The constructor gives each field a defined starting value, so a partly filled
 * profile reads as empty strings and NULL flags until setters run.
 */
package pro.simba.imsdk.types;

public class UserInfo {
	private int	userNumber;					/**<用户号码*/
	private String	nickName;				/**<用户昵称*/
	private String	personalSignature;		/**<个人签名*/
	private String	realName;				/**<姓名*/
	private Sex	   sex;						/**<性别*/
	private String	avatar;					/**<用户头像*/
	private String	mobile;					/**<手机号码*/
	private String	homeTelephone;			/**<家庭电话*/
	private String	email;					/**<电子邮件*/
	private String	birthday;				/**<生日(年-月-日)*/
	private String	personalIntro;			/**<个人简介*/
	private AuthorizeFlag authorizeFlag;	/**<认证标识*/
	/**
	 * openInvitation and openInformation use separate enums with the same -1, 0, 1 layout, where 0
	 * allows opening and 1 disallows it.
	 */
	private UserOpenInvitation openInvitation;		/**<开放邀请*/
	private UserOpenInformation openInformation;	/**<开放信息*/
	private RefuseStranger refuseStranger;	/**<拒绝陌生人添加好友*/
	private String	extend;					/**<扩展字段(默认"")*/

	/**
	 * The flag fields start at their NULL constants, which is code -1 for openInvitation,
	 * openInformation and refuseStranger, meaning a value outside the real options. Sex starts at
	 * SEX_UNKNOWN, not SEX_NULL. Code reading a fresh instance should treat these NULL values as
	 * unset rather than as a user's choice.
	 */
	public UserInfo() {
		userNumber = 0;						
		nickName = "";				
		personalSignature = "";	
		realName = "";				
		sex = Sex.SEX_UNKNOWN;
		avatar = "";					
		mobile = "";					
		homeTelephone = "";			
		email = "";					
		birthday = "";				
		personalIntro = "";			
		authorizeFlag = AuthorizeFlag.AUTHORIZE_FLAG_NULL;	
		openInvitation = UserOpenInvitation.USER_OPEN_INVITATION_NULL;		
		openInformation = UserOpenInformation.USER_OPEN_INFORMATION_NULL;	
		refuseStranger = RefuseStranger.REFUSE_STRANGER_NULL;	
		extend = "";				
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

	public String getRealName() {
		return realName;
	}

	public Sex getSex() {
		return sex;
	}
	
	public String getAvatar() {
		return avatar;
	}
	
	public String getMobile() {
		return mobile;
	}
	
	public String getHomeTelephone() {
		return homeTelephone;
	}
	
	public String getEmail() {
		return email;
	}
	
	public String getBirthday() {
		return birthday;
	}
	
	public String getPersonalIntro() {
		return personalIntro;
	}
	
	public AuthorizeFlag getAuthorizeFlag() {
		return authorizeFlag;
	}
	
	public UserOpenInvitation getOpenInvitation() {
		return openInvitation;
	}
	
	public UserOpenInformation getOpenInformation() {
		return openInformation;
	}
	
	public RefuseStranger getRefuseStranger() {
		return refuseStranger;
	}
	
	public String getExtend() {
		return extend;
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

	public void setRealName(String realName) {
		this.realName = realName;
	}
	
	public void setSex(Sex sex) {
		this.sex = sex;
	}
	
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	
	public void setHomeTelephone(String homeTelephone) {
		this.homeTelephone = homeTelephone;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}
	
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	
	public void setPersonalIntro(String personalIntro) {
		this.personalIntro = personalIntro;
	}
	
	public void setAuthorizeFlag(AuthorizeFlag authorizeFlag) {
		this.authorizeFlag = authorizeFlag;
	}
	
	public void setOpenInvitation(UserOpenInvitation openInvitation) {
		this.openInvitation = openInvitation;
	}
	
	public void setOpenInformation(UserOpenInformation openInformation) {
		this.openInformation = openInformation;
	}
	
	/**
	 * Setters store the reference as given: setRefuseStranger(RefuseStranger.findByValue(5))
	 * stores null, because findByValue returns null for unknown codes.
	 */
	public void setRefuseStranger(RefuseStranger refuseStranger) {
		this.refuseStranger = refuseStranger;
	}
	
	public void setExtend(String extend) {
		this.extend = extend;
	}

};
