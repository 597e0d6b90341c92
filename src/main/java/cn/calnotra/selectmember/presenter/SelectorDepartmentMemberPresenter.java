/*
 * Drives a department-by-department member picker. It shows the children of one organization or
 * department and keeps a breadcrumb trail of the path walked to reach it. Once the request JSON is
 * parsed, the trail is seeded with the request's own node. Drilling into a department appends a
 * node, and clicking a breadcrumb cuts the trail back to that node. Either way the list is rebuilt
 * off the main thread from the department, department-member and enterprise-user DAOs, and each
 * result reaching loadComplete is sent to the view together with the current trail.
 */
package cn.calnotra.selectmember.presenter;

import cn.calnotra.db.DaoFactory;
import cn.calnotra.selectmember.bean.OrganizationNavigationBean;
import cn.calnotra.selectmember.bean.SelectorMemberBean;
import cn.calnotra.selectmember.bean.SelectorMemberResult;
import cn.calnotra.selectmember.bean.request.SelectorDepartmentRequestBean;
import cn.calnotra.selectmember.view.ISelectorDepartmentView;
import cn.calnotra.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

import pro.simba.db.enter.bean.DepartmentTable;
import pro.simba.db.enter.bean.DeptMemberTable;
import pro.simba.db.enter.bean.EnterUserTable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SelectorDepartmentMemberPresenter extends SelectorPresenter<SelectorDepartmentRequestBean, ISelectorDepartmentView> {


    //组织导航列表
    private List<OrganizationNavigationBean> mOrganizationNavigationBeanList = new ArrayList<>();

    public SelectorDepartmentMemberPresenter(ISelectorDepartmentView view) {
        super(view);
    }

    /**
     * 加载组织导航列表完成
     */
    private void loadOrganizationNavigationBeanListComplete() {
        // The trail is seeded before it is reported, so the first breadcrumb list the view
        // receives already holds the root node.
        initOrganizationNavigationBeanList();
        mView.loadOrganizationNavigationListSuccess(mOrganizationNavigationBeanList);
    }

    /**
     * 初始化组织导航列表
     */
    private void initOrganizationNavigationBeanList() {

        OrganizationNavigationBean organizationNavigationBean = new OrganizationNavigationBean();

        organizationNavigationBean.setEnterId(mSelectorRequestBean.getEnterId());
        organizationNavigationBean.setId(mSelectorRequestBean.getId());
        organizationNavigationBean.setName(mSelectorRequestBean.getName());
        // Type 3 marks the request id as an enterprise id, the same test loadResultData uses, so a
        // later click on this root reloads through the organization branch.
        organizationNavigationBean.setOrganization(mSelectorRequestBean.getType() == 3);
        mOrganizationNavigationBeanList.add(organizationNavigationBean);

    }

    /**
     * 点击组织导航列表某项后
     * 重新读取数据，刷新SelectorMemberBean列表
     * 同时:刷新组织导航列表
     *
     * @param data     点击的组织导航Bean实体对象
     * @param position 点击的组织导航列表的某项索引
     */
    public void onClickItemOrganizationNavigation(OrganizationNavigationBean data, int position) {

        //刷新组织导航列表
        refreshOrganizationNavigationBeanList(position);

        //组织ID或部门ID
        String departmentId = data.getId();
        //默认false,标识是一个部门节点
        boolean isOrganize = data.isOrganization();
        //重新加载获取SelectorMemberResult
        reLoadDataByDepartmentId(departmentId, isOrganize);
    }

    /**
     * Drill-down entry. It appends the chosen department to the trail before the asynchronous
     * reload, so the trail reported by loadComplete already ends at this department. The node gets
     * no enterprise id and its organization flag is never set here.
     */
    public void reLoadDepartmentData(String departmentId, String departmentName) {
        addToOrganizationNavigationBeanList(departmentId, departmentName);
        reLoadDataByDepartmentId(departmentId, false);
    }

    /**
     * defer delays the DAO queries until subscription, so they run on an io thread. The result is
     * delivered on the main thread, where it replaces mResult and goes through loadComplete, which
     * also pushes the trail to the view.
     */
    private void reLoadDataByDepartmentId(String departmentId, boolean isOrganize) {
        //重新加载获取SelectorMemberResult
        Observable.defer(() -> {
            SelectorMemberResult result;
            result = loadSelectorMemberResult(departmentId, isOrganize);
            return Observable.just(result);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SelectorMemberResult>() {
                    @Override
                    public void call(SelectorMemberResult selectorMemberResult) {
                        // The reloaded result is stored in the shared mResult field before the
                        // view is notified.
                        mResult = selectorMemberResult;
                        loadComplete(selectorMemberResult);
                    }
                });
    }

    /**
     * 把选择的部门添加到组织导航列表中，展示当前所在部门导航
     */
    private void addToOrganizationNavigationBeanList(String departmentId, String departmentName) {

        OrganizationNavigationBean organizationNavigationBean = new OrganizationNavigationBean();
        organizationNavigationBean.setId(departmentId);
        organizationNavigationBean.setName(departmentName);
        mOrganizationNavigationBeanList.add(organizationNavigationBean);

    }

    /**
     * 刷新组织导航列表
     *
     * @param selectPosition 点击的组织列表位置
     */
    private void refreshOrganizationNavigationBeanList(int selectPosition) {

        List<OrganizationNavigationBean> tempList = new ArrayList<>();
        // Keeps entries 0 through selectPosition inclusive: clicking position 1 of [root, A, B]
        // leaves [root, A]. selectPosition must be below the trail size, or get throws
        // IndexOutOfBoundsException.
        for(int i=0; i<=selectPosition; i++){

            tempList.add(mOrganizationNavigationBeanList.get(i));
        }
        mOrganizationNavigationBeanList.clear();
        mOrganizationNavigationBeanList.addAll(tempList);
    }

    /**
     * 获取显示的人员列表
     */
    private List<SelectorMemberBean> getShowSelectorMemberList(String departmentId, boolean isOrganize) {

        List<SelectorMemberBean> showList = new ArrayList<>();
        // A blank bean always heads the list, so even an empty lookup gives one item. A department
        // with 2 subdepartments and 3 users yields [blank, d1, d2, blank, u1, u2, u3].
        showList.add(getEmptySelectorMemberBean());
        if (isOrganize) {

            //如果是组织ID，则直接显示全员 - 顶级部门列表
            List<SelectorMemberBean> organizeAllMemberList = getOrganizeAllMemberList();
            // The top-level lookup returns null rather than an empty list when there are no
            // departments, hence this check; getDepartmentList never returns null.
            if (organizeAllMemberList != null) {
                showList.addAll(organizeAllMemberList);
            }
        } else {

            List<SelectorMemberBean> departmentList = getDepartmentList(departmentId);
            showList.addAll(departmentList);
        }
        return showList;
    }

    /**
     * 获取指定部门ID的部门成员列表
     * 先获取部门列表，在获取人员列表
     */
    private List<SelectorMemberBean> getDepartmentList(String departmentId) {

        List<SelectorMemberBean> list = new ArrayList<>();
        // The enterprise id is read from the request bean, which getOrganizeAllMemberList
        // overwrites when the root is an organization.
        long enterId = TextUtil.stringToLong(mSelectorRequestBean.getEnterId());

        //根据父ID获取子部门列表
        List<SelectorMemberBean> nextDepartmentList = getNextDepartmentList(departmentId);
        //根据部门ID获取部门员工列表
        List<SelectorMemberBean> departmentUserList = getDepartmentUserList(enterId, departmentId);
        // The blank separator is added only when subdepartments exist, so a department with users
        // only lists them right after the leading blank.
        if (nextDepartmentList != null) {

            addAllToList(nextDepartmentList, list);
            //添加空白分割栏
            addToList(getEmptySelectorMemberBean(), list);
        }
        if (departmentUserList != null) {

            addAllToList(departmentUserList, list);
        }

        return list;
    }

    /**
     * 根据父ID获取子部门列表
     */
    private List<SelectorMemberBean> getNextDepartmentList(String parentDepartmentId) {

        List<SelectorMemberBean> list = null;
        long enterId = TextUtil.stringToLong(mSelectorRequestBean.getEnterId());
        //根据父ID获取子部门列表
        List<DepartmentTable> departmentTableList = DaoFactory.getInstance().getDepartDao().searchDepartmentByParentid(enterId, parentDepartmentId);
        // Returns null, not an empty list, when the query gives null or no rows; callers test for
        // null.
        if (departmentTableList != null && departmentTableList.size() != 0) {

            list = new ArrayList<>();
            for (DepartmentTable departmentTable : departmentTableList) {

                SelectorMemberBean selectorMemberBean = departmentTableTableToSelectorDepartmentBean(departmentTable,10,null,true);
                list.add(selectorMemberBean);
            }
        }

        return list;
    }

    /**
     * 根据部门ID获取部门员工列表
     */
    private List<SelectorMemberBean> getDepartmentUserList(long enterId, String departmentId) {

        List<SelectorMemberBean> list = null;
        //根据部门ID获取部门员工列表ID
        List<Long> departmentUserIdList = getDepartmentUserIdList(enterId, departmentId);
        // With no member ids, no user query is made and the result is null.
        if (departmentUserIdList != null && departmentUserIdList.size() != 0) {

            //根据部门员工列表ID获取部门员工
            List<EnterUserTable> enterUserTables = DaoFactory.getInstance().getEnterUserDao().getUserListByEnterIdAndUserIds(enterId, departmentUserIdList);

            list = new ArrayList<>();
            // Users appear in whatever order the enterprise-user DAO returns them.
            for (EnterUserTable enterUserTable : enterUserTables) {

                SelectorMemberBean selectorMemberBean = enterUserTableToSelectorMemberBean(enterUserTable);
                list.add(selectorMemberBean);
            }

        }

        return list;
    }



    /**
     * 根据部门ID获取部门员工列表ID
     */
    private List<Long> getDepartmentUserIdList(long enterId, String departmentId) {

        List<Long> userIdList = null;

        List<DeptMemberTable> deptMemberTableList = DaoFactory.getInstance().getDeptMemberDao().getUserListById(enterId, departmentId);
        if (deptMemberTableList != null && deptMemberTableList.size() != 0) {

            userIdList = new ArrayList<>();
            for (DeptMemberTable deptMemberTable : deptMemberTableList) {

                // Each member's user number is turned into a Long, the element type of the id list
                // passed to the enterprise-user query.
                userIdList.add(Long.valueOf(deptMemberTable.getUserNumber()));
            }
        }

        return userIdList;
    }

    /**
     * 如果是组织ID
     * 获取顶级部门列表
     */
    private List<SelectorMemberBean> getOrganizeAllMemberList() {

        // Side effect: the request's id becomes its enterprise id. Every later query that reads
        // getEnterId, including a drill-down into a top-level department, then runs against this
        // organization.
        mSelectorRequestBean.setEnterId(mSelectorRequestBean.getId());
        return getFirstDepartmentListByEnterId(TextUtil.stringToLong(mSelectorRequestBean.getEnterId()));
    }


    /**
     * 获取顶级部门列表
     *
     * @param enterId 企业ID
     */
    private List<SelectorMemberBean> getFirstDepartmentListByEnterId(long enterId) {
        List<SelectorMemberBean> list = null;
        //企业ID 获取顶级部门列表
        List<DepartmentTable> firstDepartmentList = DaoFactory.getInstance().getDepartDao().searchDepartmentByParentid(enterId, "");
        if (firstDepartmentList != null && firstDepartmentList.size() != 0) {

            list = new ArrayList<>();
            for (DepartmentTable departmentTable : firstDepartmentList) {

                SelectorMemberBean selectorMemberBean = departmentTableTableToSelectorDepartmentBean(departmentTable,
                        10,null,true);
                list.add(selectorMemberBean);
            }
        }
        return list;
    }

    @Override
    protected void loadComplete(SelectorMemberResult selectorMemberResult) {
        // After the base handling, the current trail is resent, so the breadcrumbs are refreshed
        // with every result that reaches loadComplete, including those from
        // reLoadDataByDepartmentId.
        super.loadComplete(selectorMemberResult);
        mView.loadOrganizationNavigationListSuccess(mOrganizationNavigationBeanList);
    }

    @Override
    protected SelectorDepartmentRequestBean analysisRequestJsonStr(String requestJsonStr) {

        // Returns whatever initRequest leaves in mSelectorRequestBean after parsing the JSON.
        initRequest(requestJsonStr, SelectorDepartmentRequestBean.class);
        return mSelectorRequestBean;
    }

    @Override
    protected void analysisRequestComplete(SelectorDepartmentRequestBean selectorDepartmentRequestBean) {
        super.analysisRequestComplete(selectorDepartmentRequestBean);
        // Runs after the base handling, so the root breadcrumb is built from the parsed request.
        loadOrganizationNavigationBeanListComplete();
    }

    @Override
    protected SelectorMemberResult loadResultData(SelectorDepartmentRequestBean selectorDepartmentRequestBean) {
        SelectorMemberResult result;
        // A missing request gives a result with code 199 and no member list, instead of the 200
        // that loadSelectorMemberResult sets.
        if (selectorDepartmentRequestBean == null) {

            result = new SelectorMemberResult();
            result.setCode(199);
        } else {

            boolean isOrganize = false;
            if (selectorDepartmentRequestBean.getType() == 3) {

                //ID是企业ID
                isOrganize = true;
            }
            result = loadSelectorMemberResult(selectorDepartmentRequestBean.getId(), isOrganize);

        }
        return result;
    }

    /**
     * 获取部门结果
     */
    private SelectorMemberResult loadSelectorMemberResult(String departmentId, boolean isOrganize) {

        SelectorMemberResult result = new SelectorMemberResult();
        //获取结果数据
        List<SelectorMemberBean> showSelectorMemberList = getShowSelectorMemberList(departmentId, isOrganize);
        result.setSelectorMemberBeanList(showSelectorMemberList);
        // Code 200 is set whenever the list is built, even when it holds only the leading blank
        // bean.
        result.setCode(200);

        return result;
    }

}
