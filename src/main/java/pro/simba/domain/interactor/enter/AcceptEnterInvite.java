/*
 * Use case that accepts an invitation to join an enterprise. buildUseCaseObservable first checks
 * that the requested user number fits in an int, then returns the repository's acceptEnterInvite
 * observable for the enterprise id, that number and the invitation code. Params holds the three
 * values and is built only through toParams.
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

/**
 * 接受企业邀请
 */
public class AcceptEnterInvite extends UseCase<BaseResult, AcceptEnterInvite.Params> {

    /**
     * Source of the observable; it is set once, in whichever constructor is used.
     */
    private EnterRepository enterRepository;

    /**
     * For callers that supply their own repository and executors, which are passed up to UseCase.
     */
    public AcceptEnterInvite(EnterRepository enterRepository, ThreadExecutor threadExecutor,
                             PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.enterRepository = enterRepository;
    }

    /**
     * Default wiring: the shared JobExecutor and UIThread instances and a new EnterDataRepository.
     */
    public AcceptEnterInvite() {
        super(JobExecutor.getInstance(), UIThread.getInstance());
        this.enterRepository = new EnterDataRepository();
    }

    @Override
    protected Observable<BaseResult> buildUseCaseObservable(Params params) {

        // The repository takes an int, so reqUserNumber is narrowed by the cast. Values outside
        // the int range are rejected with an error instead of being sent.
        if (params.reqUserNumber != (int) params.reqUserNumber) {
            // For example, 3000000000 casts to -1294967296, so the check fails and the error is
            // returned without calling the repository; 42 casts to itself and passes.
            return Observable.error(new IllegalArgumentException("reqUserNumber out of int range: " + params.reqUserNumber));
        }
        return enterRepository.acceptEnterInvite(params.enterId, (int) params.reqUserNumber, params.invitationCode);
    }

    public static class Params {
        //邀请码
        private final String invitationCode;
        //企业ID
        private final long enterId;

        private final long reqUserNumber;

        private Params(long enterId, long reqUserNumber, String invitationCode) {
            this.invitationCode = invitationCode;
            this.enterId = enterId;
            this.reqUserNumber = reqUserNumber;
        }

        /**
         * Arguments go in the order enterId, reqUserNumber, invitationCode; none is validated
         * here.
         */
        public static Params toParams(long enterId, long reqUserNumber, String invitationCode) {
            return new Params(enterId, reqUserNumber, invitationCode);
        }
    }
}
