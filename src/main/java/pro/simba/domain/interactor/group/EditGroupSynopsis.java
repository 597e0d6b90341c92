/*
 * Updates a group's synopsis through GroupRepository and reflects the reply locally.
 * buildUseCaseObservable serves the UseCase path with Params made by toParams.
 * execEditGroupSynopsis subscribes itself, shows a toast, saves or deletes the group through
 * GroupManager, and then posts a sticky RefreshGroupInfoEvent for that gid. The synopsis string
 * reaches only the repository call; on success the bean is saved with just a new add_date.
 */
package pro.simba.domain.interactor.group;

import cn.calnotra.activitys.event.RefreshGroupInfoEvent;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.manager.GroupManager;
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

public class EditGroupSynopsis extends UseCase<BaseResult, EditGroupSynopsis.Params> {

    private GroupRepository groupRepository;

    public EditGroupSynopsis(GroupRepository groupRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.groupRepository = groupRepository;
    }

    /**
     * No-argument form that wires the shared JobExecutor and UIThread with a newly created
     * GroupDataRepository.
     */
    public EditGroupSynopsis() {
        super(JobExecutor.getInstance(), UIThread.getInstance());
        this.groupRepository = new GroupDataRepository();
    }

    @Override
    protected Observable<BaseResult> buildUseCaseObservable(EditGroupSynopsis.Params params) {
        return groupRepository.editGroupSynopsis(params.groupNumber, params.synopsis);
    }

    public void execEditGroupSynopsis(final GroupBean groupBean, final String synopsis) {
        // Skips buildUseCaseObservable and subscribes to the repository call directly.
        // addSubscription keeps the returned Subscription with the base class.
        final Subscription subscription = groupRepository.editGroupSynopsis(groupBean.gid, synopsis).subscribe(new Observer<BaseResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.display(SimbaApplication.mContext, "修改失败");
            }

            @Override
            public void onNext(BaseResult baseResult) {
                // Code 200 on a non-null reply is the only success case. Anything else goes to one
                // of the two branches below.
                if (baseResult != null && baseResult.getResultCode() == 200) {
                    ToastUtils.display(SimbaApplication.mContext, "修改成功");
                    // add_date becomes the current epoch milliseconds, and then GroupManager saves
                    // the whole bean.
                    groupBean.add_date = System.currentTimeMillis();
                    GroupManager.saveGroupInfo(groupBean);

                } else if (baseResult != null && !TextUtil.isEmpty(baseResult.getResultMessage())) {

                    ToastUtils.display(SimbaApplication.mContext, baseResult.getResultMessage());

                    // Local deletion happens only for code 500 with a non-empty message. An empty
                    // message routes a 500 to the generic toast, and the group is not deleted.
                    if (baseResult.getResultCode() == 500) {
                        GroupManager.deleteGroup(groupBean.gid);
                    }
                } else {
                    ToastUtils.display(SimbaApplication.mContext, "修改失败");
                }

                // Posted sticky at the end of onNext whatever the outcome, so a screen registering
                // afterwards still receives it. onError does not post.
                EventBus.getDefault().postSticky(new RefreshGroupInfoEvent(groupBean.gid));
            }
        });
        addSubscription(subscription);
    }

    public static class Params {
        private final long groupNumber;
        private final String synopsis;

        private Params(long groupNumber, String synopsis) {
            this.groupNumber = groupNumber;
            this.synopsis = synopsis;
        }

        /**
         * Sole constructor path for Params, since the constructor is private. The values are
         * stored as given.
         */
        public static EditGroupSynopsis.Params toParams(long groupNumber, String synopsis) {
            return new EditGroupSynopsis.Params(groupNumber, synopsis);
        }
    }

}
