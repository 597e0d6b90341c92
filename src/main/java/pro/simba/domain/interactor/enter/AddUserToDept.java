/*
 * Use case that adds users to a department of an enterprise. buildUseCaseObservable forwards the
 * enterprise id, the department id and the list of user numbers from Params to the repository's
 * addUserToDept observable. Params is built only through toParams.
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
import pro.simba.imsdk.handler.result.BaseResult;

import rx.Observable;

/**
 * 添加用户到部门中
 */
public class AddUserToDept extends UseCase<BaseResult, AddUserToDept.Params> {

    private EnterRepository enterRepository;

    /**
     * Constructor for an injected repository and executors, which are passed up to UseCase.
     */
    public AddUserToDept(EnterRepository enterRepository, ThreadExecutor threadExecutor,
                         PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.enterRepository = enterRepository;
    }

    /**
     * Default wiring with the shared JobExecutor and UIThread instances and a new
     * EnterDataRepository.
     */
    public AddUserToDept() {
        super(JobExecutor.getInstance(), UIThread.getInstance());
        this.enterRepository = new EnterDataRepository();
    }

    @Override
    protected Observable<BaseResult> buildUseCaseObservable(Params params) {

        // The list reaches the repository without any null or empty check.
        return enterRepository.addUserToDept(params.enterId, params.deptId, params.userNumbers);
    }

    public static class Params {
        private final long enterId;
        private final String deptId;
        private final List<Long> userNumbers;

        private Params(long enterId, String deptId, List<Long> userNumbers) {
            this.enterId = enterId;
            this.deptId = deptId;
            // The list is kept by reference, not copied, so changes the caller makes to it remain
            // visible through these Params.
            this.userNumbers = userNumbers;
        }

        public static Params toParams(long enterId, String deptId, List<Long> userNumbers) {
            return new Params(enterId, deptId, userNumbers);
        }
    }
}
