/*
 * Gson-mapped bean for a change in a user's enterprise identity: the enterprise number, the user
 * number, and the new identity as a raw int. All three are primitives, so missing keys decode as
 * zero rather than null.
 */
package pro.simba.domain.notify.parser.syncmsg.enter.model;

import com.google.gson.annotations.SerializedName;

public class EnterBuddyIdentityChange {


    @SerializedName("enterId")
    private long mEnterId;//"企业号"
    @SerializedName("userNumber")
    private long mUserNumber;//"用户号"
    @SerializedName("identity")
    private int mIdentity;//"身份"

    public long getEnterId() {
        return mEnterId;
    }

    public void setEnterId(long enterId) {
        mEnterId = enterId;
    }

    public int getIdentity() {
        return mIdentity;
    }

    public void setIdentity(int identity) {
        mIdentity = identity;
    }

    public long getUserNumber() {
        return mUserNumber;
    }

    public void setUserNumber(long userNumber) {
        mUserNumber = userNumber;
    }
}
