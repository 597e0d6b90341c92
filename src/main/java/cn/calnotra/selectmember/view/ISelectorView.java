/*
 * Base callbacks for a selector page: loading, failure, list state refresh, and a parsed request.
 */
package cn.calnotra.selectmember.view;

import cn.calnotra.selectmember.bean.SelectorMemberBean;
import cn.calnotra.selectmember.bean.request.SelectorRequestBean;

import java.util.List;

public interface ISelectorView
{
    void loadSuccess(List<SelectorMemberBean> listItems);
    void loadFail(String message);
    void changeListState(List<SelectorMemberBean> listItems);
    void analysisRequestComplete(SelectorRequestBean requestBean);
}
