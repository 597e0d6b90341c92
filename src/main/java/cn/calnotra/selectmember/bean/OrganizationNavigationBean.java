package cn.calnotra.selectmember.bean;

import cn.calnotra.activitys.base.bean.BaseBean;

/**
 * One step of the selector's organisation path: the organisation itself (the first step) or a
 * department opened below it.
 */
public class OrganizationNavigationBean extends BaseBean {

    private String id;
    private String name;
    private String enterId;
    /** true for the organisation at the root of the path, false for a department. */
    private boolean organization;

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

    public String getEnterId() {
        return enterId;
    }

    public void setEnterId(String enterId) {
        this.enterId = enterId;
    }

    public boolean isOrganization() {
        return organization;
    }

    public void setOrganization(boolean organization) {
        this.organization = organization;
    }
}
