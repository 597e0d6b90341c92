/*
 * Each identity constant carries a fixed int from -1 to 2; getValue returns it and findByValue
 * maps it back.
 */
package pro.simba.imsdk.types;

/**
 * 该枚举用于描述员工在 部门/群里分别担任的不同身份
 */
public enum BuddyIdentity {
    BUDDY_IDENTITY_NULL(-1),
    BUDDY_IDENTITY_STAFF(0),
    BUDDY_IDENTITY_ADMIN(1),
    BUDDY_IDENTITY_FOUNDER(2);

    private final int value;

    public int getValue() {
        return value;
    }

    private BuddyIdentity(int value) {
        this.value = value;
    }

    /**
     * Ints outside -1 to 2, such as 3, give null instead of BUDDY_IDENTITY_NULL, so callers must
     * handle both.
     */
    public static BuddyIdentity findByValue(int value) {
        BuddyIdentity result;
        switch (value) {
            case 0:
                result = BUDDY_IDENTITY_STAFF;
                break;

            case 1:
                result = BUDDY_IDENTITY_ADMIN;
                break;

            case 2:
                result = BUDDY_IDENTITY_FOUNDER;
                break;
            case -1:
                result = BUDDY_IDENTITY_NULL;
                break;
            default:
                result = null;
                break;
        }
        return result;
    }
}
