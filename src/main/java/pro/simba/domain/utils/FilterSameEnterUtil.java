/*
 * Uses the local database to answer two questions about a chosen set of members: which enterprises
 * they all belong to, and whether a local group with exactly those members already exists. Each
 * public method wraps its work in Observable.defer, so the queries run only when something
 * subscribes, and run again for each later subscription. The enterprise filters take the first
 * member's enterprises as candidates and keep those whose member rows cover every id. They then
 * map and sort the kept enterprises. The group check narrows groups by type and size, then by the
 * current user's membership, then by an exact member match.
 */
package pro.simba.domain.utils;

import cn.calnotra.activity.R;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.CompanyBean;
import cn.calnotra.bean.SelectMemberItem;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pro.simba.db.enter.EnterTableDao;
import pro.simba.db.enter.EnterUserTableDao;
import pro.simba.db.enter.bean.EnterTable;
import pro.simba.db.enter.bean.EnterUserTable;
import pro.simba.db.enter.manager.EnterDaoManager;
import pro.simba.db.person.bean.GroupMemberTable;
import pro.simba.db.person.bean.GroupTable;
import pro.simba.utils.mapper.EnterMapper;

import rx.Observable;

public class FilterSameEnterUtil {

    /**
     * 根据选择人员列表 过滤出人员所在 共同的企业
     *
     * @param selectMemberItems
     */
    public static Observable<ArrayList<CompanyBean>> filterSameEnter(final List<SelectMemberItem> selectMemberItems) {
        // Deferring means the database reads and the removal from the caller's list below happen
        // at subscription time, not when filterSameEnter is called.
        return Observable.defer(() -> {
            ArrayList<CompanyBean> data = new ArrayList<CompanyBean>();

            Set<String> enterIds = new HashSet<>();
            // A null or empty selection emits an empty list without querying the database.
            if (selectMemberItems == null || selectMemberItems.size() == 0) {
                return Observable.just(data);
            }
            // Drops the current user by removing a user member item built from the current id,
            // which relies on SelectMemberItem equality; this changes the caller's own list. If
            // only the current user was selected, userIds ends up empty and an empty list is
            // emitted.
            selectMemberItems.remove(SelectMemberItem.createUserMember(GlobalVarData.getInstance().getCurrentUserId()));

            List<Long> userIds = new ArrayList<>();
            List<Long> otherUserIds = new ArrayList<>();
            List<Long> enterIds1 = new ArrayList<>();
            List<Long> enterIds2 = new ArrayList<>();
            // The first 500 ids go into userIds and any beyond that into otherUserIds, and each
            // list is queried separately below; for example, 620 members give lists of 500 and
            // 120.
            for (SelectMemberItem userBean : selectMemberItems) {
                if (userIds.size() >= 500) {
                    otherUserIds.add(userBean.userid);
                } else {
                    userIds.add(userBean.userid);
                }
            }
            List<EnterUserTable> tmpUsers = null;
            // Only the first member's enterprise rows are fetched. Any enterprise shared by every
            // member must be among them, so these rows serve as the candidates.
            if (userIds.size() > 0) {
                tmpUsers = EnterDaoManager.getInstance().getSession().getEnterUserTableDao().queryBuilder().where(EnterUserTableDao.Properties.UserNumber.
                        eq(userIds.get(0))).build().list();
            }

            if (tmpUsers != null && tmpUsers.size() > 0) {
                for (EnterUserTable userInfo : tmpUsers) {
                    List<EnterUserTable> enterUsers = null;
                    if (userInfo != null) {
                        // Fetches the member rows of this candidate enterprise whose user number
                        // is in userIds, then appends those matching otherUserIds, giving one row
                        // per selected member found there.
                        enterUsers = EnterDaoManager.getInstance().getSession().getEnterUserTableDao().queryBuilder().where(EnterUserTableDao.Properties.EnterId.eq(userInfo.getEnterId()),
                                EnterUserTableDao.Properties.UserNumber.in(userIds)).list();
                        if (enterUsers != null) {
                            enterUsers.addAll(EnterDaoManager.getInstance().getSession().getEnterUserTableDao().queryBuilder().where(EnterUserTableDao.Properties.EnterId.eq(userInfo.getEnterId()),
                                    EnterUserTableDao.Properties.UserNumber.in(otherUserIds)).list());
                        }
                        // The enterprise is kept only when the matched rows equal the total id
                        // count; for example, three selected members with three rows keeps it,
                        // while two rows drops it.
                        if (enterUsers != null && enterUsers.size() == userIds.size() + otherUserIds.size()) {
                            enterIds1.add(userInfo.getEnterId());
                        }
                    }

                }
            }
            List<EnterTable> enterInfos = null;
            // Enterprise records are loaded only when at least one candidate qualified. Rows for
            // enterIds2 are appended to the enterIds1 rows, or used alone if that first query gave
            // null.
            if (enterIds1.size() > 0) {
                enterInfos = EnterDaoManager.getInstance().getSession().getEnterTableDao().queryBuilder().where
                        (EnterTableDao.Properties.EnterId.in(enterIds1)).list();
                if (enterInfos != null) {
                    enterInfos.addAll(EnterDaoManager.getInstance().getSession().getEnterTableDao().queryBuilder().where
                            (EnterTableDao.Properties.EnterId.in(enterIds2)).list());
                } else {
                    enterInfos = EnterDaoManager.getInstance().getSession().getEnterTableDao().queryBuilder().where
                            (EnterTableDao.Properties.EnterId.in(enterIds2)).list();
                }
            }
            // Converts the enterprise rows to CompanyBean through EnterMapper and adds them to the
            // list that will be emitted.
            if (enterInfos != null && enterInfos.size() > 0) {
                //将企业进行遍历 取到企业的信息返回结果
                List<CompanyBean> companyBeans = EnterMapper.enterTable2CompanyBean(enterInfos);
                data.addAll(companyBeans);
            }
            // sortOrgContact is applied to the result even when it is empty, and that sorted list
            // is what subscribers receive.
            CommonUtil.sortOrgContact(data);
            return Observable.just(data);
        });
    }


