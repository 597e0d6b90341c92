/*
 * Maps the mute states to the codes -1, 1 and 0 and back again.
 */
package pro.simba.imsdk.types;

/**
 * @ClassName: ForbidTalk
 * @Description: 禁言状态
 */
public enum ForbidTalk {
    /** 缺省  */
    FORBID_TALK_NULL(-1),
    /** 禁止 */
    FORBID_TALK_YES(1),
    /** 非禁止 */
    FORBID_TALK_NO(0),
    ;

    private final int value;

    private ForbidTalk(int value) {
        this.value = value;
    }

    /**
     * Use this, not ordinal(), for the code: FORBID_TALK_NO is declared last, so its ordinal is 2
     * while its code is 0.
     */
    public int getValue() {
        return value;
    }

    /**
     * Codes other than -1, 0 and 1 return null.
     */
    public static ForbidTalk findByValue(int value)
    {
        switch (value) {
            case -1:
                return FORBID_TALK_NULL;
            case 0:
                return FORBID_TALK_NO;
            case 1:
                return FORBID_TALK_YES;
            default:
                return null;
        }
    }

}
