/*
 * Use case that creates an enterprise. buildUseCaseObservable forwards the full name, short name,
 * industry id and website from Params, in that order, to the repository's createEnter observable.
 * Params is immutable and built only through toParams.
 */
package pro.simba.domain.interactor.enter;

import pro.simba.data.executor.JobExecutor;
import pro.simba.data.executor.UIThread;
import pro.simba.data.repository.EnterDataRepository;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.repository.EnterRepository;
import pro.simba.imsdk.handler.result.CreateEnterResult;

import rx.Observable;

/**
 * 创建企业
 */
public class CreateEnter extends UseCase<CreateEnterResult, CreateEnter.Params> {

    private EnterRepository enterRepository;

    /**
     * Constructor for an injected repository and executors, which are passed up to UseCase.
     */
    public CreateEnter(EnterRepository enterRepository, ThreadExecutor threadExecutor,
                       PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.enterRepository = enterRepository;
    }

    /**
     * Default wiring with the shared JobExecutor and UIThread instances and a new
     * EnterDataRepository.
     */
    public CreateEnter() {
        super(JobExecutor.getInstance(), UIThread.getInstance());
        this.enterRepository = new EnterDataRepository();
    }

    @Override
    protected Observable<CreateEnterResult> buildUseCaseObservable(Params params) {

        // No field is checked here, so empty names or an unset website are passed on unchanged.
        return enterRepository.createEnter(params.enterName, params.shortName, params.industryId, params.website);
    }

    public static class Params {
        private final String enterName;
        private final String shortName;
        private final int industryId;
        private final String website;

        private Params(String enterName, String shortName, int industryId, String website) {
            this.enterName = enterName;
            this.shortName = shortName;
            this.industryId = industryId;
            this.website = website;
        }

        /**
         * enterName and shortName are both strings, so swapping them at a call site compiles
         * without error.
         */
        public static Params toParams(String enterName, String shortName, int industryId, String website) {
            return new Params(enterName, shortName, industryId, website);
        }
    }
}
