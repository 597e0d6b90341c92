/*
 * Request bean that adds an enterprise id and an enterprise name to SelectorMemberRequestBean and
 * overrides clone to copy them.
 */
package cn.calnotra.selectmember.bean.request;

public class SelectorDepartmentRequestBean extends SelectorMemberRequestBean {

    private String enterId;
    private String enterName;

    public String getEnterId() {
        return enterId;
    }

    public void setEnterId(String enterId) {
        this.enterId = enterId;
    }

    public String getEnterName() {
        return enterName;
    }

    public void setEnterName(String enterName) {
        this.enterName = enterName;
    }

    /**
     * Copies the eight settings declared in SelectorRequestBean, then name, id and the two
     * enterprise fields. The lists are passed by reference, so both requests share them. A field
     * added to any parent class must also be copied here, or the clone keeps its default.
     */
    @Override
    public SelectorDepartmentRequestBean clone() {
        SelectorDepartmentRequestBean selectorRequestBean = new SelectorDepartmentRequestBean();
        selectorRequestBean.setMaxUsers(getMaxUsers());
        selectorRequestBean.setTitle(getTitle());
        selectorRequestBean.setType(getType());
        selectorRequestBean.setShowCheckAllBtn(isShowCheckAllBtn());
        selectorRequestBean.setNoSelectMemberBeanList(getNoSelectMemberBeanList());
        selectorRequestBean.setRequiredMemberBeanList(getRequiredMemberBeanList());
        selectorRequestBean.setSelectedMemberBeanList(getSelectedMemberBeanList());
        selectorRequestBean.setResponseUserOnly(isResponseUserOnly());

        selectorRequestBean.setName(getName());
        selectorRequestBean.setId(getId());
        selectorRequestBean.setEnterId(getEnterId());
        selectorRequestBean.setEnterName(getEnterName());

        return selectorRequestBean;
    }
}
