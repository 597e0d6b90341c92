/*
 * Declares three outcome hooks: a typed result, an integer failure code, or a thrown exception.
 */
package pro.simba.db.fts.Interface;

public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable throwable);
}
