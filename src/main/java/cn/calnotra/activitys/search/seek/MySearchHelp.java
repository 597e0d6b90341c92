/*
 * Builds local search results for a keyword from the database. Users come from the friend table
 * and the enterprise user table. Groups are found either through a matching member or through the
 * group's own record. Combined results go through filters that drop null entries and zero ids and
 * that, using the beans' equals, keep only the first of any repeats in their original order.
 * Groups found through a member come from GroupCacheManager with a highlighted memo naming that
 * member. transSpecifiedForFtsDB is a separate string helper that wraps certain punctuation
 * characters in double quotes.
 */
package cn.calnotra.activitys.search.seek;

import cn.calnotra.bean.GroupBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.HighlightTextHelper;
import cn.calnotra.view.widget.emojitextview.TextSpan;

import java.util.ArrayList;
import java.util.List;

import pro.simba.data.source.enter.mapper.EnterDataMapper;
import pro.simba.data.source.friendgroup.mapper.FriendGroupDataMapper;
import pro.simba.data.source.group.mapper.GroupDataMapper;
import pro.simba.db.enter.bean.EnterUserTable;
import pro.simba.db.person.bean.FriendTable;
import pro.simba.db.person.bean.GroupMemberTable;
import pro.simba.db.person.bean.GroupTable;

public class MySearchHelp {

    /***
     * 获取所有符合关键词的信息(可能为空)
     *
     * @param filter
     * @return
     */
    public static List<UserInfoBean> getUserList(String filter) {

        // Friends are added before enterprise users, so if equals treats the two beans for one
        // user as the same, the filter keeps the friend-table bean.
        List<UserInfoBean> userInfoBeans = new ArrayList<>();
        List<UserInfoBean>   friendBeans = getFriendUserList(filter);
        List<UserInfoBean>   enterBeans  = getEnterUserList(filter);

        if (friendBeans != null) {
            userInfoBeans.addAll(friendBeans);
        }
        if (enterBeans != null) {
            userInfoBeans.addAll(enterBeans);
        }

        // Null parts were skipped above, so the result is never null; with no matches at all it is
        // an empty list.
        return filterUserList(userInfoBeans);
    }

    /***
     * 获取所有符合关键词所有用户信息 可能空为
     *
     * @param filter
     * @return
     */
    public static List<UserInfoBean> getEnterUserList(String filter) {
        // Returns null when the query gives null; otherwise the mapped list passed through
        // filterUserList, which returns an empty list unchanged.
        List<EnterUserTable> enterUserTables = DaoFactory.getInstance().getEnterUserDao().searchUserByKey(filter);
        List<UserInfoBean>   userInfoBeans   = null;
        if (enterUserTables != null) {
            userInfoBeans = EnterDataMapper.enterUserTable2Userinfo(enterUserTables);

            return filterUserList(userInfoBeans);
        }
        return userInfoBeans;

    }


    /***
     * 获取符合关键词的群信息(可能为空)
     *
     * @param filter
     * @return
     */
    public static List<GroupBean> getGroupList(String filter) {
        List<GroupBean> groupBeans = new ArrayList<>();
        // Groups found through a member come first, each with a highlighted memo; groups matched
        // by their own record follow.
        List<GroupMemberTable> groupMemberTables = DaoFactory.getInstance().getGroupMemberDao().searchByKey(filter);
        if (groupMemberTables != null && groupMemberTables.size() > 0) {
            groupBeans.addAll(filterGroupMemberList(groupMemberTables, filter));
        }

        List<GroupTable> groupTables = DaoFactory.getInstance().getGroupDao().searchByKey(filter);
        if (groupTables != null && groupTables.size() > 0) {
            groupBeans.addAll(GroupDataMapper.transGroupsGroupBean(groupTables));
        }

        // Never null, because groupBeans is created here; the filter removes nulls, gid 0 and
        // repeats.
        return filterGroupList(groupBeans);
    }


    /***
     * 获取符合关键词的好友信息(可能为空)
     *
     * @param filter
     * @return
     */
    public static List<UserInfoBean> getFriendUserList(String filter) {

        // Unlike getEnterUserList, this method applies no filter: callers get the mapped list as
        // is, or null when the query returns null.
        List<FriendTable> friendTables = DaoFactory.getInstance().getFriendDao().searchByKey(filter);
        List<UserInfoBean> userInfoBeans = null;
        if (friendTables != null) {
            userInfoBeans = FriendGroupDataMapper.transFriendTables(friendTables);

        }
        return userInfoBeans;
    }


