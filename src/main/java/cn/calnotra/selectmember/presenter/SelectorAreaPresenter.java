/*
 * Turns a selector request JSON string into a SelectorAreaTypeRequestBean, then builds from it the
 * flat list of rows a selector view shows. analysisRequestJsonStr parses into the shared
 * mSelectorRequestBean field: the title, limits, organization ids, area types and three member
 * lists (disabled, required, picked). loadResultData then builds the rows from that field, not
 * from its parameter. Row building starts with a search row and falls back to default area types.
 * It then appends or inserts rows for each area type, drawing on the enterprise, department,
 * chat-contact and user tables. Follow-up request beans for opening an organization or department,
 * for searching and for the friend list are derived from a tapped item or from the stored request.
 */
package cn.calnotra.selectmember.presenter;

import cn.calnotra.activity.R;
import cn.calnotra.cache.DepartCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.selectmember.bean.SelectorDepartmentBean;
import cn.calnotra.selectmember.bean.SelectorMemberBean;
import cn.calnotra.selectmember.bean.SelectorMemberResult;
import cn.calnotra.selectmember.bean.request.SelectorAreaTypeRequestBean;
import cn.calnotra.selectmember.bean.request.SelectorDepartmentRequestBean;
import cn.calnotra.selectmember.type.SelectorAreaType;
import cn.calnotra.selectmember.type.utils.SelectorAreaTypeUtils;
import cn.calnotra.selectmember.view.ISelectorView;
import cn.calnotra.util.TextUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pro.simba.db.enter.bean.DepartmentTable;
import pro.simba.db.enter.bean.DeptMemberTable;
import pro.simba.db.enter.bean.EnterTable;
import pro.simba.db.enter.bean.EnterUserTable;
import pro.simba.db.person.bean.ChatContactRecordTable;

public class SelectorAreaPresenter extends SelectorPresenter<SelectorAreaTypeRequestBean, ISelectorView>{
    
    /**
     * Top-level keys read from the request JSON. When area, maxUsers or responseUserOnly is
     * absent, a fallback value is used instead.
     */
    private static final String REQUEST_JSON_TITLE = "title";
    private static final String REQUEST_JSON_MAXUSERS = "maxUsers";
    private static final String REQUEST_JSON_RESPONSE_USER_ONLY = "responseUserOnly";
    private static final String REQUEST_JSON_CORPIDS = "corpIds";
    private static final String REQUEST_JSON_AREA = "area";
    private static final String REQUEST_JSON_DISABLED_USERS = "disabledUsers";
    private static final String REQUEST_JSON_DISABLED_DEPARTMENTS = "disabledDepartments";
    private static final String REQUEST_JSON_REQUIRED_USERS = "requiredUsers";
    private static final String REQUEST_JSON_REQUIRED_DEPARTMENTS = "requiredDepartments";
    private static final String REQUEST_JSON_PICKED_USERS = "pickedUsers";
    private static final String REQUEST_JSON_PICKED_DEPARTMENTS = "pickedDepartments";

    /**
     * Keys read inside each element of the disabled, required and picked department arrays.
     */
    private static final String REQUEST_JSON_DEPARTMENT_ENTERID = "enterId";
    private static final String REQUEST_JSON_DEPARTMENT_DEPARTID = "departId";
    private static final String REQUEST_JSON_DEPARTMENT_DEPARTNAME = "departName";
    
    public SelectorAreaPresenter(ISelectorView abstractView) {
        super(abstractView);
    }
    
