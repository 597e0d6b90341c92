/*
 * Helpers for the traffic emergency screens. They pick and launch the simplified or the full
 * activity, and keep the participant list of TrafficUserBean objects by merging, grouping,
 * sorting, finding and updating entries by user id. Status numbers are shared across methods:
 * sortUserList orders status 3 with operation 1 first, then other 3 and unknown statuses, then 5,
 * 6 and 4. refreshUserStatus and getMatchUserList write these values. The list methods change the
 * caller's lists and beans in place.
 */
package cn.calnotra.trafficemergency.support;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import cn.calnotra.trafficemergency.TrafficEmergencyActivity;
import cn.calnotra.trafficemergency.TrafficSimpleActivity;
import cn.calnotra.trafficemergency.bean.TrafficUserBean;
import cn.calnotra.util.NetWorkUtils;
import cn.calnotra.util.TextUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pro.simba.utils.ConfigManager;

public class TrafficUtil {

    /**
     * Returns true when the app's memory class, in megabytes, is below 150 or NetWorkUtils reports
     * network class 4. A null ActivityManager gives false. For example, a 128 MB memory class
     * gives true whatever the network.
     */
    public static boolean isSingleMode(Context context){
        boolean is = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (null != am && (am.getMemoryClass() < 150 || NetWorkUtils.getNetWorkClass(context) == 4)){
            is = true;
        }
        return is;
    }

    /**
     * Opens the simplified activity in single mode and the full one otherwise. The configured
     * interface URL is attached only when non-empty, so the activity must cope with a missing
     * traffic_url extra.
     */
    public  static  void  startActivity(Context context, int enterid, int deptid){
      String  str = ConfigManager.getInstance().getConfigValue("aot_motuc_interface_url");

        Intent intent = null;
        if(isSingleMode(context)){
            intent = new Intent(context, TrafficSimpleActivity.class);
        }else{
            intent = new Intent(context, TrafficEmergencyActivity.class);
        }

        if(!TextUtil.isEmpty(str)){
            intent.putExtra("traffic_url", str);
        }
        intent.putExtra("traffic_enterid", enterid);
        intent.putExtra("traffic_dept", deptid);
        context.startActivity(intent);
    }

    /**
     * Makes the same activity choice with the same extras as startActivity, and adds
     * traffic_roomId so the launched screen knows which room the invitation refers to.
     */
    public static void acceptInvitation(Context context, int enterId, int deptId, int roomId){
        String  str = ConfigManager.getInstance().getConfigValue("aot_motuc_interface_url");

        Intent intent = null;
        if(isSingleMode(context)){
            intent = new Intent(context, TrafficSimpleActivity.class);
        }else{
            intent = new Intent(context, TrafficEmergencyActivity.class);
        }

        if(!TextUtil.isEmpty(str)){
            intent.putExtra("traffic_url", str);
        }
        intent.putExtra("traffic_enterid", enterId);
        intent.putExtra("traffic_dept", deptId);
        intent.putExtra("traffic_roomId", roomId);
        context.startActivity(intent);
    }

    /**
     * Merges into list2 itself: list1 entries not already in it, judged by equals, are appended.
     * Those with status 3 first change to status 4 with operation 2, which alters the list1 beans
     * too. For example, list2 [A] and list1 [A, B with status 3] give [A, B with status 4 and
     * operation 2]. If one list is null or empty the other is returned as is.
     */
    public static List<TrafficUserBean> getMatchUserList(List<TrafficUserBean> list1, List<TrafficUserBean> list2){
        List<TrafficUserBean> list = null;
        if(list1 == null && list2 == null){
            list = null;
        } else if ((list1 == null || list1.size() == 0) ){
            list = list2;
        } else if (list2 == null || list2.size() == 0){
            list = list1;
        }else{
            list = list2;
            for (TrafficUserBean bean : list1){
                if (bean != null && !list.contains(bean)){
                    if (bean.getUserStatus() == 3){
                        bean.setUserStatus(4);
                        bean.setUserOpera(2); // 设置为用户不在聊天室
                    }
                    list.add(bean);
                }
            }
        }
        return list;
    }

