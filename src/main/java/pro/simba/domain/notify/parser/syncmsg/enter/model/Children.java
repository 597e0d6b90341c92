/*
 * Gson-mapped bean for one department sort entry; the JSON keys deptId and sortNo map to the
 * prefixed fields, so renaming the fields keeps the wire names.
 */
package pro.simba.domain.notify.parser.syncmsg.enter.model;

import com.google.gson.annotations.SerializedName;

public class Children {

    @SerializedName("deptId")
    private String mDeptId;//"部门ID"
    @SerializedName("sortNo")
    private int mSortNo;//"排序号"

    public String getDeptId() {
        return mDeptId;
    }

    public void setDeptId(String deptId) {
        mDeptId = deptId;
    }

    public int getSortNo() {
        return mSortNo;
    }

    public void setSortNo(int sortNo) {
        mSortNo = sortNo;
    }

}
