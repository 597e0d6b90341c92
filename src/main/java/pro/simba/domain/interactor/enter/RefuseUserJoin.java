/*
 * Wraps a request to reject a user's application to join an enterprise as a use case. Callers
 * build a Params with toParams, and the base UseCase gets a job executor and a post-execution
 * thread. buildUseCaseObservable hands the Params fields to EnterRepository.refuseUserJoin, and
 * that Observable of BaseResult is the use case's output.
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
 * 拒绝加入
 */
public class RefuseUserJoin extends UseCase<BaseResult,RefuseUserJoin.Params>{
    private EnterRepository enterRepository;

    /**
     * Takes the repository and both threads from the caller, for wiring other than the default
     * singletons.
     */
    public RefuseUserJoin(EnterRepository enterRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.enterRepository = enterRepository;
    }

    /**
     * Default wiring: the JobExecutor and UIThread singletons, plus a new EnterDataRepository for
     * each instance.
     */
    public RefuseUserJoin() {
        super(JobExecutor.getInstance(),UIThread.getInstance());
        enterRepository = new EnterDataRepository();
    }

    @Override
    protected Observable<BaseResult> buildUseCaseObservable(Params params) {
        // params must be non-null, because reading its fields would otherwise throw
        // NullPointerException. No field is checked here, so a null or empty applyCode or
        // refuseContent reaches the repository as is.
        return enterRepository.refuseUserJoin(params.userNumber,params.applyCode,params.enterId,params.foreverRefuse,params.refuseContent);
    }

    public static class Params{
        private  final long userNumber;
        private final String applyCode;
        private final long enterId;
        private final boolean foreverRefuse;
        private final String refuseContent;

        private Params(long userNumber, String applyCode, long enterId, boolean foreverRefuse, String refuseContent) {
            this.userNumber = userNumber;
            this.applyCode = applyCode;
            this.enterId = enterId;
            this.foreverRefuse = foreverRefuse;
            this.refuseContent = refuseContent;
        }

        public static RefuseUserJoin.Params toParams(long userNumber,String applyCode,long enterId,boolean foreverRefuse,String refuseContent){
            return new RefuseUserJoin.Params(userNumber,applyCode,enterId,foreverRefuse,refuseContent);
        }
    }
}
