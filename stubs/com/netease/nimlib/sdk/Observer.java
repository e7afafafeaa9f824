// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.Observer, not served): an event observer registered
// with the XxxServiceObserver services; the in-process IM cloud (com.netease.nimlib.cloud.ImCloud) calls it on the main thread.
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T t);
}
