/*
 * Gson model for a privacy change. The userNumber key is kept as a String, unlike the long used by
 * the sibling models, and privacy holds a list of Privacy item/value pairs that is null when the
 * key is absent.
 */
package pro.simba.domain.notify.parser.syncmsg.user.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserPrivacyModify {

    @SerializedName("userNumber")
    private String mUserNumber;

    @SerializedName("privacy")
    private List<Privacy> mPrivacy;

    //==========================get or set=======================================

    public List<Privacy> getPrivacy() {
        return mPrivacy;
    }

    public void setPrivacy(List<Privacy> privacy) {
        mPrivacy = privacy;
    }

    public String getUserNumber() {
        return mUserNumber;
    }

    public void setUserNumber(String userNumber) {
        mUserNumber = userNumber;
    }
}
