/*
 * Builds a use case that asks the repository to take several users off a group's white list in one
 * call. Params carries the group number as an int rather than a long, and the user numbers as an
 * ArrayList of Integer; buildUseCaseObservable passes both to removeWhiteList and returns its
 * BaseResult stream unchanged.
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
 * 将用户从群主白名单移除
 */
public class RemoveWhiteList extends UseCase<BaseResult, RemoveWhiteList.Params> {

    private GroupRepository groupRepository;

    public RemoveWhiteList(GroupRepository groupRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.groupRepository = groupRepository;
    }

    /**
     * Default wiring with the shared executor singletons and a new GroupDataRepository.
     */
    public RemoveWhiteList() {

        super(JobExecutor.getInstance(), UIThread.getInstance());
        groupRepository = new GroupDataRepository();
    }


    @Override
    protected Observable<BaseResult> buildUseCaseObservable(Params params) {
        return this.groupRepository.removeWhiteList(params.groupNumber, params.reqUserNumberList);
    }

    public static class Params {
        private final int groupNumber;
        /**
         * Holds the caller's list reference itself, not a copy, so changes made to the list before
         * buildUseCaseObservable runs reach the repository; a null or empty list is not rejected
         * here.
         */
        private final ArrayList<Integer> reqUserNumberList;

        private Params(int groupNumber, ArrayList<Integer> reqUserNumberList) {
            this.groupNumber = groupNumber;
            this.reqUserNumberList = reqUserNumberList;
        }

        public static Params toParams(int groupNumber, ArrayList<Integer> reqUserNumberList) {
            return new Params(groupNumber, reqUserNumberList);
        }
    }
}
