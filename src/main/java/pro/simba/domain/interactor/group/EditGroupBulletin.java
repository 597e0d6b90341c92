/*
 * Sends a new group bulletin through GroupRepository and applies the reply locally.
 * buildUseCaseObservable serves the UseCase path, using Params from toParams.
 * execEditGroupBulletin subscribes on its own, toasts the outcome, saves or deletes the group
 * through GroupManager, and finally posts a sticky RefreshGroupInfoEvent keyed by the group's gid.
 * The bulletin text is passed only to the repository call, and the bean is modified only when the
 * server answers 200.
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

public class EditGroupBulletin extends UseCase<BaseResult, EditGroupBulletin.Params> {

    private GroupRepository groupRepository;

    public EditGroupBulletin(GroupRepository groupRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.groupRepository = groupRepository;
    }

    /**
     * Used when nothing is injected: it takes the shared JobExecutor and UIThread and creates its
     * own GroupDataRepository.
     */
    public EditGroupBulletin() {
        super(JobExecutor.getInstance(), UIThread.getInstance());
        this.groupRepository = new GroupDataRepository();
    }

    @Override
    protected Observable<BaseResult> buildUseCaseObservable(EditGroupBulletin.Params params) {
        return groupRepository.editGroupBulletin(params.groupNumber, params.bulletin);
    }

    public void execEditGroupBulletin(final GroupBean groupBean, final String bulletin) {
        // Bypasses buildUseCaseObservable and Params and subscribes to the repository observable
        // directly. addSubscription registers the result with the base class so it can be tracked
        // alongside other subscriptions.
        final Subscription subscription = groupRepository.editGroupBulletin(groupBean.gid, bulletin).subscribe(new Observer<BaseResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.display(SimbaApplication.mContext, "修改失败");
            }

            @Override
            public void onNext(BaseResult baseResult) {
                if (baseResult != null && baseResult.getResultCode() == 200) {
                    ToastUtils.display(SimbaApplication.mContext, "修改成功");
                    // On 200 the bean's add_date is set to the current epoch milliseconds and the
                    // whole bean is saved. No other field of the bean is changed here.
                    groupBean.add_date = System.currentTimeMillis();
                    GroupManager.saveGroupInfo(groupBean);

                } else if (baseResult != null && !TextUtil.isEmpty(baseResult.getResultMessage())) {

                    ToastUtils.display(SimbaApplication.mContext, baseResult.getResultMessage());

                    // Deletion needs both code 500 and a non-empty message. A 500 without a
                    // message takes the else branch instead.
                    if (baseResult.getResultCode() == 500) {
                        GroupManager.deleteGroup(groupBean.gid);
                    }
                } else {
                    ToastUtils.display(SimbaApplication.mContext, "修改失败");
                }

                // Posted sticky after whichever onNext branch ran, so a screen that subscribes
                // later still receives it. onError does not post it.
                EventBus.getDefault().postSticky(new RefreshGroupInfoEvent(groupBean.gid));
            }
        });
        addSubscription(subscription);
    }

    public static class Params {
        private final long groupNumber;
        private final String bulletin;

        private Params(long groupNumber, String bulletin) {
            this.groupNumber = groupNumber;
            this.bulletin = bulletin;
        }

        /**
         * The only way to build Params, because the constructor is private. Neither value is
         * checked.
         */
        public static EditGroupBulletin.Params toParams(long groupNumber, String bulletin) {
            return new EditGroupBulletin.Params(groupNumber, bulletin);
        }
    }
}
