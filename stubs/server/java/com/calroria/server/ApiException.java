// Backend stand-in for the app's server (the real one cannot be had): a refusal the app is shown.
package com.calroria.server;

/** Thrown by a handler to answer {"code":"error","message":message,"data":null}. */
public class ApiException extends RuntimeException {
    public ApiException(String message) {
        super(message);
    }
}
