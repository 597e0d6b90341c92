/*
 * Requests the user's enters through EnterRepository.getUserEnters, which takes no arguments, and
 * returns a UserEntersResult Observable. There is no Params class because the parameter type is
 * Void.
 */
package pro.simba.domain.interactor.enter;

import pro.simba.data.executor.JobExecutor;
import pro.simba.data.executor.UIThread;
import pro.simba.data.repository.EnterDataRepository;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.repository.EnterRepository;
import pro.simba.imsdk.handler.result.UserEntersResult;

import rx.Observable;

public class GetUserEnters extends UseCase<UserEntersResult, Void> {

    private EnterRepository enterRepository;

    public GetUserEnters(EnterRepository enterRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.enterRepository = enterRepository;
    }

    /**
     * Default wiring: it uses the executor instances from getInstance and a new
     * EnterDataRepository.
     */
    public GetUserEnters() {
        super(JobExecutor.getInstance(), UIThread.getInstance());
        this.enterRepository = new EnterDataRepository();
    }

    @Override
    protected Observable<UserEntersResult> buildUseCaseObservable(Void aVoid) {
        return enterRepository.getUserEnters();
    }
}
