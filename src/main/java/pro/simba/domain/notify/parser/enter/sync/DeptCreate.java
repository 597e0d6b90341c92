/*
 * Carries the data of a department-creation notice, read and written through plain getter/setter
 * pairs with no validation.
 */
package pro.simba.domain.notify.parser.enter.sync;

public class DeptCreate {
    /** 企业ID */
    private long enterId;
    /** 部门ID */
    private long deptId;
    /** 部门名称 */
    private String deptName;
    /** 部门简介 */
    private String synopsis;
    /** 上级部门ID */
    private long parentDeptId;
    /** 排序编号 */
    private int sortNo;

    public long getEnterId() {
        return enterId;
    }

    public void setEnterId(long enterId) {
        this.enterId = enterId;
    }

    /**
     * Here the department ID is a long, while the member and removal notices in this package hold
     * it as a String.
     */
    public long getDeptId() {
        return deptId;
    }

    public void setDeptId(long deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    /**
     * Any field that is never set keeps its Java default: 0 for the long and int fields, null for
     * the two strings.
     */
    public long getParentDeptId() {
        return parentDeptId;
    }

    public void setParentDeptId(long parentDeptId) {
        this.parentDeptId = parentDeptId;
    }

    public int getSortNo() {
        return sortNo;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }
}
