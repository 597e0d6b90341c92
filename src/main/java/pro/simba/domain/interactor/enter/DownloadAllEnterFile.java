/*
 * Downloads organisation structure files for the current account and rebuilds the local
 * organisation data from them. transformerEnterInfoList turns the user-enters response into a
 * stream of EnterInfo, after deleting local enters the server no longer lists.
 * buildUseCaseObservable keeps only enters newer than their stored version, records each in map,
 * downloads its file, then parses and writes each file it gets back. downLoadAllEnter subscribes
 * with a subscriber that updates global load state, posts events and clears caches when the run
 * ends. The running flag, the subscriber field and map are shared between these stages and guard
 * against overlapping runs.
 */
package pro.simba.domain.interactor.enter;

import android.os.SystemClock;

import cn.calnotra.activitys.event.RefreshGroupEvent;
import cn.calnotra.activitys.newteleconference.rx.RxManager;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.cache.DepartCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.manager.NewContactItemManager;
import cn.calnotra.manager.OrganizationDbManager;
import cn.calnotra.util.PinYinHelper;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.parse.OrgTreeStructureParse;

import com.apkfuns.logutils.LogUtils;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

import pro.simba.data.executor.IoThread;
import pro.simba.data.executor.JobExecutor;
import pro.simba.db.enter.bean.EnterConfigTable;
import pro.simba.db.enter.bean.EnterTable;
import pro.simba.db.enter.bean.EnterVersionTable;
import pro.simba.db.enter.manager.EnterDaoManager;
import pro.simba.domain.exception.EnterUserException;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.utils.EnterInfoComparator;
import pro.simba.imsdk.handler.result.UserEntersResult;
import pro.simba.imsdk.request.service.RetryWithDelay;
import pro.simba.imsdk.request.service.configservice.GetEnterConfigsRequest;
import pro.simba.imsdk.request.service.enterservice.DownloadEnterFileRequest;
import pro.simba.imsdk.request.service.enterservice.GetUserEntersRequest;
import pro.simba.imsdk.types.EnterConfigInfo;
import pro.simba.imsdk.types.EnterFileInfo;
import pro.simba.imsdk.types.EnterInfo;
import pro.simba.utils.mapper.EnterMapper;

import rx.Observable;
import rx.Subscriber;

/**
 * 下载组织架构文件，并刷新组织架构数据和部门用户关系数据
 */
public class DownloadAllEnterFile extends UseCase<Long, Void> {

    /**
     * Shared instance from getInstance, replaced by a fresh one once it has been marked cancelled.
     */
    private static DownloadAllEnterFile instance;

    /**
     * Subscriber of the current run; downLoadAllEnter checks whether it is still subscribed before
     * starting another run.
     */
    Subscriber subscriber ;

    /**
     * Wall-clock start of a run, set in onStart and read only by the duration logs in onCompleted
     * and onError.
     */
    long startTime = 0 ;

    /**
     * Enters chosen for download, keyed by enter id and shared across scheduler threads. Each
     * entry is added before its file request and removed once its file is parsed, so what remains
     * at completion is enters whose file was not parsed.
     */
    ConcurrentHashMap<Integer, EnterInfo> map = new ConcurrentHashMap<>();

    /**
     * Once true, the next getInstance call builds a new instance, which starts with an empty map,
     * running flag and subscriber.
     */
    public boolean isCancel = false;

    /**
     * True while a run is in progress. It is set when a run starts and cleared on completion, on
     * failure, or when the user-enters request fails upstream.
     */
    AtomicBoolean running = new AtomicBoolean(false);

