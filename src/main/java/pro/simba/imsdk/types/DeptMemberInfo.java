/*
 * Describes one user's membership in a department of an enterprise: enterprise and department
 * identifiers, the user number, an ordering number, an identity code, position text and an
 * extension string. It repeats the fields of DepartmentUserTree and adds enterId, deptId and
 * extend, so each instance names its own department and enterprise instead of relying on an
 * enclosing tree node.
 */
package pro.simba.imsdk.types;

/**
 * @ClassName: DeptMemberInfo
 * @Description: 部门用户信息
 */
public class DeptMemberInfo {
    /** 企业ID */
    private int enterId;
    /**  部门ID*/
    private String deptId;
    /** 用户号码 */
    private int userNumber;
    /** 排序号 */
    private int sortNo;
    /** 用户身份 */
    private short identity;
    /** 用户职位 */
    private String position;
    /** 用户扩展字段 */
    private String extend;

    /**
     * As in DepartmentUserTree, sortNo and identity start at 0. The strings start as "", so
     * getters return non-null until a setter stores null.
     */
    public DeptMemberInfo() {
        this.enterId = 0;
        this.deptId = "";
        this.userNumber = 0;
        this.sortNo = 0;
        this.identity = 0;
        this.position = "";
        this.extend = "";
    }

    public int getEnterId() {
        return enterId;
    }

    public String getDeptId() {
        return deptId;
    }

    public int getUserNumber() {
        return userNumber;
    }

    public int getSortNo() {
        return sortNo;
    }

    public short getIdentity() {
        return identity;
    }

    public String getPosition() {
        return position;
    }

    public String getExtend() {
        return extend;
    }

    public void setEnterId(int enterId) {
        this.enterId = enterId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setUserNumber(int userNumber) {
        this.userNumber = userNumber;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    public void setIdentity(short identity) {
        this.identity = identity;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
}
