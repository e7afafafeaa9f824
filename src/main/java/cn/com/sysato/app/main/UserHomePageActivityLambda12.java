/*
 * Runs the static UserHomePageActivity.onParseJsonDone as an Rx Action0. It captures nothing, so
 * the factory always returns the same single instance.
 */
package cn.com.sysato.app.main;

import rx.functions.Action1;

final class UserHomePageActivityLambda12 implements Action1 {
    private static final UserHomePageActivityLambda12 instance = new UserHomePageActivityLambda12();

    private UserHomePageActivityLambda12() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object o) {
        UserHomePageActivity.onParseJsonResult((java.lang.String) o);
    }
}
