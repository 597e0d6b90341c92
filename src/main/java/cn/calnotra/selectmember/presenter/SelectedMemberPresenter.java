/*
 * Builds the list of already-selected members from a JSON request and lets the view delete entries
 * from it. loadData parses the request on an IO thread, splits members into departments and users,
 * renames users from database tables reached through DaoFactory, and delivers a success or failure
 * result on the main thread, where it is kept in mResult. removeShowItemIndex later edits that
 * stored list. mSelectorRequestBean is written during parsing and read by the renaming helpers, so
 * they rely on getShowList having set it first.
 */
package cn.calnotra.selectmember.presenter;

import cn.calnotra.db.DaoFactory;
import cn.calnotra.selectmember.bean.SelectorMemberBean;
import cn.calnotra.selectmember.bean.SelectorMemberResult;
import cn.calnotra.selectmember.bean.request.SelectorAreaTypeRequestBean;
import cn.calnotra.selectmember.bean.request.SelectorRequestBean;
import cn.calnotra.selectmember.type.SelectorAreaType;
import cn.calnotra.selectmember.view.ISelectorView;
import cn.calnotra.util.TextUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import pro.simba.db.enter.bean.EnterUserTable;
import pro.simba.db.person.bean.UserInfoTable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SelectedMemberPresenter extends SelectorPresenter<SelectorRequestBean, ISelectorView> {


    public SelectedMemberPresenter(ISelectorView view) {
        super(view);
    }

    @Override
    protected SelectorRequestBean analysisRequestJsonStr(String requestJsonStr) {
        return null;
    }

    @Override
    protected SelectorMemberResult loadResultData(SelectorRequestBean requestBean) {
        return null;
    }

    /**
     * 加载数据
     */
    public void loadData(String jsonStr) {
        // defer postpones the parse and database reads until subscription, so they run on the IO
        // scheduler rather than on the calling thread.
        Observable.defer(() -> Observable.just(getSelectorMemberResult(jsonStr)))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<SelectorMemberResult>() {
                @Override
                public void call(SelectorMemberResult result) {
                    // Kept so removeShowItemIndex can later edit this result's bean list.
                    mResult = result;
                    loadComplete(result);
                }
            });

    }

    /**
     * 获取结果数据
     *
     * @return
     */
    private SelectorMemberResult getSelectorMemberResult(String json) {
        // 解析json
        SelectorMemberResult result;

        List<SelectorMemberBean> showList = getShowList(json);

        // An empty list, including a request with no selected members, becomes a failure result
        // with code 198 and the data_error string rather than an empty success.
        if (showList == null || showList.size() == 0) {
            result = getFailResult(198, mContext.getString(cn.calnotra.activity.R.string.data_error));
        } else {
            result = getSuccessResult(showList);
        }

        return result;
    }

    /**
     * 获取显示的item列表
     *
     * @return
     */
    private List<SelectorMemberBean> getShowList(String jsonStr) {
        List<SelectorMemberBean> showList = new ArrayList<>();

        // Stored in the field because isSingletonOrganizationArea and
        // getPriorityEnterUserTableUserNameMap read it later in this same pass.
        mSelectorRequestBean = getSelectorRequestBeanByJSONStr(jsonStr);
        List<SelectorMemberBean> list = mSelectorRequestBean.getSelectedMemberBeanList();

        //解析数据
        if (list != null && list.size() != 0) {

            List<SelectorMemberBean> departmentList = new ArrayList<>();
            List<SelectorMemberBean> userList = new ArrayList<>();
            // 分类
            for (SelectorMemberBean bean : list) {
                // Every selected bean gets a delete button and no checkbox; type 10 goes to
                // departments, type 0 to users, and any other type is left out of the list.
                bean.setShowDeleteBtn(true);
                bean.setShowCheckBox(false);
                if (bean.getType() == 10) {
                    departmentList.add(bean);
                } else if (bean.getType() == 0) {
                    userList.add(bean);
                }
            }

            //添加数据

            // 添加部门
            if (departmentList.size() != 0) {
                // The empty bean follows the departments and is added only when there is at least
                // one department.
                showList.addAll(departmentList);
                // Resulting order is departments, one empty bean, then users; with 2 departments
                // and 3 users the list has 6 entries and the empty bean sits at index 2.
                showList.add(getEmptySelectorMemberBean());

            }
            // 添加人员
            if (userList != null) {
                // 姓名设置
                reloadSelectedUserListUserName(userList);
                // Names were replaced in place on these same beans before they are added.
                showList.addAll(userList);
            }
        }


        return showList;
    }

    /**
     * 的刷新用户名的数据
     *
     * @param selectedUserList
     */
    private List<SelectorMemberBean> reloadSelectedUserListUserName(List<SelectorMemberBean> selectedUserList) {
        Map<String, String> replayNameMap;
        if (!TextUtil.isEmptyList(selectedUserList)) {
            // 获取已选的用户id
            List<Long> selectedUserIdList = getSelectedUserIdList(selectedUserList);
            // 获取需要设置名称的用户id 名称的映射集合
            if (isSingletonOrganizationArea()) {
                // 如果 是单机构类型，优先使用企业数据库的用户名  没有再使用用户自己昵称
                replayNameMap = getPriorityEnterUserTableUserNameMap(selectedUserIdList);
            } else {
                // 直接从用户表中获取昵称
                replayNameMap = getUserNickNameMapByUserInfoTable(selectedUserIdList);
            }
            // 追以设置名称
            replayUserNameBySelectedUserList(replayNameMap, selectedUserList);
        }
        return selectedUserList;
    }

    /***
     * 通过传入的参数 得到 优先使用 EnterUserTable.realName 名称的
     * @param selectedUserIdList
     * @return
     */
    private Map<String, String> getPriorityEnterUserTableUserNameMap(List<Long> selectedUserIdList) {
        Map<String, String> userIdAndNameMap = null;
        // For any request that is not an area request the map stays null, which
        // replayUserNameBySelectedUserList treats as nothing to rename.
        if (mSelectorRequestBean instanceof SelectorAreaTypeRequestBean) {
            SelectorAreaTypeRequestBean request = (SelectorAreaTypeRequestBean) mSelectorRequestBean;
            // 获取机构id
            long enterId = request.getSpecifiedOrganizeIdList().get(0);
            // 从企业中获取
            userIdAndNameMap = getUserListByEnterUserTable(selectedUserIdList, enterId);
            // Organization real names win and only ids missing from that table fall back to
            // nicknames; e.g. ids 5, 7 and 9 with real names for 5 and 9 give a map of size 2, so
            // only 7 is looked up in the user table.
            if (userIdAndNameMap.size() != selectedUserIdList.size()) {
                //判断是否都有数据
                List<Long> residueUserIdList = getResidueUserIdListByUserResponseBeanList(userIdAndNameMap, selectedUserIdList);
                Map<String, String> userNickNameMap = getUserNickNameMapByUserInfoTable(residueUserIdList);
                if (userNickNameMap.size() > 0) {
                    userIdAndNameMap.putAll(userNickNameMap);
                }
            }
        }
        return userIdAndNameMap;
    }

    /**
     * 获取昵称列表
     *
     * @param userId
     * @return
     */
    private Map<String, String> getUserNickNameMapByUserInfoTable(List<Long> userId) {
        Map<String, String> userIdAndNameMap = new HashMap<>();
        List<UserInfoTable> userInfoTableList = DaoFactory.getInstance().getUserInfoDao().loadUserListByUserIdList(userId);
        if (!TextUtil.isEmptyList(userInfoTableList)) {
            for (UserInfoTable userInfoTable : userInfoTableList) {
                // Keys are the user number as a decimal string, the same form bean ids are
                // compared against when renaming.
                userIdAndNameMap.put("" + userInfoTable.getUserNumber(), userInfoTable.getNickName());
            }
        }
        return userIdAndNameMap;
    }

    /**
     * 从 selectedUserIdList 中 排除 existingUserName 中的
     * <p>
     * 得到剩余的 用户id信息
     *
     * @return
     */
    private List<Long> getResidueUserIdListByUserResponseBeanList(Map<String, String> existingUserName, List<Long> selectedUserIdList) {
        List<Long> residueUserIdList = selectedUserIdList;
        // With no existing names the input list itself is returned, not a copy.
        if (existingUserName.size() != 0) {
            residueUserIdList = new ArrayList<>();
            for (Long id : selectedUserIdList) {
                long userId = id;
                // e.g. existing keys "5" and "9" with ids [5, 7, 9] leave [7].
                if (!existingUserName.containsKey("" + userId)) {
                    residueUserIdList.add(userId);
                }
            }
        }
        return residueUserIdList;
    }

    /**
     * 追以设置名称
     *
     * @param replayNameMap
     * @param selectedUserList
     */
    private void replayUserNameBySelectedUserList(Map<String, String> replayNameMap, List<SelectorMemberBean> selectedUserList) {
        if (replayNameMap != null && replayNameMap.size() != 0) {
            for (SelectorMemberBean selectorMemberBean : selectedUserList) {
                // Beans whose id is not a key keep their current name; a key mapped to null still
                // sets the name to null.
                if (replayNameMap.containsKey(selectorMemberBean.getId())) {
                    selectorMemberBean.setName(replayNameMap.get(selectorMemberBean.getId()));
                }
            }
        }
    }

    /**
     * 获取用户名称列表
     *
     * @param userIdList
     * @param enterId
     * @return
     */
    private Map<String, String> getUserListByEnterUserTable(List<Long> userIdList, long enterId) {
        Map<String, String> userIdAndNameMap = new HashMap<>();
        List<EnterUserTable> enterUserTableList = DaoFactory.getInstance().getEnterUserDao().getUserListByEnterIdAndUserIds(enterId, userIdList);
        if (enterUserTableList != null) {
            for (EnterUserTable enterUserTable : enterUserTableList) {
                // Same key format as the nickname map, so the two can be merged with putAll.
                userIdAndNameMap.put("" + enterUserTable.getUserNumber(), enterUserTable.getRealName());
            }
        }
        return userIdAndNameMap;
    }


    private List<Long> getSelectedUserIdList(List<SelectorMemberBean> userList) {
        List<Long> userIdList = new ArrayList<>();
        for (SelectorMemberBean userInfo : userList) {
            userIdList.add(TextUtil.stringToLong(userInfo.getId()));
        }
        return userIdList;
    }

    /**
     * 判断是否是单独组织架构
     *
     * @return
     */
    private boolean isSingletonOrganizationArea() {
        boolean isSingletonOrganizationArea = false;
        // True only for a type 1 area request with exactly one organization id and exactly one
        // area type whose value is 0; an empty list or any other count gives false.
        if (mSelectorRequestBean.getType() == 1 && mSelectorRequestBean instanceof SelectorAreaTypeRequestBean) {
            SelectorAreaTypeRequestBean requestBean = (SelectorAreaTypeRequestBean) mSelectorRequestBean;
            if (!TextUtil.isEmptyList(requestBean.getSpecifiedOrganizeIdList()) && !TextUtil.isEmptyList(requestBean.getSelectorAreaTypeList())) {
                if (requestBean.getSelectorAreaTypeList().size() == 1 && requestBean.getSelectorAreaTypeList().get(0).getValue() == 0
                        && requestBean.getSpecifiedOrganizeIdList().size() == 1) {
                    isSingletonOrganizationArea = true;
                }
            }
        }
        return isSingletonOrganizationArea;
    }

    private SelectorRequestBean getSelectorRequestBeanByJSONStr(String jsonStr) {
        SelectorRequestBean bean = null;

        try {
            JSONObject object = new JSONObject(jsonStr);
            // optInt yields 0 when "type" is absent, so such requests parse as a plain
            // SelectorRequestBean; only type 1 uses the area subclass.
            int type = object.optInt("type");
            Gson gson = new Gson();
            if (type == 1) {
                bean = gson.fromJson(jsonStr, SelectorAreaTypeRequestBean.class);
            } else {
                bean = gson.fromJson(jsonStr, SelectorRequestBean.class);

            }
        } catch (Exception e) {
            // Any parse error is printed and null is returned.
            e.printStackTrace();
        }


        return bean;
    }

    private List<SelectorMemberBean> getList(String jsonStr) {
        List<SelectorMemberBean> list = null;
        try {
            Gson gson = new Gson();
            list = gson.fromJson(jsonStr, new TypeToken<List<SelectorMemberBean>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 通过索引删除显示的数据
     *
     * @param position
     */
    public void removeShowItemIndex(int position) {
        // A position at or past the end is ignored, as is a call while no result or list is
        // stored.
        if (mResult != null && mResult.getSelectorMemberBeanList() != null
                && mResult.getSelectorMemberBeanList().size() > position) {
            mResult.getSelectorMemberBeanList().remove(position);
            // 判断组织架构下的 是否还剩余一个底部item
            int emptyItemIndex = getEmptyItemIndex();
            // When the first type 8 bean ends up at index 0, nothing precedes it and it is removed
            // too; e.g. a department, a type 8 bean and a user, after removing position 0, leave
            // only the user.
            if (emptyItemIndex == 0) {
                mResult.getSelectorMemberBeanList().remove(0);
            }
        }

    }

    private int getEmptyItemIndex() {
        // Stays -1 when no bean has type 8.
        int emptyItemIndex = -1;
        for (int i = 0, size = mResult.getSelectorMemberBeanList().size(); i < size; i++) {
            SelectorMemberBean bean = mResult.getSelectorMemberBeanList().get(i);
            if (bean.getType() == 8) {
                emptyItemIndex = i;
                break;
            }
        }
        return emptyItemIndex;
    }
}
