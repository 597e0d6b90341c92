/*
 * Carries the details of an enterprise invitation or application: invitation code, target group id
 * and name, enterprise id and name, a user count, inviter name, application content and
 * application status. It extends EnterMsg but adds no Parcelable handling, so these values are
 * held only in memory through the setters and getters.
 */
package pro.simba.domain.notify.parser.enter.entity;

/**
 * 企业邀请消息
 */
public class InviteEnter extends EnterMsg {
    //邀请码
    private String invitationCode;
    //邀请小组Id
    private String deptId;
    //企业编号
    private long enterId;
    //企业名称
    private String enterName;
    //人员数量
    private int userNumber;
    //邀请人名称
    private String nickName;
    // 申请内容
    private String applicationContent;
    // 申请状态
    private String applyCode;

    /**
     * The group name field read here is declared just below these two accessors, after the other
     * fields.
     */
    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    //组名称
    private String deptName;
    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    /**
     * The enterprise id is a long here, while DissolveEnter keeps it as an int, so code that moves
     * ids between the two types must convert them.
     */
    public long getEnterId() {
        return enterId;
    }

    public void setEnterId(long enterId) {
        this.enterId = enterId;
    }

    public String getEnterName() {
        return enterName;
    }

    public void setEnterName(String enterName) {
        this.enterName = enterName;
    }

    public int getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(int userNumber) {
        this.userNumber = userNumber;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getApplicationContent() {
        return applicationContent;
    }

    public void setApplicationContent(String applicationContent) {
        this.applicationContent = applicationContent;
    }

    /**
     * The application status is held as a String rather than a number; any comparison against it
     * must use string equality.
     */
    public String getApplyCode() {
        return applyCode;
    }

    public void setApplyCode(String applyCode) {
        this.applyCode = applyCode;
    }
}
