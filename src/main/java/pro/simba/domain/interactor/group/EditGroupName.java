/*
 * Renames a group through GroupRepository and mirrors the reply in local storage. Callers can run
 * the UseCase pipeline with Params from toParams, where buildUseCaseObservable just forwards to
 * the repository. Alternatively, execEditGroupName handles the reply itself: it toasts, persists
 * or drops the group via GroupManager, and then posts a sticky RefreshGroupInfoEvent. The new name
 * is sent to the repository but not written onto the bean here.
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

public class EditGroupName extends UseCase<BaseResult, EditGroupName.Params> {

    private GroupRepository groupRepository;

    public EditGroupName(GroupRepository groupRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.groupRepository = groupRepository;
    }

    /**
     * Fallback constructor that uses the JobExecutor and UIThread singletons and a fresh
     * GroupDataRepository.
     */
    public EditGroupName() {
        super(JobExecutor.getInstance(), UIThread.getInstance());
        this.groupRepository = new GroupDataRepository();
    }

    @Override
    protected Observable<BaseResult> buildUseCaseObservable(EditGroupName.Params params) {
        return groupRepository.editGroupName(params.groupNumber, params.groupName);
    }

    public void execEditGroupName(final GroupBean groupBean, final String groupName) {
        // Subscribes directly instead of going through buildUseCaseObservable. The resulting
        // Subscription goes to addSubscription, so the base class holds it with any others.
        final Subscription subscription = groupRepository.editGroupName(groupBean.gid, groupName).subscribe(new Observer<BaseResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.display(SimbaApplication.mContext, "修改失败");
            }

            @Override
            public void onNext(BaseResult baseResult) {
                // A reply counts as success only when it is non-null and its code is exactly 200.
                if (baseResult != null && baseResult.getResultCode() == 200) {
                    ToastUtils.display(SimbaApplication.mContext, "修改成功");
                    // The only local change on success is stamping add_date with the current epoch
                    // milliseconds before the bean is saved.
                    groupBean.add_date = System.currentTimeMillis();
                    GroupManager.saveGroupInfo(groupBean);

                } else if (baseResult != null && !TextUtil.isEmpty(baseResult.getResultMessage())) {

                    ToastUtils.display(SimbaApplication.mContext, baseResult.getResultMessage());

                    // Reached only when the reply has a non-empty message, so a 500 without one
                    // leaves the group in place.
                    if (baseResult.getResultCode() == 500) {
                        GroupManager.deleteGroup(groupBean.gid);
                    }
                } else {
                    ToastUtils.display(SimbaApplication.mContext, "修改失败");
                }
                // Sent after every onNext outcome, including the deletion case, so listeners
                // reload the group by gid. Errors reported through onError send nothing.
                EventBus.getDefault().postSticky(new RefreshGroupInfoEvent(groupBean.gid));
            }
        });
        addSubscription(subscription);
    }

    public static class Params {
        private final long groupNumber;
        private final String groupName;

        private Params(long groupNumber, String groupName) {
            this.groupNumber = groupNumber;
            this.groupName = groupName;
        }

        /**
         * Factory for Params; the private constructor leaves this as the only way to create one,
         * and it does no validation.
         */
        public static EditGroupName.Params toParams(long groupNumber, String groupName) {
            return new EditGroupName.Params(groupNumber, groupName);
        }
    }

}
