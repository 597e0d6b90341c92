/*
 * Dissolves an enterprise group: the UseCase base runs the Observable built here on the given
 * executors, and that Observable comes from the repository's dissolveEnter call for the id carried
 * in Params.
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
 * 解散企业群
 *
 */
public class DissolveEnter extends UseCase<BaseResult, DissolveEnter.Params> {

    private EnterRepository enterRepository;

    /**
     * Takes the repository and threads from the caller.
     */
    public DissolveEnter(EnterRepository enterRepository,ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.enterRepository=enterRepository;
    }

    /**
     * Uses the shared JobExecutor and UIThread instances and a fresh EnterDataRepository.
     */
    public DissolveEnter(){
        super(JobExecutor.getInstance(), UIThread.getInstance());
        enterRepository=new EnterDataRepository();
    }

    @Override
    protected Observable<BaseResult> buildUseCaseObservable(Params params) {
        // Params is dereferenced directly, so a null Params throws here.
        return this.enterRepository.dissolveEnter(params.enterId);
    }

    public static class Params{
        private final long enterId;

        /**
         * Private, so callers build Params only through toParams.
         */
        private Params(long enterId){this.enterId=enterId;}

        public static Params toParams(long enterId) {return new Params(enterId);}
    }
}
