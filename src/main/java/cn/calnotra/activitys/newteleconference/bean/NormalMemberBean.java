package cn.calnotra.activitys.newteleconference.bean;

/**
 * A conference member as the conference service names it: a display name and the number it calls
 * (a mobile or a simba number).
 */
public class NormalMemberBean {

    private String memberName;
    private String mobile;

    public NormalMemberBean(String memberName, String mobile) {
        this.memberName = memberName;
        this.mobile = mobile;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public String toString() {
        return "NormalMemberBean{" +
                "memberName='" + memberName + '\'' +
                ", mobile='" + mobile + '\'' +
                '}';
    }
}
