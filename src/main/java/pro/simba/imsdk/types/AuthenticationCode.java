/*
 * Identity-verification code kinds, each tied to a fixed int; getValue gives the int and
 * findByValue maps an int back to its constant.
 */
package pro.simba.imsdk.types;

/**
 * 身份验证code
 */
public enum AuthenticationCode {
    /**
     * -1 maps to this NULL constant, which differs from the Java null that findByValue returns for
     * unknown ints.
     */
    AUTHENTICATION_CODE_NULL(-1),
    AUTHENTICATION_CODE_MOBILE(0),
    AUTHENTICATION_CODE_EMAIL(1),
    AUTHENTICATION_CODE_IDCARD(2),
    AUTHENTICATION_CODE_LOGINNAME(3);

    private final int value;

    private AuthenticationCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Accepts -1 to 3 only; any other int, such as 4, returns null, so callers must check before
     * use.
     */
    public static AuthenticationCode findByValue(int value) {
        AuthenticationCode result;
        switch (value) {
            case 0:
                result = AUTHENTICATION_CODE_MOBILE;
                break;
            case 1:
                result = AUTHENTICATION_CODE_EMAIL;
                break;
            case 2:
                result = AUTHENTICATION_CODE_IDCARD;
                break;
            case 3:
                result = AUTHENTICATION_CODE_LOGINNAME;
                break;
            case -1:
                result = AUTHENTICATION_CODE_NULL;
                break;
            default:
                result = null;
                break;
        }
        return result;
    }
}
