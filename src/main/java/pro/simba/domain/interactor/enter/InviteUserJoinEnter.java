/*
 * Invites one person, identified by a mobile number and a name, into a department of an enter with
 * a given position, and returns an InviteUserJoinEnterResult Observable. toParams packs the five
 * values into an immutable Params. buildUseCaseObservable forwards them in the same order to
 * EnterRepository.inviteUserJoinEnter.
 */
package pro.simba.domain.interactor.enter;

import pro.simba.data.executor.JobExecutor;
import pro.simba.data.executor.UIThread;
import pro.simba.data.repository.EnterDataRepository;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.repository.EnterRepository;
import pro.simba.imsdk.handler.result.InviteUserJoinEnterResult;

import rx.Observable;

public class InviteUserJoinEnter extends UseCase<InviteUserJoinEnterResult, InviteUserJoinEnter.Params> {

    private EnterRepository enterRepository;

    public InviteUserJoinEnter(EnterRepository enterRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.enterRepository = enterRepository;
    }

    /**
     * Default wiring: it uses the executor instances from getInstance and a new
     * EnterDataRepository.
     */
    public InviteUserJoinEnter() {
        super(JobExecutor.getInstance(), UIThread.getInstance());
        this.enterRepository = new EnterDataRepository();
    }

    @Override
    protected Observable<InviteUserJoinEnterResult> buildUseCaseObservable(Params params) {
        // Four of the five arguments are Strings, so the order mobile, username, enterId, deptId,
        // position must match toParams. A mix-up such as swapping mobile and username would still
        // compile.
        return enterRepository.inviteUserJoinEnter(params.mobile, params.username, params.enterId, params.deptId, params.position);
    }

    public static class Params {
        private final String mobile;
        private final String username;
        private final long enterId;
        private final String deptId;
        /**
         * Like the other Strings here, position is passed verbatim, with no null or empty check.
         */
        private final String position;

        private Params(String mobile, String username, long enterId, String deptId, String position) {
            this.mobile = mobile;
            this.username = username;
            this.enterId = enterId;
            this.deptId = deptId;
            this.position = position;
        }

        public static Params toParams(String mobile, String username, long enterId, String deptId, String position) {
            return new Params(mobile, username, enterId, deptId, position);
        }
    }
}
