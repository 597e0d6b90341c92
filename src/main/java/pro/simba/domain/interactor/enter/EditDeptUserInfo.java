/*
 * Edits a member's name, position and number within a department. buildUseCaseObservable sends the
 * fields straight through a new EditDeptUserInfoRequest rather than through the repository field.
 * The no-argument constructor runs the work on JobExecutor and delivers results on UIThread.
 */
package pro.simba.domain.interactor.enter;

import pro.simba.data.executor.JobExecutor;
import pro.simba.data.executor.UIThread;
import pro.simba.data.repository.EnterDataRepository;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.repository.EnterRepository;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.request.service.enterservice.EditDeptUserInfoRequest;

import rx.Observable;

/**
 * <---- 成员信息修改 ---->
 */
public class EditDeptUserInfo extends UseCase<BaseResult, EditDeptUserInfo.Params> {

    private EnterRepository enterRepository;

    public EditDeptUserInfo(EnterRepository enterRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.enterRepository = enterRepository;
    }

    public EditDeptUserInfo() {
        super(JobExecutor.getInstance(), UIThread.getInstance());
        this.enterRepository = new EnterDataRepository();
    }

    @Override
    protected Observable<BaseResult> buildUseCaseObservable(Params params) {
        // The request is built anew on every execution.
        return new EditDeptUserInfoRequest().editEnterInfo(params.enterId, params.deptId, params.userName, params.position, params.userNumber);
    }

    /**
     * Immutable; it is built only through toParams.
     */
    public static class Params {
        private final int enterId;
        private final String deptId;
        private final String userName;
        private final String position;
        private final int userNumber;

        private Params(long enterId, String deptId, String userName, String position, int userNumber) {
            // The long id is narrowed to int; for example, 2147483648 becomes -2147483648.
            this.enterId = (int) enterId;
            this.deptId = deptId;
            this.userName = userName;
            this.position = position;
            this.userNumber = userNumber;
        }

        public static Params toParams(long enterId, String deptId, String userName, String position, int userNumber) {
            return new Params(enterId, deptId, userName, position, userNumber);
        }
    }
}
