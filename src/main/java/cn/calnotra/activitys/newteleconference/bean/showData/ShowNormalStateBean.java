package cn.calnotra.activitys.newteleconference.bean.showData;

/**
 * One row of a member list that can be picked: name and number, the user or local contact it
 * belongs to (0 when unknown), and its pick state: 0 or 1 pickable, 2 picked, 3 not pickable.
 */
public class ShowNormalStateBean {

    String memberName;
    String mobile;
    public long userid;
    public long contactId;
    int state;

    public ShowNormalStateBean(String memberName, String mobile) {
        this.memberName = memberName;
        this.mobile = mobile;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getMobile() {
        return mobile;
    }

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public long getContactId() {
        return contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
