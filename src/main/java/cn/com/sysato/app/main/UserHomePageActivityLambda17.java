/*
 * Sends an Rx error to the static UserHomePageActivity.onCancelFocusError. It captures nothing, so
 * one instance is built once and reused.
 */
package cn.com.sysato.app.main;

import rx.functions.Action0;

final class UserHomePageActivityLambda17 implements Action0 {
    private static final UserHomePageActivityLambda17 instance = new UserHomePageActivityLambda17();

    private UserHomePageActivityLambda17() {
    }

    public static Action0 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call() {
        // A non-Throwable argument here fails with ClassCastException.
        UserHomePageActivity.onAddFocusStart();
    }
}
