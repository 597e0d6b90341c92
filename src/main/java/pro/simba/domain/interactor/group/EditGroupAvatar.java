/*
 * Changes a group's avatar through GroupRepository and reflects the reply in local state. There
 * are two entry points. The UseCase path uses Params built by toParams, and buildUseCaseObservable
 * only returns the repository observable. execEditGroupAvatar instead subscribes itself, shows a
 * toast, saves or deletes the group through GroupManager, and then posts a sticky
 * RefreshGroupInfoEvent so screens holding that group can reload. The two constructors differ only
 * in where the repository and executors come from.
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

public class EditGroupAvatar extends UseCase<BaseResult, EditGroupAvatar.Params> {

    private GroupRepository groupRepository;

    public EditGroupAvatar(GroupRepository groupRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.groupRepository = groupRepository;
    }

    /**
     * Default wiring for callers that do not inject anything: the shared JobExecutor and UIThread
     * instances, plus a new GroupDataRepository for each instance.
     */
    public EditGroupAvatar() {
        super(JobExecutor.getInstance(), UIThread.getInstance());
        this.groupRepository = new GroupDataRepository();
    }

    @Override
    protected Observable<BaseResult> buildUseCaseObservable(EditGroupAvatar.Params params) {
        // The Params fields are private, but this class can read them because Params is nested
        // inside it.
        return groupRepository.editGroupAvatar(params.groupNumber, params.avatar);
    }

    public void execEditGroupAvatar(final GroupBean groupBean, final String avatar) {
        // Subscribes straight to the repository observable rather than going through
        // buildUseCaseObservable, so the callbacks below run on whatever thread that observable
        // emits on. The Subscription is passed to addSubscription so the base class keeps hold of
        // it.
        final Subscription subscription = groupRepository.editGroupAvatar(groupBean.gid, avatar).subscribe(new Observer<BaseResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.display(SimbaApplication.mContext, "修改失败");
            }

            @Override
            public void onNext(BaseResult baseResult) {
                // A null result or any code other than 200 means the change was not applied. Only
                // on 200 is the new URL written onto the caller's bean, which is then persisted.
                if (baseResult != null && baseResult.getResultCode() == 200) {
                    ToastUtils.display(SimbaApplication.mContext, "修改成功");
                    groupBean.picUrl = avatar;
                    GroupManager.saveGroupInfo(groupBean);

                } else if (baseResult != null && !TextUtil.isEmpty(baseResult.getResultMessage())) {

                    ToastUtils.display(SimbaApplication.mContext, baseResult.getResultMessage());

                    // Code 500 removes the group locally, but only when the reply also carries a
                    // message. A 500 with an empty message falls to the generic toast and keeps
                    // the group.
                    if (baseResult.getResultCode() == 500) {
                        GroupManager.deleteGroup(groupBean.gid);
                    }
                } else {
                    ToastUtils.display(SimbaApplication.mContext, "修改失败");
                }

                // Runs after every onNext branch, even after a deletion, but never from onError. A
                // transport failure therefore triggers no refresh.
                EventBus.getDefault().postSticky(new RefreshGroupInfoEvent(groupBean.gid));
            }
        });
        addSubscription(subscription);
    }

    public static class Params {
        private final long groupNumber;
        private final String avatar;

        private Params(long groupNumber, String avatar) {
            this.groupNumber = groupNumber;
            this.avatar = avatar;
        }

        public static EditGroupAvatar.Params toParams(long groupNumber, String avatar) {
            return new EditGroupAvatar.Params(groupNumber, avatar);
        }
    }
}
