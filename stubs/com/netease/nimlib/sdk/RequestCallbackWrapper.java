// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.RequestCallbackWrapper, not served): folds the three
// outcomes of a RequestCallback into one onResult(code, result, exception).
package com.netease.nimlib.sdk;

public abstract class RequestCallbackWrapper<T> implements RequestCallback<T> {

    /** 成功时的 code */
    static final int CODE_SUCCESS = 200;
    /** 异常时的 code */
    static final int CODE_EXCEPTION = 1000;

    public abstract void onResult(int code, T result, Throwable exception);

    @Override
    public void onSuccess(T param) {
        onResult(CODE_SUCCESS, param, null);
    }

    @Override
    public void onFailed(int code) {
        onResult(code, null, null);
    }

    @Override
    public void onException(Throwable exception) {
        onResult(CODE_EXCEPTION, null, exception);
    }
}
