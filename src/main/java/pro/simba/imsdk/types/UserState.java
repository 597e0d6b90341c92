/*
 * Maps each user account state to the integer code it carries; findByValue turns a code back into
 * its constant.
 */
package pro.simba.imsdk.types;

/**
 * @ClassName: UserState
 * @Description: 定义用户状态
 */
public enum UserState {
    USER_STATE_NULL(-1), // 无效状态
    USER_STATE_NORMAL(0), // 正常状态
    USER_STATE_DISABLE(1); // 被禁用

    private final int value;

    private UserState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Inverse of getValue: -1, 0 and 1 map to their constants. Any other code, such as 2, returns
     * null, so callers must check.
     */
    public static UserState findByValue(int value) {
        switch (value) {
            case -1:
                return USER_STATE_NULL;
            case 0:
                return USER_STATE_NORMAL;
            case 1:
                return USER_STATE_DISABLE;
            default:
                return null;
        }
    }
}
