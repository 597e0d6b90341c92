/*
 * Gson target for a friend alias change: the new alias plus friendNumber and userNumber, both held
 * as Strings, with absent keys left null.
 */
package pro.simba.domain.notify.parser.syncmsg.friend.model;

import com.google.gson.annotations.SerializedName;

public class FriendAliasModify {
    @SerializedName("alias")
    private String mAlias;
    /**
     * Unlike FriendRemove, these numbers are Strings; Gson reads a JSON number into a String field
     * as its text, so either form parses.
     */
    @SerializedName("friendNumber")
    private String mFriendNumber;
    @SerializedName("userNumber")
    private String mUserNumber;


    public String getAlias() {
        return mAlias;
    }

    public void setAlias(String alias) {
        mAlias = alias;
    }

    public String getFriendNumber() {
        return mFriendNumber;
    }

    public void setFriendNumber(String friendNumber) {
        mFriendNumber = friendNumber;
    }

    public String getUserNumber() {
        return mUserNumber;
    }

    public void setUserNumber(String userNumber) {
        mUserNumber = userNumber;
    }
}
