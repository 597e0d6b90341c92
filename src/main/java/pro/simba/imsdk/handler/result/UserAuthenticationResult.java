/*
 * Carries one boolean flag, read through getIsAuthentication, that is false from construction
 * until setIsAuthentication stores true.
 */
package pro.simba.imsdk.handler.result;

public class UserAuthenticationResult extends BaseResult {
	
	private boolean isAuthentication;
	
	public UserAuthenticationResult() {
		isAuthentication = false;
	}

	public boolean getIsAuthentication() {
		return isAuthentication;
	}

	public void setIsAuthentication(boolean isAuthentication) {
		this.isAuthentication = isAuthentication;
	}
}
