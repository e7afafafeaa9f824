/*
 * Supplies one shared, stateless Rx Action1 that passes each value it receives, cast to Throwable,
 * to UserHomePageActivity.onRequestDataError.
 */
package cn.com.sysato.app.main;

import rx.functions.Action1;

final class UserHomePageActivityLambda10 implements Action1 {
    private static final UserHomePageActivityLambda10 instance = new UserHomePageActivityLambda10();

    private UserHomePageActivityLambda10() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object o) {
        // An argument that is not a Throwable throws ClassCastException here.
        UserHomePageActivity.onRequestDataError((java.lang.Throwable) o);
    }
}
