/*
 * Identifies a removed department by enterprise ID and a String department ID.
 */
package pro.simba.domain.notify.parser.enter.sync;

public class DeptRemove {
    /** 企业ID */
    private long enterId;
    /** 部门ID */
    private String deptId;

    public long getEnterId() {
        return enterId;
    }

    public void setEnterId(long enterId) {
        this.enterId = enterId;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }
}
