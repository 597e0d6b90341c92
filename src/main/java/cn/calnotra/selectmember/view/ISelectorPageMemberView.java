/*
 * Adds a callback for appending the next page of members.
 */
package cn.calnotra.selectmember.view;

import cn.calnotra.selectmember.bean.SelectorMemberBean;

import java.util.List;

public interface ISelectorPageMemberView extends ISelectorView
{
    void loadNextSuccess(List<SelectorMemberBean> listItems);
}
