/*
 * Builds a use case that sends one group's forbid-talk setting to the repository as an int flag
 * paired with the group number. buildUseCaseObservable passes both to setForbidTalkGroup and
 * returns the BaseResult stream without inspecting the result.
 */
package pro.simba.domain.interactor.group;

import pro.simba.data.executor.JobExecutor;
import pro.simba.data.executor.UIThread;
import pro.simba.data.repository.GroupDataRepository;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.repository.GroupRepository;
import pro.simba.imsdk.handler.result.BaseResult;

import rx.Observable;

/**
 * 设置讨论组静默
 */
public class SetForbidTalkGroup extends UseCase<BaseResult, SetForbidTalkGroup.Params> {

    private GroupRepository groupRepository;

    public SetForbidTalkGroup(GroupRepository groupRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.groupRepository = groupRepository;
    }

    /**
     * Default wiring: the JobExecutor and UIThread singletons plus a new GroupDataRepository.
     */
    public SetForbidTalkGroup() {

        super(JobExecutor.getInstance(), UIThread.getInstance());
        groupRepository = new GroupDataRepository();
    }


    @Override
    protected Observable<BaseResult> buildUseCaseObservable(Params params) {
        return this.groupRepository.setForbidTalkGroup(params.groupNumber, params.forbidTalk);
    }

    public static class Params {
        private final long groupNumber;
        /**
         * Passed to the repository as given; this class does not limit it to any set of values.
         */
        private final int forbidTalk;

        private Params(long groupNumber, int forbidTalk) {
            this.groupNumber = groupNumber;
            this.forbidTalk = forbidTalk;
        }

        /**
         * Only way to build Params, since the constructor is private.
         */
        public static Params toParams(long groupNumber, int forbidTalk) {
            return new Params(groupNumber, forbidTalk);
        }
    }
}
