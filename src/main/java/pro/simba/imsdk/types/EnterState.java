/*
 * Two-way mapping between the integer codes -1, 0 and 1 and the three enterprise states.
 */
package pro.simba.imsdk.types;

/**
 * @ClassName: EnterState
 * @Description: 企业状态
 */
public enum EnterState {
    /** 缺省  */
    ENTER_STATE_NULL(-1),
    /** 正常 */
    ENTER_STATE_NORMAL(0),
    /** 不可用 */
    ENTER_STATE_DISABLE(1),
    ;

    private final int value;

    private EnterState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unmatched codes return null; ENTER_STATE_NULL is returned only for code -1, so a null result
     * and ENTER_STATE_NULL are distinct outcomes.
     */
    public static EnterState findByValue(int value)
    {
        switch (value) {
            case -1:
                return ENTER_STATE_NULL;
            case 0:
                return ENTER_STATE_NORMAL;
            case 1:
                return ENTER_STATE_DISABLE;
            default:
                return null;
        }
    }

}
