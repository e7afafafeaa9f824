/*
 * Delivers each emitted value, cast to String, to the captured activity's onCancelFocusResult. The
 * factory makes a new instance per call because each one holds its own activity reference.
 */
package cn.com.sysato.app.main;

import rx.functions.Action1;

final class UserHomePageActivityLambda16 implements Action1 {
    private static final UserHomePageActivityLambda16 instance = new UserHomePageActivityLambda16();

    private UserHomePageActivityLambda16() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object o) {
        UserHomePageActivity.onCancelFocusError((java.lang.Throwable) o);
    }
}
