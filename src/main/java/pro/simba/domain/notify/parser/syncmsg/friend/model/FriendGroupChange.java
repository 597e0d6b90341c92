/*
 * Gson-bound holder of the friendNumber, groupId and userNumber keys, all as Strings; absent keys
 * leave their fields null.
 */
package pro.simba.domain.notify.parser.syncmsg.friend.model;

import com.google.gson.annotations.SerializedName;

public class FriendGroupChange {
    @SerializedName("friendNumber")
    private String mFriendNumber;
    /**
     * groupId is text, so matching it against other group ids is string equality, not numeric.
     */
    @SerializedName("groupId")
    private String mGroupId;
    @SerializedName("userNumber")
    private String mUserNumber;


    public String getFriendNumber() {
        return mFriendNumber;
    }

    public void setFriendNumber(String friendNumber) {
        mFriendNumber = friendNumber;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    public String getUserNumber() {
        return mUserNumber;
    }

    public void setUserNumber(String userNumber) {
        mUserNumber = userNumber;
    }
}
