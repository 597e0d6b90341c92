/*
 * Serializable avatar record for one user. Only the no-argument constructor stamps lastModifyTime
 * with the current time; the other two leave it 0, and the UserInfoBean one also copies faceUrl
 * into picUrl.
 */
package cn.calnotra.bean;

import java.io.Serializable;

public class UserImageBean implements Serializable {
	public String faceUrl;
	public String defaultName;
	public String face;
	public long userId;
	public String picUrl;
	public long lastModifyTime;
	public long selfInfoVer;

	public UserImageBean() {
		lastModifyTime=System.currentTimeMillis();
	}

	public UserImageBean(long userid, String picUrl) {
		userId = userid;
		this.picUrl = picUrl;
	}
	
	public UserImageBean(UserInfoBean userInfo ){
		faceUrl = userInfo.faceUrl;
		userId = userInfo.userid;
		picUrl = faceUrl;
		selfInfoVer = userInfo.selfInfoVer;
	}
}
