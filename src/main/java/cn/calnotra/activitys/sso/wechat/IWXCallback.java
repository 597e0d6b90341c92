/*
 * Callback contract for a sign-in flow, reporting a received code, token or user info, or a
 * failure or cancellation.
 */
package cn.calnotra.activitys.sso.wechat;

import cn.calnotra.activitys.sso.model.SocialToken;
import cn.calnotra.activitys.sso.model.SocialUser;

public interface IWXCallback {
	public void onGetCodeSuccess(String code);
	public void onGetTokenSuccess(SocialToken token);
	public void onGetUserInfoSuccess(SocialUser user);
	public void onFailure(Exception e);
	public void onCancel();
}
