/*
 * Reports one recent-session change as a session id, a RecentSessionType and a
 * RecentSessionOption.
 */
package pro.simba.imsdk.handler.result;

import pro.simba.imsdk.types.RecentSessionOption;
import pro.simba.imsdk.types.RecentSessionType;

public class RecentSessionUpdateResult extends BaseResult {
	
	/**
	 * No constructor is declared, so sessionId starts at 0 and the type and option start null.
	 * Code in this package can also assign these fields directly.
	 */
	int sessionId;
	RecentSessionType sessionType;
	RecentSessionOption sessionOption;
	
	public int getSessionId() {
		return sessionId;
	}
	public void setSessionId(int sessionId) {
		this.sessionId = sessionId;
	}
	public RecentSessionType getSessionType() {
		return sessionType;
	}
	public void setSessionType(RecentSessionType sessionType) {
		this.sessionType = sessionType;
	}
	public RecentSessionOption getSessionOption() {
		return sessionOption;
	}
	public void setSessionOption(RecentSessionOption sessionOption) {
		this.sessionOption = sessionOption;
	}

}
