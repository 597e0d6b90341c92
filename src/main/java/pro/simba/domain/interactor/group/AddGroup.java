/*
 * Creates a group. Params gathers the name, internal, enterId, openIvitation, avatar and the
 * initial member numbers. buildUseCaseObservable forwards all six, in that order, to
 * GroupRepository.addGroup and returns its AddGroupResult stream. The no-argument constructor
 * wires the JobExecutor and UIThread singletons and a new GroupDataRepository; the other
 * constructor takes the repository and executors from the caller.
 */
package pro.simba.domain.interactor.group;

import java.util.ArrayList;

import pro.simba.data.executor.JobExecutor;
import pro.simba.data.executor.UIThread;
import pro.simba.data.repository.GroupDataRepository;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.repository.GroupRepository;
import pro.simba.imsdk.handler.result.AddGroupResult;

import rx.Observable;

/**
 * 建群
 */

public class AddGroup extends UseCase<AddGroupResult, AddGroup.Params> {

    private GroupRepository groupRepository;

    public AddGroup(GroupRepository groupRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.groupRepository = groupRepository;
    }

    public AddGroup(){
        super(JobExecutor.getInstance(), UIThread.getInstance());
        this.groupRepository = new GroupDataRepository();
    }

    @Override
    protected Observable<AddGroupResult> buildUseCaseObservable(Params params) {
        // The argument order must match addGroup's signature. groupName and avatar are both
        // Strings, so swapping them would still compile.
        return this.groupRepository.addGroup(params.groupName, params.internal, params.enterId, params.openIvitation, params.avatar, params.userNumbers);
    }

    public static class Params {
        private final String groupName;
        private final short internal;
        private final long enterId;
        private final boolean openIvitation;
        private final String avatar;
        /**
         * Kept by reference rather than copied, so later changes by the caller show through this
         * field. Null or empty lists are passed on unchecked.
         */
        private final ArrayList<Long> userNumbers;

        private Params(String groupName, short internal, long enterId, boolean openIvitation, String avatar, ArrayList<Long> userNumbers) {
            this.groupName = groupName;
            this.internal = internal;
            this.enterId = enterId;
            this.openIvitation = openIvitation;
            this.avatar = avatar;
            this.userNumbers = userNumbers;
        }

        public static Params toParams(String groupName, short internal, long enterId, boolean openIvitation, String avatar, ArrayList<Long> userNumbers) {
            Params params = new Params(groupName, internal, enterId, openIvitation, avatar, userNumbers);
            return params;
        }
    }

}
