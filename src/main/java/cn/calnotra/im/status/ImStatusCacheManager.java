/*
 * Caches the online status of contacts by user id and of the user's own devices. Each status
 * update is passed at once to registered StatusObserver objects, and after a delay it also goes
 * out as a broadcast and a UserStatusEvent. Both public put overloads follow the same path: store
 * the status, notify observers, then schedule the delayed notice. A burst of updates within two
 * seconds is coalesced into one delayed notice.
 */
package cn.calnotra.im.status;

import cn.calnotra.AotImUserStatusInfo;
import cn.calnotra.activity.R;
import cn.calnotra.activitys.event.UserStatusEvent;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.receiver.AotImCallReceiverHandle;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

import pro.simba.imsdk.types.UserStatus;

import rx.Observable;
import rx.Subscriber;

/**
 * 登录状态缓存管理
 */
public class ImStatusCacheManager {
	private static final String TAG = ImStatusCacheManager.class.getName();

	/**
	 * Created when the class loads, and the field initializers read a resource, so
	 * SimbaApplication.mContext must already be set by then.
	 */
	private static ImStatusCacheManager instance = new ImStatusCacheManager();
	/**
	 * 联系人状态缓存
	 */
	private ConcurrentHashMap<Long, AotImUserStatusInfo> mStatusHashMap = new ConcurrentHashMap<>();

	/**
	 * 我自己的设备状态缓存
	 */
	private ConcurrentHashMap<String, AotImUserStatusInfo> mMyDeviceStatusHashMap = new ConcurrentHashMap<>();

	private AtomicBoolean boolSend = new AtomicBoolean(false);
	private StatusSubject statusSubject;
	/**
	 * Read once from resources when the instance is built; contact statuses are cached only while
	 * this value is zero.
	 */
	private int notifiFlag = SimbaApplication.mContext.getResources().getInteger(R.integer.notify_flag);

	private ImStatusCacheManager() {
		statusSubject = new StatusSubject();
	}

	public void clearMyStatus() {
		mMyDeviceStatusHashMap.clear();
	}

	public Collection<AotImUserStatusInfo> getMyDeviceStatus() {
		return mMyDeviceStatusHashMap.values();
	}

	public static ImStatusCacheManager getInstance() {
		if (instance == null) {
			instance = new ImStatusCacheManager();
		}
		return instance;
	}

	/**
	 * --用户状态缓存--
	 * 
	 * @param uid
	 * @param info
	 */
	private void put(long uid, AotImUserStatusInfo info) {
		if (notifiFlag == 0) {
			mStatusHashMap.put(uid, info);
		} 

	}

	/**
	 * 根据uid获取用户状态信息
	 * 
	 * @param uid
	 * @return AotImUserStatusInfo
	 */
	public AotImUserStatusInfo getStatus(long uid) {
		if (mStatusHashMap.containsKey(uid)) {
			return mStatusHashMap.get(uid);
		}
		return null;
	}

	/**
	 * 延时2s发广播,通知联系人状态更新
	 */
	private void sendBroadcast() {
		// Only the caller that flips the flag from false to true schedules a timer; the others
		// return, because the pending notice will cover their update. The flag goes back to false
		// when the timer completes or fails.
		if (!boolSend.compareAndSet(false, true)) {
			return;
		}

		// For example, updates at 0 s, 0.5 s and 1.5 s give one notice near 2 s, and an update at
		// 2.5 s starts a new timer.
		Observable.timer(2, TimeUnit.SECONDS).subscribe(new Subscriber<Long>() {
			@Override
			public void onStart() {
				super.onStart();
				boolSend.set(true);
			}

			@Override
			public void onCompleted() {
				boolSend.set(false);
				AotImCallReceiverHandle.sendBroadcast(48);
				EventBus.getDefault().post(new UserStatusEvent());
			}

			@Override
			public void onError(Throwable e) {
				boolSend.set(false);
			}

			@Override
			public void onNext(Long aLong) {

			}
		});

	}

	public void clear() {
		mStatusHashMap.clear();
		mMyDeviceStatusHashMap.clear();
	}

	public void put(AotImUserStatusInfo info) {
		if (null != info) {
			put(info.InnerID, info);
			statusSubject.notifyObservers(info);
			sendBroadcast(); // 发广播通知

		}

	}

    /**
     * Builds an AotImUserStatusInfo from the SDK status, keeping the uid, the device type value
     * and the status value.
     */
    public void put(UserStatus st){
        if (null != st){
            AotImUserStatusInfo aotImUserStatusInfo = new AotImUserStatusInfo();
            aotImUserStatusInfo.InnerID = st.getUid();
            aotImUserStatusInfo.LoginType = st.getDeviceType().getValue();
            aotImUserStatusInfo.Status = st.getStatus().getValue();
            put(st.getUid(),aotImUserStatusInfo);
            statusSubject.notifyObservers(aotImUserStatusInfo);
            sendBroadcast();
        }


    }


}