    // 子用户列表排序（包括发言、正常、正在呼叫、拒绝邀请、退出五种状态）
    public static void sortUserList(List<TrafficUserBean> list) {

        // Rebuilds the list in place as five groups, each sorted by pinyin. For example, statuses
        // [4, 3 with operation 1, 5, 7] become [3 with operation 1, 7, 5, 4]. The list must be
        // modifiable because it is cleared and refilled.
        if(list == null || list.size() == 0){
            return;
        }
        List<TrafficUserBean> speakingTrafficUserBeans = new ArrayList<>();
        List<TrafficUserBean> normalUsers = new ArrayList<>();
        List<TrafficUserBean> callingUsers = new ArrayList<>();
        List<TrafficUserBean> refuseUsers = new ArrayList<>();
        List<TrafficUserBean> leaveUsers = new ArrayList<>();
        for(TrafficUserBean trafficUserBean:list){
            switch (trafficUserBean.getUserStatus()){
                case 3:
                    if(trafficUserBean.getUserOpera() == 1){
                        speakingTrafficUserBeans.add(trafficUserBean);
                        }else{
                        normalUsers.add(trafficUserBean);
                    }
                    break;
                case 5:
                    callingUsers.add(trafficUserBean);
                    break;
                case 6:
                    refuseUsers.add(trafficUserBean);
                    break;
                case 4:
                    leaveUsers.add(trafficUserBean);
                    break;
                default:
                    normalUsers.add(trafficUserBean);
                    break;
            }
        }
        // Clearing waits until every entry has been copied into a group, so refilling loses no
        // entry.
        list.clear();
        if(speakingTrafficUserBeans.size()>0) {
            TrafficUtil.sortByPinyin(speakingTrafficUserBeans);
            list.addAll(speakingTrafficUserBeans);
        }
        if(normalUsers.size() > 0){
            TrafficUtil.sortByPinyin(normalUsers);
            list.addAll(normalUsers);
        }
        if(callingUsers.size() > 0){
            TrafficUtil.sortByPinyin(callingUsers);
            list.addAll(callingUsers);
        }
        if(refuseUsers.size() > 0){
            TrafficUtil.sortByPinyin(refuseUsers);
            list.addAll(refuseUsers);
        }
        if(leaveUsers.size() > 0){
            TrafficUtil.sortByPinyin(leaveUsers);
            list.addAll(leaveUsers);
        }
    }

    // 按照拼音排序
    public static void sortByPinyin(List<TrafficUserBean> traffics){
        // Compares pinyin ignoring case. Collections.sort is stable, so users with equal pinyin
        // keep their earlier relative order.
        if(traffics == null || traffics.size() == 0){
            return;
        }
        Collections.sort(traffics, (lhs, rhs) -> lhs.getPinyin().compareToIgnoreCase(rhs.getPinyin()));
    }

    // 在用户列表中查找指定用户
    public static TrafficUserBean getUserByUserId(List<TrafficUserBean> trafficUserBeans, long userId){
        // Returns the first entry with a matching id and skips null entries. A null or empty list,
        // or no match, gives null.
        if(trafficUserBeans == null || trafficUserBeans.size() ==0){
            return null;
        }
        for( TrafficUserBean userBean:trafficUserBeans){
            if(userBean != null && userBean.getUserId() == userId){
                return userBean;
            }
        }
        return null;
    }


    // 刷新用户状态（进来和出去）
    public static void refreshUserStatus(List<TrafficUserBean> trafficUserBeans, long userId,int userStatus, int userOpera){
        // Updates every entry with the id, not only the first. The invite time is stamped in
        // milliseconds whenever the new status is 5, so calling again with 5 restarts that time.
        if(trafficUserBeans == null || trafficUserBeans.size() ==0){
            return;
        }
        for( TrafficUserBean userBean:trafficUserBeans){
            if(userBean != null && userBean.getUserId() == userId){
                userBean.setUserStatus(userStatus);
                userBean.setUserOpera(userOpera);
                // 正在呼叫时记录邀请时间
                if(userStatus== 5){
                    userBean.setInviteTime(System.currentTimeMillis());
                }
            }
        }
    }
}