    /**
     * Creates a fresh bean and stores it in mSelectorRequestBean before parsing, because the
     * helpers called below read it through that field. Any exception, such as malformed JSON or a
     * corpIds element that is not a number, makes this return null, and loadResultData then
     * reports code 199.
     */
    @Override
    protected SelectorAreaTypeRequestBean analysisRequestJsonStr(String requestJsonStr) {
        try {
            mSelectorRequestBean = new SelectorAreaTypeRequestBean();
            JSONObject jsonObject = new JSONObject(requestJsonStr);
            mSelectorRequestBean.setTitle(jsonObject.optString(REQUEST_JSON_TITLE));
            //设置最多接口人个数
            mSelectorRequestBean.setMaxUsers(jsonObject.optInt(REQUEST_JSON_MAXUSERS, 32));
            // responseUserOnly is true when the key is missing, just as maxUsers falls back to 32.
            mSelectorRequestBean.setResponseUserOnly(jsonObject.optBoolean(REQUEST_JSON_RESPONSE_USER_ONLY, true));
            mSelectorRequestBean.setSpecifiedOrganizeIdList(getSpecifiedOrganizeIdListByJson(jsonObject));
            // The area list must be set before the three member lists, because user parsing calls
            // isUserInfoPriorityFromEnterUser, which reads this list. When area is absent the list
            // is still null at this point, since defaults are only filled in later by
            // getShowSelectorMemberList. In that case user lookups try the user-info source first.
            mSelectorRequestBean.setSelectorAreaTypeList(getSelectorAreaTypeByJson(jsonObject));
            
            // Disabled and required entries are built with state 2 and picked entries with state
            // 1. Each of the three lists is non-null, though it may be empty.
            mSelectorRequestBean.setNoSelectMemberBeanList(getNoSelectMemberListByRequestJson(jsonObject)); 
            mSelectorRequestBean.setRequiredMemberBeanList(getRequiredMemberListByRequestJson(jsonObject)); 
            mSelectorRequestBean.setSelectedMemberBeanList(getSelectedMemberListByRequestJson(jsonObject));
            
            // The parsed bean keeps type 1. The beans derived in getSelectorDepartmentRequestBean,
            // getSelectorSearchRequestBean and getSelectorFriendListRequestBean use 3 or 4, 5 and
            // 8 instead.
            mSelectorRequestBean.setType(1);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return mSelectorRequestBean;
    }
    
    /**
     * Builds rows in the order of the area types. With the defaults [0, 2, 7] the result is: the
     * search row; the organization block (a title, then each enterprise with the user's
     * departments, each block followed by a separator); the friends row and a separator; then
     * recent contacts under a title. Area values outside 0 to 7 add nothing.
     */
    private List<SelectorMemberBean> getShowSelectorMemberList(){
        List<SelectorMemberBean> showList = new LinkedList<SelectorMemberBean>();
        
        //添加搜索栏
        SelectorMemberBean searchBean = getSelectorMemberBean(
                mContext.getString(R.string.header_search_tv), 6);
        showList.add(searchBean);
        
        // Must run before the list is read below, because the request may carry no area types at
        // all.
        initDefaultSelectorAreaTypeList();
        //设置除去搜索框以外的列表
        List<SelectorAreaType> selectorAreaTypeList = mSelectorRequestBean.getSelectorAreaTypeList();
        for (SelectorAreaType selectorAreaType : selectorAreaTypeList) {
            switch(selectorAreaType.getValue()){
                case 0:
                    List<SelectorMemberBean> organizeList = loadOrganizeList();
                    addAllToList(organizeList, showList);
                    break;
                case 1:
                    List<SelectorMemberBean> departmentList = loadDepartmentList();
                    addAllToList(departmentList, showList);
                    break;
                case 2:
                    SelectorMemberBean friendEntrance = loadFriendsEntrance();
                    addToList(friendEntrance, showList);
                    //分割线数据
                    addToList(getEmptySelectorMemberBean(), showList);
                    break;
                case 3:
                	List<SelectorMemberBean> groupList = loadGroupList();
                	addAllToList(groupList, showList);
                	break;
                case 4:
                    SelectorMemberBean phoneContactEntrance = loadPhoneContactEntrance();
                    //放在好友入口之后
                    insertShowDataListByTypeValueAfter(9, phoneContactEntrance, showList);
                    break;
                case 5:
                    SelectorMemberBean historyMeetingEntrance = loadHistoryMeetingEntrance();
                    addToList(historyMeetingEntrance, showList);
                    //添加分割线
                    addToList(getEmptySelectorMemberBean(), showList);
                    break;
                case 6:
                    SelectorMemberBean manualInputEntrance = loadManualInputEntrance();
                    //放在历史会议入口之后
                    insertShowDataListByTypeValueAfter(4, manualInputEntrance, showList);
                    break;
                case 7:
                    List<SelectorMemberBean> contactList = loadContactList();
                    addAllToList(contactList, showList);
                    break;
            }
        }
        
        return showList;
        
    }
    
    /**
     * 加载企业通讯录
     * @return
     */
    private List<SelectorMemberBean> loadOrganizeList(){
        // If corpIds is missing or empty, every stored enterprise is listed. Otherwise only the
        // given ids are listed, in request order.
        List<Long> organizeIdList = mSelectorRequestBean.getSpecifiedOrganizeIdList();
        List<SelectorMemberBean> organizeMemberList = null;
        if(organizeIdList == null || organizeIdList.size() == 0){
            organizeMemberList = getAllOrganizeMemberList();
        }else{
            organizeMemberList = getOrganizeMemberListBySpecifiedOrganizeIdList(organizeIdList);
        }
        return organizeMemberList;
    }
    
    /**
     * Returns null when no enterprise row is stored. Example: enterprise A, where the user has two
     * departments, and enterprise B, where the user has none, give: title, A, A-dept1, A-dept2,
     * separator, B, separator.
     */
    private List<SelectorMemberBean> getAllOrganizeMemberList(){
        List<EnterTable> enterTableList = DaoFactory.getInstance().getEnterDao().searchAll();
        List<SelectorMemberBean> result = null;
        if(enterTableList != null && enterTableList.size() != 0){
            result = new LinkedList<>();
            List<SelectorMemberBean> organizeAndMyDepartmentList = null;
            for (EnterTable enterTable : enterTableList) {
                organizeAndMyDepartmentList = getOrganizeMemberByEnterTable(enterTable);
                if(organizeAndMyDepartmentList != null && organizeAndMyDepartmentList.size() != 0){
                    result.addAll(organizeAndMyDepartmentList);
                    result.add(getEmptySelectorMemberBean());
                }
            }
            // The title is inserted at index 0 after the loop, so it sits above every enterprise
            // block.
            result.add(0, getTypeNameSelectorMemberBean(mContext.getString(R.string.organize_contact)));
        }
        return result;
    }
    
    /**
     * Ids with no stored enterprise are skipped. Unlike getAllOrganizeMemberList, the result is
     * never null: it holds at least the title row even if no id matched.
     */
    private List<SelectorMemberBean> getOrganizeMemberListBySpecifiedOrganizeIdList(List<Long> organizeIdList){
        List<SelectorMemberBean> enterTableList = new LinkedList<>();
        List<SelectorMemberBean> organizeAndMyDepartmentList = null;
        for (long organizeId : organizeIdList) {
            organizeAndMyDepartmentList = getOrganizeMemberByOrganizeId(organizeId);
            if(organizeAndMyDepartmentList != null && organizeAndMyDepartmentList.size() != 0){
                enterTableList.addAll(organizeAndMyDepartmentList);
                enterTableList.add(getEmptySelectorMemberBean());
            }
        }
        enterTableList.add(0, getTypeNameSelectorMemberBean(mContext.getString(R.string.organize_contact)));
        return enterTableList;
    }
    
    /**
     * A null table gives null. Otherwise the list starts with the organization row, followed by
     * the current user's departments in it, so it is never empty.
     */
    private List<SelectorMemberBean> getOrganizeMemberByEnterTable(EnterTable enterTable){
        List<SelectorMemberBean> result = null;
        if(enterTable == null){
            
        }else{
            result = new LinkedList<>();
            SelectorMemberBean organizeBean = enterTableToSelectorMemberBean(enterTable);
            List<SelectorMemberBean> myDepartmentList = getOrganizeMyDepartmentListByOrganizationId(enterTable.getEnterId(), enterTable.getEnterName());
            
            result.add(organizeBean);
            if(myDepartmentList != null){
                result.addAll(myDepartmentList);
            }
        }
        
        return result;
    }
    
    /**
     * Same shape as getOrganizeMemberByEnterTable, but it first looks the enterprise up by id and
     * returns null when the id is not stored.
     */
    private List<SelectorMemberBean> getOrganizeMemberByOrganizeId(long organizeId){
        EnterTable enterTable = DaoFactory.getInstance().getEnterDao().searchByEnterid(organizeId);
        List<SelectorMemberBean> result = null;
        if(enterTable == null){
            
        }else{
            result = new LinkedList<>();
            SelectorMemberBean organizeBean = enterTableToSelectorMemberBean(enterTable);
            List<SelectorMemberBean> myDepartmentList = getOrganizeMyDepartmentListByOrganizationId(enterTable.getEnterId(), enterTable.getEnterName());
            
            result.add(organizeBean);
            if(myDepartmentList != null){
                result.addAll(myDepartmentList);
            }
        }
        return result;
    }
    
    /**
     * Lists only the departments of this enterprise that the current user belongs to, as reported
     * by DepartCacheManager. Each one is resolved through the department DAO and stamped with the
     * enterprise name, so a later drill-down request can carry that name. Returns null, not an
     * empty list, when the user has no department here.
     */
    private List<SelectorMemberBean> getOrganizeMyDepartmentListByOrganizationId(long enterId, String enterName){
        List<DeptMemberTable> myDepartmentList = DepartCacheManager.getInstance().getDeptMember(enterId, GlobalVarData.getInstance().getCurrentUserId());
        List<SelectorMemberBean> beanList = null;
        if(myDepartmentList == null || myDepartmentList.size() == 0){
        }else{
            beanList = new LinkedList<>();
            DepartmentTable departmentTable = null;
            SelectorDepartmentBean bean = null;
            for (DeptMemberTable deptMemberTable : myDepartmentList) {
                departmentTable = DaoFactory.getInstance().getDepartDao().searchDepart(deptMemberTable.getDeptId(), enterId);
                bean = departmentTableTableToSelectorDepartmentBean(departmentTable);
                bean.setEnterName(enterName);
                beanList.add(bean);
            }
        }
        return beanList;
    }
    
    /**
     * 获取部门数据
     * @return
     */
    private List<SelectorMemberBean> loadDepartmentList(){
        return null;
    }
    
    /**
     * 加载好友分组的数据
     * @return
     */
    private SelectorMemberBean loadFriendsEntrance(){
        // The friends row has type 9, the value the phone-contact insertion looks for.
        SelectorMemberBean friendsEntrance = getSelectorMemberBean(mContext.getString(R.string.my_friends),
                9);
        return friendsEntrance;
    }

	/**
	 * 自定义分组
	 * 
	 * @return
	 */
	private List<SelectorMemberBean> loadGroupList(){
		return null;
	}

    
    private SelectorMemberBean loadPhoneContactEntrance(){
        // Type 3 row. It is never appended directly, only inserted after the friends row.
        SelectorMemberBean phoneContactEntrance = getSelectorMemberBean(mContext.getString(R.string.phone_contacts),
                3);
        return phoneContactEntrance;
    }
    
    private SelectorMemberBean loadHistoryMeetingEntrance(){
        // Type 4 row, the value the manual-input insertion looks for.
        SelectorMemberBean historyMeetingEntrance = getSelectorMemberBean(mContext.getString(R.string.history_meeting),
                4);
        return historyMeetingEntrance;
    }
    
    private SelectorMemberBean loadManualInputEntrance(){
        // Type 5 row, placed only by insertion after the history-meeting row.
        SelectorMemberBean manualInputEntrance = getSelectorMemberBean(mContext.getString(R.string.manual_input),
                5);
        return manualInputEntrance;
    }
    
    /**
     * 获取最近联系人数据
     * @return
     */
    private List<SelectorMemberBean> loadContactList(){
        // Passes contact type 1 and the current user's id to the chat-contact DAO and converts
        // each record to a row. Returns null when there are no records, so an empty section shows
        // no title.
        List<ChatContactRecordTable> contactList = DaoFactory.getInstance().getChatContactDao()
                .searchContactByContactTypeExclusiveSessionId(1, GlobalVarData.getInstance().getCurrentSimbaId());
        List<SelectorMemberBean> selectorContactResult = null;
        if(contactList == null || contactList.size() == 0){
        }else{
            //存在
            List<SelectorMemberBean> selectorContactBeanList = new LinkedList<>();
            for (ChatContactRecordTable chatContactRecordTable : contactList) {
                selectorContactBeanList.add(chatContactRecordTableToSelectorMemberBean(chatContactRecordTable));
            }
            selectorContactResult = selectorContactBeanList;
            //添加标题
            selectorContactResult.add(0, getTypeNameSelectorMemberBean(mContext.getString(R.string.organize_contact)));
        }
        return selectorContactResult;
    }
    
    /**
     * Finds the first row whose type equals targetTypeValue and inserts insertBean right after it.
     * If there is no match, or the match is at index 0, insertBean is not added at all. Example:
     * list [search(6), friends(9), separator] with target 9 finds index 1 and inserts at 2, before
     * the separator.
     */
    private void insertShowDataListByTypeValueAfter(int targetTypeValue, SelectorMemberBean insertBean, List<SelectorMemberBean> list){
        int targetTypeItemIndex = -1;
        for (int i = 0; i < list.size(); i++) {
            SelectorMemberBean bean = list.get(i);
            if(bean.getType() == targetTypeValue){
                targetTypeItemIndex = i;
                break;
            }
        }
        
        if(targetTypeItemIndex > 0){
            //如果查询到type值
            list.add(targetTypeItemIndex + 1, insertBean);
        }
    }
    
    /**
     * Fills in areas 0, 2 and 7 only when the request has none. A list supplied by the request is
     * kept as it is, even if it leaves these out.
     */
    private void initDefaultSelectorAreaTypeList(){
        List<SelectorAreaType> businessAreaTypeList = mSelectorRequestBean.getSelectorAreaTypeList();
        if(businessAreaTypeList == null || businessAreaTypeList.size() <= 0){
            List<SelectorAreaType> defaultList = new ArrayList<SelectorAreaType>();
            defaultList.add(new SelectorAreaType(0));
            defaultList.add(new SelectorAreaType(2));
            defaultList.add(new SelectorAreaType(7));
            mSelectorRequestBean.setSelectorAreaTypeList(defaultList);
        }
        
    }
    
    /**
     * Room left for new picks: maxUsers minus the picked count minus the required count, with a
     * floor of 0. Example: 32 with 3 picked and 2 required gives 27, while 4 with 3 and 2 gives
     * -1, returned as 0. A successful parse sets both lists to non-null values.
     */
    private int getPracticalMaxUserCount(){
        int requestMaxUserCount = mSelectorRequestBean.getMaxUsers();
        int practicalMaxUserCount = requestMaxUserCount - mSelectorRequestBean.getSelectedMemberBeanList().size() -
                mSelectorRequestBean.getRequiredMemberBeanList().size();
        if(practicalMaxUserCount < 0){
            practicalMaxUserCount = 0;
        }
        return practicalMaxUserCount;
    }
    
    /**
     * A missing area key reads as -1 and leaves the list null, to be replaced by defaults later.
     * Any other integer is turned into a list by SelectorAreaTypeUtils.
     */
    private List<SelectorAreaType> getSelectorAreaTypeByJson(JSONObject jsonObject) throws Exception{
        List<SelectorAreaType> selectorAreaTypeList = null;
        int areaIntValue = jsonObject.optInt(REQUEST_JSON_AREA, -1);
        if(areaIntValue != -1){
            //如果不是-1  代表有值
            selectorAreaTypeList = SelectorAreaTypeUtils.getSelectorAreaTypeListByJsFromArea(areaIntValue);
        }
        
        return selectorAreaTypeList;
    }
    
    /**
     * 获取请求地址中  指定的不能选择的列表
     * @param jsonObject
     * @return
     */
    private List<SelectorMemberBean> getNoSelectMemberListByRequestJson(JSONObject jsonObject){
        // optString gives an empty string for a missing key, which the parsers below treat as no
        // entries.
        String noSelectedUserIds = jsonObject.optString(REQUEST_JSON_DISABLED_USERS);
        String noSelectedDepartmentIds = jsonObject.optString(REQUEST_JSON_DISABLED_DEPARTMENTS);
        List<SelectorMemberBean> list = getSelectorMemberListByRequestUserAndDepartmentJsonArrayStr(noSelectedUserIds, noSelectedDepartmentIds, 2);
        return list;
    }
    
    /**
     * 获取请求地址中已经选择的必选列表
     * @param jsonObject
     * @return
     */
    private List<SelectorMemberBean> getRequiredMemberListByRequestJson(JSONObject jsonObject){
        String requiredUserIds = jsonObject.optString(REQUEST_JSON_REQUIRED_USERS);
        String requiredDepartmentIds = jsonObject.optString(REQUEST_JSON_REQUIRED_DEPARTMENTS);
        List<SelectorMemberBean> list = getSelectorMemberListByRequestUserAndDepartmentJsonArrayStr(requiredUserIds, requiredDepartmentIds, 2);
        return list;
    }
    
    /**
     * 获取请求地址中已经选择的列表
     * @param jsonObject
     * @return
     */
    private List<SelectorMemberBean> getSelectedMemberListByRequestJson(JSONObject jsonObject){
        String selectedUserIds = jsonObject.optString(REQUEST_JSON_PICKED_USERS);
        String selectedDepartmentIds = jsonObject.optString(REQUEST_JSON_PICKED_DEPARTMENTS);
        List<SelectorMemberBean> list = getSelectorMemberListByRequestUserAndDepartmentJsonArrayStr(selectedUserIds, selectedDepartmentIds, 1);
        return list;
    }
    
    /**
     * 获取用户与机构
     * @param userJsonArray
     * @param departmentJsonArray
     * @return
     */
    private List<SelectorMemberBean> getSelectorMemberListByRequestUserAndDepartmentJsonArrayStr(String userJsonArray, String departmentJsonArray, int state){
        // Users come before departments in the merged list. A part that is missing or cannot be
        // parsed is left out, so the result is never null.
        List<SelectorMemberBean> list = new ArrayList<>();
        List<SelectorMemberBean> selectedUserList = getSelectorUserMemberListByRequestUserJson(userJsonArray, state);
        List<SelectorMemberBean> selectedDepartmentList = getSelectorDepartmentMemberListByRequestDepartmentJson(departmentJsonArray, state);
        
        if(selectedUserList != null){
            list.addAll(selectedUserList);
        }
        if(selectedDepartmentList != null){
            list.addAll(selectedDepartmentList);
        }
        return list;
    }
    
    /**
     * If the array cannot be parsed, the error is logged and the result stays null. Each id is
     * resolved from two sources, in an order decided once per array. When the first source has
     * nothing, whatever the fallback returns is added, which may be null.
     */
    private List<SelectorMemberBean> getSelectorUserMemberListByRequestUserJson(String requestUserJson, int state){
        List<SelectorMemberBean> selectorUserMemberList = null;
        if(!TextUtil.isEmpty(requestUserJson)){
            try {
                JSONArray jsonArray = new JSONArray(requestUserJson);
                if(jsonArray == null || jsonArray.length() == 0){
                    
                }else{
                    // Evaluated once, outside the loop, because it depends only on the stored area
                    // list.
                    boolean isUserInfoPriorityFromEnterUser = isUserInfoPriorityFromEnterUser();
                    selectorUserMemberList = new ArrayList<>();
                    SelectorMemberBean bean = null;
                    for(int i =0;i<jsonArray.length();i++){
                        String userId = jsonArray.getString(i);
                        if(isUserInfoPriorityFromEnterUser){
                            bean = getUserBeanPriorityFromEnterUser(userId, state);
                        }else{
                            bean = getUserBeanPriorityFromUserInfo(userId, state);
                        }
                        selectorUserMemberList.add(bean);
                    }
                }
            } catch (JSONException e){
                e.printStackTrace();
            }
        }
        return selectorUserMemberList;
    }
    
    /**
     * enterId, departId and departName are copied as strings; a missing key becomes an empty
     * string. Each row gets type 10 and the given state. An element that is not an object throws
     * inside the loop; the exception is caught, and the departments parsed before it are kept.
     */
    private List<SelectorMemberBean> getSelectorDepartmentMemberListByRequestDepartmentJson(String requestDepartmentJsonArray, int state){
        List<SelectorMemberBean> departmentList = null;
        if(!TextUtil.isEmpty(requestDepartmentJsonArray)){
            try {
                JSONArray array = new JSONArray(requestDepartmentJsonArray);
                if(array == null || array.length() == 0){
                    
                }else{
                    departmentList = new ArrayList<>();
                    JSONObject jsonObject = null;
                    SelectorDepartmentBean bean = null;
                    for(int i =0;i< array.length(); i++){
                        jsonObject = array.getJSONObject(i);
                        bean = new SelectorDepartmentBean();
                        bean.setEnterId(jsonObject.optString(REQUEST_JSON_DEPARTMENT_ENTERID));
                        bean.setId(jsonObject.optString(REQUEST_JSON_DEPARTMENT_DEPARTID));
                        bean.setName(jsonObject.optString(REQUEST_JSON_DEPARTMENT_DEPARTNAME));
                        bean.setState(state);
                        bean.setType(10);
                        departmentList.add(bean);
                    }
                }
            } catch (JSONException e){
                e.printStackTrace();
            }
        }
        return departmentList;
    }
    
    /**
     * Looks in the enterprise user table first and falls back to the user-info lookup only when no
     * row exists there.
     */
    private SelectorMemberBean getUserBeanPriorityFromEnterUser(String userId, int state){
        long userLongValue = TextUtil.stringToLong(userId);
        SelectorMemberBean bean = getSelectorMemberBeanByEnterUserTable(userLongValue, state);
        if(bean == null){
            bean = getSelectorMemberBeanByUserId(userLongValue, state);
        }
        return bean;
        
    }
    
    /**
     * The reverse order: user info first, then the enterprise user table when that lookup gives
     * null.
     */
    private SelectorMemberBean getUserBeanPriorityFromUserInfo(String userId, int state){
        long userLongValue = TextUtil.stringToLong(userId);
        SelectorMemberBean bean = getSelectorMemberBeanByUserId(userLongValue, state);
        if(bean == null){
            bean = getSelectorMemberBeanByEnterUserTable(userLongValue, state);
        }
        return bean;
    }
    
    /**
     * When the user belongs to several enterprises, only the first enterprise-user row returned is
     * used. Returns null when there is no row.
     */
    private SelectorMemberBean getSelectorMemberBeanByEnterUserTable(long userLongValue, int state){
        SelectorMemberBean bean = null;
        List<EnterUserTable> enterUserTableList = DaoFactory.getInstance().getEnterUserDao().searchByUserId(userLongValue);
        if(enterUserTableList == null || enterUserTableList.size() == 0){
        }else{
            bean = enterUserTableToSelectorMemberBean(enterUserTableList.get(0), state);
        }
        return bean;
    }
    
    /**
     * 是否要以企业通讯录中的为主
     * @return
     */
    private boolean isUserInfoPriorityFromEnterUser(){
        // True only when the area list holds exactly one type and that type is 0. A null list, as
        // when area is absent at parse time, gives false.
        List<SelectorAreaType> areaTypeList = mSelectorRequestBean.getSelectorAreaTypeList();
        boolean isUserInfoFromEnterUser = false;
        if(areaTypeList != null && areaTypeList.size() == 1 &&
                areaTypeList.get(0).getValue() == 0){
            //如果areaType中只有企业通讯录  则以enteruser为主
            isUserInfoFromEnterUser = true;
        }
        return isUserInfoFromEnterUser;
    }
    
    
    /**
     * 从jsonObject中获取“机构”请求参数
     * @param jsonObject
     * @throws Exception
     */
    private List<Long> getSpecifiedOrganizeIdListByJson(JSONObject jsonObject) throws Exception{
        List<Long> areaEnterList = null;
        // optJSONArray gives null when corpIds is missing or not an array. Both that case and an
        // empty array leave the result null, which means no restriction. getLong throws for an
        // element it cannot convert, and that aborts the whole request parse.
        JSONArray corpIds = jsonObject.optJSONArray(REQUEST_JSON_CORPIDS);
        if(corpIds == null || corpIds.length() == 0){
            
        }else{
            List<Long> enterIdList = new ArrayList<>();
            long areaEnterId = 0l;
            for (int i = 0; i < corpIds.length(); i++) {
                areaEnterId = corpIds.getLong(i);
                enterIdList.add(areaEnterId);
            }
            areaEnterList = enterIdList;
        }
        return areaEnterList;
    }

    /**
     * Code 199 means the parse failed and no rows are returned; code 200 comes with the built
     * list. The rows are built from mSelectorRequestBean, so the argument only decides which
     * branch runs.
     */
    @Override
    protected SelectorMemberResult loadResultData(SelectorAreaTypeRequestBean selectorAreaTypeRequestBean) {
        SelectorMemberResult result = new SelectorMemberResult();
        if(selectorAreaTypeRequestBean == null){
            result.setCode(199);
        }else{
            List<SelectorMemberBean> showSelectorMemberList = getShowSelectorMemberList();
            result.setSelectorMemberBeanList(showSelectorMemberList);
            result.setCode(200);
        }
        return result;
    }
    
    /**
     * Maps a tapped row to a drill-down request. Type 2 rows use their own id and name for both
     * the enterprise and the target, giving request type 3. Type 1 rows are cast to
     * SelectorDepartmentBean, so they must be one, and give request type 4 with the department and
     * its enterprise. Any other type returns a bean with nothing set.
     */
    public SelectorDepartmentRequestBean getSelectorDepartmentRequestBean(SelectorMemberBean itemData){
        SelectorDepartmentRequestBean bean = new SelectorDepartmentRequestBean();
        if(itemData.getType() == 2){
            bean.setType(3);
            bean.setEnterId(itemData.getId());
            bean.setEnterName(itemData.getName());
            bean.setId(itemData.getId());
            bean.setName(itemData.getName());
        }else if(itemData.getType() == 1){
            SelectorDepartmentBean departmentBean = (SelectorDepartmentBean)itemData;
            bean.setType(4);
            bean.setId(departmentBean.getId());
            bean.setName(departmentBean.getName());
            bean.setEnterId(departmentBean.getEnterId());
            bean.setEnterName(departmentBean.getEnterName());
        }
        return bean;
    }
    
    /**
     * Calls clone on the parsed request and sets type 5 on the result. It needs a completed parse,
     * because mSelectorRequestBean is dereferenced here.
     */
    public SelectorAreaTypeRequestBean getSelectorSearchRequestBean(){
        SelectorAreaTypeRequestBean bean = mSelectorRequestBean.clone();
        bean.setType(5);
        return bean;
    }
    
    /**
     * Same as the search request, but sets type 8 for the friend-list screen.
     */
    public SelectorAreaTypeRequestBean getSelectorFriendListRequestBean(){
        SelectorAreaTypeRequestBean bean = mSelectorRequestBean.clone();
        bean.setType(8);
        return bean;
    }
}
