// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.AbortableFuture, not served): an InvocationFuture
// that can be given up (e.g. a login still waiting for the server); an aborted call calls no callback.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
    /** @return true when the call was still running and is now given up */
    boolean abort();
}
