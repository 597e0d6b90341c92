/*
 * Gson-bound pair of a user number and its sortNo position; both are primitives, so absent keys
 * read as 0, and a sortNo beyond int range fails parsing.
 */
package pro.simba.domain.notify.parser.syncmsg.enter.model;

import com.google.gson.annotations.SerializedName;

public class Member {
    @SerializedName("sortNo")
    private int mSortNo;
    @SerializedName("userNumber")
    private long mUserNumber;

    public int getSortNo() {
        return mSortNo;
    }

    public void setSortNo(int sortNo) {
        mSortNo = sortNo;
    }

    public long getUserNumber() {
        return mUserNumber;
    }

    public void setUserNumber(long userNumber) {
        mUserNumber = userNumber;
    }
}
