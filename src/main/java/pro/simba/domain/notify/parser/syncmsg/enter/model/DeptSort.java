/*
 * Gson-mapped bean for reordering child departments: the enterprise number, the parent department
 * id, and a list of Children entries, each pairing a child id with a sort number.
 */
package pro.simba.domain.notify.parser.syncmsg.enter.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeptSort {

    @SerializedName("enterId")
    private long mEnterId; //"企业号"
    @SerializedName("deptId")
    private String mDeptId;//"部门ID"
    /**
     * The JSON key is the plural childrens, so this spelling must stay as it is.
     */
    @SerializedName("childrens")
    private List<Children> mChildrens;//"部门排序信息"


    public List<Children> getChildrens() {
        return mChildrens;
    }

    public void setChildrens(List<Children> childrens) {
        mChildrens = childrens;
    }

    public String getDeptId() {
        return mDeptId;
    }

    public void setDeptId(String deptId) {
        mDeptId = deptId;
    }

    public long getEnterId() {
        return mEnterId;
    }

    public void setEnterId(long enterId) {
        mEnterId = enterId;
    }

}
