/*
 * Gson-mapped bean naming one department to remove within an enterprise, by enterprise number and
 * string department id; a missing deptId decodes as null.
 */
package pro.simba.domain.notify.parser.syncmsg.enter.model;

import com.google.gson.annotations.SerializedName;

public class DeptRemove {

    @SerializedName("enterId")
    private long mEnterId; //"企业号"
    @SerializedName("deptId")
    private String mDeptId;//"部门ID"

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

}
