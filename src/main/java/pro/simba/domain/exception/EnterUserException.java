/*
 * Checked exception carrying a message plus an integer error code.
 */
package pro.simba.domain.exception;

public class EnterUserException extends Exception {

    int errCode;

    public EnterUserException(int errCode, String message) {
        super(message);
        this.errCode = errCode;
    }
}
