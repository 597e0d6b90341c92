/*
 * Saves changed enterprise details: the caller wraps an EnterInfo with toParams, and
 * buildUseCaseObservable passes it to the repository's editEnterInfo, which returns the server's
 * BaseResult. The no-argument constructor uses JobExecutor, UIThread and a new
 * EnterDataRepository.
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
import pro.simba.imsdk.types.EnterInfo;

import rx.Observable;

/**
 * <---- enter信息修改 ---->
 */
public class EditEnterInfo extends UseCase<BaseResult, EditEnterInfo.Params> {

    private EnterRepository enterRepository;

    public EditEnterInfo(EnterRepository enterRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.enterRepository = enterRepository;
    }

    public EditEnterInfo() {
        super(JobExecutor.getInstance(), UIThread.getInstance());
        this.enterRepository = new EnterDataRepository();
    }

    @Override
    protected Observable<BaseResult> buildUseCaseObservable(Params params) {
        // The whole EnterInfo object is sent as the caller filled it in.
        return enterRepository.editEnterInfo(params.enterInfo);
    }

    /**
     * Wraps a single EnterInfo reference; its private constructor leaves toParams as the only
     * factory.
     */
    public static class Params {
        private final EnterInfo enterInfo;

        private Params(EnterInfo enterInfo) {
            this.enterInfo = enterInfo;
        }

        public static Params toParams(EnterInfo enterInfo) {
            return new Params(enterInfo);
        }
    }

}
