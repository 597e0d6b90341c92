/*
 * Base for converting raw response data into the type that listeners receive. Ajax calls parse on
 * its worker thread, passing HttpGet's byte array and charset.
 */
package cn.calnotra.lib.ajax;

/**
 * @Description: 解析器，把请求返回的数据解析成需要的类型。解析出错时抛出异常，请求按失败处理；
 * 返回数据里的业务错误由子类记在mErrCode、mErrMsg里，成功时置mIsSuccess
 */
public abstract class Parser<Input, Output> {

	protected int mErrCode;

	protected String mErrMsg;

	protected boolean mIsSuccess;

	public abstract Output parse(Input input, String charset) throws Exception;

	public boolean isSuccess() {
		return mIsSuccess;
	}

	public String getErrMsg() {
		return mErrMsg;
	}
}
