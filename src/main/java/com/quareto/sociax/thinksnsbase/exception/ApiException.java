package com.quareto.sociax.thinksnsbase.exception;

/**
 * A call to the social server that can't be made, e.g. before the server address is known.
 */
public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }
}
