/*
 * Looks up one member of an enter, identified by enterId together with userNumber, and returns an
 * EnterUserInfoResult Observable. toParams wraps both longs, and they are passed in that order to
 * EnterRepository.getEnterUserInfo.
 */
package pro.simba.domain.interactor.enter;

import pro.simba.data.executor.JobExecutor;
import pro.simba.data.executor.UIThread;
import pro.simba.data.repository.EnterDataRepository;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.repository.EnterRepository;
import pro.simba.imsdk.handler.result.EnterUserInfoResult;

import rx.Observable;

public class GetEnterUserInfo extends UseCase<EnterUserInfoResult, GetEnterUserInfo.Params> {

    private EnterRepository enterRepository;

    public GetEnterUserInfo(EnterRepository enterRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.enterRepository = enterRepository;
    }

    /**
     * Default wiring: it uses the shared executor instances from getInstance and a new
     * EnterDataRepository.
     */
    public GetEnterUserInfo() {
        super(JobExecutor.getInstance(), UIThread.getInstance());
        this.enterRepository = new EnterDataRepository();
    }

    @Override
    protected Observable<EnterUserInfoResult> buildUseCaseObservable(Params params) {
        // Both values are longs, so swapping them at the call site still compiles. toParams
        // expects enterId first and userNumber second; for example, toParams(7, 1001) sends enter
        // 7 and user 1001.
        return enterRepository.getEnterUserInfo(params.enterId, params.userNumber);
    }

    public static class Params {
        private final long enterId;
        private final long userNumber;

        private Params(long enterId, long userNumber) {
            this.enterId = enterId;
            this.userNumber = userNumber;
        }

        public static Params toParams(long enterId, long userNumber) {
            return new Params(enterId, userNumber);
        }
    }
}
