/*
 * Two-way mapping between the integer codes -1, 0 and 1 and the three open-invitation settings.
 */
package pro.simba.imsdk.types;

/**
 * @ClassName: EnterOpenInvitation
 * @Description: 邀请他人允许验证更新开放邀请
 */
public enum  EnterOpenInvitation {
    /** 缺省  */
    ENTER_OPEN_INVITATION_NULL(-1),
    /** 开放 */
    ENTER_OPEN_INVITATION_ENABLE(0),
    /** 不开放 */
    ENTER_OPEN_INVITATION_DISABLE(1),

    ;

    private final int value;

    private EnterOpenInvitation(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Any other code, such as 5, yields null, unlike DeviceType.findByValue, which falls back to a
     * constant. The result therefore needs a null check.
     */
    public static EnterOpenInvitation findByValue(int value)
    {
        switch (value) {
            case -1:
                return ENTER_OPEN_INVITATION_NULL;
            case 0:
                return ENTER_OPEN_INVITATION_ENABLE;
            case 1:
                return ENTER_OPEN_INVITATION_DISABLE;
            default:
                return null;
        }
    }

}
