/*
 * Use case that runs an advanced enterprise search. buildUseCaseObservable passes the search
 * keyword and the EnterSearchParam held in Params to the repository's advancedSearchEnter
 * observable. Params is built only through toParams.
 */
package pro.simba.domain.interactor.enter;

import pro.simba.data.executor.JobExecutor;
import pro.simba.data.executor.UIThread;
import pro.simba.data.repository.EnterDataRepository;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.repository.EnterRepository;
import pro.simba.imsdk.handler.result.SearchEnterResult;
import pro.simba.imsdk.service.EnterSearchParam;

import rx.Observable;

/**
 * 高级企业搜索
 */
public class AdvancedSearchEnter extends UseCase<SearchEnterResult, AdvancedSearchEnter.Params> {

    private EnterRepository enterRepository;

    /**
     * Constructor for an injected repository and executors, which are passed up to UseCase.
     */
    public AdvancedSearchEnter(EnterRepository enterRepository, ThreadExecutor threadExecutor,
                               PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.enterRepository = enterRepository;
    }

    /**
     * Default wiring with the shared JobExecutor and UIThread instances and a new
     * EnterDataRepository.
     */
    public AdvancedSearchEnter() {
        super(JobExecutor.getInstance(), UIThread.getInstance());
        this.enterRepository = new EnterDataRepository();
    }

    @Override
    protected Observable<SearchEnterResult> buildUseCaseObservable(Params params) {

        // Neither the keyword nor the search parameter is checked here before being forwarded.
        return enterRepository.advancedSearchEnter(params.searchKey, params.searchParam);
    }

    public static class Params {
        //搜索关键字
        private final String searchKey;
        //搜索参数
        private final EnterSearchParam searchParam;

        private Params(String searchKey, EnterSearchParam searchParam) {
            this.searchKey = searchKey;
            // The search parameter is kept by reference, so later changes to that object by the
            // caller are visible through these Params.
            this.searchParam = searchParam;
        }


        public static Params toParams(String searchKey, EnterSearchParam searchParam) {
            return new Params(searchKey, searchParam);
        }
    }
}
