/*
 * Holds one change to a single user's membership in one department of an enterprise: the
 * enterprise, department and user identifiers plus the new sort value, identity code and position.
 */
package pro.simba.domain.notify.parser.enter.sync;

public class DeptMemberInfoModify {
    /** 企业Id */
    private long enterId;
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

    public long getEnterId() {
        return enterId;
    }

    public void setEnterId(long enterId) {
        this.enterId = enterId;
    }

    public long getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(long userNumber) {
        this.userNumber = userNumber;
    }

    /**
     * It has the same fields as a DeptMemberAdd.DeptsBean row plus the enterprise ID, but it
     * covers one placement rather than a list.
     */
    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public int getSortNo() {
        return sortNo;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    /**
     * identity is a raw int code here, whereas EnterBuddyIdentityChange uses the BuddyIdentity
     * type.
     */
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
