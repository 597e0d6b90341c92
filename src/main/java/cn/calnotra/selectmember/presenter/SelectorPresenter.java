/*
 * Base presenter for a screen that lists people and departments to pick from. init parses a JSON
 * request and loads the list through two abstract steps, moving between io and main threads, and
 * passes each outcome to the view. The loaded result is kept in mResult and the parsed request in
 * mSelectorRequestBean, and the later selection methods read and change both. The conversion
 * helpers turn database rows into SelectorMemberBean items. Each item's starting state comes from
 * the request's no-select, required and selected lists. That lookup reads mSelectorRequestBean, so
 * initRequest must have set it before any row is converted.
 */
package cn.calnotra.selectmember.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.calnotra.activity.R;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.UserImageBean;
import cn.calnotra.cache.UserImageCacheManager;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.selectmember.bean.SelectorDepartmentBean;
import cn.calnotra.selectmember.bean.SelectorMemberBean;
import cn.calnotra.selectmember.bean.SelectorMemberResult;
import cn.calnotra.selectmember.bean.request.SelectorRequestBean;
import cn.calnotra.selectmember.view.ISelectorView;
import cn.calnotra.util.TextUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pro.simba.db.enter.bean.DepartmentTable;
import pro.simba.db.enter.bean.EnterTable;
import pro.simba.db.enter.bean.EnterUserTable;
import pro.simba.db.person.bean.ChatContactRecordTable;
import pro.simba.db.person.bean.FriendTable;
import pro.simba.db.person.bean.GroupMemberTable;
import pro.simba.db.person.bean.UserInfoTable;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Request is the parsed request type and IView is the view that receives every callback;
 * subclasses supply the parsing and the loading.
 */
public abstract class SelectorPresenter<Request extends SelectorRequestBean, IView extends ISelectorView> {

    /**
     * Read from the application's static context when the presenter is built; here it is only used
     * to look up string resources for error messages.
     */
    protected Context mContext = SimbaApplication.mContext;

    /**
     * Result codes checked by loadComplete and doOnClickAllSelect: 200 means success, 199 maps to
     * the invalid-parameter message, 198 is set when a select-all finds no matching items, and any
     * other code shows the result's own message.
     */
    protected static final int LOAD_FAIL = 100;
    protected static final int LOAD_SUCCESS = 200;
    protected static final int ERROR_CODE_REQUEST_JSON_EXCEPTION = 199;
    protected static final int ERROR_CURRENT_LIST_IS_EMPTY = 198;
    protected IView mView;

    //发送请求后返回的数据
    protected SelectorMemberResult mResult;

    //用于存储发送请求中的数据
    protected Request mSelectorRequestBean;

    private static final String INVALID_ENTER_ID = "0";

    /**
     * Stores the view that receives every callback; init and doOnClickAllSelect call it from the
     * main thread.
     */
    public SelectorPresenter(IView view) {
        mView = view;
    }

