/*
 * Sends an edited EnterUserInfo for one enter to the enter repository and returns the reply as an
 * rx Observable of BaseResult. Callers build an immutable Params with toParams, and
 * buildUseCaseObservable unpacks it into a single editEnterUserInfo call. The executors given to
 * either constructor go straight to the UseCase superclass.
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
import pro.simba.imsdk.types.EnterUserInfo;

import rx.Observable;

public class EditEnterUserInfo extends UseCase<BaseResult, EditEnterUserInfo.Params> {

    private EnterRepository enterRepository;

    public EditEnterUserInfo(EnterRepository enterRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.enterRepository = enterRepository;
    }

    /**
     * Default wiring: it takes the instances returned by JobExecutor.getInstance and
     * UIThread.getInstance, and it creates a new EnterDataRepository for each use case object.
     */
    public EditEnterUserInfo() {
        super(JobExecutor.getInstance(), UIThread.getInstance());
        this.enterRepository = new EnterDataRepository();
    }

    @Override
    protected Observable<BaseResult> buildUseCaseObservable(Params params) {
        // Passing a null params throws NullPointerException here because its fields are read
        // directly. The outer class can read the private fields of Params because Params is nested
        // inside it.
        return enterRepository.editEnterUserInfo(params.enterId, params.enterUserInfo);
    }

    public static class Params {
        private final long enterId;
        private final EnterUserInfo enterUserInfo;

        private Params(long enterId, EnterUserInfo enterUserInfo) {
            this.enterId = enterId;
            this.enterUserInfo = enterUserInfo;
        }

        public static Params toParams(long enterId, EnterUserInfo enterUserInfo) {
            return new Params(enterId, enterUserInfo);
        }
    }
}
