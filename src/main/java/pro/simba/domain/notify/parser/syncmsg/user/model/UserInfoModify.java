/*
 * Gson model for a user-info change payload. Each @SerializedName binds a JSON key to an
 * m-prefixed field, so the Java names can change freely but the key strings must match the
 * incoming JSON exactly. The three flags are plain ints here, and any key missing from the JSON
 * leaves its field at null or 0.
 */
package pro.simba.domain.notify.parser.syncmsg.user.model;

import com.google.gson.annotations.SerializedName;

public class UserInfoModify {
    /**
     * A long, so the JSON value has to read as a whole number in long range or parsing fails.
     */
    @SerializedName("userNumber")
    private long mUserNumber;

    @SerializedName("birthday")
    private String mBirthday;

    @SerializedName("homeTelephone")
    private String mHomeTelephone;

    @SerializedName("personalIntro")
    private String mPersonalIntro;

    @SerializedName("authorizeFlag")
    private int mAuthorizeFlag;

    /**
     * The key is openIvitation as it stands; any other spelling stops Gson from filling this
     * field.
     */
    @SerializedName("openIvitation")
    private int mOpenIvitation;

    @SerializedName("refuseStranger")
    private int mRefuseStranger;

    //===============================get set===================================
    public int getAuthorizeFlag() {
        return mAuthorizeFlag;
    }

    public void setAuthorizeFlag(int authorizeFlag) {
        mAuthorizeFlag = authorizeFlag;
    }

    public String getBirthday() {
        return mBirthday;
    }

    public void setBirthday(String birthday) {
        mBirthday = birthday;
    }

    public String getHomeTelephone() {
        return mHomeTelephone;
    }

    public void setHomeTelephone(String homeTelephone) {
        mHomeTelephone = homeTelephone;
    }

    public int getOpenIvitation() {
        return mOpenIvitation;
    }

    public void setOpenIvitation(int openIvitation) {
        mOpenIvitation = openIvitation;
    }

    public String getPersonalIntro() {
        return mPersonalIntro;
    }

    public void setPersonalIntro(String personalIntro) {
        mPersonalIntro = personalIntro;
    }

    public int getRefuseStranger() {
        return mRefuseStranger;
    }

    public void setRefuseStranger(int refuseStranger) {
        mRefuseStranger = refuseStranger;
    }

    public long getUserNumber() {
        return mUserNumber;
    }

    public void setUserNumber(long userNumber) {
        mUserNumber = userNumber;
    }
}
