/*
 * Lists the members of the groups named in the request so they can be selected. loadResultData
 * fetches group-member rows for the request's specified group id list, resolves each row's user
 * through getSelectorMemberBeanByUserId and wraps the list as a success result.
 * getSelectorSearchRequestBean derives a type 5 request for searching from the same parsed
 * request.
 */
package cn.calnotra.selectmember.presenter;

import cn.calnotra.activity.R;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.selectmember.bean.SelectorMemberBean;
import cn.calnotra.selectmember.bean.SelectorMemberResult;
import cn.calnotra.selectmember.bean.request.SelectorAreaTypeRequestBean;
import cn.calnotra.selectmember.view.ISelectorPageMemberView;

import java.util.ArrayList;
import java.util.List;

import pro.simba.db.person.bean.GroupMemberTable;

public class SelectorGroupMemberPresenter extends SelectorPresenter<SelectorAreaTypeRequestBean, ISelectorPageMemberView> {


    public SelectorGroupMemberPresenter(ISelectorPageMemberView view) {
        super(view);
    }

    /**
     * 获取显示的人员列表
     */
    private List<SelectorMemberBean> getShowSelectorMemberList() {

        List<SelectorMemberBean> list = null;

        List<GroupMemberTable> groupMemberTableList = DaoFactory.getInstance().getGroupMemberDao().getUserListByGroupIdList(mSelectorRequestBean.getSpecifiedGroupIdList());
        // No rows gives a null list, so the search entry appears only when the groups have at
        // least one member.
        if (groupMemberTableList != null && groupMemberTableList.size() != 0) {

            list = new ArrayList<>();

            //先添加搜索条目
            list.add(getSelectorMemberBean(mContext.getString(R.string.search_entrance_hint_ping_yin_name), 6));

            for (GroupMemberTable groupMemberTable : groupMemberTableList) {

                SelectorMemberBean selectorMemberBean = getSelectorMemberBeanByUserId(groupMemberTable.getUserMember());
                addToList(selectorMemberBean, list);
            }

        }

        return list;
    }

    @Override
    protected SelectorAreaTypeRequestBean analysisRequestJsonStr(String requestJsonStr) {
        //json ---> bean
        initRequest(requestJsonStr, SelectorAreaTypeRequestBean.class);
        return mSelectorRequestBean;
    }

    @Override
    protected SelectorMemberResult loadResultData(SelectorAreaTypeRequestBean selectorMemberRequestBean) {
        //重新加载数据
        List<SelectorMemberBean> showSelectorMemberList = getShowSelectorMemberList();
        return getSuccessResult(showSelectorMemberList);
    }

    public SelectorAreaTypeRequestBean getSelectorSearchRequestBean() {
        // The type is changed on the clone, so mSelectorRequestBean, which this presenter's loads
        // still read, keeps its own type.
        SelectorAreaTypeRequestBean requestBean = mSelectorRequestBean.clone();
        requestBean.setType(5);
        return requestBean;
    }

}
