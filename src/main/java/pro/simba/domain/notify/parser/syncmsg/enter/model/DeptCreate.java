/*
 * Gson-mapped bean for a department creation payload: enterprise number, department id and name,
 * parent department id, synopsis and sort number. SerializedName binds each field to its JSON key,
 * so the m-prefixed Java names can change without touching the wire format.
 */
package pro.simba.domain.notify.parser.syncmsg.enter.model;

import com.google.gson.annotations.SerializedName;

public class DeptCreate {

    @SerializedName("enterId")
    private long mEnterId; //"企业号"
    @SerializedName("deptId")
    private String mDeptId;//"部门ID"
    @SerializedName("deptName")
    private String mDeptName;//"部门名称"
    /**
     * The parent link is a string id, the same type as deptId; a missing key leaves it null.
     */
    @SerializedName("parentDeptId")
    private String mParentDeptId;//"上级部门ID"
    @SerializedName("synopsis")
    private String mSynopsis;//"部门简介"
    /**
     * A missing sortNo decodes as zero, which cannot be told apart from an explicit zero.
     */
    @SerializedName("sortNo")
    private int mSortNo;//"排序号"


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

    public String getParentDeptId() {
        return mParentDeptId;
    }

    public void setParentDeptId(String parentDeptId) {
        mParentDeptId = parentDeptId;
    }

    public String getSynopsis() {
        return mSynopsis;
    }

    public void setSynopsis(String synopsis) {
        mSynopsis = synopsis;
    }

    public int getSortNo() {
        return mSortNo;
    }

    public void setSortNo(int sortNo) {
        mSortNo = sortNo;
    }
}