    /**
     * 根据选择人员列表 过滤出人员所在 共同的企业
     *
     * @param userInfoBeans
     */
    public static Observable<ArrayList<CompanyBean>> filterEnter(final List<UserInfoBean> userInfoBeans) {
        // Runs the same enterprise filter as filterSameEnter but takes UserInfoBean input. It does
        // not remove the current user, so that user's id, if present, must also have a row in each
        // kept enterprise.
        return Observable.defer(() -> {
            ArrayList<CompanyBean> data = new ArrayList<CompanyBean>();

            Set<String> enterIds = new HashSet<>();
            if (userInfoBeans == null || userInfoBeans.size() == 0) {
                return Observable.just(data);
            }

            List<Long> userIds = new ArrayList<>();
            List<Long> otherUserIds = new ArrayList<>();
            List<Long> enterIds1 = new ArrayList<>();
            List<Long> enterIds2 = new ArrayList<>();
            for (UserInfoBean userBean : userInfoBeans) {
                // Null entries are skipped, so they enter neither id list and do not count toward
                // the member total compared below.
                if (null == userBean) {
                    continue;
                }
                if (userIds.size() >= 500) {
                    otherUserIds.add(userBean.userid);
                } else {
                    userIds.add(userBean.userid);
                }
            }
            List<EnterUserTable> tmpUsers = null;
            if (userIds.size() > 0) {
                tmpUsers = EnterDaoManager.getInstance().getSession().getEnterUserTableDao().queryBuilder().where(EnterUserTableDao.Properties.UserNumber.
                        eq(userIds.get(0))).build().list();
            }

            if (tmpUsers != null && tmpUsers.size() > 0) {
                for (EnterUserTable userInfo : tmpUsers) {
                    List<EnterUserTable> enterUsers = null;
                    if (userInfo != null) {
                        enterUsers = EnterDaoManager.getInstance().getSession().getEnterUserTableDao().queryBuilder().where(EnterUserTableDao.Properties.EnterId.eq(userInfo.getEnterId()),
                                EnterUserTableDao.Properties.UserNumber.in(userIds)).list();
                        if (enterUsers != null) {
                            enterUsers.addAll(EnterDaoManager.getInstance().getSession().getEnterUserTableDao().queryBuilder().where(EnterUserTableDao.Properties.EnterId.eq(userInfo.getEnterId()),
                                    EnterUserTableDao.Properties.UserNumber.in(otherUserIds)).list());
                        }
                        if (enterUsers != null && enterUsers.size() == userIds.size() + otherUserIds.size()) {
                            enterIds1.add(userInfo.getEnterId());
                        }
                    }

                }
            }
            List<EnterTable> enterInfos = null;
            if (enterIds1.size() > 0) {
                enterInfos = EnterDaoManager.getInstance().getSession().getEnterTableDao().queryBuilder().where
                        (EnterTableDao.Properties.EnterId.in(enterIds1)).list();
                if (enterInfos != null) {
                    enterInfos.addAll(EnterDaoManager.getInstance().getSession().getEnterTableDao().queryBuilder().where
                            (EnterTableDao.Properties.EnterId.in(enterIds2)).list());
                } else {
                    enterInfos = EnterDaoManager.getInstance().getSession().getEnterTableDao().queryBuilder().where
                            (EnterTableDao.Properties.EnterId.in(enterIds2)).list();
                }
            }
            if (enterInfos != null && enterInfos.size() > 0) {
                //将企业进行遍历 取到企业的信息返回结果
                List<CompanyBean> companyBeans = EnterMapper.enterTable2CompanyBean(enterInfos);
                data.addAll(companyBeans);
            }
            CommonUtil.sortOrgContact(data);
            return Observable.just(data);
        });
    }


