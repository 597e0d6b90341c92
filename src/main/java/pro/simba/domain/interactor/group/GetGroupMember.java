/*
 * Fetches a single member of a single group from the repository by group number and user number.
 * Params carries both numbers into buildUseCaseObservable. With the no-argument constructor, work
 * runs on JobExecutor and results are observed on UIThread.
 */
package pro.simba.domain.interactor.group;

import pro.simba.data.executor.JobExecutor;
import pro.simba.data.executor.UIThread;
import pro.simba.data.repository.GroupDataRepository;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.repository.GroupRepository;
import pro.simba.imsdk.handler.result.GroupMemberResult;

import rx.Observable;

/**
 * 获取单个群成员
 * 调用{@link JobExecutor}创建一个工作线程.调用{@link pro.simba.data.executor.UIThread}在UI线程观察执行的位置
 */

public class GetGroupMember extends UseCase<GroupMemberResult, GetGroupMember.Params> {

    private GroupRepository groupRepository;

    public GetGroupMember(GroupRepository groupRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.groupRepository = groupRepository;
    }

    public GetGroupMember() {
        super(JobExecutor.getInstance(), UIThread.getInstance());
        this.groupRepository = new GroupDataRepository();
    }

    @Override
    protected Observable<GroupMemberResult> buildUseCaseObservable(Params params) {
        // The params fields are read directly, so a null Params cannot be used.
        return groupRepository.getGroupMember(params.groupNumber, params.userNumber);
    }

    /**
     * Immutable pair; toParams and the public constructor build the same object, taking the group
     * number first and the user number second.
     */
    public static class Params {
        private final long groupNumber;
        private final long userNumber;

        public Params(long groupNumber,long userNumber) {
            this.groupNumber = groupNumber;
            this.userNumber = userNumber;
        }

        /**
         * 构造参数对象
         */
        public static Params toParams(long groupNumber,long userNumber) {
            return new Params(groupNumber,userNumber);
        }
    }
}
