/*
 * Adds a node id and name to the settings inherited from SelectorRequestBean. clone rebuilds a
 * request through the inherited getters and setters, then copies these two fields.
 */
package cn.calnotra.selectmember.bean.request;

/**
 * A request for the members below one node (an organisation or a department): its id and name.
 */
public class SelectorMemberRequestBean extends SelectorRequestBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The three member lists are passed on as their getters return them; this method makes no
     * copy, so clone and original may share them.
     */
    @Override
    public SelectorMemberRequestBean clone() {
        SelectorMemberRequestBean selectorRequestBean = new SelectorMemberRequestBean();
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
        return selectorRequestBean;
    }
}
