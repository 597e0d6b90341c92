/*
 * Contract pairing an exception with a readable error message.
 */
package pro.simba.domain.exception;

public interface ErrorBundle {
    Exception getException();

    String getErrorMessage();
}
