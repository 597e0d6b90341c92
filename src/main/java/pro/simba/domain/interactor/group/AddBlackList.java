/*
 * Puts users of a group on a black list for a duration. Params holds the group number, the list of
 * user numbers and the duration, and buildUseCaseObservable passes them unchanged to
 * GroupRepository.addBlackList. The no-argument constructor wires the JobExecutor and UIThread
 * singletons and a new GroupDataRepository.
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
import pro.simba.imsdk.handler.result.BaseResult;

import rx.Observable;

/**
 * 黑名单用户
 */

public class AddBlackList extends UseCase<BaseResult, AddBlackList.Params> {

    private GroupRepository groupRepository;

    public AddBlackList(GroupRepository groupRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.groupRepository = groupRepository;
    }

    public AddBlackList() {
        super(JobExecutor.getInstance(), UIThread.getInstance());
        this.groupRepository = new GroupDataRepository();
    }

    @Override
    protected Observable<BaseResult> buildUseCaseObservable(Params params) {
        // Group number, user numbers and duration are all ints, in the order addBlackList takes
        // them.
        return this.groupRepository.addBlackList(params.groupNumber, params.reqUserNumberList, params.duration);
    }

    public static class Params {
        private final int groupNumber;
        /**
         * Stored by reference with no copy here, so later changes the caller makes to the list are
         * visible through this field.
         */
        private final ArrayList<Integer> reqUserNumberList;
        /**
         * Passed through as given; no unit or range is checked here.
         */
        private final int duration;

        private Params(int groupNumber, ArrayList<Integer> reqUserNumberList, int duration) {
            this.groupNumber = groupNumber;
            this.reqUserNumberList = reqUserNumberList;
            this.duration = duration;
        }

        public static Params toParams(int groupNumber, ArrayList<Integer> reqUserNumberList, int duration) {
            Params params = new Params(groupNumber, reqUserNumberList, duration);
            return params;
        }
    }
}
