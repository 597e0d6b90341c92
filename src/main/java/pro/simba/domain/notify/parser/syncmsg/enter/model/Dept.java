/*
 * Gson-mapped bean for one user's place in a department: department id, user number, sort number,
 * identity and position, bound to JSON keys by SerializedName. It is the list element type shared
 * by the member add, remove and info-modify payloads and by buddy add. Keys missing from the JSON
 * leave numbers at zero and strings null.
 */
package pro.simba.domain.notify.parser.syncmsg.enter.model;

import com.google.gson.annotations.SerializedName;

public class Dept {

    @SerializedName("deptId")
    private String mDeptId;//"部门ID"
    @SerializedName("userNumber")
    private long mUserNumber;//"用户号"
    @SerializedName("sortNo")
    private int mSortNo;//"排序号"
    @SerializedName("identity")
    private int mIdentity;//"身份"
    @SerializedName("position")
    private String mPosition;//"职位"


    public String getDeptId() {
        return mDeptId;
    }

    public void setDeptId(String deptId) {
        mDeptId = deptId;
    }

    public long getUserNumber() {
        return mUserNumber;
    }

    public void setUserNumber(long userNumber) {
        mUserNumber = userNumber;
    }

    public int getSortNo() {
        return mSortNo;
    }

    public void setSortNo(int sortNo) {
        mSortNo = sortNo;
    }

    public int getIdentity() {
        return mIdentity;
    }

    public void setIdentity(int identity) {
        mIdentity = identity;
    }

    public String getPosition() {
        return mPosition;
    }

    public void setPosition(String position) {
        mPosition = position;
    }

}
