package pro.simba.domain.interactor;

import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Abstract class for a Use Case (Interactor in terms of Clean Architecture).
 * This interface represents a execution unit for different use cases (this means any use case
 * in the application should implement this contract).
 */
public abstract class UseCase<T, Params> {

    public final ThreadExecutor threadExecutor;
    public final PostExecutionThread postExecutionThread;

    /**
     * Every subscription made by execute is held here so unsubscribe can cancel them all together.
     */
    private CompositeSubscription compositeSubscription;

    public UseCase(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        this.threadExecutor = threadExecutor;
        this.postExecutionThread = postExecutionThread;
        compositeSubscription = new CompositeSubscription();
    }

    /**
     * Builds an {@link rx.Observable} which will be used when executing the current {@link UseCase}.
     */
    protected abstract Observable<T> buildUseCaseObservable(Params params);

    /**
     * Executes the current use case.
     *
     * @param Subscriber {@link Subscriber} which will be listening to the observable build
     *                   by {@link #buildUseCaseObservable(Object)} method.
     */
    @SuppressWarnings("unchecked")
    public void execute(Subscriber<T> Subscriber, Params params) {
        // Only observeOn is set here. Work runs on the subscribing thread unless the built
        // observable picks its own scheduler, for example with applySchedulers.
        Observable<T> observable = buildUseCaseObservable(params)
                .observeOn(postExecutionThread.getScheduler());
        addSubscription(observable.subscribe(Subscriber));
    }

    /**
     * This method's own T hides the class T, so it works for any element type.
     */
    public <T> Observable.Transformer<T, T> applySchedulers() {
        return observable -> observable.subscribeOn(Schedulers.from(threadExecutor))
                .observeOn(postExecutionThread.getScheduler());
    }

    /**
     * Unsubscribes from current {@link Subscription}.
     */
    public void unsubscribe() {
        if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
            // An unsubscribed composite cannot be reused, so addSubscription creates a new one.
            compositeSubscription.unsubscribe();
        }
    }

    protected void addSubscription(Subscription disposable) {
        // Adding to an unsubscribed composite would cancel the new subscription at once, so a
        // fresh composite replaces it.
        if (compositeSubscription == null || compositeSubscription.isUnsubscribed()) {
            compositeSubscription = new CompositeSubscription();
        }
        compositeSubscription.add(disposable);
    }
}
