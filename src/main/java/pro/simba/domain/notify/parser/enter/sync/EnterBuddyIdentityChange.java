/*
 * Records a user's new identity in an enterprise: enterprise ID, user number and a BuddyIdentity
 * value, each with a plain getter and setter.
 */
package pro.simba.domain.notify.parser.enter.sync;

import pro.simba.imsdk.types.BuddyIdentity;

public class EnterBuddyIdentityChange {
    /** 企业Id */
    private long enterId;
    /** 用户编号 */
    private long userNumber;
    /** 身份 */
    private BuddyIdentity identity;

    public long getEnterId() {
        return enterId;
    }

    public void setEnterId(long enterId) {
        this.enterId = enterId;
    }

    public long getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(long userNumber) {
        this.userNumber = userNumber;
    }

    /**
     * This is null until setIdentity is called, unlike the two long fields, which default to 0.
     */
    public BuddyIdentity getIdentity() {
        return identity;
    }

    public void setIdentity(BuddyIdentity identity) {
        this.identity = identity;
    }
}
