/*
 * Gson-mapped bean for a user joining an enterprise: the enterprise number, real name, user
 * number, identity, and a list of Dept entries placing the user in departments. The top-level
 * identity is a separate field from the identity inside each Dept entry, so the two may differ.
 * Fields bind to JSON keys through SerializedName; absent keys leave numbers zero and the list
 * null.
 */
package pro.simba.domain.notify.parser.syncmsg.enter.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EnterBuddyAdd {
    @SerializedName("enterId")
    private long mEnterId;//"企业号"
    @SerializedName("realName")
    private String mRealName;//"用户真实姓名"
    @SerializedName("userNumber")
    private long mUserNumber;//"用户号"
    @SerializedName("depts")
    private List<Dept> mDepts;//"部门信息"
    @SerializedName("identity")
    private int mIdentity;//"身份"


    public long getEnterId() {
        return mEnterId;
    }

    public void setEnterId(long enterId) {
        mEnterId = enterId;
    }

    public List<Dept> getDepts() {
        return mDepts;
    }

    public void setDepts(List<Dept> depts) {
        mDepts = depts;
    }

    public long getUserNumber() {
        return mUserNumber;
    }

    public void setUserNumber(long userNumber) {
        mUserNumber = userNumber;
    }

    public String getRealName() {
        return mRealName;
    }

    public void setRealName(String realName) {
        mRealName = realName;
    }

    public int getIdentity() {
        return mIdentity;
    }

    public void setIdentity(int identity) {
        mIdentity = identity;
    }


}
