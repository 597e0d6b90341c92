/*
 * Two-way mapping between the integer codes -1, 0 and 1 and the three open-information settings.
 */
package pro.simba.imsdk.types;

/**
 * @ClassName: EnterOpenInformation
 * @Description: 企业用户开放用户信息
 */
public enum EnterOpenInformation {
    /** 缺省 */
    ENTER_OPEN_INFORMATION_NULL(-1),
    /** 开放 */
    ENTER_OPEN_INFORMATION_ENABLE(0),
    /** 不开放 */
    ENTER_OPEN_INFORMATION_DISABLE(1),
    ;

    private final int value;

    private EnterOpenInformation(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Codes outside -1..1, for example 2, return null rather than a default constant, so callers
     * must check the result before calling getValue on it.
     */
    public static EnterOpenInformation findByValue(int value)
    {
        switch (value) {
            case -1:
                return ENTER_OPEN_INFORMATION_NULL;
            case 0:
                return ENTER_OPEN_INFORMATION_ENABLE;
            case 1:
                return ENTER_OPEN_INFORMATION_DISABLE;
            default:
                return null;
        }
    }

}
