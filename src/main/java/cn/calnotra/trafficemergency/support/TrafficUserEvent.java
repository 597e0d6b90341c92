/*
 * A lazily created singleton holds at most one CallBack for IM and conference notifications,
 * alongside plain payload classes posted on EventBus to refresh the traffic screens. Callers
 * register with setCallback, remove with unsetCallback and read the current one with getCallback.
 * The nested event classes carry public fields set in their constructors, and a null list in the
 * device and province events stands for a failed request.
 */
package cn.calnotra.trafficemergency.support;

import cn.calnotra.trafficemergency.service.model.DeviceInfo;
import cn.calnotra.trafficemergency.service.model.ProvinceInfo;
import cn.calnotra.trafficemergency.service.model.RoomSubject;

import java.util.List;

public class TrafficUserEvent {

    //--------Common User Event----------------------
    public static TrafficUserEvent instance = null;
    public static TrafficUserEvent getInstance(){
        if (instance == null){
            instance = new TrafficUserEvent();
        }
        return instance;
    }
    private TrafficUserEvent(){
        mCB = null;
    }
    private CallBack mCB;

    public interface CallBack {
        public void onUserImEvent(int msgId, int cmd, int ret);
        public void onConfEvent(int msgId, int cmd);
    }

    /**
     * A null callback is rejected with false and leaves the current one in place. Any other
     * callback replaces the previous one without notice.
     */
    public boolean setCallback(CallBack cb){
        boolean ret = true;

        if(cb == null){
            ret = false;
        } else {
            synchronized(this) {
                mCB = cb;
            }
        }

        return ret;
    }

    /**
     * Clears only when cb is the callback currently held, so a listener that unregisters late
     * cannot remove one registered after it.
     */
    public void unsetCallback(CallBack cb){
        synchronized(this) {
            if(mCB == cb){
                mCB = null;
            }
        }
    }

    /**
     * Returns null whenever no callback is registered, so callers must check before invoking it.
     */
    public CallBack getCallback(){
        return mCB;
    }


    //---------------

    public static final int USER_REFUSE = 111;
    public static final int USER_ACCEPT = 222;

    // 重置界面参数（企业、部门、聊天室）
    public static class ResetParamEvent{

        public int enterId = 0;
        public int deptId= 0;
        public int roomId = 0;

        public ResetParamEvent(int enterId, int deptId, int roomId){
            this.enterId = enterId;
            this.deptId = deptId;
            this.roomId = roomId;
        }

    }


    // 刷新用户操作（停、开麦）
    public static class RefreshMicStatusEvent {
        public boolean micStatus = true;

        public RefreshMicStatusEvent(boolean micStatus){
            this.micStatus = micStatus;
        }

    }

    //刷新主题信息
    public static class RefreshSubjectEvent {
        public RoomSubject roomSubject;
        public RefreshSubjectEvent(RoomSubject roomSubject){
            this.roomSubject = roomSubject;
        }
    }

    // 刷新用户状态事件 包括邀请某人，退出某人
    public static class RefreshUserEvent {
        public long userId = 0;
        /**
         * The defaults of status 3 and operation 0 fall into the normal group in
         * TrafficUtil.sortUserList, while status 3 with operation 1 would be sorted first.
         */
        public int userStatus = 3;
        public int userOpera = 0;
        public RefreshUserEvent(long userid, int userStatus, int userOpera){
            this.userId= userid;
            this.userStatus= userStatus;
            this.userOpera= userOpera;
        }
    }

//------------------视频-----------------

    // 看视频界面筛选设备信息更新
    public static class RefresDeviceEvent{
         public List<DeviceInfo> deviceInfos;

        public RefresDeviceEvent(List<DeviceInfo> deviceInfos){
            this.deviceInfos = deviceInfos;
        }

    }

    // 仅做用户获取到RTMP地址使用
    public static class RtmpUrlEvent{
        public String rtmpUrl;
        public RtmpUrlEvent(String rtmpUrl){
            this.rtmpUrl = rtmpUrl;
        }
    }

    //更新省份
    public static class RefreshProvinceEvent{
        public List<ProvinceInfo> provinceInfos;
        public RefreshProvinceEvent(List<ProvinceInfo> provinceInfos){
            this.provinceInfos = provinceInfos;
        }
    }
}
