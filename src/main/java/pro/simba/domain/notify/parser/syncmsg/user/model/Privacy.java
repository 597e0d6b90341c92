/*
 * Gson data holder for one entry of a privacy list: the JSON keys privacyItem and privacyValue
 * fill the two String fields through @SerializedName, and a field stays null when its key is
 * absent.
 */
package pro.simba.domain.notify.parser.syncmsg.user.model;

import com.google.gson.annotations.SerializedName;

public class Privacy {

    @SerializedName("privacyItem")
    private String mPrivacyItem;

    @SerializedName("privacyValue")
    private String mPrivacyValue;

    //===========================get or set======================================
    public String getPrivacyItem() {
        return mPrivacyItem;
    }

    public void setPrivacyItem(String privacyItem) {
        mPrivacyItem = privacyItem;
    }

    public String getPrivacyValue() {
        return mPrivacyValue;
    }

    public void setPrivacyValue(String privacyValue) {
        mPrivacyValue = privacyValue;
    }
}
