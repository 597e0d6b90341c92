/*
 * Authorization flag constants carrying ints -1 to 2, converted both ways by getValue and
 * findByValue.
 */
package pro.simba.imsdk.types;

/**
 * 授权类型
 */
public enum AuthorizeFlag {
    AUTHORIZE_FLAG_NULL(-1),
    AUTHORIZE_FLAG_NEED(0),
    AUTHORIZE_FLAG_UNWANTED(1),
    AUTHORIZE_FLAG_REFUSE(2);

    private final int value;

    private AuthorizeFlag(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unknown ints, such as 3 or -2, return null; only -1 yields AUTHORIZE_FLAG_NULL, so a missing
     * value and an unknown one stay distinct.
     */
    public static AuthorizeFlag findByValue(int value) {
        AuthorizeFlag result;
        switch (value) {
            case 0:
                result = AUTHORIZE_FLAG_NEED;
                break;
            case 1:
                result = AUTHORIZE_FLAG_UNWANTED;
                break;
            case 2:
                result = AUTHORIZE_FLAG_REFUSE;
                break;
            case -1:
                result = AUTHORIZE_FLAG_NULL;
                break;
            default:
                result = null;
                break;
        }
        return result;
    }

}
