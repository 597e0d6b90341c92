/*
 * Holds a token, a user number, a private key, three boolean flags, a bind type and bound mobile
 * and email strings on top of BaseResult. Each field has its own setter and getter, and no code
 * here checks one field against another.
 */
package pro.simba.imsdk.handler.result;

public class LoginResult extends BaseResult {
	
	private String token;
	private int userNumber;
	private String privateKey;
	private boolean isNewClient;
	private boolean openDeviceAuthentication;
	private byte bindType;
	private boolean isSetupDevicePwd;
	private String bindMobile;
	private String bindEmail;
	
	/**
	 * A fresh result has empty strings, a user number and bindType of 0, and every flag false, so
	 * reading it gives blank values rather than null.
	 */
	public LoginResult() {
		token = "";
		userNumber = 0;
		privateKey = "";
		isNewClient = false;
		openDeviceAuthentication = false;
		bindType = 0;
		isSetupDevicePwd = false;
		bindMobile = "";
		bindEmail = "";
	}

	public String getToken() {
		return token;
	}

	public int getUserNumber() {
		return userNumber;
	}

	public String getPrivateKey() {
		return privateKey;
	}

	public boolean getIsNewClient() {
		return isNewClient;
	}
	
	public boolean getOpenDeviceAuthentication() {
		return openDeviceAuthentication;
	}
	
	public byte getBindType() {
		return bindType;
	}
	
	public boolean getIsSetupDevicePwd() {
		return isSetupDevicePwd;
	}
	
	public String getBindMobile() {
		return bindMobile;
	}
	
	public String getBindEmail() {
		return bindEmail;
	}

	public void setToken(String token) {
		this.token = token;
	}
	
	public void setUserNumber(int userNumber) {
		this.userNumber = userNumber;
	}
	
	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}

	public void setIsNewClient(boolean isNewClient) {
		this.isNewClient = isNewClient;
	}
	
	public void setOpenDeviceAuthentication(boolean openDeviceAuthentication) {
		this.openDeviceAuthentication = openDeviceAuthentication;
	}
	
	/**
	 * bindType is a signed byte, so it holds -128 to 127. A caller with an int must cast it, and
	 * (byte) 200 is stored as -56.
	 */
	public void setBindType(byte bindType) {
		this.bindType = bindType;
	}
	
	public void setIsSetupDevicePwd(boolean isSetupDevicePwd) {
		this.isSetupDevicePwd = isSetupDevicePwd;
	}
	
	public void setBindMobile(String bindMobile) {
		this.bindMobile = bindMobile;
	}
	
	public void setBindEmail(String bindEmail) {
		this.bindEmail = bindEmail;
	}
}
