/*
 * Turns a click on any view it is set on into a call to the captured activity's onInitClick1, with
 * that view as the argument.
 */
package cn.com.sysato.app.main;

import rx.functions.Action0;

final class UserHomePageActivityLambda20 implements Action0 {
    private static final UserHomePageActivityLambda20 instance = new UserHomePageActivityLambda20();

    private UserHomePageActivityLambda20() {
    }

    /**
     * Returns a new listener each time, holding a reference to the given activity.
     */
    public static Action0 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call() {
        UserHomePageActivity.onUpdateBlackMenuStart();
    }
}
