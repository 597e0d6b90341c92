/*
 * Declares one method for registering a RequestCallback on a pending typed result.
 */
package pro.simba.db.fts.Interface;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
