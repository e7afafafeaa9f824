/*
 * Wraps a LoginActivity as an RxJava Action1 so each Boolean it receives goes to that activity's
 * onLoginFaceResult; instances are built only through create.
 */
package cn.com.sysato.app.main.login;

import rx.functions.Action1;

final class LoginFaceCallback implements Action1<Boolean> {

    private final LoginActivity activity;

    private LoginFaceCallback(LoginActivity activity) {
        this.activity = activity;
    }

    public static Action1<Boolean> create(LoginActivity activity) {
        return new LoginFaceCallback(activity);
    }

    @Override
    public void call(Boolean isLoginSucceed) {
        // The value is passed on unchanged, null included.
        activity.onLoginFaceResult(isLoginSucceed);
    }

}
