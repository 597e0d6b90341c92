/*
 * Use case that lists the business-notification types within one group, selected by group code.
 * The default constructor binds the shared JobExecutor, the IoThread post-execution thread and a
 * new BizNotifyDataRepository. The injecting constructor lets tests or callers supply their own.
 */
package pro.simba.domain.interactor.biznotify;

import pro.simba.data.executor.IoThread;
import pro.simba.data.executor.JobExecutor;
import pro.simba.data.repository.BizNotifyDataRepository;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.repository.BizNotifyRepository;
import pro.simba.imsdk.handler.result.BizTypesResult;

import rx.Observable;

public class GetBizTypesByGroup extends UseCase<BizTypesResult, GetBizTypesByGroup.Params> {

    private BizNotifyRepository bizNotifyRepository;

    public GetBizTypesByGroup(BizNotifyRepository bizNotifyRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.bizNotifyRepository = bizNotifyRepository;
    }

    public GetBizTypesByGroup() {
        super(JobExecutor.getInstance(), IoThread.getInstance());
        this.bizNotifyRepository = new BizNotifyDataRepository();
    }

    @Override
    protected Observable<BizTypesResult> buildUseCaseObservable(Params params) {
        // Forwards only the group code; the result type is the same BizTypesResult as the
        // unfiltered type list.
        return bizNotifyRepository.getBizTypesByGroup(params.groupCode);
    }


    public static class Params {

        private final String groupCode;

        /**
         * Private, reached only through toParams. The group code is kept as given, without
         * validation.
         */
        private Params(String groupCode) {
            this.groupCode = groupCode;
        }

        public static Params toParams(String groupCode){
            return new Params(groupCode);
        }
    }
}
