/*
 * Gson-mapped bean for a change to an enterprise user's contact details: enterprise and user
 * numbers, real name, office phone and short extension, fax, email and mobile. Each field is bound
 * to its JSON key through SerializedName, so the m-prefixed names can change freely but the key
 * strings must match the payload. The contact fields are all strings, so they keep any formatting
 * such as leading zeros or plus signs as sent; a key absent from the JSON leaves that field null,
 * which is distinct from an empty value.
 */
package pro.simba.domain.notify.parser.syncmsg.enter.model;

import com.google.gson.annotations.SerializedName;

public class EnterBuddyInfoModify {
    @SerializedName("enterId")
    private long mEnterId;//"企业号"
    @SerializedName("realName")
    private String mRealName;//"用户真实姓名"
    @SerializedName("userNumber")
    private long mUserNumber;//"用户号"
    @SerializedName("officePhone")
    private String mOfficePhone;//"办公电话"
    @SerializedName("officePhoneExt")
    private String mOfficePhoneExt;//"办公短号"
    @SerializedName("fax")
    private String mFax;//"传真"
    @SerializedName("email")
    private String mEmail;//"Email"
    @SerializedName("mobile")
    private String mMobile;//"手机"

    public long getEnterId() {
        return mEnterId;
    }

    public void setEnterId(long enterId) {
        mEnterId = enterId;
    }

    public String getRealName() {
        return mRealName;
    }

    public void setRealName(String realName) {
        mRealName = realName;
    }

    public long getUserNumber() {
        return mUserNumber;
    }

    public void setUserNumber(long userNumber) {
        mUserNumber = userNumber;
    }

    public String getOfficePhone() {
        return mOfficePhone;
    }

    public void setOfficePhone(String officePhone) {
        mOfficePhone = officePhone;
    }

    public String getOfficePhoneExt() {
        return mOfficePhoneExt;
    }

    public void setOfficePhoneExt(String officePhoneExt) {
        mOfficePhoneExt = officePhoneExt;
    }

    public String getFax() {
        return mFax;
    }

    public void setFax(String fax) {
        mFax = fax;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public String getMobile() {
        return mMobile;
    }

    public void setMobile(String mobile) {
        mMobile = mobile;
    }


}
