/*
 * Gson-mapped bean for members removed from departments: one enterprise number and a list of Dept
 * entries, each naming a department and user; absent keys leave the list null and the number zero.
 */
package pro.simba.domain.notify.parser.syncmsg.enter.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeptMemberRemove {

    @SerializedName("enterId")
    private long mEnterId;//"企业号"
    @SerializedName("depts")
    private List<Dept> mDepts;//"部门信息"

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

}
