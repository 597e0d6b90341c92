/*
 * Changes a group's reminder setting in two ways. As a UseCase, buildUseCaseObservable returns
 * GroupRepository.cancelReminder for the group number in Params. execCancelReminder subscribes to
 * that same call for a GroupBean and acts on the reply. On success it marks the bean, writes it to
 * the group table and updates the message queue. On failure it shows a toast, may remove the
 * group, and posts a RefreshGroupReminderEvent so views can reset.
 */
package pro.simba.domain.interactor.group;

import cn.calnotra.activitys.event.RefreshGroupReminderEvent;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.msg.MsgQueue;
import cn.calnotra.manager.GroupManager;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import pro.simba.data.executor.JobExecutor;
import pro.simba.data.executor.UIThread;
import pro.simba.data.repository.GroupDataRepository;
import pro.simba.data.source.group.mapper.GroupDataMapper;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.repository.GroupRepository;
import pro.simba.imsdk.handler.result.BaseResult;

import rx.Observable;
import rx.Subscriber;

/**
 * 群消息免打扰
 */

public class CancelReminder extends UseCase<BaseResult, CancelReminder.Params> {

    private GroupRepository groupRepository;

    public CancelReminder(GroupRepository groupRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.groupRepository = groupRepository;
    }

    public CancelReminder(){
        super(JobExecutor.getInstance(), UIThread.getInstance());
        this.groupRepository = new GroupDataRepository();
    }

    @Override
    protected Observable<BaseResult> buildUseCaseObservable(Params params) {
        return this.groupRepository.cancelReminder(params.groupNumber);
    }

    public static class Params {
        private final long groupNumber;

        private Params(long groupNumber) {
            this.groupNumber = groupNumber;
        }

        public static Params toParams(long groupNumber) {
            Params params = new Params(groupNumber);
            return params;
        }
    }

    /**
     * Subscribes directly to the repository call rather than going through buildUseCaseObservable,
     * so the executors given to the constructor are not used. A null bean returns without sending
     * any request.
     */
    public void execCancelReminder(final GroupBean groupBean) {
        if (groupBean == null) {
            return;
        }
        // The injecting constructor may have received null, so a default repository is created
        // here.
        if (this.groupRepository == null) {
            this.groupRepository = new GroupDataRepository();
        }
        groupRepository.cancelReminder(groupBean.gid)
                .subscribe(new Subscriber<BaseResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a stream error, the inverse of the current flag is posted for this
                        // group so that listeners can restore their switch.
                        EventBus.getDefault().post(new RefreshGroupReminderEvent(groupBean.gid, groupBean.isReminder ? false : true));

                        ToastUtils.display(SimbaApplication.mContext, "操作失败");
                    }

                    @Override
                    public void onNext(BaseResult baseResult) {
                        // Codes 200 and 503 both count as success; a null result or any other code
                        // takes the failure branch. No event is posted on success.
                        if (baseResult != null && (baseResult.getResultCode() == 200 || baseResult.getResultCode() == 503)) {
                            groupBean.isReminder = true;
                            // isReminder is set before the bean is mapped to a GroupTable and
                            // passed to the group DAO's insert, so the stored row carries the new
                            // flag.
                            DaoFactory.getInstance().getGroupDao().insert(GroupDataMapper.groupBean2GroupTable(groupBean));
                            MsgQueue.getInstance().changeGroupMsg(groupBean.gid, true);
                        } else {
                            // A server message, when present, replaces the generic text. Code 500
                            // deletes the group only when the reply also carries a message,
                            // because that check sits inside this branch.
                            if (baseResult != null && !TextUtil.isEmpty(baseResult.getResultMessage())) {
                                ToastUtils.display(SimbaApplication.mContext, baseResult.getResultMessage());
                                if (baseResult.getResultCode() == 500) {
                                    // 移除该群
                                    GroupManager.deleteGroup(groupBean.gid);
                                }
                            } else {
                                ToastUtils.display(SimbaApplication.mContext, "操作失败");
                            }
                            // Posts the inverse of the current flag, e.g. true when isReminder is
                            // false, as the event has the switch's sense.
                            EventBus.getDefault().post(new RefreshGroupReminderEvent(groupBean.gid, groupBean.isReminder ? false : true));
                        }
                    }
                });
    }
}
