// Part of the stand-in for the NetEase IM SDK (not served): the InvocationFuture/AbortableFuture that the
// in-process IM cloud hands out. The outcome is kept until a callback is set, then delivered on the main thread.
package com.netease.nimlib.cloud;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;

public final class LocalFuture<T> implements AbortableFuture<T> {

    private static final int SUCCESS = 1;
    private static final int FAILED = 2;
    private static final int EXCEPTION = 3;

    private RequestCallback<T> callback;
    private int outcome;
    private T result;
    private int code;
    private Throwable exception;
    private boolean aborted;
    private Runnable abortAction;

    @Override
    public synchronized void setCallback(RequestCallback<T> callback) {
        this.callback = callback;
        if (outcome != 0) {
            deliver();
        }
    }

    @Override
    public boolean abort() {
        Runnable action;
        synchronized (this) {
            if (outcome != 0 || aborted) {
                return false;
            }
            aborted = true;
            action = abortAction;
        }
        if (action != null) {
            action.run();
        }
        return true;
    }

    public synchronized boolean isAborted() {
        return aborted;
    }

    /** 放弃调用时要做的事（如断开连接） */
    public synchronized void setAbortAction(Runnable abortAction) {
        this.abortAction = abortAction;
    }

    public void succeed(T result) {
        finish(SUCCESS, result, 0, null);
    }

    public void fail(int code) {
        finish(FAILED, null, code, null);
    }

    public void error(Throwable exception) {
        finish(EXCEPTION, null, 0, exception);
    }

    private synchronized void finish(int outcome, T result, int code, Throwable exception) {
        if (this.outcome != 0 || aborted) {
            return;
        }
        this.outcome = outcome;
        this.result = result;
        this.code = code;
        this.exception = exception;
        if (callback != null) {
            deliver();
        }
    }

    private void deliver() {
        final RequestCallback<T> cb = callback;
        callback = null;
        final int outcome = this.outcome;
        final T result = this.result;
        final int code = this.code;
        final Throwable exception = this.exception;
        ImCloud.get().post(new Runnable() {
            @Override
            public void run() {
                if (outcome == SUCCESS) {
                    cb.onSuccess(result);
                } else if (outcome == FAILED) {
                    cb.onFailed(code);
                } else {
                    cb.onException(exception);
                }
            }
        });
    }
}