    /**
     * Steps run in this order: parse the request on an io thread, hand it to the view on the main
     * thread, load the list on io, then deliver the result on the main thread. The view always
     * gets the request before the list. If any step throws, onError reports loadFail to the view.
     */
    public void init(final String requestJsonStr) {
        // defer delays parsing until subscription, so analysisRequestJsonStr runs on the io
        // scheduler set just after it, not on the caller's thread.
        Observable.defer(new Func0<Observable<Request>>() {
            @Override
            public Observable<Request> call() {
                Request request = analysisRequestJsonStr(requestJsonStr);
                return Observable.just(request);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).flatMap(new Func1<Request, Observable<Request>>() {
            @Override
            public Observable<Request> call(Request request) {
                // Runs on the main thread because of the observeOn before this flatMap, so the
                // view can safely touch its widgets when it receives the request.
                analysisRequestComplete(request);
                return Observable.just(request);
            }
        }).observeOn(Schedulers.io()).flatMap(new Func1<Request, Observable<SelectorMemberResult>>() {
            @Override
            public Observable<SelectorMemberResult> call(Request request) {
                // Runs on io after the observeOn above, so subclasses can query the database here.
                SelectorMemberResult result = loadResultData(request);
                return Observable.just(result);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<SelectorMemberResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                // Covers exceptions from parsing, from the view callback and from loading alike;
                // in all of them mResult stays unchanged and loadComplete is not reached.
                mView.loadFail(mContext.getString(R.string.data_error));
            }

            @Override
            public void onNext(SelectorMemberResult selectorMemberResult) {
                // mResult is set before loadComplete so that the view, and the selection methods
                // it may trigger, already see the new list through getResult.
                mResult = selectorMemberResult;
                loadComplete(selectorMemberResult);
            }
        });


    }

    /**
     * Called on an io thread with the raw JSON; initRequest is the helper that fills
     * mSelectorRequestBean, and getMemberInitState relies on that field during loadResultData.
     */
    protected abstract Request analysisRequestJsonStr(String requestJsonStr);

    /**
     * Called on an io thread with the parsed request; getSuccessResult and getFailResult build the
     * two kinds of result that loadComplete tells apart by code.
     */
    protected abstract SelectorMemberResult loadResultData(Request request);


    /**
     * Chooses the view callback by code; for example a result with code 199 shows the
     * invalid-parameter string even if it carries its own message.
     */
    protected void loadComplete(SelectorMemberResult selectorMemberResult) {
        switch (selectorMemberResult.getCode()) {
            case ERROR_CODE_REQUEST_JSON_EXCEPTION:
                mView.loadFail(mContext.getString(R.string.invalid_request_parameter));
                break;
            case LOAD_SUCCESS:
                mView.loadSuccess(selectorMemberResult.getSelectorMemberBeanList());
                break;
            default:
                mView.loadFail(selectorMemberResult.getMessage());
                break;
        }
    }

    /**
     * 获取用户在组织列表中的状态（0 默认, 1 已经选中, 2 无法选中, 3 必选）
     */
    protected int getMemberInitState(String targetId, String enterId, int type) {
        // The checks run in priority order: an empty id gives 2, then the no-select list, then the
        // required list, then the selected list. An id found in both the required and selected
        // lists gets 3, and an id found in none of the lists stays 0.
        int state = 0;
        if (TextUtil.isEmpty(targetId)) {
            state = 2;
            //判断对应用户 是否在不可操作的用户列表中
        } else if (isIncludeBySelectorMemberBeanList(targetId, enterId, type, mSelectorRequestBean.getNoSelectMemberBeanList())) {
            state = 2;
            //判断对应用户 是否在必选的用户列表中
        } else if (isIncludeBySelectorMemberBeanList(targetId, enterId, type, mSelectorRequestBean.getRequiredMemberBeanList())) {
            state = 3;
            //判断对应用户 是否在已经选中的用户列表中
        } else if (isIncludeBySelectorMemberBeanList(targetId, enterId, type, mSelectorRequestBean.getSelectedMemberBeanList())) {
            state = 1;
        }
        return state;
    }

    /**
     * @param targetId       userId/enterId
     * @param enterId        当前要判断的id如果是部门id,这里传入对应部门所属的企业id
     * @param type           当前类型
     * @param targetItemList 要判断的列表
     */
    private boolean isIncludeBySelectorMemberBeanList(String targetId, String enterId, int type, List<SelectorMemberBean> targetItemList) {
        // True when getSelectMemberByTargetList finds any matching entry.
        SelectorMemberBean selectorMemberBean = getSelectMemberByTargetList(targetId, enterId, type, targetItemList);
        return selectorMemberBean != null;
    }

    /**
     * @param targetId       userId/enterId
     * @param enterId        当前要判断的id如果是部门id,这里传入对应部门所属的企业id
     * @param type           当前类型
     * @param targetItemList 要判断的列表
     */
    private SelectorMemberBean getSelectMemberByTargetList(String targetId, String enterId, int type, List<SelectorMemberBean> targetItemList) {
        // Returns the first entry of the same type that matches. A type-1 department matches on
        // equal enterId and id. Any entry also matches on equal id alone, so a department whose
        // enterId differs can still match through the id check. Type-10 departments parsed from
        // the request JSON only ever go through the id check.
        SelectorMemberBean trueSelectBean = null;
        // An empty id or an empty or null list gives null, so callers treat it as not found.
        if (TextUtil.isEmpty(targetId) || targetItemList == null || targetItemList.size() == 0) {
            return trueSelectBean;
        }
        for (SelectorMemberBean selectorMemberBean : targetItemList) {
            if (selectorMemberBean.getType() != type) {
                continue;
            }
            //如果是部门,判断所属企业id和自己的id是否一致
            if (isSameDepartments(targetId, enterId, selectorMemberBean)) {
                trueSelectBean = selectorMemberBean;
                break;
            }
            //如果不是部门,判断id对应
            if (targetId.equals(selectorMemberBean.getId())) {
                trueSelectBean = selectorMemberBean;
                break;
            }
        }

        return trueSelectBean;
    }

    /**
     * 判断当前用户id 和 所属企业id 和 selectMemberBean的信息是否匹配
     */
    private boolean isSameDepartments(String userId, String enterId, SelectorMemberBean selectMemberBean) {
        // Only entries of type 1 are compared. They are cast to SelectorDepartmentBean, so any
        // type-1 entry in the request lists must be of that class. A null or empty userId or
        // enterId gives false; member lookups pass enterId as null for this reason.
        boolean isSameDepartments = false;
        if (!TextUtil.isEmpty(userId) && !TextUtil.isEmpty(enterId)) {
            //类型1为部门
            if (selectMemberBean.getType() == 1) {
                SelectorDepartmentBean selectorDepartmentBean = (SelectorDepartmentBean) selectMemberBean;
                isSameDepartments = enterId.equals(selectorDepartmentBean.getEnterId()) && userId.equals(selectorDepartmentBean.getId());
            }
        }
        return isSameDepartments;
    }

    /**
     * 团队对应的common bean
     */
    protected SelectorMemberBean getTypeNameSelectorMemberBean(String name) {
        // Builds a row of type 7 that holds only a name, with no id, state or checkbox set.
        return getSelectorMemberBean(name, 7);
    }

    /**
     * 非人员bean的统一实现
     */
    protected SelectorMemberBean getSelectorMemberBean(String name, @NonNull int type) {
        // Shared builder for rows that are not people. Only name and type are set, so id and state
        // keep the bean's defaults, and getMemberInitState is not applied.
        SelectorMemberBean bean = new SelectorMemberBean();
        bean.setName(name);
        bean.setType(type);
        return bean;
    }

    /**
     * 空view
     */
    protected SelectorMemberBean getEmptySelectorMemberBean() {
        // Type 8 with a null name, built through the same builder.
        return getSelectorMemberBean(null, 8);
    }

    /**
     * 团队
     */
    protected SelectorMemberBean enterTableToSelectorMemberBean(EnterTable table) {
        // Type 2 with the numeric enterprise id turned into a string. No state or checkbox is set,
        // so this row is not checked against the request lists.
        SelectorMemberBean bean = new SelectorMemberBean();
        bean.setDescribe(mContext.getString(R.string.organization_title));
        bean.setId(table.getEnterId() + "");
        bean.setName(table.getEnterName());
        bean.setType(2);
        return bean;
    }

    /**
     * 我所在部门
     */
    protected SelectorDepartmentBean departmentTableTableToSelectorDepartmentBean(DepartmentTable table) {
        // Uses type 1, the my_department label as the description and a hidden checkbox.
        return departmentTableTableToSelectorDepartmentBean(table, 1, mContext.getString(R.string.my_department), false);
    }

    /**
     * 部门
     */
    protected SelectorDepartmentBean departmentTableTableToSelectorDepartmentBean(DepartmentTable table, int type, String describe, boolean isShowCheckbox) {
        SelectorDepartmentBean bean = new SelectorDepartmentBean();
        bean.setEnterId(table.getEnterpriseId() + "");
        bean.setDescribe(describe);
        bean.setName(table.getDeptName());
        bean.setType(type);
        bean.setUserCount(table.getMemberCounts());
        bean.setId(table.getDeptId());
        bean.setShowCheckBox(isShowCheckbox);

        // The state must be computed after id, enterId and type are set, because
        // getMemberInitState reads all three from this bean; for departments the enterId allows
        // the type-1 match.
        bean.setState(getMemberInitState(bean.getId(), bean.getEnterId(), bean.getType()));
        return bean;
    }

    /**
     * 人员（联系人历史）
     */
    protected SelectorMemberBean chatContactRecordTableToSelectorMemberBean(ChatContactRecordTable table) {
        // The record's session id is used as a user id, and the user is looked up in the database
        // from it.
        return getSelectorMemberBeanByUserId(table.getSessionId());
    }

    protected SelectorMemberBean enterUserTableToSelectorMemberBean(EnterUserTable table) {
        // The user number is turned into a string and matched as type 0 with no enterId, the same
        // key used by every person row here.
        return enterUserTableToSelectorMemberBean(table, getMemberInitState(table.getUserNumber() + "", null, 0));
    }

    /**
     * 人员（公司组织）
     */
    protected SelectorMemberBean enterUserTableToSelectorMemberBean(EnterUserTable table, int state) {
        // Same fields as the row built from UserInfoTable, but named from the real name and given
        // a state chosen by the caller.
        SelectorMemberBean bean = new SelectorMemberBean();
        bean.setType(0);
        bean.setName(table.getRealName());
        bean.setDescribe(table.getPersonalSignature());
        bean.setImageUrl(getUserIconPath(table.getAvatar(), table.getUserNumber()));
        bean.setId(table.getUserNumber() + "");
        bean.setShowCheckBox(true);
        bean.setState(state);
        return bean;
    }

    /**
     * @param describe 用户签名让外部传进来,这样可以是用户签名，也可以是联系人关系
     */
    protected SelectorMemberBean enterUserTableToSelectorMemberBean(EnterUserTable table, String describe, int state) {
        SelectorMemberBean bean = new SelectorMemberBean();
        bean.setType(0);
        bean.setName(table.getRealName());
        // An empty describe falls back to the personal signature, so passing null keeps the usual
        // text.
        if (TextUtil.isEmpty(describe)) {
            bean.setDescribe(table.getPersonalSignature());
        } else {
            bean.setDescribe(describe);
        }
        bean.setImageUrl(getUserIconPath(table.getAvatar(), table.getUserNumber()));
        bean.setId(table.getUserNumber() + "");
        bean.setShowCheckBox(true);
        bean.setState(state);
        return bean;
    }

    protected SelectorMemberBean getSelectorMemberBeanByUserId(long userId) {
        // The starting state is looked up from the string form of userId, so "42" in a request
        // list matches user 42.
        return getSelectorMemberBeanByUserId(userId, getMemberInitState(userId + "", null, 0));
    }

    protected SelectorMemberBean getSelectorMemberBeanByUserId(long userId, int state) {
        // Reads the user row through DaoFactory's user-info DAO before converting it, so this
        // helper does database work on whatever thread calls it.
        UserInfoTable userInfoTable = DaoFactory.getInstance().getUserInfoDao().searchByUserId(userId);
        return userInfoTableToSelectorMemberBean(userInfoTable, state);
    }

    /**
     * 用户人员（组织）
     */
    protected SelectorMemberBean userInfoTableToSelectorMemberBean(UserInfoTable table) {
        // Computes the state from the table's user number, then builds the bean through the
        // overload below.
        return userInfoTableToSelectorMemberBean(table, getMemberInitState(table.getUserNumber() + "", null, 0));
    }

    protected SelectorMemberBean userInfoTableToSelectorMemberBean(UserInfoTable table, int state) {
        SelectorMemberBean bean = new SelectorMemberBean();
        bean.setType(0);
        bean.setName(table.getNickName());
        bean.setDescribe(table.getPersonalSignature());
        bean.setImageUrl(getUserIconPath(table.getAvatar(), table.getUserNumber()));
        bean.setId(table.getUserNumber() + "");
        bean.setShowCheckBox(true);
        bean.setState(state);
        return bean;
    }

    /**
     * A non-empty avatar wins. Otherwise the picture URL from UserImageCacheManager is used. If
     * neither exists the result is null, and the view gets an item with no image.
     */
    public String getUserIconPath(String avatar, long userNumber) {
        String userIconPath = null;
        if (!TextUtil.isEmpty(avatar)) {
            userIconPath = avatar;
        } else {
            UserImageBean userImage = UserImageCacheManager.getInstance().getUserImage(userNumber);
            if (userImage != null) {
                userIconPath = userImage.picUrl;
            }
        }
        return userIconPath;
    }

    protected boolean initRequest(String requestJson, Class<Request> beanClass) {
        boolean isInitSuccess = false;
        Gson gson;
        try {
            // Gson fills the request's plain fields. The three member lists are then read again by
            // hand below, so each entry's class follows its type field: type 10 becomes a
            // SelectorDepartmentBean.
            gson = new Gson();
            mSelectorRequestBean = gson.fromJson(requestJson, beanClass);

            JSONObject jsonObject = new JSONObject(requestJson);
            // optString returns an empty string for a missing key, which analysisRequestListBean
            // turns into an empty list; an array value comes back as its JSON text.
            String selectedMemberBeanListStr = jsonObject.optString("selectedMemberBeanList");
            String noSelectMemberBeanListStr = jsonObject.optString("noSelectMemberBeanList");
            String requiredMemberBeanListStr = jsonObject.optString("requiredMemberBeanList");
            List<SelectorMemberBean> mSelectedMemberBeanList = analysisRequestListBean(selectedMemberBeanListStr);
            List<SelectorMemberBean> mNoSelectMemberBeanList = analysisRequestListBean(noSelectMemberBeanListStr);
            List<SelectorMemberBean> mRequiredMemberBeanList = analysisRequestListBean(requiredMemberBeanListStr);

            mSelectorRequestBean.setSelectedMemberBeanList(mSelectedMemberBeanList);
            mSelectorRequestBean.setNoSelectMemberBeanList(mNoSelectMemberBeanList);
            mSelectorRequestBean.setRequiredMemberBeanList(mRequiredMemberBeanList);
            // After a successful parse all three lists are non-null, which
            // changeSelectorMemberItem relies on when it adds to the selected list.
            isInitSuccess = true;
        } catch (Exception e) {
            // Any exception, such as malformed JSON, only shows up as a false return;
            // mSelectorRequestBean may already hold the Gson result.
            e.printStackTrace();
        }
        return isInitSuccess;
    }

    /**
     * 解析数组类型的json字符串
     */
    private List<SelectorMemberBean> analysisRequestListBean(String requestListBean) {
        // Parse errors are swallowed, so the result is never null. Entries read before an error
        // are kept: an array whose second element is not an object yields a list with only the
        // first entry.
        List<SelectorMemberBean> list = new ArrayList<>();
        SelectorMemberBean bean;
        try {
            JSONArray jsonArray = new JSONArray(requestListBean);
            if (jsonArray == null || jsonArray.length() == 0) {
                return list;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                int type = jsonObject.optInt("type");
                //当前是部门类型
                if (10 == type) {
                    bean = getSelectorDepartmentBeanByJSONObject(jsonObject);
                } else {
                    bean = getSelectorMemberBeanBeanByJSONObject(jsonObject);
                }
                list.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    private SelectorDepartmentBean getSelectorDepartmentBeanByJSONObject(JSONObject jsonObject) {
        // Missing keys become an empty string or 0, so a department without enterId keeps an empty
        // enterId and can only match by id.
        SelectorDepartmentBean selectorDepartmentBean = new SelectorDepartmentBean();
        selectorDepartmentBean.setEnterId(jsonObject.optString("enterId"));
        selectorDepartmentBean.setId(jsonObject.optString("id"));
        selectorDepartmentBean.setName(jsonObject.optString("name"));
        selectorDepartmentBean.setState(jsonObject.optInt("state"));
        selectorDepartmentBean.setType(10);
        return selectorDepartmentBean;
    }

    private SelectorMemberBean getSelectorMemberBeanBeanByJSONObject(JSONObject jsonObject) {
        // Only id, name and state are read; the incoming type is replaced by 0.
        SelectorMemberBean selectorMemberBean = new SelectorMemberBean();
        selectorMemberBean.setId(jsonObject.optString("id"));
        selectorMemberBean.setName(jsonObject.optString("name"));
        selectorMemberBean.setState(jsonObject.optInt("state"));
        selectorMemberBean.setType(0);
        return selectorMemberBean;
    }

    /**
     * 联系人
     */
    protected SelectorMemberBean friendTableToSelectorMemberBean(FriendTable friendTable) {
        // The friend number is both the id and the key for the state lookup, matched as type 0
        // with no enterId.
        SelectorMemberBean bean = new SelectorMemberBean();
        bean.setType(0);
        bean.setName(friendTable.getNickName());
        bean.setDescribe(friendTable.getPersonalSignature());
        bean.setImageUrl(getUserIconPath(friendTable.getAvatar(), friendTable.getFriendNumber()));
        bean.setId(friendTable.getFriendNumber() + "");
        bean.setShowCheckBox(true);
        bean.setState(getMemberInitState(bean.getId(), null, 0));
        return bean;
    }

    /**
     * 群成员
     */
    protected SelectorMemberBean groupMemberTableToSelectorMemberBean(GroupMemberTable table) {
        // Unlike the other person rows, no description is set, so the group member shows only name
        // and avatar.
        SelectorMemberBean bean = new SelectorMemberBean();
        bean.setType(0);
        bean.setName(table.getNickName());
        bean.setImageUrl(getUserIconPath(table.getAvatar(), table.getUserMember()));
        bean.setId(table.getUserMember() + "");
        bean.setShowCheckBox(true);
        bean.setState(getMemberInitState(bean.getId(), null, 0));
        return bean;
    }

    /**
     * Silently ignores a null bean or a null list.
     */
    protected void addToList(SelectorMemberBean bean, List<SelectorMemberBean> list) {
        if (bean == null || list == null) {
            return;
        }
        list.add(bean);
    }

    /**
     * Ignores a null or empty newList, but the target list must not be null.
     */
    protected void addAllToList(List<SelectorMemberBean> newList, List<SelectorMemberBean> list) {
        if (newList == null || newList.size() == 0) {
            return;
        }
        list.addAll(newList);
    }

    /**
     * List.remove drops only the first element equal to bean, by that class's equals.
     */
    protected void removeToList(SelectorMemberBean bean, List<SelectorMemberBean> list) {
        if (bean == null || list == null) {
            return;
        }
        list.remove(bean);
    }

    /**
     * Null until init's onNext has run, and the selection methods below return early or fail while
     * it is null.
     */
    public SelectorMemberResult getResult() {
        return mResult;
    }

    /**
     * 请求参数解析完成后的回调
     */
    protected void analysisRequestComplete(Request requestBean) {
        // The view receives requestBean.clone() rather than the instance the presenter passed in.
        SelectorRequestBean newRequestBean = requestBean.clone();
        mView.analysisRequestComplete(newRequestBean);
    }

    private int getAllSelectableUserCount(List<SelectorMemberBean> showSelectorMemberList) {
        // Counts only items in state 0. A type-10 item adds its user count and a type-0 item adds
        // one. For a state-0 member, a state-0 department of 5 users and a state-1 member, the
        // total is 6.
        int userCount = 0;
        if (showSelectorMemberList.size() == 0) {
            return userCount;
        }
        for (SelectorMemberBean bean : showSelectorMemberList) {
            //是否可以操作
            if (bean.getState() != 0) {
                continue;
            }
            if (bean.getType() == 10) {
                userCount = userCount + getDepartmentUserCount(bean);
            } else if (bean.getType() == 0) {
                userCount = userCount + 1;
            }
        }
        return userCount;
    }


    private int getDepartmentUserCount(SelectorMemberBean bean) {
        int userCount = 0;
        // Any type-10 item that is not a SelectorDepartmentBean counts as 0 users.
        if (bean instanceof SelectorDepartmentBean) {
            SelectorDepartmentBean selectorDepartmentBean = (SelectorDepartmentBean) bean;
            userCount = selectorDepartmentBean.getUserCount();
        }
        return userCount;
    }

    /**
     * Finds, on io, the items in state 1 when currentIsCheck is true or in state 0 when it is
     * false, and passes them to changeListState. No state is changed here. An empty match, or any
     * exception such as mResult still being null, reaches the view as loadFail.
     */
    public void doOnClickAllSelect(final boolean currentIsCheck) {
        Observable.defer(new Func0<Observable<SelectorMemberResult>>() {
            @Override
            public Observable<SelectorMemberResult> call() {
                SelectorMemberResult selectorMemberResult = getAdverseStateResult(currentIsCheck);
                return Observable.just(selectorMemberResult);
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<SelectorMemberResult>() {
            @Override
            public void call(SelectorMemberResult result) {
                if (result.getCode() == LOAD_SUCCESS) {
                    mView.changeListState(result.getSelectorMemberBeanList());
                } else {
                    mView.loadFail(result.getMessage());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mView.loadFail(mContext.getString(R.string.data_error));
            }
        });
    }

    private SelectorMemberResult getAdverseStateResult(boolean currentIsCheck) {
        int curItemTargetState;
        if (currentIsCheck) {
            curItemTargetState = 1;
        } else {
            curItemTargetState = 0;
        }
        // The list comes from mResult, so this needs init to have finished loading.
        List<SelectorMemberBean> currentSelectable = getTargetStateList(mResult.getSelectorMemberBeanList(), curItemTargetState);
        SelectorMemberResult result = new SelectorMemberResult();
        // Code 198 with the data_error text is what the success callback in doOnClickAllSelect
        // passes to loadFail.
        if (currentSelectable == null || currentSelectable.size() == 0) {
            result.setCode(ERROR_CURRENT_LIST_IS_EMPTY);
            result.setMessage(mContext.getString(R.string.data_error));
        } else {
            result.setCode(LOAD_SUCCESS);
            result.setSelectorMemberBeanList(currentSelectable);
        }
        return result;
    }

    private List<SelectorMemberBean> getTargetStateList(List<SelectorMemberBean> showSelectorMemberList, int targetState) {
        // Returns null for an empty input list; otherwise returns a new list, which may be empty.
        List<SelectorMemberBean> selectableUseList = null;
        if (showSelectorMemberList.size() == 0) {
            return selectableUseList;
        }
        selectableUseList = new ArrayList<>();
        for (SelectorMemberBean bean : showSelectorMemberList) {
            //只处理人员和部门
            if (bean.getType() != 0 && bean.getType() != 10) {
                continue;
            }
            if (bean.getState() != targetState) {
                continue;
            }
            selectableUseList.add(bean);
        }
        return selectableUseList;
    }

    /**
     * Leaves the message unset; the list is passed on as given, and the view receives it in
     * loadSuccess.
     */
    protected SelectorMemberResult getSuccessResult(List<SelectorMemberBean> list) {
        SelectorMemberResult result = new SelectorMemberResult();
        result.setSelectorMemberBeanList(list);
        result.setCode(SelectorPresenter.LOAD_SUCCESS);
        return result;
    }

    /**
     * Leaves the list unset. Code 199 makes loadComplete ignore errorMessage in favour of its own
     * string.
     */
    protected SelectorMemberResult getFailResult(int errorCode, String errorMessage) {
        SelectorMemberResult errorResult = new SelectorMemberResult();
        errorResult.setMessage(errorMessage);
        errorResult.setCode(errorCode);
        return errorResult;
    }


    /**
     * 修改当前选中的item
     */
    public void changeSelectorMemberItem(SelectorMemberBean changeMemberBean) {
        // Nothing happens until a non-empty result is shown and a bean is given.
        if (mResult == null || mResult.getSelectorMemberBeanList() == null || mResult.getSelectorMemberBeanList().size() == 0 || changeMemberBean == null) {
            return;
        }
        //此处说明一下,为了兼容部门和非部门,所以非部门的enterId可以为null
        String enterId = null;
        //获取当前item所在的企业id
        if (changeMemberBean instanceof SelectorDepartmentBean) {
            SelectorDepartmentBean selectorDepartmentBean = (SelectorDepartmentBean) changeMemberBean;
            enterId = selectorDepartmentBean.getEnterId();
        }
        //匹配当前展示的item列表中的唯一对应项
        SelectorMemberBean newSelectBeanShow = getSelectMemberByTargetList(changeMemberBean.getId(), enterId, changeMemberBean.getType(), mResult.getSelectorMemberBeanList());
        // The matched bean in the shown list takes the new state, so later select-all and
        // isSelectAllCheck calls see it. An item not in the shown list is skipped here.
        if (newSelectBeanShow != null) {
            newSelectBeanShow.setState(changeMemberBean.getState());
        }
        //在已经选中的列表中查找,是否有当前项
        SelectorMemberBean oldSelectBeanNotShow = getSelectMemberByTargetList(changeMemberBean.getId(), enterId, changeMemberBean.getType(), mSelectorRequestBean.getSelectedMemberBeanList());
        //当前选中的项有 已经选中的项没有,说明当前是新添加的
        if (oldSelectBeanNotShow == null && changeMemberBean.getState() == 1) {
            mSelectorRequestBean.getSelectedMemberBeanList().add(changeMemberBean.clone());
        } else if (oldSelectBeanNotShow != null && changeMemberBean.getState() == 0) {
            mSelectorRequestBean.getSelectedMemberBeanList().remove(oldSelectBeanNotShow);
        }

    }

    /**
     * 修改当前已经选中的项
     */
    public void changeSelectedMemberList(List<SelectorMemberBean> newSelectedList) {
        // The request list is replaced before the early return, so it changes even when nothing is
        // displayed yet.
        mSelectorRequestBean.setSelectedMemberBeanList(newSelectedList);
        if (mResult == null || TextUtil.isEmptyList(mResult.getSelectorMemberBeanList())) {
            return;
        }
        // First every shown item in state 1 goes back to 0. Items in states 2 and 3 keep their
        // state, so required and blocked rows survive the reset.
        for (SelectorMemberBean oldCheckBean : mResult.getSelectorMemberBeanList()) {
            if (oldCheckBean.getState() == 1) {
                oldCheckBean.setState(0);
            }
        }
        // Each new entry then copies its own state onto the matching shown item. Entries with no
        // shown match are ignored, and a null newSelectedList cannot be walked here once a result
        // is shown.
        for (SelectorMemberBean newChangeSelectedMember : mSelectorRequestBean.getSelectedMemberBeanList()) {
            String enterId = null;
            if (newChangeSelectedMember instanceof SelectorDepartmentBean) {
                SelectorDepartmentBean selectorDepartmentBean = (SelectorDepartmentBean) newChangeSelectedMember;
                enterId = selectorDepartmentBean.getEnterId();
            }
            SelectorMemberBean newSelectBeanShow = getSelectMemberByTargetList(newChangeSelectedMember.getId(), enterId, newChangeSelectedMember.getType(), mResult.getSelectorMemberBeanList());
            if (newSelectBeanShow != null) {
                newSelectBeanShow.setState(newChangeSelectedMember.getState());
            }
        }
    }

    public boolean isSelectAllCheck() {
        boolean state = false;
        // No result or an empty list gives false.
        if (mResult == null || TextUtil.isEmptyList(mResult.getSelectorMemberBeanList())) {
            return state;
        }
        int selectedCount = 0;
        int selectableCount = 0;
        for (SelectorMemberBean bean : mResult.getSelectorMemberBeanList()) {
            // Selectable means type 0 or 10 in state 0 or 1. Selected counts every state-1 item of
            // any type.
            if ((bean.getType() == 10 || bean.getType() == 0) && (bean.getState() == 0 || bean.getState() == 1)) {
                selectableCount = selectableCount + 1;
            }
            if (bean.getState() == 1) {
                selectedCount = selectedCount + 1;
            }
        }
        // Two selected members plus one unselected type-10 department give 2 against 3, so false.
        // A list with no selectable and no selected items gives 0 against 0, so true.
        state = selectedCount == selectableCount;
        return state;
    }
}
