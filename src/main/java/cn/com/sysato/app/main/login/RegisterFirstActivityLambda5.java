/*
 * RxJava Action1 callback that keeps a RegisterFirstActivity and passes each emitted
 * verification-code response string, unchanged, to that activity's onGetCodeSuccess.
 */
package cn.com.sysato.app.main.login;

import rx.functions.Action1;

/**
 * Hands the verification-code response to the registering activity.
 */
final class RegisterFirstActivityLambda5 implements Action1<String> {
    private final RegisterFirstActivity registerFirstActivity;

    RegisterFirstActivityLambda5(RegisterFirstActivity registerFirstActivity) {
        this.registerFirstActivity = registerFirstActivity;
    }

    @Override
    public void call(String s) {
        this.registerFirstActivity.onGetCodeSuccess(s);
    }
}
