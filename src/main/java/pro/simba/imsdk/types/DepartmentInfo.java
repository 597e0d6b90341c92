/*
 * Holds one department record as plain mutable fields: its identifier, name, owning enterprise,
 * parent, ordering number, description and an extension string. The no-argument constructor gives
 * every string field "" and sets sortNo to -1, so a fresh instance holds no null until a setter is
 * handed null. Setters store values as passed, with no checks.
 */
package pro.simba.imsdk.types;

/**
 * @ClassName: DepartmentInfo
 * @Description: 部门信息类型
 */
public class DepartmentInfo {
    /** 部门ID */
    private String deptId;
    /** 部门名称 */
    private String deptName;
    /** 企业ID */
    private int enterpriseId;
    /** 父部门ID */
    private String parentId;
    /** 排序号 */
    private int sortNo;
    /** 部门简介 */
    private String synopsis;
    /** 部门扩展字段 */
    private String extend;

    /**
     * sortNo starts at -1 here, unlike the 0 used by DepartmentUserTree and DeptMemberInfo, so
     * code that compares orderings should not assume the defaults match across these types.
     */
    public DepartmentInfo() {
        this.deptId = "";
        this.deptName = "";
        this.enterpriseId = 0;
        this.parentId = "";
        this.sortNo = -1;
        this.synopsis = "";
        this.extend = "";
    }

    public String getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public int getEnterpriseId() {
        return enterpriseId;
    }

    public String getParentId() {
        return parentId;
    }

    public int getSortNo() {
        return sortNo;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public String getExtend() {
        return extend;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setEnterpriseId(int enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
}
