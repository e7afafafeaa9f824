/*
 * Forwards an Rx error to the static UserHomePageActivity.onUpdateBlackMenuError. It has no state,
 * so the factory reuses one instance created at class load.
 */
package cn.com.sysato.app.main;

import rx.functions.Action1;

final class UserHomePageActivityLambda22 implements Action1 {
    private static final UserHomePageActivityLambda22 instance = new UserHomePageActivityLambda22();

    private UserHomePageActivityLambda22() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object o) {
        // A non-Throwable argument makes this cast throw ClassCastException.
        UserHomePageActivity.onUpdateBlackMenuError((java.lang.Throwable) o);
    }
}
