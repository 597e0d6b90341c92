/*
 * Submits a list of user privacy settings to the auth repository as a use case that emits a
 * BaseResult. The no-argument constructor uses the JobExecutor and UIThread singletons and a new
 * AuthDataRepository; the other constructor takes all three from the caller.
 * buildUseCaseObservable passes the wrapped list straight to editUserPrivacy.
 */
package pro.simba.domain.interactor.auth;

import java.util.List;

import pro.simba.data.executor.JobExecutor;
import pro.simba.data.executor.UIThread;
import pro.simba.data.repository.AuthDataRepository;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.repository.AuthRepository;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.types.UserPrivacy;

import rx.Observable;

public class EditUserPrivacy extends UseCase<BaseResult, EditUserPrivacy.Params> {

    private AuthRepository authRepository;

    public EditUserPrivacy(AuthRepository authRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.authRepository = authRepository;
    }

    public EditUserPrivacy() {
        super(JobExecutor.getInstance(), UIThread.getInstance());
        this.authRepository = new AuthDataRepository();
    }

    @Override
    protected Observable<BaseResult> buildUseCaseObservable(Params params) {
        return authRepository.editUserPrivacy(params.privacys);
    }

    public static class Params {

        /**
         * Stored by reference, not copied, so changes the caller makes to the list afterwards are
         * seen when the observable is built.
         */
        private final List<UserPrivacy> privacys;

        /**
         * Private, so toParams is the only way to build one from outside.
         */
        private Params(List<UserPrivacy> privacys) {

            this.privacys = privacys;
        }

        public static Params toParams(List<UserPrivacy> privacys) {
            return new Params(privacys);
        }
    }
}
