package pro.simba.imsdk.handler.result;

import java.io.Serializable;

/**
 * The code and message that every SDK result carries. 200 is success; any other code is an
 * error from the server or the SDK.
 */
public class BaseResult implements Serializable {

	private int resultCode;
	private String resultMessage;

	public BaseResult() {
		resultCode = 0;
		resultMessage = "";
	}

	public int getResultCode() {
		return resultCode;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}
}
