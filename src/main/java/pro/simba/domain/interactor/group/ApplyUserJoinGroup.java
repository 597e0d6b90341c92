/*
 * Applies to join a group. The group number and application text from Params go to
 * GroupRepository.applyUserJoinGroup, and its ApplyGroupResult Observable becomes the use case's
 * stream. The no-argument constructor supplies the JobExecutor and UIThread singletons and a new
 * GroupDataRepository; the other constructor takes all three from the caller.
 */
package pro.simba.domain.interactor.group;

import pro.simba.data.executor.JobExecutor;
import pro.simba.data.executor.UIThread;
import pro.simba.data.repository.GroupDataRepository;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.repository.GroupRepository;
import pro.simba.imsdk.handler.result.ApplyGroupResult;

import rx.Observable;

public class ApplyUserJoinGroup extends UseCase<ApplyGroupResult,ApplyUserJoinGroup.Params> {

    private GroupRepository groupRepository;

    public ApplyUserJoinGroup(GroupRepository groupRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.groupRepository = groupRepository;
    }

    public ApplyUserJoinGroup() {
        super(JobExecutor.getInstance(), UIThread.getInstance());
        this.groupRepository = new GroupDataRepository();
    }

    @Override
    protected Observable<ApplyGroupResult> buildUseCaseObservable(Params params) {
        return this.groupRepository.applyUserJoinGroup(params.groupNumber,params.applicationContent);
    }

    public static class Params{
        private final long groupNumber;
        /**
         * Free text passed on as given; empty or null content is not rejected here.
         */
        private final String applicationContent;

        private Params(long groupNumber, String applicationContent) {
            this.groupNumber = groupNumber;
            this.applicationContent = applicationContent;
        }

        /**
         * Static factory over the private constructor, so Params can only be built with both
         * values.
         */
        public static Params toParams(long groupNumber, String applicationContent) {
            Params params = new Params(groupNumber,applicationContent);
            return params;
        }

    }
}
