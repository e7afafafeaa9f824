/*
 * Delivers each emitted value, cast to String, to the captured activity's onRequestDataResult. The
 * factory makes a new instance per call because each one holds its own activity.
 */
package cn.com.sysato.app.main;

import rx.functions.Action1;

final class UserHomePageActivityLambda9 implements Action1 {
    private final UserHomePageActivity activity;

    private UserHomePageActivityLambda9(UserHomePageActivity activity) {
        this.activity = activity;
    }

    private static Action1 newInstance(UserHomePageActivity activity) {
        return new UserHomePageActivityLambda9(activity);
    }

    public static Action1 lambdaFactory$(UserHomePageActivity activity) {
        return new UserHomePageActivityLambda9(activity);
    }

    @Override
    public void call(Object o) {
        activity.onRequestDataResult((java.lang.String) o);
    }
}
