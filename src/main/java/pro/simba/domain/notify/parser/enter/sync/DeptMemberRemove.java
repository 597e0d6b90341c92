/*
 * Holds a notice removing members from departments of one enterprise: the enterprise ID and a list
 * of department-ID/user-number pairs, without the sort, identity or position data the add notice
 * carries.
 */
package pro.simba.domain.notify.parser.enter.sync;

import java.util.List;

public class DeptMemberRemove {
    /** 企业Id */
    private long enterId;
    /** 部门 */
    private List<DeptsBean> depts;

    public long getEnterId() {
        return enterId;
    }

    public void setEnterId(long enterId) {
        this.enterId = enterId;
    }

    /**
     * Returns the list as stored; it is null until setDepts is called.
     */
    public List<DeptsBean> getDepts() {
        return depts;
    }

    public void setDepts(List<DeptsBean> depts) {
        this.depts = depts;
    }

    public static class DeptsBean {
        /** 部门ID */
        private String deptId;
        /** 用户编号 */
        private long userNumber;

        public String getDeptId() {
            return deptId;
        }

        public void setDeptId(String deptId) {
            this.deptId = deptId;
        }

        public long getUserNumber() {
            return userNumber;
        }

        public void setUserNumber(long userNumber) {
            this.userNumber = userNumber;
        }
    }
}
