/*
 * Accepts users' applications to join a group. Params carries the invitation code, group number
 * and requesting user number. buildUseCaseObservable passes them to
 * GroupRepository.acceptGroupApplyUser, whose BaseResult stream is what the use case runs. The
 * no-argument constructor supplies the JobExecutor and UIThread singletons and a new
 * GroupDataRepository.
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
 * 同意整个群申请加群的用户
 */
public class AcceptGroupApplyUser extends UseCase<BaseResult, AcceptGroupApplyUser.Params> {

    private GroupRepository groupRepository;

    public AcceptGroupApplyUser(GroupRepository groupRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.groupRepository = groupRepository;
    }

    public AcceptGroupApplyUser() {
        super(JobExecutor.getInstance(), UIThread.getInstance());
        this.groupRepository = new GroupDataRepository();
    }

    @Override
    protected Observable<BaseResult> buildUseCaseObservable(Params params) {
        return this.groupRepository.acceptGroupApplyUser(params.invitationCode, params.groupNumber, params.reqUserNumber);
    }

    public static class Params {
        private final String invitationCode;
        private final long groupNumber;
        /**
         * Unlike the other fields, this one is public and not final, so it can be changed after
         * toParams and before the use case builds its stream.
         */
        public int reqUserNumber;

        private Params(String invitationCode, long groupNumber, int reqUserNumber) {
            this.invitationCode = invitationCode;
            this.groupNumber = groupNumber;
            this.reqUserNumber = reqUserNumber;
        }

        /**
         * The only way to build Params, since the constructor is private; values are stored as
         * given without checks.
         */
        public static Params toParams(String invitationCode, long groupNumber, int reqUserNumber) {
            Params params = new Params(invitationCode, groupNumber, reqUserNumber);
            return params;
        }
    }
}
