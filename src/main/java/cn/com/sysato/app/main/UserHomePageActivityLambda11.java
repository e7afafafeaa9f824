/*
 * Routes an Rx error signal to the static UserHomePageActivity.onRequestDataError. It holds no
 * state, so one shared instance serves every caller.
 */
package cn.com.sysato.app.main;

import rx.functions.Action0;

final class UserHomePageActivityLambda11 implements Action0 {
    private static final UserHomePageActivityLambda11 instance = new UserHomePageActivityLambda11();

    private UserHomePageActivityLambda11() {
    }

    public static Action0 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call() {
        // A non-Throwable argument makes this cast throw ClassCastException.
        UserHomePageActivity.onParseJsonDone();
    }
}