    public DownloadAllEnterFile(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);


    }

    /**
     * The shared instance does its work on JobExecutor and delivers results on IoThread.
     */
    private DownloadAllEnterFile() {
        super(JobExecutor.getInstance(), IoThread.getInstance());
    }

    /**
     * For example, after setCancel(true) the next call returns a new instance rather than the
     * cancelled one.
     */
    public static DownloadAllEnterFile getInstance() {
        if (instance == null) {
            instance = new DownloadAllEnterFile();
        } else if (instance.isCancel) {
            instance = new DownloadAllEnterFile();
        }
        return instance;
    }

    public void setCancel(boolean cancel) {
        isCancel = cancel;
    }

    @Override
    protected Observable<Long> buildUseCaseObservable(Void aVoid) {


        // This local shadows the startTime field and reads elapsed time since boot, which is
        // valid across threads, so the value emitted at the end is the time since this
        // observable was built.
        long startTime = SystemClock.elapsedRealtime();

        return new GetUserEntersRequest().getUserEnters()
                .retryWhen(new RetryWithDelay(3, 1000))
                .compose(transformerEnterInfoList())
                .filter(enterInfo -> {
                    // Null items are dropped. An enter passes when it has no stored version row or
                    // when the server version is higher: stored 4 and server 5 is downloaded,
                    // stored 4 and server 4 is skipped.
                    if (enterInfo != null) {

                        EnterVersionTable version = DaoFactory.getInstance().getEnterVersionDao().search(enterInfo.getEnterId());
                        if (version == null) {
                            return true;
                        }
                        if (enterInfo.getVersion() > version.version) {
                            return true;
                        }
                    }
                    return false;
                })

                .onBackpressureBuffer(1024)
                .observeOn(postExecutionThread.getScheduler())
                .flatMap(enterInfo -> {

                    // Recorded before the request so the next stage can find the EnterInfo by the
                    // enter id carried in the downloaded file.
                    map.put(enterInfo.getEnterId(), enterInfo);

                    return new DownloadEnterFileRequest().downloadEnterFile(enterInfo.getEnterId(), enterInfo.getVersion()).retryWhen(new RetryWithDelay(3, new int[]{10000, 20000, 30, 1000}));
                })
                .onBackpressureBuffer(1024)
                .observeOn(postExecutionThread.getScheduler())


                .flatMap(downloadEnterFileResult -> {
                    // Null results or codes other than 200 are skipped but still emit a value, so
                    // that enter stays in map and is handled in onCompleted.
                    if (downloadEnterFileResult != null && downloadEnterFileResult.getResultCode() == 200) {

                        EnterFileInfo enterFileInfo = downloadEnterFileResult.getEnterFileInfo();
                        // The tree is parsed and that company's data written before the entry is
                        // removed. The sticky RefreshGroupEvent then lets screens registered later
                        // still receive the refresh.
                        if (map.containsKey(downloadEnterFileResult.getEnterFileInfo().getEnterId())) {

                            EnterInfo enterInfo = map.get(downloadEnterFileResult.getEnterFileInfo().getEnterId());

                            OrgTreeStructureParse orgTreeStructureParse = new OrgTreeStructureParse();

                            orgTreeStructureParse.parseOneEnterTree(enterFileInfo, enterInfo);
                            orgTreeStructureParse.operateOneCompanyDB();

                            map.remove(downloadEnterFileResult.getEnterFileInfo().getEnterId());

                            EventBus.getDefault().postSticky(new RefreshGroupEvent());
                        }
                    }
                    // Emits milliseconds elapsed since the observable was built; the subscriber
                    // from downLoadAllEnter ignores these values.
                    return Observable.just(SystemClock.elapsedRealtime() - startTime);
                });

    }

    /**
     * Throttles refreshes per account with a timestamp stored under the account id plus
     * "downLoadAllEnter". For example, with the last run recorded at t, a call at t+120000 returns
     * false, and a call at t+200000 goes on to downLoadAllEnter, which may still return false if a
     * run is active.
     */
    public boolean pullDownRefreshDownload() {

        long time = SharePrefs.get(SimbaApplication.mContext, GlobalVarData.getInstance().getCurrentSimbaIdStr() + "downLoadAllEnter", 0l);

        //判断是否超过3分钟
        if ((System.currentTimeMillis() - time) < 180000l) {
            return false;
        } else {
            return downLoadAllEnter();
        }
    }

    /**
     * Returns true when it started a new run, false when a live run already exists.
     */
    public boolean downLoadAllEnter() {

        // A new run starts unless one is marked running with a live subscriber. running is
        // cleared only when the run completes or fails.
        if (!(running.get() == true && subscriber != null && !subscriber.isUnsubscribed())) {
            running.set(true);
            subscriber = new Subscriber<Long>() {

                @Override
                public void onStart() {
                    super.onStart();

                    //开始加载组织架构
                    GlobalVarData.getInstance().setLoadEnterFinish(false);
                    // Resets the timing field and empties the parse list used by saveToDataBase.
                    startTime = System.currentTimeMillis();
                    list.clear();
                }

                @Override
                public void onCompleted() {
                    //完成加载组织架构
                    GlobalVarData.getInstance().setLoadEnterFinish(true);
                    running.set(false);

                    // The timestamp is written only when a run ends, on both completion and
                    // failure, and pullDownRefreshDownload throttles from it.
                    SharePrefs.set(SimbaApplication.mContext, GlobalVarData.getInstance().getCurrentSimbaIdStr() + "downLoadAllEnter", System.currentTimeMillis());
                    // Leftover enters without a row in the enter table are inserted, and rows
                    // already present are kept. Download state 5 and event 5 are reported only on
                    // this path, while an empty map reports state 6 instead.
                    if (map != null && map.size() > 0) {

                        List<EnterInfo> list = new ArrayList<>();
                        for(EnterInfo enterInfo:map.values()){
                            if(enterInfo!=null){
                                EnterTable temp = DaoFactory.getInstance().getEnterDao().searchByEnterid(enterInfo.getEnterId());
                                if(temp!=null&&temp.getEnterId()==enterInfo.getEnterId()){

                                }else{
                                    list.add(enterInfo);
                                }
                            }
                        }

                        // A greenDAO async session runs this transaction in the background, so the
                        // contact refresh, event 5 and company list init can happen after
                        // onCompleted has returned.
                        EnterDaoManager.getInstance().startAsyncSession().runInTx(()->{
                            DaoFactory.getInstance().getEnterDao().inserts(EnterMapper.transfromEnterTable(list));

                            //刷新新联系人界面
                            NewContactItemManager.getInstance().initContacts();

                            //发送加载组织架构完毕事件
                            EventBus.getDefault().post(5);

                            GlobalVarData.getInstance().setOrgDownloadstate(5);

                            //加载组织架构完毕，初始化组织列表
                            GlobalVarData.getInstance().initCompanyList();
                        });

                    } else {
                        GlobalVarData.getInstance().setOrgDownloadstate(6);
                        EventBus.getDefault().post(6);
                    }

                    //解析完组织架构后，清空所有的成员存储
                    DepartCacheManager.getInstance().clearDeptMemberCache();
                    // Both the success and failure paths clear the department member and pinyin
                    // caches once parsing has ended.
                    PinYinHelper.clearCache();
                    LogUtils.i("组织下载解析耗时:" + (System.currentTimeMillis() - startTime) + " ms");
                }

                @Override
                public void onError(Throwable e) {
                    //表示加载组织架构失败
                    GlobalVarData.getInstance().setLoadEnterFinish(true);
                    e.printStackTrace();
                    LogUtils.i("组织解析失败");
                    LogUtils.i(e);
                    e.printStackTrace();

                    SharePrefs.set(SimbaApplication.mContext, GlobalVarData.getInstance().getCurrentSimbaIdStr() + "downLoadAllEnter", System.currentTimeMillis());

                    //发送加载组织架构完毕事件
                    EventBus.getDefault().post(5);

                    GlobalVarData.getInstance().setOrgDownloadstate(5);

                    DepartCacheManager.getInstance().clearDeptMemberCache();

                    running.set(false);
                    PinYinHelper.clearCache();
                    LogUtils.e("组织下载失败耗时:" + (System.currentTimeMillis() - startTime) + " ms");
                }

                @Override
                public void onNext(Long value) {
                }
            };

            // The builder ignores its parameter, so null is passed.
            execute(subscriber, null);

            return true;
        }
        return false;
    }


    /**
     * Parse results used by saveToDataBase; onStart empties it at each run start.
     */
    List<OrgTreeStructureParse> list = new CopyOnWriteArrayList<>();

    /**
     * Within one async transaction, deletes every department member, department and enter user
     * row, then has each parse object save its tree and its user infos.
     */
    @DebugLog
    private void saveToDataBase() {
        if (list != null)
            EnterDaoManager.getInstance().startAsyncSession()
                    .runInTx(() -> {
                        EnterDaoManager.getInstance().getSession().getDeptMemberTableDao().deleteAll();
                        EnterDaoManager.getInstance().getSession().getDepartmentTableDao().deleteAll();
                        EnterDaoManager.getInstance().getSession().getEnterUserTableDao().deleteAll();
                        for (OrgTreeStructureParse orgTreeStructureParse : list) {
                            orgTreeStructureParse.saveDataToDb();
                            orgTreeStructureParse.saveUserInfos();
                        }
                    });
        list.clear();
    }

    /**
     * Converts one UserEntersResult into a stream of EnterInfo items, or into an error when the
     * request result is not usable.
     */
    private Observable.Transformer<UserEntersResult, EnterInfo> transformerEnterInfoList() {
        return userEntersResultObservable -> userEntersResultObservable
                .lift(new Observable.Operator<EnterInfo, UserEntersResult>() {
                    @Override
                    public Subscriber<? super UserEntersResult> call(Subscriber<? super EnterInfo> subscriber) {

                        return new Subscriber<UserEntersResult>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // An upstream failure clears running and is passed downstream,
                                // so the outer subscriber's onError runs for it.
                                running.set(false);
                                subscriber.onError(e);
                            }

                            @Override
                            public void onNext(UserEntersResult userEntersResult) {

                                // Local enters missing from the server list lose their relation
                                // data. For example, local ids 1, 2 and 3 with server ids 1 and 3
                                // remove enter 2.
                                if (userEntersResult != null && userEntersResult.getResultCode() == 200) {


                                    List<EnterTable> list = DaoFactory.getInstance().getEnterDao().searchAll();

                                    if (list != null && list.size() > 0) {
                                        for (EnterTable enterTable : list) {

                                            if (enterTable != null) {
                                                boolean remoteHas = false;
                                                for (EnterInfo enterInfo : userEntersResult.getResult()) {

                                                    if (enterInfo != null && enterInfo.getEnterId() == enterTable.getEnterId()) {

                                                        remoteHas = true;
                                                        break;
                                                    }
                                                }
                                                if (remoteHas == false) {
                                                    OrganizationDbManager.deleteOneEnterRelationDb(enterTable.getEnterId());
                                                }
                                            }
                                        }
                                    }


                                    ArrayList<Integer> enterIds = new ArrayList<Integer>();
                                    LogUtils.i("设置默认组织:" + userEntersResult.getEnterId());
                                    // The server's enterId marks the default organisation and is
                                    // saved for the current user.
                                    SharePrefs.setDefaultOrgFlag(GlobalVarData.getInstance().getCurrentUserId(), userEntersResult.getEnterId());

                                    // After sorting with EnterInfoComparator, the default enter is
                                    // emitted first and the others follow in sorted order.
                                    // enterIds collects the ids in that same order.
                                    Collections.sort(userEntersResult.getResult(), new EnterInfoComparator());

                                    for (EnterInfo enterInfo : userEntersResult.getResult()) {
                                        if (enterInfo.getEnterId() == userEntersResult.getEnterId()) {
                                            enterIds.add(enterInfo.getEnterId());
                                            subscriber.onNext(enterInfo);
                                        }
                                    }


                                    for (EnterInfo enterInfo : userEntersResult.getResult()) {
                                        if (enterInfo.getEnterId() != userEntersResult.getEnterId()) {
                                            enterIds.add(enterInfo.getEnterId());
                                            subscriber.onNext(enterInfo);
                                        }
                                    }


                                    if (enterIds != null && enterIds.size() != 0) {
                                        // The config fetch is held by RxManager and runs
                                        // separately from this stream; each returned config
                                        // becomes an EnterConfigTable with a generated primary
                                        // key, and errors are only printed.
                                        RxManager.getInstance().addAllSubscription(new GetEnterConfigsRequest().getEnterConfigs(enterIds)
                                                .subscribe(enterConfigsResult -> {

                                                    if (enterConfigsResult != null) {

                                                        List<EnterConfigTable> configInfos = new ArrayList<EnterConfigTable>();

                                                        for (EnterConfigInfo info : enterConfigsResult.getConfigs()) {
                                                            EnterConfigTable enterConfigTable = new EnterConfigTable();
                                                            enterConfigTable.setEnterId(Long.valueOf(info.getEnterId()));
                                                            enterConfigTable.setUrl(info.getUrl());
                                                            enterConfigTable.setUrlType(info.getUrlType());
                                                            enterConfigTable.generatePrimaryKey();
                                                            configInfos.add(enterConfigTable);
                                                        }

                                                        DaoFactory.getInstance().getEnterConfigDao().inserts(configInfos);
                                                    }

                                                }, (throwable) -> {
                                                    throwable.printStackTrace();
                                                }));
                                    }
                                    // Completes right after all EnterInfo items are emitted (none for
                                    // an account in no organisation), without waiting for the config request.
                                    subscriber.onCompleted();
                                } else {
                                    // A non-200 result becomes an EnterUserException with its code
                                    // and message, and a null result uses code -1.
                                    if (userEntersResult != null) {
                                        subscriber.onError(new EnterUserException(userEntersResult.getResultCode(), userEntersResult.getResultMessage()));
                                    } else {
                                        subscriber.onError(new EnterUserException(-1, "getUserEnters fail"));
                                    }
                                }
                            }
                        };
                    }
                });
    }

    /**
     * Drops the recorded enters and unsubscribes through UseCase.
     */
    public void clear(){
        map.clear();
        unsubscribe();
    }

    /**
     * Starts the same full download as downLoadAllEnter, under the same guard against a live run.
     */
    public void downLoadEnter(long enterId){
        downLoadAllEnter();
    }
}
