/*
 * Searches local database tables for members who match a keyword and passes the combined list to
 * the view through loadComplete. initRequest parses the JSON request into mSelectorRequestBean,
 * which searchKey needs before it runs. Each search runs on an io thread. It reorders or fills in
 * the area list, then queries friends, enterprise users, recent contacts, group members and
 * strangers in that order, asking each only for the room left under MAX_SIZE. mExistUserIdList
 * gathers the user ids already taken so later sources leave them out, and the result reaches
 * loadComplete on the main thread.
 */
package cn.calnotra.selectmember.presenter;

import cn.calnotra.activity.R;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.selectmember.bean.SelectorMemberBean;
import cn.calnotra.selectmember.bean.SelectorMemberResult;
import cn.calnotra.selectmember.bean.request.SelectorAreaTypeRequestBean;
import cn.calnotra.selectmember.type.SelectorAreaType;
import cn.calnotra.selectmember.view.ISelectorView;
import cn.calnotra.util.TextUtil;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import pro.simba.db.enter.bean.EnterUserTable;
import pro.simba.db.person.bean.ChatContactRecordTable;
import pro.simba.db.person.bean.FriendTable;
import pro.simba.db.person.bean.GroupMemberTable;
import pro.simba.db.person.bean.UserInfoTable;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 选择成员presenter
 */

public class SelectorSearchPresenter extends SelectorPresenter<SelectorAreaTypeRequestBean, ISelectorView> {

    /**
     * Page threshold: a search that returns fewer members than this sets mIsLastPage to true.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Upper bound on the total number of members requested across all sources in one search.
     */
    private static final int MAX_SIZE = 50;
    /**
     * Result code for a keyword that is empty after escaping and trimming.
     */
    private static final int ERROR_INVALID_KEY = 1000;
    /**
     * User ids already added during the current search. Each source query leaves them out, so a
     * person found as a friend is not listed again by a later source. The list is cleared at the
     * start of every search, and it is also the lock that stops one whole search from interleaving
     * with another on the io thread.
     */
    private List<Long> mExistUserIdList = new ArrayList<>();

    /**
     * 是否是最后一页
     */
    private boolean mIsLastPage;
    /**
     * 请求关键词
     */
    private String mCurrentKey;
    /**
     * 加载成员列表返回的结果数据
     */
    protected SelectorMemberResult mResult;
    /**
     * 加载更多时的当前索引
     */
    private int mCurrentIndex;

    public SelectorSearchPresenter(ISelectorView view){
        super(view);
    }

    /**
     * Left empty; the search is set up through initRequest instead.
     */
    @Override
    public void init(String requestJsonStr) {
        // 无操作
    }

    /**
     * Returns null; the request is parsed in initRequest rather than here.
     */
    @Override
    protected SelectorAreaTypeRequestBean analysisRequestJsonStr(String requestJsonStr) {
        return null;
    }

    /**
     * Returns null; results come from searchKey and are passed to loadComplete.
     */
    @Override
    protected SelectorMemberResult loadResultData(SelectorAreaTypeRequestBean selectorAreaTypeRequestBean) {
        return null;
    }

