// Backend stand-in for the app's server (the real one cannot be had): a route's handler.
package com.calroria.server;

/** Answers a request; the result becomes the envelope's "data" (a {@link BackendServer.Raw} is sent as-is). */
@FunctionalInterface
public interface Handler {
    Object handle(Request req) throws Exception;
}
