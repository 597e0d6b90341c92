/*
 * Gson-mapped bean for a department info change: the enterprise number, the department id, and the
 * new name and synopsis. Unlike DeptCreate it carries no parent id or sort number. Absent keys
 * leave the strings null and the enterprise number zero.
 */
package pro.simba.domain.notify.parser.syncmsg.enter.model;

import com.google.gson.annotations.SerializedName;

public class DeptInfoModify {

    @SerializedName("enterId")
    private long mEnterId; //"企业号"
    @SerializedName("deptId")
    private String mDeptId;//"部门ID"
    @SerializedName("deptName")
    private String mDeptName;//"部门名称"
    @SerializedName("synopsis")
    private String mSynopsis;//"部门简介"


    public long getEnterId() {
        return mEnterId;
    }

    public void setEnterId(long enterId) {
        mEnterId = enterId;
    }

    public String getDeptId() {
        return mDeptId;
    }

    public void setDeptId(String deptId) {
        mDeptId = deptId;
    }

    public String getDeptName() {
        return mDeptName;
    }

    public void setDeptName(String deptName) {
        mDeptName = deptName;
    }

    public String getSynopsis() {
        return mSynopsis;
    }

    public void setSynopsis(String synopsis) {
        mSynopsis = synopsis;
    }

}
