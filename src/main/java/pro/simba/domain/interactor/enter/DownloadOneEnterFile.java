/*
 * Refreshes one enterprise's organisation data in the background. downLoadOneEnter stores a
 * per-user, per-enterprise timestamp, refuses to start while a run is active, and hands a result
 * subscriber to execute, which runs buildUseCaseObservable. That chain fetches the enterprise
 * info, turns it into an EnterInfo with transformerEnterInfo, downloads the file at that info's
 * version, replaces the stored tree and emits the elapsed milliseconds. The enterInfo field
 * carries the fetched info from the chain to the subscriber, which uses it to post state 6 or 5.
 * refreshOneEnter reads the same timestamp to skip calls made within three minutes.
 */
package pro.simba.domain.interactor.enter;

import android.os.SystemClock;

import cn.calnotra.activitys.event.RefreshGroupEvent;
import cn.calnotra.activitys.event.SyncMsgEvent;
import cn.calnotra.activitys.newteleconference.rx.RxManager;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.cache.DepartCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.manager.NewContactItemManager;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.parse.OrgTreeStructureParse;

import com.apkfuns.logutils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

import pro.simba.data.executor.IoThread;
import pro.simba.data.executor.JobExecutor;
import pro.simba.db.enter.DepartmentTableDao;
import pro.simba.db.enter.DeptMemberTableDao;
import pro.simba.db.enter.EnterUserTableDao;
import pro.simba.db.enter.bean.EnterConfigTable;
import pro.simba.db.enter.manager.EnterDaoManager;
import pro.simba.domain.exception.EnterUserException;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.imsdk.handler.result.EnterInfoResult;
import pro.simba.imsdk.request.service.RetryWithDelay;
import pro.simba.imsdk.request.service.configservice.GetEnterConfigsRequest;
import pro.simba.imsdk.request.service.enterservice.DownloadEnterFileRequest;
import pro.simba.imsdk.request.service.enterservice.GetEnterInfoRequest;
import pro.simba.imsdk.types.EnterConfigInfo;
import pro.simba.imsdk.types.EnterFileInfo;
import pro.simba.imsdk.types.EnterInfo;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Downloads one enterprise's organisation file, rebuilds its department, member and user rows and
 * the contact list, then emits the elapsed time in milliseconds.
 */
public class DownloadOneEnterFile extends UseCase<Long, Integer> {
    /**
     * Shared instance, created on the first getInstance call and replaced whenever the current one
     * has isCancel set.
     */
    private static DownloadOneEnterFile instance = null;
    /**
     * Written by the first flatMap and read by the flatMap that follows it and by the subscriber's
     * onCompleted; null there means no enterprise info arrived.
     */
    private EnterInfo enterInfo;
    /**
     * Only getInstance reads this flag; once it is true, the next getInstance call builds a fresh
     * instance.
     */
    public boolean isCancel = false;
    /**
     * Most recent subscriber passed to execute; once it is unsubscribed, a new download may start
     * even if running was left true.
     */
    Subscriber subscriber;
    /**
     * True from the start of a download until the subscriber's onNext, onCompleted or onError, or
     * the transformer's onError, clears it.
     */
    AtomicBoolean running = new AtomicBoolean(false);

    /**
     * Lets the caller choose the worker executor and the thread that results are delivered on.
     */
    public DownloadOneEnterFile(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
    }

    /**
     * Used only by getInstance; runs the work on JobExecutor and delivers results on IoThread.
     */
    private DownloadOneEnterFile() {
        super(JobExecutor.getInstance(), IoThread.getInstance());
    }

    /**
     * Both branches create a new DownloadOneEnterFile with the default executors; otherwise the
     * existing instance is returned unchanged.
     */
    public static DownloadOneEnterFile getInstance() {
        if (instance == null) {
            instance = new DownloadOneEnterFile();
        }else if (instance.isCancel){
            instance = new DownloadOneEnterFile();
        }
        return instance;
    }

    public void setCancel(boolean cancel) {
        isCancel = cancel;
    }

