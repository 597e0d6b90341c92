/*
 * Fills the member picker with every friend stored in the friend table. loadResultData reads all
 * rows through the friend DAO, converts each with the inherited friendTableToSelectorMemberBean
 * and wraps the list with getSuccessResult. The JSON request is parsed into a plain
 * SelectorRequestBean, but its content is not read when the list is built.
 */
package cn.calnotra.selectmember.presenter;

import cn.calnotra.db.DaoFactory;
import cn.calnotra.selectmember.bean.SelectorMemberBean;
import cn.calnotra.selectmember.bean.SelectorMemberResult;
import cn.calnotra.selectmember.bean.request.SelectorRequestBean;
import cn.calnotra.selectmember.view.ISelectorView;
import cn.calnotra.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

import pro.simba.db.person.bean.FriendTable;

public class SelectorFriendListPresenter extends SelectorPresenter<SelectorRequestBean, ISelectorView> {

    public SelectorFriendListPresenter(ISelectorView view) {
        super(view);
    }

    @Override
    protected SelectorRequestBean analysisRequestJsonStr(String requestJsonStr) {

        initRequest(requestJsonStr, SelectorRequestBean.class);
        return mSelectorRequestBean;
    }

    @Override
    protected SelectorMemberResult loadResultData(SelectorRequestBean requestBean) {

        List<SelectorMemberBean> showList = getShowList();
        SelectorMemberResult successResult = getSuccessResult(showList);
        return successResult;
    }

    private List<SelectorMemberBean> getShowList() {

        List<SelectorMemberBean> resultList = null;
        List<FriendTable> friendTableList = DaoFactory.getInstance().getFriendDao().loadAll();
        // With no friends the list stays null rather than empty, and that null is what
        // getSuccessResult receives.
        if (!TextUtil.isEmptyList(friendTableList)) {

            List<SelectorMemberBean> selectorMemberBeanList = new ArrayList<>();
            for (FriendTable friendTable : friendTableList) {

                SelectorMemberBean selectorMemberBean = friendTableToSelectorMemberBean(friendTable);
                selectorMemberBeanList.add(selectorMemberBean);
            }
            resultList = selectorMemberBeanList;
        }
        return resultList;
    }

}
