/*
 * Department page view that also receives the organization navigation path.
 */
package cn.calnotra.selectmember.view;

import cn.calnotra.selectmember.bean.OrganizationNavigationBean;

import java.util.List;

public interface ISelectorDepartmentView extends ISelectorPageMemberView
{
    void loadOrganizationNavigationListSuccess(List<OrganizationNavigationBean> listItems);
}
