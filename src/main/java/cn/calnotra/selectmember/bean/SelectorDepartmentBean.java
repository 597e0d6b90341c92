/*
 * Member bean extended with an enterprise id, an enterprise name and a user count, with a clone
 * that copies every field one by one.
 */
package cn.calnotra.selectmember.bean;

public class SelectorDepartmentBean extends SelectorMemberBean {
    private String enterId;
    private int userCount;
    private String enterName;

    public String getEnterId() {
        return enterId;
    }

    public void setEnterId(String enterId) {
        this.enterId = enterId;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public String getEnterName() {
        return enterName;
    }

    public void setEnterName(String enterName) {
        this.enterName = enterName;
    }

    /**
     * Builds a new bean through setters rather than Object.clone, copying ten inherited fields and
     * the three declared here, and it shares string values rather than duplicating them. A field
     * added to SelectorMemberBean is left unset in the copy unless a line is added here.
     */
    @Override
    public SelectorDepartmentBean clone() {
        SelectorDepartmentBean selectorMemberBean = new SelectorDepartmentBean();

        selectorMemberBean.setId(getId());
        selectorMemberBean.setName(getName());
        selectorMemberBean.setImageUrl(getImageUrl());
        selectorMemberBean.setState(getState());
        selectorMemberBean.setShowCheckBox(isShowCheckBox());
        selectorMemberBean.setDescribe(getDescribe());
        selectorMemberBean.setType(getType());
        selectorMemberBean.setMobile(getMobile());
        selectorMemberBean.setDescribeHighlightKey(getDescribeHighlightKey());
        selectorMemberBean.setShowDeleteBtn(isShowDeleteBtn());

        selectorMemberBean.setEnterId(getEnterId());
        selectorMemberBean.setEnterName(getEnterName());
        selectorMemberBean.setUserCount(getUserCount());

        return selectorMemberBean;
    }
}