    /**
     * Turns member matches into one GroupBean per group number, using the first member seen for
     * each group. Null or empty input returns null, and groups that GroupCacheManager cannot
     * supply are dropped. Example: members A and B of group 7 and C of group 9 give two beans,
     * group 7 with A's nickname in its memo and group 9 with C's.
     */
    public static List<GroupBean> filterGroupMemberList(List<GroupMemberTable> groupMemberTables, String key) {
        List<GroupBean> temp = null;
        if (groupMemberTables == null || groupMemberTables.size() == 0) {
            return temp;
        }
        temp = new ArrayList<>();
        boolean isExsit = false;
        for (GroupMemberTable filterUserInfo : groupMemberTables) {
            isExsit = false;
            for (GroupBean chooseUserInfo : temp) {
                // Scans every bean collected so far for each member, so the cost grows with the
                // square of the match count.
                if (filterUserInfo.getGroupNumber() == chooseUserInfo.gid) {
                    isExsit = true;
                }
            }
            if (!isExsit) {
                GroupBean groupBean = GroupCacheManager.getInstance().getGroup(filterUserInfo.getGroupNumber());
                if (groupBean != null) {
                    // The memo is a fixed prefix followed by the member's nickname, with
                    // occurrences of key highlighted using the blue span.
                    groupBean.highLightMemo = HighlightTextHelper.getHighlightSpannable("包含:" + filterUserInfo.getNickName(), key, TextSpan.SPAN_BLUE);
                    temp.add(groupBean);
                }
            }

        }
        return temp;
    }

    /**
     * Null or empty input is returned as is. Otherwise a new list is built that skips nulls, gid 0
     * and any bean equal to one already kept, in first-seen order.
     */
    public static List<GroupBean> filterGroupList(List<GroupBean> groupBeans) {
        List<GroupBean> temp = groupBeans;
        if (groupBeans == null || groupBeans.size() == 0) {
            return temp;
        }
        temp = new ArrayList<>();

        for (GroupBean chooseGroup : groupBeans) {
            if (chooseGroup != null  && chooseGroup.gid != 0 && (!temp.contains(chooseGroup))) {

                temp.add(chooseGroup);

            }
        }
        return temp;
    }

    /**
     * Same rule as filterGroupList, with userid 0 and UserInfoBean.equals; the contains check
     * makes it quadratic in list size.
     */
    public static List<UserInfoBean> filterUserList(List<UserInfoBean> userInfoBeans) {
        List<UserInfoBean> temp = userInfoBeans;
        if (userInfoBeans == null || userInfoBeans.size() == 0) {
            return temp;
        }
        temp = new ArrayList<>();

        for (UserInfoBean chooseUser : userInfoBeans) {
            if (chooseUser != null && chooseUser.userid != 0 && (!temp.contains(chooseUser))) {
                temp.add(chooseUser);
            }
        }
        return temp;
    }

    /**
     * Wraps each listed punctuation character in double quotes; for example, a+b@c becomes
     * a"+"b"@"c. The double quote itself is not on the list, so quotes inserted by earlier
     * replacements are never wrapped again. A null input gives an empty string.
     */
    public static String transSpecifiedForFtsDB(String str) {
        String filter = "";
        if (str != null) {
            filter = str.replace("+", "\"+\"")
                    .replace("-", "\"-\"")
                    .replace("*", "\"*\"")
                    .replace("/", "\"/\"")
                    .replace(".", "\".\"")
                    .replace("~", "\"~\"")
                    .replace("!", "\"!\"")
                    .replace("@", "\"@\"")
                    .replace("#", "\"#\"")
                    .replace("$", "\"$\"")
                    .replace("%", "\"%\"")
                    .replace("^", "\"^\"")
                    .replace("&", "\"&\"")
                    .replace("(", "\"(\"")
                    .replace(")", "\")\"")
                    .replace("=", "\"=\"")
                    .replace("|", "\"|\"")
                    .replace("\\", "\"\\\"")
                    .replace(";", "\";\"")
                    .replace(":", "\":\"")
                    .replace(",", "\",\"")
                    .replace("?", "\"?\"")
                    .replace("<", "\"<\"")
                    .replace(">", "\">\"")
                    .replace("{", "\"{\"")
                    .replace("}", "\"}\"")
                    .replace("[", "\"[\"")
                    .replace("]", "\"]\"");
        }

        return filter;
    }

}
