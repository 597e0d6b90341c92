/*
 * Mutable holder for call values received before the UI consumes them. The strings start as "",
 * except param, which starts null.
 */
package com.mitatec;

/**
 * 呼叫中，接收到的参数缓存,因为java回调转发到，ui中，所以，先缓存
 */
public class SIPhoneCacheState {
	// 电话号码
	private String number = "";
	// 用户显示名字
	private String name = "";
	// 失败的原因
	private String falseReason = "";
	// 呼叫返回时候的参数
	private String param;
	// 是否视频
	private boolean isVideocall = false;
	// 呼叫返回的规则类型
	private int lineType = 0;

	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getFalseReason() {
		return falseReason;
	}
	public void setFalseReason(String falseReason) {
		this.falseReason = falseReason;
	}

	public String getParam() {
		return param;
	}
	public void setParam(String param) {
		this.param = param;
	}
	public boolean isVideocall() {
		return isVideocall;
	}
	public void setIsVideocall(boolean isVideocall) {
		this.isVideocall = isVideocall;
	}
	public void setLineType(int lineType) {
		this.lineType = lineType;
	}
	public int getLineType() {
		return lineType;
	}
	/**
	 * Resets number, name, falseReason and isVideocall. param and lineType keep their values.
	 */
	public void init(){
		number = "";
		name = "";
		falseReason = "";
		isVideocall = false;
	}

}
