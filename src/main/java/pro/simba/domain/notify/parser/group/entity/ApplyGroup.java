/*
 * Adds the applicant's number, nickname and an apply code to the group number, the data of a
 * request to join a group. Fields are set and read back without checks.
 */
package pro.simba.domain.notify.parser.group.entity;

/**
 * 申请入群；userNumber 为申请人
 */
public class ApplyGroup extends GroupMsg {
    private long userNumber;
    private String nickName;
    private String applyCode;

    public long getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(long userNumber) {
        this.userNumber = userNumber;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getApplyCode() {
        return applyCode;
    }

    public void setApplyCode(String applyCode) {
        this.applyCode = applyCode;
    }
}
