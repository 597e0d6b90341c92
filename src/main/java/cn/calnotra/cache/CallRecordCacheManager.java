/*
 * Loads call records into memory once and keeps two views of them: allList with every record
 * sorted, and missList with the records whose call_type is "miss". initCallRecordData reads the
 * app database on io threads, maps rows to CallRecordBean and may append the system call log. It
 * then fills both lists, marks the load complete and posts CALLS_RECORD_CHANGE on EventBus.
 * isLoadingCallRecord blocks overlapping loads, the complete flag short-circuits later calls, and
 * isOver lets clearCache cancel a load still running on the old instance.
 */
package cn.calnotra.cache;

import android.os.Looper;

import cn.calnotra.activity.R;
import cn.calnotra.application.EventConstant;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.CallRecordBean;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.db.SystemContactDBHelper;
import cn.calnotra.util.CommonUtil;
import cn.calnotra.util.PermissionUtil;

import com.apkfuns.logutils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

import pro.simba.db.person.bean.CallRecordTable;
import pro.simba.utils.mapper.CallRecordMapper;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CallRecordCacheManager {
    private static CallRecordCacheManager instance = null;

    /**
     * Synchronized so concurrent callers share one instance until clearCache sets it back to null.
     */
    public static synchronized CallRecordCacheManager getInstance() {
        if (instance == null) {
            instance = new CallRecordCacheManager();
        }
        return instance;
    }

    // 是否正在加载通话记录
    private AtomicBoolean isLoadingCallRecord = new AtomicBoolean(false); 
    // 是否加载通话记录完毕
    private boolean isLoadCallRecordComplete = false;
    // 系统通话记录
    private List<CallRecordBean> phoneCallRecordList = new CopyOnWriteArrayList<CallRecordBean>();
    //未接电话
    private List<CallRecordBean> missList = new CopyOnWriteArrayList<CallRecordBean>();
    //全部电话
    private List<CallRecordBean> allList = new CopyOnWriteArrayList<CallRecordBean>();
    
    /**
     * Read through isCanceled; set to true only by clearCache and reset by
     * reStatrInitCallRecordData and reSetStatus.
     */
    private boolean isOver = false;

    public static void clearCache() {
        if (instance != null) {
            // The running subscriber still refers to this old instance, so marking it canceled
            // makes that load stop before it fills the lists or posts the event.
            instance.isOver = true;
            instance.isLoadingCallRecord.set(false);
            instance.isLoadCallRecordComplete = false;
            // The lists are cleared in place, so any references callers got from getAllList or
            // getMissList are empty too.
            instance.map_NumberToName.clear();
            if(instance.phoneCallRecordList != null) {
                instance.phoneCallRecordList.clear();
            }
            if(instance.missList != null) {
                instance.missList.clear();
            }
            if(instance.allList != null) {
                instance.allList.clear();
            }
            instance = null;
        }
    }

    public List<CallRecordBean> getMissList() {
        return missList;
    }

    public List<CallRecordBean> getAllList() {
        return allList;
    }

    public Map<String,String> map_NumberToName = new HashMap<String,String>();

	/**
	 * Removes the first missed record with the same call_type whose _ID or id matches. Iterating a
	 * CopyOnWriteArrayList snapshot lets remove run inside the loop without a
	 * ConcurrentModificationException.
	 */
	public void removeMiss(CallRecordBean bean) {
		for(CallRecordBean temp : missList) {
			if(null != temp.call_type && temp.call_type.equals(bean.call_type)) {
				if(temp._ID == bean._ID || temp.id == bean.id) {
					missList.remove(temp);
					break;
				}
			}
		}
	}
	
	/**
	 * Uses the same matching as removeMiss but on allList; the record stays in missList unless
	 * removeMiss is also called.
	 */
	public void removefromAll(CallRecordBean bean) {
		for(CallRecordBean temp : allList) {
			if(null != temp.call_type && temp.call_type.equals(bean.call_type)) {
				if(temp._ID == bean._ID || temp.id == bean.id) {
					allList.remove(temp);
					break;
				}
			}
		}
	}

	// 是否正在加载通话记录
    public boolean isLoadingCallRecord() {
        return isLoadingCallRecord.get();
    }

    // 是否加载通话记录完毕
    public boolean isLoadCallRecordComplete() {
        return isLoadCallRecordComplete;
    }

    public void setLoadCallRecordComplete(boolean isComplete) {
    	isLoadCallRecordComplete = isComplete;
    }
    
    /**
     * Clears the cancel and completion flags so the call really reloads; if a load is already
     * running, initCallRecordData returns 0 and nothing new starts.
     */
    public void reStatrInitCallRecordData() {
    	isOver = false;
    	isLoadCallRecordComplete = false;
    	this.initCallRecordData();
    }
    
    /**
     * Resets the same flags without loading, so the next initCallRecordData call starts a fresh
     * load.
     */
    public void reSetStatus() {
    	isOver = false;
    	isLoadCallRecordComplete = false;
    }

    /**
     * Returned when the data is already loaded; initCallRecordData returns 1 when it starts a load
     * and 0 when one is running or the cache was canceled.
     */
    public static final int DATA_COMPLETE = 2;

    // 加载通话记录数据
    public int initCallRecordData() {
        if (!this.isLoadingCallRecord()) {
            if (this.isLoadCallRecordComplete()) {
                return DATA_COMPLETE;
            }

            // The query is subscribed on the io scheduler, so this flag stays set until
            // onCompleted or onError clears it.
            isLoadingCallRecord.set(true);
            // The class lock covers only the cancel check and the subscription setup; the query
            // and list filling run later on io threads outside it.
            synchronized (CallRecordCacheManager.class) {
                if(isCanceled()) {
                    isLoadingCallRecord.set(false);
                    return 0;
                }
                // Each emitted batch of table rows becomes a new ArrayList of beans, which onNext
                // then extends and sorts in place.
                DaoFactory.getInstance().getCallRecordDao().searchAll()
                        .flatMap(new Func1<List<CallRecordTable>, Observable<List<CallRecordBean>>>() {
                            @Override
                            public Observable<List<CallRecordBean>> call(List<CallRecordTable> callRecordTables) {
                                // Logs an error if the conversion runs on the main thread, as a
                                // check that the work really left it.
                                if (Looper.getMainLooper() == Looper.myLooper()) {
                                    LogUtils.e("请求在主线程1");
                                }
                                List<CallRecordBean> list = new ArrayList<>();
                                for (CallRecordTable bean : callRecordTables) {
                                    list.add(CallRecordMapper.TableToBean(bean));
                                }
                                return Observable.just(list);
                            }
                        })
                        .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                        .subscribe(new Subscriber<List<CallRecordBean>>() {
                            @Override
                            public void onCompleted() {
                                isLoadingCallRecord.set(false);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                isLoadingCallRecord.set(false);
                            }

                            @Override
                            public void onNext(List<CallRecordBean> callRecordBeans) {
                                if (Looper.getMainLooper() == Looper.myLooper()) {
                                    LogUtils.e("请求在主线程2");
                                }
                                // The records are merged and sorted in a local list, then copied
                                // into allList, so a list obtained earlier from getAllList sees
                                // the new contents.
                                List<CallRecordBean> loadedList = callRecordBeans;

                                if (!isCanceled()) {
                                    // 是否加载系统电话数据
                                    boolean loadPhoneContact = SimbaApplication.mContext.getResources().getBoolean(R.bool.is_load_phone_contact);
                                    // System call log entries are merged only when the
                                    // is_load_phone_contact resource is true and call log
                                    // permission is granted.
                                    if(loadPhoneContact && PermissionUtil.checkCallLogPermission(SimbaApplication.mContext, false)) {
                                    	// 获取系统通话记录
                                        phoneCallRecordList = SystemContactDBHelper.searchPhoneCallRecordAll(SimbaApplication.mContext);
                                        loadedList.addAll(phoneCallRecordList);
                                    }
                                    // 电话由近至远排序
                                    CommonUtil.sortList(loadedList);
                                    allList.clear();
                                    allList.addAll(loadedList);
                                    //筛选出未接电话
                                    missList.clear();
                                    // Cancellation is checked again for each record; an early
                                    // return leaves missList partly filled and the load not marked
                                    // complete.
                                    for(CallRecordBean bean : allList) {
                                        if (!isCanceled()) {
                                            if(bean.call_type.equals("miss")) {
                                                missList.add(bean);
                                            }
                                        } else {
                                            return;
                                        }
                                    }
                                    // If clearCache ran during filtering, the complete flag and
                                    // the event are skipped, so a canceled instance never
                                    // announces data.
                                    if (!isCanceled()) {
                                        //标记加载完毕
                                        isLoadCallRecordComplete = true;
                                        EventBus.getDefault().post(EventConstant.EventPhoneDB.CALLS_RECORD_CHANGE);
                                    }
                                }
                            }
                        });
            }
            return 1;
        }
        return 0;
    }

    /**
     * New records go to index 0 so the newest-first order from sorting holds without sorting
     * again; only "miss" records also enter missList.
     */
    public void addCallRecordItem(CallRecordBean bean) {
        if (allList != null) {
            allList.add(0, bean);
        }
        if(bean.call_type.equals("miss") && missList != null) {
            missList.add(0, bean);
        }
    }


    private boolean isCanceled() {
        return isOver;
    }
}
