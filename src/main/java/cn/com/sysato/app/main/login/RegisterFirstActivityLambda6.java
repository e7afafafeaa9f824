/*
 * RxJava Action1 error callback that keeps a RegisterFirstActivity and passes each received
 * Throwable straight to that activity's onGetCodeError, with no handling of its own.
 */
package cn.com.sysato.app.main.login;

import rx.functions.Action1;

/**
 * Hands a failed verification-code request to the registering activity.
 */
final class RegisterFirstActivityLambda6 implements Action1<Throwable> {
    private final RegisterFirstActivity registerFirstActivity;

    RegisterFirstActivityLambda6(RegisterFirstActivity registerFirstActivity) {
        this.registerFirstActivity = registerFirstActivity;
    }

    @Override
    public void call(Throwable throwable) {
        this.registerFirstActivity.onGetCodeError(throwable);
    }
}
