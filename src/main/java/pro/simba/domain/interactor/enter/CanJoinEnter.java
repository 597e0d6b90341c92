/*
 * Use case that asks the repository whether the current user may join an enterprise, returning its
 * canJoinEnter observable. It takes no input.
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
 * 是否可以加入企业
 */
public class CanJoinEnter extends UseCase<BaseResult, Void> {

    private EnterRepository enterRepository;

    /**
     * Constructor for an injected repository and executors, which are passed up to UseCase.
     */
    public CanJoinEnter(EnterRepository enterRepository, ThreadExecutor threadExecutor,
                        PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.enterRepository = enterRepository;
    }

    /**
     * Default wiring with the shared JobExecutor and UIThread instances and a new
     * EnterDataRepository.
     */
    public CanJoinEnter() {
        super(JobExecutor.getInstance(), UIThread.getInstance());
        this.enterRepository = new EnterDataRepository();
    }

    @Override
    protected Observable<BaseResult> buildUseCaseObservable(Void params) {

        return enterRepository.canJoinEnter();
    }


}
