/*
 * Use case that sets the alias for a friend. Params pairs a user number with the new alias.
 * buildUseCaseObservable passes both to FriendGroupRepository.editFriendAlias and returns its
 * Observable of BaseResult.
 */
package pro.simba.domain.interactor.friendgroup;

import pro.simba.data.executor.JobExecutor;
import pro.simba.data.executor.UIThread;
import pro.simba.data.repository.FriendGroupDataRepository;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.repository.FriendGroupRepository;
import pro.simba.imsdk.handler.result.BaseResult;

import rx.Observable;

/**
 * 编辑好友别名
 */
public class EditFriendAlias extends UseCase<BaseResult,EditFriendAlias.Params>{
    private FriendGroupRepository friendGroupRepository;

    public EditFriendAlias(FriendGroupRepository friendGroupRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.friendGroupRepository = friendGroupRepository;
    }

    public EditFriendAlias() {
        super(JobExecutor.getInstance(), UIThread.getInstance());
        friendGroupRepository = new FriendGroupDataRepository();
    }

    @Override
    protected Observable<BaseResult> buildUseCaseObservable(Params params) {
        // The alias is passed on untrimmed, and how an empty or null alias is treated is left to
        // the repository.
        return friendGroupRepository.editFriendAlias(params.userNumber,params.friendAlias);
    }

    public static final class Params{
        private final long userNumber;
        private final String friendAlias;

        private Params(long userNumber, String friendAlias) {
            this.userNumber = userNumber;
            this.friendAlias = friendAlias;
        }

        /**
         * Named forParams here, unlike the toParams factories of the other use cases. It is the
         * only way to create Params, since the constructor is private.
         */
        public static Params forParams(long userNumber,String friendAlias){
            return new Params(userNumber,friendAlias);
        }
    }
}
