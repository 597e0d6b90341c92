/*
 * Fetches the user's privacy settings from the auth repository as a use case that emits a
 * UserPrivacyResult and takes no parameters. Either inject the repository and both executors, or
 * use the no-argument constructor, which takes the JobExecutor and UIThread singletons and creates
 * an AuthDataRepository.
 */
package pro.simba.domain.interactor.auth;

import pro.simba.data.executor.JobExecutor;
import pro.simba.data.executor.UIThread;
import pro.simba.data.repository.AuthDataRepository;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.repository.AuthRepository;
import pro.simba.imsdk.handler.result.UserPrivacyResult;

import rx.Observable;

public class GetUserPrivacy extends UseCase<UserPrivacyResult, Void> {
    private AuthRepository authRepository;

    public GetUserPrivacy(AuthRepository authRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.authRepository = authRepository;
    }

    public GetUserPrivacy() {
        super(JobExecutor.getInstance(), UIThread.getInstance());
        this.authRepository = new AuthDataRepository();
    }

    /**
     * The Void argument is never read, so callers can pass null.
     */
    @Override
    protected Observable<UserPrivacyResult> buildUseCaseObservable(Void aVoid) {
        return authRepository.getUserPrivacy();
    }
}
