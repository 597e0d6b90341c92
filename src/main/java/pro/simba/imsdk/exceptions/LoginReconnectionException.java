/*
 * Throwable carrying a result code and a message. Because it extends Throwable rather than
 * Exception, catch (Exception e) does not catch it.
 */
package pro.simba.imsdk.exceptions;

public class LoginReconnectionException extends Throwable {
    int resultCode;
    String resultMessage;

    public LoginReconnectionException(int resultCode, String resultMessage) {
        this.resultCode = resultCode;
        this.resultMessage = resultMessage;
    }
}
