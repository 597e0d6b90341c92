/*
 * Upgrades a group to an internal group tied to an enterprise id, in one of two ways. As a plain
 * use case, the observable comes straight from the repository. Through execUpgradeToInternalGroup,
 * the class subscribes itself and applies the outcome to local state. On success the passed
 * GroupBean is changed in place, cached and announced with a refresh event; on known failure codes
 * the local group or enterprise record is removed. The no-arg constructor wires the shared job
 * executor, UI thread and a new GroupDataRepository, while the other lets callers supply them.
 */
package pro.simba.domain.interactor.group;

import cn.calnotra.activitys.event.RefreshGroupInfoEvent;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.manager.GroupManager;
import cn.calnotra.manager.OrganizationDbManager;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import pro.simba.data.executor.JobExecutor;
import pro.simba.data.executor.UIThread;
import pro.simba.data.repository.GroupDataRepository;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.repository.GroupRepository;
import pro.simba.imsdk.handler.result.BaseResult;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

public class UpgradeToInternalGroup extends UseCase<BaseResult, UpgradeToInternalGroup.Params> {

    /**
     * Source of the upgrade request for both paths.
     */
    private GroupRepository groupRepository;

    public UpgradeToInternalGroup(GroupRepository groupRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.groupRepository = groupRepository;
    }

    public UpgradeToInternalGroup() {
        super(JobExecutor.getInstance(), UIThread.getInstance());
        this.groupRepository = new GroupDataRepository();
    }

    @Override
    protected Observable<BaseResult> buildUseCaseObservable(Params params) {
        // Used when the base class runs the use case with Params; groupNumber and enterId go to
        // the repository unchanged.
        return groupRepository.upgradeToInternalGroup(params.groupNumber, params.enterId);
    }

    /**
     * Does nothing when groupBean is null. Subscribes to the repository observable directly rather
     * than through buildUseCaseObservable, so the callbacks run on whatever thread that observable
     * emits on.
     */
    public void execUpgradeToInternalGroup(final GroupBean groupBean, final long enterId) {
        if (groupBean != null) {
            Subscription subscription = groupRepository.upgradeToInternalGroup(groupBean.gid, enterId).subscribe(new Observer<BaseResult>() {

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.display(SimbaApplication.mContext, "升级失败");
                }

                @Override
                public void onNext(BaseResult baseResult) {
                    // Only code 200 counts as success; a null result falls to the else branch.
                    if (baseResult != null && baseResult.getResultCode() == 200) {
                        ToastUtils.display(SimbaApplication.mContext, "升级成功");
                        // Mutates the caller's bean before caching it, so every other holder of
                        // this same object also sees the new enterId and type 1.
                        groupBean.enterId = enterId;
                        groupBean.type = 1;
                        GroupCacheManager.getInstance().put(groupBean);
                        // A sticky post keeps the event in EventBus, so subscribers that register
                        // later still receive it.
                        EventBus.getDefault().postSticky(new RefreshGroupInfoEvent(groupBean.gid));
                    } else {
                        // Codes 500 and 503 trigger local cleanup only when the server also sent a
                        // non-empty message; with an empty message, any code just shows the
                        // generic failure toast.
                        if (baseResult != null && !TextUtil.isEmpty(baseResult.getResultMessage())) {
                            ToastUtils.display(SimbaApplication.mContext, baseResult.getResultMessage());
                            if (baseResult.getResultCode() == 500) {//该组不存在，删除本地该组信息
                                GroupManager.deleteGroup(groupBean.gid);
                            }

                            if (baseResult.getResultCode() == 503) {//该企业不存在，清除与自身的企业归属关系
                                OrganizationDbManager.deleteOneEnterRelationDb(enterId);
                            }
                        } else {
                            ToastUtils.display(SimbaApplication.mContext, "升级失败");
                        }
                    }
                }
            });
            // Handed to the base class so it is tracked with the use case's other subscriptions.
            this.addSubscription(subscription);
        }
    }


    /**
     * Immutable argument holder; build it with toParams, since the constructor is private.
     */
    public static class Params {
        private final long groupNumber;
        private final long enterId;

        private Params(long groupNumber, long enterId){
            this.groupNumber = groupNumber;
            this.enterId = enterId;
        }

        public static UpgradeToInternalGroup.Params toParams(long groupNumber, long enterId) {
            return new Params(groupNumber, enterId);
        }
    }


}
