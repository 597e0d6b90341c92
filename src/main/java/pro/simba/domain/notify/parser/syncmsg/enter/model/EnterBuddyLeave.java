/*
 * Gson-mapped bean naming a user who leaves an enterprise, by enterprise number and user number;
 * both are primitives and decode as zero when the key is missing.
 */
package pro.simba.domain.notify.parser.syncmsg.enter.model;

import com.google.gson.annotations.SerializedName;

public class EnterBuddyLeave {
    @SerializedName("enterId")
    private long mEnterId;//"企业号"
    @SerializedName("userNumber")
    private long mUserNumber;//"用户号"


    public long getEnterId() {
        return mEnterId;
    }

    public void setEnterId(long enterId) {
        mEnterId = enterId;
    }

    public long getUserNumber() {
        return mUserNumber;
    }

    public void setUserNumber(long userNumber) {
        mUserNumber = userNumber;
    }

}
