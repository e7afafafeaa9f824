// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.InvocationFuture, not served): the pending result of
// a service call; the callback is called on the main thread once the result is there.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
