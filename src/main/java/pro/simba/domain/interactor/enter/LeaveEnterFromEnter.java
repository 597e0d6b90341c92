/*
 * Calls EnterRepository.leaveEnterFromEnter with an enter id and a user number, and exposes the
 * BaseResult reply as an Observable. Unlike LeaveEnterFromUser, this class also sends a
 * userNumber.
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

public class LeaveEnterFromEnter extends UseCase<BaseResult, LeaveEnterFromEnter.Params> {

    private EnterRepository enterRepository;

    public LeaveEnterFromEnter(EnterRepository enterRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.enterRepository = enterRepository;
    }

    /**
     * Default wiring: it uses the shared executor instances from getInstance and a new
     * EnterDataRepository.
     */
    public LeaveEnterFromEnter() {
        super(JobExecutor.getInstance(), UIThread.getInstance());
        this.enterRepository = new EnterDataRepository();
    }

    @Override
    protected Observable<BaseResult> buildUseCaseObservable(Params params) {
        // Both arguments are longs in the order enterId, userNumber, so swapping them at toParams
        // would still compile. A null params throws NullPointerException.
        return enterRepository.leaveEnterFromEnter(params.enterId, params.userNumber);
    }

    public static class Params {
        private final long enterId;
        private final long userNumber;

        private Params(long enterId, long userNumber) {
            this.enterId = enterId;
            this.userNumber = userNumber;
        }

        public static Params toParams(long enterId, long userNumber) {
            return new Params(enterId, userNumber);
        }
    }
}
