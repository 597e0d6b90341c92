/*
 * Holds a notice that adds members to departments of one enterprise: an enterprise ID plus a list
 * of DeptsBean rows, each placing one user in one department with that user's sort value, identity
 * code and position there.
 */
package pro.simba.domain.notify.parser.enter.sync;

import java.util.List;

public class DeptMemberAdd {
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
     * Returns the stored list reference itself, so edits through it change this object; it stays
     * null until setDepts is called.
     */
    public List<DeptsBean> getDepts() {
        return depts;
    }

    public void setDepts(List<DeptsBean> depts) {
        this.depts = depts;
    }

    /**
     * One department placement per row; nothing stops a list from holding several rows for the
     * same user or the same department.
     */
    public static class DeptsBean {
        /** 部门ID */
        private String deptId;
        /** 用户编号 */
        private long userNumber;
        /** 小助手在该部门的排序值 */
        private int sortNo;
        /** 小助手在当前部门中的身份 */
        private int identity;
        /** 职责 */
        private String position;

        /**
         * The department ID is a String here, unlike the long in DeptCreate.
         */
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

        public int getSortNo() {
            return sortNo;
        }

        public void setSortNo(int sortNo) {
            this.sortNo = sortNo;
        }

        public int getIdentity() {
            return identity;
        }

        public void setIdentity(int identity) {
            this.identity = identity;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }
    }
}
