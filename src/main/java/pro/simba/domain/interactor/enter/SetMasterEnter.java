/*
 * Use case that asks the repository to make one enterprise the master one; Params carries only the
 * enterprise id. buildUseCaseObservable passes that id to EnterRepository.setMasterEnter. No local
 * default-company state is changed here; SetMasterEnterSubscriber is the code that applies it when
 * a BaseResult comes back with code 200.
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
 * 设置默认
 */
public class SetMasterEnter extends UseCase<BaseResult,SetMasterEnter.Params>{
    private EnterRepository enterRepository;

    public SetMasterEnter(EnterRepository enterRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.enterRepository = enterRepository;
    }

    /**
     * Default wiring: JobExecutor for the work, UIThread for delivery, and a new
     * EnterDataRepository.
     */
    public SetMasterEnter() {
        super(JobExecutor.getInstance(),UIThread.getInstance());
        enterRepository = new EnterDataRepository();
    }

    @Override
    protected Observable<BaseResult> buildUseCaseObservable(Params params) {
        return enterRepository.setMasterEnter(params.enterId);
    }

    public static class Params{
        private final long enterId;

        private Params(long enterId) {
            this.enterId = enterId;
        }

        public static SetMasterEnter.Params toParams(long enterId){
            return new SetMasterEnter.Params(enterId);
        }
    }

}
