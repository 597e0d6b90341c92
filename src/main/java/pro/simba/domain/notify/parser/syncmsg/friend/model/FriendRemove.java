/*
 * Gson target for a friend_remove notice: friendNumber selects the FriendTable row to delete and
 * userNumber goes into the refresh event. Both are longs, so absent keys read as 0.
 */
package pro.simba.domain.notify.parser.syncmsg.friend.model;

import com.google.gson.annotations.SerializedName;

public class FriendRemove {
    @SerializedName("friendNumber")
    private long mFriendNumber;
    @SerializedName("userNumber")
    private long mUserNumber;

    public long getFriendNumber() {
        return mFriendNumber;
    }

    public void setFriendNumber(long friendNumber) {
        mFriendNumber = friendNumber;
    }

    public long getUserNumber() {
        return mUserNumber;
    }

    public void setUserNumber(long userNumber) {
        mUserNumber = userNumber;
    }
}
