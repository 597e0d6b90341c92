/*
 * Looks up several members of one enter at once and returns an EnterUserInfosResult Observable.
 * toParams pairs an enterId with a list of user numbers, and buildUseCaseObservable forwards both
 * to EnterRepository.getEnterUserInfos.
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
import pro.simba.imsdk.handler.result.EnterUserInfosResult;

import rx.Observable;

public class GetEnterUserInfos extends UseCase<EnterUserInfosResult, GetEnterUserInfos.Params> {

    private EnterRepository enterRepository;

    public GetEnterUserInfos(EnterRepository enterRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.enterRepository = enterRepository;
    }

    public GetEnterUserInfos() {
        super(JobExecutor.getInstance(), UIThread.getInstance());
        this.enterRepository = new EnterDataRepository();
    }

    @Override
    protected Observable<EnterUserInfosResult> buildUseCaseObservable(Params params) {
        // Nothing checks the list first. A null list, an empty list or duplicate numbers all reach
        // the repository as given.
        return enterRepository.getEnterUserInfos(params.enterId, params.userNumbers);
    }

    public static class Params {
        private final long enterId;
        /**
         * Because List<Long> holds boxed values, an element can be null. The list is also the
         * caller's own object, not a copy.
         */
        private final List<Long> userNumbers;

        private Params(long enterId, List<Long> userNumbers) {
            this.enterId = enterId;
            this.userNumbers = userNumbers;
        }

        public static Params toParams(long enterId, List<Long> userNumbers) {
            return new Params(enterId, userNumbers);
        }
    }
}