    /**
     * Each network request is retried through RetryWithDelay(3,100) before an error reaches the
     * subscriber.
     */
    @Override
    protected Observable<Long> buildUseCaseObservable(Integer enterId) {
        // Measures elapsed time since boot, which is valid across threads.
        final long startTime = SystemClock.elapsedRealtime();
        // Cleared so that a result without enterprise info is not taken for an earlier run's info.
        this.enterInfo = null;

        // The info request's results are handled on a scheduler built from JobExecutor before the
        // retry and the transformer are applied.
        return new GetEnterInfoRequest().getEnterInfo(enterId)
                .observeOn(Schedulers.from(JobExecutor.getInstance()))
                .retryWhen(new RetryWithDelay(3,100))
                .compose(transformerEnterInfo())
                .filter(enterInfo -> true)
                .observeOn(postExecutionThread.getScheduler())
                .flatMap(enterInfo -> {
                    // Kept on the instance so the next flatMap and the subscriber's onCompleted
                    // can read it after this lambda returns.
                    this.enterInfo = enterInfo;
                    // The download asks for the version that the fetched info reports, so the
                    // parsed tree matches that info.
                    return new DownloadEnterFileRequest().downloadEnterFile(enterId, enterInfo.getVersion()).retryWhen(new RetryWithDelay(3,100));
                })
                .observeOn(postExecutionThread.getScheduler())
                .flatMap(downloadEnterFileResult -> {
                    //生成树结构保存在数据库,内存中
                    if (downloadEnterFileResult != null && downloadEnterFileResult.getResultCode() == 200) {
                        // Only a result code of 200 leads to the rebuild; any other code or a null
                        // result skips straight to emitting the elapsed time.
                        EnterFileInfo enterFileInfo = downloadEnterFileResult.getEnterFileInfo();
                        // This enterInfo is the instance field written by the earlier flatMap, not
                        // a lambda parameter.
                        if (enterInfo != null) {
                            // The three deletes are queued as one transaction on a greenDAO async
                            // session, and the call returns without waiting for them.
                            EnterDaoManager.getInstance().startAsyncSession().runInTx(() -> {
                                // Removes this enterprise's member rows;
                                // executeDeleteWithoutDetachingEntities leaves entities in the
                                // session's identity scope attached.
                                EnterDaoManager.getInstance().getSession().getDeptMemberTableDao().queryBuilder()
                                        .where(DeptMemberTableDao.Properties.EnterId.eq(enterId))
                                        .buildDelete().executeDeleteWithoutDetachingEntities();
                                // Removes this enterprise's department rows.
                                EnterDaoManager.getInstance().getSession().getDepartmentTableDao().queryBuilder()
                                        .where(DepartmentTableDao.Properties.EnterpriseId.eq(enterId))
                                        .buildDelete().executeDeleteWithoutDetachingEntities();
                                // Removes this enterprise's user rows.
                                EnterDaoManager.getInstance().getSession().getEnterUserTableDao().queryBuilder()
                                        .where(EnterUserTableDao.Properties.EnterId.eq(enterId))
                                        .buildDelete().executeDeleteWithoutDetachingEntities();
                            });
                            OrgTreeStructureParse orgTreeStructureParse = new OrgTreeStructureParse();
                            // Builds the tree from the downloaded file together with the stored
                            // info; operateOneCompanyDB then writes the parsed result.
                            orgTreeStructureParse.parseOneEnterTree(enterFileInfo, enterInfo);
                            orgTreeStructureParse.operateOneCompanyDB();

                            // Rebuilds the contact list from the new data, then posts a sticky
                            // event so subscribers that register later still receive it.
                            NewContactItemManager.getInstance().initContacts();
                            EventBus.getDefault().postSticky(new RefreshGroupEvent());
                        }
                    }
                    // Emitted even when the rebuild was skipped; for example, a start of 10000 and
                    // an end of 12500 emit 2500.
                    return Observable.just(SystemClock.elapsedRealtime() - startTime);
                });
    }

