/*
 * Holds one call participant: id, display name, pinyin, avatar URL, a status code, an operation
 * code and an invite time. createTrafficUserBean fills these from the current-user check and the
 * user caches. canInvite limits re-invites to one per 30 seconds from inviteTime. Equality uses
 * only userId, so list lookups match a participant whatever its status.
 */
package cn.calnotra.trafficemergency.bean;

import cn.calnotra.bean.UserImageBean;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.cache.UserImageCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.util.PinYinHelper;

public class TrafficUserBean {

    private long userId;
    private String userName;
    private String avatarUrl;
    private String pinyin;
    private int userStatus; //3正常，4离开，5呼叫中，6拒绝，7被撤回
    private int userOpera; //0：无；1：正在说话；2：可撤回
    private long inviteTime; //邀请时间

    public static final int USER_STATUS_NORMAL = 3;
    public static final int USER_STATUS_CALLING = 5;
    public static final int USER_STATUS_REFUSE = 6;
    public static final int USER_STATUS_LEAVE = 4;
    public static final int USER_STATUS_RECALL = 7;

    public static final int USER_OPERA_NORMAL = 0;
    public static final int USER_OPERA_SPEAK = 1;
    public static final int USER_OPERA_RECALL = 2;

    /**
     * The current user is named "我"; other users get their name within enterId from the user
     * cache. The pinyin is built from that name. The avatar URL stays null when no cached image
     * exists, and userStatus keeps its default of 0, which matches no status constant. inviteTime
     * is set to now, so a new bean cannot invite for 30 seconds.
     */
    public static TrafficUserBean createTrafficUserBean(long userId,long enterId,int userOpera){
        TrafficUserBean trafficUserBean = new TrafficUserBean();
        trafficUserBean.setUserId(userId);
        if (userId == GlobalVarData.getInstance().getCurrentUserId()){
            trafficUserBean.setUserName("我");
        }else {
            trafficUserBean.setUserName(UserCacheManager.getInstance().getOrgNickName(userId,enterId));
        }
        trafficUserBean.setPinyin(PinYinHelper.getPinYin(trafficUserBean.getUserName()));
        trafficUserBean.setUserOpera(userOpera);
        UserImageBean userImageBean = UserImageCacheManager.getInstance().getUserImage(userId);
        if (userImageBean != null){
            trafficUserBean.setAvatarUrl(userImageBean.faceUrl);
        }
        trafficUserBean.setInviteTime(System.currentTimeMillis());
        return trafficUserBean;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public int getUserOpera() {
        return userOpera;
    }

    public void setUserOpera(int userOpera) {
        this.userOpera = userOpera;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public long getInviteTime() {
        return inviteTime;
    }

    public void setInviteTime(long inviteTime) {
        this.inviteTime = inviteTime;
    }
    
    /**
     * The check is strict: with inviteTime 1000 it is false at 31000 ms and true from 31001 ms.
     */
    public boolean canInvite(){
        return System.currentTimeMillis() - getInviteTime() > 30 * 1000;
    }

    /**
     * Name, status and other fields are ignored; two beans with the same userId are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof TrafficUserBean){
            TrafficUserBean trafficUserBean = (TrafficUserBean)obj;
            if (trafficUserBean.getUserId() == userId){
                return true;
            }
        }
        return false;
    }

}
