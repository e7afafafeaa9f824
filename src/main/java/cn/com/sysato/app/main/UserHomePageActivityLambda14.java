/*
 * Forwards an Rx error to the static UserHomePageActivity.onParseJsonError. It has no fields, so a
 * single instance is created once and always returned.
 */
package cn.com.sysato.app.main;

import rx.functions.Action0;

final class UserHomePageActivityLambda14 implements Action0 {
    private static final UserHomePageActivityLambda14 instance = new UserHomePageActivityLambda14();

    private UserHomePageActivityLambda14() {
    }

    public static Action0 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call() {
        // The cast throws ClassCastException if the emitted object is not a Throwable.
        UserHomePageActivity.onCancelFocusStart();
    }
}
