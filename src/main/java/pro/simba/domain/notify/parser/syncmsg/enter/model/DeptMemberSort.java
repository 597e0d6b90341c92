/*
 * Gson-mapped bean for reordering the members of one department: the enterprise number, the
 * department id and a list of Member entries bound to the members key.
 */
package pro.simba.domain.notify.parser.syncmsg.enter.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeptMemberSort {

    @SerializedName("enterId")
    private long mEnterId; //"企业号"
    @SerializedName("deptId")
    private String mDeptId;//"部门ID"
    /**
     * Unlike DeptMemberAdd, the department id sits once at the top level rather than in each list
     * entry.
     */
    @SerializedName("members")
    private List<Member> mMembers;//"部门成员排序信息"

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

    public List<Member> getMembers() {
        return mMembers;
    }

    public void setMembers(List<Member> members) {
        mMembers = members;
    }

}
