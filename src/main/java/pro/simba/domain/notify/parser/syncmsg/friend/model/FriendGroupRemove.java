/*
 * Gson-bound holder of a groupId and a userNumber, both as Strings; a key missing from the JSON
 * leaves its field null, and its getter returns null.
 */
package pro.simba.domain.notify.parser.syncmsg.friend.model;

import com.google.gson.annotations.SerializedName;

public class FriendGroupRemove {
    @SerializedName("groupId")
    private String mGroupId;
    @SerializedName("userNumber")
    private String mUserNumber;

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
