/*
 * One member entry inside a department tree node, carrying the user number, an ordering number, a
 * short identity code and position text. Numbers default to 0 and position to "", and setters
 * store values unchecked.
 */
package pro.simba.imsdk.types;

/**
 * @ClassName: DepartmentUserTree
 * @Description: 部门下的用户
 */
public class DepartmentUserTree {
    /** 用户号码 */
    private int userNumber;
    /** 排序号 */
    private int sortNo;
    /** 用户身份 */
    private short identity;
    /** 用户职位 */
    private String position;

    /**
     * sortNo defaults to 0 here, not -1 as in DepartmentInfo and DepartmentInfoTree.
     */
    public DepartmentUserTree() {
        this.userNumber = 0;
        this.sortNo = 0;
        this.identity = 0;
        this.position = "";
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
}
