/*
 * Holds an enterprise's editable profile: id, full and short name, synopsis, fax, website and
 * address. Gson fills it from a sync notice's JSON, with each @SerializedName key mapped onto one
 * field, and each getter and setter only reads or writes its own field.
 */
package pro.simba.domain.notify.parser.syncmsg.enter.model;

import com.google.gson.annotations.SerializedName;

public class EnterInfoModify {
    /**
     * This is a primitive long, so when the key is absent Gson leaves it at 0. A missing id cannot
     * be told apart from an id of 0.
     */
    @SerializedName("enterId")
    private long mEnterId;
    @SerializedName("enterName")
    private String mEnterName;
    /**
     * The String fields stay null when their keys are absent, so any of these getters may return
     * null.
     */
    @SerializedName("shortName")
    private String mShortName;
    @SerializedName("synopsis")
    private String mSynopsis;
    @SerializedName("fax")
    private String mFax;
    @SerializedName("website")
    private String mWebsite;
    @SerializedName("address")
    private String mAddress;

    public long getEnterId() {
        return mEnterId;
    }

    public void setEnterId(long enterId) {
        mEnterId = enterId;
    }

    public String getEnterName() {
        return mEnterName;
    }

    public void setEnterName(String enterName) {
        mEnterName = enterName;
    }

    public String getShortName() {
        return mShortName;
    }

    public void setShortName(String shortName) {
        mShortName = shortName;
    }

    public String getSynopsis() {
        return mSynopsis;
    }

    public void setSynopsis(String synopsis) {
        mSynopsis = synopsis;
    }

    public String getFax() {
        return mFax;
    }

    public void setFax(String fax) {
        mFax = fax;
    }

    public String getWebsite() {
        return mWebsite;
    }

    public void setWebsite(String website) {
        mWebsite = website;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }
}
