/*
 * Use case that fetches one business-notification group, identified by group code and version. The
 * default constructor wires in the shared JobExecutor, the IoThread post-execution thread and a
 * new data repository. The other constructor takes all three from the caller. The UseCase base
 * class runs the observable that this class builds.
 */
package pro.simba.domain.interactor.biznotify;

import pro.simba.data.executor.IoThread;
import pro.simba.data.executor.JobExecutor;
import pro.simba.data.repository.BizNotifyDataRepository;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.repository.BizNotifyRepository;
import pro.simba.imsdk.handler.result.BizGroupResult;

import rx.Observable;

public class GetBizGroup extends UseCase<BizGroupResult, GetBizGroup.Params> {

    private BizNotifyRepository bizNotifyRepository;

    public GetBizGroup(BizNotifyRepository bizNotifyRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.bizNotifyRepository = bizNotifyRepository;
    }

    public GetBizGroup() {
        // The executors come from singletons, while each instance gets its own
        // BizNotifyDataRepository.
        super(JobExecutor.getInstance(), IoThread.getInstance());
        this.bizNotifyRepository = new BizNotifyDataRepository();
    }

    @Override
    protected Observable<BizGroupResult> buildUseCaseObservable(Params params) {
        // Passes both params straight to the repository and returns its observable unchanged, so
        // params must not be null.
        return bizNotifyRepository.getBizGroup(params.groupCode, params.version);
    }


    public static class Params {

        private final String groupCode;
        private final short version;

        /**
         * Private constructor; callers build instances through toParams, and fields are final, so
         * a Params never changes after creation.
         */
        private Params(String groupCode, short version) {
            this.groupCode = groupCode;
            this.version = version;
        }

        public static Params toParams(String groupCode, short version) {
            return new Params(groupCode, version);
        }
    }
}
