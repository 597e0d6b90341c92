/*
 * Gson-mapped bean for member info changes across departments, a list of Dept entries under one
 * enterprise number. The enterprise number is a boxed Long, so it is null, not zero, when absent.
 */
package pro.simba.domain.notify.parser.syncmsg.enter.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeptMemberInfoModifys {

    @SerializedName("enterId")
    private Long mEnterId;//"企业号"
    @SerializedName("depts")
    private List<Dept> mDepts;//"部门信息"


    public Long getEnterId() {
        return mEnterId;
    }

    public void setEnterId(Long enterId) {
        mEnterId = enterId;
    }

    public List<Dept> getDepts() {
        return mDepts;
    }

    public void setDepts(List<Dept> depts) {
        mDepts = depts;
    }

}
