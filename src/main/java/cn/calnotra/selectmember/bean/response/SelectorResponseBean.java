/*
 * Groups a selector response: a selected count plus a list of user beans and a list of department
 * beans. The setters store the given list references as they are. Nothing here ties selectedCount
 * to the size of either list.
 */
package cn.calnotra.selectmember.bean.response;

import cn.calnotra.activitys.base.bean.BaseBean;

import java.util.List;

@SuppressWarnings("ALL")
public class SelectorResponseBean extends BaseBean {

    private int selectedCount;
    private List<SelectorUserResponseBean> users;
    private List<SelectorDepartmentResponseBean> departments;

    public int getSelectedCount() {
        return selectedCount;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    public List<SelectorUserResponseBean> getUsers() {
        return users;
    }

    public void setUsers(List<SelectorUserResponseBean> users) {
        this.users = users;
    }

    public List<SelectorDepartmentResponseBean> getDepartments() {
        return departments;
    }

    public void setDepartments(List<SelectorDepartmentResponseBean> departments) {
        this.departments = departments;
    }
}
