/*
 * Holds a KickoutCode and a remark, read and written through plain getters and setters.
 */
package pro.simba.imsdk.handler.result;

import pro.simba.imsdk.types.KickoutCode;

/**
 * 被踢下线的通知：原因和说明
 */
public class KickoutResult extends BaseResult {

	private KickoutCode code;
	private String remark;

	/**
	 * Defaults are AnotherLogin and an empty remark, so neither getter returns null until a setter
	 * stores null.
	 */
	public KickoutResult() {
		code = KickoutCode.AnotherLogin;
		remark = "";
	}

	public KickoutCode getCode() {
		return code;
	}

	public String getRemark() {
		return remark;
	}

	public void setCode(KickoutCode code) {
		this.code = code;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