    /**
     * Turns an EnterInfoResult into an EnterInfo. On code 200 it emits the info if present, starts
     * a separate config fetch and completes. Any other code becomes an EnterUserException carrying
     * the server's code and message, and a null result becomes code -1.
     */
    private Observable.Transformer<EnterInfoResult, EnterInfo> transformerEnterInfo() {
        return userEntersResultObservable -> {
            Observable<EnterInfo> userEntersResultObservable1 = userEntersResultObservable.lift(new Observable.Operator<EnterInfo, EnterInfoResult>() {
                @Override
                public Subscriber<? super EnterInfoResult> call(Subscriber<? super EnterInfo> subscriber) {
                    return new Subscriber<EnterInfoResult>() {
                        // Upstream completion is not forwarded; downstream completes only through
                        // the explicit onCompleted calls in onNext.
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Cleared here as well as in the subscriber's onError, so a failed
                            // info request leaves no run marked active.
                            running.set(false);
                            subscriber.onError(e);
                        }

                        @Override
                        public void onNext(EnterInfoResult userEnterResult) {
                            if (userEnterResult != null && userEnterResult.getResultCode() == 200) {
                                // Holds at most one id, and only when the result carried an
                                // EnterInfo.
                                ArrayList<Integer> enterIds = new ArrayList<>();
                                EnterInfo mEnterInfo = userEnterResult.getResult();
                                if (mEnterInfo != null) {
                                    enterIds.add(userEnterResult.getResult().getEnterId());
                                    subscriber.onNext(mEnterInfo);
                                }
                                if (enterIds != null && enterIds.size() != 0) {
                                    // The config request is registered with RxManager and runs
                                    // apart from the download chain; its errors are only printed
                                    // and do not affect the download.
                                    RxManager.getInstance().addAllSubscription(new GetEnterConfigsRequest().getEnterConfigs(enterIds)
                                            .subscribe(enterConfigsResult -> {
                                                if (enterConfigsResult != null) {
                                                    List<EnterConfigTable> configInfos = new ArrayList<EnterConfigTable>();
                                                    for (EnterConfigInfo info : enterConfigsResult.getConfigs()) {
                                                        EnterConfigTable enterConfigTable = new EnterConfigTable();
                                                        // The enterprise id is widened to long to fit the
                                                        // table's column.
                                                        enterConfigTable.setEnterId(((long) info.getEnterId()));
                                                        enterConfigTable.setUrl(info.getUrl());
                                                        enterConfigTable.setUrlType(info.getUrlType());
                                                        // The key is generated before the row is added, so
                                                        // every row in the batch already has its key when
                                                        // inserts runs.
                                                        enterConfigTable.generatePrimaryKey();
                                                        configInfos.add(enterConfigTable);
                                                    }
                                                    // Every config from the response is inserted in one
                                                    // batch.
                                                    DaoFactory.getInstance().getEnterConfigDao().inserts(configInfos);
                                                }
                                            }, Throwable::printStackTrace));
                                    // Completion is signalled after an id was collected, or
                                    // directly when the result carried no enterprise info.
                                    subscriber.onCompleted();
                                } else {
                                    subscriber.onCompleted();
                                }
                            } else if (userEnterResult != null) {
                                // Any non-200 result ends the chain with the server's code and
                                // message.
                                subscriber.onError(new EnterUserException(userEnterResult.getResultCode(), userEnterResult.getResultMessage()));
                            } else {
                                // A null result is reported with code -1.
                                subscriber.onError(new EnterUserException(-1, "getUserEnters fail"));
                            }
                        }
                    };
                }
            });
            return userEntersResultObservable1;
        };
    }

    /**
     * The timestamp is written before the running check, so even a call that returns false
     * restarts the three-minute window. For example, user id "123" and enterId 7 give the key
     * "123downLoadOneEnter7". Returns true if a run was started.
     */
    public boolean downLoadOneEnter(int enterId) {
        //保存当前时间
        SharePrefs.set(SimbaApplication.mContext, GlobalVarData.getInstance().getCurrentSimbaIdStr() + "downLoadOneEnter" + enterId, System.currentTimeMillis());
        // A new run starts when none is marked running, or when the last subscriber is missing or
        // already unsubscribed.
        if(!running.get() || subscriber == null || subscriber.isUnsubscribed() ) {
            running.set(true);
            subscriber = new Subscriber<Long>() {
                @Override
                public void onCompleted() {
                    running.set(false);
                    // State 5 (no info arrived) or 6 (info arrived) is both posted as an Integer
                    // event and stored in GlobalVarData; only state 6 also asks listeners to
                    // refresh the whole enterprise.
                    if (null == DownloadOneEnterFile.this.enterInfo) {
                        EventBus.getDefault().post(5);
                        GlobalVarData.getInstance().setOrgDownloadstate(5);
                    } else {
                        EventBus.getDefault().post(6);
                        GlobalVarData.getInstance().setOrgDownloadstate(6);
                        EventBus.getDefault().post(new SyncMsgEvent.SyncRefreshEnterEvent(enterId, "", "enter_all_modify"));
                    }
                    DepartCacheManager.getInstance().clearDeptMemberCache();//通知下载完成清除缓存
                }

                @Override
                public void onError(Throwable e) {
                    LogUtils.v("组织解析失败");
                    e.printStackTrace();
                    // Every failure reports state 5 and clears the member cache, the same as a run
                    // that finished without info.
                    EventBus.getDefault().post(5);
                    GlobalVarData.getInstance().setOrgDownloadstate(5);
                    DepartCacheManager.getInstance().clearDeptMemberCache();//通知下载完成清除缓存
                    running.set(false);
                }

                @Override
                public void onNext(Long o) {
                    // The single elapsed-time value clears running before onCompleted runs.
                    running.set(false);
                }
            };
            execute(subscriber, enterId);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 刷新每个企业，3分钟内不重复刷新
     */
    public boolean refreshOneEnter(long enterId) {
        // Reads the key written by downLoadOneEnter; a default of 0 means no recorded download, so
        // the check passes.
        long refreshTime = SharePrefs.get(SimbaApplication.mContext, GlobalVarData.getInstance().getCurrentSimbaIdStr() + "downLoadOneEnter" + enterId, 0l);
        // The window is 180000 ms; a value stored at 1000000 and checked at 1100000 gives 100000,
        // so the call returns false.
        if (System.currentTimeMillis() - refreshTime < 1000 * 60 * 3) {
            return false;
        } else {
            // The id is narrowed to int; values above Integer.MAX_VALUE wrap around.
            return downLoadOneEnter( (int) enterId);
        }
    }
}
