/*
 * Hands each emitted value, cast to String, to the captured activity's onAddFocusResult. Each
 * factory call creates a separate instance tied to the activity passed in.
 */
package cn.com.sysato.app.main;

import rx.functions.Action1;

final class UserHomePageActivityLambda19 implements Action1 {
    private static final UserHomePageActivityLambda19 instance = new UserHomePageActivityLambda19();

    private UserHomePageActivityLambda19() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object o) {
        UserHomePageActivity.onAddFocusError((java.lang.Throwable) o);
    }
}
