/*
 * One node of a department hierarchy: the department's own fields, child departments in depts and
 * member entries in users. Placing DepartmentInfoTree instances inside depts builds a tree of any
 * depth. Both lists are created empty by the constructor, and the getters hand back the same list
 * objects, so adding to getDepts() or getUsers() changes this node directly.
 */
package pro.simba.imsdk.types;

import java.util.ArrayList;

/**
 * @ClassName: DepartmentInfoTree
 * @Description: 部门树结构类型
 */
public class DepartmentInfoTree {
    /** 部门ID */
    private String deptId;
    /** 部门名称 */
    private String deptName;
    /** 排序号 */
    private int sortNo;
    /** 部门简介 */
    private String synopsis;
    /** 部门下的子部门 */
    private ArrayList<DepartmentInfoTree> depts;
    /** 部门下的用户 */
    private ArrayList<DepartmentUserTree> users;

    /**
     * Starting with empty lists lets callers walk depts and users recursively without null checks.
     * That holds only until setDepts or setUsers stores null.
     */
    public DepartmentInfoTree() {
        this.deptId = "";
        this.deptName = "";
        this.sortNo = -1;
        this.synopsis = "";
        this.depts = new ArrayList<DepartmentInfoTree>();
        this.users = new ArrayList<DepartmentUserTree>();
    }

    public String getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public int getSortNo() {
        return sortNo;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public ArrayList<DepartmentInfoTree> getDepts() {
        return depts;
    }

    public ArrayList<DepartmentUserTree> getUsers() {
        return users;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public void setDepts(ArrayList<DepartmentInfoTree> depts) {
        this.depts = depts;
    }

    public void setUsers(ArrayList<DepartmentUserTree> users) {
        this.users = users;
    }
}