    /**
     * 根据选择人员列表 验证是否已存在群
     *
     * @param selectMemberItems
     * @return GroupTable 为null时 不存在群 反之存在
     */
    public static Observable<GroupTable> validateLocalHasGroup(final List<SelectMemberItem> selectMemberItems, final int groupType) {
        // Deferred, so the resource flag and the local group lookup are read at subscription time.
        return Observable.defer(() -> {
            // When the create_the_same_discussion boolean resource is true, the duplicate check is
            // skipped and null is emitted, which callers read as no existing group.
            if (SimbaApplication.mContext.getResources().getBoolean(R.bool.create_the_same_discussion)) {
                return Observable.just(null);
            }
            // A null or empty selection also emits null, before any database work.
            if (selectMemberItems == null || selectMemberItems.size() == 0) {
                return Observable.just(null);
            }
            GroupTable groupTable = getLocalGroup(selectMemberItems, groupType);
            return Observable.just(groupTable);
        });
    }

    /**
     * 根据 群类型 和 人员个数 循环遍历查询群中是否已存在相同人员的群 返回存在的群 不存在则返回null
     *
     * @param selectMemberItems
     * @param groupType
     */
    private static GroupTable getLocalGroup(List<SelectMemberItem> selectMemberItems, int groupType) {
        // Asks the group DAO for groups, passing the given type and the selection size; a null or
        // empty result means there is no match.
        List<GroupTable> groupBeans = DaoFactory.getInstance().getGroupDao().loadGroupListByGroupTypeGroupMemberCount(groupType, selectMemberItems.size());
        if (groupBeans == null || groupBeans.size() == 0) {
            return null;
        }
        // Gathers the selected user ids once, so each candidate group can be checked against the
        // same list.
        List<Long> selectUserIdList = getSelectUserIdList(selectMemberItems);
        // Keeps only groups where the current user has a member row; if none remain, null is
        // returned.
        List<GroupTable> myGroupList = getMyGroupListByGroupList(groupBeans);
        if (null == myGroupList || myGroupList.size() == 0) {
            return null;
        }
        boolean isSameGroup = false;
        GroupTable currentGroup = null;
        // Checks groups in the order the DAO returned them and stops at the first exact match, so
        // when several groups match, the earliest one is returned.
        for (GroupTable groupItem : myGroupList) {
            isSameGroup = isSameGroupByGroupIdAndSelectUserIdList(groupItem.getGroupNumber(), selectUserIdList);
            if (isSameGroup) {
                currentGroup = groupItem;
                break;
            }
        }
        return currentGroup;
    }

    /**
     * 根据群id 查询群中所有成员 是否有和 传进来的成员列表不同的成员存在 存在返回false 反之true
     *
     * @param groupId
     * @param selectUserIdList
     */
    private static boolean isSameGroupByGroupIdAndSelectUserIdList(long groupId, List<Long> selectUserIdList) {
        boolean isSameGroup = false;
        // A group matches when it has exactly one more member than the selection and the number of
        // its members found in the selection equals the selection size. For example, selection
        // {A,B} against members {me,A,B} gives 3-1=2 and two hits, so true, while {me,A,C} gets
        // one hit, so false.
        List<GroupMemberTable> tmpMemberLists = DaoFactory.getInstance().getGroupMemberDao().searchByGroupNumber(groupId);
        //没人群 和群成员个数（减去自己） 跟选中群成员数不一致
        if (tmpMemberLists == null || tmpMemberLists.size() == 0 || tmpMemberLists.size() - 1 != selectUserIdList.size()) {
            return isSameGroup;
        }
        //当 相同群成员个数 与 群成员个数（减去自己） 一致时 为同一个群
        int sameGroupMemberCount = 0;
        // Each contains call scans the selection list, so this loop does group size times
        // selection size comparisons.
        for (GroupMemberTable userItem : tmpMemberLists) {
            boolean isSameGroupMember = selectUserIdList.contains(userItem.getUserMember());
            if (isSameGroupMember) {
                sameGroupMemberCount++;
            }
        }
        isSameGroup = sameGroupMemberCount == selectUserIdList.size();
        return isSameGroup;
    }


    /**
     * 获取 当前用户所在的群
     *
     * @param groupBeans
     */
    private static List<GroupTable> getMyGroupListByGroupList(List<GroupTable> groupBeans) {
        // Makes one member lookup per group for the current user id and keeps the groups where it
        // finds a row, preserving the input order.
        List<GroupTable> myGroupList = new ArrayList<>();
        for (GroupTable groupItem : groupBeans) {
            //当前用户的群成员信息
            GroupMemberTable currentMember = DaoFactory.getInstance().getGroupMemberDao().searchByGroupNumberAndUserNumber(groupItem.getGroupNumber(), GlobalVarData.getInstance().getCurrentUserId());
            if (currentMember != null) {
                myGroupList.add(groupItem);
            }
        }
        return myGroupList;
    }

    /**
     * 获取 User个体 用户id
     *
     * @param selectMemberItems
     */
    private static List<Long> getSelectUserIdList(List<SelectMemberItem> selectMemberItems) {
        // Collects each item's userid in list order, keeping any duplicates.
        List<Long> selectUserIdList = new ArrayList<>();
        for (SelectMemberItem userItem : selectMemberItems) {
            selectUserIdList.add(userItem.userid);
        }
        return selectUserIdList;
    }

}
