/*
 * Checked exception that signals that no network is available; its four constructors pass the
 * message and cause straight to Exception.
 */
package cn.calnotra.lib.ajax;

/**
 * @Description:网络不可用异常
 */
public class HttpUnavailableException extends Exception {

	public HttpUnavailableException() {
		super();
	}

	public HttpUnavailableException(String detailMessage) {
		super(detailMessage);
	}

	public HttpUnavailableException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public HttpUnavailableException(Throwable throwable) {
		super(throwable);
	}
}
