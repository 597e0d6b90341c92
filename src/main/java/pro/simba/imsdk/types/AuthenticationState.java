/*
 * Authentication states as enum constants carrying -1, 0 and 1, with getValue giving the int and
 * findByValue mapping it back.
 */
package pro.simba.imsdk.types;

public enum AuthenticationState {
    AUTHENTICATION_STATE_NULL(-1),
    AUTHENTICATION_STATE_NO(0),
    AUTHENTICATION_STATE_YES(1);

    private final int value;

    private AuthenticationState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Any int other than -1, 0 or 1, such as 2, returns null rather than
     * AUTHENTICATION_STATE_NULL.
     */
    public static AuthenticationState findByValue(int value) {
        AuthenticationState result;
        switch (value) {
            case 0:
                result = AUTHENTICATION_STATE_NO;
                break;
            case 1:
                result = AUTHENTICATION_STATE_YES;
                break;
            case -1:
                result = AUTHENTICATION_STATE_NULL;
                break;
            default:
                result = null;
                break;
        }
        return result;
    }

}
