/*
 * Checked exception for a cancelled request. HttpFile.send catches it, logs the stack trace and
 * returns false.
 */
package cn.calnotra.lib.ajax;

public class CancelException extends Exception {

	public CancelException() {
		super();
	}

	public CancelException(String detailMessage) {
		super(detailMessage);
	}

	public CancelException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public CancelException(Throwable throwable) {
		super(throwable);
	}

}
