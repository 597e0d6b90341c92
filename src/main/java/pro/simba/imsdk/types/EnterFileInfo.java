/*
 * Gathers an enterprise's contact data in one object: a version number, the enterprise id, a flat
 * list of users, the department tree roots and a list of department member entries. Each
 * DepartmentInfoTree in depts may nest further departments and users of its own, while deptUsers
 * sits at the top level beside them.
 */
package pro.simba.imsdk.types;

import java.util.ArrayList;

/**
 * @ClassName: EnterFileInfo
 * @Description: 企业信息文件内容，包括用户、部门、部门用户的信息
 */
public class EnterFileInfo {
    /** 企业版本号 */
    private int version;
    /** 企业ID */
    private int enterId;
    /** 用户列表 */
    private ArrayList<EnterUserTree> users;
    /** 部门树结构 */
    private ArrayList<DepartmentInfoTree> depts;
    /** 部门用户列表 */
    private ArrayList<DepartmentUserTree> deptUsers;

    /**
     * version starts at -1 here, not 0 as in EnterInfo and EnterVersion. The three lists start
     * empty, and the getters return them live rather than as copies.
     */
    public EnterFileInfo() {
        this.version = -1;
        this.enterId = 0;
        this.users = new ArrayList<EnterUserTree>();
        this.depts = new ArrayList<DepartmentInfoTree>();
        this.deptUsers = new ArrayList<DepartmentUserTree>();
    }

    public int getVersion() {
        return version;
    }

    public int getEnterId() {
        return enterId;
    }

    public ArrayList<EnterUserTree> getUsers() {
        return users;
    }

    public ArrayList<DepartmentInfoTree> getDepts() {
        return depts;
    }

    public ArrayList<DepartmentUserTree> getDeptUsers() {
        return deptUsers;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setEnterId(int enterId) {
        this.enterId = enterId;
    }

    public void setUsers(ArrayList<EnterUserTree> users) {
        this.users = users;
    }

    public void setDepts(ArrayList<DepartmentInfoTree> depts) {
        this.depts = depts;
    }

    public void setDeptUsers(ArrayList<DepartmentUserTree> deptUsers) {
        this.deptUsers = deptUsers;
    }
}
