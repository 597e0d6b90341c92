/*
 * Wraps one VersionInfo that is built up front, so getResult returns an object before setResult is
 * called.
 */
package pro.simba.imsdk.handler.result;

import pro.simba.imsdk.types.VersionInfo;

public class VersionResult extends BaseResult {
	
	private VersionInfo result;
	
	public VersionResult() {
		result = new VersionInfo();
	}

	public VersionInfo getResult() {
		return result;
	}

	public void setResult(VersionInfo result) {
		this.result = result;
	}

}
