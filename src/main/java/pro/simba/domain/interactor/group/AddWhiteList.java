/*
 * Adds users of a group to a white list. Params carries the int group number and the list of user
 * numbers, and buildUseCaseObservable passes both to GroupRepository.addWhiteList, whose
 * BaseResult Observable is the stream. The no-argument constructor uses the JobExecutor and
 * UIThread singletons and a new GroupDataRepository.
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
 * 添加白名单
 */

public class AddWhiteList extends UseCase<BaseResult, AddWhiteList.Params> {

    private GroupRepository groupRepository;

    public AddWhiteList(GroupRepository groupRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.groupRepository = groupRepository;
    }

    public AddWhiteList() {
        super(JobExecutor.getInstance(), UIThread.getInstance());
        this.groupRepository = new GroupDataRepository();
    }

    @Override
    protected Observable<BaseResult> buildUseCaseObservable(Params params) {
        return this.groupRepository.addWhiteList(params.groupNumber, params.reqUserNumberList);
    }

    public static class Params {
        private final int groupNumber;
        /**
         * Held by reference with no copy or null check, so the caller's own list object is what
         * the repository receives.
         */
        private final ArrayList<Integer> reqUserNumberList;

        private Params(int groupNumber, ArrayList<Integer> reqUserNumberList) {
            this.groupNumber = groupNumber;
            this.reqUserNumberList = reqUserNumberList;
        }

        /**
         * The only factory for Params, as the constructor is private.
         */
        public static Params toParams(int groupNumber, ArrayList<Integer> reqUserNumberList) {
            Params params = new Params(groupNumber, reqUserNumberList);
            return params;
        }
    }
}
