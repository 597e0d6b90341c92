/*
 * Unchecked logout exception; its message can include the user id.
 */
package pro.simba.domain.exception;

/**
 * 用户注销 异常
 */
public class UserLogoutException extends RuntimeException {

    public UserLogoutException() {
        super("用户注销了");

    }

    public UserLogoutException(long userid) {
        super(userid + " 用户注销了");
    }
}
