/*
 * Searches for friends by a key. The no-argument constructor wires the JobExecutor and UIThread
 * singletons and a new FriendGroupDataRepository into UseCase. buildUseCaseObservable hands the
 * key from Params to the repository's searchFriend, and the Observable it returns is the use
 * case's stream.
 */
package pro.simba.domain.interactor.friendgroup;

import pro.simba.data.executor.JobExecutor;
import pro.simba.data.executor.UIThread;
import pro.simba.data.repository.FriendGroupDataRepository;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.repository.FriendGroupRepository;
import pro.simba.imsdk.handler.result.SearchFriendResult;

import rx.Observable;

/**
 * 搜索好友
 */

public class SearchFriend extends UseCase<SearchFriendResult, SearchFriend.Params> {

    /**
     * Set by either constructor and read only by buildUseCaseObservable.
     */
    private FriendGroupRepository friendGroupRepository;

    public SearchFriend(){
        super(JobExecutor.getInstance(), UIThread.getInstance());
        this.friendGroupRepository = new FriendGroupDataRepository();
    }

    public SearchFriend(FriendGroupRepository friendGroupRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);

        this.friendGroupRepository = friendGroupRepository;
    }

    @Override
    protected Observable<SearchFriendResult> buildUseCaseObservable(Params params) {
        // The key is passed on as given; empty or null keys are not screened here.
        return this.friendGroupRepository.searchFriend(params.searchKey);
    }

    public static final class Params{
        private final String searchKey;

        private Params(String searchKey){
            this.searchKey = searchKey;
        }

        public static Params toParams(String searchKey){
            Params params = new Params(searchKey);
            return params;
        }
    }
}