    /**
     * 初始化请求参数
     * @param requestJsonStr
     */
    public void initRequest(String requestJsonStr){
        // If the JSON is malformed, the exception is printed and mSelectorRequestBean keeps
        // whatever value it had before.
        try {
            Gson mGson = new Gson();
            mSelectorRequestBean = mGson.fromJson(requestJsonStr,SelectorAreaTypeRequestBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据关键词进行本地数据库搜索
     * @param key
     */
    public void searchKey(String key){
        // Resets the paging state so the new keyword starts from the first page.
        mCurrentIndex = 0;
        mIsLastPage = false;
        mCurrentKey = key;
        doSearchKey(key);
    }

    private void doSearchKey(String key){
        // defer holds back the database work until subscription, so it runs on the io scheduler
        // chosen below and not on the caller's thread.
        Observable.defer(()->{
            SelectorMemberResult selectorMemberResult;
            // Clearing the exclusion list and running the whole search under one lock stops two
            // overlapping searches from adding to, or clearing, each other's ids in the middle of
            // a query.
            synchronized (mExistUserIdList) {
                mExistUserIdList.clear();
                selectorMemberResult  = getSelectorMemberResultByKey(key);
            }
            return Observable.just(selectorMemberResult);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SelectorMemberResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Any exception thrown inside the deferred search arrives here. It is
                        // reported like an empty search, with code 100 and the empty-result text,
                        // and paging stops.
                        mIsLastPage = true;
                        loadComplete(getFailResult(100, mContext.getString(R.string.search_result_empty)));
                    }

                    @Override
                    public void onNext(SelectorMemberResult selectorMemberResult) {
                        loadComplete(selectorMemberResult);
                    }
                });

    }

    /**
     * 根据关键词，在本地数据库中进行搜索数据
     * @param key 搜索的关键字
     * @return
     */
    private SelectorMemberResult getSelectorMemberResultByKey(String key){
        SelectorMemberResult selectorMemberResult;
        // The escaped key only decides whether the keyword is usable; the query below receives the
        // original key.
        String filterKey = getSearchFilterKey(key);
        if (TextUtil.isEmpty(filterKey)) {
            // For example, a null key or a key made only of spaces trims to nothing and returns
            // code 1000 without touching the database.
            selectorMemberResult = getInvalidKeySelectorMemberResult();
        } else {
            List<SelectorMemberBean> list = getShowSelectorMemberListByKey(key);
            if (list == null || list.size() == 0) {
                selectorMemberResult = getFailResult(100, mContext.getString(R.string.search_result_empty));
                mIsLastPage = true;
            } else {
                // A full page means more rows may exist: 20 or more members keep paging open, and
                // 19 or fewer mark the last page. Up to MAX_SIZE (50) members can come back, so a
                // result of 35 members leaves mIsLastPage false.
                mIsLastPage = list.size() >= PAGE_SIZE ? false : true;
                selectorMemberResult = getSuccessResult(list);
            }
        }
        return selectorMemberResult;
    }

    /**
     * The area list is settled first because loadAllUserListByKey walks it in its stored order and
     * returns an empty list when it has no entries.
     */
    private List<SelectorMemberBean> getShowSelectorMemberListByKey(String key){
        // 初始化在界面选择的地域
        initDefaultSelectorAreaTypeList();
        // 获取所有的数据
        List<SelectorMemberBean> showSelectorMemberList = loadAllUserListByKey(key);
        return showSelectorMemberList;
    }

    /**
     * 加载关键词的列表数据
     * @param key
     * @return
     */
    public List<SelectorMemberBean> loadAllUserListByKey(String key){
        // Walks the area types in list order and gives each source the capacity still left.
        // Unknown area values are ignored, and a null or empty area list returns an empty list.
        List<SelectorMemberBean> showSelectorMemberList = new ArrayList<>();
        List<SelectorAreaType> areaTypeList = mSelectorRequestBean.getSelectorAreaTypeList();
        // The remaining capacity is MAX_SIZE minus the members already added. For example, 30
        // friends leave 20 for enterprise users; if those fill the 20, later sources get 0 and
        // their helpers skip the query.
        int size = MAX_SIZE;
        if(areaTypeList != null && areaTypeList.size() != 0){
            for (SelectorAreaType selectorAreaType : areaTypeList){
                int areaType = selectorAreaType.getValue();
                // 剩余可加载数量 = 最大数量 - 已加载数量
                switch (areaType){
                    // 好友
                    case 2 :
                        size = MAX_SIZE - showSelectorMemberList.size();
                        searchKeyByFriendTable(showSelectorMemberList, key, size);
                        break;
                    // 企业
                    case 0:
                        size = MAX_SIZE - showSelectorMemberList.size();
                        searchKeyByEnterUserTable(showSelectorMemberList, key, size);
                        break;
                    // 最近联系人
                    case 7:
                        size = MAX_SIZE - showSelectorMemberList.size();
                        searchKeyByChatContactRecordTable(showSelectorMemberList, key,size);
                        break;
                    // 群成员
                    case 3 :
                        size = MAX_SIZE - showSelectorMemberList.size();
                        searchKeyByGroupMemberTable(showSelectorMemberList, key, size);
                        break;
                    // 陌生人
                    case 8:
                        size = MAX_SIZE - showSelectorMemberList.size();
                        searchKeyByStrangerUserList(showSelectorMemberList, key, size);
                        break;
                    default :
                        break;
                }
            }
        }
        return showSelectorMemberList;
    }

    /**
     * True only when the single requested area is 0 and exactly one organization id is specified.
     * Both lists must be non-null, because their sizes are read without a check.
     */
    private boolean isSingleOrganizeArea(){
        boolean isSingletonOrganizationArea = false;
        if(mSelectorRequestBean.getSelectorAreaTypeList().size() == 1
                && mSelectorRequestBean.getSelectorAreaTypeList().get(0).getValue() == 0
                && mSelectorRequestBean.getSpecifiedOrganizeIdList().size() == 1){
            isSingletonOrganizationArea = true;
        }
        return isSingletonOrganizationArea;
    }

    private void searchKeyByStrangerUserList(List<SelectorMemberBean> showSelectorMemberList, String key, int size) {
        // A remaining capacity of zero or less skips the query entirely.
        if(size > 0){
            // 从陌生人中获取
            List<SelectorMemberBean> strangerSelectorMemberList = getStrangerUserList(key, size);
            if(!TextUtil.isEmptyList(strangerSelectorMemberList)){
                showSelectorMemberList.addAll(strangerSelectorMemberList);
            }
        }
    }

    private List<SelectorMemberBean> getStrangerUserList(String key, int size) {
        List<SelectorMemberBean> selectorMemberBeanList = null;
        List<UserInfoTable> userInfoTableList;
        // With nothing to exclude yet, the plain keyword query runs; otherwise the variant that
        // leaves out ids already shown runs. Both start at offset 0 and ask for at most size rows.
        if(mExistUserIdList.size() == 0){
            userInfoTableList = DaoFactory.getInstance().getUserInfoDao().searchUserByKey(key,0,size);
        }else{
            userInfoTableList = DaoFactory.getInstance().getUserInfoDao().loadUserListByKeyAndNotInUserIdList(key, mExistUserIdList,0,size);
        }
        if(!TextUtil.isEmptyList(userInfoTableList)){
            selectorMemberBeanList = new ArrayList<>();
            for(UserInfoTable userInfoTable : userInfoTableList){
                SelectorMemberBean selectorMemberBean = userInfoTableToSelectorMemberBean(userInfoTable);
                selectorMemberBean.setDescribeHighlightKey(key);
                String mobile = userInfoTable.getMobile();
                // A mobile number that contains the key is shown so the match is visible;
                // otherwise the row is labeled as coming from strangers.
                if(mobile!= null && mobile.contains(key)){
                    selectorMemberBean.setMobile(mobile);
                }else{
                    selectorMemberBean.setDescribe(mContext.getString(R.string.from_stranger));
                }
                selectorMemberBeanList.add(selectorMemberBean);
                // Recording the id makes any later source in this search skip this person.
                mExistUserIdList.add(userInfoTable.getUserNumber());
            }
        }
        // Returns null rather than an empty list when nothing matched; the caller checks with
        // isEmptyList.
        return selectorMemberBeanList;
    }

    private void searchKeyByGroupMemberTable(List<SelectorMemberBean> showSelectorMemberList, String key, int size) {
        if (size > 0) {
            // 从群成员中获取
            List<SelectorMemberBean> groupSelectorMemberList = getGroupMemberUserList(key, size);
            if (!TextUtil.isEmptyList(groupSelectorMemberList)) {
                showSelectorMemberList.addAll(groupSelectorMemberList);
            }
        }
    }

    /**
     * @param key
     * @param size 需要获取数据的个数
     * @return
     */
    private List<SelectorMemberBean> getGroupMemberUserList(String key, int size) {
        List<SelectorMemberBean> selectorMemberBeanList = null;
        // Specified group ids narrow the search to those groups; without them, all group member
        // rows are searched. Each branch also picks the plain or the exclusion query, depending on
        // whether any ids are already recorded.
        List<Long> selectedGroupIdList = mSelectorRequestBean.getSpecifiedGroupIdList();
        List<GroupMemberTable> groupMemberTableList;
        if (TextUtil.isEmptyList(selectedGroupIdList)) {
            if (mExistUserIdList.size() == 0) {
                groupMemberTableList = DaoFactory.getInstance().getGroupMemberDao().loadUserListByKey(key, 0, size);
            } else {
                groupMemberTableList = DaoFactory.getInstance().getGroupMemberDao().loadUserListByKeyAndNotInUserIdList(key, mExistUserIdList, 0, size);
            }
        } else {
            if (mExistUserIdList.size() == 0) {
                groupMemberTableList = DaoFactory.getInstance().getGroupMemberDao().loadUserListByKeyAndGroupId(key, selectedGroupIdList, 0, size);
            } else {
                groupMemberTableList = DaoFactory.getInstance().getGroupMemberDao().loadUserListByKeyAndGroupIdListAndNotInUserIdList(key, selectedGroupIdList, mExistUserIdList, 0, size);
            }
        }
        if (!TextUtil.isEmptyList(groupMemberTableList)) {
            selectorMemberBeanList = new ArrayList<>();
            for (GroupMemberTable groupMemberTable : groupMemberTableList) {
                SelectorMemberBean selectorMemberBean = groupMemberTableToSelectorMemberBean(groupMemberTable);
                // Group members are always labeled as coming from a group; unlike the other
                // sources, the mobile number is not checked.
                selectorMemberBean.setDescribe(mContext.getString(R.string.from_group));
                selectorMemberBean.setDescribeHighlightKey(key);
                selectorMemberBeanList.add(selectorMemberBean);

                // The id comes from getUserMember and joins the exclusion list used by the
                // stranger search that follows.
                mExistUserIdList.add(groupMemberTable.getUserMember());
            }
        }
        return selectorMemberBeanList;
    }

    private void searchKeyByChatContactRecordTable(List<SelectorMemberBean> showSelectorMemberList, String key, int size) {
        if(size > 0){
            // 从聊天联系人中获取，且个人信息中没有的数据
            List<SelectorMemberBean> chatContactSelectorMemberList = getChatContactRecordUserList(key, size);
            if(!TextUtil.isEmptyList(chatContactSelectorMemberList)){
                showSelectorMemberList.addAll(chatContactSelectorMemberList);
            }
        }
    }

    private List<SelectorMemberBean> getChatContactRecordUserList(String key, int size) {
        List<SelectorMemberBean> selectorMemberBeanList = null;
        // 获取查询聊天联系人中的联系人
        List<Long> userIdList = getNeedSearchChatContactRecordUserIdList();
        if(!TextUtil.isEmptyList(userIdList)){
            // Loads only user info rows whose id is in the candidate list and that match the key,
            // up to size rows from offset 0.
            List<UserInfoTable> userInfoTableList  = DaoFactory.getInstance().getUserInfoDao().loadUserListByKeyAndInUserIdList(key,userIdList,0,size);
            if (!TextUtil.isEmptyList(userInfoTableList)) {
                selectorMemberBeanList = new ArrayList<>();
                for (UserInfoTable userInfoTable : userInfoTableList) {
                    SelectorMemberBean selectorMemberBean = userInfoTableToSelectorMemberBean(userInfoTable);
                    selectorMemberBean.setDescribeHighlightKey(key);
                    String mobile = userInfoTable.getMobile();
                    if (mobile != null && mobile.contains(key)) {
                        selectorMemberBean.setMobile(mobile);
                    } else {
                        selectorMemberBean.setDescribe(mContext.getString(R.string.from_top_contacts));
                    }
                    selectorMemberBeanList.add(selectorMemberBean);
                    mExistUserIdList.add(userInfoTable.getUserNumber());
                }
            }
        }
        return selectorMemberBeanList;
    }

    /**
     * 筛选需要进行查询的聊天联系人
     * @return
     */
    private List<Long> getNeedSearchChatContactRecordUserIdList(){
        List<Long> userIdList = null;
        // 联系人类型 1：单聊
        List<ChatContactRecordTable> chatContactRecordTableList = DaoFactory.getInstance().getChatContactDao().searchContactByContactType(1);
        if(!TextUtil.isEmptyList(chatContactRecordTableList)){
            userIdList = new ArrayList<>();
            for(ChatContactRecordTable chatContactRecordTable : chatContactRecordTableList){
                long userId = chatContactRecordTable.getSessionId();
                // Skipping ids already shown stops friends or enterprise users found earlier from
                // appearing again as recent contacts.
                if(!mExistUserIdList.contains(userId)){
                    userIdList.add(userId);
                }
            }
        }
        return userIdList;
    }

    private void searchKeyByEnterUserTable(List<SelectorMemberBean> showSelectorMemberList, String key, int size) {
        if(size > 0) {
            List<SelectorMemberBean> enterUserSelectorMemberList = getEnterUserList(key, size);
            if (!TextUtil.isEmptyList(enterUserSelectorMemberList)) {
                showSelectorMemberList.addAll(enterUserSelectorMemberList);
            }
        }
    }

    private List<SelectorMemberBean> getEnterUserList(String key, int size) {
        List<SelectorMemberBean> selectorMemberBeanList = null;
        // A specified organization id list limits the search to those enterprises; otherwise every
        // enterprise user row is searched.
        List<Long> unionIdList = mSelectorRequestBean.getSpecifiedOrganizeIdList();
        List<EnterUserTable> enterUserTableList;
        if (TextUtil.isEmptyList(unionIdList)) {
            if (mExistUserIdList.size() == 0) {
                enterUserTableList = DaoFactory.getInstance().getEnterUserDao().searchUserByKey(key,0, size);
            } else {
                enterUserTableList = DaoFactory.getInstance().getEnterUserDao().searchUserByKeyAndNotInUserIdList(key, mExistUserIdList,0, size);
            }
        } else {
            if (mExistUserIdList.size() == 0) {
                enterUserTableList = DaoFactory.getInstance().getEnterUserDao().searchUserByKeyAndEnterIdList(key, unionIdList,0, size);
            } else {
                enterUserTableList = DaoFactory.getInstance().getEnterUserDao().searchUserByKeyAndEnterIdListAndNotInUserIdList(key, unionIdList, mExistUserIdList,0, size);
            }
        }

        if (enterUserTableList != null && enterUserTableList.size() != 0) {
            selectorMemberBeanList = new ArrayList<>();
            for (EnterUserTable enterUserTable : enterUserTableList) {
                SelectorMemberBean selectorMemberBean = enterUserTableToSelectorMemberBean(enterUserTable);
                selectorMemberBean.setDescribeHighlightKey(key);
                // Enterprise rows get no source label, but a matching mobile number is still shown
                // below.
                selectorMemberBean.setDescribe("");
                String mobile = enterUserTable.getMobile();
                if (mobile != null && mobile.contains(key)) {
                    selectorMemberBean.setMobile(mobile);
                }
                mExistUserIdList.add(enterUserTable.getUserNumber());
                selectorMemberBeanList.add(selectorMemberBean);
            }
        }
        return selectorMemberBeanList;
    }

    private void searchKeyByFriendTable(List<SelectorMemberBean> showSelectorMemberList, String key, int size) {
       if(size > 0) {
            // 从好友中获取
            List<SelectorMemberBean> friendSelectorMemberList = getFriendList(key, size);
            if (!TextUtil.isEmptyList(friendSelectorMemberList)) {
                showSelectorMemberList.addAll(friendSelectorMemberList);
            }
        }
    }

    private List<SelectorMemberBean> getFriendList(String key, int size) {
        List<SelectorMemberBean> selectorMemberBeanList = null;
        List<FriendTable> friendTableList;
        // After sorting, friends are searched first, so during searchKey this list is still empty
        // here and the plain query runs.
        if (mExistUserIdList.size() == 0) {
            friendTableList = DaoFactory.getInstance().getFriendDao().loadFriendListByKey(key,0, size);
        } else {
            friendTableList = DaoFactory.getInstance().getFriendDao().loadFriendListByKeyAndNotInUserIdList(key, mExistUserIdList,0, size);
        }
        if (friendTableList != null && friendTableList.size() != 0) {
            selectorMemberBeanList = new ArrayList<>();
            for (FriendTable friendTable : friendTableList) {
                SelectorMemberBean selectorMemberBean = friendTableToSelectorMemberBean(friendTable);
                selectorMemberBean.setDescribeHighlightKey(key);
                String mobile = friendTable.getMobile();
                if (mobile != null && mobile.contains(key)) {
                    selectorMemberBean.setMobile(mobile);
                } else {
                    selectorMemberBean.setDescribe(mContext.getString(R.string.from_friend));
                }
                selectorMemberBeanList.add(selectorMemberBean);
                // Friends are identified by getFriendNumber, which becomes their exclusion id for
                // the other sources.
                mExistUserIdList.add(friendTable.getFriendNumber());
            }
        }

        return selectorMemberBeanList;
    }

    /**
     * 数据的排序规则为：好友、企业、最近联系人、群成员
     */
    private void initDefaultSelectorAreaTypeList(){
        // A non-empty request list is reordered in place. A null or empty one is replaced by
        // friends, enterprise and recent contacts only, so group members and strangers are
        // searched only when asked for. The change is stored on the request bean and carries over
        // to later searches.
        List<SelectorAreaType> list = mSelectorRequestBean.getSelectorAreaTypeList();
        if (list != null && list.size() > 0){
            // 调整显示的数据顺序
            sortSelectorAreaTypeList();
        } else {
            // 默认搜索： 好友、企业、最近联系人
            List<SelectorAreaType> defaultList = new ArrayList<>();
            defaultList.add(new SelectorAreaType(2));
            defaultList.add(new SelectorAreaType(0));
            defaultList.add(new SelectorAreaType(7));
            mSelectorRequestBean.setSelectorAreaTypeList(defaultList);
        }
    }

    /**
     * 数据的排序规则为：好友、企业、最近联系人、群成员、陌生人
     */
    private void sortSelectorAreaTypeList() {
        // Works on the bean's own list, so the new order is seen by loadAllUserListByKey without
        // setting the list back. The caller guarantees the list is non-null and non-empty.
        List<SelectorAreaType> list = mSelectorRequestBean.getSelectorAreaTypeList();
        SelectorAreaType selectorAreaTypeFriend = null;
        SelectorAreaType selectorAreaTypeOrganize = null;
        SelectorAreaType selectorAreaTypeContacts = null;
        SelectorAreaType selectorAreaTypeGroup = null;
        SelectorAreaType selectorAreaTypeStranger = null;
        // Keeps one reference for each known area value.
        for (SelectorAreaType selectorAreaType : list){
            int areaValue = selectorAreaType.getValue();
            switch (areaValue){
                case 2:
                    selectorAreaTypeFriend = selectorAreaType;
                    break;
                case 0:
                    selectorAreaTypeOrganize = selectorAreaType;
                    break;
                case 7:
                    selectorAreaTypeContacts = selectorAreaType;
                    break;
                case 3:
                    selectorAreaTypeGroup = selectorAreaType;
                    break;
                case 8:
                    selectorAreaTypeStranger = selectorAreaType;
                    break;
                default:
                    break;
            }
        }
        // The list is rebuilt in place in the fixed order friends, enterprise, recent contacts,
        // group members, strangers. Any other area value is not put back. If a value appears twice, only its
        // last entry is kept.
        list.clear();
        if(selectorAreaTypeFriend != null) {
            list.add(selectorAreaTypeFriend);
        }
        if(selectorAreaTypeOrganize != null) {
            list.add(selectorAreaTypeOrganize);
        }
        if(selectorAreaTypeContacts != null) {
            list.add(selectorAreaTypeContacts);
        }
        if(selectorAreaTypeGroup != null) {
            list.add(selectorAreaTypeGroup);
        }
        if(selectorAreaTypeStranger != null) {
            list.add(selectorAreaTypeStranger);
        }
    }

    private SelectorMemberResult getInvalidKeySelectorMemberResult() {
        // No member data is set; only code 1000 tells the view that the keyword was unusable.
        SelectorMemberResult selectorMemberResult = new SelectorMemberResult();
        selectorMemberResult.setCode(ERROR_INVALID_KEY);
        return selectorMemberResult;
    }

    private String getSearchFilterKey(String key){
        // Stays null for a null key, which the caller treats as an invalid keyword.
        String filteredKey = null;
        // Escapes characters that have special meaning in SQL LIKE patterns, using '/' as the
        // escape, and doubles single quotes. '/' is doubled first so the slashes added afterwards
        // are not escaped again. For example, "50%_a " becomes "50/%/_a" after the final trim.
        if(key != null){
            // 转义关键字
            filteredKey = key.replace("/","//").replace("'","''").replace("[","/[")
                    .replace("]","/]").replace("%", "/%").replace("&","/&").replace("_","/_")
                    .replace("(","/(").replace(")","/)").trim();
        }
        return filteredKey;
    }
}
