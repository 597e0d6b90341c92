/*
 * Calls EnterRepository.leaveEnterFromUser with only an enter id and returns the BaseResult reply
 * as an Observable. Unlike LeaveEnterFromEnter, no user number is passed.
 */
package pro.simba.domain.interactor.enter;

import pro.simba.data.executor.JobExecutor;
import pro.simba.data.executor.UIThread;
import pro.simba.data.repository.EnterDataRepository;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.repository.EnterRepository;
import pro.simba.imsdk.handler.result.BaseResult;

import rx.Observable;

public class LeaveEnterFromUser extends UseCase<BaseResult, LeaveEnterFromUser.Params> {

    private EnterRepository enterRepository;

    public LeaveEnterFromUser(EnterRepository enterRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.enterRepository = enterRepository;
    }

    /**
     * Default wiring: it uses the executor instances from getInstance and a new
     * EnterDataRepository.
     */
    public LeaveEnterFromUser() {
        super(JobExecutor.getInstance(), UIThread.getInstance());
        this.enterRepository = new EnterDataRepository();
    }

    @Override
    protected Observable<BaseResult> buildUseCaseObservable(Params params) {
        // The enterId is forwarded unchecked. A null params throws NullPointerException before the
        // repository is called.
        return enterRepository.leaveEnterFromUser(params.enterId);
    }

    public static class Params {
        private final long enterId;

        private Params(long enterId) {
            this.enterId = enterId;
        }

        public static Params toParams(long enterId) {
            return new Params(enterId);
        }
    }
}
