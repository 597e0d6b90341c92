/*
 * A stateless singleton RxJava Action1 that casts each value it receives to Throwable and passes
 * it to a static MessengerService handler.
 */
package cn.calnotra.activitys.plusapp.messagerservice;

import rx.functions.Action1;

// Error callback used by MessengerService.postEventShowPermissionDialog
final class PostEventShowPermissionDialogAction implements Action1 {
    private PostEventShowPermissionDialogAction() {}

    private static final PostEventShowPermissionDialogAction instance
            = new PostEventShowPermissionDialogAction();

    /**
     * Returns the one shared instance rather than a new object each call.
     */
    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object o) {
        // A non-Throwable argument throws ClassCastException here.
        MessengerService._lambda$postEventShowPermissionDialog$0((Throwable) o);
    }
}
