/*
 * Calls the static UserHomePageActivity.onRequestDataStart when Rx runs this Action0. It captures
 * nothing, so the factory always returns one shared instance.
 */
package cn.com.sysato.app.main;

import rx.functions.Action0;

final class UserHomePageActivityLambda8 implements Action0 {
    private static final UserHomePageActivityLambda8 instance = new UserHomePageActivityLambda8();

    private UserHomePageActivityLambda8() {
    }

    public static Action0 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call() {
        UserHomePageActivity.onRequestDataStart();
    }
}
