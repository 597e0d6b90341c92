/*
 * Holds one department-membership row that links a user number to a department within an
 * enterprise. The key is either supplied or built by generatePrimaryKey from enterId, deptId and
 * userNumber, so those three must be set first. No setter rebuilds the key.
 */
package pro.simba.db.enter.bean;

import pro.simba.imsdk.types.ForbidTalk;

/**
 * 部门内成员实体
 */
public class DeptMemberTable {
    private String       id;                           // 主键
    private long         enterId;                      // 企业ID
    private String       deptId;                       // 部门ID
    private long         userNumber;                   // 成员id
    private int          sortNo;                       // 排序
    /**
     * These defaults apply only through the no-argument constructor; the other constructor
     * overwrites them, and can set position to null.
     */
    private int          identity      = 0;            // 成员身份
    private String       position      = "";           // 职位
    private ForbidTalk   forbidTalk;                   // 禁言信息
    /** 
     * 扩展字段
     */
    private String       extend;

    public DeptMemberTable() {
    }

    /**
     * Copies id as given rather than generating it.
     */
    public DeptMemberTable(String id, long enterId, String deptId, long userNumber, int sortNo, int identity, String position, ForbidTalk forbidTalk, String extend) {
        this.id = id;
        this.enterId = enterId;
        this.deptId = deptId;
        this.userNumber = userNumber;
        this.sortNo = sortNo;
        this.identity = identity;
        this.position = position;
        this.forbidTalk = forbidTalk;
        this.extend = extend;
    }

    public void generatePrimaryKey() {
        // Joins the three parts with underscores: enterId 42, deptId "D7" and userNumber 1001 give
        // "42_D7_1001". A null deptId appears as the text "null".
        id = enterId + "_" + deptId + "_" + userNumber;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public long getUserNumber() {
        return userNumber;
    }

    /**
     * This int overload widens its argument into the long field. An int argument selects this
     * overload and a long argument selects the overload further down; both store the same value.
     */
    public void setUserNumber(int userNumber) {
        this.userNumber = userNumber;
    }

    public int getSortNo() {
        return sortNo;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    public ForbidTalk getForbidTalk() {
        return forbidTalk;
    }

    public void setForbidTalk(ForbidTalk forbidTalk) {
        this.forbidTalk = forbidTalk;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setUserNumber(long userNumber) {
        this.userNumber = userNumber;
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
