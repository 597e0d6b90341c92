/*
 * Use case that searches enterprises by a text key. toParams wraps the key in Params, and
 * buildUseCaseObservable passes it to EnterRepository.searchEnter. The result is an Observable of
 * SearchEnterResult rather than a plain BaseResult.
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

import rx.Observable;

/**
 * 搜索企业
 */
public class SearchEnter extends UseCase<SearchEnterResult,SearchEnter.Params>{
    private EnterRepository enterRepository;

    public SearchEnter(EnterRepository enterRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.enterRepository = enterRepository;
    }

    public SearchEnter() {
        super(JobExecutor.getInstance(),UIThread.getInstance());
        enterRepository = new EnterDataRepository();
    }

    @Override
    protected Observable<SearchEnterResult> buildUseCaseObservable(Params params) {
        // The key is not trimmed or checked, so an empty or null key reaches the repository
        // unchanged.
        return enterRepository.searchEnter(params.searchKey);
    }

    public static class Params{
        private final String searchKey;

        /**
         * The seachKey argument is stored in the searchKey field that buildUseCaseObservable
         * reads.
         */
        private Params(String seachKey) {
            this.searchKey = seachKey;
        }

        public static SearchEnter.Params toParams(String seachKey){
            return new SearchEnter.Params(seachKey);
        }
    }

}
