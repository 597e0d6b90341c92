/*
 * Refuses an enter invitation and returns a BaseResult Observable. toParams collects the enter id,
 * a request number, an invitation code, a foreverRefuse flag and refusal text.
 * buildUseCaseObservable passes all five to EnterRepository.refuseEnterInvite. Params is
 * immutable, and the outer class reads its private fields directly.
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

public class RefuseEnterInvite extends UseCase<BaseResult, RefuseEnterInvite.Params> {

    private EnterRepository enterRepository;

    public RefuseEnterInvite(EnterRepository enterRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.enterRepository = enterRepository;
    }

    /**
     * Default wiring: it uses the executor instances from getInstance and a new
     * EnterDataRepository.
     */
    public RefuseEnterInvite() {
        super(JobExecutor.getInstance(), UIThread.getInstance());
        this.enterRepository = new EnterDataRepository();
    }

    @Override
    protected Observable<BaseResult> buildUseCaseObservable(Params params) {
        // The order here is enterId, requestNumber, invitationCode, foreverRefuse, refuseContent.
        // It matches the constructor and toParams, but not the order in which the fields are
        // declared.
        return enterRepository.refuseEnterInvite(params.enterId, params.requestNumber, params.invitationCode, params.foreverRefuse, params.refuseContent);
    }

    public static class Params {
        private final long enterId;
        private final String invitationCode;
        private final boolean foreverRefuse;
        private final String refuseContent;
        /**
         * requestNumber is an int, while the enterId it travels with is a long.
         */
        private final int requestNumber;

        private Params(long enterId, int requestNumber, String invitationCode, boolean foreverRefuse, String refuseContent) {
            this.enterId = enterId;
            this.invitationCode = invitationCode;
            this.foreverRefuse = foreverRefuse;
            this.refuseContent = refuseContent;
            this.requestNumber = requestNumber;
        }

        /**
         * enterId is accepted here as an int and widened to long when passed to the constructor,
         * so 42 arrives as 42L. The Strings are passed on without null checks.
         */
        public static Params toParams(int enterId, int requestNumber, String invitationCode, boolean foreverRefuse, String refuseContent) {
            return new Params(enterId, requestNumber, invitationCode, foreverRefuse, refuseContent);
        }
    }
}
