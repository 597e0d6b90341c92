/*
 * Invites several people into one department of an enter in a single request and returns an
 * InviteUsersJoinEnterResult Observable. toParams collects a list of mobiles, a list of user
 * names, the enterId and the deptId. buildUseCaseObservable passes them to
 * EnterRepository.inviteUsersJoinEnter.
 */
package pro.simba.domain.interactor.enter;

import java.util.List;

import pro.simba.data.executor.JobExecutor;
import pro.simba.data.executor.UIThread;
import pro.simba.data.repository.EnterDataRepository;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.repository.EnterRepository;
import pro.simba.imsdk.handler.result.InviteUsersJoinEnterResult;

import rx.Observable;

public class InviteUsersJoinEnter extends UseCase<InviteUsersJoinEnterResult, InviteUsersJoinEnter.Params> {

    private EnterRepository enterRepository;

    public InviteUsersJoinEnter(EnterRepository enterRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.enterRepository = enterRepository;
    }

    public InviteUsersJoinEnter() {
        super(JobExecutor.getInstance(), UIThread.getInstance());
        this.enterRepository = new EnterDataRepository();
    }

    @Override
    protected Observable<InviteUsersJoinEnterResult> buildUseCaseObservable(Params params) {
        // Nothing here checks the length or contents of either list. Both lists reach the
        // repository as the caller's own objects.
        return enterRepository.inviteUsersJoinEnter(params.mobiles, params.userNames, params.enterId, params.deptId);
    }

    public static class Params {
        private final List<String> mobiles;
        private final List<String> userNames;
        private final long enterId;
        private final String deptId;

        /**
         * The parameter names are singular but receive the plural lists. toParams passes mobiles
         * into mobile and userNames into username, keeping the order.
         */
        private Params(List<String> mobile, List<String> username, long enterId, String deptId) {
            this.mobiles = mobile;
            this.userNames = username;
            this.enterId = enterId;
            this.deptId = deptId;
        }

        public static Params toParams(List<String> mobiles, List<String> userNames, long enterId, String deptId) {
            return new Params(mobiles, userNames, enterId, deptId);
        }
    }
}
