/*
 * Changes the message-reminder setting of one group, either as a standard use case through
 * buildUseCaseObservable or directly through execSetupReminder. The direct path subscribes to the
 * repository's setupReminder observable for a GroupBean and then reconciles local state with the
 * result. An accepted result updates the bean, the group table and the message queue; any other
 * result shows a toast or deletes the group locally, then posts a RefreshGroupReminderEvent.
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
 * 设置群消息提醒
 */
public class SetupReminder extends UseCase<BaseResult, SetupReminder.Params> {

    private GroupRepository groupRepository;

    public SetupReminder(GroupRepository groupRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.groupRepository = groupRepository;
    }

    public SetupReminder() {

        super(JobExecutor.getInstance(), UIThread.getInstance());
        groupRepository = new GroupDataRepository();
    }


    @Override
    protected Observable<BaseResult> buildUseCaseObservable(Params params) {
        return this.groupRepository.setupReminder(params.groupNumber);
    }

    public static class Params {
        private final long groupNumber;

        private Params(long groupNumber) {
            this.groupNumber = groupNumber;
        }

        public static Params toParams(long groupNumber) {
            return new Params(groupNumber);
        }
    }


    /**
     * Subscribes directly on the repository observable rather than through the executors given to
     * the superclass, so callbacks run on whatever scheduler that observable uses. A null bean
     * makes the call a no-op.
     */
    public void execSetupReminder(GroupBean groupBean) {
        if(groupBean!=null){
            // Recreates the default repository if a null one was injected; both constructors
            // otherwise set it.
            if(groupRepository==null) groupRepository = new GroupDataRepository();
            groupRepository.setupReminder(groupBean.gid).subscribe(new Subscriber<BaseResult>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // A transport error posts the inverse of the unchanged local flag, as a
                    // failure result does, then shows a generic failure toast.
                    EventBus.getDefault().post(new RefreshGroupReminderEvent(groupBean.gid, !groupBean.isReminder));
                    ToastUtils.display(SimbaApplication.mContext, "操作失败");
                }

                @Override
                public void onNext(BaseResult baseResult) {
                    // Codes 200 and 503 both count as accepted. The bean is changed in memory
                    // first so that the row mapped from it and inserted through the group DAO
                    // carries isReminder false, and the message queue gets the same false for this
                    // gid.
                    if (baseResult != null && (baseResult.getResultCode() == 200 || baseResult.getResultCode() == 503)) {
                        groupBean.isReminder = false;
                        DaoFactory.getInstance().getGroupDao().insert(GroupDataMapper.groupBean2GroupTable(groupBean));
                        MsgQueue.getInstance().changeGroupMsg(groupBean.gid, false);
                    } else {
                        if (baseResult != null && !TextUtil.isEmpty(baseResult.getResultMessage())) {
                            // With a message present, code 500 deletes the group through
                            // GroupManager instead of showing the text, and any other code shows
                            // the server text. Example: code 500 with text deletes the group; code
                            // 500 with empty text only shows the generic toast.
                            if (baseResult.getResultCode() == 500) {
                                GroupManager.deleteGroup(groupBean.gid);
                            } else {
                                ToastUtils.display(SimbaApplication.mContext, baseResult.getResultMessage());
                            }
                        } else {
                            ToastUtils.display(SimbaApplication.mContext, "操作失败");
                        }
                        // Every non-accepted path, the delete case included, ends here with the
                        // inverse of the unchanged local flag; if isReminder is true the event
                        // carries false.
                        EventBus.getDefault().post(new RefreshGroupReminderEvent(groupBean.gid,
                                !groupBean.isReminder ? true : false));
                    }
                }
            });
        }
    }
}
